/*
 * Response carrying three separate DepartmentInfo lists and a text message, alongside whatever
 * BaseResponse holds. Each list and the text start null and change only through the setters, which
 * keep the caller's reference as is, so a list changed after setDepts is seen by later calls to
 * getDepts.
 */
package com.torvodex.immodule.protocol.org.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.db.DepartmentInfo;

import java.util.List;

/**
 * 查询Department列表的响应
 */
public class DepartmentListResponse extends BaseResponse {
    /**
     * 部门列表1
     */
    private List<DepartmentInfo> depts;
    /**
     * 部门列表2
     */
    private List<DepartmentInfo> subDepts;
    /**
     * 部门列表3
     */
    private List<DepartmentInfo> peerDepts;
    /**
     * Free text of the response; it stays null until setText is called.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<DepartmentInfo> getDepts() {
        return depts;
    }

    public void setDepts(List<DepartmentInfo> depts) {
        this.depts = depts;
    }

    public List<DepartmentInfo> getSubDepts() {
        return subDepts;
    }

    public void setSubDepts(List<DepartmentInfo> subDepts) {
        this.subDepts = subDepts;
    }

    public List<DepartmentInfo> getPeerDepts() {
        return peerDepts;
    }

    public void setPeerDepts(List<DepartmentInfo> peerDepts) {
        this.peerDepts = peerDepts;
    }
}
