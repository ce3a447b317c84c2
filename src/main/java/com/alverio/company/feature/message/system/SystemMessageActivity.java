/*
 * Opens a single-pane screen holding a SystemMessageFragment created with "MSG_SYSTEM"; launch
 * starts it from any Context.
 */
package com.alverio.company.feature.message.system;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alverio.company.feature.base.BaseSinglePaneActivity;

public class SystemMessageActivity extends BaseSinglePaneActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SystemMessageActivity.class));
    }

    @Override
    protected Fragment createFragment() {
        return SystemMessageFragment.newInstance("MSG_SYSTEM");
    }
}
