/*
 * Binds and clears the fragment's courseware container. The constructor finds the view by id in
 * source and stores it in the fragment's field, failing if it is missing or not a FrameLayout;
 * unbind nulls that field and the held target, and a second call throws IllegalStateException.
 */
package com.alverio.company.feature.course.detail.catalog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class CourseContentCatalogFragment_ViewBinding implements Unbinder {
    private CourseContentCatalogFragment mTarget;

    @UiThread
    public CourseContentCatalogFragment_ViewBinding(CourseContentCatalogFragment target, View source) {
        this.mTarget = target;

        target.mLlCourseWare = Utils.findRequiredViewAsType(source, R.id.container_course_ware, "field 'mLlCourseWare'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseContentCatalogFragment target = mTarget;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        target.mLlCourseWare = null;
    }
}
