/*
 * Callbacks through which a presenter reports the phone lookup, the verification-code send and the
 * verification-code check back to a screen, plus one generic callback for failed requests.
 */
package com.alverio.company.feature.account.base.view;

import com.alverio.company.feature.account.base.model.ConfirmVerificationRes;
import com.alverio.company.feature.account.base.model.GetUserIdRes;
import com.alverio.company.feature.account.base.model.GetVerificationRes;

public interface AccountView {

    void onCodeWrong();

    void onUserIdFound(GetUserIdRes data);

    void onRequestError(Throwable maybeConnectionError);

    void onCodeSent(GetVerificationRes verifyCodeSendResult);

    void onCodeFailed();

    void onVerifySuccess(ConfirmVerificationRes data);
}
