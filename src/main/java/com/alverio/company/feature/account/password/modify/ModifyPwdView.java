/*
 * Contract, on top of AccountView, for a password-change result: the response on success, nothing
 * on failure.
 */
package com.alverio.company.feature.account.password.modify;

import com.alverio.company.feature.account.base.model.ModifyPasswordRes;
import com.alverio.company.feature.account.base.view.AccountView;

public interface ModifyPwdView extends AccountView {
  void onModifyPasswordSuccess(ModifyPasswordRes response);

  void onModifyPasswordFailed();
}
