package com.dornevio.customer.pec.bean;

/**
 * 健康随访的一条
 */
public class HealthFollowupBean {

	private String content; // 内容
	private String date; // 日期

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
