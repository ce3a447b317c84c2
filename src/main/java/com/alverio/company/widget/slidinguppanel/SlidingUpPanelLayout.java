/*
 * One value, slideOffset from 0 to 1, drives the layout: onLayout places the panel between its
 * collapsed and expanded tops according to it, and drawChild dims the main content by it. A drag
 * starts once the finger has moved more than 8 dp; when a child would take the touch, the layout
 * takes over only for a drag that starts on the drag view. Each move maps finger travel to
 * slideOffset and relays out the children. On release the panel snaps through setPanelState, and
 * every state change goes through changeState, which tells the slide listener only when the state
 * actually changes. Children after the second are never measured or laid out.
 */
package com.alverio.company.widget.slidinguppanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the main content (first child) and a panel (second child) that slides up from the bottom.
 * COLLAPSED shows panelHeight pixels of the panel, EXPANDED the whole panel, HIDDEN none. While
 * the panel is out, the main content is dimmed and a tap on it goes to the fade click listener.
 * The drag view follows the finger and settles on the nearer of the two states.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Black at alpha 0x99 (153); when drawn, the alpha is scaled by slideOffset.
     */
    private static final int FADE_COLOR = 0x99000000;

    /**
     * Pixels of the panel shown when it is collapsed; the same amount is taken off the main
     * content's height.
     */
    private int panelHeight;
    private PanelState state = PanelState.COLLAPSED;
    /**
     * 0 when collapsed, 1 when expanded and 0.5 when anchored; any positive value also turns on
     * the dimming.
     */
    private float slideOffset;
    /**
     * Where a drag may start; null means anywhere on the panel.
     */
    private View dragView;
    /**
     * While this view can still scroll toward its top, drags are left to it.
     */
    private View scrollableView;
    private OnClickListener fadeOnClickListener;
    private PanelSlideListener panelSlideListener;
    private final Paint fadePaint = new Paint();
    /**
     * The down point and the offset at ACTION_DOWN, set in onInterceptTouchEvent and used by the
     * moves that follow.
     */
    private float dragStartY;
    private float dragStartOffset;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    public void setScrollableView(View scrollableView) {
        this.scrollableView = scrollableView;
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        // Relayout, since both the main content's height and the panel's collapsed top depend on
        // it.
        requestLayout();
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        this.fadeOnClickListener = listener;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        // DRAGGING comes only from touch, so it is ignored here, and so is null.
        if (newState == null || newState == PanelState.DRAGGING) {
            return;
        }
        // Jumps without animation; HIDDEN and COLLAPSED both give 0.
        slideOffset = newState == PanelState.EXPANDED ? 1f : newState == PanelState.ANCHORED ? 0.5f : 0f;
        changeState(newState);
        requestLayout();
        invalidate();
    }

    private void changeState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        // Fires only on a real change, so the many moves of one drag report DRAGGING only once.
        if (previous != newState && panelSlideListener != null) {
            panelSlideListener.onPanelStateChanged(getPanel(), previous, newState);
        }
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec mode is ignored, so wrap_content still takes the full size offered.
        setMeasuredDimension(width, height);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (getChildCount() > 0) {
            // The main content's height is the layout height minus panelHeight, e.g. 1920 − 200 =
            // 1720, and never below 0.
            getChildAt(0).measure(widthSpec,
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - panelHeight), MeasureSpec.EXACTLY));
        }
        View panel = getPanel();
        if (panel != null) {
            LayoutParams lp = panel.getLayoutParams();
            // A fixed panel height is used exactly; match_parent and wrap_content both give the
            // full layout height.
            int panelSpec = lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            panel.measure(widthSpec, panelSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null) {
            int top = panelTop(height, panel);
            panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    private int panelTop(int height, View panel) {
        if (state == PanelState.HIDDEN) {
            // Hidden puts the panel's top at the layout's bottom, out of view.
            return height;
        }
        int range = panel.getMeasuredHeight() - panelHeight;
        // With height 1920, a panel of 1000 and panelHeight 200, the range is 800, so offset 0
        // gives a top of 1720, 0.5 gives 1320 and 1 gives 920.
        return height - panelHeight - (int) (range * slideOffset);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Dims only after the main child has been drawn, from the top of the layout down to the
        // panel's top.
        if (child == getChildAt(0) && slideOffset > 0) {
            fadePaint.setColor(FADE_COLOR);
            // Overrides the colour's alpha byte; an offset of 0.5 gives 76.
            fadePaint.setAlpha((int) ((FADE_COLOR >>> 24) * slideOffset));
            canvas.drawRect(0, 0, getWidth(), getPanel() != null ? getPanel().getTop() : getHeight(), fadePaint);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded on every down, even when the gesture is not intercepted, so later moves are
            // measured from it.
            dragStartY = ev.getY();
            dragStartOffset = slideOffset;
            // a tap above the panel while it is out is the fade area
            if (slideOffset > 0 && ev.getY() < panel.getTop()) {
                // Taking the gesture lets onTouchEvent see the up and send the fade click.
                return true;
            }
        }
        // Takes the gesture only when the down was on the drag view, the finger has moved more
        // than 8 dp (16 px at density 2), and the scrollable view is at its top.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isOnDragView(ev)
                && Math.abs(ev.getY() - dragStartY) > 8 * getResources().getDisplayMetrics().density
                && !(scrollableView != null && scrollableView.canScrollVertically(-1))) {
            return true;
        }
        return false;
    }

    private boolean isOnDragView(MotionEvent ev) {
        View view = dragView != null ? dragView : getPanel();
        int[] here = new int[2];
        int[] there = new int[2];
        getLocationOnScreen(here);
        view.getLocationOnScreen(there);
        float x = ev.getX() + here[0];
        // Uses the y of the down point rather than the current y, so the drag must begin on the
        // view; both points are turned into screen coordinates to compare with the view's
        // location.
        float y = dragStartY + here[1];
        return x >= there[0] && x < there[0] + view.getWidth() && y >= there[1] && y < there[1] + view.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null) {
            return false;
        }
        // Kept at 1 or more so there is no division by zero when the panel is no taller than
        // panelHeight.
        int range = Math.max(1, panel.getMeasuredHeight() - panelHeight);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps the rest of the gesture here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until a drag is under way, moves within the 8 dp slop are swallowed.
                if (state != PanelState.DRAGGING
                        && Math.abs(ev.getY() - dragStartY) <= 8 * getResources().getDisplayMetrics().density) {
                    return true;
                }
                // Moving the finger up lowers y: a start offset of 0, a range of 800 and 200 px of
                // upward travel give 0.25; the result is clamped to 0..1.
                float offset = dragStartOffset + (dragStartY - ev.getY()) / range;
                slideOffset = Math.max(0f, Math.min(1f, offset));
                changeState(PanelState.DRAGGING);
                if (panelSlideListener != null) {
                    panelSlideListener.onPanelSlide(panel, slideOffset);
                }
                requestLayout();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PanelState.DRAGGING) {
                    // Snaps to the nearer end: 0.5 or more expands the panel and anything less
                    // collapses it; ANCHORED is never chosen here.
                    setPanelState(slideOffset >= 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
                } else if (slideOffset > 0 && ev.getY() < panel.getTop() && fadeOnClickListener != null) {
                    fadeOnClickListener.onClick(this);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * DRAGGING is set only by touch, and ANCHORED only through setPanelState.
     */
    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        /**
         * Called on each drag move, but not when setPanelState jumps the panel.
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }
}
