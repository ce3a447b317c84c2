/*
 * Response giving an application status string and detail text, plus a three-state success flag.
 */
package com.torvodex.immodule.protocol.org.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;

/**
 * 获取加入企业申请状态响应
 */
public class OrgStatusResponse extends BaseResponse {
    /**
     * 申请状态
     */
    private String status;
    /**
     * 申请详情
     */
    private String detail;
    /**
     * Boxed Boolean set to null, so getSuccess can return null, true or false; unboxing it into a
     * boolean without a null check throws NullPointerException.
     */
    private Boolean success = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDetail() {
        return detail;

    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
