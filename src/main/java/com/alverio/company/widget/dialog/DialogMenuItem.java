/*
 * Serializable holder that pairs an operation label with an int resource id; both are public
 * fields set by the constructor.
 */
package com.alverio.company.widget.dialog;

import java.io.Serializable;

public class DialogMenuItem implements Serializable {
    public String mOperName;
    public int mResId;

    public DialogMenuItem(String operName, int resId) {
        this.mOperName = operName;
        this.mResId = resId;
    }
}
