/*
 * Describes one compared item in a health summary: its name, the value and warning before and
 * after intervention, the direction of change and the standard value. HealthSummarize uses it for
 * five of its sections. Nothing here computes the direction from the two values, and each field is
 * set on its own.
 */
package com.dornevio.customer.pec.bean;

public class HmSumNormalBean {
    private String itemName;//SimpleName("名称"),
    /**
     * The before and after values are Strings, so comparing them needs parsing. As text, "95"
     * sorts after "120".
     */
    private String magBeforeData;//SimpleName("干预前的数据"),
    /**
     * Warnings are separate Strings, so a warning is not derived from its value or from the
     * standard value.
     */
    private String magBeforeWarning;//SimpleName("干预前的数据预警"),
    private String magAfterData;//SimpleName("干预后的数据"),
    private String magAfterWarning;//SimpleName("干预后的数据预警"),
    /**
     * The direction is stored rather than computed, so it can disagree with the data if only one
     * side is updated.
     */
    private String changeDirection;//SimpleName("变化方向"),
    private String itemStandardValue;//SimpleName("标准值"),


    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getMagBeforeData() {
        return magBeforeData;
    }

    public void setMagBeforeData(String magBeforeData) {
        this.magBeforeData = magBeforeData;
    }

    public String getMagBeforeWarning() {
        return magBeforeWarning;
    }

    public void setMagBeforeWarning(String magBeforeWarning) {
        this.magBeforeWarning = magBeforeWarning;
    }

    public String getMagAfterData() {
        return magAfterData;
    }

    public void setMagAfterData(String magAfterData) {
        this.magAfterData = magAfterData;
    }

    public String getMagAfterWarning() {
        return magAfterWarning;
    }

    public void setMagAfterWarning(String magAfterWarning) {
        this.magAfterWarning = magAfterWarning;
    }

    public String getChangeDirection() {
        return changeDirection;
    }

    public void setChangeDirection(String changeDirection) {
        this.changeDirection = changeDirection;
    }

    public String getItemStandardValue() {
        return itemStandardValue;
    }

    public void setItemStandardValue(String itemStandardValue) {
        this.itemStandardValue = itemStandardValue;
    }

}
