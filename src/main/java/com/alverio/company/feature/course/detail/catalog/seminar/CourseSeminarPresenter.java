/*
 * Loads seminar rows for the catalog one page at a time. Each request carries every seminar id set
 * by the fragment along with the page number and size, and the page's data list is returned as is.
 */
package com.alverio.company.feature.course.detail.catalog.seminar;

import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.LessonSeminar;
import com.mivinor.module.company.model.SeminarContentParamBean;
import com.alverio.company.feature.base.page.PagePresenter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CourseSeminarPresenter extends PagePresenter<LessonSeminar, CourseSeminarFragment> {
    private String[] seminarIds;

    /**
     * Varargs, so the fragment's array is stored directly; loadPage reads it whenever a page is
     * built, so it has to be set before the first load.
     */
    public void setSeminarIds(String... seminarIds) {
        this.seminarIds = seminarIds;
    }

    @Override
    public Observable<List<LessonSeminar>> loadPage(String id, String currPage, int pageSize) {
        SeminarContentParamBean seminarGroup = new SeminarContentParamBean();
        seminarGroup.setSeminarIds(seminarIds);
        seminarGroup.setCurrPage(currPage);
        seminarGroup.setPageSize(String.valueOf(pageSize));
        return LessonComponent.getInstance().getSeminarLessons(seminarGroup)
                .map(new Func1<APIResultPage<List<LessonSeminar>>, List<LessonSeminar>>() {
                    @Override
                    public List<LessonSeminar> call(APIResultPage<List<LessonSeminar>> listAPIResultPage) {
                        return listAPIResultPage.getData();
                    }
                });
    }
}
