package com.dornevio.customer.pec.bean;

import java.io.Serializable;

/**
 * 健康日志的一天
 */
public class HealthBlog implements Serializable {
	private static final long serialVersionUID = 5140325863307921618L;

	private String time; // 日期 yyyy-MM-dd
	private int state; // 状态, 1 未填写, 4 已填写
	private String questionnaireId; // 问卷ID

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getQuestionnaireId() {
		return questionnaireId;
	}

	public void setQuestionnaireId(String questionnaireId) {
		this.questionnaireId = questionnaireId;
	}
}
