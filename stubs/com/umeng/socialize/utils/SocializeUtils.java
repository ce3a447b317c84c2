/*
 * Stand-in for umeng share's SocializeUtils (com.umeng.socialize.utils), which no registry serves.
 */
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {

    /**
     * Shows the dialog unless it is missing or already showing.
     */
    public static void safeShowDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
