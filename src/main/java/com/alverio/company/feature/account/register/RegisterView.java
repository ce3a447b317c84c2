package com.alverio.company.feature.account.register;

import com.alverio.company.feature.account.base.model.RegisterRes;
import com.alverio.company.feature.account.base.view.AccountView;

/**
 * 注册View
 *
 */
public interface RegisterView extends AccountView {
    /**
     * 注册成功
     *
     * @param registerRes res
     */
    void onRegisterSuccess(RegisterRes registerRes);

    /**
     * 注册失败
     */
    void onRegisterError();
}
