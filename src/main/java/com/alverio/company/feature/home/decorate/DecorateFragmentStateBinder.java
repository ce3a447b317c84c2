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
  public void a(Object obj, Bundle bundle) {
    saveState((T) ((DecorateFragment) obj), bundle);
  }

  @Override
  public void b(Object obj, Bundle bundle) {
    restoreState((T) ((DecorateFragment) obj), bundle);
  }

  public void restoreState(T target, Bundle state) {
    // A null bundle means a fresh start, so the field defaults stay, for example schoolId "".
    if (state == null) {
      return;
    }
    target.schoolId = helper.z(state, "mSchoolId");
    target.pageId = helper.z(state, "mPageId");
    target.activity = (ComponentUserActivity) helper.G(state, "mData");
    super.b(target, state);
  }

  public void saveState(T target, Bundle state) {
    super.a(target, state);
    helper.a(state, "mSchoolId", target.schoolId);
    helper.a(state, "mPageId", target.pageId);
    helper.a(state, "mData", target.activity);
  }
}
