package com.dornevio.customer.pec.bean.selfcheck;

/**
 * 中医体质问卷的一道题, 由 R.array.qs 的 "question#belong#type#id" 拆出
 */
public class QuestionBeanTcm {

	private String question; // 题目
	private String belong; // 所属
	private String type; // 类型
	private String id; // 题目ID, "0" 无答案
	private int answer; // 答案 1-5 对应 A-E, 0 未答

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getAnswer() {
		return answer;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}
}
