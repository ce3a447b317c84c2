/*
 * Places a smart-refresh paged list inside a toolbar wrapper. onCreateView inflates
 * toolbar_content, empties the host's content frame and inflates getLayoutId() into it, returning
 * the wrapper as the root. prepareContainer and getContentView direct the base fragment to that
 * frame and its first child. On view creation the back button is hidden and this fragment becomes
 * the toolbar's click listener; back finishes an attached activity, and the action click is
 * ignored. toolbarHost is nulled in onDestroyView, so the toolbar and content getters are usable
 * only while the view exists.
 */
package com.alverio.company.feature.base.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.mivinor.starter.widget.StarToolbar;
import com.mivinor.starter.widget.ToolbarBarHost;
import com.alverio.company.R;

/**
 * Smart-refresh paged list fragment whose content is placed inside a toolbar host.
 */
public abstract class StarterSmartRecyclerViewBarFragment<D, P extends PagedPresenter>
    extends StarterSmartRecyclerViewFragment<D, P> implements StarToolbar.OnToolbarClickListener {

  ToolbarBarHost toolbarHost;

  @Override @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_content, container, false);
    toolbarHost = ButterKnife.findById(rootView, R.id.toolbarHost);
    FrameLayout content = toolbarHost.getContentView();
    // The frame is emptied first so the subclass layout ends up as child 0, which getContentView
    // relies on.
    content.removeAllViews();
    inflater.inflate(getLayoutId(), content, true);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getToolbar().setBackButtonVisible(false);
    getToolbar().setOnToolbarClickListener(this);
  }

  public StarToolbar getToolbar(){
    return  toolbarHost.getToolbar();
  }

  public FrameLayout getContentLayout(){
    return  toolbarHost.getContentView();
  }

  @Override public void onActionButtonClick(View v) {

  }

  @Override public void onBackButtonClick(View v) {
     if (getActivity()!=null){
    getActivity().finish();
     }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    toolbarHost = null;
  }

  @Override public ViewGroup prepareContainer(ViewGroup container) {
    return getContentLayout();
  }

  @Override public View getContentView() {
    // Returns the root of the subclass layout, not the SmartRefreshLayout the base class would
    // otherwise return.
    return getContentLayout().getChildAt(0);
  }
}
