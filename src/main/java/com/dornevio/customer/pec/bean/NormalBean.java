/*
 * Carries one item's name and standard value together with a measurement end time and exercise
 * frequency figures, all as Strings set and read through plain accessors with no checks. It does
 * not implement Serializable, so it cannot be written to Java object streams as it stands.
 */
package com.dornevio.customer.pec.bean;

public class NormalBean {
    /**
     * 项目名称
     */
    private String itemName;
    /**
     * 项目标准值
     */
    private String itemStandardValue;
    /**
     * 测量前结束时间
     */
    private String measureAdvanceEndTimeStr;
    /**
     * 运动频率(天)
     */
    private String exerciseFrequencyDay;
    /**
     * 运动频率(次)
     */
    private String exerciseFrequencyTimes;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemStandardValue() {
        return itemStandardValue;
    }

    public void setItemStandardValue(String itemStandardValue) {
        this.itemStandardValue = itemStandardValue;
    }

    public String getMeasureAdvanceEndTimeStr() {
        return measureAdvanceEndTimeStr;
    }

    public void setMeasureAdvanceEndTimeStr(String measureAdvanceEndTimeStr) {
        this.measureAdvanceEndTimeStr = measureAdvanceEndTimeStr;
    }

    /**
     * The day and times frequencies are independent Strings; nothing checks that both are set or
     * that either is numeric.
     */
    public String getExerciseFrequencyDay() {
        return exerciseFrequencyDay;
    }

    public void setExerciseFrequencyDay(String exerciseFrequencyDay) {
        this.exerciseFrequencyDay = exerciseFrequencyDay;
    }

    public String getExerciseFrequencyTimes() {
        return exerciseFrequencyTimes;
    }

    public void setExerciseFrequencyTimes(String exerciseFrequencyTimes) {
        this.exerciseFrequencyTimes = exerciseFrequencyTimes;
    }
}
