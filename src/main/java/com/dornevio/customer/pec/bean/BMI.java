/*
 * Broad measurement row that mixes body-composition values with blood-pressure, glucose,
 * heart-rate and patient contact fields, each with a plain getter and setter. Unlike BG and BP it
 * is not Serializable, so it cannot be passed where a Serializable is required.
 */
package com.dornevio.customer.pec.bean;

/**
 * 体质指数实体
 */
public class BMI {

	private String address;// 地址
	private int age;
	/**
	 * Body values such as bmi, bodyWeight and the composition fields below are Strings stored as
	 * received; any arithmetic needs a null check and parsing first.
	 */
	private String bmi;// 体质指数
	private String bodyWeight;// 体重
	private String content;
	private String createTimeStr; // 创建时间
	/**
	 * Blood pressure here is int, matching BP, so unset values read as 0.
	 */
	private int diastolic; // 舒张压

	private String diastolicIsAlarm; // 舒张压是否告警
	private String fatPercentage;// 体脂率
	/**
	 * Glucose is an int here but a float in BG, so putting a BG reading into this field with an
	 * int cast drops the fraction, e.g. 5.6 becomes 5.
	 */
	private int glu; // 血糖
	private int gluType;// 血糖类型

	/**
	 * Heart rate is a String here but an int in BP, so moving values between the two needs parsing
	 * or formatting.
	 */
	private String heartrate; // 心率
	private int measureRecordId;// 测量ID
	/**
	 * Result text kept separately from content; the class keeps no link between the two.
	 */
	private String measureResult;// 测量结果
	private String metabolism;// 基础代谢
	private String muscle;// 骨骼肌
	private int sex; // 性别
	private int systolic; // 收缩压
	/**
	 * Alarm flags are Strings, as in BP, so they may be null and are not limited to two values.
	 */
	private String systolicIsAlarm; // 收缩压是否告警
	private String telephoneNumber;// 电话
	/**
	 * userId and userImgPath have no counterpart in BG or BP, which carry only userName for the
	 * patient.
	 */
	private String userId;
	private String userImgPath;
	private String userName; // 用户名
	private String viscusFat;// 内脏脂肪

	public String getFatPercentage() {
		return fatPercentage;
	}

	public void setFatPercentage(String fatPercentage) {
		this.fatPercentage = fatPercentage;
	}

	public String getMeasureResult() {
		return measureResult;
	}

	public void setMeasureResult(String measureResult) {
		this.measureResult = measureResult;
	}

	public String getMuscle() {
		return muscle;
	}

	public void setMuscle(String muscle) {
		this.muscle = muscle;
	}

	public String getViscusFat() {
		return viscusFat;
	}

	public void setViscusFat(String viscusFat) {
		this.viscusFat = viscusFat;
	}

	public String getMetabolism() {
		return metabolism;
	}

	public void setMetabolism(String metabolism) {
		this.metabolism = metabolism;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getBodyWeight() {
		return bodyWeight;
	}

	public void setBodyWeight(String bodyWeight) {
		this.bodyWeight = bodyWeight;
	}

	public String getHeartrate() {
		return heartrate;
	}

	public void setHeartrate(String heartrate) {
		this.heartrate = heartrate;
	}

	public int getGlu() {
		return glu;
	}

	public void setGlu(int glu) {
		this.glu = glu;
	}

	public int getGluType() {
		return gluType;
	}

	public void setGluType(int gluType) {
		this.gluType = gluType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public String getUserImgPath() {
		return userImgPath;
	}

	public void setUserImgPath(String userImgPath) {
		this.userImgPath = userImgPath;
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

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	/**
	 * Pairs with systolic below; neither is checked against the other, so a diastolic above the
	 * systolic is stored as given.
	 */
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
