/*
 * A vertical LinearLayout that hosts a StarToolbar, a FrameLayout for page content and an optional
 * divider, all taken from its inflated XML children. The three references are resolved in
 * onFinishInflate, so the getters return null until inflation completes. A layout that lacks the
 * toolbar or the content frame fails there with an exception.
 */
package com.mivinor.starter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mivinor.starter.R;

/**
 * <pre>
 * desc   : 带有ActivityBar的视图
 * </pre>
 */
public class ToolbarBarHost extends LinearLayout {

    /** toolbar要作为该视图的根Toolbar */
    private StarToolbar toolbar;
    /** 视图容器 */
    private FrameLayout contentView;
    /** 分割线 */
    private View divider;

    public ToolbarBarHost(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs once per
        // construction.
        this(context, null);
    }

    public ToolbarBarHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarBarHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        toolbar = ButterKnife.findById(this,R.id.toolbar);
        if (toolbar == null) {
            throw new IllegalArgumentException("No Toolbar with the id R.id.toolbar found in the layout.");
        }

        // The cast assumes the view with this id is a FrameLayout; any other type throws
        // ClassCastException.
        contentView = (FrameLayout) findViewById(R.id.toolbarContentView);

        if (contentView == null) {
            throw new IllegalArgumentException("No FrameLayout with the id R.id.toolbarContentView found in the layout.");
        }

        // The divider is optional, and setDividerVisible does nothing when it is absent.
        divider = findViewById(R.id.toolbarDivider);
    }

    public StarToolbar getToolbar() {
        return toolbar;
    }

    public FrameLayout getContentView() {
        return contentView;
    }

    public void setDividerVisible(boolean visible) {
        if (divider != null) {
            // Uses GONE rather than INVISIBLE, so a hidden divider takes up no space.
            divider.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** 方便设置Toolbar的Title*/
    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }
}
