package com.dornevio.customer.pec.bean;

/**
 * 计步数据库(step_table)的一行
 */
public class StepInfo {

	private String uid; // 用户ID
	private String date; // 日期 yyyy-MM-dd
	private int stepcounts; // 步数
	private int exercise_aim; // 目标步数

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getStepcounts() {
		return stepcounts;
	}

	public void setStepcounts(int stepcounts) {
		this.stepcounts = stepcounts;
	}

	public int getExercise_aim() {
		return exercise_aim;
	}

	public void setExercise_aim(int exercise_aim) {
		this.exercise_aim = exercise_aim;
	}
}
