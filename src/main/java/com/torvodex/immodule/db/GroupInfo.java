/*
 * Holds one group record as a serializable bean, set through constructors or setters and read
 * through getters with no checks on any value. GroupInfoDao persists every field; id is nullable
 * and null until an insert assigns it, memberCount defaults to 0, and isMsgNotice defaults to
 * false and is stored as an integer 1 or 0.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 群组信息
 */
public class GroupInfo implements Serializable {

    /**
     * Kept at 1; serialized GroupInfo data is matched on this number, so bump it when a field
     * change breaks compatibility.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String groupId;
    private String jid;
    private String name;
    private String type;
    private int memberCount;
    /**
     * The accessors keep the is-prefix as getIsMsgNotice and setIsMsgNotice, and GroupInfoDao
     * calls them by those names.
     */
    private boolean isMsgNotice;
    private String iconUrl;
    /**
     * Stored as text here, unlike the long orgId on DepartmentInfo, so the two do not compare
     * directly.
     */
    private String orgId;
    private String nameSortKey1;
    private String nameSortKey2;

    public GroupInfo() {
    }

    public GroupInfo(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is the column order GroupInfoDao.readEntity passes; most arguments are
     * Strings, so a swap compiles but stores values in the wrong fields.
     */
    public GroupInfo(Long id, String groupId, String jid, String name, String type, int memberCount, boolean isMsgNotice, String iconUrl, String orgId, String nameSortKey1, String nameSortKey2) {
        this.id = id;
        this.groupId = groupId;
        this.jid = jid;
        this.name = name;
        this.type = type;
        this.memberCount = memberCount;
        this.isMsgNotice = isMsgNotice;
        this.iconUrl = iconUrl;
        this.orgId = orgId;
        this.nameSortKey1 = nameSortKey1;
        this.nameSortKey2 = nameSortKey2;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public boolean getIsMsgNotice() {
        return isMsgNotice;
    }

    public void setIsMsgNotice(boolean isMsgNotice) {
        this.isMsgNotice = isMsgNotice;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getNameSortKey1() {
        return nameSortKey1;
    }

    public void setNameSortKey1(String nameSortKey1) {
        this.nameSortKey1 = nameSortKey1;
    }

    public String getNameSortKey2() {
        return nameSortKey2;
    }

    public void setNameSortKey2(String nameSortKey2) {
        this.nameSortKey2 = nameSortKey2;
    }
}
