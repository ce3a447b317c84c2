/*
 * Pairs the latest view with the latest source notification and hands each new source value to a
 * view once, as a Delivery. The fields lastValue and delivered are shared by every stream this
 * instance builds. They record whether the current value has already reached a view, so switching
 * to another view does not deliver it again. Completion of the source is dropped.
 */
package com.mivinor.starter.ui;

import rx.Notification;
import rx.Observable;

public class LatestValueTransformer<View, T> implements Observable.Transformer<T, nucleus.presenter.delivery.Delivery<View, T>> {

    private final Observable<View> viewSource;
    /**
     * Values are compared by reference, so an equal but distinct object counts as new and resets
     * delivered. Both fields are public and can be changed from outside.
     */
    public T lastValue;
    public boolean delivered;

    public LatestValueTransformer(Observable<View> viewSource) {
        this.viewSource = viewSource;
    }

    @Override
    public Observable<nucleus.presenter.delivery.Delivery<View, T>> call(Observable<T> source) {
        return deliverLatest(source);
    }

    public Observable<nucleus.presenter.delivery.Delivery<View, T>> deliverLatest(Observable<T> source) {

        // combineLatest emits nothing until both streams have emitted, then fires on every
        // emission of either one, each time with the latest value from both.
        return Observable
                .combineLatest(viewSource, source
                        .materialize()
                        .filter(new rx.functions.Func1<Notification<T>, Boolean>() {
                            @Override
                            public Boolean call(final Notification<T> notification) {
                                // With completion dropped, the end of the source does not end the
                                // combined stream, and later view changes still arrive here.
                                return !notification.isOnCompleted();
                            }
                        }), new rx.functions.Func2<View, Notification<T>, nucleus.presenter.delivery.Delivery<View, T>>() {
                    @Override
                    public nucleus.presenter.delivery.Delivery<View, T> call(final View view, final Notification<T> notification) {
                        // For an error notification getValue is null, so an error that follows a
                        // non-null value resets delivered and is delivered once. For example, X
                        // with view V1 gives (V1, X); a switch to V2 finds X already delivered and
                        // gives null; a new Y then goes to V2.
                        T value = notification.getValue();
                        if (lastValue != value) {
                            delivered = false;
                            lastValue = value;
                        }
                        // A null here, for a missing view or an already delivered value, is
                        // removed by the next filter.
                        return view != null && !delivered ? new nucleus.presenter.delivery.Delivery<>(view, notification) : null;
                    }
                })
                .filter(new rx.functions.Func1<nucleus.presenter.delivery.Delivery<View, T>, Boolean>() {
                    @Override public Boolean call(final nucleus.presenter.delivery.Delivery<View, T> viewTd) {
                        return viewTd != null;
                    }
                })
                .doOnNext(new rx.functions.Action1<nucleus.presenter.delivery.Delivery<View, T>>() {
                    @Override public void call(final nucleus.presenter.delivery.Delivery<View, T> viewTd) {
                        // delivered is set only for a Delivery that passed the filter, at the
                        // moment it is emitted downstream.
                        delivered = true;
                    }
                });
    }
}
