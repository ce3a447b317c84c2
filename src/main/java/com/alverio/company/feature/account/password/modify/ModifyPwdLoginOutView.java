/*
 * Password-change view contract, extended with the outcome of the logout that follows.
 */
package com.alverio.company.feature.account.password.modify;

public interface ModifyPwdLoginOutView extends ModifyPwdView {
  void navigateToLogin();

  void onLogoutFailed();
}
