/*
 * Copies the catalog activity's school id and course level list into a Bundle and back through the
 * shared Icepick helper. The helper is built with the activity's class-name prefix, and each value
 * is stored under a field key. The Object-typed save and restore overrides cast their target to T
 * and delegate to the typed methods. A null Bundle restores nothing, and both directions call the
 * superclass injector so inherited state travels too.
 */
package com.alverio.company.feature.course.catalog;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseCatalogActivityStateBinder<T extends CourseCatalogActivity> extends icepick.Injector.Object {
  private static final Map<String, icepick.Bundler<?>> bundlers = new HashMap();
  private static final icepick.Injector.Helper stateHelper = new icepick.Injector.Helper("com.alverio.company.feature.course.catalog.CourseCatalogActivity$$Icepick.", bundlers);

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
    target.schoolId = stateHelper.getString(state, "mSchoolId");
    // The value comes back cast to a raw ArrayList, so courseLevels is expected to hold an
    // ArrayList when it is saved.
    target.courseLevels = (ArrayList) stateHelper.getSerializable(state, "mData");
    super.restore(target, state);
  }

  public void saveState(T target, Bundle state) {
    super.save(target, state);
    stateHelper.putString(state, "mSchoolId", target.schoolId);
    stateHelper.putSerializable(state, "mData", (Serializable) target.courseLevels);
  }
}
