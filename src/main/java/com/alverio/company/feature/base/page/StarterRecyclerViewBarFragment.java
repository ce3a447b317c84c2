/*
 * Places a paged list inside a toolbar wrapper: onCreateView inflates the shared toolbar_content
 * layout, empties the host's content frame and inflates the subclass layout into it.
 * prepareContainer and getContentView point the base fragment at that frame and its first child
 * rather than at the root. The back button is hidden once the view is created; a back click
 * finishes the activity when one is attached, and the action click does nothing. toolbarHost is
 * cleared in onDestroyView, so getToolbar and getContentLayout work only between view creation and
 * destruction.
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
 * Paged list fragment whose content is placed inside a toolbar host.
 */
public abstract class StarterRecyclerViewBarFragment<D, P extends PagePresenter>
    extends StarterRecyclerViewFragment<D, P> implements StarToolbar.OnToolbarClickListener {

  ToolbarBarHost toolbarHost;

  @Override @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_content, container, false);
    toolbarHost = ButterKnife.findById(rootView, R.id.toolbarHost);
    FrameLayout content = toolbarHost.getContentView();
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
    if (getActivity() != null) {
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
    // Child 0 is the root of the getLayoutId() layout, because the frame was emptied before that
    // layout was inflated into it.
    return getContentLayout().getChildAt(0);
  }
}
