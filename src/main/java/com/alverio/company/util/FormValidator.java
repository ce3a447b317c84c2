/*
 * Checks input for login and registration forms. Regex tests cover an 11-digit mobile number
 * starting with 1, landline numbers and email addresses. The validate methods run their checks in
 * a fixed order and show a toast for the first one that fails. validateLogin also checks the
 * network and shows a DialogHelper dialog when it is unavailable. FormTextWatcher reruns
 * updateButtonState after each edit to toggle the delete icons and enable the submit button only
 * while every required field has text.
 */
package com.alverio.company.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.alverio.company.R;
import com.torvodex.common.xmppmodule.NetWorkTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表单验证集合
 */
public class FormValidator {

    /**
     * 手机号验证
     */
    public static boolean isMobileNumber(String phone) {
        // "1", one character from the class, then 9 digits, so 11 characters in all.
        // For example, 13812345678 matches. The anchors make find() match the whole string. A null
        // phone throws.
        Pattern pattern = Pattern.compile("(^1[3|4|5|6|7|8|9][0-9]{9}$)");
        Matcher matcher = pattern.matcher(phone);
        return matcher.find();
    }

    /**
     * 电话号码
     *
     * @param phone
     * @return
     */
    public static boolean isPhoneNumber(String phone) {
        // The length picks the pattern. Longer than 9 characters means an area-code form: 0, then
        // two or three digits 1-9, a hyphen and 5-10 digits, as in "0755-1234567". Up to 9
        // characters means a plain number of 6-9 digits that does not start with 0, as in
        // "12345678". A short hyphenated number such as "021-12345", 9 characters, is tested
        // against the second pattern and fails. A null phone throws.
        Pattern pattern1 = Pattern.compile("^[0][1-9]{2,3}-[0-9]{5,10}$");
        Pattern pattern2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");
        boolean is = false;
        if (phone.length() > 9) {
            Matcher matcher1 = pattern1.matcher(phone);
            if (matcher1.matches()) {
                is = true;
            }
        } else {
            Matcher matcher2 = pattern2.matcher(phone);
            if (matcher2.matches()) {
                is = true;
            }
        }
        return is;
    }

