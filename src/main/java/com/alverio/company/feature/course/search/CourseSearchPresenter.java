/*
 * Supplies paged seminar search results to SearchCourseFragment. setKeyword builds a fresh filter
 * from the current school id and the typed keyword, and each loadPage call writes the cursor and
 * page size into that filter before querying LessonComponent. The page wrapper is then stripped so
 * that only the list reaches the paging base class.
 */
package com.alverio.company.feature.course.search;

import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.LessonSeminar;
import com.mivinor.module.company.model.SeminarContentParamBean;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.page.PagePresenter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CourseSearchPresenter extends PagePresenter<LessonSeminar, SearchCourseFragment> {


    /**
     * Stays null until setKeyword runs; loadPage dereferences it, so a keyword must be set before
     * any page is requested.
     */
    private SeminarContentParamBean filter;


    public void setKeyword(String keyword) {
        // Replacing the whole filter on every keyword drops any paging state left over from the
        // previous search.
        filter = new SeminarContentParamBean();
        // Despite its name, the local holds the current school id taken from the account session.
        String count = AccountSession.getInstance().getCurrentSchoolId();
        filter.setSchoolId(count);
        filter.setFilter(keyword);

    }

    @Override
    public Observable<List<LessonSeminar>> loadPage(String pageIndex, String cursor, int pageSize) {
        // The paging cursor goes into the filter's current-page field; the page size is sent as a
        // string.
        filter.setCurrPage(cursor);
        filter.setPageSize(String.valueOf(pageSize));

        return LessonComponent.getInstance().getSeminarLessons(filter)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return extractData((APIResultPage<List<LessonSeminar>>) o);
                    }

                    public List<LessonSeminar> extractData(APIResultPage<List<LessonSeminar>> response) {
                        return response.data;
                    }

                });

    }
}
