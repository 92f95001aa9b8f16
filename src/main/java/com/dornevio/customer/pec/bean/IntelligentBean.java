package com.dornevio.customer.pec.bean;

import java.io.Serializable;

/**
 * 导诊建议的科室.
 * Parsed with Gson, so the field names equal the JSON keys.
 */
public class IntelligentBean implements Serializable {
	private static final long serialVersionUID = -8031945216649035577L;

	private int id; // 科室ID
	private String name; // 名称
	private String describe; // 介绍
	private String photoPath; // 图片地址

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescribe() {
		return describe;
	}

	public String getPhotoPath() {
		return photoPath;
	}
}
