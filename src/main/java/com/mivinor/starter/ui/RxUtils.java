/*
 * Transformers that tie the start and end of a stream to UI callbacks or to the StarterFacade
 * loader, plus helpers that run work on the Android main thread. lifecycleTransformer calls
 * onBegin on subscribe and onFinish on completion or error. The SimpleAction overload of
 * actionTransformer runs the action on subscribe and stops the loader at the end. startLoading,
 * startLoadingWithCallback and stopLoader reach the StarterFacade singleton from the main thread.
 */
package com.mivinor.starter.ui;

import android.content.Context;

import rx.Observable;
import rx.Subscription;

public final class RxUtils {

    public static <T> Observable.Transformer<T, T> lifecycleTransformer(final Contracts.LifecycleEvents events) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // doOnSubscribe comes before subscribeOn(mainThread), so onBegin runs on the main
                // thread once the subscription has moved there.
                return tObservable.doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        events.onBegin();
                    }
                }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnTerminate(new rx.functions.Action0() {
                            @Override
                            public void call() {
                                events.onFinish();
                            }
                        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> actionTransformer(final Contracts.SimpleAction action) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        action.execute();
                    }
                }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnTerminate(new rx.functions.Action0() {
                            @Override
                            public void call() {
                                // stopLoader posts to the main thread itself, so it works from
                                // whichever thread ends the stream. Its Subscription is discarded
                                // here.
                                stopLoader();
                            }
                        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * For a view that follows the load itself: onBegin on subscribe, onFinish when the stream ends.
     */
    public static <T, V extends Contracts.LifecycleEvents> Observable.Transformer<T, T> actionTransformer(final V view) {
        return lifecycleTransformer(view);
    }

    public static Subscription stopLoader() {
        return runAction(new rx.functions.Action0() {
            @Override
            public void call() {
                StarterFacade.getInstance().stop();
            }
        }
        );
    }

    public static Subscription startLoading(final Context context, String phrase) {
        // observeOn makes the facade call run on the main thread even when this is called from a
        // background thread. The returned Subscription can cancel the call before it runs.
        return Observable.just(phrase).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String phrase) {
                        StarterFacade.getInstance().startSimple(context, phrase);
                    }
                });
    }

    public static Subscription startLoadingWithCallback(final Context context, String phrase, final StarterFacade.Callback callback) {
        return Observable.just(phrase).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String phrase) {
                        StarterFacade.getInstance().startWithCallback(context, phrase, callback);
                    }
                });
    }

    public static Subscription runAction(rx.functions.Action0 action) {
        // empty() completes at once, and observeOn moves that completion to the main thread, where
        // doOnTerminate runs the action. Called from an io thread, the action therefore runs later
        // on the main loop.
        return Observable.empty().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(action)
                .subscribe();
    }

    public static void unsubscribeIfNeeded(Subscription pSubscription) {
        // Accepts null and skips subscriptions that have already ended.
        if (pSubscription != null && !pSubscription.isUnsubscribed()) {
            pSubscription.unsubscribe();
        }
    }

    //=================================================================================
    // PRIVATE
    //=================================================================================

    private RxUtils() {
    }

}
