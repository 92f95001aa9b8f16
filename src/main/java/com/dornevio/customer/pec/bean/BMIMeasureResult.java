/*
 * Plain holder for one body-composition reading: weight, fat and two resistance values as doubles,
 * with identifiers and the remaining results as Strings. It is not Serializable, and every
 * accessor reads or writes one field unchanged.
 */
package com.dornevio.customer.pec.bean;

/**
 * 体质指数测量结果
 */
public class BMIMeasureResult {

	private double pdf;// 体脂
	private String deviceSn;
	private String measurementDate;
	private String platformId;
	/**
	 * The two resistance values, at 5K and 50K as named, are kept separately, and unset ones read
	 * as 0.0.
	 */
	private double resistance5K;
	/**
	 * boneDensity, leanBodyMass and bodyWaterContent are Strings while weight and pdf are doubles,
	 * so only the latter default to 0.0 rather than null.
	 */
	private String boneDensity;
	private double resistance50K;
	private String leanBodyMass;
	private double weight;
	private String dataId;
	private String bodyWaterContent;

	public String getDeviceSn() {
		return deviceSn;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public String getMeasurementDate() {
		return measurementDate;
	}

	public void setMeasurementDate(String measurementDate) {
		this.measurementDate = measurementDate;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getPdf() {
		return pdf;
	}

	public void setPdf(double pdf) {
		this.pdf = pdf;
	}

	public double getResistance5K() {
		return resistance5K;
	}

	/**
	 * The parameter differs from the field only in case, so the assignment reaches the field
	 * without needing this.
	 */
	public void setResistance5K(double resistance5k) {
		resistance5K = resistance5k;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getLeanBodyMass() {
		return leanBodyMass;
	}

	public void setLeanBodyMass(String leanBodyMass) {
		this.leanBodyMass = leanBodyMass;
	}

	public double getResistance50K() {
		return resistance50K;
	}

	public void setResistance50K(double resistance50k) {
		resistance50K = resistance50k;
	}

	public String getBoneDensity() {
		return boneDensity;
	}

	public void setBoneDensity(String boneDensity) {
		this.boneDensity = boneDensity;
	}

	public String getBodyWaterContent() {
		return bodyWaterContent;
	}

	public void setBodyWaterContent(String bodyWaterContent) {
		this.bodyWaterContent = bodyWaterContent;
	}

}
