/*
 * Holds the result of a user-info query, which the parser fills as three lists of UserInfo: added,
 * changed and removed entries, plus a free-form status string.
 */
package com.torvodex.common.xmppmodule.protocol.profile.response;

import com.torvodex.common.xmppmodule.db.account.UserInfo;
import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;

import java.util.List;

public class UserInfoResponse extends BaseResponse {

    /**
     * Holds users flagged as added, and every row of a fully successful item.
     */
    private List<UserInfo> newUserInfos;
    /**
     * Holds users whose modify flag is 0.
     */
    private List<UserInfo> modifyUserInfos;
    /**
     * Holds users with any other modify flag.
     */
    private List<UserInfo> delUserInfos;

    private String userInfoStatus;

    public List<UserInfo> getNewUserInfos() {
        return newUserInfos;
    }

    public void setNewUserInfos(List<UserInfo> newUserInfos) {
        this.newUserInfos = newUserInfos;
    }

    public List<UserInfo> getModifyUserInfos() {
        return modifyUserInfos;
    }

    public void setModifyUserInfos(List<UserInfo> modifyUserInfos) {
        this.modifyUserInfos = modifyUserInfos;
    }

    public List<UserInfo> getDelUserInfos() {
        return delUserInfos;
    }

    public void setDelUserInfos(List<UserInfo> delUserInfos) {
        this.delUserInfos = delUserInfos;
    }

    public String getUserInfoStatus() {
        return userInfoStatus;
    }

    public void setUserInfoStatus(String userInfoStatus) {
        this.userInfoStatus = userInfoStatus;
    }

    /**
     * Prints each whole list through UserInfo's own toString, so the output can be large.
     */
    @Override
    public String toString() {
        return "UserInfoResponse{" +
                "newUserInfos=" + newUserInfos +
                ", modifyUserInfos=" + modifyUserInfos +
                ", delUserInfos=" + delUserInfos +
                ", userInfoStatus='" + userInfoStatus + '\'' +
                '}';
    }
}
