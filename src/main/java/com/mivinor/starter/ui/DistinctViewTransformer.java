package com.mivinor.starter.ui;

import java.util.HashMap;
import java.util.Map;

import rx.Notification;
import rx.e_2;
import rx.f_2;
import rx.subjects.ReplaySubject;

/**
 * Replays the source notifications to every attached view, delivering each value only once.
 */
public class DistinctViewTransformer<View, T> extends nucleus.a.a.c implements e_2.c {
    /**
     * Maps each value, compared by equals and hashCode, to whether it has reached a view: false
     * means pending and true means delivered. All views share this map, so each value goes to at
     * most one view.
     */
    Map<T,Boolean> seenValues = new HashMap<>();
    private final e_2<View> viewSource;

    public DistinctViewTransformer(e_2<View> viewSource) {
        super(viewSource);
        this.viewSource = viewSource;
    }

    @Override
    public Object call(Object source) {
        return a((e_2) source);
    }

    @Override
    public e_2<nucleus.a.a.d<View, T>> a(e_2 source) {
        final ReplaySubject<Notification<T>> replay = ReplaySubject.K();

        final rx.m subscription = source
                .c(new rx.functions.c<T>() {
                    @Override
                    public void call(T t) {
                        // Adds only values not yet in the map, so a value already marked true
                        // stays true and a repeat of it is never shown again.
                        if (seenValues.get(t) == null) {
                            seenValues.put(t, false);
                        }
                    }
                })
                .q()
                .l(new rx.functions.o<Notification<T>, Boolean>() {
                    @Override
                    public Boolean call(final Notification<T> notification) {
                        return !notification.h();
                    }
                })
                .b((f_2) replay);
        return viewSource
                .C(new rx.functions.o<View, e_2<nucleus.a.a.d<View, T>>>() {
                    @Override
                    public e_2<nucleus.a.a.d<View, T>> call(final View view) {
                        // A null view never reads the replay, so pending values are not marked as
                        // delivered while no view is attached.
                        if (view == null) {
                            return e_2.e();
                        } else {
                            // Every view reads the whole replay history, but the filter below
                            // passes only values that are still pending.
                            return replay
                                    .l(new rx.functions.o<Notification<T>, Boolean>() {
                                        @Override
                                        public Boolean call(final Notification<T> notification) {
                                            if (notification.f() == Notification.Kind.OnNext) {
                                                T t = notification.c();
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
                                                // Notifications other than OnNext always pass, to
                                                // every view.
                                                return true;
                                            }
                                        }
                                    })
                                    .t(new rx.functions.o<Notification<T>, nucleus.a.a.d<View, T>>() {
                                        @Override
                                        public nucleus.a.a.d<View, T> call(final Notification<T> notification) {
                                            return new nucleus.a.a.d<>(view, notification);
                                        }
                                    });
                        }
                    }
                })
                .d(new rx.functions.b() {
                    @Override
                    public void call() {
                        // The source chain above is set up once per call to a(), not once per
                        // view, and this ends it.
                        subscription.unsubscribe();
                    }
                });
    }

}
