/*
 * Describes one row of a summary's implementation plan: the regulated item, project name, dose
 * form, timing, period, guidance and reminder arrangement. It has the same fields and accessors as
 * Implementation, but the two are separate types, so a change to one is not reflected in the
 * other. HealthSummarize holds a list of these rows.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

public class HmSumImplementation implements Serializable {
    private String regulateProject;//SimpleName("调理项目"),
    private String projectName;//SimpleName("项目名称"),
    private String applicationDose;//SimpleName("应用剂型"),
    /**
     * takeTime and takeTimeStr are two independent Strings. Setting one leaves the other
     * unchanged, so both must be filled if both are read.
     */
    private String takeTime;//获取用药时间Date2
    private String takeTimeStr;
    /**
     * The period is free text, and no duration or end date is derived from it here.
     */
    private String regulateInterphase;//SimpleName("调理周期"),
    private String guideDoctor;//SimpleName("小灶指导"),
    /**
     * The reminder arrangement is also plain text. Nothing schedules anything from it.
     */
    private String remindArrange;//SimpleName("提醒安排"),

    public String getRegulateProject() {
        return regulateProject;
    }

    public void setRegulateProject(String regulateProject) {
        this.regulateProject = regulateProject;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getApplicationDose() {
        return applicationDose;
    }

    public void setApplicationDose(String applicationDose) {
        this.applicationDose = applicationDose;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getTakeTimeStr() {
        return takeTimeStr;
    }

    public void setTakeTimeStr(String takeTimeStr) {
        this.takeTimeStr = takeTimeStr;
    }

    public String getRegulateInterphase() {
        return regulateInterphase;
    }

    public void setRegulateInterphase(String regulateInterphase) {
        this.regulateInterphase = regulateInterphase;
    }

    public String getGuideDoctor() {
        return guideDoctor;
    }

    public void setGuideDoctor(String guideDoctor) {
        this.guideDoctor = guideDoctor;
    }

    public String getRemindArrange() {
        return remindArrange;
    }

    public void setRemindArrange(String remindArrange) {
        this.remindArrange = remindArrange;
    }

}
