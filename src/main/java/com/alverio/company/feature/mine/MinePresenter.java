package com.alverio.company.feature.mine;

import com.mivinor.starter.app.LoadPresenter;

import rx.e_2;

public class MinePresenter extends LoadPresenter<Object, MineFragment>{

    @Override
    public e_2<Object> getObservable() {
        return null;
    }

}
