package com.alverio.company.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivinor.module.company.model.MemberInfo;

/**
 * Saves and restores the login session for the base activities: the signed-in member goes into
 * the activity's saved state, and when the process was killed and the activity is recreated, the
 * member is put back into {@link AccountSession}.
 */
public class LoginSessionHelper {

    private static final String KEY_MEMBER = "login_session_member";

    private Activity activity;

    /**
     * @param savedInstanceState null on a fresh start: nothing to restore then
     */
    public void restoreSession(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        if (savedInstanceState == null) {
            return;
        }
        String json = savedInstanceState.getString(KEY_MEMBER);
        // a session still alive in this process wins over the saved copy
        if (json != null && TextUtils.isEmpty(AccountSession.getInstance().getMemberInfo().getProfileId())) {
            AccountSession.getInstance().setMemberInfo(new Gson().fromJson(json, MemberInfo.class));
        }
    }

    public void saveState(Bundle outState) {
        MemberInfo member = AccountSession.getInstance().getMemberInfo();
        if (!TextUtils.isEmpty(member.getProfileId())) {
            outState.putString(KEY_MEMBER, new Gson().toJson(member));
        }
    }

    public void release() {
        activity = null;
    }
}
