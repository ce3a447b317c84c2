/*
 * Opens a single-pane screen for one Lesson: start packs the lesson into the launching Intent,
 * onCreate unpacks it, and createFragment hands it to a CourseInfoFragment that fills the pane.
 */
package com.alverio.company.feature.course.detail.rich;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivinor.module.company.model.Lesson;
import com.alverio.company.feature.base.BaseSinglePaneActivity;
import com.alverio.company.feature.course.detail.info.CourseInfoFragment;

public class CourseRichActivity extends BaseSinglePaneActivity {

    private static final String PARAMS_LESSON= "params_lesson";

    private Lesson lesson;

    public static void start(Context context, Lesson lesson){
        Intent intent = new Intent(context, CourseRichActivity.class);
        intent.putExtra(PARAMS_LESSON, lesson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so lesson is already set if the base class builds its
        // fragment during its own onCreate; with no extra, lesson stays null and null is passed
        // on.
        lesson = (Lesson) getIntent().getSerializableExtra(PARAMS_LESSON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        return CourseInfoFragment.newInstance(lesson);
    }
}
