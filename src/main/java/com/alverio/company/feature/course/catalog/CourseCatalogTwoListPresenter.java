/*
 * Fetches the course category tree under a root id on an io thread and reshapes it for a two-list
 * picker before handing it to the fragment. Each node is tagged with a level from 1 to 3, and
 * synthetic "全部" entries are inserted at the front of the top list and of every non-empty child
 * list. A new call stops any running request with the same id before restarting it, and errors
 * reach showError.
 */
package com.alverio.company.feature.course.catalog;

import android.os.Bundle;

import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.model.CourseLevel;
import com.mivinor.starter.app.RxPresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseCatalogTwoListPresenter extends RxPresenter<CourseCatalogTwoListFragment> {

  private static final int ALL_COURSE_TYPE_ID = 1000;

  @Override
  protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
  }

  /**
   * @param courseTypeId 根节点的课程分类ID (即学校)
   */
  public void loadCourseLevels(String courseTypeId) {
    stop(ALL_COURSE_TYPE_ID);

    restartableRequest(ALL_COURSE_TYPE_ID,
        () -> LessonComponent.getInstance().getCourseLevelsByParent(courseTypeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()),
        (target, totalLevels) -> {
          for (CourseLevel firstLevel : totalLevels) {
            String firstId = firstLevel.getCourseTypeId();
            List<CourseLevel> secondLevels = firstLevel.getCourseTypes();
            // Returned top-level nodes are shown at level 2, because level 1 is taken by the
            // synthetic root entry added below.
            firstLevel.setLevel(2);
            // For root "S", node A with children B and C becomes [全部 (id A, level 2), B (3), C
            // (3)], while a node D with no children is left unchanged.
            if (secondLevels != null && secondLevels.size() > 0) {
              for (CourseLevel secondLevel : secondLevels) {
                secondLevel.setCourseTypeIdOne(courseTypeId);
                secondLevel.setCourseTypeIdTwo(firstId);
                secondLevel.setLevel(3);
              }
              // 第三级有数据,二级则需要添加全部按钮
              CourseLevel fisrtCourse = new CourseLevel();
              fisrtCourse.setTypeName("全部");
              fisrtCourse.setCourseTypeIdOne(courseTypeId);
              fisrtCourse.setCourseTypeId(firstLevel.getCourseTypeId());
              fisrtCourse.setLevel(2);
              // Inserting at index 0 requires the child list to be mutable.
              secondLevels.add(0, fisrtCourse);
            }
          }
          // 最外层添加全部条目
          CourseLevel all = new CourseLevel();
          all.setTypeName("全部");
          all.setCourseTypeIdOne(courseTypeId);
          all.setCourseTypeId(courseTypeId);
          all.setLevel(1);
          // The whole list becomes [全部 (id S, level 1), A, D], so picking the first entry selects
          // the root itself.
          totalLevels.add(0, all);
          target.showCourseLevels(totalLevels);
        }, (target, throwable) -> target.showError(throwable));
    start(ALL_COURSE_TYPE_ID);
  }
}
