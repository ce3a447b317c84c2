/*
 * Account-security screen whose only action opens the password-change screen. The layout is
 * inflated in onCreate, and the toolbar is set up in onPostCreate.
 */
package com.alverio.company.feature.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.alverio.company.R;
import com.alverio.company.feature.account.password.modify.ModifyPwdActivity;
import com.alverio.company.feature.base.BaseToolbarActivity;

public class AccountSecurityActivity extends BaseToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_account_security);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupToolbar();
    }

    @OnClick(R.id.tv_modify_pwd)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_modify_pwd:
                ModifyPwdActivity.start(appContext);
                break;
        }
    }

    private void setupToolbar() {
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle("账号安全");
    }

    /**
     * Starts the screen from any Context. A non-activity context may need FLAG_ACTIVITY_NEW_TASK,
     * which is not added here.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AccountSecurityActivity.class);
        context.startActivity(intent);
    }
}
