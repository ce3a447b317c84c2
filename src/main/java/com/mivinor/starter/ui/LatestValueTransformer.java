package com.mivinor.starter.ui;

import rx.Notification;
import rx.e_2;

/**
 * The fields are public and are shared by every stream built from this instance.
 */
public class LatestValueTransformer<View, T> implements e_2.c<T, nucleus.a.a.d<View, T>> {

    private final e_2<View> viewSource;
    public T lastValue;
    public boolean delivered;

    public LatestValueTransformer(e_2<View> viewSource) {
        this.viewSource = viewSource;
    }

    @Override
    public e_2<nucleus.a.a.d<View, T>> call(e_2<T> source) {
        return deliverLatest(source);
    }

    public e_2<nucleus.a.a.d<View, T>> deliverLatest(e_2<T> source) {

        return e_2
                .a(viewSource, source
                        .q()
                        .l(new rx.functions.o<Notification<T>, Boolean>() {
                            @Override
                            public Boolean call(final Notification<T> notification) {
                                return !notification.h();
                            }
                        }), new rx.functions.p<View, Notification<T>, nucleus.a.a.d<View, T>>() {
                    @Override
                    public nucleus.a.a.d<View, T> a(final View view, final Notification<T> notification) {
                        T value = notification.c();
                        // Compared by reference: an equal but different object counts as new and
                        // is delivered again, while the same instance emitted again is not.
                        if (lastValue != value) {
                            delivered = false;
                            lastValue = value;
                        }
                        // With a null view, or once the value has been delivered, this returns
                        // null and the filter below drops it. delivered stays false, so the value
                        // reaches the next non-null view.
                        return view != null && !delivered ? new nucleus.a.a.d<>(view, notification) : null;
                    }
                })
                .l(new rx.functions.o<nucleus.a.a.d<View, T>, Boolean>() {
                    @Override public Boolean call(final nucleus.a.a.d<View, T> viewTd) {
                        return viewTd != null;
                    }
                })
                .c(new rx.functions.c<nucleus.a.a.d<View, T>>() {
                    @Override public void call(final nucleus.a.a.d<View, T> viewTd) {
                        // Set only after a pair has passed the null filter.
                        delivered = true;
                    }
                });
    }
}
