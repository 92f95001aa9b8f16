package com.dornevio.customer.pec.bean;

/**
 * 咨询主题
 */
public class ZiXun {

	private int topicId; // 主题ID
	private String topicTitle; // 标题
	private String topicText; // 内容
	private String doctorId; // 医生ID
	private String dsex; // 医生性别
	private int messageId; // > 0 有未读回复
	private String recentlyReplyTime; // 最近回复时间
	private String recentReplyDocName; // 最近回复的医生
	private UserInfo userInfo; // 用户

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getTopicText() {
		return topicText;
	}

	public void setTopicText(String topicText) {
		this.topicText = topicText;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDsex() {
		return dsex;
	}

	public void setDsex(String dsex) {
		this.dsex = dsex;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getRecentlyReplyTime() {
		return recentlyReplyTime;
	}

	public void setRecentlyReplyTime(String recentlyReplyTime) {
		this.recentlyReplyTime = recentlyReplyTime;
	}

	public String getRecentReplyDocName() {
		return recentReplyDocName;
	}

	public void setRecentReplyDocName(String recentReplyDocName) {
		this.recentReplyDocName = recentReplyDocName;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * 咨询的用户
	 */
	public static class UserInfo {

		private String userId; // 用户ID
		private int userSex; // 性别, 2 女
		private String userAvatar; // 头像地址

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public int getUserSex() {
			return userSex;
		}

		public void setUserSex(int userSex) {
			this.userSex = userSex;
		}

		public String getUserAvatar() {
			return userAvatar;
		}

		public void setUserAvatar(String userAvatar) {
			this.userAvatar = userAvatar;
		}
	}
}
