package com.mivinor.starter.rx;

import nucleus.presenter.delivery.Delivery;

import rx.Notification;
import rx.Observable;
import rx.functions.Func1;

/**
 * Pairs each notification of the upstream with the current non-null view.
 */
public class ViewPairOperator<View, T> implements Observable.Transformer<T, Delivery<View, T>> {
    private final Observable<View> source;

    public ViewPairOperator(Observable<View> source) {
        this.source = source;
    }

    @Override
    public Observable<Delivery<View, T>> call(Observable<T> upstream) {
        return upstream.materialize().concatMap(new Func1<Notification<T>, Observable<? extends Delivery<View, T>>>() {
            @Override
            public Observable<? extends Delivery<View, T>> call(final Notification<T> notification) {
                // Each notification is combined with the view values from source. A null view
                // gives null, and the predicate below is false for null, so each notification
                // goes once to the first real view.
                return source.map(new Func1<View, Delivery<View, T>>() {
                    @Override
                    public Delivery<View, T> call(View view) {
                        return view == null ? null : new Delivery<>(view, notification);
                    }
                }).filter(new Func1<Delivery<View, T>, Boolean>() {
                    @Override
                    public Boolean call(Delivery<View, T> pair) {
                        return pair != null;
                    }
                }).take(1);
            }
        });
    }
}
