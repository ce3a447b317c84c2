// Stand-in for nucleus.view.PresenterLifecycleDelegate (nucleus), not served by Maven Central:
// creates the presenter named by the view's @RequiresPresenter (with the presenter state saved by the view),
// attaches/detaches the view, saves and destroys the presenter.
package nucleus.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import nucleus.factory.RequiresPresenter;
import nucleus.presenter.Presenter;

public final class PresenterLifecycleDelegate<P extends Presenter> {

    private static final String PRESENTER_KEY = "presenter";

    private final Class<?> viewClass;
    @Nullable private P presenter;
    @Nullable private Bundle presenterState;
    private boolean viewAttached;

    public PresenterLifecycleDelegate(Class<?> viewClass) {
        this.viewClass = viewClass;
    }

    /** The presenter, created on first use; null when the view class names none. */
    @SuppressWarnings("unchecked")
    @Nullable
    public P getPresenter() {
        if (presenter == null) {
            RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
            if (annotation == null) {
                return null;
            }
            try {
                // Whenever no presenter is held, a new instance is built from the annotation. The
                // library first looks up a presenter kept under an id in the saved bundle, which
                // lets it outlive a configuration change.
                presenter = (P) annotation.value().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create presenter " + annotation.value(), e);
            }
            presenter.create(presenterState);
            presenterState = null;
        }
        return presenter;
    }

    public void onRestoreInstanceState(@Nullable Bundle savedState) {
        if (presenter == null && savedState != null) {
            presenterState = savedState.getBundle(PRESENTER_KEY);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        getPresenter();
        if (presenter != null) {
            Bundle state = new Bundle();
            presenter.save(state);
            outState.putBundle(PRESENTER_KEY, state);
        }
    }

    @SuppressWarnings("unchecked")
    public void onResume(Object view) {
        getPresenter();
        if (presenter != null && !viewAttached) {
            presenter.takeView(view);
            viewAttached = true;
        }
    }

    public void onPause() {
        if (presenter != null && viewAttached) {
            presenter.dropView();
            viewAttached = false;
        }
    }

    public void onDestroy() {
        if (presenter != null) {
            onPause();
            presenter.destroy();
            presenter = null;
        }
    }
}
