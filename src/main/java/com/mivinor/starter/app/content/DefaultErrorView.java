/*
 * Default error-state view for ContentSwitcher: a FrameLayout holding support_ui_view_error. Its
 * ContentStateConfig setters act on a title, subtitle and image found by id on first use, and the
 * part each method changes is noted on it. Clicks are forwarded to the OnErrorViewClickListener.
 * The listener and the click handler are cleared on detach, so the listener must be set again when
 * the view is reattached.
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

public class DefaultErrorView extends FrameLayout implements View.OnClickListener, ContentStateConfig {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView imageView;

    private OnErrorViewClickListener errorClickListener;

    public DefaultErrorView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.support_ui_view_error, this, false));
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

        errorClickListener = null;
    }

    /**
     * Sets the image view's drawable.
     */
    @Override
    public DefaultErrorView setEmptyImageRes(@DrawableRes int res) {
        if (getImageView() != null) {
            getImageView().setImageResource(res);
        }
        return this;
    }

    @Override
    public DefaultErrorView setErrorTextRes(@StringRes int res) {
        return setErrorText(getContext().getString(res));
    }

    /**
     * Writes the title view; setErrorTextRes resolves a string id and ends here.
     */
    @Override
    public DefaultErrorView setErrorText(String text) {
        if (getTitleView() != null) {
            getTitleView().setText(text);
        }
        return this;
    }

    @Override
    public DefaultErrorView setEmptyTextRes(@StringRes int res) {
        return setEmptyText(getContext().getString(res));
    }

    /**
     * Writes the subtitle view; setEmptyTextRes resolves a string id and ends here.
     */
    @Override
    public DefaultErrorView setEmptyText(String text) {
        if (getSubtitleView() != null) {
            getSubtitleView().setText(text);
        }
        return this;
    }

    /**
     * Shows or hides the subtitle view.
     */
    @Override
    public ContentStateConfig setLoadingEnabled(boolean visible) {
        ViewUtils.setHidden(getSubtitleView(), !visible);
        return this;
    }

    /**
     * Shows or hides the title view.
     */
    @Override
    public ContentStateConfig setEmptyEnabled(boolean visible) {
        ViewUtils.setHidden(getTitleView(), !visible);
        return this;
    }

    /**
     * Shows or hides the image view.
     */
    @Override
    public ContentStateConfig setErrorEnabled(boolean visible) {
        ViewUtils.setHidden(getImageView(), !visible);
        return this;
    }

    /**
     * Lookups are cached once found. A missing id returns null and is retried on the next call,
     * and the text and image setters skip null views.
     */
    public TextView getTitleView() {
        if (titleView == null) {
            titleView = ButterKnife.findById(this, R.id.supportUiErrorTitle);
        }
        return titleView;
    }

    public TextView getSubtitleView() {
        if (subtitleView == null) {
            subtitleView = ButterKnife.findById(this, R.id.supportUiErrorSubtitle);
        }
        return subtitleView;
    }

    public ImageView getImageView() {
        if (imageView == null) {
            imageView = ButterKnife.findById(this, R.id.supportUiErrorImageView);
        }
        return imageView;
    }

    /**
     * Forwards the click only while a listener is set, that is, between
     * setOnErrorViewClickListener and the next detach.
     */
    @Override
    public void onClick(View v) {
        if (errorClickListener != null) {
            errorClickListener.onErrorViewClick(v);
        }
    }

    @Override
    public void setOnErrorViewClickListener(OnErrorViewClickListener listener) {
        errorClickListener = listener;
    }

}
