/*
 * Scales and raises the cards in a ViewPager during a scroll, growing the card coming into view
 * and shrinking the one leaving. It registers itself as the pager's page listener on construction.
 * onPageScrolled works out the direction from the previous offset, takes the leaving and arriving
 * cards from the adapter, and interpolates their elevation, plus their scale while scaled is on.
 * setScaled animates the current card when the flag flips.
 */
package com.alverio.company.feature.home.category;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager viewPager;
    private CategoryCardAdapter adapter;
    private float lastOffset;
    /**
     * When true, the centered card is enlarged up to 1.1 times its size.
     */
    private boolean scaled;

    public ShadowTransformer(ViewPager viewPager, CategoryCardAdapter adapter) {

        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        this.adapter = adapter;

    }

    public void setScaled(boolean scaled) {

        // Animates only when the flag actually changes; repeated calls with the same value just
        // store it.
        if (this.scaled && !scaled) {
            CardView currentCard = adapter.getCardView(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!this.scaled && scaled) {
            CardView currentCard = adapter.getCardView(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }

        this.scaled = scaled;
    }

    @Override
    public void transformPage(View page, float v) {

    }

    @Override
    public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

        int realCurrentPosition;
        int nextPosition;
        float realOffset;
        // An offset lower than at the last callback means the scroll is moving back toward page i,
        // so the card at i+1 is the one leaving and the offset is mirrored. For example, offset
        // 0.5 followed by 0.3 gives leaving card i+1 and realOffset 0.7, which scales that card to
        // 1.03 and card i to 1.07.
        boolean goingLeft = lastOffset > positionOffset;

        if (goingLeft) {
            realCurrentPosition = i + 1;
            nextPosition = i;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = i + 1;
            realCurrentPosition = i;
            realOffset = positionOffset;
        }

        // Avoid crash on overscroll
        if (nextPosition > adapter.getCount() - 1 || realCurrentPosition > adapter.getCount() - 1) {
            // Returning here also leaves lastOffset unchanged for the next callback.
            return;
        }

        CardView currentCard = adapter.getCardView(realCurrentPosition);

        // The card view may not be available
        if (currentCard != null) {
            if (scaled) {
                float currentScale = (float) (1 + ((0.1) * (1 - realOffset)));
                currentCard.setScaleX(currentScale);
                currentCard.setScaleY(currentScale);
            }

            float scale = adapter.getCurrentScale();
            // Elevation runs from scale at realOffset 1 up to 8 times scale at realOffset 0, so
            // with scale 2 the leaving card goes from 16 down to 2.
            currentCard.setCardElevation(
                    (( (1 -  realOffset)) * 7.0F * scale) + scale
            );
        }

        CardView nextCard = adapter.getCardView(nextPosition);

        if (nextCard != null) {
            if (scaled) {
                float nextScale = (float) (1 + ((0.1) * (realOffset)));
                nextCard.setScaleX(nextScale);
                nextCard.setScaleY(nextScale);
            }
            float scale = adapter.getCurrentScale();
            nextCard.setCardElevation(
                    (scale + (7.0F * scale * realOffset))
            );
        }

        // Stored so that the next callback can tell the scroll direction.
        lastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
