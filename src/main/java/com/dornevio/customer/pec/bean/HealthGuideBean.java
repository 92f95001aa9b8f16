/*
 * Describes one card in a health guide feed. It holds a management id, a creation time, a card
 * type, content and separate time strings for the scheme, log and summary cards. Apart from the
 * constructor, each accessor reads or writes a single field with no checks.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

public class HealthGuideBean implements Serializable {
    //SimpleName("健康管理ID"),
    private int hmId;
    private String createTime;//SimpleName("创建时间"),
    private String schemeTimeStr;//: SimpleName("健康方案卡片时间"),
    private String logTimeStr;
    private String summaryTimeStr;
    /**
     * Any int is accepted as the type. The card codes in the comment below are not checked here.
     */
    private int type;
//            SimpleName("类型1：健康管理健康方案卡片2：健康日志卡片3：健康总结卡片"),
    private String content;//健康方案跟健康日志是msgId

    /**
     * Sets hmId, createTime and type from the three arguments and leaves the scheme, log and
     * summary time strings null for the setters to fill. Because this is the only constructor, the
     * class has no no-arg constructor, so every instance needs all three values up front.
     */
    public HealthGuideBean(int id,String createtime,int type){
        this.hmId=id;
        this.createTime=createtime;
        this.content=content;
        this.type=type;
    }

    public int getHmId() {
        return hmId;
    }
    public void setHmId(int hmId) {
        this.hmId = hmId;
    }
    public String getCreateTime() {
        return createTime;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getSchemeTimeStr() {
        return schemeTimeStr;
    }
    public void setSchemeTimeStr(String schemeTimeStr) {
        this.schemeTimeStr = schemeTimeStr;
    }
    public String getLogTimeStr() {
        return logTimeStr;
    }
    public void setLogTimeStr(String logTimeStr) {
        this.logTimeStr = logTimeStr;
    }
    public String getSummaryTimeStr() {
        return summaryTimeStr;
    }
    public void setSummaryTimeStr(String summaryTimeStr) {
        this.summaryTimeStr = summaryTimeStr;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
}
