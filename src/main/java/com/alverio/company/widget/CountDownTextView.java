/*
 * Label that disables itself while counting down whole seconds and shows each remaining second.
 * When the count completes, it re-enables and restores the forget_get_code string. The RxJava
 * subscription is kept in a field so that detaching from the window can cancel it.
 */
package com.alverio.company.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.alverio.company.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CountDownTextView extends AppCompatTextView {
    private Subscription subscription;

    public CountDownTextView(Context context) {
        super(context);
        initLabel();

    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLabel();

    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLabel();

    }

    private void initLabel() {
        // This initial label is also restored when a countdown completes.
        setText(getResources().getString(R.string.forget_get_code));
    }

    public void startCountDown() {
        // A count of 59 produces 60 labels, from 59 down to 0.
        countDownFrom(59);
    }

    public void countDownFrom(final int count) {
        setEnabled(false);
        // interval emits 0, 1, 2… one second apart, starting at once. take(count + 1) stops after
        // count + 1 values and completes. observeOn delivers the values on the main thread, where
        // setText and setEnabled run.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count + 1)
                .map(new Func1<Long, Long>() {

                    @Override
                    public Long call(Long time) {
                        // Turns elapsed ticks into remaining seconds: with count 59, tick 0 shows
                        // 59 and tick 59 shows 0.
                        return count - time;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onNext(Long seconds) {
                        updateLabel(seconds);
                    }

                    public void updateLabel(Long seconds) {
                        setText(String.valueOf("倒计时" + seconds + "s"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the view is re-enabled but keeps the last countdown label.
                        setEnabled(true);
                    }

                    @Override
                    public void onCompleted() {
                        setEnabled(true);
                        setText(getResources().getString(R.string.forget_get_code));
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the ticks once the view leaves the window, so the callbacks stop updating it.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

}
