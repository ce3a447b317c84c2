/*
 * Builds its whole layout in show(): an optional centred title above a ListView of the items, on
 * white, after which the window is set to 85% of the screen width. The fluent setters only store
 * values, so they take effect on the next show(). Item taps go to the ItemClickListener that is
 * current at the time of the tap, and the dialog does not dismiss itself when an item is picked.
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
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alverio.company.widget.dialog.listener.ItemClickListener;

/**
 * A centred list to pick one item from, with an optional title.
 */
public class ItemPickerDialog extends Dialog {

    /**
     * Shown in order, one text row each.
     */
    private final String[] items;
    private String title = "";
    private boolean showTitle = true;
    /**
     * Left, top, right and bottom, in dp; all zero by default.
     */
    private int[] padding = new int[4];
    private LayoutAnimationController layoutAnimation;
    private ItemClickListener onItemClickListener;

    public ItemPickerDialog(Context context, String[] items) {
        super(context);
        // Asked once, before any content: show() sets the content again each time.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.items = items;
    }

    /**
     * The setters return this for chaining.
     */
    public ItemPickerDialog titleText(String title) {
        this.title = title;
        return this;
    }

    public ItemPickerDialog showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    /**
     * Padding of the list in dp.
     */
    public ItemPickerDialog contentPadding(int left, int top, int right, int bottom) {
        this.padding = new int[]{left, top, right, bottom};
        return this;
    }

    public ItemPickerDialog layoutAnimation(LayoutAnimationController layoutAnimation) {
        this.layoutAnimation = layoutAnimation;
        return this;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void show() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (showTitle) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
            root.addView(titleView);
        }
        ListView list = new ListView(context);
        // Converts dp to px by the screen density, truncating the result: 8 dp at density 1.5 is
        // 12 px, and 3 dp is 4 px (the .5 is dropped).
        list.setPadding((int) (padding[0] * density), (int) (padding[1] * density),
                (int) (padding[2] * density), (int) (padding[3] * density));
        // simple_list_item_1 shows each string in a single text row.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setLayoutAnimation(layoutAnimation);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener may be set before or after show(); taps made while none is set do
                // nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        // The list takes the full width and wraps its height under the title.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // The content is set before super.show() so the window shows the newly built layout.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Applied after super.show(); a screen 1080 px wide gives a dialog 918 px wide.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
            window.setAttributes(params);
        }
    }
}
