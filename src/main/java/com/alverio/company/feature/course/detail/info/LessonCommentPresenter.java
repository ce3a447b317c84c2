/*
 * Loads one lesson's comments and posts new ones. loadPage fetches a page for lessonId from
 * KnowledgeRepository, pushes the total count to the fragment and returns the rows. submitComment
 * sends a comment built from the session's profile and school together with lessonId and
 * contentType, then asks the fragment to reload or to show an error. The fragment sets both ids
 * before either call needs them.
 */
package com.alverio.company.feature.course.detail.info;

import com.mivinor.module.company.knowledge.KnowledgeRepository;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.LessonComment;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.page.PagePresenter;
import com.torvodex.common.httpmodule.entity.APIResult;
import com.torvodex.common.httpmodule.retrofit.RetrofitException;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public class LessonCommentPresenter extends PagePresenter<LessonComment, CourseInfoFragment> {

  private static final int COMMENT_REQUEST_ID = 10001;
  private String lessonId;
  private String contentType;

  public String getLessonId() {
    return lessonId;
  }

  public void setLessonId(String lessonId) {
    this.lessonId = lessonId;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  @Override
  public Observable<List<LessonComment>> loadPage(
      String schoolId, String userId, int page) {
    // The request runs on the io scheduler, and map comes after observeOn, so extractData runs on
    // the main thread, where it can update the comment count label.
    return KnowledgeRepository.getInstance().getLessonCommentPage(lessonId, userId, String.valueOf(page))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(new Func1<APIResultPage<List<LessonComment>>, List<LessonComment>>() {
          @Override public List<LessonComment> call(APIResultPage<List<LessonComment>> page) {
            return extractData(page);
          }

          public List<LessonComment> extractData(APIResultPage<List<LessonComment>> pageInfo) {
            List<LessonComment> items = pageInfo.getData();
            int commentCount = pageInfo.getPageVo().getTotalRow();
            // The view may detach while the request runs; the count is then dropped but the rows
            // are still returned.
            if (getView() != null) {
              getView().setCommentCount(String.valueOf(commentCount));
            }
            return items;
          }
        });
  }
  public void submitComment(final String commentContent) {
    // Stopping first ends any earlier submission with this id, so the newly registered factory
    // carrying this text is the one started below.
    stop(COMMENT_REQUEST_ID);
    restartableRequest(COMMENT_REQUEST_ID, new Func0<Observable<APIResult>>() {
          @Override public Observable<APIResult> call() {
            return buildRequest();
          }

          public Observable<APIResult> buildRequest() {

            AccountSession accountSession = AccountSession.getInstance();
            String profileId = accountSession.getMemberInfo().getProfileId();


            // The request body combines the member's school id and profile id with lessonId,
            // contentType and the comment text.
            LessonComment lessonComment = LessonComment.createCommentParams(AccountSession.getInstance().getMemberInfo().getSchoolId(),
                lessonId, contentType, profileId, commentContent);
            return KnowledgeRepository.getInstance().addLessonComment(lessonComment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
          }
        },
        new rx.functions.Action2<CourseInfoFragment, APIResult>() {
          // On success the fragment reloads the comment list.
          @Override public void call(CourseInfoFragment view, APIResult apiResult) {
            view.setupRecyclerView();
          }


        },
        new rx.functions.Action2<CourseInfoFragment, Throwable>() {
          @Override public void call(CourseInfoFragment view, Throwable throwable) {
            if (throwable instanceof RetrofitException) {
              int code = ((RetrofitException) throwable).getCode();
              // These two error codes get their own message; any other failure, including errors
              // that are not a RetrofitException, shows the generic message.
              if (code == 10000501 || code == 10000502) {
                //已经被禁言...
                view.shareContent("您已经被禁言...");
                return;
              }
            }
            view.shareContent("评论失败...");

          }
        });
    start(COMMENT_REQUEST_ID);
  }
}
