/*
 * Loads paged study-track records for a StudyTrackActivity and sends a single-id request through
 * the knowledge repository, each under its own restartable request id. Both load paths map the
 * paged API result to its data list, and each mapped page overwrites totalPage, which getTotalPage
 * exposes to the view. getObservable builds from the request stored by setRequest, while
 * loadTracks uses its own argument. Network work is subscribed on the io scheduler and results are
 * delivered on the Android main thread.
 */
package com.alverio.company.feature.mine.track;

import com.mivinor.module.company.knowledge.KnowledgeRepository;
import com.mivinor.module.company.member.StudyTrackRepository;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.PageVo;
import com.mivinor.module.company.model.StudyTrackReq;
import com.mivinor.module.company.model.StudyTrackRes;
import com.mivinor.starter.app.LoadPresenter;
import com.alverio.company.app.AccountSession;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public class StudyTrackPresenter extends LoadPresenter<List<StudyTrackRes>, StudyTrackActivity> {

    /**
     * Distinct ids keep the load and the delete restartables apart, so stopping one does not
     * cancel the other.
     */
    private static final int LOAD_REQUEST_ID = 1001;

    private static final int DELETE_REQUEST_ID = 1002;

    /**
     * Page count from the most recently mapped response; it is 0 before any load and whenever the
     * response carries no PageVo.
     */
    private int totalPage;

    /**
     * Read only by getObservable and null until setRequest is called.
     */
    private StudyTrackReq request;

    public void setRequest(StudyTrackReq request) {
        this.request = request;
    }

    /**
     * Builds the load from the request field, so setRequest must come first; the map step writes
     * totalPage as a side effect, e.g. a PageVo reporting 3 pages sets it to 3, and a missing
     * PageVo sets 0.
     */
    @Override
    public Observable<List<StudyTrackRes>> getObservable() {
        return StudyTrackRepository.getInstance()
                .getStudyTracks(request)
                .map(new Func1<APIResultPage<List<StudyTrackRes>>, List<StudyTrackRes>>() {
                    @Override
                    public List<StudyTrackRes> call(APIResultPage<List<StudyTrackRes>> page) {
                        PageVo pageVo = page.getPageVo();
                        totalPage = pageVo != null ? pageVo.getTotalPage() : 0;
                        return page.data;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stopping the load id before registering again lets a new call replace the previous load
     * rather than add a second one; the factory captures req, not the request field.
     */
    public void loadTracks(StudyTrackReq  req){
        stop(LOAD_REQUEST_ID);

        // restartableFirst hands only the first emitted list to the success callback, and
        // registration alone does not run the request.
        restartableFirst(LOAD_REQUEST_ID, new Func0<Observable<List<StudyTrackRes>>>() {
            @Override
            public Observable<List<StudyTrackRes>> call() {
                return StudyTrackRepository.getInstance()
                        .getStudyTracks(req)
                        .map(new Func1<APIResultPage<List<StudyTrackRes>>, List<StudyTrackRes>>() {
                            @Override
                            public List<StudyTrackRes> call(APIResultPage<List<StudyTrackRes>> page) {
                                PageVo pageVo = page.getPageVo();
                                totalPage = pageVo != null ? pageVo.getTotalPage() : 0;
                                return page.data;
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<StudyTrackActivity, List<StudyTrackRes>>() {

            @Override
            public void call(StudyTrackActivity studyTrackActivity, List<StudyTrackRes> studyTrackRes) {
                studyTrackActivity.refreshItems(studyTrackRes);
            }
        }, new Action2<StudyTrackActivity, Throwable>() {
            @Override
            public void call(StudyTrackActivity studyTrackActivity, Throwable throwable) {
                studyTrackActivity.handleRefreshError(throwable);

            }
        });

        // The subscription begins here, after the stop and the re-registration above.
        start(LOAD_REQUEST_ID);
    }

    /**
     * The id is sent as a one-element array. Success calls isToolbarReady, and failure passes
     * only the throwable's message, which may be null.
     */
    public void deleteTracks(final String id) {
        // Same pattern as loadTracks: any delete still pending under this id is stopped before the
        // new one is registered.
        stop(DELETE_REQUEST_ID);

        restartableFirst(DELETE_REQUEST_ID, new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return buildDeleteRequest();
            }

            Observable<Boolean> buildDeleteRequest() {

                // Session ids are read when the factory builds the observable at start or restart,
                // not when deleteTracks is called.
                String schoolId = AccountSession.getInstance().getCurrentSchoolId();
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();

                return KnowledgeRepository.getInstance()
                        .addKnowledgeContents(profileId, schoolId, new String[]{id})
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<StudyTrackActivity, Boolean>() {

            @Override
            public void call(StudyTrackActivity studyTrackActivity, Boolean aBoolean) {
                studyTrackActivity.isToolbarReady();
            }
        }, new Action2<StudyTrackActivity, Throwable>() {

            @Override
            public void call(StudyTrackActivity studyTrackActivity, Throwable throwable) {
                studyTrackActivity.onCancelFailed(throwable.getMessage());
            }
        });

        start(DELETE_REQUEST_ID);
    }

    /**
     * Reflects only the last mapped page and stays 0 until a load with a PageVo completes.
     */
    public int getTotalPage() {
        return totalPage;
    }

}
