/*
 * Activity base whose content lives inside a ToolbarBarHost. Each setContentView triggers
 * onContentChanged, which finds the host by R.id.toolbarHost, makes its toolbar the support action
 * bar and routes its back and action clicks. getToolbar() and getContentView() first install
 * getContentLayoutId() if no host has been found, so inflateContent works even without an explicit
 * setContentView.
 */
package com.mivinor.starter.app;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.mivinor.starter.R;
import com.mivinor.starter.widget.StarToolbar;
import com.mivinor.starter.widget.ToolbarBarHost;

import nucleus.presenter.Presenter;

public abstract class StarterToolbarActivity<P extends Presenter> extends StarterActivity<P>
        implements StarToolbar.OnToolbarClickListener {

    ToolbarBarHost toolbarHost;

    @Override
    public void setTitle(int titleId) {
        setTitle(getText(titleId));
    }

    /**
     * Clears the platform title and shows the text in the toolbar host instead. This requires
     * toolbarHost, which is only set once a content view is in place.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(null);
        toolbarHost.setTitle(title);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initToolbar();
    }

    public void initToolbar() {
        toolbarHost = ButterKnife.findById(this, R.id.toolbarHost);

        setSupportActionBar(getToolbar());

        getToolbar().setOnToolbarClickListener(this);
        setTitle(null);
    }

    public void inflateContent(int layoutId) {
        final FrameLayout contentView = getContentView();
        contentView.removeAllViews();
        LayoutInflater.from(this).inflate(layoutId, contentView);
    }

    public StarToolbar getToolbar() {
        ensureContentView();
        return toolbarHost.getToolbar();
    }

    public void setToolbarVisible(boolean visible) {
        toolbarHost.setDividerVisible(visible);
    }

    public FrameLayout getContentView() {
        ensureContentView();
        return toolbarHost.getContentView();
    }

    /**
     * Call {@link #onContentChanged} if needed.
     */
    private void ensureContentView() {
        // setContentView leads to onContentChanged and initToolbar, which set toolbarHost before
        // this returns.
        if (!isToolbarReady()) {
            setContentView(getContentLayoutId());
        }
    }

    protected int getContentLayoutId() {
        return R.layout.toolbar_content;
    }

    private boolean isToolbarReady() {
        return toolbarHost != null;
    }

    @Override
    public void onBackButtonClick(View v) {
        onBackPressed();
    }

    @Override
    public void onActionButtonClick(View v) {
        onSupportNavigateUp();
    }

}
