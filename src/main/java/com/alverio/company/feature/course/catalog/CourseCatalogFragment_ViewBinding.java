/*
 * Fills CourseCatalogFragment's list and container fields with the views of those ids under the
 * given source view, failing if either is absent or of the wrong type; unbind nulls both fields.
 */
package com.alverio.company.feature.course.catalog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class CourseCatalogFragment_ViewBinding implements Unbinder {
    private CourseCatalogFragment target;

    @UiThread
    public CourseCatalogFragment_ViewBinding(CourseCatalogFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.supportUiContentContainer, "field 'mContainer'", ViewGroup.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseCatalogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means any further unbind call hits the throw above.
        this.target = null;

        target.mRecyclerView = null;
        target.mContainer = null;
    }
}
