/*
 * Fills CourseCatalogActivity's mRecyclerView with the view of id recyclerView found under the
 * given root, which is the window's decor view when no root is passed. It fails if that view is
 * absent or is not a RecyclerView, and unbind clears the field.
 */
package com.alverio.company.feature.course.catalog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class CourseCatalogActivity_ViewBinding implements Unbinder {
    private CourseCatalogActivity target;

    @UiThread
    public CourseCatalogActivity_ViewBinding(CourseCatalogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseCatalogActivity_ViewBinding(CourseCatalogActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseCatalogActivity target = this.target;
        if (target == null) {
            // Reached on a second unbind, since the first one nulled target before clearing the
            // field.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
    }
}
