/*
 * Wraps a TextView's text as an Observable that first emits the current text and then the text
 * after each onTextChanged. It must be subscribed on the main thread. Each subscription adds its
 * own watcher and removes only that watcher on unsubscribe, so several subscriptions can run side
 * by side.
 */
package com.mivinor.starter.ui;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.android.MainThreadSubscription;

public class TextChangeObservable {

    public static Observable<CharSequence> textChanges(@NonNull final TextView view) {
        return Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override public void call(final rx.Subscriber<? super CharSequence> subscriber) {
                MainThreadSubscription.verifyMainThread();
                final TextWatcher watcher = new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Stops forwarding once unsubscribed, in case a change arrives before the
                        // watcher is removed.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(s);
                        }
                    }

                    @Override public void afterTextChanged(Editable s) {
                    }
                };

                subscriber.add(new MainThreadSubscription() {
                    @Override protected void onUnsubscribe() {
                        view.removeTextChangedListener(watcher);
                    }
                });

                // The watcher is added before the initial text is emitted, so a change made while
                // the subscriber handles that first value is still seen.
                view.addTextChangedListener(watcher);

                // Emit initial value.
                subscriber.onNext(view.getText());
            }
        });
    }
}
