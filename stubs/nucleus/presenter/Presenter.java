// Stand-in for nucleus (konmik/nucleus, 2.x/3.x API: Presenter with a plain view reference), not served by
// Maven Central. Written from the project's callers: a presenter created with the saved state, attached to its
// view on resume and detached on pause, saved with its view and destroyed with it.
package nucleus.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class Presenter<View> {

    @Nullable private View view;

    /** Called once, right after the presenter is created; savedState is the bundle given to onSave, or null. */
    protected void onCreate(@Nullable Bundle savedState) {
    }

    /** Called once, when the view is destroyed for good. */
    protected void onDestroy() {
    }

    protected void onSave(Bundle state) {
    }

    protected void onTakeView(View view) {
    }

    protected void onDropView() {
    }

    /** The attached view, null while none is attached. */
    @Nullable
    public View getView() {
        return view;
    }

    // ---- entry points used by the nucleus views ----

    public void create(@Nullable Bundle savedState) {
        onCreate(savedState);
    }

    public void destroy() {
        onDestroy();
    }

    public void save(Bundle state) {
        onSave(state);
    }

    public void takeView(View view) {
        this.view = view;
        onTakeView(view);
    }

    public void dropView() {
        onDropView();
        this.view = null;
    }
}
