/*
 * Hosts the knowledge result screen in a single-pane activity. Callers launch it with a title, a
 * content column and an optional filter flag, all packed as intent extras. onCreate unpacks them
 * and createFragment passes them to KnowledgeResultFragment.newInstance.
 */
package com.alverio.company.feature.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivinor.module.company.model.ComponentContent;
import com.alverio.company.feature.base.BaseSinglePaneActivity;

public class KnowledgeSearchActivity extends BaseSinglePaneActivity {

    public static final String TITLE_EXTRA_KEY = "KnowledgeSearchActivity_PARAMS_TITLE";
    public static final String KNOWLEDGE_MORE_EXTRA_KEY = "KnowledgeSearchActivity_PARAMS_KNOWLEDGE_MORE";

    private String title;
    private ComponentContent.ContentColumn column;
    private boolean filterTag;

    /**
     * Leaves the filter extra unset, so onCreate reads it as false.
     */
    public static void start(final Context context, String title,  ComponentContent.ContentColumn column) {
        Intent intent = new Intent(context, KnowledgeSearchActivity.class);
        intent.putExtra(TITLE_EXTRA_KEY, title);
        intent.putExtra(KNOWLEDGE_MORE_EXTRA_KEY, column);
        context.startActivity(intent);
    }

    public static void startWithFilter(final Context context, String title,  ComponentContent.ContentColumn column, boolean isFilter) {
        Intent intent = new Intent(context, KnowledgeSearchActivity.class);
        intent.putExtra(TITLE_EXTRA_KEY, title);
        intent.putExtra(KNOWLEDGE_MORE_EXTRA_KEY, column);
        intent.putExtra("filter_tag", isFilter);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        title = getIntent().getStringExtra(TITLE_EXTRA_KEY);
        // The column travels as a Serializable extra; if none was put, this yields null.
        column = (ComponentContent.ContentColumn) getIntent().getSerializableExtra(KNOWLEDGE_MORE_EXTRA_KEY);
        // A missing flag defaults to false, which is what start() produces.
        filterTag = getIntent().getBooleanExtra("filter_tag",false);
        // Extras are read before calling super, so the fields are already set if the base class
        // asks for the fragment during its own onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        return KnowledgeResultFragment.newInstance(title, column, filterTag);
    }

}
