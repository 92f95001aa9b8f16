/*
 * Describes one treatment row in a health summary: the diagnosed disease, drug, dosage, taking
 * time, period, guidance and reminder. Every field is a String with plain accessors.
 * HealthSummarize keeps these rows in its treatment list.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

public class HmSumTreatment implements Serializable {
    private String diagnosisDisease;//SimpleName("诊断的疾病"),
    private String drugName;//SimpleName("用药名称"),
    /**
     * The dosage is text, so amount and unit travel together and are never parsed here.
     */
    private String dosage;//SimpleName("用药剂量"),
    /**
     * Only one String time is kept, whereas the implementation rows hold both takeTime and
     * takeTimeStr.
     */
    private String takingTimeStr;//SimpleName("用药时间"),
    private String medicationInterphase;//SimpleName("用药周期"),
    private String guideDoctor;//SimpleName("小灶指导"),
    /**
     * Guidance and reminder are plain text, set the same way as on the implementation rows.
     */
    private String remindArrange;//SimpleName("提醒安排"),


    public String getDiagnosisDisease() {
        return diagnosisDisease;
    }

    public void setDiagnosisDisease(String diagnosisDisease) {
        this.diagnosisDisease = diagnosisDisease;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getTakingTimeStr() {
        return takingTimeStr;
    }

    public void setTakingTimeStr(String takingTimeStr) {
        this.takingTimeStr = takingTimeStr;
    }

    public String getMedicationInterphase() {
        return medicationInterphase;
    }

    public void setMedicationInterphase(String medicationInterphase) {
        this.medicationInterphase = medicationInterphase;
    }

    public String getGuideDoctor() {
        return guideDoctor;
    }

    public void setGuideDoctor(String guideDoctor) {
        this.guideDoctor = guideDoctor;
    }

    public String getRemindArrange() {
        return remindArrange;
    }

    public void setRemindArrange(String remindArrange) {
        this.remindArrange = remindArrange;
    }

}
