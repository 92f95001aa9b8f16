/*
 * Holds one blood-pressure reading as a plain mutable object. It carries the device and the time,
 * the three measured values, two condition flags and two ids returned from elsewhere. Each getter
 * and setter only reads or writes its own field, with no validation or conversion and no shared
 * state. Any value, including a null string or a negative number, is stored exactly as given.
 */
package com.dornevio.customer.pec.bean;

/**
 * 类说明：血压测量统计结果DTO
 *
 */
public class BPMeasureResult {
    private String deviceSn;//设备唯一标识
    /**
     * The measurement time is kept as a String, so no date format is checked here. Any caller that
     * parses or sorts by it must agree on the format itself.
     */
    private String measurementDate;//测量时间
    /**
     * The three readings are primitive doubles. On an object whose setters were never called they
     * read 0.0, the same as a real reading of zero.
     */
    private double systolicPressure;//收缩压
    private double diastolicPressure;//舒张压
    private double heartRate;//心率
    /**
     * Both flags start false and stay false unless set, so an unset flag looks the same as a
     * reading without the condition.
     */
    private boolean movementErrorFlag;//异动标志
    private boolean irregularHeartBearFlag;//心率不齐标志
    private String platformId;//数据在服务平台的ID
    /**
     * Both ids are stored as given. Nothing here links platformId to dataId or checks that either
     * one is non-null.
     */
    private String dataId;//网络返回数据的dataId

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(String measurementDate) {
        this.measurementDate = measurementDate;
    }

    public double getSystolicPressure() {
        return systolicPressure;
    }

    public void setSystolicPressure(double systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public double getDiastolicPressure() {
        return diastolicPressure;
    }

    public void setDiastolicPressure(double diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public double getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(double heartRate) {
        this.heartRate = heartRate;
    }

    public boolean isMovementErrorFlag() {
        return movementErrorFlag;
    }

    public void setMovementErrorFlag(boolean movementErrorFlag) {
        this.movementErrorFlag = movementErrorFlag;
    }

    public boolean isIrregularHeartBearFlag() {
        return irregularHeartBearFlag;
    }

    public void setIrregularHeartBearFlag(boolean irregularHeartBearFlag) {
        this.irregularHeartBearFlag = irregularHeartBearFlag;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

}
