/*
 * Saves and restores DecorateFragment's schoolId, pageId and loaded page to a Bundle for Icepick,
 * each under a fixed key. On save the parent state is written first and the three fields after it.
 * On restore the fields are read first and the parent is restored after them, and a null bundle
 * leaves the fragment untouched.
 */
package com.alverio.company.feature.home.decorate;

import android.os.Bundle;

import com.mivinor.module.company.model.ComponentUserActivity;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DecorateFragmentStateBinder<T extends DecorateFragment> extends Injector.Object {
  private static final Map<String, Bundler<?>> BINDINGS = new HashMap<>();
  private static final Injector.Helper helper =
      new Injector.Helper("com.alverio.company.feature.home.decorate.DecorateFragment$$Icepick.", BINDINGS);

  @Override
  public void save(java.lang.Object obj, Bundle bundle) {
    saveState((T) ((DecorateFragment) obj), bundle);
  }

  @Override
  public void restore(java.lang.Object obj, Bundle bundle) {
    restoreState((T) ((DecorateFragment) obj), bundle);
  }

  public void restoreState(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.schoolId = helper.getString(state, "mSchoolId");
    target.pageId = helper.getString(state, "mPageId");
    // The page is stored as a Serializable, so it is cast back to ComponentUserActivity on
    // restore.
    target.activity = (ComponentUserActivity) helper.getSerializable(state, "mData");
    super.restore(target, state);
  }

  public void saveState(T target, Bundle state) {
    super.save(target, state);
    helper.putString(state, "mSchoolId", target.schoolId);
    helper.putString(state, "mPageId", target.pageId);
    helper.putSerializable(state, "mData", target.activity);
  }
}
