/*
 * Smart-refresh list fragment whose layout sits inside a toolbar host. toolbar_content is
 * inflated, and the subclass layout is placed in the host's content frame. The frame serves as the
 * container, and its first child as the content view. Toolbar clicks are delivered back to this
 * fragment.
 */
package com.mivinor.starter.app.content.page;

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

public abstract class StarterSmartRecyclerViewBarFragment<D, P extends SmartPagePresenter> extends StarterSmartRecyclerViewFragment<D, P> implements StarToolbar.OnToolbarClickListener {
    ToolbarBarHost toolbarHost;

    /**
     * The host comes from an inflater built on getContext, and the subclass layout from the given
     * inflater. Clearing the frame first makes the subclass layout child 0, which getContentView
     * depends on.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater contextInflater = LayoutInflater.from(getContext());
        View view = contextInflater.inflate(R.layout.toolbar_content, container, false);
        toolbarHost = ButterKnife.findById(view, R.id.toolbarHost);
        FrameLayout contentView = toolbarHost.getContentView();
        contentView.removeAllViews();
        inflater.inflate(getLayoutId(), contentView, true);
        return view;
    }

    /**
     * super runs first so the parent locates its refresh layout and recycler view inside the host.
     * Only then is the toolbar wired, with its back button hidden.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolbar().setBackButtonVisible(false);
        getToolbar().setOnToolbarClickListener(this);
    }

    public StarToolbar getToolbar() {
        return toolbarHost.getToolbar();
    }

    public FrameLayout getContentContainer() {
        return toolbarHost.getContentView();
    }

    /**
     * Finishes the hosting activity when there is one.
     */
    @Override
    public void onBackButtonClick(View backButton) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * toolbarHost is dropped after super. getToolbar and getContentContainer then throw a
     * NullPointerException until a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        toolbarHost = null;
    }

    @Override
    public ViewGroup prepareContainer(ViewGroup container) {
        return getContentContainer();
    }

    @Override
    public View getContentView() {
        return getContentContainer().getChildAt(0);
    }

    @Override
    public void onActionButtonClick(View actionButton) {

    }
}
