/*
 * Holds three int values, one per content area, set and read through plain accessors. An unset
 * value reads as 0, which cannot be told apart from an explicit 0. The fixed serialization id
 * keeps streamed copies compatible as long as it stays unchanged.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

public class Tips implements Serializable {
    private static final long serialVersionUID = -6482873786275057952L;

    /**
     * 健康指导
     */
    private int healthGuide;
    /**
     * 医患互动
     */
    private int doctorPatientAction;
    /**
     * 健康资讯
     */
    private int healthInformation;

    public int getHealthGuide() {
        return healthGuide;
    }

    public void setHealthGuide(int healthGuide) {
        this.healthGuide = healthGuide;
    }

    public int getDoctorPatientAction() {
        return doctorPatientAction;
    }

    public void setDoctorPatientAction(int doctorPatientAction) {
        this.doctorPatientAction = doctorPatientAction;
    }

    public int getHealthInformation() {
        return healthInformation;
    }

    public void setHealthInformation(int healthInformation) {
        this.healthInformation = healthInformation;
    }
}
