/*
 * Loads one sign-up record for the signed-in member and submits the member's sign-up. The activity
 * sets the apply id and lesson fields before reload, because getObservable and buildApplyRequest
 * read them at call time. Submission runs as its own restartable request whose results go back to
 * the activity.
 */
package com.alverio.company.feature.course.apply;

import android.text.TextUtils;

import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.model.ApplySign;
import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.starter.app.LoadPresenter;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.course.detail.CourseDetailActivity;

import rx.Observable;

public class ApplySignPresenter extends LoadPresenter<ApplySign, ApplySignActivity> {

  private String applyId;
  private String lessonId;
  private String lessonType;

  /**
   * Id under which the submission request is stopped, registered and started.
   */
  private static final int REQUEST_APPLY = 10001;

  public void setApplyId(String applyId) {
    this.applyId = applyId;
  }

  public void setLesson(String lessonId, String lessonType) {
    this.lessonId = lessonId;
    this.lessonType = lessonType;
  }

  @Override public Observable<ApplySign> getObservable() {
    // Requires a signed-in member, since the member info is used directly.
    String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
    return LessonComponent.getInstance().getApplySign(applyId, profileId);
  }

  public void buildLoadObservable() {
    // Stopping first lets a repeated tap replace the earlier submission before it is registered
    // and started again.
    stop(REQUEST_APPLY);
    restartableRequest(REQUEST_APPLY, () -> {
          return buildApplyRequest()
              .subscribeOn(rx.schedulers.Schedulers.io())
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }, (activity, applysignEntity) -> {
          // 报名通过且带有课程信息时直接进入课程详情
          if (applysignEntity.getAuditResult() == ApplySign.APPLY_STATE.PASS
              && !TextUtils.isEmpty(lessonId)
              && !TextUtils.isEmpty(lessonType)) {
            // A PASS result with both lesson id and type opens the course detail and closes this
            // screen; any other result, such as PASS after startWithApplyId, is rendered by
            // onDataLoaded.
            CourseDetailActivity.start(activity, lessonId, lessonType);
            activity.finish();
          } else {
            activity.onDataLoaded(applysignEntity);
          }
        },
        (activity, throwable) -> {
          activity.onApplyFailed();
        }
    );
    start(REQUEST_APPLY);
  }

  private Observable<ApplySign> buildApplyRequest() {
    MemberInfo entity = AccountSession.getInstance().getMemberInfo();
    String parentId = "";
    String parentName = "";
    String parentPhone = "";
    String headImg = "";
    // Without member info the submission still goes out, with empty strings for the member fields.
    if (entity != null) {
      parentId = entity.getProfileId();
      parentName = entity.getName();
      parentPhone = entity.getPhoneNumber();
      headImg = entity.getHeadUrl();
    }

    String schoolId = AccountSession.getInstance().getCurrentSchoolId();

    return LessonComponent.getInstance().submitApplySign(applyId, schoolId, parentId, parentName,
        parentPhone, headImg);
  }
}
