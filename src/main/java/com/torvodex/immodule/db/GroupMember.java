/*
 * Plain serializable record of one group member row: a nullable database key and five text values
 * that GroupMemberDao maps to the GROUP_MEMBER table. Any field may stay null, and the DAO stores
 * a null as a NULL column and reads it back as null.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 群成员
 */
public class GroupMember implements Serializable {

    /**
     * Fixed stream version, so serialized instances keep loading while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; the DAO then writes the row id that SQLite assigned back
     * here.
     */
    private Long id;
    private String groupJid;
    private String memberJid;
    private String groupMembJid;
    private String affiliation;
    private String nickName;

    public GroupMember() {
    }

    public GroupMember(Long id) {
        this.id = id;
    }

    /**
     * Full constructor in table column order, which the DAO's readEntity uses when it builds an
     * entity from a cursor row.
     */
    public GroupMember(Long id, String groupJid, String memberJid, String groupMembJid, String affiliation, String nickName) {
        this.id = id;
        this.groupJid = groupJid;
        this.memberJid = memberJid;
        this.groupMembJid = groupMembJid;
        this.affiliation = affiliation;
        this.nickName = nickName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupJid() {
        return groupJid;
    }

    public void setGroupJid(String groupJid) {
        this.groupJid = groupJid;
    }

    public String getMemberJid() {
        return memberJid;
    }

    public void setMemberJid(String memberJid) {
        this.memberJid = memberJid;
    }

    public String getGroupMembJid() {
        return groupMembJid;
    }

    public void setGroupMembJid(String groupMembJid) {
        this.groupMembJid = groupMembJid;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
