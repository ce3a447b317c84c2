package com.mivinor.starter.app;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mivinor.starter.rx.ViewPairOperator;
import com.mivinor.starter.ui.DistinctViewTransformer;
import com.mivinor.starter.ui.LatestValueTransformer;
import com.mivinor.starter.ui.RxBus;

import java.util.concurrent.TimeUnit;

import nucleus.a.a.c;
import nucleus.presenter.delivery.Delivery;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Presenter adding restartable requests and RxBus subscriptions whose lifetime ends with the
 * presenter.
 */
public class RxPresenter<ViewType> extends com.mivinor.starter.app.RxPresenter<ViewType> {

    @Override
    public c h() {
        return createRequestBuilder();
    }

    @Override
    protected void a(Bundle savedState) {
        super.a(savedState);
        a.b.b(this, savedState);
    }

    @Override
    protected void b(Bundle outState) {
        super.b(outState);
        a.b.a(this, outState);
    }

    public <T> DistinctViewTransformer<ViewType, T> createRequestBuilder() {
        return new DistinctViewTransformer<>(o());
    }

    public <T> void restartableRequest(
            int restartId,
            Func0<Observable<T>> requestFactory,
            Action2<ViewType, T> onNext,
            @Nullable Action2<ViewType, Throwable> onError
    ) {
        // onError may be null. The request factory is called inside the restartable, so each
        // restart builds a fresh observable instead of resubscribing an old one.
        a(restartId, new Func0<Subscription>() {
            @Override public Subscription call() {
                return subscription();
            }

            public Subscription subscription() {
                return requestFactory.call()
                        .a(RxPresenter.this.<T>createDeliveryBuilder())
                        .g(b(onNext, onError));
            }
        });
    }

    public <T> ViewPairOperator<ViewType, T> createDeliveryBuilder() {
        return new ViewPairOperator<>(o());
    }

    protected <T> void subscribeTimed(
            Class<T> rxData,
            long timeoutMs,
            Action2<ViewType, T> onNext,
            Action2<ViewType, Throwable> onError
    ) {
        final Subscription subscription = RxBus.getInstance()
                .toObservable(rxData)
                .d(timeoutMs, TimeUnit.MILLISECONDS)
                .a(new LatestValueTransformer<T, ViewType>(o()))
                .d(Schedulers.e())
                .a(AndroidSchedulers.mainThread())
                .g(b(onNext, onError));

        // Registered under this presenter so that g() can remove every bus subscription at once.
        RxBus.getInstance().addSubscription(RxPresenter.this, subscription);
    }

    protected <T> Observable<Delivery<ViewType, T>> observeTimed(
            Class<T> rxData,
            long timeoutMs
    ) {
        // Unlike subscribeTimed, nothing is registered with RxBus here; the caller owns whatever
        // subscription it makes.
        final Observable<Delivery<ViewType, T>> subscription = RxBus.getInstance()
                .toObservable(rxData)
                .d(timeoutMs, TimeUnit.MILLISECONDS)
                .a(new LatestValueTransformer<T, ViewType>(o()));
        return subscription;
    }

    protected <T> Observable<Delivery<ViewType, T>> observe(Class<T> rxData) {
        // No timeout is applied, and the caller owns the subscription.
        final Observable<Delivery<ViewType, T>> subscription = RxBus.getInstance()
                .toObservable(rxData)
                .a(new LatestValueTransformer<T, ViewType>(o()));
        return subscription;
    }

    protected <T> void subscribe(Class<T> rxData, Action2<ViewType, T> onNext) {
        // Uses a fixed 300 ms timeout and no error handler.
        subscribeTimed(rxData, 300, onNext, null);
    }

    protected <T> void subscribeTimed(
            Class<T> rxData,
            long timeoutMs,
            Action2<ViewType, T> onNext
    ) {
        subscribeTimed(rxData, timeoutMs, onNext, null);
    }

    @Override
    protected void g() {
        super.g();

        // Removes all bus subscriptions added by subscribeTimed for this presenter.
        RxBus.getInstance().removeSubscription(RxPresenter.this);
    }
}
