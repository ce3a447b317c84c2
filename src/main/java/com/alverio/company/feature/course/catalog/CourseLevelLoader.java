/*
 * Supplies the catalog activity's course level list through the LoadPresenter contract, fetching
 * the levels for one course type id.
 */
package com.alverio.company.feature.course.catalog;

import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.model.CourseLevel;
import com.mivinor.starter.app.LoadPresenter;

import java.util.List;

import rx.Observable;

public class CourseLevelLoader extends LoadPresenter<List<CourseLevel>, CourseCatalogActivity> {

  private String courseTypeId;

  public void setCourseTypeId(String courseTypeId) {
    this.courseTypeId = courseTypeId;
  }

  /**
   * courseTypeId is whatever setCourseTypeId last stored, or null if it was never called, and it
   * is passed unchanged to getCourseLevels.
   */
  @Override public Observable<List<CourseLevel>> getObservable() {
    return LessonComponent.getInstance().getCourseLevels(courseTypeId);
  }
}
