/*
 * Loads data of type D through a Nucleus restartable and hands it to the view. onCreate registers
 * a factory under getRestartId(). For each view, the factory wraps the subclass's getObservable(),
 * subscribes it on the io scheduler and observes it on the main thread. Two callbacks pass the
 * value to view.onNext and any error to view.onError. Nothing runs until load() or reload() starts
 * that id.
 */
package com.mivinor.starter.app;

import android.os.Bundle;

import com.mivinor.starter.ui.Contracts;
import com.mivinor.starter.ui.RxUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class LoadPresenter<D, ViewType extends Contracts.FullCallback> extends RxPresenter<ViewType> {

    /**
     * Default restartable id for loading.
     */
    protected static final int DEFAULT_RESTART_ID = 1000;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(
                getRestartId(),
                new Func0() {
                    @Override public Object call() {
                        return loadObservable();
                    }

                    public Observable<D> loadObservable() {
                        return buildLoadObservable();
                    }
                },
                new Action2<ViewType, D>() {
                    @Override
                    public void call(ViewType view, D data) {
                        view.onNext(data);
                    }
                },
                new Action2<ViewType, Throwable>() {
                    @Override
                    public void call(ViewType view, Throwable throwable) {
                        view.onError(throwable);
                    }
                }
        );
    }

    /**
     * Build load observable using custom {@link #getObservable()} for observe.
     */
    private Observable<D> buildLoadObservable() {
        // concatMap builds a new getObservable() chain for each view emitted by view() and binds
        // it to that view with RxUtils.actionTransformer. It subscribes to each chain only after
        // the previous one completes.
        return view().concatMap(new Func1() {
            @Override
            public Object call(Object view) {
                return observableFor((ViewType) view);
            }

            public Observable<D> observableFor(ViewType view) {
                return getObservable()
                        .subscribeOn(Schedulers.io())
                        .compose(RxUtils.<D, ViewType>actionTransformer(view))
                        .observeOn(AndroidSchedulers.mainThread());
            }
        });
    }

    /**
     * Restart load request.
     */
    public void reload() {
        start(getRestartId());
    }

    /**
     * Start load request.
     */
    public void load() {
        start(getRestartId());
    }

    /**
     * Id for loading.
     */
    public int getRestartId() {
        // load(), reload() and onCreate all read this, so an override must return the same value
        // every time. A presenter with several restartables needs a distinct id for each.
        return DEFAULT_RESTART_ID;
    }

    /**
     * Basic observable for loading data.
     */
    public abstract Observable<D> getObservable();

}
