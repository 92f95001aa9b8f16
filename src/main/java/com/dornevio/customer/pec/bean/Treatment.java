/*
 * Carries one diagnosis-and-medication record as seven independent Strings reached through plain
 * getters and setters. Nothing checks that a drug name comes with a dosage, or that the reminder
 * time or plan is well formed. It implements Serializable without declaring a serialVersionUID, so
 * Java computes the id from the class structure; editing fields or methods changes that id and
 * stops earlier serialized copies from loading.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

public class Treatment implements Serializable {
    /**
     * 疾病诊断
     */
    private String diagnosisDisease;
    /**
     * 药品名称
     */
    private String drugName;
    /**
     * 药品剂量
     */
    private String dosage;
    /**
     * 自定义服药提醒时间
     */
    private String takingTimeStr;
    /**
     * 医师开药界面
     */
    private String medicationInterphase;
    /**
     * 医师指导
     */
    private String guideDoctor;
    /**
     * 服药提醒安排
     */
    private String remindArrange;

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

    /**
     * The reminder time stays as text and is never parsed into a time here, so its format is
     * whatever the caller supplies.
     */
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

    /**
     * The reminder plan and the custom reminder time are separate fields; setting one does not
     * update the other.
     */
    public String getRemindArrange() {
        return remindArrange;
    }

    public void setRemindArrange(String remindArrange) {
        this.remindArrange = remindArrange;
    }
}
