/*
 * Supplies pages of lesson comments for LessonCommentFragment: the fragment sets the subject id,
 * and each fetchPage call asks KnowledgeRepository for one page of that subject, running on the io
 * scheduler and delivering on the Android main thread.
 */
package com.alverio.company.feature.course.detail.comment;

import com.mivinor.module.company.knowledge.KnowledgeRepository;
import com.mivinor.module.company.model.LessonComment;
import com.alverio.company.feature.base.page.PagedPresenter;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.Observable;

public class LessonCommentPresenter extends PagedPresenter<LessonComment,LessonCommentFragment> {

    private String subjectId;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public Observable<List<LessonComment>> fetchPage(String owner, String pageKey, int pageSize) {
        // owner is not used; pageSize is sent as text, so 20 becomes "20".
        return KnowledgeRepository.getInstance().getLessonComments(subjectId, pageKey, String.valueOf(pageSize)).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
