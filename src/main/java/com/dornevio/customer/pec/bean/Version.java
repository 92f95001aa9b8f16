/*
 * Describes a release by its update time, version string and download address, all Strings with
 * plain accessors and a fixed serialization id.
 */
package com.dornevio.customer.pec.bean;

import java.io.Serializable;

public class Version implements Serializable {
    private static final long serialVersionUID = 6920847057469375661L;
    private String updateTimeStr;
    private String version;
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    /**
     * The version is returned exactly as stored; no comparison or parsing of versions happens in
     * this class.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
