/*
 * Aggregates one health summary: a HmSumBase header plus separate lists for movement, diet, bad
 * habits, physiological indexes, tested items, treatment and implementation. Five of the lists
 * share the HmSumNormalBean row type, while treatment and implementation use their own row types.
 * Every accessor stores or returns the list reference itself with no copying or null handling. A
 * section that was never set therefore reads as null, not as an empty list.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;
import java.util.List;

public class HealthSummarize implements Serializable {
    /**
     * Header data for the whole summary, kept apart from the per-section lists.
     */
    private HmSumBase sumBase;//SimpleName("总结基础信息"),
    private List<HmSumNormalBean> sumMovementList;//SimpleName("健康总结运动内容"),
    private List<HmSumNormalBean> sumDietList;//SimpleName("健康总结饮食内容"),
    private List<HmSumNormalBean> sumBadHabitsList;//SimpleName("健康总结不良习惯内容"),
    private List<HmSumNormalBean> sumPhysiologicalIndexesList;//SimpleName("健康总结生理指标内容"),
    /**
     * Tested items reuse the same before and after row shape as the lifestyle and physiological
     * sections.
     */
    private List<HmSumNormalBean> sumItemList;//SimpleName("检测项目内容"),
    /**
     * Treatment rows carry drug, dosage and timing fields through HmSumTreatment instead of the
     * before and after pairs of HmSumNormalBean.
     */
    private List<HmSumTreatment> sumTreatmentList;//SimpleName("治疗数据总结内容"),
    /**
     * Implementation rows use HmSumImplementation, not the separate Implementation type in this
     * package.
     */
    private List<HmSumImplementation> sumImplementationList;//SimpleName("实施计划内容"),


    public HmSumBase getSumBase() {
        return sumBase;
    }

    public void setSumBase(HmSumBase sumBase) {
        this.sumBase = sumBase;
    }

    public List<HmSumNormalBean> getSumBadHabitsList() {
        return sumBadHabitsList;
    }

    public void setSumBadHabitsList(List<HmSumNormalBean> sumBadHabitsList) {
        this.sumBadHabitsList = sumBadHabitsList;
    }

    public List<HmSumNormalBean> getSumDietList() {
        return sumDietList;
    }

    public void setSumDietList(List<HmSumNormalBean> sumDietList) {
        this.sumDietList = sumDietList;
    }

    public List<HmSumImplementation> getSumImplementationList() {
        return sumImplementationList;
    }

    public void setSumImplementationList(List<HmSumImplementation> sumImplementationList) {
        this.sumImplementationList = sumImplementationList;
    }

    public List<HmSumNormalBean> getSumItemList() {
        return sumItemList;
    }

    public void setSumItemList(List<HmSumNormalBean> sumItemList) {
        this.sumItemList = sumItemList;
    }

    /**
     * Callers that iterate a section should check for null first, because no list is ever created
     * here.
     */
    public List<HmSumNormalBean> getSumMovementList() {
        return sumMovementList;
    }

    public void setSumMovementList(List<HmSumNormalBean> sumMovementList) {
        this.sumMovementList = sumMovementList;
    }

    public List<HmSumNormalBean> getSumPhysiologicalIndexesList() {
        return sumPhysiologicalIndexesList;
    }

    public void setSumPhysiologicalIndexesList(
            List<HmSumNormalBean> sumPhysiologicalIndexesList) {
        this.sumPhysiologicalIndexesList = sumPhysiologicalIndexesList;
    }

    public List<HmSumTreatment> getSumTreatmentList() {
        return sumTreatmentList;
    }

    public void setSumTreatmentList(List<HmSumTreatment> sumTreatmentList) {
        this.sumTreatmentList = sumTreatmentList;
    }

}
