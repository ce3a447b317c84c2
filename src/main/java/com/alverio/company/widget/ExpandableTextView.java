/*
 * Builds a text view with a toggle label below it. setText shows the full text, then, after
 * layout, checks the line count to decide whether the toggle is needed. apply sets the line limit
 * and the label from the collapsed flag, which a tap on the toggle flips.
 */
package com.alverio.company.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text shown up to a few lines with a "展开"/"收起" toggle below when it is longer.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int MAX_COLLAPSED_LINES = 4;

    private final TextView textView;
    private final TextView toggleView;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        toggleView = new TextView(context);
        toggleView.setTextColor(0xFF1E88E5);
        toggleView.setVisibility(GONE);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap switches between the four-line limit and no limit.
                collapsed = !collapsed;
                apply();
            }
        });
    }

    public void setText(CharSequence text) {
        collapsed = true;
        // The limit is lifted first, so the line count measured below is that of the whole text.
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(text);
        // Posted because getLineCount is known only after the text has been laid out.
        textView.post(new Runnable() {
            @Override
            public void run() {
                // Text of exactly four lines shows no toggle.
                toggleView.setVisibility(textView.getLineCount() > MAX_COLLAPSED_LINES ? VISIBLE : GONE);
                apply();
            }
        });
    }

    public CharSequence getText() {
        return textView.getText();
    }

    private void apply() {
        textView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        toggleView.setText(collapsed ? "展开" : "收起");
    }
}
