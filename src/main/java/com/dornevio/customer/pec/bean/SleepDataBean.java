/*
 * Holds one sleep summary as minute counts, a wake count and a start time. It is built in one step
 * through the constructor and can be adjusted afterwards through setters.
 */
package com.dornevio.customer.pec.bean;

/**
 * 睡眠数据
 */
public class SleepDataBean {
    //深睡分钟数
    private int dsNum;
    //浅睡分钟数
    private int lsNum;
    //清醒分钟数
    private int wakeNum;
    //清醒次数
    private int wakeTimes;
    //开始入睡时间
    private String startTime;

    /**
     * Stores every value as given, so negative counts or a null startTime are accepted; because
     * this is the only constructor, the class has no no-argument constructor.
     */
    public SleepDataBean(int dsNum, int lsNum, int wakeNum, int wakeTimes, String startTime) {
        this.dsNum = dsNum;
        this.lsNum = lsNum;
        this.wakeNum = wakeNum;
        this.wakeTimes = wakeTimes;
        this.startTime = startTime;
    }

    public int getDsNum() {
        return dsNum;
    }

    public void setDsNum(int dsNum) {
        this.dsNum = dsNum;
    }

    public int getLsNum() {
        return lsNum;
    }

    public void setLsNum(int lsNum) {
        this.lsNum = lsNum;
    }

    public int getWakeNum() {
        return wakeNum;
    }

    public void setWakeNum(int wakeNum) {
        this.wakeNum = wakeNum;
    }

    public int getWakeTimes() {
        return wakeTimes;
    }

    public void setWakeTimes(int wakeTimes) {
        this.wakeTimes = wakeTimes;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
