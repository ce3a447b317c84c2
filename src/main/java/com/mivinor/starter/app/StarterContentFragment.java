/*
 * Fragment base that puts a ContentSwitcher over its root view so subclasses can swap between
 * load, empty, error and content layouts. The switcher comes from the class's ContentViews
 * annotation and is wired in onCreate. It gets its container and content view on each onResume, is
 * reset in onPause and is released in onDestroy. So getSwitcher() returns null after onDestroy,
 * and shows nothing before the first onResume.
 */
package com.mivinor.starter.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mivinor.starter.app.content.ContentStateConfig;
import com.mivinor.starter.app.content.ContentSwitcher;
import com.mivinor.starter.app.content.ContentViewFactory;
import com.mivinor.starter.app.content.ContentViews;
import com.mivinor.starter.app.content.EmptyView;

import nucleus.presenter.Presenter;

/**
 * Used for implementing {@link Fragment} with content
 * switcher([loading layout, empty layout, content, error layout].
 */

@ContentViews
public abstract class StarterContentFragment<P extends Presenter>
        extends StarterFragment<P>
        implements EmptyView.OnEmptyViewClickListener, ContentStateConfig.OnErrorViewClickListener {

    /**
     * getClass() is the concrete subclass, so that subclass's own ContentViews annotation is read.
     */
    private ContentViewFactory switcherProvider = ContentViewFactory.fromAnnotation(getClass());
    private ContentSwitcher switcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        switcher = switcherProvider.getSwitcher();
        switcher.setContext(getContext());
        switcher.setEmptyClickListener(this);
        switcher.setErrorClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be a ViewGroup, and prepareContainer lets a subclass return a nested
        // group instead.
        ViewGroup container = (ViewGroup) getView();
        container = prepareContainer(container);
        switcher.setContainer(container);
        switcher.setContentView(getContentView());
    }

    @Override
    public void onPause() {
        super.onPause();
        switcher.reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        switcher.release();
        switcher = null;
    }

    public ContentSwitcher getSwitcher() {
        return switcher;
    }

    public ViewGroup prepareContainer(ViewGroup container) {
        return container;
    }

    public abstract View getContentView();

}
