package com.dornevio.customer.pec.bean;

/**
 * 科室下的疾病.
 * Parsed with Gson, so the field names equal the JSON keys.
 */
public class DepartmentBean {

	private String diseaseId; // 疾病ID
	private String diseaseName; // 疾病名称

	public String getDiseaseId() {
		return diseaseId;
	}

	public String getDiseaseName() {
		return diseaseName;
	}
}
