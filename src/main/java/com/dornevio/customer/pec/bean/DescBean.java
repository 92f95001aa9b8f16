/*
 * Holds display and description settings as independent String fields with plain getters and
 * setters. Nothing is validated or combined, so the pixel sizes in the field comments are not
 * enforced. A null or empty value passes through unchanged.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

public class DescBean implements Serializable {
    /**
     * The id is fixed at 1L and is not tied to the field list. Adding or removing a field keeps
     * the same id, so older serialized data loads with the new fields left null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Image paths are stored exactly as given. The example values are relative paths, so whoever
     * loads an image must resolve it against a base location.
     */
    private String welcomeImgPath;//SimpleName("上部图片services路径"),//725*465px, 例：../img/jiankangshenghuo.png
    private String logoImgPath;//SimpleName("logo图片services路径"),//120*45px，例：../img/xinxixu.png
    private String versionUpLogoImgPath;//SimpleName("升级老版本logo图片services路径"),//120*45px，例：../img/genghuanlogo.png
    private String hospitalIntroduced;//SimpleName("医院介绍先关介绍"),
    /**
     * The version code is a String, so any ordering or comparison of versions is done by the
     * reader, not here.
     */
    private String versionCode;//SimpleName("升级App安装包标识"),
    private String serviceIntroduction;//SimpleName("服务介绍service_introduction")
    /**
     * The user id and department name sit beside the display settings but nothing here ties them
     * to those settings.
     */
    private String userId;
    private String departmentName;

    public String getWelcomeImgPath() {
        return welcomeImgPath;
    }

    public void setWelcomeImgPath(String welcomeImgPath) {
        this.welcomeImgPath = welcomeImgPath;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    public void setLogoImgPath(String logoImgPath) {
        this.logoImgPath = logoImgPath;
    }

    public String getVersionUpLogoImgPath() {
        return versionUpLogoImgPath;
    }

    public void setVersionUpLogoImgPath(String versionUpLogoImgPath) {
        this.versionUpLogoImgPath = versionUpLogoImgPath;
    }

    public String getHospitalIntroduced() {
        return hospitalIntroduced;
    }

    public void setHospitalIntroduced(String hospitalIntroduced) {
        this.hospitalIntroduced = hospitalIntroduced;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getServiceIntroduction() {
        return serviceIntroduction;
    }

    public void setServiceIntroduction(String serviceIntroduction) {
        this.serviceIntroduction = serviceIntroduction;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

}
