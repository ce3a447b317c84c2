/*
 * One sign-in record: its id, a QR code name and a creation time, all strings set as given; the
 * fields match SignRes one for one.
 */
package com.mivinor.module.company.model;

public class SignRecordRes {

    private String signId;
    private String qrCodeName;
    private String createTime;

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getQrCodeName() {
        return qrCodeName;
    }

    public void setQrCodeName(String qrCodeName) {
        this.qrCodeName = qrCodeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
