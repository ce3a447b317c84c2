/*
 * Lazily creates one shared repository that forwards a StudyTrackReq to getPersRecord and returns
 * the paged StudyTrackRes list untransformed. Its lifecycle hooks are empty.
 */
package com.mivinor.module.company.member;

import com.mivinor.module.company.base.AbstractComponent;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.StudyTrackReq;
import com.mivinor.module.company.model.StudyTrackRes;

import java.util.List;

import rx.Observable;

public class StudyTrackRepository extends AbstractComponent {
    private static StudyTrackRepository instance;

    private StudyTrackRepository() {
    }

    public static StudyTrackRepository getInstance() {
        if (instance == null) {
            instance = new StudyTrackRepository();
        }
        return instance;
    }

    /**
     * The page info stays attached to the result, since no DataUtils.dataTransformer() step
     * unwraps it.
     */
    public Observable<APIResultPage<List<StudyTrackRes>>> getStudyTracks(StudyTrackReq studyTrackReq) {
        return getService().getPersRecord(studyTrackReq);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

}
