/*
 * Toolbar activity base that loads one item of type D through a LoadPresenter and shows loading,
 * content or error states with a ContentSwitcher from the ContentViews annotation. As a
 * FullCallback, onBegin shows the load view, onNext passes the data to onDataLoaded and then shows
 * the content, and onError shows the error view. onFirstResume runs at most once, on the first
 * resume.
 */
package com.mivinor.starter.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.mivinor.starter.app.content.ContentSwitcher;
import com.mivinor.starter.app.content.ContentStateConfig;
import com.mivinor.starter.app.content.ContentViewFactory;
import com.mivinor.starter.app.content.ContentViews;
import com.mivinor.starter.app.content.EmptyView;
import com.mivinor.starter.ui.Contracts;

/**
 * Default implementation for avoiding repeat code, the view-control delegate
 * see {@link #contentDelegate}, content-representation view see {@link #getContentChild()} .
 *
 * @param <P> the type of {@link LoadPresenter}
 */
@ContentViews
public abstract class StarterContentBarActivity<D, P extends LoadPresenter>
        extends StarterToolbarActivity<P>
        implements EmptyView.OnEmptyViewClickListener,
        ContentStateConfig.OnErrorViewClickListener,
        Contracts.FullCallback<D> {

    private ContentViewFactory contentFactory;
    private ContentSwitcher contentDelegate;
    /**
     * Also set by onNext, so if data arrives before the first resume, onFirstResume is never
     * called.
     */
    private boolean loaded; //onFirstResume runs only once

    public StarterContentBarActivity() {
        this.contentFactory = ContentViewFactory.fromAnnotation(getClass());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentDelegate = contentFactory.getSwitcher();
        this.contentDelegate.setContext(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from another screen, skip onFirstResume.
        if (!loaded) {
            loaded = true;
            onFirstResume();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The container is the view returned by getContentView, and the switched content is its
        // first child, which must exist by onPostCreate.
        contentDelegate.setContainer(getContentRoot());
        contentDelegate.setContentView(getContentChild());
        contentDelegate.setEmptyClickListener(this);
        contentDelegate.setErrorClickListener(this);
    }

    public abstract void onFirstResume();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset before release; afterwards getContentDelegate returns null.
        contentDelegate.reset();
        contentDelegate.release();
        contentDelegate = null;
    }

    public ContentSwitcher getContentDelegate() {
        return contentDelegate;
    }

    public ViewGroup getContentRoot() {
        return getContentView();
    }

    public View getContentChild() {
        // Returns null if the content view has no children.
        return getContentView().getChildAt(0);
    }

    @Override
    public void onBegin() {
        getContentDelegate().showLoadView();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onNext(D data) {
        loaded = true;
        // The data is applied before the content view is shown, so the screen appears already
        // filled.
        onDataLoaded(data);
        getContentDelegate().showContentView();
    }

    public abstract void onDataLoaded(D data);

    @Override
    public void onError(Throwable tr) {
        getContentDelegate().showErrorView();
    }
}
