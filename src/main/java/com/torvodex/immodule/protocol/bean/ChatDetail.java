/*
 * Mutable holder for one chat row's data: a PersonInfo, GroupInfo or PhoneContact for the other
 * party, a ChatMsg with a separate content string, and two ints. It has no logic, so whichever
 * caller fills it decides which of the three party fields are set, and the rest stay null.
 */
package com.torvodex.immodule.protocol.bean;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.db.GroupInfo;
import com.torvodex.immodule.db.PhoneContact;

public class ChatDetail {
    private PersonInfo personInfo;
    private GroupInfo groupInfo;
    private PhoneContact phoneContact;

    private ChatMsg chatMsg;
    private String content;


    /**
     * Starts at 0, so a ChatDetail whose count is never set reports zero.
     */
    private int count = 0;

    /**
     * Also 0 until set; since 0 can be a real value, an unset position can't be told from position
     * 0.
     */
    private int position;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ChatMsg getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(ChatMsg chatMsg) {
        this.chatMsg = chatMsg;
    }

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

    public PhoneContact getPhoneContact() {
        return phoneContact;
    }

    public void setPhoneContact(PhoneContact phoneContact) {
        this.phoneContact = phoneContact;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
