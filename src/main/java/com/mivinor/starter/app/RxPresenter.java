/*
 * Base presenter that adds Icepick state saving and RxBus helpers to Nucleus's RxPresenter.
 * Icepick fields are restored in onCreate and written in onSave. The subscribe and subscribeTimed
 * helpers read one event type from the bus, debounce it, and pair each value with the current view
 * through LatestValueTransformer. They then register the subscription with RxBus under this
 * presenter, so onDestroy drops them all together. observe and observeTimed build the same chain
 * but leave subscribing to the caller.
 */
package com.mivinor.starter.app;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mivinor.starter.rx.ViewPairOperator;
import com.mivinor.starter.ui.DistinctViewTransformer;
import com.mivinor.starter.ui.LatestValueTransformer;
import com.mivinor.starter.ui.RxBus;

import java.util.concurrent.TimeUnit;

import nucleus.presenter.delivery.DeliverReplay;
import nucleus.presenter.delivery.Delivery;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class RxPresenter<ViewType> extends nucleus.presenter.RxPresenter<ViewType> {

    @Override
    public DeliverReplay deliverReplay() {
        return createRequestBuilder();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        icepick.Icepick.restoreInstanceState(this, savedState);
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
        icepick.Icepick.saveInstanceState(this, outState);
    }

    /**
     * Returns a new DistinctViewTransformer over view(), and deliverReplay() hands it out in place
     * of Nucleus's replay delivery.
     */
    public <T> DistinctViewTransformer<ViewType, T> createRequestBuilder() {
        return new DistinctViewTransformer<>(view());
    }

    /**
     * Registers restartId with a factory that calls requestFactory on each start and composes the
     * result with a ViewPairOperator over view(). It then splits each delivery into onNext or
     * onError, and onError may be null.
     */
    public <T> void restartableRequest(
            int restartId,
            Func0<Observable<T>> requestFactory,
            Action2<ViewType, T> onNext,
            @Nullable Action2<ViewType, Throwable> onError
    ) {
        restartable(restartId, new Func0<Subscription>() {
            @Override public Subscription call() {
                return subscription();
            }

            public Subscription subscription() {
                return requestFactory.call()
                        .compose(RxPresenter.this.<T>createDeliveryBuilder())
                        .subscribe(split(onNext, onError));
            }
        });
    }

    public <T> ViewPairOperator<ViewType, T> createDeliveryBuilder() {
        return new ViewPairOperator<>(view());
    }

    protected <T> void subscribeTimed(
            Class<T> rxData,
            long timeoutMs,
            Action2<ViewType, T> onNext,
            Action2<ViewType, Throwable> onError
    ) {
        // debounce passes only the last event of a burst. With timeoutMs 300 and events at 0, 100
        // and 200 ms, only the third goes through, at about 500 ms.
        final Subscription subscription = RxBus.getInstance()
                .toObservable(rxData)
                .debounce(timeoutMs, TimeUnit.MILLISECONDS)
                .compose(new LatestValueTransformer<ViewType, T>(view()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(onNext, onError));

        // Registered under this presenter so that onDestroy() can remove every bus subscription at once.
        RxBus.getInstance().addSubscription(RxPresenter.this, subscription);
    }

    /**
     * Neither subscribed nor registered with RxBus, so the caller owns the returned chain and must
     * unsubscribe it. Unlike subscribeTimed, it sets no schedulers.
     */
    protected <T> Observable<Delivery<ViewType, T>> observeTimed(
            Class<T> rxData,
            long timeoutMs
    ) {
        final Observable<Delivery<ViewType, T>> subscription = RxBus.getInstance()
                .toObservable(rxData)
                .debounce(timeoutMs, TimeUnit.MILLISECONDS)
                .compose(new LatestValueTransformer<ViewType, T>(view()));
        return subscription;
    }

    protected <T> Observable<Delivery<ViewType, T>> observe(Class<T> rxData) {
        final Observable<Delivery<ViewType, T>> subscription = RxBus.getInstance()
                .toObservable(rxData)
                .compose(new LatestValueTransformer<ViewType, T>(view()));
        return subscription;
    }

    /**
     * Uses a 300 ms debounce and no error handler.
     */
    protected <T> void subscribe(Class<T> rxData, Action2<ViewType, T> onNext) {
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
    protected void onDestroy() {
        super.onDestroy();

        RxBus.getInstance().removeSubscription(RxPresenter.this);
    }
}
