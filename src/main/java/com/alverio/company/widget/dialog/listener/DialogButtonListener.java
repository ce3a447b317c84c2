/*
 * Callback for one MaterialDialog button, called with no arguments when the button is tapped.
 */
package com.alverio.company.widget.dialog.listener;

public interface DialogButtonListener {
    void onClick();
}
