package com.alverio.company.feature.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mivinor.starter.app.content.ContentViews;
import com.alverio.company.R;
import com.alverio.company.feature.base.page.PagedPresenter;
import com.alverio.company.feature.base.page.StarterSmartRecyclerViewBarFragment;
import com.alverio.company.widget.CompanyEmptyView;
import com.alverio.company.widget.CompanyLoadView;

/**
 * 带Toolbar的有上拉加载下拉刷新的列表
 */
@ContentViews(loadView = CompanyLoadView.class, emptyView = CompanyEmptyView.class)
public abstract class BaseSmartRecyclerBarFragment<D, P extends PagedPresenter> extends StarterSmartRecyclerViewBarFragment<D, P> {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int colo = getResources().getColor(R.color.text_gray_333);
        // The toolbar must hold a TextView with id android.R.id.title.
        // Any other view type fails the cast, and a missing one throws a NullPointerException on
        // the next line.
        TextView centerTextView = (TextView) getToolbar().findViewById(android.R.id.title);
        centerTextView.setTextColor(colo);
    }
}
