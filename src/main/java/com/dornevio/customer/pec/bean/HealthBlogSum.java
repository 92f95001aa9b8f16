/*
 * Summarises a user's health blog state: whether blogs exist, the management and plan status, the
 * plan times and the list of HealthBlog entries. Every field has a direct getter and setter with
 * no checks. The class is not Serializable, unlike most other beans in this package.
 */
package com.dornevio.customer.pec.bean;

import java.util.List;

public class HealthBlogSum {
    /**
     * The flag is an int and starts at 0, which is neither of the two codes in its comment. That
     * lets a reader tell an unset value from an explicit answer.
     */
    private int isExistHealthBlog;            //	SimpleName("是否存在健康博客-1.是2.不是"),
    private String hmStatus;            //	SimpleName("健康管理状态"),
    private String planStatus;//SimpleName("当前健康计划状态"),
    /**
     * The time length is free text, and no unit or format is applied here.
     */
    private String timeLength;                //SimpleName("时长"),
    /**
     * The date in the comment only shows the expected layout. Nothing parses or checks it, and the
     * end times below are likewise kept as given.
     */
    private String currentHealthPlanStartTime;        //	SimpleName("当前健康计划启动时间,2000-00-00"),
    private String currentHealthPlanEndTime;        //	SimpleName("当前健康计划结束时间"),
    private String currentHmEndTime;//SimpleName("管理中健康计划结束时间"),
    /**
     * The list reference is stored and returned directly, so a caller's edits show up in this
     * object. It stays null until set, not empty.
     */
    private List<HealthBlog> healthBlogList;        //	SimpleName("健康博客列表"),


    public int getIsExistHealthBlog() {
        return isExistHealthBlog;
    }

    public void setIsExistHealthBlog(int isExistHealthBlog) {
        this.isExistHealthBlog = isExistHealthBlog;
    }

    public String getCurrentHealthPlanStartTime() {
        return currentHealthPlanStartTime;
    }

    public void setCurrentHealthPlanStartTime(String currentHealthPlanStartTime) {
        this.currentHealthPlanStartTime = currentHealthPlanStartTime;
    }

    public String getCurrentHealthPlanEndTime() {
        return currentHealthPlanEndTime;
    }

    public void setCurrentHealthPlanEndTime(String currentHealthPlanEndTime) {
        this.currentHealthPlanEndTime = currentHealthPlanEndTime;
    }

    public List<HealthBlog> getHealthBlogList() {
        return healthBlogList;
    }

    public void setHealthBlogList(List<HealthBlog> healthBlogList) {
        this.healthBlogList = healthBlogList;
    }

    public String getCurrentHmEndTime() {
        return currentHmEndTime;
    }

    public void setCurrentHmEndTime(String currentHmEndTime) {
        this.currentHmEndTime = currentHmEndTime;
    }

    public String getHmStatus() {
        return hmStatus;
    }

    public void setHmStatus(String hmStatus) {
        this.hmStatus = hmStatus;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }
}
