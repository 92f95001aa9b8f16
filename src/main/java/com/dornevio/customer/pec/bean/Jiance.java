/*
 * Holds one set of health readings: body measurements such as weight, height, blood glucose and
 * blood pressure, each with its own reading-time string, plus exercise, sleep, warning and change
 * values. Every member is a private field reached only through a plain getter and setter, so
 * nothing here parses, validates, converts or computes; callers must supply values already
 * formatted. Most values are Strings, so a missing one reads as null, while the int fields default
 * to 0 and cannot tell an unset value from a real zero.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

public class Jiance implements Serializable {
    /**
     * Java checks this id when reading an object stream, so keep it unchanged when adding fields
     * if older serialized instances must still load.
     */
    private static final long serialVersionUID = -6508152109444603528L;

    /**
     * Weight, bmi and height are stored separately; bmi is never derived here from weight and
     * height, so a caller that updates one must update bmi itself.
     */
    private String weight;
    private String bmi;
    private String bloodGlucose;// 血糖
    private String systolic;
    /**
     * The alarm flag is text rather than a boolean and is never compared with systolic, so the
     * flag and the reading can disagree if they are set independently.
     */
    private String systolicIsAlarm;
    private String diastolic;
    private String diastolicIsAlarm;
    private String pr;
    private String bloodOximeteDate;
    /**
     * Each reading keeps its own time string (gluDataTime, heightDataTime, bloodPressureDataTime,
     * weightDataTime, bloodOximeteDate), and no shared format is enforced between them.
     */
    private String gluDataTime;
    private String spo2;
    private String heightDataTime;
    private String height;
    /**
     * Nothing here relates mdate to the per-reading time fields.
     */
    private String mdate;
    private String bloodPressureDataTime;
    /**
     * An object whose gluType was never set reports 0; the meaning of each number is decided by
     * the code that sets it.
     */
    private int gluType;

    //运动相关
    private String distance;
    /**
     * Exercise values are Strings, so steps, distance and stepLength can hold any text, and no
     * arithmetic links them here.
     */
    private String steps;
    private String stepLength;
    private String pedometerDate;
    private String exerciseType;
    private String exerciseTime;
    private String energyConsumption;

    //睡眠相关
    private String awake;
    private String deepSleep;
    /**
     * The class does not check that awake, deepSleep and sleep add up, or that sleepEfficiency
     * matches them.
     */
    private String sleep;
    private String sleepEfficiency;
    private String fellasleep;
    private String awakenTimes;
    //预警相关
    private int weightWarning;
    private int bloodGlucoseWarning;
    private int bloodPressureWarning;
    /**
     * glu is an int kept apart from the String bloodGlucose; setting one leaves the other
     * untouched.
     */
    private int glu;

    /**
     * Change values are stored as given and never computed from the current readings, so callers
     * must fill them along with the readings they describe.
     */
    private String gluChange;
    private String prChange;
    private String systolicChange;
    private String diastolicChange;
    private String weightChange;
    private String weightDataTime;
    /**
     * heartrate and pr are separate fields with separate change values; neither is copied into the
     * other.
     */
    private String heartrate;
    private String heartrateChange;

    public int getGlu() {
        return glu;
    }

    public void setGlu(int glu) {
        this.glu = glu;
    }

    public String getSystolicIsAlarm() {
        return systolicIsAlarm;
    }

    public void setSystolicIsAlarm(String systolicIsAlarm) {
        this.systolicIsAlarm = systolicIsAlarm;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public int getWeightWarning() {
        return weightWarning;
    }

    public void setWeightWarning(int weightWarning) {
        this.weightWarning = weightWarning;
    }

    public String getBloodOximeteDate() {
        return bloodOximeteDate;
    }

    public void setBloodOximeteDate(String bloodOximeteDate) {
        this.bloodOximeteDate = bloodOximeteDate;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(String diastolic) {
        this.diastolic = diastolic;
    }

    public int getGluType() {
        return gluType;
    }

    public void setGluType(int gluType) {
        this.gluType = gluType;
    }

    public String getBloodGlucose() {
        return bloodGlucose;
    }

    public void setBloodGlucose(String bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public String getGluDataTime() {
        return gluDataTime;
    }

    public void setGluDataTime(String gluDataTime) {
        this.gluDataTime = gluDataTime;
    }

    public String getSpo2() {
        return spo2;
    }

    public void setSpo2(String spo2) {
        this.spo2 = spo2;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeightChange() {
        return weightChange;
    }

    public void setWeightChange(String weightChange) {
        this.weightChange = weightChange;
    }

    public String getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(String heartrate) {
        this.heartrate = heartrate;
    }

    public String getBloodPressureDataTime() {
        return bloodPressureDataTime;
    }

    public void setBloodPressureDataTime(String bloodPressureDataTime) {
        this.bloodPressureDataTime = bloodPressureDataTime;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getFellasleep() {
        return fellasleep;
    }

    public void setFellasleep(String fellasleep) {
        this.fellasleep = fellasleep;
    }

    public int getBloodGlucoseWarning() {
        return bloodGlucoseWarning;
    }

    public void setBloodGlucoseWarning(int bloodGlucoseWarning) {
        this.bloodGlucoseWarning = bloodGlucoseWarning;
    }

    public String getDiastolicIsAlarm() {
        return diastolicIsAlarm;
    }

    public void setDiastolicIsAlarm(String diastolicIsAlarm) {
        this.diastolicIsAlarm = diastolicIsAlarm;
    }

    public String getSystolic() {
        return systolic;
    }

    public void setSystolic(String systolic) {
        this.systolic = systolic;
    }

    public String getHeightDataTime() {
        return heightDataTime;
    }

    public void setHeightDataTime(String heightDataTime) {
        this.heightDataTime = heightDataTime;
    }

    public String getAwake() {
        return awake;
    }

    public void setAwake(String awake) {
        this.awake = awake;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getStepLength() {
        return stepLength;
    }

    public void setStepLength(String stepLength) {
        this.stepLength = stepLength;
    }

    public String getAwakenTimes() {
        return awakenTimes;
    }

    public void setAwakenTimes(String awakenTimes) {
        this.awakenTimes = awakenTimes;
    }

    public String getPedometerDate() {
        return pedometerDate;
    }

    public void setPedometerDate(String pedometerDate) {
        this.pedometerDate = pedometerDate;
    }

    public String getSystolicChange() {
        return systolicChange;
    }

    public void setSystolicChange(String systolicChange) {
        this.systolicChange = systolicChange;
    }

    public String getEnergyConsumption() {
        return energyConsumption;
    }

    public void setEnergyConsumption(String energyConsumption) {
        this.energyConsumption = energyConsumption;
    }

    public String getGluChange() {
        return gluChange;
    }

    public void setGluChange(String gluChange) {
        this.gluChange = gluChange;
    }

    public String getPrChange() {
        return prChange;
    }

    public void setPrChange(String prChange) {
        this.prChange = prChange;
    }

    public String getDiastolicChange() {
        return diastolicChange;
    }

    public void setDiastolicChange(String diastolicChange) {
        this.diastolicChange = diastolicChange;
    }

    public int getBloodPressureWarning() {
        return bloodPressureWarning;
    }

    public void setBloodPressureWarning(int bloodPressureWarning) {
        this.bloodPressureWarning = bloodPressureWarning;
    }

    public String getWeightDataTime() {
        return weightDataTime;
    }

    public void setWeightDataTime(String weightDataTime) {
        this.weightDataTime = weightDataTime;
    }

    public String getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(String exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public String getHeartrateChange() {
        return heartrateChange;
    }

    public void setHeartrateChange(String heartrateChange) {
        this.heartrateChange = heartrateChange;
    }

    public String getSleepEfficiency() {
        return sleepEfficiency;
    }

    public void setSleepEfficiency(String sleepEfficiency) {
        this.sleepEfficiency = sleepEfficiency;
    }

    public String getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(String deepSleep) {
        this.deepSleep = deepSleep;
    }

    public String getPr() {
        return pr;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }
}
