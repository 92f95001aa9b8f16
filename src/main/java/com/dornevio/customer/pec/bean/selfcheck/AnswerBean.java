package com.dornevio.customer.pec.bean.selfcheck;

/**
 * 问卷中一道题的答案
 */
public class AnswerBean {

	private String questionNum; // 题号
	private String answer; // 答案

	public String getQuestionNum() {
		return questionNum;
	}

	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
