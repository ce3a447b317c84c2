/*
 * Holds one user summary row for UserInfoDao: a nullable database id, text fields and int codes.
 * profileId alone decides equality and hashing, so collections treat records with the same
 * profileId as one user.
 */
package com.torvodex.common.xmppmodule.db.account;

import java.io.Serializable;

/**
 * 用户概要资料（帐号数据库）
 */
public class UserInfo implements Serializable {

    /**
     * A fixed version id, so serialized instances stay readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; the DAO then writes the generated key here.
     */
    private Long id;
    private long profileId;
    private String jid;
    private String name;
    private String avatar;
    private String nameSortKey1;
    private String nameSortKey2;
    private String etag;
    private String phoneNum;
    private int sex;
    private int type;
    private int modifyFlag;
    private int actived;

    public UserInfo() {
    }

    /**
     * UserInfoDao.readEntity calls this with arguments in column order, so the parameter order
     * must follow the USER_INFO columns.
     */
    public UserInfo(Long id, long profileId, String jid, String name, String avatar, String nameSortKey1, String nameSortKey2, String etag, String phoneNum, int sex, int type, int modifyFlag, int actived) {
        this.id = id;
        this.profileId = profileId;
        this.jid = jid;
        this.name = name;
        this.avatar = avatar;
        this.nameSortKey1 = nameSortKey1;
        this.nameSortKey2 = nameSortKey2;
        this.etag = etag;
        this.phoneNum = phoneNum;
        this.sex = sex;
        this.type = type;
        this.modifyFlag = modifyFlag;
        this.actived = actived;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getModifyFlag() {
        return modifyFlag;
    }

    public void setModifyFlag(int modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    public int getActived() {
        return actived;
    }

    public void setActived(int actived) {
        this.actived = actived;
    }

    /**
     * Two records are the same user when their profile ids match.
     */
    @Override
    public boolean equals(Object o) {
        // Only profileId is compared. Two records with different ids and names but profileId 42
        // are therefore equal, and a HashSet keeps just one of them.
        return o == this || (o instanceof UserInfo && ((UserInfo) o).profileId == profileId);
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits onto the low ones, the same formula Long.hashCode uses; profileId
        // 5 gives 5, and profileId 1L << 32 gives 1. It depends only on profileId, which keeps it
        // consistent with equals.
        return (int) (profileId ^ (profileId >>> 32));
    }

}
