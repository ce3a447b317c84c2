/*
 * Serializable data object for a contact's profile in the account database, registered with
 * PersonInfoDao in DaoSession. It holds a nullable row id, a numeric profileId, string profile
 * fields such as jid, name, phone numbers and address, two name sort keys, and several int fields.
 * It offers a no-argument constructor plus one that takes every field. The accessors read and
 * write the fields directly, with no validation or copying.
 */
package com.torvodex.common.xmppmodule.db.account;

import java.io.Serializable;

/**
 * 联系人资料（帐号数据库）
 */
public class PersonInfo implements Serializable {

    /**
     * Fixed so serialized copies stay readable after the class is recompiled, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, so it can be null, while the primitive profileId below is 0 when unset.
     */
    private Long id;
    private long profileId;
    private String jid;
    private String name;
    private String headIconUrl;
    private String mobile;
    private String smobile;
    private String tel;
    private String email;
    private String birthday;
    private String address;
    private String hometown;
    private String school;
    private String company;
    private String qrCode;
    /**
     * Two separate sort keys for the name, each stored as given; nothing here derives them from
     * name.
     */
    private String nameSortKey1;
    private String nameSortKey2;
    /**
     * These int fields, like profileId, are 0 when the no-argument constructor is used.
     */
    private int sex;
    private int type;
    private int improved;
    private int invalid;
    private int actived;
    private int modifyFlag;
    private int moos;
    private int onlymoos;

    /**
     * Leaves every reference field null and every primitive 0; callers fill the object through the
     * setters.
     */
    public PersonInfo() {
    }

    /**
     * Arguments follow field declaration order, so callers passing them by position must keep that
     * order, and adding a field changes this signature.
     */
    public PersonInfo(Long id, long profileId, String jid, String name, String headIconUrl, String mobile, String smobile, String tel, String email, String birthday, String address, String hometown, String school, String company, String qrCode, String nameSortKey1, String nameSortKey2, int sex, int type, int improved, int invalid, int actived, int modifyFlag, int moos, int onlymoos) {
        this.id = id;
        this.profileId = profileId;
        this.jid = jid;
        this.name = name;
        this.headIconUrl = headIconUrl;
        this.mobile = mobile;
        this.smobile = smobile;
        this.tel = tel;
        this.email = email;
        this.birthday = birthday;
        this.address = address;
        this.hometown = hometown;
        this.school = school;
        this.company = company;
        this.qrCode = qrCode;
        this.nameSortKey1 = nameSortKey1;
        this.nameSortKey2 = nameSortKey2;
        this.sex = sex;
        this.type = type;
        this.improved = improved;
        this.invalid = invalid;
        this.actived = actived;
        this.modifyFlag = modifyFlag;
        this.moos = moos;
        this.onlymoos = onlymoos;
    }

    /**
     * May return null when the id was never set.
     */
    public Long getId() {
        return id;
    }

    /**
     * Accepts null as well as a value.
     */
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

    /**
     * Stores the reference as given, with no format check.
     */
    public void setJid(String jid) {
        this.jid = jid;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmobile() {
        return smobile;
    }

    public void setSmobile(String smobile) {
        this.smobile = smobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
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

    /**
     * Returns the stored int as is; the setter enforces no range.
     */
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

    public int getImproved() {
        return improved;
    }

    public void setImproved(int improved) {
        this.improved = improved;
    }

    public int getInvalid() {
        return invalid;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public int getActived() {
        return actived;
    }

    public void setActived(int actived) {
        this.actived = actived;
    }

    public int getModifyFlag() {
        return modifyFlag;
    }

    public void setModifyFlag(int modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    public int getMoos() {
        return moos;
    }

    public void setMoos(int moos) {
        this.moos = moos;
    }

    public int getOnlymoos() {
        return onlymoos;
    }

    /**
     * Stores the value as given, like every setter here.
     */
    public void setOnlymoos(int onlymoos) {
        this.onlymoos = onlymoos;
    }


}
