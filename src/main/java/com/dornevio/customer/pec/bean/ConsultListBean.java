/*
 * Wraps a list of ConsultBean entries. The accessors store and return the caller's list reference
 * itself, so changes made through either side are shared.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;
import java.util.List;

public class ConsultListBean implements Serializable {
    private static final long serialVersionUID = -8943412152739520530L;
    private List<ConsultBean> consultList;

    /**
     * The accessor names use consultlist, so anything that derives property names from getters
     * sees consultlist rather than the field name.
     */
    public List<ConsultBean> getConsultlist() {
        return consultList;
    }

    public void setConsultlist(List<ConsultBean> consultList) {
        this.consultList = consultList;
    }

}
