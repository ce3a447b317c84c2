/*
 * Carries a default-avatar result on top of BaseResponse: an int avatar type and a list of avatar
 * strings, which stays null until setAvatars is called.
 */
package com.torvodex.common.xmppmodule.protocol.externsion.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;

import java.util.List;

/**
 * 默认头像：头像类型和头像地址
 */
public class AvatarResponse extends BaseResponse {

    private int avatarType;

    private List<String> avatars;

    public int getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(int avatarType) {
        this.avatarType = avatarType;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }
}
