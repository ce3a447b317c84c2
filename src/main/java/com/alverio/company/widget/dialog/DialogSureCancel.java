/*
 * Confirm/cancel dialog with a title and a message. onCreate inflates the layout, fills both texts
 * and wires the buttons: cancel only dismisses, while confirm first calls the optional
 * OnSureClickListener and then dismisses. The button and divider fields are assigned only in
 * onCreate. showSureOnly, setButtonTexts and setButtonTextColors therefore work only after the
 * dialog has been created, for example after show().
 */
package com.alverio.company.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alverio.company.R;

/**
 * 弹框点击确定，取消的Dialog
 */

public class DialogSureCancel extends Dialog {
    private Context context;
    private String message;
    private String title;

    private View dividerView;
    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * Read only when confirm is tapped, so it can be set before or after show().
     */
    private OnSureClickListener sureListener;

    public DialogSureCancel(@NonNull Context context) {
        super(context, R.style.qh_dialog_Theme);
        this.context = context;
    }

    public DialogSureCancel(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Only this constructor sets title and message. With the other constructors both stay null
     * when onCreate fills the text views.
     */
    public DialogSureCancel(@NonNull Context context, String title, String content) {
        super(context, R.style.qh_dialog_Theme);
        this.context = context;
        this.title = title;
        this.message = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sure_cancel, null);
        setContentView(view);

        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);

        tv_title.setText(title);
        tv_content.setText(message);
        dividerView = view.findViewById(R.id.view_line);

        cancelButton = view.findViewById(R.id.tv_unbind_quit_callback);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton = view.findViewById(R.id.tv_unbind_sure_callback);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the dialog still closes.
                if (sureListener != null) {
                    sureListener.onSureClick(v);
                }
                dismiss();
            }
        });

    }

    public void setSureListener(OnSureClickListener sureListener) {
        this.sureListener = sureListener;
    }


    /**
     * 只展示一个确定的按钮
     */
    public void showSureOnly(String button) {
        // Hides cancel and the divider and relabels confirm; nothing in this class shows them
        // again.
        confirmButton.setText(button);
        cancelButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    public void setButtonTexts(String confirm, String cancel) {
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
    }

    /**
     * Both arguments are colour ints as taken by TextView.setTextColor, not resource ids.
     */
    public void setButtonTextColors(int confirm, int cancel) {
        confirmButton.setTextColor(confirm);
        cancelButton.setTextColor(cancel);
    }

    public interface OnSureClickListener {
        void onSureClick(View view);
    }
}
