/*
 * Hosts a single search fragment chosen by a type string that arrives in the launching Intent. The
 * two static starters set that type to course or knowledge, onCreate copies it into searchType,
 * and createFragment maps it to the matching fragment.
 */
package com.alverio.company.feature.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alverio.company.feature.base.BaseSinglePaneActivity;
import com.alverio.company.feature.course.search.SearchCourseFragment;
import com.alverio.company.feature.knowledge.KnowledgeSearchFragment;

/**
 * 综合搜索
 */
public class SearchActivity extends BaseSinglePaneActivity {

    public static final String COURSE_TYPE = "COURSE";
    public static final String KNOWLEDGE_TYPE = "KNOWLEDGE";
    private static final String EXTRA_TYPE = "type";

    /**
     * The COURSE_TYPE default does not survive onCreate: getStringExtra returns null when the
     * Intent has no "type" extra, and that null replaces it.
     */
    private String searchType = COURSE_TYPE;


    public static void startCourseSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_TYPE, COURSE_TYPE);
        context.startActivity(intent);
    }

    public static void startKnowledgeSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_TYPE, KNOWLEDGE_TYPE);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type is read before super.onCreate so that searchType is already set if the base
        // class's creation steps ask for the fragment.
        searchType = getIntent().getStringExtra(EXTRA_TYPE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        // Constant-first equals comparisons stay null-safe when searchType is null.
        if (COURSE_TYPE.equals(searchType)) {
            return SearchCourseFragment.newInstance();
        }
        if (KNOWLEDGE_TYPE.equals(searchType)) {
            return KnowledgeSearchFragment.applyLoadMore();
        }

        // Reached for a missing or unrecognised type, such as an Intent built without the static
        // starters.
        return null;
    }
}
