/*
 * Pairs a GroupInfo or PersonInfo with an int count and has no logic; either reference stays null
 * until its setter is called.
 */
package com.torvodex.immodule.protocol.bean;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.immodule.db.GroupInfo;

public class ContactTarget {

    private GroupInfo groupInfo;
    private PersonInfo personInfo;

    /**
     * Starts at 0 until setCount is called.
     */
    private int count = 0;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

}
