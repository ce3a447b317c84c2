/*
 * Holds one phone-book contact as a serializable bean whose seven persisted fields, id through
 * flag, are written and read column for column by PhoneContactDao. A list of PhoneContactRelation
 * objects is attached only in memory.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 手机通讯录联系人
 */
public class PhoneContact implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String contactId;
    private String name;
    private String nameSortKey1;
    private String nameSortKey2;
    private String date;
    private String flag;
    /**
     * Marked transient, so Java serialization skips it and a deserialized contact has this list as
     * null. PhoneContactDao neither binds nor reads it, so it also stays null after a load until
     * some caller sets it.
     */
    private transient java.util.List<PhoneContactRelation> phoneContactRelations;

    public PhoneContact() {
    }

    public PhoneContact(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order that PhoneContactDao.readEntity uses, from id first
     * to flag last.
     */
    public PhoneContact(Long id, String contactId, String name, String nameSortKey1, String nameSortKey2, String date, String flag) {
        this.id = id;
        this.contactId = contactId;
        this.name = name;
        this.nameSortKey1 = nameSortKey1;
        this.nameSortKey2 = nameSortKey2;
        this.date = date;
        this.flag = flag;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public java.util.List<PhoneContactRelation> getPhoneContactRelations() {
        return phoneContactRelations;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show through
     * the getter.
     */
    public void setPhoneContactRelations(java.util.List<PhoneContactRelation> phoneContactRelations) {
        this.phoneContactRelations = phoneContactRelations;
    }
}
