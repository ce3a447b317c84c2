/*
 * Request body for AccountRepository.resetPassword, holding a profile id, the new password and an
 * optional old password.
 */
package com.alverio.company.feature.account.base.model;

public class ModifyPasswordReq {

    public String profileId;
    public String password;
    public String oldPassword;

    /**
     * Leaves oldPassword null, for a reset without the old password.
     */
    public ModifyPasswordReq(String profileId, String pwd) {
        this.profileId = profileId;
        this.password = pwd;
    }

    public ModifyPasswordReq(String profileId, String newPwd, String oldPwd) {
        this.profileId = profileId;
        this.password = newPwd;
        this.oldPassword = oldPwd;
    }
}
