/*
 * List fragment with a toolbar and pull-to-refresh, using the company load and empty views and a
 * PagePresenter. Its only extra step colors the toolbar title gray once the view exists.
 */
package com.alverio.company.feature.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mivinor.starter.app.content.ContentViews;
import com.alverio.company.R;
import com.alverio.company.feature.base.page.PagePresenter;
import com.alverio.company.feature.base.page.StarterRecyclerViewBarFragment;
import com.alverio.company.widget.CompanyEmptyView;
import com.alverio.company.widget.CompanyLoadView;

/**
 * 带Toolbar的有下拉刷新的列表
 */
@ContentViews(loadView = CompanyLoadView.class, emptyView = CompanyEmptyView.class)
public abstract class BaseRecyclerBarFragment<D, P extends PagePresenter> extends StarterRecyclerViewBarFragment<D, P> {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The title lookup must come after super.onViewCreated so the toolbar is already
        // available.
        super.onViewCreated(view, savedInstanceState);
        // Reads the shared gray text color resource, the same color the other base toolbars use.
        int colo = getResources().getColor(R.color.text_gray_333);
        // The toolbar is searched for the title. It must contain a
        // TextView with id android.R.id.title, or setTextColor throws a NullPointerException.
        TextView centerTextView = (TextView) getToolbar().findViewById(android.R.id.title);
        centerTextView.setTextColor(colo);
    }
}
