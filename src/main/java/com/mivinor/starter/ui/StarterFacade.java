/*
 * A singleton front that forwards loader start and stop requests to a Listener supplied through
 * init. If getInstance runs before init, it installs a listener that does nothing, so calls have
 * no effect until init replaces the instance. startDefault, startSimple and startWithCallback all
 * go through startWithOptions; startWithCallback sets showLogo to true and the other two set it to
 * false.
 */
package com.mivinor.starter.ui;

import android.content.Context;

public class StarterFacade {

    /**
     * init replaces this instance, so any reference obtained earlier keeps its old listener.
     */
    private static StarterFacade instance;
    private Listener listener;

    private StarterFacade(Listener listener) {
        this.listener = listener;
    }

    public static StarterFacade init(StarterFacade.Listener listener) {
        // Each call builds a new instance, and the previous one is simply dropped.
        instance = new StarterFacade(listener);
        return instance;
    }

    public static StarterFacade getInstance() {
        if (instance == null) {
            // NoOpListener is abstract, so an empty anonymous subclass is needed to create one.
            instance = new StarterFacade(new NoOpListener() {
            });
        }
        return instance;
    }

    public void start(Context context, String anyParams) {
        // listener is null only if init was given null, in which case every call does nothing.
        if (listener != null) {
            // start goes to Listener.start, not to startWithOptions.
            listener.start(context, anyParams);
        }
    }

    public void stop() {
        if (listener != null) {
            listener.stop();
        }
    }

    public void startDefault(Context context) {
        startSimple(context, null);
    }

    public void startSimple(Context context, String anyParams) {
        startWithOptions(context, anyParams, false, null);
    }

    public void startWithCallback(Context context, String anyParams, StarterFacade.Callback callback) {
        startWithOptions(context, anyParams, true, callback);
    }

    public void startWithOptions(Context context, String anyParams, boolean showLogo, Callback callback) {
        if (listener != null) {
            listener.startWithOptions(context, anyParams, showLogo, callback);
        }
    }

    public interface Callback {
        void onComplete();
    }

    public interface Listener {
        void start(Context context, String anyParams);

        void stop();

        void startWithOptions(Context context, String anyParams, boolean showLogo, Callback callback);
    }

    /**
     * The class is abstract with all methods empty, so a subclass overrides only the calls it
     * cares about.
     */
    public static abstract class NoOpListener implements Listener {

        @Override
        public void start(Context context, String anyParams) {
        }

        @Override
        public void stop() {
        }

        @Override
        public void startWithOptions(Context context, String anyParams, boolean showLogo, Callback callback) {
        }
    }

}
