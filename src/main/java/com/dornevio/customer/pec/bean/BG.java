/*
 * Serializable record of one blood-glucose measurement: a value per meal period, each with its own
 * time string, plus a general glu value with gluType, an alarm flag, evaluation text and patient
 * details. Accessors read or write single fields without checks, and toString prints only the
 * glucose values, times and type.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

/**
 * 血糖实体
 */
public class BG implements Serializable {
	/**
	 * Same number as BP's id; ids are checked per class when reading, so sharing the value does
	 * not make the two interchangeable.
	 */
	private static final long serialVersionUID = 608793880894468840L;

	private int age;
	private String content; // 评价内容

	private String createTimeStr; // 创建时间
	/**
	 * Float readings default to 0.0 when a period was never set, the same as a real reading of 0.
	 */
	private float glu;
	private float glu_canhou; // 餐后
	private String glu_canhou_time;
	private float glu_canqian; // 餐前
	private String glu_canqian_time;

	private float glu_kongfu; // 空腹
	/**
	 * Times are plain Strings, stored without parsing, so their format depends on what was set.
	 */
	private String glu_kongfu_time;// 空腹时间
	private float glu_shuiqian; // 睡前
	private String glu_shuiqian_time;
	/**
	 * String rather than boolean, so it may be null and its accepted values are not fixed here.
	 */
	private String isAlarm; // 是否告警
	private int measureRecordId;
	private int sex; // 性别
	private String userName; // 用户名

	/**
	 * Int type code read alongside glu; this class does not check it against the four period
	 * fields.
	 */
	private int gluType; // 测量类型

	public String getGlu_kongfu_time() {
		return glu_kongfu_time;
	}

	public void setGlu_kongfu_time(String glu_kongfu_time) {
		this.glu_kongfu_time = glu_kongfu_time;
	}

	public String getGlu_canqian_time() {
		return glu_canqian_time;
	}

	public void setGlu_canqian_time(String glu_canqian_time) {
		this.glu_canqian_time = glu_canqian_time;
	}

	public String getGlu_canhou_time() {
		return glu_canhou_time;
	}

	public void setGlu_canhou_time(String glu_canhou_time) {
		this.glu_canhou_time = glu_canhou_time;
	}

	public String getGlu_shuiqian_time() {
		return glu_shuiqian_time;
	}

	public void setGlu_shuiqian_time(String glu_shuiqian_time) {
		this.glu_shuiqian_time = glu_shuiqian_time;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public float getGlu_kongfu() {
		return glu_kongfu;
	}

	public void setGlu_kongfu(float glu_kongfu) {
		this.glu_kongfu = glu_kongfu;
	}

	public float getGlu_canqian() {
		return glu_canqian;
	}

	public void setGlu_canqian(float glu_canqian) {
		this.glu_canqian = glu_canqian;
	}

	public float getGlu_canhou() {
		return glu_canhou;
	}

	public void setGlu_canhou(float glu_canhou) {
		this.glu_canhou = glu_canhou;
	}

	public float getGlu_shuiqian() {
		return glu_shuiqian;
	}

	public void setGlu_shuiqian(float glu_shuiqian) {
		this.glu_shuiqian = glu_shuiqian;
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public float getGlu() {
		return glu;
	}

	public void setGlu(float glu) {
		this.glu = glu;
	}

	public int getGluType() {
		return gluType;
	}

	public void setGluType(int gluType) {
		this.gluType = gluType;
	}

	public String getIsAlarm() {
		return isAlarm;
	}

	public void setIsAlarm(String isAlarm) {
		this.isAlarm = isAlarm;
	}

	/**
	 * Leaves out age, content, createTimeStr, isAlarm, measureRecordId, sex and userName, so a
	 * printed BG omits patient details and the alarm flag.
	 */
	@Override
	public String toString() {
		return "BG [glu_kongfu=" + glu_kongfu + ", glu_canqian=" + glu_canqian + ", glu_canhou=" + glu_canhou
				+ ", glu_shuiqian=" + glu_shuiqian + ", glu_kongfu_time=" + glu_kongfu_time + ", glu_canqian_time="
				+ glu_canqian_time + ", glu_canhou_time=" + glu_canhou_time + ", glu_shuiqian_time=" + glu_shuiqian_time
				+ ", glu=" + glu + ", gluType=" + gluType + "]";
	}

}
