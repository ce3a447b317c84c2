/*
 * Holds one friend entry as a serializable bean whose fields are set through constructors or
 * setters and read through getters with no checks. FriendBeanDao stores it field for field; id is
 * nullable and stays null until an insert assigns it, while profileId and sex are primitives and
 * so default to 0 rather than null.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 好友
 */
public class FriendBean implements Serializable {

    /**
     * Kept at 1; it must change when a field change makes earlier serialized instances
     * incompatible.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String jid;
    private long profileId;
    private String name;
    private int sex;
    private String mobile;
    private String headIconUrl;
    private String nameSortKey1;
    private String nameSortKey2;

    public FriendBean() {
    }

    public FriendBean(Long id) {
        this.id = id;
    }

    /**
     * Argument order is the column order FriendBeanDao.readEntity relies on; nameSortKey1 and
     * nameSortKey2 are adjacent Strings, so swapping them compiles yet stores them reversed.
     */
    public FriendBean(Long id, String jid, long profileId, String name, int sex, String mobile, String headIconUrl, String nameSortKey1, String nameSortKey2) {
        this.id = id;
        this.jid = jid;
        this.profileId = profileId;
        this.name = name;
        this.sex = sex;
        this.mobile = mobile;
        this.headIconUrl = headIconUrl;
        this.nameSortKey1 = nameSortKey1;
        this.nameSortKey2 = nameSortKey2;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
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
