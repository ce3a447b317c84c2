/*
 * Saves the catalog fragment's course level list into a Bundle and restores it, using the Icepick
 * helper keyed by the fragment's class-name prefix. The Object-typed overrides cast the target to
 * T and delegate. A null Bundle restores nothing, and the superclass injector runs on both paths.
 */
package com.alverio.company.feature.course.catalog;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseCatalogFragmentStateBinder<T extends CourseCatalogFragment> extends icepick.Injector.Object {
  private static final Map<String, icepick.Bundler<?>> bundlers = new HashMap();
  private static final icepick.Injector.Helper stateHelper = new icepick.Injector.Helper("com.alverio.company.feature.course.catalog.CourseCatalogFragment$$Icepick.", bundlers);

  @Override public void save(java.lang.Object target, Bundle state) {
    saveState((T) target, state);
  }

  @Override public void restore(java.lang.Object target, Bundle state) {
    restoreState((T) target, state);
  }

  @SuppressWarnings("ResourceType")
  public void restoreState(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // Cast to a raw ArrayList, so the saved courseLevels must be an ArrayList for the restore to
    // succeed.
    target.courseLevels = (ArrayList) stateHelper.getSerializable(state, "mData");
    super.restore(target, state);
  }

  public void saveState(T target, Bundle state) {
    super.save(target, state);

    stateHelper.putSerializable(state, "mData", (Serializable) target.courseLevels);
  }
}
