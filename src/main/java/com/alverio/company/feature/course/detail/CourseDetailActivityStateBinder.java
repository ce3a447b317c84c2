package com.alverio.company.feature.course.detail;

import a.c;

import android.os.Bundle;

import com.mivinor.module.company.model.Lesson;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailActivityStateBinder<T extends CourseDetailActivity> extends c.b {
  private static final Map<String, a.a_2<?>> bundlers = new HashMap();
  private static final a.c.a_2 stateHelper = new a.c.a_2("com.alverio.company.feature.course.detail.CourseDetailActivity$$Icepick.", bundlers);

  @Override public void a(Object target, Bundle state) {
    saveState((T) target, state);
  }

  @Override public void b(Object target, Bundle state) {
    restoreState((T) target, state);
  }

  @SuppressWarnings("ResourceType")
  public void restoreState(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // Save and restore must use the same key strings. Renaming one side loses that value after
    // recreation.
    target.initialLoadRequested = stateHelper.b(state, "isRequest");
    // Both lessons are cast back to Lesson, so only a Lesson or null may be saved under these
    // keys.
    target.lesson = (Lesson) stateHelper.G(state, "mLesson");
    target.currentLesson = (Lesson) stateHelper.G(state, "mCurrentLesson");
    target.seminarId = stateHelper.z(state, "mSeminarId");
    super.b(target, state);
  }

  public void saveState(T target, Bundle state) {
    super.a(target, state);

    stateHelper.a(state, "isRequest", target.initialLoadRequested);
    stateHelper.a(state, "mLesson", target.lesson);
    stateHelper.a(state, "mCurrentLesson", target.currentLesson);
    stateHelper.a(state, "mSeminarId", target.seminarId);
  }
}
