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

    /** Reads and writes the saved values of one class, under keys prefixed with the class's base key. */
    public static class Helper {
        private final String baseKey;
        private final java.util.Map<String, Bundler<?>> bundlers;

        public Helper(String baseKey, java.util.Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
            this.bundlers = bundlers;
        }

        public String getString(Bundle state, String key) {
            return state.getString(baseKey + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(baseKey + key, value);
        }

        public <T extends java.io.Serializable> T getSerializable(Bundle state, String key) {
            @SuppressWarnings("unchecked")
            T value = (T) state.getSerializable(baseKey + key);
            return value;
        }

        public void putSerializable(Bundle state, String key, java.io.Serializable value) {
            state.putSerializable(baseKey + key, value);
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(baseKey + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(baseKey + key, value);
        }
    }
}
