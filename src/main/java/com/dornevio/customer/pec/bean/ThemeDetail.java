package com.dornevio.customer.pec.bean;

/**
 * 咨询中的一条消息
 */
public class ThemeDetail {

	private int sender; // 1 用户, 2 医生
	private int contentType; // 1 文字, 2 图片
	private String text; // 文字或图片地址
	private String detailDateStr; // 时间
	private String userAvatar; // 用户头像
	private String doctorAvatar; // 医生头像

	public int getSender() {
		return sender;
	}

	public void setSender(int sender) {
		this.sender = sender;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDetailDateStr() {
		return detailDateStr;
	}

	public void setDetailDateStr(String detailDateStr) {
		this.detailDateStr = detailDateStr;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getDoctorAvatar() {
		return doctorAvatar;
	}

	public void setDoctorAvatar(String doctorAvatar) {
		this.doctorAvatar = doctorAvatar;
	}
}
