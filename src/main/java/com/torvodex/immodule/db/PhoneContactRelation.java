/*
 * Holds one phone number of a contact as a serializable bean, which PhoneContactRelationDao maps
 * onto the nine columns of PHONE_CONTACT_RELATION. It carries a contactId and two name sort keys,
 * which PhoneContact also has.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 通讯录联系人的号码
 */
public class PhoneContactRelation implements Serializable {

    /**
     * Fixed serialization version; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String contactId;
    private String mobile;
    private String showMobile;
    /**
     * A primitive int, so it defaults to 0 and can never be null. This matches the NOT NULL
     * RELATION column, which PhoneContactRelationDao always binds and reads without a null check.
     */
    private int relation;
    private String profileId;
    private String appName;
    private String nameSortKey1;
    private String nameSortKey2;

    public PhoneContactRelation() {
    }

    public PhoneContactRelation(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the column order that PhoneContactRelationDao.readEntity uses, with
     * relation as the fifth value.
     */
    public PhoneContactRelation(Long id, String contactId, String mobile, String showMobile, int relation, String profileId, String appName, String nameSortKey1, String nameSortKey2) {
        this.id = id;
        this.contactId = contactId;
        this.mobile = mobile;
        this.showMobile = showMobile;
        this.relation = relation;
        this.profileId = profileId;
        this.appName = appName;
        this.nameSortKey1 = nameSortKey1;
        this.nameSortKey2 = nameSortKey2;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShowMobile() {
        return showMobile;
    }

    public void setShowMobile(String showMobile) {
        this.showMobile = showMobile;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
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
