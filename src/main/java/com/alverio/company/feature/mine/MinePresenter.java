/*
 * Supplies no data source: getObservable returns null, and onDataLoaded in MineFragment ignores
 * any result.
 */
package com.alverio.company.feature.mine;

import com.mivinor.starter.app.LoadPresenter;

import rx.Observable;

public class MinePresenter extends LoadPresenter<Object, MineFragment>{

    @Override
    public Observable<Object> getObservable() {
        return null;
    }

}
