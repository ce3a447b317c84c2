/*
 * Binds the four view fields of SignInfoFragment and routes clicks on the scan button and the
 * sign-info row to onClicks. The constructor stores the target, fills each field from the source
 * view, and keeps the two clickable views so that unbind can clear their listeners. unbind nulls
 * the fields and listeners and may run only once per binding.
 */
package com.alverio.company.feature.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.alverio.company.R;

public class SignInfoFragment_ViewBinding implements Unbinder {
    private SignInfoFragment target;

    private View scanEnterView;

    private View signInfoView;

    /**
     * Each findRequired call throws when the id is absent or the view has the wrong type, naming
     * the field or method in the error.
     */
    @UiThread
    public SignInfoFragment_ViewBinding(final SignInfoFragment target, View source) {
        this.target = target;

        target.mContainerVIew = Utils.findRequiredViewAsType(source, R.id.supportUiContentContainer, "field 'mContainerVIew'", ViewGroup.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.supportUiContentView, "field 'mContentView'", ViewGroup.class);
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_sign_logo, "field 'mIvLogo'", RoundedImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_sign_title, "field 'mTvTitle'", TextView.class);
        scanEnterView = Utils.findRequiredView(source, R.id.tv_scan_enter, "method 'onClicks'");
        // DebouncingOnClickListener ignores a second click that arrives before the first is
        // handled, so one quick double tap cannot run onClicks twice.
        scanEnterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        signInfoView = Utils.findRequiredView(source, R.id.ll_sign_info, "method 'onClicks'");
        signInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
    }

    /**
     * A second call throws because target was already cleared; removing the listeners stops the
     * views from holding the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        SignInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerVIew = null;
        target.mContentView = null;
        target.mIvLogo = null;
        target.mTvTitle = null;

        scanEnterView.setOnClickListener(null);
        scanEnterView = null;
        signInfoView.setOnClickListener(null);
        signInfoView = null;
    }
}
