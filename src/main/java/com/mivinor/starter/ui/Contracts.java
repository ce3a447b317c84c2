/*
 * Small callback interfaces: a no-argument action, begin and finish hooks, and a value or error
 * callback, which FullCallback combines.
 */
package com.mivinor.starter.ui;

public interface Contracts {

    interface SimpleAction {
        void execute();
    }

    /**
     * RxUtils.lifecycleTransformer calls onBegin when a stream is subscribed and onFinish when it
     * ends.
     */
    interface LifecycleEvents {
        void onBegin();

        void onFinish();
    }

    interface ResultCallback<T> {
        void onNext(T t);

        void onError(Throwable throwable);
    }

    interface FullCallback<T> extends LifecycleEvents, ResultCallback<T> {
    }
}
