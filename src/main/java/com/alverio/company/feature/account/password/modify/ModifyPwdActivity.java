/*
 * Lets the user of the current AccountSession change their password by typing the old password, a
 * new one and a confirmation. The activity is the one TextWatcher for all three inputs: each edit
 * refreshes the three string fields, and the modify button is enabled only while every input has
 * at least six characters. A tap on the button checks that the two new entries match, then sends a
 * request through the presenter. On success it calls the presenter's logout, and navigateToLogin
 * or onLogoutFailed ends the sequence. One loading indicator stays up across that whole chain.
 */
package com.alverio.company.feature.account.password.modify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivinor.starter.ui.ActivityStackManager;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.account.base.model.ModifyPasswordReq;
import com.alverio.company.feature.account.base.model.ModifyPasswordRes;
import com.alverio.company.feature.account.login.LoginActivity;
import com.alverio.company.feature.account.login.LoginWithPwdActivity;
import com.alverio.company.feature.account.password.forget.ForgetPasswordPresenter;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.ToastUtil;
import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;

import nucleus.factory.RequiresPresenter;

/**
 * 修改密码
 */

@RequiresPresenter(ForgetPasswordPresenter.class)
public class ModifyPwdActivity extends ModifyPwdLoginOutActivity<ForgetPasswordPresenter> implements TextWatcher {

    @BindView(R.id.ed_old_pwd)
    EditText mEtOldPwd;
    @BindView(R.id.ed_new_pwd)
    EditText mEtNewPwd;
    @BindView(R.id.ed_new_pwd_confirm)
    EditText mEtNewPwdConfirm;

    @BindView(R.id.iv_old_clear)
    ImageView mIvOldClear;
    @BindView(R.id.iv_new_clear)
    ImageView mIvNewClear;
    @BindView(R.id.iv_new_confirm_clear)
    ImageView mIvNewConfirmClear;

    @BindView(R.id.btn_modify)
    Button mBtnModify;

    /**
     * Refreshed from all three inputs whenever any one of them changes, and read by the modify
     * click.
     */
    private String oldPwd;
    private String newPwd;
    private String confirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_modify_pwd);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        isToolbarReady();
        ensureContentView();
    }

    /**
     * One watcher serves all three inputs, so onTextChanged re-reads every field rather than
     * relying on the CharSequence it is given.
     */
    private void ensureContentView() {
        mEtOldPwd.addTextChangedListener(this);
        mEtNewPwd.addTextChangedListener(this);
        mEtNewPwdConfirm.addTextChangedListener(this);
    }

    @OnClick({R.id.btn_modify, R.id.iv_old_clear, R.id.iv_new_clear, R.id.iv_new_confirm_clear})
    public void onClicks(View view) {

        switch (view.getId()) {
            case R.id.iv_old_clear:
                mEtOldPwd.setText(null);
                break;
            case R.id.iv_new_clear:
                mEtNewPwd.setText(null);
                break;
            case R.id.iv_new_confirm_clear:
                mEtNewPwdConfirm.setText(null);
                break;
            case R.id.btn_modify:

                // Exact, case-sensitive comparison: "abc123" against "ABC123" fails, which only
                // shows the mismatch toast and sends nothing. The request takes the profile id,
                // then the new password, then the old one, in that order.
                if (newPwd.equals(confirmPwd)) {
                    ModifyPasswordReq req = new ModifyPasswordReq
                            (AccountSession.getInstance().getMemberInfo().getProfileId(), newPwd, oldPwd);

                    getPresenter().requestModifyPassword(appContext, req);
                    // Not dismissed on success; navigateToLogin, onModifyPasswordFailed or
                    // onLogoutFailed dismisses it.
                    LoadingUtil.getInstance(appContext).show();
                } else {
                    ToastUtil.getInstance(appContext).show("两次密码不一致");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onModifyPasswordSuccess(ModifyPasswordRes res) {
        ToastUtil.getInstance(appContext).show("修改成功");
        getPresenter().logout();
    }

    @Override
    public void onModifyPasswordFailed() {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("修改失败,请核对您的原密码");
    }

    /**
     * Prefills the login screen with the phone of the most recently stored account when there is
     * one, and otherwise opens it empty. LoginActivity is started before finishOthersExcept is
     * called with it as the class to keep.
     */
    @Override
    public void navigateToLogin() {
        LoadingUtil.getInstance(appContext).dismiss();
        AccountInfo accountDetail = AccountInfoDaoImpl.getInstance(appContext).getRecentAccount();
        if (accountDetail != null) {
            String phoneNumber = accountDetail.getPhone();
            LoginActivity.startWithAccount(appContext, phoneNumber);
        } else {
            LoginActivity.start(appContext);
        }
        ActivityStackManager.finishOthersExcept(LoginActivity.class);
    }


    @Override
    public void onLogoutFailed() {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("退出失败");
    }

    private void isToolbarReady() {
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle("修改密码");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyPwdActivity.class));
    }


    /**
     * Required by TextWatcher; onTextChanged does all the work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Hides each clear icon while its input is empty. The button needs all three lengths at six or
     * more: old "abc123" (6), new "abcdef" (6) and confirm "abcde" (5) leave it disabled, and one
     * more character in the confirmation enables it. Whether the two new entries match is checked
     * only on click.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        oldPwd = mEtOldPwd.getText().toString();
        newPwd = mEtNewPwd.getText().toString();
        confirmPwd = mEtNewPwdConfirm.getText().toString();

        mIvOldClear.setVisibility(TextUtils.isEmpty(oldPwd) ? View.GONE : View.VISIBLE);
        mIvNewClear.setVisibility(TextUtils.isEmpty(newPwd) ? View.GONE : View.VISIBLE);
        mIvNewConfirmClear.setVisibility(TextUtils.isEmpty(confirmPwd) ? View.GONE : View.VISIBLE);

        if (oldPwd.length() >= 6 && newPwd.length() >= 6 && confirmPwd.length() >= 6) {
            mBtnModify.setEnabled(true);
        } else {
            mBtnModify.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
