/*
 * Shows its children over a dimmed background and hides them again. open and close switch the open
 * flag, the mask colour, clickability and child visibility together. A tap on the view itself
 * calls close, which notifies the listener only when the panel was open.
 */
package com.alverio.company.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A drop-down panel over the list: open() shows its content over a dimmed background, close() (or a
 * tap on the dimmed part) hides it again and tells the listener.
 */
public class DropDownMenuView extends FrameLayout {

    private static final int MASK_COLOR = 0x88888888;

    private boolean open;
    private DropDownListener listener;

    public DropDownMenuView(Context context) {
        this(context, null);
    }

    public DropDownMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // setOnClickListener makes the view clickable, so this turns it back off; while closed,
        // the empty panel takes no taps.
        setClickable(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout stay hidden until open is called.
        showContent(false);
    }

    public void open() {
        open = true;
        setBackgroundColor(MASK_COLOR);
        setClickable(true);
        showContent(true);
    }

    public void close() {
        boolean wasOpen = open;
        open = false;
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(false);
        showContent(false);
        // Because of the wasOpen check, a second close, or a close before any open, does not call
        // onClosed.
        if (wasOpen && listener != null) {
            listener.onClosed();
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void setListener(DropDownListener listener) {
        this.listener = listener;
    }

    private void showContent(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? VISIBLE : GONE);
        }
    }

    public interface DropDownListener {
        void onClosed();
    }
}
