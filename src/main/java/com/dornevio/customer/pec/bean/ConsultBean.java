/*
 * Carries one consultation category entry as three mutable fields with plain accessors. The
 * serialVersionUID is fixed, so serialized data stays readable only while the field layout stays
 * compatible.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

public class ConsultBean implements Serializable {
    private static final long serialVersionUID = 3933181986099876716L;
    private String categoryId;
    private String ptypeName;
    /**
     * The status is a primitive int, so it reads 0 until it is set.
     */
    private int readStatus;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPtypeName() {
        return ptypeName;
    }

    public void setPtypeName(String ptypeName) {
        this.ptypeName = ptypeName;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

}
