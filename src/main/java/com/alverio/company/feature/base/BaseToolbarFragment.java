/*
 * Toolbar fragment that colors the toolbar title gray once its view is created; unlike
 * BaseContentBarFragment, it does not change the status bar.
 */
package com.alverio.company.feature.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mivinor.starter.app.StarterToolbarFragment;
import com.alverio.company.R;

import nucleus.presenter.Presenter;

/**
 * A custom implementation of toolbar fragment with a gray toolbar title.
 *
 */
public abstract class BaseToolbarFragment<P extends Presenter> extends StarterToolbarFragment<P> {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int colo = getResources().getColor(R.color.text_gray_333);
        // Needs a TextView with id android.R.id.title inside the toolbar, or the cast or
        // setTextColor throws.
        TextView centerTextView = (TextView) getToolbar().findViewById(android.R.id.title);
        centerTextView.setTextColor(colo);
    }
}
