/*
 * Single-pane activity that always shows a fresh course search fragment.
 */
package com.alverio.company.feature.search;

import android.support.v4.app.Fragment;

import com.alverio.company.feature.base.BaseSinglePaneActivity;
import com.alverio.company.feature.course.search.SearchCourseFragment;

public class SearchCourseActivity extends BaseSinglePaneActivity {

    @Override
    protected Fragment createFragment() {
        return SearchCourseFragment.newInstance();
    }
}
