package com.dornevio.customer.pec.bean;

import java.util.List;

/**
 * 健康方案
 */
public class HealthPlanBean {

	private List<NormalBean> physiologicalIndexList; // 生理指标
	private List<NormalBean> dietList; // 饮食
	private List<NormalBean> movementList; // 运动
	private String advice; // 建议
	private String competentPhysician; // 主管医生
	private String timeLength; // 周期(天)
	private String startTimeStr; // 开始时间
	private String endTimeStr; // 结束时间
	private String createTimeStr; // 创建时间

	public List<NormalBean> getPhysiologicalIndexList() {
		return physiologicalIndexList;
	}

	public void setPhysiologicalIndexList(List<NormalBean> physiologicalIndexList) {
		this.physiologicalIndexList = physiologicalIndexList;
	}

	public List<NormalBean> getDietList() {
		return dietList;
	}

	public void setDietList(List<NormalBean> dietList) {
		this.dietList = dietList;
	}

	public List<NormalBean> getMovementList() {
		return movementList;
	}

	public void setMovementList(List<NormalBean> movementList) {
		this.movementList = movementList;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getCompetentPhysician() {
		return competentPhysician;
	}

	public void setCompetentPhysician(String competentPhysician) {
		this.competentPhysician = competentPhysician;
	}

	public String getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}
}
