/*
 * Swaps the children of one container between four states: load, empty and error views built by
 * reflection from the constructor's classes, and a content view supplied by the caller. State
 * views are built once per id and cached, so setters called before a show call configure the same
 * instance that is later shown. currentViewId records what is on screen, so repeating a show call
 * does nothing. Callers must set the context before any state view is built, the container before
 * showing anything, and the content view before showContentView.
 */
package com.mivinor.starter.app.content;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;

import com.mivinor.starter.R;
import com.mivinor.starter.ui.LayoutParamsFactory;

import java.lang.reflect.Constructor;

public final class ContentSwitcher {

    /**
     * Matches none of the four view ids, so after construction or reset no show call is skipped as
     * a repeat.
     */
    private static final int NONE = -1; // there is no view

    Context context;
    ViewGroup container;
    View contentView;

    int currentViewId = NONE;

    /**
     * Keyed by the view id constants below. The content id has no entry because that view is
     * supplied, not built.
     */
    private SparseArrayCompat<Class<View>> viewClasses = new SparseArrayCompat<>(4);
    private SparseArrayCompat<View> viewCache = new SparseArrayCompat<>(4);

    private static final int LOAD_VIEW_ID = R.id.supportUiLoadView;
    private static final int EMPTY_VIEW_ID = R.id.supportUiEmptyView;
    private static final int ERROR_VIEW_ID = R.id.supportUiErrorView;
    private static final int CONTENT_VIEW_ID = R.id.supportUiContentView;

    private EmptyView.OnEmptyViewClickListener emptyClickListener;
    private ContentStateConfig.OnErrorViewClickListener errorClickListener;

    public ContentSwitcher(
            Class<View> loadView,
            Class<View> emptyView,
            Class<View> errorView
    ) {
        registerViewClasses(loadView, emptyView, errorView);
    }

    /**
     * Read when a state view is constructed and when a string resource id is resolved.
     */
    public ContentSwitcher setContext(Context context) {
        this.context = context;
        return this;
    }

    public ContentSwitcher setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public ContentSwitcher setContentView(View view) {
        contentView = view;
        return this;
    }

    public void setEmptyClickListener(EmptyView.OnEmptyViewClickListener listener) {
        emptyClickListener = listener;
    }

    public void setErrorClickListener(ContentStateConfig.OnErrorViewClickListener listener) {
        errorClickListener = listener;
    }

    /**
     * Dropping the cache means the next setter or show call builds new state views, so any text or
     * image set earlier must be set again.
     */
    public void reset() {
        currentViewId = NONE;

        contentView = null;
        viewCache.clear();
    }

    /**
     * Both maps are null afterwards, so a setter that builds a view cannot be used again. Show
     * calls return early because the container is null.
     */
    public void release() {
        emptyClickListener = null;
        errorClickListener = null;
        context = null;

        container = null;

        viewClasses = null;
        viewCache = null;
    }

    public boolean hasContainer() {
        return container != null;
    }

    private ContentSwitcher registerViewClasses(
            Class<View> loadView,
            Class<View> emptyView,
            Class<View> errorView
    ) {
        viewClasses.put(LOAD_VIEW_ID, loadView);
        viewClasses.put(EMPTY_VIEW_ID, emptyView);
        viewClasses.put(ERROR_VIEW_ID, errorView);
        return this;
    }

    @Nullable
    private View createView(int id) {
        // Any failure is rethrown as a RuntimeException naming the class. This covers an id with
        // no registered class, a class with no constructor taking a single Context, and an
        // exception thrown by that constructor.
        final Class clazz = viewClasses.get(id);
        final View view;
        try {
            Constructor<View> constructor = clazz.getDeclaredConstructor(Context.class);
            view = constructor.newInstance(context);
        } catch (Throwable e) {
            throw new RuntimeException("Unable to create View for" + clazz + ". " + e.getLocalizedMessage(), e);
        }
        return view;
    }

    /**
     * For example, setEmptyTitle followed by showEmptyView reach the same cached instance.
     */
    @Nullable
    private View getOrCreateView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = createView(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private View showView(@IdRes int id) {
        final View root = getOrCreateView(id);
        final ViewGroup.LayoutParams layoutParams = LayoutParamsFactory.fillParams();
        // The container is cleared first, then the view is detached from any earlier parent, since
        // addView throws for a child that already has one.
        container.removeAllViews();
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
        }
        container.addView(root, layoutParams);
        currentViewId = id;
        return root;
    }

    public ContentSwitcher showLoadView() {
        // Each show call returns without effect when no container is set, as happens before
        // setContainer or after release.
        if (!hasContainer()) return this;

        if (currentViewId != LOAD_VIEW_ID) {
            showView(LOAD_VIEW_ID);
        }

        return this;
    }

    public ContentSwitcher showEmptyView() {
        if (!hasContainer()) return this;

        if (currentViewId != EMPTY_VIEW_ID) {
            // The listener is set on every switch to this view because DefaultEmptyView clears it
            // when detached from the window. The error view below is handled the same way, since
            // DefaultErrorView does the same.
            final View root = showView(EMPTY_VIEW_ID);

            if (root instanceof EmptyView) {
                ((EmptyView) root).setOnEmptyViewClickListener(emptyClickListener);
            }
        }

        return this;
    }

