/*
 * A Toolbar subclass that inflates its own layout with a title view, a back button, a text action
 * button and an image action button, and configures them from XML attributes. Every constructor
 * leads into initFromAttributes. That method inflates the children, reads the attributes, applies
 * them through the public setters, and wires the three buttons to this view's onClick. Title and
 * logo go to the inflated title view instead of the parent Toolbar's own. Setters return this for
 * chaining, and clicks reach the registered OnToolbarClickListener, if one is set.
 */
package com.mivinor.starter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivinor.starter.R;
import com.mivinor.starter.ui.StringUtils;
import com.mivinor.starter.ui.ViewUtils;

/**
 * <pre>
 * desc   : 自定义Toolbar控件
 * </pre>
 */
public class StarToolbar extends Toolbar implements View.OnClickListener{

    /** 标题 */
    TextView titleView;
    /** 返回 */
    Button backButton;
    /** 操作按钮 */
    Button actionButton;
    /** 带图片的操作按钮 */
    ImageButton actionImageButton;

    /**Toolbar的点击事件*/
    private OnToolbarClickListener listener;

    /**
     * Callback for the two kinds of button; both the text and the image action buttons report
     * through onActionButtonClick.
     */
    public interface OnToolbarClickListener {
        /** 当"返回"按钮被点击时 */
        void onBackButtonClick(View view);
        /** 当"操作"按钮被点击时 */
        void onActionButtonClick(View view);
    }


    /**
     * This constructor inflates the layout with default attribute values.
     */
    public StarToolbar(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public StarToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public StarToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, @Nullable AttributeSet attrs){

        // attachToRoot is true, so the layout's children become children of this toolbar and can
        // be found by id straight afterwards.
        LayoutInflater.from(context).inflate(R.layout.toolbar_include, this, true);
        titleView = ButterKnife.findById(this,android.R.id.title);

        // With a null attrs, as passed by the one-argument constructor, each attribute takes the
        // default given in its getter call. All values are read before recycle, after which the
        // array must not be used.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StarToolbar, 0,0);
        boolean showBack = array.getBoolean(R.styleable.StarToolbar_starShowBack, false);
        boolean showAction = array.getBoolean(R.styleable.StarToolbar_starShowAction, false);
        boolean showActionIcon = array.getBoolean(R.styleable.StarToolbar_starShowActionImage, false);
        String backText = array.getString(R.styleable.StarToolbar_starBackText);
        String titleText = array.getString(R.styleable.StarToolbar_starTitleText);
        String actionText = array.getString(R.styleable.StarToolbar_starActionText);
        Drawable logo = array.getDrawable(R.styleable.StarToolbar_starLogo);
        Drawable actionImage = array.getDrawable(R.styleable.StarToolbar_starActionImage);
        array.recycle();

        backButton = ButterKnife.findById(this,R.id.actionBackButton);
        actionButton = ButterKnife.findById(this,R.id.actionButton);
        actionImageButton = ButterKnife.findById(this,R.id.actionImageButton);

        // The show flag takes precedence: back text from XML is applied only when starShowBack is
        // false, and with neither set the button goes through setBackButtonVisible(false).
        if (showBack){
            setBackButtonVisible(true);
        }else if(!StringUtils.isEmpty(backText)){
            setBackButtonText(backText);
        } else{
            setBackButtonVisible(false);
        }

        // Only the first flag that is true is applied; when neither is set, no mode call is made
        // here.
        if (showAction){
            showActionImage(true);
        }else if(showActionIcon){
            showActionText(true);
        }

        // Text wins over an image when both are given, and these setters can override the mode
        // chosen just above.
        if(!StringUtils.isEmpty(actionText)){
            setActionText(actionText);
        }else if(actionImage != null){
            setActionImage(actionImage);
        }

        // A logo takes precedence over a title, so titleText is ignored whenever starLogo is set.
        if(logo != null){
            setLogo(logo);
        }else if(!StringUtils.isEmpty(titleText)){
            setTitle(titleText);
        }else{
            setTitleVisible(false);
        }

        // Listeners are attached last, once all three buttons have been looked up.
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        actionImageButton.setOnClickListener(this);
    }


