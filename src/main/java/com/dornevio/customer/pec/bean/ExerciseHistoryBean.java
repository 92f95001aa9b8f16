package com.dornevio.customer.pec.bean;

/**
 * 运动历史的一天
 */
public class ExerciseHistoryBean {

	private String date; // 日期 yyyy-MM-dd
	private int steps; // 步数
	private int aimsteps; // 目标步数

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public int getAimsteps() {
		return aimsteps;
	}

	public void setAimsteps(int aimsteps) {
		this.aimsteps = aimsteps;
	}
}
