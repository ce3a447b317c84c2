/*
 * Generated binding that finds the refresh layout and the pinned-header recycler view in the given
 * root and assigns them to StudyTrackActivity's fields. unbind nulls both fields and may be called
 * only once.
 */
package com.alverio.company.feature.mine.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alverio.company.R;
import com.alverio.company.widget.pinnedheader.PinnedHeaderRecyclerView;

public class StudyTrackActivity_ViewBinding implements Unbinder {
  private StudyTrackActivity target;

  @UiThread
  public StudyTrackActivity_ViewBinding(StudyTrackActivity target) {
    // Searches the decor view, so the content must already be inflated, as inflateContent does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyTrackActivity_ViewBinding(StudyTrackActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view has another type.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mRvTrack = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRvTrack'", PinnedHeaderRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyTrackActivity target = this.target;
    // A repeated unbind throws here because target was cleared by the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRefresh = null;
    target.mRvTrack = null;
  }
}
