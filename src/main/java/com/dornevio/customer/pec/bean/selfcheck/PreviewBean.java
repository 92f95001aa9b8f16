/*
 * Records a user's answer for one question, keyed by item id, as a serializable bean of strings
 * that start as null and are stored without checks.
 */
package com.dornevio.customer.pec.bean.selfcheck;

import java.io.Serializable;

/**
 * 保存每道题目的基本信息（用户选择的结果）
 *
 */
public class PreviewBean implements Serializable {

	/**
	 * 题目唯一标识
	 */
	private String itemId;
	/**
	 * 答案
	 */
	private String answerTime;
	/**
	 * 答题结果
	 */
	private String resultCode;
	/**
	 * 健康值
	 */
	private String healthShowValue;
	/**
	 * Like the other fields it is plain text, so callers that need a number must parse it
	 * themselves.
	 */
	private String val;
	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	/**
	 * Changing this value makes previously serialized PreviewBean streams fail to deserialize.
	 */
	private static final long serialVersionUID = -3463127843213617802L;


	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getHealthShowValue() {
		return healthShowValue;
	}

	public void setHealthShowValue(String healthShowValue) {
		this.healthShowValue = healthShowValue;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

}
