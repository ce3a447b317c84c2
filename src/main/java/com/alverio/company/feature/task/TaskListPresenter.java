/*
 * Fetches pages of tasks for TaskListActivity and passes on only the data list from each paged API
 * result. getObservable, used by the base reload, reads the four fields set through the setters.
 * loadTaskList takes the same values as arguments, leaves the fields unchanged, and sends its
 * result to finishRefreshWithTasks or onLoadError. Both paths fetch on the io scheduler and
 * deliver on the Android main thread.
 */
package com.alverio.company.feature.task;

import com.mivinor.module.company.task.TaskService;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.TaskListRes;
import com.mivinor.starter.app.LoadPresenter;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Action2;

public class TaskListPresenter extends LoadPresenter<List<TaskListRes>, TaskListActivity> {

    /**
     * Every paged request uses this one id; loadTaskList stops it before registering a new
     * request.
     */
    private static final int LIST_REQUEST = 1001;

    private String companyId;
    private String profileId;
    private int pageSize;
    private int pageNum;

    @Override public Observable<List<TaskListRes>> getObservable() {
        return TaskService.getInstance().getTaskList(companyId, profileId, pageSize, pageNum)
                .map(new Func1<APIResultPage<List<TaskListRes>>, List<TaskListRes>>() {
                    @Override
                    public List<TaskListRes> call(
                            APIResultPage<List<TaskListRes>> listAPIResultPage) {
                        // Only the data list is kept; the rest of the APIResultPage wrapper is
                        // dropped here.
                        return listAPIResultPage.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The arguments are final because the anonymous request captures them; they override none of
     * the stored fields.
     */
    public void loadTaskList(final String companyId, final String profileId, final int pageSize,
                             final int pageNum) {
        stop(LIST_REQUEST);
        restartableRequest(LIST_REQUEST, new Func0() {
            @Override public Object call() {
                return requestTaskList();
            }

            @SuppressWarnings("unchecked")
            public Observable<List<TaskListRes>> requestTaskList() {
                return TaskService.getInstance()
                        .getTaskList(companyId, profileId, pageSize, pageNum)
                        .map(new Func1<APIResultPage<List<TaskListRes>>, List<TaskListRes>>() {
                            @Override
                            public List<TaskListRes> call(
                                    APIResultPage<List<TaskListRes>> listAPIResultPage) {
                                return listAPIResultPage.data;
                            }
                        })
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }

        }, new Action2<TaskListActivity, List<TaskListRes>>() {
            @Override
            public void call(TaskListActivity activity, List<TaskListRes> data) {
                // On success the activity ends both refresh indicators and clears its refresh
                // marker before it updates the rows.
                activity.finishRefreshWithTasks(data);
            }
        }, new Action2<TaskListActivity, Throwable>() {
            @Override
            public void call(TaskListActivity activity, Throwable throwable) {
                // Only the throwable's message is passed on to the activity.
                activity.onLoadError(throwable.getMessage());
            }
        });
        start(LIST_REQUEST);
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
