/*
 * Launches a single-pane screen that hosts DecorateFragment for a school, optionally narrowed to
 * one page. The static starters put the ids into the intent, onCreate copies them into fields, and
 * createFragment passes them on to the fragment.
 */
package com.alverio.company.feature.home.decorate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alverio.company.feature.base.BaseSinglePaneActivity;

public class DecorateActivity extends BaseSinglePaneActivity {
    private static final String SCHOOL_ID_EXTRA = "param_school_id";
    private static final String PAGE_ID_EXTRA = "param_page_id";

    private String schoolId = "";
    private String pageId = null;

    public static void start(Context context, String schoolId) {
        Intent starter = new Intent(context, DecorateActivity.class);
        starter.putExtra(SCHOOL_ID_EXTRA, schoolId);
        context.startActivity(starter);
    }

    /**
     * Like start, but also passes a page id, so the fragment loads that page instead of the
     * school's home page.
     */
    public static void startWithPage(Context context, String schoolId, String pageId) {
        Intent intent = new Intent(context, DecorateActivity.class);
        intent.putExtra(SCHOOL_ID_EXTRA, schoolId);
        intent.putExtra(PAGE_ID_EXTRA, pageId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set while the base
        // class's onCreate runs. When the screen was opened with start, pageId stays null.
        schoolId = getIntent().getStringExtra(SCHOOL_ID_EXTRA);
        pageId = getIntent().getStringExtra(PAGE_ID_EXTRA);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        return DecorateFragment.newInstance(schoolId, pageId);
    }
}
