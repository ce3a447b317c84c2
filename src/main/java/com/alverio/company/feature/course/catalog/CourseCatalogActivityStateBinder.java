package com.alverio.company.feature.course.catalog;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseCatalogActivityStateBinder<T extends CourseCatalogActivity> extends a.c.b {
  private static final Map<String, a.a_2<?>> bundlers = new HashMap();
  private static final a.c.a_2 stateHelper = new a.c.a_2("com.alverio.company.feature.course.catalog.CourseCatalogActivity$$Icepick.", bundlers);

  @Override public void a(Object target, Bundle state) {
    saveState((T) target, state);
  }

  @Override public void b(Object target, Bundle state) {
    restoreState((T) target, state);
  }

  @SuppressWarnings("ResourceType")
  public void restoreState(T target, Bundle state) {
    // A null bundle means there is no saved state: fields keep their current values and the
    // superclass restore is skipped.
    if (state == null) {
      return;
    }
    target.schoolId = stateHelper.z(state, "mSchoolId");
    target.courseLevels = (ArrayList) stateHelper.G(state, "mData");
    super.b(target, state);
  }

  public void saveState(T target, Bundle state) {
    super.a(target, state);
    // The keys "mSchoolId" and "mData" must match those used in restoreState, or the value is lost
    // on recreation.
    stateHelper.a(state, "mSchoolId", target.schoolId);
    stateHelper.a(state, "mData", (Serializable) target.courseLevels);
  }
}
