/*
 * Fragment base that wraps the subclass layout in the shared toolbar_content layout. onCreateView
 * inflates that wrapper, finds the ToolbarBarHost, and inflates getLayoutId() into the host's
 * content frame. The toolbar accessors work only between onCreateView and onDestroyView, because
 * onDestroyView clears the host reference.
 */
package com.mivinor.starter.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.mivinor.starter.R;
import com.mivinor.starter.widget.StarToolbar;
import com.mivinor.starter.widget.ToolbarBarHost;

import nucleus.presenter.Presenter;

public abstract class StarterToolbarFragment<P extends Presenter>
        extends StarterFragment<P>
        implements StarToolbar.OnToolbarClickListener {

    ToolbarBarHost toolbarHost;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.toolbar_content, container, false);

        toolbarHost = ButterKnife.findById(root, R.id.toolbarHost);
        final FrameLayout contentView = toolbarHost.getContentView();
        contentView.removeAllViews();
        // Attached here, unlike in StarterFragment, because this frame sits inside the returned
        // root rather than in the fragment container. The base onViewCreated then binds
        // ButterKnife to that root, so the subclass's views are still found.
        inflater.inflate(getLayoutId(), contentView, true);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The back button is hidden by default. Both click callbacks below are empty, so a
        // subclass overrides only the ones it needs.
        getToolbar().setBackButtonVisible(false);
        getToolbar().setOnToolbarClickListener(this);
    }

    public StarToolbar getToolbar() {
        return toolbarHost.getToolbar();
    }

    public FrameLayout getContentView() {
        return toolbarHost.getContentView();
    }

    public void setToolbarVisible(boolean visible) {
        toolbarHost.setDividerVisible(visible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        toolbarHost = null;
    }

    @Override
    public void onBackButtonClick(View v) {
    }

    @Override
    public void onActionButtonClick(View v) {
    }

}
