/*
 * Default empty-state view for ContentSwitcher: a FrameLayout whose only child is
 * support_ui_view_empty. The EmptyView setters write to a title, subtitle and image that are
 * looked up by id on first use. A click anywhere on the view goes to the OnEmptyViewClickListener.
 * The click handler is registered on attach, and on detach both it and the listener are cleared,
 * so the listener must be set again after each reattachment.
 */
package com.mivinor.starter.app.content;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivinor.starter.R;
import com.mivinor.starter.ui.ViewUtils;

public class DefaultEmptyView extends FrameLayout implements View.OnClickListener, EmptyView {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView imageView;

    private EmptyView.OnEmptyViewClickListener emptyClickListener;

    /**
     * The single-Context constructor is the one ContentSwitcher calls by reflection.
     */
    public DefaultEmptyView(Context context) {
        super(context);
        inflateLayout(context);
    }

    /**
     * Inflating against this gives the child FrameLayout layout params, while attachToRoot false
     * lets addView attach it exactly once. An override must keep the same child ids, or the text
     * and image setters do nothing.
     */
    protected void inflateLayout(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.support_ui_view_empty, this, false));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnClickListener(null);

        emptyClickListener = null;
    }

    @Override
    public DefaultEmptyView setImage(@DrawableRes int res) {
        if (getImageView() != null) {
            getImageView().setImageResource(res);
        }
        return this;
    }

    /**
     * The int overloads resolve the string with getContext() and delegate to the String form.
     */
    @Override
    public DefaultEmptyView setTitle(@StringRes int res) {
        return setTitle(getContext().getString(res));
    }

    @Override
    public DefaultEmptyView setTitle(String text) {
        if (getTitleView() != null) {
            getTitleView().setText(text);
        }
        return this;
    }

    @Override
    public DefaultEmptyView setSubtitle(@StringRes int res) {
        return setSubtitle(getContext().getString(res));
    }

    @Override
    public DefaultEmptyView setSubtitle(String text) {
        if (getSubtitleView() != null) {
            getSubtitleView().setText(text);
        }
        return this;
    }

    /**
     * Passes the inverse flag to ViewUtils.setHidden, so visible true means not hidden.
     */
    @Override
    public EmptyView setSubtitleVisible(boolean visible) {
        ViewUtils.setHidden(getSubtitleView(), !visible);
        return this;
    }

    @Override
    public EmptyView setTitleVisible(boolean visible) {
        ViewUtils.setHidden(getTitleView(), !visible);
        return this;
    }

    @Override
    public EmptyView setImageVisible(boolean visible) {
        ViewUtils.setHidden(getImageView(), !visible);
        return this;
    }

    /**
     * Cached after the first successful lookup. A missing id leaves the field null, so each call
     * searches again.
     */
    public TextView getTitleView() {
        if (titleView == null) {
            titleView = ButterKnife.findById(this, R.id.supportUiEmptyTitle);
        }
        return titleView;
    }

    public TextView getSubtitleView() {
        if (subtitleView == null) {
            subtitleView = ButterKnife.findById(this, R.id.supportUiEmptySubtitle);
        }
        return subtitleView;
    }

    public ImageView getImageView() {
        if (imageView == null) {
            imageView = ButterKnife.findById(this, R.id.supportUiEmptyImageView);
        }
        return imageView;
    }

    @Override
    public void onClick(View v) {
        if (emptyClickListener != null) {
            emptyClickListener.onEmptyViewClick(v);
        }
    }

    @Override
    public void setOnEmptyViewClickListener(OnEmptyViewClickListener listener) {
        emptyClickListener = listener;
    }

}
