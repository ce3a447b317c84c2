package com.alverio.company.feature.base;

import com.mivinor.starter.app.StarterFragment;

import nucleus.presenter.Presenter;

/**
 * The base fragment.
 *
 */
public abstract class BaseFragment<P extends Presenter> extends StarterFragment<P> {

}
