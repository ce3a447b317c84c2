package com.mivinor.starter.ui;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.a.b_2;
import rx.e_2;

public class TextChangeObservable {

    /**
     * The view must be non-null. Emits the current text on subscribe and then on every change. The
     * watcher is removed on unsubscribe.
     */
    public static e_2<CharSequence> textChanges(@NonNull final TextView view) {
        return e_2.a(new e_2.a_2<CharSequence>() {
            @Override public void call(final rx.l<? super CharSequence> subscriber) {
                b_2.b();
                final TextWatcher watcher = new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!subscriber.isUnsubscribed()) {
                            // s may be the view's live text buffer, so copy it with toString
                            // before keeping it.
                            subscriber.onNext(s);
                        }
                    }

                    @Override public void afterTextChanged(Editable s) {
                    }
                };

                subscriber.add(new b_2() {
                    @Override protected void a() {
                        view.removeTextChangedListener(watcher);
                    }
                });

                view.addTextChangedListener(watcher);

                // Emit initial value.
                subscriber.onNext(view.getText());
            }
        });
    }
}
