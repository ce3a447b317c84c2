// Stand-in for icepick.Injector (icepick), not served by Maven Central: the base of the project's
// *StateBinder classes.
package icepick;

import android.os.Bundle;

public class Injector {

    /** Saves/restores the fields of T; this base has no fields to handle. */
    public static class Object<T> extends Injector {

        public void save(T target, Bundle state) {
        }

        public void restore(T target, Bundle state) {
        }
    }
}