    @Override
    public void setLogo(@DrawableRes int resId) {
        setLogo(ContextCompat.getDrawable(getContext(), resId));
    }

    @Override
    public void setLogo(Drawable drawable) {
        // The logo is placed as the start compound drawable of titleView, not in the parent's logo
        // slot.
        super.setLogo(null);//保持父类不变
        if (drawable != null) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(titleView, drawable, null, null, null);
            ViewUtils.setVisible(titleView,false);
        } else {
            ViewUtils.setVisible(titleView,true);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The text goes only into the inflated titleView.
        super.setTitle(null);//保持父类不变
        titleView.setText(title);
        ViewUtils.setVisible(titleView,false);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        setTitle(getContext().getString(resId));
    }

    /**
     * Child references and the listener are kept across detach, so the toolbar still works once
     * it is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public StarToolbar setTitleVisible(boolean show) {
        // The flag is passed negated to ViewUtils.setVisible, as in the other visibility setters
        // here, so showTitle makes the same call as setTitleVisible(true).
        ViewUtils.setVisible(titleView, !show);
        return this;
    }

    public StarToolbar showTitle(){
        ViewUtils.setVisible(titleView,false);
        return this;
    }

    public StarToolbar setBackButtonVisible(boolean show) {
        ViewUtils.setVisible(backButton, !show);
        return this;
    }

    public StarToolbar showActionImage(boolean show) {
        ViewUtils.setVisible(actionButton,!show);
        ViewUtils.setVisible(actionImageButton,show);
        return this;
    }

    public StarToolbar showActionText(boolean show) {
        ViewUtils.setVisible(actionImageButton,!show);
        ViewUtils.setVisible(actionButton,show);
        return this;
    }

    public StarToolbar setActionImage(@DrawableRes int resId) {
        setActionImage(ContextCompat.getDrawable(getContext(), resId));
        return this;
    }

    public StarToolbar setActionImage(Drawable drawable) {
        actionImageButton.setImageDrawable(drawable);
        // A non-null drawable sets both action buttons as a pair, while null changes only the
        // image button.
        if (drawable != null) {
            ViewUtils.setVisible(actionImageButton,false);
            ViewUtils.setVisible(actionButton,true);
        } else {
            ViewUtils.setVisible(actionImageButton,true);
        }
        return this;
    }

    public StarToolbar setBackButtonImage(@DrawableRes int resId) {
        setBackButtonImage(ContextCompat.getDrawable(getContext(), resId));
        return this;
    }

    public StarToolbar setBackButtonImage(Drawable drawable) {
        // Sets the back button's drawable through ViewUtils and passes false for its visibility
        // whatever the drawable is, including null.
        ViewUtils.setDrawable(backButton,drawable);
        ViewUtils.setVisible(backButton,false);
        return this;
    }

    public StarToolbar setActionText(CharSequence text) {
        actionButton.setText(text);
        // Passes true for the image button and false for the text button, the mirror of what
        // setActionImage does with a non-null drawable.
        ViewUtils.setVisible(actionImageButton,true);
        ViewUtils.setVisible(actionButton,false);
        return this;
    }

    public StarToolbar setActionText(@StringRes int resId) {
        setActionText(getContext().getString(resId));
        return this;
    }

    public StarToolbar setBackButtonText(CharSequence text) {
        // Empty or whitespace-only text leaves the old label in place and changes only visibility.
        if (StringUtils.isEmpty(text)) {
            ViewUtils.setVisible(backButton,true);
        } else {
            backButton.setText(text);
            ViewUtils.setVisible(backButton,false);
        }
        return this;
    }

    public StarToolbar setBackButtonText(@StringRes int resId) {
        setBackButtonText(getContext().getString(resId));
        return this;
    }

    public StarToolbar setOnToolbarClickListener(OnToolbarClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by view id; a click with no listener set is ignored.
        if (id == R.id.actionBackButton) {
            if (listener != null) {
                listener.onBackButtonClick(v);
            }
        } else if(id == R.id.actionImageButton || id == R.id.actionButton){
            if (listener != null) {
                listener.onActionButtonClick(v);
            }
        }
    }
}
