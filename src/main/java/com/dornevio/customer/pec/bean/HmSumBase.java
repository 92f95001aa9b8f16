/*
 * Holds the header of a health summary: the creation time, the plan's start and end, the status,
 * the review cycle, the doctor's name, title and written summary, and a phone number. Every value
 * is a String with plain accessors. Dates and the cycle are kept as text and are never parsed or
 * compared here.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

public class HmSumBase implements Serializable {
    private String createTimeStr;//SimpleName("健康总结的时间"),
    private String startTimeStr;//SimpleName("健康方案的开始时间"),
    private String endTimeStr;//SimpleName("健康方案的结束时间"),
    private String hmCondition;//SimpleName("健康状态"),
    /**
     * The cycle is text, not a number, so any arithmetic on it needs parsing by the caller.
     */
    private String cycle;//SimpleName("复查周期"),
    private String doctorName;//SimpleName("医生的名字"),
    private String doctorTitleStr;//SimpleName("医生的的职称"),
    /**
     * The doctor's summary is free text of any length. No trimming or length limit is applied.
     */
    private String doctorSummarizeContent;//SimpleName("医生总结的内容"),
    /**
     * The phone number is kept as a String, so leading zeros and separators survive unchanged.
     */
    private String healthlinePhone;


    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getHmCondition() {
        return hmCondition;
    }

    public void setHmCondition(String hmCondition) {
        this.hmCondition = hmCondition;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorTitleStr() {
        return doctorTitleStr;
    }

    public void setDoctorTitleStr(String doctorTitleStr) {
        this.doctorTitleStr = doctorTitleStr;
    }

    public String getDoctorSummarizeContent() {
        return doctorSummarizeContent;
    }

    public void setDoctorSummarizeContent(String doctorSummarizeContent) {
        this.doctorSummarizeContent = doctorSummarizeContent;
    }

    public String getHealthlinePhone() {
        return healthlinePhone;
    }

    public void setHealthlinePhone(String healthlinePhone) {
        this.healthlinePhone = healthlinePhone;
    }
}
