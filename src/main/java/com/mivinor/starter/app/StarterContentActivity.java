/*
 * Base activity that switches its screen between content and empty or error states through a
 * ContentSwitcher. The switcher comes from a factory built from the class's ContentViews
 * annotation. It gets its context in onCreate, then in onPostCreate the window decor view as
 * container, the subclass's content view, and this activity as empty and error click listener.
 * onDestroy resets and releases it.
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

/**
 * 有空视图切换的对象
 */
@ContentViews
public abstract class StarterContentActivity<P extends nucleus.presenter.Presenter>
        extends StarterActivity<P>
        implements EmptyView.OnEmptyViewClickListener, ContentStateConfig.OnErrorViewClickListener {

    private ContentViewFactory contentFactory;
    private ContentSwitcher contentDelegate;

    public StarterContentActivity() {
        // getClass returns the concrete subclass here, so the factory is built for the runtime
        // class.
        this.contentFactory = ContentViewFactory.fromAnnotation(getClass());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentDelegate = contentFactory.getSwitcher();
        this.contentDelegate.setContext(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done after layout is set, so getContentView must return a view that exists by
        // onPostCreate.
        contentDelegate.setContainer(getRootView());
        contentDelegate.setContentView(getContentView());
        contentDelegate.setEmptyClickListener(this);
        contentDelegate.setErrorClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, getContentDelegate returns null.
        contentDelegate.reset();
        contentDelegate.release();
        contentDelegate = null;
    }

    public ContentSwitcher getContentDelegate() {
        return contentDelegate;
    }

    public ViewGroup getRootView() {
        return (ViewGroup) getWindow().getDecorView();
    }

    public abstract View getContentView();
}
