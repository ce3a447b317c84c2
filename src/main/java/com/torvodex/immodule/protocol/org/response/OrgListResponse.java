/*
 * Response for an organisation list, made of an OrgInfo list and a prompt text; the setters keep
 * the given references, and a list that was never set reads back as null.
 */
package com.torvodex.immodule.protocol.org.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.db.OrgInfo;

import java.util.List;

/**
 * 获取企业列表响应
 */
public class OrgListResponse extends BaseResponse {
    /**
     * 企业信息列表
     */
    private List<OrgInfo> orgs;
    /**
     * 提示内容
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
