package com.alverio.updatelib.update;

import java.io.Serializable;

/**
 * The server's answer to a version check: the newest version, whether installing it is mandatory,
 * where the apk is and what changed.
 */
public class UpdateAppBean implements Serializable {

    private String newVersion;
    private boolean constraint;
    private String apkFileUrl;
    private String updateLog;
    private String targetSize;

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    /**
     * true: the update is mandatory, the dialog cannot be dismissed.
     */
    public boolean isConstraint() {
        return constraint;
    }

    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getTargetSize() {
        return targetSize;
    }

    public void setTargetSize(String targetSize) {
        this.targetSize = targetSize;
    }
}
