/*
 * Fragment counterpart of the content-bar activity base. It loads one item of type D through a
 * LoadPresenter and shows loading, content or error states with a ContentSwitcher from the
 * ContentViews annotation. The switcher gets its context in onCreate and its container, content
 * child and click listeners in onViewCreated. onDestroyView only resets it, because the fragment
 * can outlive its view, and onDestroy releases it. onFirstResume runs at most once per fragment
 * instance.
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
 * Default implementation for avoiding repeat code,
 * the view-control delegate see {@link #contentDelegate} ,
 * content-representation view see {@link #getContentChild()} .
 *
 * @param <D> the data type for loading
 * @param <P> the type of {@link LoadPresenter}
 */
@ContentViews
public abstract class StarterContentBarFragment<D, P extends LoadPresenter>
        extends StarterToolbarFragment<P>
        implements EmptyView.OnEmptyViewClickListener,
        ContentStateConfig.OnErrorViewClickListener,
        Contracts.FullCallback<D> {

    private ContentViewFactory contentFactory;
    private ContentSwitcher contentDelegate;
    /**
     * Package-private; set by the first onResume or by onNext, so data delivered before the first
     * resume suppresses onFirstResume.
     */
    boolean resumed; //onFirstResume runs only once

    public StarterContentBarFragment() {
        this.contentFactory = ContentViewFactory.fromAnnotation(getClass());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentDelegate = contentFactory.getSwitcher();
        // By onCreate the fragment is attached, so getContext gives the host's context.
        this.contentDelegate.setContext(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            resumed = true;
            onFirstResume();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time a view is created, so a view rebuilt after the back stack gets its
        // container set again, while resumed stays true and onFirstResume is not repeated.
        contentDelegate.setContainer(getContentRoot());
        contentDelegate.setContentView(getContentChild());
        contentDelegate.setEmptyClickListener(this);
        contentDelegate.setErrorClickListener(this);
    }

    public abstract void onFirstResume();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only reset here, because the views go away but the fragment may create new ones; release
        // waits for onDestroy.
        contentDelegate.reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, getContentDelegate returns null.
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
        resumed = true;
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
