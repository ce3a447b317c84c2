package com.alverio.company.feature.knowledge.detail;

import com.mivinor.module.company.model.Knowledge;
import com.mivinor.starter.app.LoadPresenter;

import rx.e_2;

/**
 * Supplies the Knowledge observable that LoadPresenter loads for KnowledgeDetailActivity.
 */
public class KnowledgeDetailPresenter extends LoadPresenter<Knowledge, KnowledgeDetailActivity> {

    @Override
    public e_2<Knowledge> getObservable() {
        return null;
    }
}