    public ContentSwitcher showErrorView() {
        if (!hasContainer()) return this;

        if (currentViewId != ERROR_VIEW_ID) {
            final View root = showView(ERROR_VIEW_ID);

            if (root instanceof ContentStateConfig) {
                ((ContentStateConfig) root).setOnErrorViewClickListener(errorClickListener);
            }
        }

        return this;
    }

    public ContentSwitcher showContentView() {
        if (!hasContainer()) return this;

        // Skipped while no content view is set, for example after reset until the next
        // setContentView. The content view is not cached, since the caller owns it.
        if (currentViewId != CONTENT_VIEW_ID && contentView != null) {
            final ViewGroup.LayoutParams layoutParams = LayoutParamsFactory.fillParams();
            container.removeAllViews();
            container.addView(contentView, layoutParams);
            currentViewId = CONTENT_VIEW_ID;
        }

        return this;
    }

    /**
     * Each empty setter builds the view if needed and applies only when it implements EmptyView.
     * The error setters do the same with ContentStateConfig.
     */
    public ContentSwitcher setEmptyImage(@DrawableRes int res) {
        View root = getOrCreateView(EMPTY_VIEW_ID);
        if (root instanceof EmptyView) {
            ((EmptyView) root).setImage(res);
        }
        return this;
    }

    /**
     * Resolves through context, so setContext must come first.
     */
    public ContentSwitcher setEmptyTitle(@StringRes int res) {
        return setEmptyTitle(context.getResources().getString(res));
    }

    public ContentSwitcher setEmptyTitle(String text) {
        View root = getOrCreateView(EMPTY_VIEW_ID);
        if (root instanceof EmptyView) {
            ((EmptyView) root).setTitle(text);
        }
        return this;
    }

    public ContentSwitcher setEmptySubtitle(@StringRes int res) {
        return setEmptySubtitle(context.getResources().getString(res));
    }

    public ContentSwitcher setEmptySubtitle(String text) {
        View root = getOrCreateView(EMPTY_VIEW_ID);
        if (root instanceof EmptyView) {
            ((EmptyView) root).setSubtitle(text);
        }
        return this;
    }

    public ContentSwitcher setEmptySubtitleVisible(boolean visible) {
        View root = getOrCreateView(EMPTY_VIEW_ID);
        if (root instanceof EmptyView) {
            ((EmptyView) root).setSubtitleVisible(visible);
        }
        return this;
    }

    public ContentSwitcher setEmptyTitleVisible(boolean visible) {
        View root = getOrCreateView(EMPTY_VIEW_ID);
        if (root instanceof EmptyView) {
            ((EmptyView) root).setTitleVisible(visible);
        }
        return this;
    }

    public ContentSwitcher setEmptyImageVisible(boolean visible) {
        View root = getOrCreateView(EMPTY_VIEW_ID);
        if (root instanceof EmptyView) {
            ((EmptyView) root).setImageVisible(visible);
        }
        return this;
    }


    /**
     * The error setters use ContentStateConfig names: the image goes to setEmptyImageRes, the
     * title to setErrorText and the subtitle to setEmptyText.
     */
    public ContentSwitcher setErrorImage(@DrawableRes int res) {
        View root = getOrCreateView(ERROR_VIEW_ID);
        if (root instanceof ContentStateConfig) {
            ((ContentStateConfig) root).setEmptyImageRes(res);
        }
        return this;
    }

    public ContentSwitcher setErrorTitle(@StringRes int res) {
        return setErrorTitle(context.getResources().getString(res));
    }

    public ContentSwitcher setErrorTitle(String text) {
        View root = getOrCreateView(ERROR_VIEW_ID);
        if (root instanceof ContentStateConfig) {
            ((ContentStateConfig) root).setErrorText(text);
        }
        return this;
    }

    public ContentSwitcher setErrorSubtitle(@StringRes int res) {
        return setErrorSubtitle(context.getResources().getString(res));
    }

    public ContentSwitcher setErrorSubtitle(String text) {
        View root = getOrCreateView(ERROR_VIEW_ID);
        if (root instanceof ContentStateConfig) {
            ((ContentStateConfig) root).setEmptyText(text);
        }
        return this;
    }

    /**
     * Maps to setLoadingEnabled, which in DefaultErrorView shows or hides the subtitle.
     */
    public ContentSwitcher setErrorSubtitleVisible(boolean visible) {
        View root = getOrCreateView(ERROR_VIEW_ID);
        if (root instanceof ContentStateConfig) {
            ((ContentStateConfig) root).setLoadingEnabled(visible);
        }
        return this;
    }

    /**
     * Maps to setEmptyEnabled, which in DefaultErrorView toggles the title.
     */
    public ContentSwitcher setErrorTitleVisible(boolean visible) {
        View root = getOrCreateView(ERROR_VIEW_ID);
        if (root instanceof ContentStateConfig) {
            ((ContentStateConfig) root).setEmptyEnabled(visible);
        }
        return this;
    }

    /**
     * Maps to setErrorEnabled, which in DefaultErrorView toggles the image.
     */
    public ContentSwitcher setErrorImageVisible(boolean visible) {
        View root = getOrCreateView(ERROR_VIEW_ID);
        if (root instanceof ContentStateConfig) {
            ((ContentStateConfig) root).setErrorEnabled(visible);
        }
        return this;
    }

}
