/*
 * Contract for a screen that is handed a list of member records to display, or told that loading
 * them failed.
 */
package com.alverio.company.feature.account.login.member;

import com.mivinor.module.company.model.MemberInfo;
import com.alverio.company.feature.account.base.view.AccountView;

import java.util.List;

public interface MemberSelectView extends AccountView
{
    void showMembers(List<MemberInfo> users);
    void onLoadFailed();
}
