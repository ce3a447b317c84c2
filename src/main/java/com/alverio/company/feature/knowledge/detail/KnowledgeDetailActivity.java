/*
 * Declares the Knowledge detail screen on BaseContentBarActivity, paired with
 * KnowledgeDetailPresenter, overriding the base's data-loaded, first-resume and empty- or
 * error-view click hooks; the static start takes an id and a URL.
 */
package com.alverio.company.feature.knowledge.detail;

import android.view.View;

import com.mivinor.module.company.model.Knowledge;
import com.alverio.company.feature.base.BaseContentBarActivity;

public class KnowledgeDetailActivity extends BaseContentBarActivity<Knowledge,KnowledgeDetailPresenter> {
    public static void start(String id,String url) {

    }

    @Override
    public void onDataLoaded(Knowledge knowledge) {

    }

    @Override
    public void onFirstResume() {

    }

    @Override
    public void onEmptyViewClick(View view) {

    }

    @Override
    public void onErrorViewClick(View view) {

    }
}
