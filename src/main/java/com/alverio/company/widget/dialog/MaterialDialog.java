/*
 * Rebuilds its layout on each show(): the content text on white, then a right-aligned row of text
 * buttons, one per button text, with the window set to 85% of the screen width. Button i calls
 * listener i of the array that is current at the time of the tap.
 */
package com.alverio.company.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alverio.company.widget.dialog.listener.DialogButtonListener;

/**
 * A message with a row of buttons; button i calls listener i.
 */
public class MaterialDialog extends Dialog {

    /**
     * By default there is no text and there are no buttons.
     */
    private String content = "";
    private String[] buttonTexts = new String[0];
    /**
     * May be shorter than buttonTexts; a button without a listener does nothing.
     */
    private DialogButtonListener[] buttonListeners = new DialogButtonListener[0];

    public MaterialDialog(Context context) {
        super(context);
        // Asked once, before any content: show() sets the content again each time.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public MaterialDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public MaterialDialog setButtonTexts(String[] buttonTexts) {
        this.buttonTexts = buttonTexts;
        return this;
    }

    /**
     * Not chained; the array is read on each tap, so it may be set after show().
     */
    public void setButtonListeners(DialogButtonListener[] buttonListeners) {
        this.buttonListeners = buttonListeners;
    }

    @Override
    public void show() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp of padding, of which buttons use half vertically; density 3 gives 60 px and 30 px.
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView message = new TextView(context);
        message.setText(content);
        message.setTextColor(Color.parseColor("#333333"));
        message.setPadding(pad, pad, pad, pad);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        // END gravity places the buttons at the right, in array order, in left-to-right layouts.
        buttons.setGravity(Gravity.END);
        for (int i = 0; i < buttonTexts.length; i++) {
            final int index = i;
            TextView button = new TextView(context);
            button.setText(buttonTexts[i]);
            button.setTextColor(Color.parseColor("#1E88E5"));
            button.setPadding(pad, pad / 2, pad, pad / 2);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds and null checks allow more texts than listeners. Buttons never
                    // dismiss the dialog on their own; a listener has to do that.
                    if (index < buttonListeners.length && buttonListeners[index] != null) {
                        buttonListeners[index].onClick();
                    }
                }
            });
            buttons.addView(button);
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // The content is set before super.show(), and the width after it.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 85% of the screen width, so 1080 px gives 918.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
            window.setAttributes(params);
        }
    }
}
