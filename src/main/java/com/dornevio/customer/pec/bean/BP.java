/*
 * Serializable record of one blood-pressure measurement: systolic and diastolic values with a
 * String alarm flag each, heart rate, creation time, evaluation text and patient details.
 * Accessors store and return single fields without checks.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

/**
 * 血压实体
 */
public class BP implements Serializable {
	/**
	 * Same value as BG's; serialization matches ids per class, so the repeat does not link the two
	 * types.
	 */
	private static final long serialVersionUID = 608793880894468840L;

	private int age;
	private String content; // 评价内容
	private String createTimeStr; // 创建时间

	private int diastolic; // 舒张压

	private String diastolicIsAlarm; // 舒张压是否告警
	/**
	 * An int here but a String in BMI, so an unset value reads as 0 rather than null.
	 */
	private int heartrate; // 心率
	private int measureRecordId;// 测量ID

	private int sex; // 性别

	private int systolic; // 收缩压

	/**
	 * One flag per pressure value, so a reading can be flagged on systolic alone, diastolic alone
	 * or both.
	 */
	private String systolicIsAlarm; // 收缩压是否告警
	private String userName; // 用户名

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDiastolic() {
		return diastolic;
	}

	public void setDiastolic(int diastolic) {
		this.diastolic = diastolic;
	}

	public String getDiastolicIsAlarm() {
		return diastolicIsAlarm;
	}

	public void setDiastolicIsAlarm(String diastolicIsAlarm) {
		this.diastolicIsAlarm = diastolicIsAlarm;
	}

	public int getHeartrate() {
		return heartrate;
	}

	public void setHeartrate(int heartrate) {
		this.heartrate = heartrate;
	}

	public int getMeasureRecordId() {
		return measureRecordId;
	}

	public void setMeasureRecordId(int measureRecordId) {
		this.measureRecordId = measureRecordId;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * Stored as given; the class does not check it against diastolic.
	 */
	public int getSystolic() {
		return systolic;
	}

	public void setSystolic(int systolic) {
		this.systolic = systolic;
	}

	public String getSystolicIsAlarm() {
		return systolicIsAlarm;
	}

	public void setSystolicIsAlarm(String systolicIsAlarm) {
		this.systolicIsAlarm = systolicIsAlarm;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
