package com.mivinor.starter.ui;

import android.view.View;

import java.util.List;

import rx.a.b_2;
import rx.e_2;

public class ClickObservable {

    /**
     * Each subscription replaces the view's click listener. Unsubscribing sets the listener to
     * null, which removes whatever listener is set at that time.
     */
    public static e_2<Void> clicks(final View view) {
        return e_2.a(new e_2.a_2<Void>() {
            @Override public void call(final rx.l<? super Void> subscriber) {
                b_2.b();

                subscriber.add(new b_2() {
                    @Override protected void a() {
                        view.setOnClickListener(null);
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (subscriber != null && !subscriber.isUnsubscribed()) {
                            // The stream type is Void, so only null can be emitted.
                            subscriber.onNext(null);
                        }
                    }
                });
            }
        });
    }

    public static e_2<Void> clickPairs(View view) {
        return clicks(view)
                .a(2)
                .t(new rx.functions.o<List<Void>, Void>() {
                    @Override
                    public Void call(List<Void> pair) {
                        return null;
                    }
                });
    }
}
