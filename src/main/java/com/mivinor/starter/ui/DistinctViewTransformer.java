/*
 * Replays the source's notifications to each non-null view from the view stream as Delivery
 * objects, but lets each distinct value (by equals and hashCode) through at most once across all
 * views. The source is subscribed once per call() and feeds a ReplaySubject, so views that attach
 * later can still catch up. A map shared by the source chain and the per-view filters records
 * which values are still pending. A null view pauses delivery, and unsubscribing the result ends
 * the source subscription.
 */
package com.mivinor.starter.ui;

import java.util.HashMap;
import java.util.Map;

import rx.Notification;
import rx.Observable;
import rx.Observer;
import rx.subjects.ReplaySubject;

/**
 * Replays the source notifications to every attached view, delivering each value only once.
 */
public class DistinctViewTransformer<View, T> extends nucleus.presenter.delivery.DeliverReplay<View, T> {
    /**
     * A value maps to false when the source has emitted it but no view has received it yet, and to
     * true once it has been delivered. Nothing here removes entries, and every call() on this
     * instance shares the same map.
     */
    Map<T,Boolean> seenValues = new HashMap<>();
    private final Observable<View> viewSource;

    public DistinctViewTransformer(Observable<View> viewSource) {
        super(viewSource);
        this.viewSource = viewSource;
    }

    @Override
    public Observable<nucleus.presenter.delivery.Delivery<View, T>> call(Observable source) {
        // The ReplaySubject keeps every notification, so a view that attaches later still receives
        // values and errors emitted before it arrived.
        final ReplaySubject<Notification<T>> replay = ReplaySubject.create();

        final rx.Subscription subscription = source
                .doOnNext(new rx.functions.Action1<T>() {
                    @Override
                    public void call(T t) {
                        // Only unseen values are marked pending, so a value that was already
                        // delivered keeps its true mark and is not delivered again when the source
                        // emits it a second time.
                        if (seenValues.get(t) == null) {
                            seenValues.put(t, false);
                        }
                    }
                })
                .materialize()
                .filter(new rx.functions.Func1<Notification<T>, Boolean>() {
                    @Override
                    public Boolean call(final Notification<T> notification) {
                        // Completion is dropped, so the replay never completes and only the view
                        // stream decides when delivery ends. Errors are kept.
                        return !notification.isOnCompleted();
                    }
                })
                .subscribe((Observer) replay);
        return viewSource
                .switchMap(new rx.functions.Func1<View, Observable<nucleus.presenter.delivery.Delivery<View, T>>>() {
                    @Override
                    public Observable<nucleus.presenter.delivery.Delivery<View, T>> call(final View view) {
                        // For a null view, switchMap drops the previous view's replay and never()
                        // delivers nothing until a real view arrives.
                        if (view == null) {
                            return Observable.never();
                        } else {
                            return replay
                                    .filter(new rx.functions.Func1<Notification<T>, Boolean>() {
                                        @Override
                                        public Boolean call(final Notification<T> notification) {
                                            // This filter runs separately for each view's pass
                                            // over the replay. For example, if the source emits A,
                                            // B, A and one view then attaches, it receives A and
                                            // B, and the second A is dropped because A is now
                                            // true. A view attached after that receives none of
                                            // them.
                                            if (notification.getKind() == Notification.Kind.OnNext) {
                                                T t = notification.getValue();
                                                if (seenValues.get(t) == null) {
                                                    seenValues.put(t,true);
                                                    return true;
                                                } else if (!seenValues.get(t)) {
                                                    seenValues.put(t,true);
                                                    return true;
                                                } else {
                                                    return false;
                                                }

                                            }else {
                                                // Errors reach every view. Completion never gets
                                                // here because it was filtered out upstream.
                                                return true;
                                            }
                                        }
                                    })
                                    .map(new rx.functions.Func1<Notification<T>, nucleus.presenter.delivery.Delivery<View, T>>() {
                                        @Override
                                        public nucleus.presenter.delivery.Delivery<View, T> call(final Notification<T> notification) {
                                            // The Delivery pairs each notification with the view
                                            // that was current when switchMap subscribed.
                                            return new nucleus.presenter.delivery.Delivery<>(view, notification);
                                        }
                                    });
                        }
                    }
                })
                .doOnUnsubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        // The source chain above is set up once per call to call(), not once per
                        // view, and this ends it.
                        subscription.unsubscribe();
                    }
                });
    }

}
