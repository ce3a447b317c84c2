/*
 * Supplies a fragment whose only change to BaseRecyclerBarFragment is the layout resource returned
 * by getLayoutId, created through a no-argument factory.
 */
package com.alverio.company.feature.mine.track;

import com.alverio.company.R;
import com.alverio.company.feature.base.BaseRecyclerBarFragment;

public class StudyTrackFragment extends BaseRecyclerBarFragment {

    public static StudyTrackFragment newInstance() {
        StudyTrackFragment fragment = new StudyTrackFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_track;
    }
}
