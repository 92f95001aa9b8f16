package com.dornevio.customer.pec.bean;

/**
 * 血氧实体
 */
public class SPO {

	private String createTimeStr; // 创建时间
	private String spo2; // 血氧饱和度
	private String pr; // 脉率
	private String content; // 评价内容

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public String getSpo2() {
		return spo2;
	}

	public void setSpo2(String spo2) {
		this.spo2 = spo2;
	}

	public String getPr() {
		return pr;
	}

	public void setPr(String pr) {
		this.pr = pr;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
