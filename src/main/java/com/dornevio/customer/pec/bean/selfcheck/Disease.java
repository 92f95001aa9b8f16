package com.dornevio.customer.pec.bean.selfcheck;

/**
 * 评估出的疾病风险
 */
public class Disease {

	private String diseaseId; // 疾病ID, 如 gxy
	private String diseaseName; // 疾病名称
	private String diseaseTitle; // 标题
	private String desc; // 说明

	public String getDiseaseId() {
		return diseaseId;
	}

	public void setDiseaseId(String diseaseId) {
		this.diseaseId = diseaseId;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public String getDiseaseTitle() {
		return diseaseTitle;
	}

	public void setDiseaseTitle(String diseaseTitle) {
		this.diseaseTitle = diseaseTitle;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
