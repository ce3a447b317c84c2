/*
 * Builds Frame, Relative and Linear layout params for views made in code, taking sizes and margins
 * in dp and converting them with ScreenUtils.dpToPx. Sizes below zero pass through unchanged, so
 * the negative MATCH_PARENT and WRAP_CONTENT constants still work. All the RelativeLayout variants
 * go through relativeParams, with -1 meaning no rule or no anchor. Gravity and weight are used as
 * given.
 */
package com.mivinor.starter.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class LayoutParamsFactory {

    /**
     * Both constants are negative, which is what toPx relies on to leave them unconverted.
     */
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    private LayoutParamsFactory() {
    }

    /**
     * At density 2, a size of 48 becomes 96 px; WRAP_CONTENT (-2) stays -2; 0 stays 0. A
     * fractional size is rounded up: 10.5 dp at density 1.5 gives ceil(15.75) = 16.
     */
    private static int toPx(float size) {
        return (int) (size < 0 ? size : ScreenUtils.dpToPx(size));
    }

    /**
     * Only framework constants are used here, so nothing is converted.
     */
    public static ViewGroup.LayoutParams fillParams() {
        return new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
    }

    public static FrameLayout.LayoutParams frameParams(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(toPx(width), toPx(height), gravity);
    }

    /**
     * Margins go straight to dpToPx without the negative check that sizes get, so they are always
     * scaled: -4 at density 2 becomes -8 px.
     */
    public static FrameLayout.LayoutParams frameParamsWithMargins(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(toPx(width), toPx(height), gravity);
        params.setMargins(ScreenUtils.dpToPx(leftMargin), ScreenUtils.dpToPx(topMargin), ScreenUtils.dpToPx(rightMargin), ScreenUtils.dpToPx(bottomMargin));
        return params;
    }

    /**
     * Builds the same result as frameParams.
     */
    public static FrameLayout.LayoutParams frameParamsWithGravity(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(toPx(width), toPx(height), gravity);
    }

    /**
     * The float height allows fractional dp, which toPx rounds up.
     */
    public static FrameLayout.LayoutParams frameParamsHeightFloat(int width, float height) {
        return new FrameLayout.LayoutParams(toPx(width), toPx(height));
    }

    /**
     * Every size and margin is taken in dp. rule and relAnchor are RelativeLayout verbs.
     */
    public static RelativeLayout.LayoutParams relativeParams(float width, float height, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int rule,
            int relAnchor, int anchorId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(toPx(width), toPx(height));
        // Valid verbs are never negative, so -1 safely stands for no rule.
        if (rule >= 0) {
            params.addRule(rule);
        }
        // The anchored rule is added after the plain one, so if both use the same verb the anchor
        // replaces the plain rule.
        if (relAnchor >= 0 && anchorId >= 0) {
            params.addRule(relAnchor, anchorId);
        }
        // Margins are always converted, and a margin of 0 stays 0 through dpToPx's early return.
        params.leftMargin = ScreenUtils.dpToPx(leftMargin);
        params.topMargin = ScreenUtils.dpToPx(topMargin);
        params.rightMargin = ScreenUtils.dpToPx(rightMargin);
        params.bottomMargin = ScreenUtils.dpToPx(bottomMargin);
        return params;
    }

    /**
     * Both shorthands keep the given margins and pass -1 for the parts they leave out: this one
     * omits the rule and the anchor, relativeParamsRule omits only the anchor.
     */
    public static RelativeLayout.LayoutParams relativeParamsMargins(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        return relativeParams(width, height, leftMargin, topMargin, rightMargin, bottomMargin, -1, -1, -1);
    }

    public static RelativeLayout.LayoutParams relativeParamsRule(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int rule) {
        return relativeParams(width, height, leftMargin, topMargin, rightMargin, bottomMargin, rule, -1, -1);
    }

    /**
     * Float sizes let fractional dp reach toPx.
     */
    public static RelativeLayout.LayoutParams relativeParamsAligned(float width, float height, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int relAnchor, int anchorId) {
        return relativeParams(width, height, leftMargin, topMargin, rightMargin, bottomMargin, -1, relAnchor, anchorId);
    }

    /**
     * This shorthand and the three after it pass zero margins, along with -1 for whichever rule or
     * anchor they omit.
     */
    public static RelativeLayout.LayoutParams relativeParamsRules(int width, int height, int rule, int relAnchor, int anchorId) {
        return relativeParams(width, height, 0, 0, 0, 0, rule, relAnchor, anchorId);
    }

    public static RelativeLayout.LayoutParams relativeParamsSize(int width, int height) {
        return relativeParams(width, height, 0, 0, 0, 0, -1, -1, -1);
    }

    public static RelativeLayout.LayoutParams relativeParamsWithRule(int width, int height, int rule) {
        return relativeParams(width, height, 0, 0, 0, 0, rule, -1, -1);
    }

    public static RelativeLayout.LayoutParams relativeParamsPair(int width, int height, int relAnchor, int anchorId) {
        return relativeParams(width, height, 0, 0, 0, 0, -1, relAnchor, anchorId);
    }

    public static LinearLayout.LayoutParams linearParamsGravityMargins(int width, int height, float weight, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // With a width of 0 and a weight of 1, the 0 stays 0, which is the usual form for a
        // weighted child.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPx(width), toPx(height), weight);
        params.setMargins(ScreenUtils.dpToPx(leftMargin), ScreenUtils.dpToPx(topMargin), ScreenUtils.dpToPx(rightMargin), ScreenUtils.dpToPx(bottomMargin));
        // Gravity is set after construction because these constructors do not take it.
        params.gravity = gravity;
        return params;
    }

    public static LinearLayout.LayoutParams linearParamsMargins(int width, int height, float weight, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPx(width), toPx(height), weight);
        params.setMargins(ScreenUtils.dpToPx(leftMargin), ScreenUtils.dpToPx(topMargin), ScreenUtils.dpToPx(rightMargin), ScreenUtils.dpToPx(bottomMargin));
        return params;
    }

    public static LinearLayout.LayoutParams linearParamsGravityMarginsNoWeight(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPx(width), toPx(height));
        params.setMargins(ScreenUtils.dpToPx(leftMargin), ScreenUtils.dpToPx(topMargin), ScreenUtils.dpToPx(rightMargin), ScreenUtils.dpToPx(bottomMargin));
        params.gravity = gravity;
        return params;
    }

    /**
     * Fractional margins are rounded up by dpToPx: 0.5 dp at density 1 gives 1 px.
     */
    public static LinearLayout.LayoutParams linearParamsFloatMargins(int width, int height, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPx(width), toPx(height));
        params.setMargins(ScreenUtils.dpToPx(leftMargin), ScreenUtils.dpToPx(topMargin), ScreenUtils.dpToPx(rightMargin), ScreenUtils.dpToPx(bottomMargin));
        return params;
    }

    public static LinearLayout.LayoutParams linearParamsWeightGravity(int width, int height, float weight, int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPx(width), toPx(height), weight);
        params.gravity = gravity;
        return params;
    }

    public static LinearLayout.LayoutParams linearParamsGravity(int width, int height, int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPx(width), toPx(height));
        params.gravity = gravity;
        return params;
    }

    public static LinearLayout.LayoutParams linearParamsWeight(int width, int height, float weight) {
        return new LinearLayout.LayoutParams(toPx(width), toPx(height), weight);
    }

    public static LinearLayout.LayoutParams linearParams(int width, int height) {
        return new LinearLayout.LayoutParams(toPx(width), toPx(height));
    }

}
