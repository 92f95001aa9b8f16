package com.dornevio.customer.pec.bean;

import java.io.Serializable;

/**
 * Describes one entry on a health guide timeline: a card type, its time strings, content, a review
 * count and the message ids for the plan and the summary. The fields are independent and have
 * plain accessors. Nothing keeps the type consistent with whichever time string or message id is
 * filled in, so whoever builds the item must do that. Unlike HealthGuideBean, it has only the
 * implicit no-arg constructor.
 */
public class HealthGuideTimelineItemBean implements Serializable {
    private static final long serialVersionUID = -6201632731965828312L;
    //SimpleName("健康管理ID"),
    private int hmId;
    private String logTimeStr;//SimpleName(健康日志时间""),
    private String summaryTimeStr;//: SimpleName("健康总结时间"),
    /**
     * Primitive int counters and ids read 0 until set, so a 0 cannot be told apart from a missing
     * value.
     */
    private int reviewtimes;//SimpleName("复查次数"),
    private String schemeTimeStr;//: SimpleName("健康方案卡片时间"),
    private int type;
    //            SimpleName("类型1：健康管理健康方案卡片2：健康日志卡片3：健康总结卡片"),
    private String content;//健康方案跟健康日志是msgId

    /**
     * The plan and summary message ids are ints, while content holds a String message id. The two
     * are separate fields and setting one never updates the other.
     */
    private int planMessageId;						//方案消息Id
    private int summarizeMessageId;				//健康总结消息id

    public int getHmId() {
        return hmId;
    }

    public void setHmId(int hmId) {
        this.hmId = hmId;
    }

    public String getSummaryTimeStr() {
        return summaryTimeStr;
    }

    public void setSummaryTimeStr(String summaryTimeStr) {
        this.summaryTimeStr = summaryTimeStr;
    }

    public int getReviewtimes() {
        return reviewtimes;
    }

    public void setReviewtimes(int reviewtimes) {
        this.reviewtimes = reviewtimes;
    }

    public String getSchemeTimeStr() {
        return schemeTimeStr;
    }

    public void setSchemeTimeStr(String schemeTimeStr) {
        this.schemeTimeStr = schemeTimeStr;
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

    public int getPlanMessageId() {
        return planMessageId;
    }

    public void setPlanMessageId(int planMessageId) {
        this.planMessageId = planMessageId;
    }

    public int getSummarizeMessageId() {
        return summarizeMessageId;
    }

    public void setSummarizeMessageId(int summarizeMessageId) {
        this.summarizeMessageId = summarizeMessageId;
    }

    public String getLogTimeStr() {
        return logTimeStr;
    }

    public void setLogTimeStr(String logTimeStr) {
        this.logTimeStr = logTimeStr;
    }

}
