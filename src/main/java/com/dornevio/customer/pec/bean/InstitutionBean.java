package com.dornevio.customer.pec.bean;

/**
 * 注册时可选的机构
 */
public class InstitutionBean {

	private String departmentId; // 机构ID
	private String departmentName; // 机构名称
	private String registerFlag; // "1" 可注册

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getRegisterFlag() {
		return registerFlag;
	}

	public void setRegisterFlag(String registerFlag) {
		this.registerFlag = registerFlag;
	}
}
