/*
 * Turns taps on an Android View into an RxJava 1 Observable that emits null once per tap, and
 * derives a stream that emits once for every two taps. Subscribing installs the click listener and
 * must happen on the main thread. Unsubscribing clears the view's click listener.
 */
package com.mivinor.starter.ui;

import android.view.View;

import java.util.List;

import rx.Observable;
import rx.android.MainThreadSubscription;

public class ClickObservable {

    public static Observable<Void> clicks(final View view) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override public void call(final rx.Subscriber<? super Void> subscriber) {
                // Fails at once if the subscription is not made on the main thread, because view
                // listeners may only be touched there.
                MainThreadSubscription.verifyMainThread();

                subscriber.add(new MainThreadSubscription() {
                    @Override protected void onUnsubscribe() {
                        // This sets the listener to null, which removes whatever click listener
                        // the view has at that moment, not only the one installed below.
                        view.setOnClickListener(null);
                    }
                });

                // A view holds a single click listener, so a second subscription on the same view
                // takes over the taps from the first.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (subscriber != null && !subscriber.isUnsubscribed()) {
                            subscriber.onNext(null);
                        }
                    }
                });
            }
        });
    }

    public static Observable<Void> clickPairs(View view) {
        // buffer(2) groups taps in pairs and the map drops the list, so five taps give two
        // emissions while the fifth waits in the buffer.
        return clicks(view)
                .buffer(2)
                .map(new rx.functions.Func1<List<Void>, Void>() {
                    @Override
                    public Void call(List<Void> pair) {
                        return null;
                    }
                });
    }
}
