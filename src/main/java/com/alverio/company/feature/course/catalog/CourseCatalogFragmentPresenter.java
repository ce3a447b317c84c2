/*
 * Loads the course category tree under one root id off the main thread and hands it to the
 * fragment after stamping each node with its ancestor ids. A call stops the request under the same
 * restartable id, registers a fresh one and starts it. Failures go to the fragment's showError
 * instead.
 */
package com.alverio.company.feature.course.catalog;

import android.os.Bundle;

import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.model.CourseLevel;
import com.mivinor.starter.app.RxPresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseCatalogFragmentPresenter extends RxPresenter<CourseCatalogFragment> {

  private static final int ALL_COURSE_TYPE_ID = 1000;

  @Override
  protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
  }

  /**
   * @param courseTypeId 根节点的课程分类ID (即学校)
   */
  public void loadCourseLevels(String courseTypeId) {
    // Stopped first so a request for an earlier root id is not left running when the new one is
    // registered.
    stop(ALL_COURSE_TYPE_ID);

    restartableRequest(ALL_COURSE_TYPE_ID,
        () -> LessonComponent.getInstance().getCourseLevelsByParent(courseTypeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()),
        (target, totalLevels) -> {
          // 设置二级弹窗的数据源
          for (CourseLevel firstLevel : totalLevels) {
            // A top-level node gets the root as level one and itself as level two; for root "S"
            // and node "A", one=S and two=A.
            firstLevel.setCourseTypeIdOne(courseTypeId);
            firstLevel.setCourseTypeIdTwo(firstLevel.getCourseTypeId());
            String firstId = firstLevel.getCourseTypeId();
            List<CourseLevel> secondLevels = firstLevel.getCourseTypes();
            // Null or empty child lists are skipped. Each child under "A" gets one=S and two=A,
            // its parent's id.
            if (secondLevels != null && secondLevels.size() > 0) {
              for (CourseLevel secondLevel : secondLevels) {
                secondLevel.setCourseTypeIdOne(courseTypeId);
                secondLevel.setCourseTypeIdTwo(firstId);
              }
            }
          }
          target.showCourseLevels(totalLevels);
        }, (target, throwable) -> target.showError(throwable));
    start(ALL_COURSE_TYPE_ID);
  }
}
