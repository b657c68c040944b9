package com.zh.carbyticket.data.entity;

import com.zh.carbyticket.data.enums.UpgradeType;

/**
 * The reply of getVersionInfo: the latest app version and how to upgrade to it.
 */
public class ConfigResult extends BaseResult {

    private String versionCode;
    private String versionNo;
    private String remark;
    private String url;
    private String fileName;
    private String size;
    private UpgradeType upgradeType;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionNo() {
        return versionNo;
    }

    /** Release notes, lines separated by ";". */
    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    /** The file size in bytes. */
    public String getSize() {
        return size;
    }

    public UpgradeType getUpgradeType() {
        return upgradeType;
    }
}
