/*
 * Abstract base for the password-change screen. It gives empty bodies to six account callbacks
 * about request errors, verification codes and user-id lookup, so a subclass only has to supply
 * the password-change and logout callbacks of ModifyPwdLoginOutView. A subclass that overrides
 * none of the six gets no reaction to those events.
 */
package com.alverio.company.feature.account.password.modify;

import com.alverio.company.feature.account.base.model.ConfirmVerificationRes;
import com.alverio.company.feature.account.base.model.GetUserIdRes;
import com.alverio.company.feature.account.base.model.GetVerificationRes;
import com.alverio.company.feature.base.BaseToolbarActivity;

import nucleus.presenter.Presenter;

public abstract class ModifyPwdLoginOutActivity<P extends Presenter>
    extends BaseToolbarActivity<P> implements ModifyPwdLoginOutView {

  @Override
  public void onRequestError(Throwable e) {

  }

  @Override
  public void onVerifySuccess(ConfirmVerificationRes response) {

  }

  @Override
  public void onCodeSent(GetVerificationRes response) {

  }

  @Override
  public void onCodeFailed() {

  }

  @Override
  public void onCodeWrong() {

  }

  @Override
  public void onUserIdFound(GetUserIdRes res) {

  }
}
