/*
 * Describes one implementation-plan row with the same eight String fields and accessors as
 * HmSumImplementation. The two are distinct types, so converting one into the other means copying
 * each field by hand.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

public class Implementation implements Serializable {
    private String regulateProject;//SimpleName("调理项目"),
    private String projectName;//SimpleName("项目名称"),
    private String applicationDose;//SimpleName("应用剂型"),
    /**
     * takeTime and takeTimeStr are stored independently. Neither setter derives or updates the
     * other, so a reader may find one filled and the other null.
     */
    private String takeTime;//获取用药时间Date2
    private String takeTimeStr;
    /**
     * The period is free text, and no duration or date arithmetic happens here.
     */
    private String regulateInterphase;//SimpleName("调理周期"),
    private String guideDoctor;//SimpleName("小灶指导"),
    /**
     * The reminder arrangement is stored as given. Nothing reads it to schedule reminders.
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
