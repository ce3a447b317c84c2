/*
 * Saves the course detail activity's initial-load flag, both Lesson objects and the seminar id
 * into a Bundle and restores them. Every entry goes through the Icepick helper keyed by the
 * activity's class-name prefix. The Object-typed overrides cast the target to T and delegate.
 * Saving runs the superclass injector first and restoring runs it last, and a null Bundle is
 * ignored.
 */
package com.alverio.company.feature.course.detail;

import icepick.Injector;

import android.os.Bundle;

import com.mivinor.module.company.model.Lesson;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailActivityStateBinder<T extends CourseDetailActivity> extends Injector.Object {
  private static final Map<String, icepick.Bundler<?>> bundlers = new HashMap();
  private static final icepick.Injector.Helper stateHelper = new icepick.Injector.Helper("com.alverio.company.feature.course.detail.CourseDetailActivity$$Icepick.", bundlers);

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
    target.initialLoadRequested = stateHelper.getBoolean(state, "isRequest");
    // Both lessons are read back as Serializable and cast to Lesson, matching the putSerializable
    // calls in saveState.
    target.lesson = (Lesson) stateHelper.getSerializable(state, "mLesson");
    target.currentLesson = (Lesson) stateHelper.getSerializable(state, "mCurrentLesson");
    target.seminarId = stateHelper.getString(state, "mSeminarId");
    super.restore(target, state);
  }

  public void saveState(T target, Bundle state) {
    super.save(target, state);

    // The Bundle keys here ("isRequest", "mLesson" and the rest) differ from the field names, so
    // the same strings must be used in restoreState or the values are lost.
    stateHelper.putBoolean(state, "isRequest", target.initialLoadRequested);
    stateHelper.putSerializable(state, "mLesson", target.lesson);
    stateHelper.putSerializable(state, "mCurrentLesson", target.currentLesson);
    stateHelper.putString(state, "mSeminarId", target.seminarId);
  }
}
