/*
 * Groups a set of AssessmentItem questions with the set's name, description, picture path, type
 * and error count in one serializable bean. Every value except the item list is held as a string.
 */
package com.dornevio.customer.pec.bean.selfcheck;

import java.io.Serializable;
import java.util.ArrayList;

public class AssessmentList implements Serializable{

    private String apId;
    private String papId;
    private String assessmentDes;
    /**
     * Declared as ArrayList rather than List, so the field's own type is serializable. It stays
     * null until setAssessmentItems is called, so an unset list is null rather than empty.
     */
    private ArrayList<AssessmentItem> assessmentItems;
    private String assessmentName;
    private String assessmentPicPath;
    private String assessmentType;
	private static final long serialVersionUID = -5303398952816209814L;
	/**
	 * 错误总数
	 */
    private String failCount;
	public String getApId() {
		return apId;
	}
	public void setApId(String apId) {
		this.apId = apId;
	}
	public String getPapId() {
		return papId;
	}
	public void setPapId(String papId) {
		this.papId = papId;
	}
	public String getAssessmentDes() {
		return assessmentDes;
	}
	public void setAssessmentDes(String assessmentDes) {
		this.assessmentDes = assessmentDes;
	}
	/**
	 * Returns the held list itself, so adding or removing items through the result changes this
	 * bean.
	 */
	public ArrayList<AssessmentItem> getAssessmentItems() {
		return assessmentItems;
	}
	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list show up
	 * here too.
	 */
	public void setAssessmentItems(ArrayList<AssessmentItem> assessmentItems) {
		this.assessmentItems = assessmentItems;
	}
	public String getAssessmentName() {
		return assessmentName;
	}
	public void setAssessmentName(String assessmentName) {
		this.assessmentName = assessmentName;
	}
	public String getAssessmentPicPath() {
		return assessmentPicPath;
	}
	public void setAssessmentPicPath(String assessmentPicPath) {
		this.assessmentPicPath = assessmentPicPath;
	}
	public String getAssessmentType() {
		return assessmentType;
	}
	public void setAssessmentType(String assessmentType) {
		this.assessmentType = assessmentType;
	}
	public String getFailCount() {
		return failCount;
	}
	/**
	 * Stored as text and not derived from the items' result flags, so it changes only through this
	 * setter.
	 */
	public void setFailCount(String failCount) {
		this.failCount = failCount;
	}
   
   
}
