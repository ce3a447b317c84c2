/*
 * A LoadPresenter for Knowledge bound to KnowledgeDetailActivity; getObservable is its override
 * for the Knowledge stream.
 */
package com.alverio.company.feature.knowledge.detail;

import com.mivinor.module.company.model.Knowledge;
import com.mivinor.starter.app.LoadPresenter;

import rx.Observable;

public class KnowledgeDetailPresenter extends LoadPresenter<Knowledge, KnowledgeDetailActivity> {

    @Override
    public Observable<Knowledge> getObservable() {
        return null;
    }
}
