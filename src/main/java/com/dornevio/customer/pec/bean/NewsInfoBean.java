package com.dornevio.customer.pec.bean;

/**
 * 资讯
 */
public class NewsInfoBean {

	private String channelName; // 频道, "精选" 为头条
	private String title; // 标题
	private String logo; // 图片地址

	public String getChannelName() {
		return channelName;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}
}
