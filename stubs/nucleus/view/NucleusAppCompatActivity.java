// Stand-in for nucleus.view.NucleusAppCompatActivity (nucleus), not served by Maven Central:
// an AppCompatActivity owning the presenter named by its @RequiresPresenter.
package nucleus.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import nucleus.presenter.Presenter;

public abstract class NucleusAppCompatActivity<P extends Presenter> extends AppCompatActivity {

    private final PresenterLifecycleDelegate<P> presenterDelegate = new PresenterLifecycleDelegate<>(getClass());

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterDelegate.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterDelegate.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterDelegate.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterDelegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This destroys the presenter on every destroy, a configuration change included, whereas
        // the library keeps the presenter across a configuration change and destroys it only when
        // the activity is finishing.
        presenterDelegate.onDestroy();
    }
}
