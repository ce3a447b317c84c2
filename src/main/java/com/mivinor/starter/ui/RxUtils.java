package com.mivinor.starter.ui;

import android.content.Context;

import rx.e_2;

public final class RxUtils {

    /**
     * The returned transformer holds events and calls it for every stream it is applied to.
     */
    public static <T> e_2.c<T, T> lifecycleTransformer(final Contracts.LifecycleEvents events) {
        return new e_2.c<T, T>() {
            @Override
            public e_2<T> call(e_2<T> tObservable) {
                return tObservable.b(new rx.functions.b() {
                    @Override
                    public void call() {
                        events.onBegin();
                    }
                }).d(rx.a.b.a_2.a())
                        .c(new rx.functions.b() {
                            @Override
                            public void call() {
                                events.onFinish();
                            }
                        }).a(rx.a.b.a_2.a());
            }
        };
    }

    /**
     * Unlike lifecycleTransformer, the closing step calls stopLoader instead of a caller callback,
     * so it always stops the StarterFacade listener.
     */
    public static <T> e_2.c<T, T> actionTransformer(final Contracts.SimpleAction action) {
        return new e_2.c<T, T>() {
            @Override
            public e_2<T> call(e_2<T> tObservable) {
                return tObservable.b(new rx.functions.b() {
                    @Override
                    public void call() {
                        action.execute();
                    }
                }).d(rx.a.b.a_2.a())
                        .c(new rx.functions.b() {
                            @Override
                            public void call() {
                                stopLoader();
                            }
                        }).a(rx.a.b.a_2.a());
            }
        };
    }

    /**
     * Before StarterFacade.init, this reaches a listener that ignores the call.
     */
    public static rx.m stopLoader() {
        return runAction(new rx.functions.b() {
            @Override
            public void call() {
                StarterFacade.getInstance().stop();
            }
        }
        );
    }

    /**
     * Goes through startSimple, so no logo is shown and there is no completion callback.
     */
    public static rx.m startLoading(final Context context, String phrase) {
        return e_2.a(phrase).a(rx.a.b.a_2.a())
                .g(new rx.functions.c<String>() {
                    @Override
                    public void call(String phrase) {
                        StarterFacade.getInstance().startSimple(context, phrase);
                    }
                });
    }

    /**
     * Goes through startWithCallback, which also passes showLogo true.
     */
    public static rx.m startLoadingWithCallback(final Context context, String phrase, final StarterFacade.Callback callback) {
        return e_2.a(phrase).a(rx.a.b.a_2.a())
                .g(new rx.functions.c<String>() {
                    @Override
                    public void call(String phrase) {
                        StarterFacade.getInstance().startWithCallback(context, phrase, callback);
                    }
                });
    }

    public static rx.m runAction(rx.functions.b action) {
        return e_2.c().a(rx.a.b.a_2.a())
                .c(action)
                .C();
    }

    /**
     * Accepts null and does nothing for a subscription already cancelled, so it can be called
     * repeatedly.
     */
    public static void unsubscribeIfNeeded(rx.m pSubscription) {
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
