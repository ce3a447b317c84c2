/*
 * Callbacks the bind-mobile presenter drives: an error state, the member list after login, and
 * hiding loading.
 */
package com.alverio.company.feature.account.bind;

import com.mivinor.module.company.model.MemberInfo;
import com.alverio.company.feature.account.base.view.AccountView;

import java.util.List;

public interface BindMobileView extends AccountView {
    void showError();

    void showMemberList(List<MemberInfo> memberInfos);

    void hideLoading();

}
