/*
 * Stand-in for recyclerview-flexibledivider's HorizontalDividerItemDecoration
 * (com.yqritc.recyclerviewflexibledivider), a library no registry serves: leaves a gap of the given
 * size below every item but the last and fills it with the given colour or drawable.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint;
    private final Drawable drawable;

    private HorizontalDividerItemDecoration(Builder builder) {
        this.drawable = builder.drawable;
        this.size = builder.size >= 0 ? builder.size
                : (builder.drawable != null && builder.drawable.getIntrinsicHeight() > 0 ? builder.drawable.getIntrinsicHeight() : 2);
        this.paint = new Paint();
        this.paint.setColor(builder.color);
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            if (drawable != null) {
                drawable.setBounds(left, top, right, top + size);
                drawable.draw(c);
            } else {
                c.drawRect(left, top, right, top + size, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * With neither a colour nor a drawable set, this stub paints rectangles of this grey,
         * whereas the library then draws the theme's list divider drawable.
         */
        private int color = 0xFFDDDDDD;
        private Drawable drawable;
        private int size = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder colorResId(int colorId) {
            return color(ContextCompat.getColor(context, colorId));
        }

        public Builder drawable(int drawableId) {
            this.drawable = ContextCompat.getDrawable(context, drawableId);
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
