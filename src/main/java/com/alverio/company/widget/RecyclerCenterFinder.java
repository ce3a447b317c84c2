/*
 * Finds which attached child of a RecyclerView covers the list's on-screen midpoint, horizontally
 * or vertically. Each find method walks the attached children in child order and calls the
 * matching is...Centered check, which compares screen coordinates from getLocationOnScreen. The
 * first child that matches wins. Only views that are currently attached are examined, so the
 * answer depends on the current scroll state.
 */
package com.alverio.company.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerCenterFinder {

    /**
     * Returns null when there are no children or when none of them covers the midpoint.
     */
    public static View findHorizontalCenterView(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                if (isHorizontallyCentered(recyclerView, child)) {
                    return child;
                }
            }
        }

        return null;
    }

    /**
     * Gives the adapter position of the first centred child. If the loop finds none, the child
     * count is returned instead, which is 0 for an empty list.
     */
    public static int findHorizontalCenterPosition(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                if (isHorizontallyCentered(recyclerView, child)) {
                    return recyclerView.getChildAdapterPosition(child);
                }
            }
        }

        return count;
    }

    public static View findVerticalCenterView(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                if (isVerticallyCentered(recyclerView, child)) {
                    return child;
                }
            }
        }

        return null;
    }

    public static int findVerticalCenterPosition(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                if (isVerticallyCentered(recyclerView, child)) {
                    return recyclerView.getChildAdapterPosition(child);
                }
            }
        }

        return count;
    }

    /**
     * The midpoint uses integer division: a list at screen x 100 with width 1081 gives mid 100 +
     * 540 = 640, and a child at x 600 with width 80 spans 600 to 680, so it counts. Both edges are
     * inclusive, so two neighbours that meet exactly at mid both pass, and the finders pick the
     * earlier one.
     */
    public static boolean isHorizontallyCentered(RecyclerView recyclerView, View child) {
        int count = recyclerView.getChildCount();
        boolean isCenter = false;

        int[] parent = new int[2];
        int[] item = new int[2];

        recyclerView.getLocationOnScreen(parent);
        int mid = parent[0] + recyclerView.getWidth() / 2;

        if (count > 0) {
            child.getLocationOnScreen(item);
            if (item[0] <= mid && item[0] + child.getWidth() >= mid) {
                isCenter = true;
            }
        }

        return isCenter;
    }

    /**
     * Same test as the horizontal one, but on the y axis, using the list's height and the child's
     * height.
     */
    public static boolean isVerticallyCentered(RecyclerView recyclerView, View child) {
        int count = recyclerView.getChildCount();
        boolean isCenter = false;

        int[] parent = new int[2];
        int[] item = new int[2];

        recyclerView.getLocationOnScreen(parent);
        int mid = parent[1] + recyclerView.getHeight() / 2;

        if (count > 0) {
            child.getLocationOnScreen(item);
            if (item[1] <= mid && item[1] + child.getHeight() >= mid) {
                isCenter = true;
            }
        }

        return isCenter;
    }

}
