package com.dornevio.customer.pec.bean;

/**
 * 活动(计步)记录.
 * Parsed both with Gson and fastjson, so the field names equal the JSON keys.
 */
public class Active {

	private String createTimeStr; // 创建时间 yyyy-MM-dd HH:mm:ss
	private int steps; // 步数
	private double distance; // 距离
	private String energyConsumption; // 消耗能量

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getEnergyConsumption() {
		return energyConsumption;
	}

	public void setEnergyConsumption(String energyConsumption) {
		this.energyConsumption = energyConsumption;
	}
}
