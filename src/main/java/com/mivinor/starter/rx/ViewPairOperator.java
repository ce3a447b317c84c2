package com.mivinor.starter.rx;

import nucleus.a.a.d;

import rx.Notification;
import rx.Observable;
import rx.functions.Func1;

/**
 * Pairs each notification of the upstream with the current non-null view.
 */
public class ViewPairOperator<View, T> implements Observable.Transformer<T, d<View, T>> {
    private final Observable<View> source;

    public ViewPairOperator(Observable<View> source) {
        this.source = source;
    }

    @Override
    public Observable<d<View, T>> call(Observable<T> upstream) {
        return upstream.q().j(2).C(new Func1<Notification<T>, Observable<? extends d<View, T>>>() {
            @Override
            public Observable<? extends d<View, T>> call(final Notification<T> notification) {
                // Each notification is combined with the view values from source. A null view
                // gives null, and the predicate below is false for null, so only real pairs with a
                // view remain.
                return source.t(new Func1<View, d<View, T>>() {
                    @Override
                    public d<View, T> call(View view) {
                        return view == null ? null : new d<>(view, notification);
                    }
                });
            }
        }).l(new Func1<d<View, T>, Boolean>() {
            @Override
            public Boolean call(d<View, T> pair) {
                return pair != null;
            }
        }).j(2);
    }
}
