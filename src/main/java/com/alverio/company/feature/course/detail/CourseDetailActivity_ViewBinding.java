/*
 * Looks up the course detail activity's nine views and assigns them to its fields, and nulls them
 * again on unbind. These views are the tab container, tabs, pager, content views, video player,
 * live-start view, sliding panel and comment drag view. The one-argument constructor binds against
 * the window's decor view, so it must run after the content view is set. The two-argument form
 * takes any root view that holds every required id.
 */
package com.alverio.company.feature.course.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverio.company.R;
import com.alverio.company.widget.NanKaiPlayer;
import com.alverio.company.widget.slidinguppanel.SlidingUpPanelLayout;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // getDecorView is the root of the whole window, so every id below is searched across the full
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target, View source) {
    this.target = target;

    target.mContainerTablayout = Utils.findRequiredViewAsType(source, R.id.container_tablayout, "field 'mContainerTablayout'", ViewGroup.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'mViewPage'", ViewPager.class);
    target.mUiContentView = Utils.findRequiredViewAsType(source, R.id.supportUiContentView, "field 'mUiContentView'", ViewGroup.class);
    target.mUiContainer = Utils.findRequiredViewAsType(source, R.id.supportUiContentContainer, "field 'mUiContainer'", ViewGroup.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'mVideoPlayer'", NanKaiPlayer.class);
    // Looked up without a type check, so mIvLiveStart is held only as a plain View.
    target.mIvLiveStart = Utils.findRequiredView(source, R.id.iv_live_start, "field 'mIvLiveStart'");
    // Like the other typed lookups, this throws at bind time if sliding_layout is missing or is
    // not a SlidingUpPanelLayout.
    target.mSlideLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlideLayout'", SlidingUpPanelLayout.class);
    target.mContainerLessonComment = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'mContainerLessonComment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    // Calling unbind twice throws, because the first call clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field releases the view references held by the activity, and a field read
    // after this returns null.
    target.mContainerTablayout = null;
    target.mTablayout = null;
    target.mViewPage = null;
    target.mUiContentView = null;
    target.mUiContainer = null;
    target.mVideoPlayer = null;
    target.mIvLiveStart = null;
    target.mSlideLayout = null;
    target.mContainerLessonComment = null;
  }
}
