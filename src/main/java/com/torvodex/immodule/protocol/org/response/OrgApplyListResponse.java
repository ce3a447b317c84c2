/*
 * Response listing OrgApplyInfo entries for applications to join an organisation, with a prompt
 * text; the list and the text start null, and the setter keeps the caller's list reference rather
 * than a copy.
 */
package com.torvodex.immodule.protocol.org.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.protocol.org.entity.OrgApplyInfo;

import java.util.List;

/**
 * 获取加入企业申请列表响应
 */
public class OrgApplyListResponse extends BaseResponse {
    /**
     * 企业加入申请实体列表
     */
    private List<OrgApplyInfo> applyList;
    /**
     * 提示内容
     */
    private String text;

    public List<OrgApplyInfo> getApplyList() {
        return applyList;
    }

    public void setApplyList(List<OrgApplyInfo> applyList) {
        this.applyList = applyList;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
