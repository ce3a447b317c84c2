/*
 * Response wrapping a list of OrgInfo and a text message; both fields start null and are read and
 * written only through plain accessors.
 */
package com.torvodex.immodule.protocol.org.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.db.OrgInfo;

import java.util.List;

/**
 * 企业信息列表响应
 */
public class OrgInfoListResponse extends BaseResponse {
    /**
     * 企业信息列表
     */
    private List<OrgInfo> orgs;

    /**
     * Message text, null unless setText is called.
     */
    private String text;

    public List<OrgInfo> getOrgs() {
        return orgs;
    }

    public void setOrgs(List<OrgInfo> orgs) {
        this.orgs = orgs;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
