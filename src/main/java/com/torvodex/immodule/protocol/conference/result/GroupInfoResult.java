/*
 * Response holder that keeps groups in three separate lists, own, managed and other. Each list
 * starts empty, so the getters return a usable list until a setter replaces it, and a setter can
 * store null.
 */
package com.torvodex.immodule.protocol.conference.result;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.db.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoResult extends BaseResponse {

    private List<GroupInfo> ownGroups = new ArrayList<>();

    private List<GroupInfo> managedGroups = new ArrayList<>();

    private List<GroupInfo> otherGroups = new ArrayList<>();

    public List<GroupInfo> getOwnGroups() {
        return ownGroups;
    }

    public void setOwnGroups(List<GroupInfo> ownGroups) {
        this.ownGroups = ownGroups;
    }

    public List<GroupInfo> getManagedGroups() {
        return managedGroups;
    }

    public void setManagedGroups(List<GroupInfo> managedGroups) {
        this.managedGroups = managedGroups;
    }

    public List<GroupInfo> getOtherGroups() {
        return otherGroups;
    }

    public void setOtherGroups(List<GroupInfo> otherGroups) {
        this.otherGroups = otherGroups;
    }
}