    /**
     * email
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * 登录验证
     */
    public static boolean validateLogin(final Context context, String userAccount, String password) {
        // Checks run in order: empty account, empty password, phone format, network. Only the
        // first failure is reported. Both strings must be non-null, because String.isEmpty is
        // called on them.
        if (userAccount.isEmpty()) {
            ToastUtil.getInstance(context).show(context.getString(R.string.login_phone_no));
            return false;
        } else if (password.isEmpty()) {
            ToastUtil.getInstance(context).show(context.getString(R.string.login_password_no));
            return false;
        } else {
            if (!isMobileNumber(userAccount)) {
                ToastUtil.getInstance(context).show(context.getString(R.string.login_phone_wrong));
                return false;
            } else {
                // 如果网络不可用
                if (NetWorkTools.getSelfNetworkType(context) == 0) {
                    DialogHelper.showSureDialog(context, context.getString(R.string.login_fail), context.getString(R.string.login_wrong_net), context.getResources().getColor(R.color.login_forget_password), (Activity) context, new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                        }
                    });
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * 验证手机号
     */
    public static boolean validatePhone(final Context context, String phone) {
        if (CommonUtils.isEmpty(phone)) {
            ToastUtil.getInstance(context).show(context.getString(R.string.login_phone_no));
            return false;
        } else if (!isMobileNumber(phone)) {
            ToastUtil.getInstance(context).show(context.getString(R.string.login_phone_wrong));
            return false;
        }
        return true;
    }


    /**
     * 注册验证
     */
    public static boolean validateRegister(final Context context, String phone, String verificationCode, String password) {
        // Checks run in order: phone empty, phone format, code empty, password empty. The code and
        // the password are checked only for emptiness.
        if (CommonUtils.isEmpty(phone)) {
            ToastUtil.getInstance(context).show(context.getString(R.string.login_phone_no));
            return false;
        } else if (!isMobileNumber(phone)) {
            ToastUtil.getInstance(context).show(context.getString(R.string.login_phone_wrong));
            return false;
        } else if (CommonUtils.isEmpty(verificationCode)) {
            ToastUtil.getInstance(context).show(context.getString(R.string.login_verification_no));
            return false;
        } else if (CommonUtils.isEmpty(password)) {
            ToastUtil.getInstance(context).show(context.getString(R.string.login_password_no));
            return false;
        }
        return true;
    }

    // 更新按钮状态
    private static void updateButtonState(EditText etInputPhone, EditText etInputPassword, EditText etInputVerifyCode, ImageView ivDeletePhone, ImageView ivDeletePassword, ImageView ivDeleteVerifyCode, CheckBox loginCheckBox, Button nextBtn) {
        // etInputPhone, ivDeletePhone and nextBtn must be non-null. A null field and icon pair means
        // that field is not required. Each delete icon is shown only while its field has text.
        String phone = etInputPhone.getText().toString();
        // INVISIBLE, unlike GONE, keeps the icon's space, so the field keeps its width as text
        // comes and goes.
        ivDeletePhone.setVisibility(phone.length() > 0 ? View.VISIBLE : View.INVISIBLE);

        String password = "";
        String loginKey = "";
        // A password is read only when the field and its icon are both given. A password field
        // passed without its icon leaves password empty, so the check below keeps the button
        // disabled.
        if (etInputPassword != null && ivDeletePassword != null) {
            password = etInputPassword.getText().toString();
            ivDeletePassword.setVisibility(password.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (etInputVerifyCode != null && ivDeleteVerifyCode != null) {
            loginKey = etInputVerifyCode.getText().toString();
            ivDeleteVerifyCode.setVisibility(loginKey.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        // Enabling rule: the phone has text, the password has text if its field exists, the verify
        // code has text if its field and icon exist, and the checkbox is checked if it exists. The
        // checkbox is consulted only in the verify-code branch. For example, a phone-and-password
        // form with a checkbox but no verify-code field enables the button even while the box is
        // unchecked.
        if (phone.length() > 0 && (etInputPassword == null || password.length() > 0)) {
            if (etInputVerifyCode != null && ivDeleteVerifyCode != null) {
                if (loginKey.length() > 0) {

                    if (loginCheckBox != null) {
                        if (loginCheckBox.isChecked()) {
                            nextBtn.setEnabled(true);
                        } else {
                            nextBtn.setEnabled(false);
                        }
                    } else {
                        nextBtn.setEnabled(true);
                    }
                } else {
                    nextBtn.setEnabled(false);
                }
            } else {
                nextBtn.setEnabled(true);
            }
        } else {
            nextBtn.setEnabled(false);
        }
    }

    /**
     * 表单校验
     */
    public static class FormTextWatcher implements TextWatcher {

        /**
         * Every view is held for the watcher's lifetime. afterTextChanged ignores which field
         * changed, so one instance can watch every field and each edit re-evaluates the whole
         * form.
         */
        private EditText etInputPhone;
        private EditText etInputPassword;
        private EditText etInputVerifyCode;
        private ImageView ivDeletePhone;
        private ImageView ivDeletePassword;
        private ImageView ivDeleteVerifyCode;
        private CheckBox loginCheckBox;
        private Button nextBtn;

        /**
         * @param etInputPhone          输入框1
         * @param etInputPassword   输入框2
         * @param etInputVerifyCode 输入框3
         * @param ivDeletePhone     删除按钮
         * @param ivDeletePassword  删除按钮
         * @param ivDeleteVerifyCode 删除按钮
         * @param loginCheckBox
         * @param loginBt
         */
        public FormTextWatcher(EditText etInputPhone, EditText etInputPassword, EditText etInputVerifyCode, ImageView ivDeletePhone, ImageView ivDeletePassword, ImageView ivDeleteVerifyCode, CheckBox loginCheckBox, Button loginBt) {
            this.etInputPhone = etInputPhone;
            this.etInputPassword = etInputPassword;
            this.etInputVerifyCode = etInputVerifyCode;
            this.ivDeletePhone = ivDeletePhone;
            this.ivDeletePassword = ivDeletePassword;
            this.ivDeleteVerifyCode = ivDeleteVerifyCode;
            this.loginCheckBox = loginCheckBox;
            this.nextBtn = loginBt;
        }

        /**
         * Nothing is done before the change; the state is recomputed in afterTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Nothing is done during the change; the form is read only once the edit has been applied.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes the icons and the button from the current contents of all fields; the
            // edited text s is not used.
            updateButtonState(etInputPhone, etInputPassword, etInputVerifyCode, ivDeletePhone, ivDeletePassword, ivDeleteVerifyCode, loginCheckBox, nextBtn);
        }

    }
}
