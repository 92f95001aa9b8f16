package com.dornevio.customer.pec.bean;

/**
 * 睡眠实体, 时长以分钟计
 */
public class Sleep {

	private String createTimeStr; // 创建时间
	private int deepSleep; // 深睡
	private int sleep; // 浅睡
	private int awake; // 清醒
	private int awakenTimes; // 醒来次数

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public int getDeepSleep() {
		return deepSleep;
	}

	public void setDeepSleep(int deepSleep) {
		this.deepSleep = deepSleep;
	}

	public int getSleep() {
		return sleep;
	}

	public void setSleep(int sleep) {
		this.sleep = sleep;
	}

	public int getAwake() {
		return awake;
	}

	public void setAwake(int awake) {
		this.awake = awake;
	}

	public int getAwakenTimes() {
		return awakenTimes;
	}

	public void setAwakenTimes(int awakenTimes) {
		this.awakenTimes = awakenTimes;
	}
}
