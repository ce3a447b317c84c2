/*
 * Vertical layout that pairs a ChatTextView with a toggle label and cuts the text to a set number
 * of lines when it runs longer. A click on the label or a call to setTextExpanded flips expanded
 * and sets needsMeasure; the next onMeasure counts the full lines, records the full height and,
 * while expanded is true, caps the text at maxLines. Each toggle is reported to the listener. Both
 * child ids must be inflated before a toggle, setText or measure.
 */
package com.alverio.company.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alverio.company.R;

/**
 * 可展开的TextView
 * 
 */
public class ExpandChatTextView extends LinearLayout {

	/** 显示全的文字或者展开 */
	TextView expandTextView;
	/** 原始的 ChatTextView */
	ChatTextView sourceTextView;
	/** 展开 */
	boolean expanded;
	/** 变化的监听器 */
	OnExpandListener listener;
	/** 最大展示行数 */
	int maxLines = 0;
	/** 动画时长 */
	int animDuration = 0;
	/** 是否需要测量高度 */
	boolean needsMeasure = false;
	/** 全部文字状态的高度 */
	int fullTextHeight = 0;
	int expandedHeight = 0;
	/** ChatTextView 与本布局的高度差 */
	int heightOffset = 0;
	/** 是否截获点击事件，默认false */
	boolean interceptTouch = false;

	public ExpandChatTextView(Context context) {
		this(context, null);
	}

	public ExpandChatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		expanded = true;

		// Index 1 is the line limit (default 4) and index 0 the animation duration in milliseconds
		// (default 200).
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextViewAttr);

		maxLines = ta.getInteger(1, 4);
		animDuration = ta.getInteger(0, 200);

		ta.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sourceTextView = (ChatTextView) findViewById(R.id.id_source_text_view);
		expandTextView = (TextView) findViewById(R.id.id_expand_text_view);

		expandTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				expanded = !expanded;
				if (expanded) {
					expandTextView.setText("展开");
					if (listener != null) {
						listener.onExpandChanged(true);
					}
				} else {
					expandTextView.setText("收起");
					if (listener != null) {
						listener.onExpandChanged(false);
					}
				}
				// Makes the next onMeasure rerun the line check; measure passes without this flag
				// skip it.
				needsMeasure = true;
				requestLayout();
			}
		});

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return interceptTouch;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getVisibility() == View.GONE || !needsMeasure) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		needsMeasure = false;
		// 如果内容没有超过最大行数, 就不需要展开, 展开TextView无效, 露出文本后面一窄条边。
		expandTextView.setVisibility(View.INVISIBLE);
		// Lifting the cap first makes getLineCount report the full text: 7 lines against a
		// maxLines of 4 leads to truncation, while 3 lines returns early and leaves the label
		// invisible.
		sourceTextView.setMaxLines(Integer.MAX_VALUE);
		int currentMatchLines = sourceTextView.getLineCount();
		if (currentMatchLines <= maxLines) {
			return;
		}
		// 高度在最大行数是比较好计算的
		fullTextHeight = getTextHeight(sourceTextView);
		if (expanded) {
			sourceTextView.setMaxLines(maxLines);
		}

		// 设置当前状态（展开或收起）
		expandTextView.setVisibility(View.VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (expanded) {
			// Heights are only valid after layout, so they are read in a posted runnable;
			// heightOffset is the space this layout adds beyond the text view.
			sourceTextView.post(new Runnable() {
				@Override
				public void run() {
					heightOffset = getHeight() - sourceTextView.getHeight();
					expandedHeight = getMeasuredHeight();
				}
			});
		}
	}

	private int getTextHeight(TextView textView) {
		Layout layout = textView.getLayout();
		// getLineTop at the line count gives the bottom of the last line, and adding compound
		// padding gives the uncut text height; the text view must already have a layout.
		int desired = layout.getLineTop(textView.getLineCount());
		int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
		return desired + padding;
	}

	public void setText(String text) {
		needsMeasure = true;
		sourceTextView.setSpanRemindText(text);
	}

	public void setTextExpanded(String text, boolean expand) {
		expanded = expand;
		if(expand){
			expandTextView.setText("展开");
		} else {
			expandTextView.setText("收起");
		}
		clearAnimation();
		setText(text);
		// Clears a fixed height, such as the one ExpandAnimation writes, so the layout wraps its
		// content again.
		getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public void setListener(OnExpandListener listener) {
		this.listener = listener;
	}

	/**
	 * Expand 监听器
	 * 
	 */
	public interface OnExpandListener {
		void onExpandChanged(boolean expanded);
	}

	/**
	 * Expand动画
	 * 
	 */
	private class ExpandAnimation extends Animation {

		int startHeight = 0;
		int endHeight = 0;

		public ExpandAnimation(int start, int end) {
			setDuration(animDuration);
			startHeight = start;
			endHeight = end;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Linear interpolation: start 100 and end 300 at time 0.5 give 200; the text view is
			// capped at that minus heightOffset.
			int newHeight = (int) ((endHeight - startHeight) * interpolatedTime + startHeight);
			sourceTextView.setMaxHeight(newHeight - heightOffset);
			getLayoutParams().height = newHeight;
			requestLayout();
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}
}
