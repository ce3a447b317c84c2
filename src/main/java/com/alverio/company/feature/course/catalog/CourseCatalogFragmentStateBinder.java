package com.alverio.company.feature.course.catalog;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseCatalogFragmentStateBinder<T extends CourseCatalogFragment> extends a.c.b {
  private static final Map<String, a.a_2<?>> bundlers = new HashMap();
  private static final a.c.a_2 stateHelper = new a.c.a_2("com.alverio.company.feature.course.catalog.CourseCatalogFragment$$Icepick.", bundlers);

  @Override public void a(Object target, Bundle state) {
    saveState((T) target, state);
  }

  @Override public void b(Object target, Bundle state) {
    restoreState((T) target, state);
  }

  @SuppressWarnings("ResourceType")
  public void restoreState(T target, Bundle state) {
    // A null bundle leaves courseLevels unchanged and skips the superclass restore.
    if (state == null) {
      return;
    }
    target.courseLevels = (ArrayList) stateHelper.G(state, "mData");
    super.b(target, state);
  }

  public void saveState(T target, Bundle state) {
    super.a(target, state);

    // courseLevels must be Serializable or this cast throws, and restore casts it back to
    // ArrayList, so it must be one.
    stateHelper.a(state, "mData", (Serializable) target.courseLevels);
  }
}
