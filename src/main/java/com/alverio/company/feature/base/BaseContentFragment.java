package com.alverio.company.feature.base;

import com.mivinor.starter.app.StarterContentFragment;
import com.mivinor.starter.app.content.ContentViews;
import com.alverio.company.widget.CompanyEmptyView;
import com.alverio.company.widget.CompanyLoadView;

import nucleus.presenter.Presenter;

/**
 * A custom implementation of content fragment with specified load and empty views.
 */
@ContentViews(loadView = CompanyLoadView.class, emptyView = CompanyEmptyView.class)
public abstract class BaseContentFragment<P extends Presenter> extends StarterContentFragment<P> {

}
