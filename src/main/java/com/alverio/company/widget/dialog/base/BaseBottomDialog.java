/*
 * Subclasses supply the layout id and fill in the views. The base class inflates the layout, then
 * sets the window's bottom gravity, width and height each time the fragment starts. The listeners
 * are kept in fields because the dialog they belong to may not exist yet. The show listener is
 * handed to the dialog once the dialog exists, or at once if it is set later, and the dismiss
 * listener is called from onDismiss.
 */
package com.alverio.company.widget.dialog.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog sheet along the bottom of the screen: full width, getHeightRatio() of the screen high
 * (its content's height when 0), showing getLayoutId(); initViews gets the inflated view.
 * The show and dismiss listeners may be set before or after show().
 */
public abstract class BaseBottomDialog extends DialogFragment {

    /**
     * Called after the fragment's own dismiss handling.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    private DialogInterface.OnShowListener onShowListener;

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    /**
     * Part of the screen height the sheet takes; 0 = as high as its content.
     */
    public float getHeightRatio() {
        return 0f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is made, so the dialog has no title;
        // theme 0 keeps the default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment attaches the view it returns.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses find their views here, once inflation is done.
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // the dialog exists now and is shown in onStart
        if (getDialog() != null && onShowListener != null) {
            getDialog().setOnShowListener(onShowListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog there is no window to shape.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            // Set after super.onStart(), which shows the dialog, and set again on every start.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            float ratio = getHeightRatio();
            // A ratio of 0.6 on a 1920 px screen gives 1152 px; a ratio of 0 or less wraps the
            // content.
            params.height = ratio > 0
                    ? (int) (getResources().getDisplayMetrics().heightPixels * ratio)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    public void show(FragmentManager manager) {
        // Uses the subclass's simple name as the fragment tag.
        show(manager, getClass().getSimpleName());
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.onShowListener = listener;
        if (getDialog() != null) {
            getDialog().setOnShowListener(listener);
            // If the dialog is already showing, the listener is called at once, since the show
            // event has passed; in that case the listener must not be null.
            if (getDialog().isShowing()) {
                listener.onShow(getDialog());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismiss handling runs first, then the caller's listener.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
