/*
 * Adds no members of its own; everything comes from AccountView.
 */
package com.alverio.company.feature.welcome;

import com.alverio.company.feature.account.base.view.AccountView;

public interface WelcomeView extends AccountView {
}
