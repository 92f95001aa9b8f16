/*
 * Holds one question's text, identifiers, weight and result as a serializable bean. Every value is
 * a String that starts as null, and each setter stores and each getter returns its value
 * unchanged.
 */
package com.dornevio.customer.pec.bean.selfcheck;

import java.io.Serializable;

/**
 * 保存每道题目的基本信息
 */
public class AssessmentItem implements Serializable{

	/**
	 * 题目描述
	 */
    private String itemDes;
    /**
     * 题目唯一标识
     */
    private String itemId;
    /**
     * 题目名称
     */
    private String itemName;
    
    /** 题目权重*/
    private String itemWeight;
    /**
     * 题目分类
     */
    private String papId;
    /**
     * 题目参考说明
     */
    private String referenceDes;
    
    /**
     * 结果描述
     */
    private String resultDes;
    /** 是否回答正确*/
    private String resultFlag;
	/**
	 * Fixed so that serialized instances still deserialize after compatible edits. Changing it
	 * makes Java reject streams written with the old value.
	 */
	private static final long serialVersionUID = 9120731776916335175L;
	
	public String getItemDes() {
		return itemDes;
	}
	public void setItemDes(String itemDes) {
		this.itemDes = itemDes;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	/**
	 * The weight is text, not a number, so any calculation must parse it and handle null or
	 * non-numeric values first.
	 */
	public String getItemWeight() {
		return itemWeight;
	}
	public void setItemWeight(String itemWeight) {
		this.itemWeight = itemWeight;
	}
	public String getPapId() {
		return papId;
	}
	public void setPapId(String papId) {
		this.papId = papId;
	}
	public String getReferenceDes() {
		return referenceDes;
	}
	public void setReferenceDes(String referenceDes) {
		this.referenceDes = referenceDes;
	}
	public String getResultDes() {
		return resultDes;
	}
	public void setResultDes(String resultDes) {
		this.resultDes = resultDes;
	}
	/**
	 * The flag is stored as given; nothing here limits it to particular values.
	 */
	public String getResultFlag() {
		return resultFlag;
	}
	public void setResultFlag(String resultFlag) {
		this.resultFlag = resultFlag;
	}
    
    
}
