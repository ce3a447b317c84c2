// Stand-in for nucleus.view.NucleusSupportFragment (nucleus), not served by Maven Central:
// a support Fragment owning the presenter named by its @RequiresPresenter.
package nucleus.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import nucleus.presenter.Presenter;

public abstract class NucleusSupportFragment<P extends Presenter> extends Fragment {

    private final PresenterLifecycleDelegate<P> presenterDelegate = new PresenterLifecycleDelegate<>(getClass());

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterDelegate.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterDelegate.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterDelegate.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed on every fragment destroy here, even on a configuration
        // change, whereas the library keeps it alive across such a change.
        presenterDelegate.onDestroy();
    }
}
