/*
 * Wraps a single String item in a Serializable bean with a fixed serialVersionUID. The value is
 * stored and returned as given, null included.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

public class InfoBean implements Serializable {
    private static final long serialVersionUID = 2803639420259430032L;
    private String infoItem;

    public String getInfoItem() {
        return infoItem;
    }

    public void setInfoItem(String infoItem) {
        this.infoItem = infoItem;
    }

}
