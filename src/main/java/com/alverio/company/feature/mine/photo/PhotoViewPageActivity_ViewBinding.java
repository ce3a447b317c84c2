/*
 * Binding generated in the Butter Knife style for PhotoViewPageActivity. It looks up the pager and
 * page counter in the given root view, writes them into the activity's fields, and routes clicks
 * on the back view to onClicks. unbind clears every reference it set and can run only once.
 */
package com.alverio.company.feature.mine.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.widget.PreviewViewPager;
import com.alverio.company.R;

public class PhotoViewPageActivity_ViewBinding implements Unbinder {
  private PhotoViewPageActivity target;

  private View backView;

  @UiThread
  public PhotoViewPageActivity_ViewBinding(PhotoViewPageActivity target) {
    // Looks views up in the window's decor view, so the activity's layout must already be set;
    // onCreate calls setContentView for that.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewPageActivity_ViewBinding(final PhotoViewPageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is absent or has a
    // different type, so a layout change surfaces at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", PreviewViewPager.class);
    target.mTvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClicks'");
    backView = view;
    // The debouncing listener drops taps that arrive in quick succession, so one burst of taps
    // calls finish() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewPageActivity target = this.target;
    // target is nulled below, so a second unbind call lands here and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.viewPager = null;
    target.mTvPage = null;

    // Detaches the listener so the back view no longer holds the inner class that references the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
