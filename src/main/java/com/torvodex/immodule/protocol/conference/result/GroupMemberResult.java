/*
 * Response holder that keeps group members in three separate lists, own, managed and other. Each
 * list starts empty, so the getters return a usable list until a setter replaces it, and a setter
 * can store null.
 */
package com.torvodex.immodule.protocol.conference.result;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.db.GroupMember;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberResult extends BaseResponse {

    private List<GroupMember> ownMembers = new ArrayList<>();

    private List<GroupMember> managedMembers = new ArrayList<>();

    private List<GroupMember> otherMembers = new ArrayList<>();

    public List<GroupMember> getOwnMembers() {
        return ownMembers;
    }

    public void setOwnMembers(List<GroupMember> ownMembers) {
        this.ownMembers = ownMembers;
    }

    public List<GroupMember> getManagedMembers() {
        return managedMembers;
    }

    public void setManagedMembers(List<GroupMember> managedMembers) {
        this.managedMembers = managedMembers;
    }

    public List<GroupMember> getOtherMembers() {
        return otherMembers;
    }

    public void setOtherMembers(List<GroupMember> otherMembers) {
        this.otherMembers = otherMembers;
    }
}
