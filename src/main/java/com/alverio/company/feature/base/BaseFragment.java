package com.alverio.company.feature.base;

import com.mivinor.starter.app.StarterFragment;

import nucleus.a.a_2;

/**
 * The base fragment.
 *
 */
public abstract class BaseFragment<P extends a_2> extends StarterFragment<P> {

}
