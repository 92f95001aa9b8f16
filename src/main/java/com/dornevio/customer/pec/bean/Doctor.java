package com.dornevio.customer.pec.bean;

import java.io.Serializable;

/**
 * 医生
 */
public class Doctor implements Serializable {
	private static final long serialVersionUID = 7716349021553278841L;

	private String userId; // 医生的用户ID
	private String doctorId; // 医生ID
	private String doctorName; // 姓名
	private int doctorSex; // 性别, 1 男
	private String doctorAvatar; // 头像地址
	private int title; // 职称 1-5
	private String starLevel; // 星级, 数字文本, 可为空
	private int starLevelStr; // 星级 0-5
	private int hospitalId; // 医院ID
	private String hospitalName; // 医院
	private String departmentName; // 科室
	private String specialty; // 擅长
	private String des; // 简介
	private int solveProblemSum; // 解答数
	private int evaluateSum; // 评论数
	private int answerCount; // 回答数
	private int evaluateCount; // 评价数

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public int getDoctorSex() {
		return doctorSex;
	}

	public void setDoctorSex(int doctorSex) {
		this.doctorSex = doctorSex;
	}

	public String getDoctorAvatar() {
		return doctorAvatar;
	}

	public void setDoctorAvatar(String doctorAvatar) {
		this.doctorAvatar = doctorAvatar;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public String getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}

	public int getStarLevelStr() {
		return starLevelStr;
	}

	public void setStarLevelStr(int starLevelStr) {
		this.starLevelStr = starLevelStr;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getSolveProblemSum() {
		return solveProblemSum;
	}

	public void setSolveProblemSum(int solveProblemSum) {
		this.solveProblemSum = solveProblemSum;
	}

	public int getEvaluateSum() {
		return evaluateSum;
	}

	public void setEvaluateSum(int evaluateSum) {
		this.evaluateSum = evaluateSum;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public int getEvaluateCount() {
		return evaluateCount;
	}

	public void setEvaluateCount(int evaluateCount) {
		this.evaluateCount = evaluateCount;
	}
}
