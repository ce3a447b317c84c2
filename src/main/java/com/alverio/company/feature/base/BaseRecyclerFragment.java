package com.alverio.company.feature.base;

import com.mivinor.starter.app.content.ContentViews;
import com.alverio.company.feature.base.page.PagePresenter;
import com.alverio.company.feature.base.page.StarterRecyclerViewFragment;
import com.alverio.company.widget.CompanyEmptyView;
import com.alverio.company.widget.CompanyLoadView;

/**
 * A custom implementation of RecyclerView Fragment for paged interspersed items.
 */
@ContentViews(loadView = CompanyLoadView.class, emptyView = CompanyEmptyView.class)
public abstract class BaseRecyclerFragment<D, P extends PagePresenter> extends StarterRecyclerViewFragment<D, P> {

}
