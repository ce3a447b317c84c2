/*
 * Builds a vertical column on each show(): a white sheet holding an optional gray message row and
 * one centred row per item, then a separate cancel row 8 dp below it. The window is made
 * transparent, full width and bottom-aligned, so only these rows show. Item taps go to the
 * ItemClickListener, and only the cancel row dismisses the dialog. Text sizes are in sp, and
 * padding is in dp converted by the screen density.
 */
package com.alverio.company.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alverio.company.widget.dialog.listener.ItemClickListener;

/**
 * An action sheet along the bottom: a message, one row per item and a cancel button.
 */
public class ListDialog extends Dialog {

    private final String[] items;
    /**
     * Null or empty means there is no message row.
     */
    private String message;
    /**
     * Sizes in sp for the message, the item rows and the cancel row.
     */
    private float titleSize = 13f;
    private float itemSize = 15f;
    private float buttonSize = 15f;
    private ItemClickListener itemClickListener;

    /**
     * @param anchor not used: the sheet always sits at the bottom of the screen
     */
    public ListDialog(Context context, String[] items, View anchor) {
        super(context);
        // Asked once, before any content: show() sets the content again each time.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.items = items;
    }

    /**
     * The setters return this for chaining and take effect on the next show().
     */
    public ListDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ListDialog setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public ListDialog setItemSize(float itemSize) {
        this.itemSize = itemSize;
        return this;
    }

    public ListDialog setButtonSize(float buttonSize) {
        this.buttonSize = buttonSize;
        return this;
    }

    /**
     * Read at the time of each tap, so it can be set after show().
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void show() {
        setContentView(buildContent());
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Transparent, so the 8 dp gap between the sheet and the cancel row shows whatever is
            // behind the dialog.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom gravity and full width make the dialog a sheet along the foot of the screen.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    private View buildContent() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        if (message != null && message.length() > 0) {
            sheet.addView(row(message, titleSize, Color.GRAY));
        }
        for (int i = 0; i < items.length; i++) {
            // Each row's listener captures its own index.
            final int position = i;
            TextView row = row(items[i], itemSize, Color.parseColor("#333333"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // There is no AdapterView here, so parent is null, and both position and
                        // id are the item index. The dialog stays open after an item tap.
                        itemClickListener.onItemClick((AdapterView<?>) null, v, position, position);
                    }
                }
            });
            sheet.addView(row);
        }
        root.addView(sheet);
        // A fixed cancel label, sized by buttonSize.
        TextView cancel = row("取消", buttonSize, Color.parseColor("#333333"));
        cancel.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // This gap separates the cancel row from the sheet above it.
        lp.topMargin = dp(8);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, lp);
        return root;
    }

    private TextView row(String text, float sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        // Every row has centred text, 16 dp of side padding and 14 dp of vertical padding.
        view.setPadding(dp(16), dp(14), dp(16), dp(14));
        return view;
    }

    private int dp(int dp) {
        // Truncates the result: 14 dp at density 2.75 is 38.5, which gives 38 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }
}
