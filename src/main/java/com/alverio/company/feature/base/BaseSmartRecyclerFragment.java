package com.alverio.company.feature.base;

import com.mivinor.starter.app.content.ContentViews;
import com.alverio.company.feature.base.page.PagedPresenter;
import com.alverio.company.feature.base.page.StarterSmartRecyclerViewFragment;
import com.alverio.company.widget.CompanyEmptyView;
import com.alverio.company.widget.CompanyLoadView;

/**
 * A custom implementation of RecyclerView Fragment for paged interspersed items.
 */
@ContentViews(loadView = CompanyLoadView.class, emptyView = CompanyEmptyView.class)
public abstract class BaseSmartRecyclerFragment<D, P extends PagedPresenter> extends StarterSmartRecyclerViewFragment<D, P> {

}
