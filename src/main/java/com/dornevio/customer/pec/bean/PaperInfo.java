/*
 * Pairs a paper identifier string with its title, with plain getters and setters and a fixed
 * serialization id.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

public class PaperInfo implements Serializable {

    private static final long serialVersionUID = -133189620870191417L;
    private String paperNO;
    private String paperTitle;

    public String getPaperNO() {
        return paperNO;
    }

    public void setPaperNO(String paperNO) {
        this.paperNO = paperNO;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }
}
