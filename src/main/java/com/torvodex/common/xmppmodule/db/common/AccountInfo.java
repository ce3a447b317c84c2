/*
 * Holds one row of the ACCOUNT_INFO table as a plain Serializable bean, read and written column by
 * column by AccountInfoDao. The id is a boxed Long, so a new account can carry null until the
 * table assigns one on insert. The two flags are primitives, so they always have a value and
 * default to false.
 */
package com.torvodex.common.xmppmodule.db.common;

import java.io.Serializable;

/**
 * 登录过的帐号（公共数据库）
 */
public class AccountInfo implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String userName;
    private String authInfo;
    private String loginType;
    private String jid;
    private String profileId;
    /**
     * Kept as primitives to match the NOT NULL integer columns that the DAO writes as 1 or 0.
     */
    private boolean isCurrentAccount;
    private boolean isRecent;

    public AccountInfo() {
    }

    /**
     * The argument order follows the column order, which is the order in which
     * AccountInfoDao.readEntity passes cursor values.
     */
    public AccountInfo(Long id, String userName, String authInfo, String loginType, String jid, String profileId, boolean isCurrentAccount, boolean isRecent) {
        this.id = id;
        this.userName = userName;
        this.authInfo = authInfo;
        this.loginType = loginType;
        this.jid = jid;
        this.profileId = profileId;
        this.isCurrentAccount = isCurrentAccount;
        this.isRecent = isRecent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public boolean getIsCurrentAccount() {
        return isCurrentAccount;
    }

    public void setIsCurrentAccount(boolean isCurrentAccount) {
        this.isCurrentAccount = isCurrentAccount;
    }

    public boolean getIsRecent() {
        return isRecent;
    }

    public void setIsRecent(boolean isRecent) {
        this.isRecent = isRecent;
    }

    /**
     * The phone the account logs in with: the login user name (a phone for the phone login types).
     */
    public String getPhone() {
        return userName;
    }

}
