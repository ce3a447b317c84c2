/*
 * Shows the expression tokens as a seven-column grid of icons, with one extra delete cell after
 * the last token, and turns taps into listener calls. The adapter and the click handler share the
 * same tokens array, so a cell's position is its token's index. The position equal to the array
 * length is the delete cell. A chosen token goes through toSpannable before it reaches the
 * listener, so the receiver gets text that already carries the picture.
 */
package com.alverio.widget.expression;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alverio.company.R;

/**
 * The expression panel: a grid of every expression and a delete key at the end. A tap on an
 * expression hands the listener its token already carrying the picture span.
 */
public class ExpressionView extends GridView {

    /**
     * With STRETCH_COLUMN_WIDTH the seven columns widen to fill the whole grid width, so each icon
     * cell gets one seventh of it.
     */
    private static final int COLUMNS = 7;

    /**
     * Fetched once at construction; its order is the grid order, and both getView and onItemClick
     * index into it by position.
     */
    private final String[] tokens = ExpressionResources.getTokens();
    /**
     * Stays null until setOnExpressionListener is called, and taps made before that are silently
     * dropped.
     */
    private OnExpressionListener onExpressionListener;

    public ExpressionView(Context context) {
        // Code-built instances pass null attributes, so only the layout settings applied in the
        // two-argument constructor take effect.
        this(context, null);
    }

    public ExpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(COLUMNS);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        // The adapter is an inner class reading the tokens field, so it must be set after the
        // field initializer, which runs before this constructor body.
        setAdapter(new ExpressionAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onExpressionListener == null) {
                    return;
                }
                // getCount adds one cell past the tokens, so with 20 tokens positions 0 to 19 are
                // expressions and position 20 is the delete key.
                if (position == tokens.length) {
                    onExpressionListener.onDeleteClick();
                } else {
                    // A fresh SpannableString and drawable are built on every tap, so the listener
                    // owns the returned text.
                    onExpressionListener.onExpressionSelected(toSpannable(tokens[position]));
                }
            }
        });
    }

    public void setOnExpressionListener(OnExpressionListener onExpressionListener) {
        this.onExpressionListener = onExpressionListener;
    }

    /**
     * Looks up the token's drawable, sizes it to its intrinsic width and height, and spans the
     * whole token with one ExpressionSpan.
     */
    private SpannableString toSpannable(String token) {
        SpannableString text = new SpannableString(token);
        Drawable drawable = getResources().getDrawable(ExpressionResources.getDrawableResId(token));
        // Bounds must be set explicitly, because a Drawable draws nothing inside empty bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // EXCLUSIVE_EXCLUSIVE keeps characters typed right before or after the token outside the
        // span, so only the token text shows the picture.
        text.setSpan(new ExpressionSpan(drawable), 0, token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public interface OnExpressionListener {
        void onExpressionSelected(SpannableString expressionName);

        void onDeleteClick();
    }

    private class ExpressionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The extra cell is the delete key, so an empty token array still yields one cell.
            return tokens.length + 1;
        }

        @Override
        public Object getItem(int position) {
            // The delete cell has no token and returns null, so callers of getItem must expect
            // null at the last position.
            return position < tokens.length ? tokens[position] : null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because the token array never changes after
            // construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views always come from this method, so the cast holds; a null convertView
            // means a new cell must be built.
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(parent.getContext());
                // Converts 36 dp to pixels; on a density 2.0 screen this gives 72 px per row.
                int size = (int) (36 * getResources().getDisplayMetrics().density);
                // GridView children need AbsListView.LayoutParams, and the width follows the
                // stretched column.
                view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, size));
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            // The image is set on every call, including reused cells, so a recycled view never
            // keeps the previous position's picture.
            view.setImageResource(position < tokens.length
                    ? ExpressionResources.getDrawableResId(tokens[position]) : R.drawable.expression_delete);
            return view;
        }
    }
}
