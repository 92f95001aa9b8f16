package com.dornevio.customer.pec.bean;

import java.io.Serializable;

/**
 * 健康资讯的一条推送
 */
public class ConsultListTypeBean implements Serializable {
	private static final long serialVersionUID = -2394871650843119274L;

	private int recordId; // 记录ID
	private String content; // 内容
	private String completeTime; // 完成时间
	private String executionTime; // 执行时间
	private String createUser; // 发送人
	private String ptypeName; // 类型名称
	private int readStatus; // 阅读状态, 2 未读

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public String getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(String executionTime) {
		this.executionTime = executionTime;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getPtypeName() {
		return ptypeName;
	}

	public void setPtypeName(String ptypeName) {
		this.ptypeName = ptypeName;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}
}
