/*
 * Fragment with a toolbar and loaded content, using the company load and empty views. Once its
 * view is created, it makes the host activity's status bar translucent and colors the toolbar
 * title gray. Its back button also finishes the host activity.
 */
package com.alverio.company.feature.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mivinor.starter.app.LoadPresenter;
import com.mivinor.starter.app.StarterContentBarFragment;
import com.mivinor.starter.app.content.ContentViews;
import com.alverio.company.R;
import com.alverio.company.util.statusbar.StatusBarUtil;
import com.alverio.company.widget.CompanyEmptyView;
import com.alverio.company.widget.CompanyLoadView;

/**
 * 有toolbar有数据的Fragment
 */
@ContentViews(loadView = CompanyLoadView.class, emptyView = CompanyEmptyView.class)
public abstract class BaseContentBarFragment<D, P extends LoadPresenter> extends StarterContentBarFragment<D, P> {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Overriding applyTheme lets a subclass keep the status bar unchanged.
        applyTheme();
        int colo = getResources().getColor(R.color.text_gray_333);
        // Needs a TextView with id android.R.id.title in the toolbar, or the cast or the next line
        // throws.
        TextView centerTextView = (TextView) getToolbar().findViewById(android.R.id.title);
        centerTextView.setTextColor(colo);
    }

    @Override
    public void onBackButtonClick(View v) {
        super.onBackButtonClick(v);
        // getActivity is null when the fragment is detached, so finish is skipped in that case.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void applyTheme() {
        StatusBarUtil.setTranslucentStatusBar(getActivity());
    }

}
