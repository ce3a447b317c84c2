/*
 * Holds one account detail row for AccountDetailDao: a nullable database id, a text profileId,
 * name, head icon URL and phone strings, and an int sex code. It overrides neither equals nor
 * hashCode, so instances compare by identity.
 */
package com.torvodex.common.xmppmodule.db.common;

import java.io.Serializable;

/**
 * 帐号详情（公共数据库）
 */
public class AccountDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * A String stored in a nullable TEXT column, so it may be null, unlike the long profileId of
     * UserInfo.
     */
    private String profileId;
    private String name;
    private String headIconUrl;
    private String phone;
    private int sex;

    public AccountDetail() {
    }

    public AccountDetail(Long id, String profileId, String name, String headIconUrl, String phone, int sex) {
        this.id = id;
        this.profileId = profileId;
        this.name = name;
        this.headIconUrl = headIconUrl;
        this.phone = phone;
        this.sex = sex;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }


}
