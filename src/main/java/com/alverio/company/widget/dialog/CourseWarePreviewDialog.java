/*
 * Uses a ViewPager as the whole content of a full-screen dialog. Its adapter makes one ImageView
 * per courseware page on demand and removes it when the pager drops it. Each page loads through
 * Glide, from the locally cached file when ImageDownloader both finds one and marks it downloaded,
 * otherwise from the page's URL. cacheKey together with the page index picks the cached file.
 */
package com.alverio.company.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivinor.module.company.model.CourseWare;
import com.alverio.company.util.ImageDownloader;

import java.io.File;
import java.util.List;

/**
 * Full-screen pager over the courseware pages, opened at position; each page shows its cached
 * image when there is one, else the image from its URL. A tap closes it.
 */
public class CourseWarePreviewDialog extends Dialog {

    public CourseWarePreviewDialog(Context context, final List<CourseWare> wares, int position, final String cacheKey) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Must come before setContentView, because window features have to be requested before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // An empty list gives no pages.
                return wares.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int pos) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                File cached = ImageDownloader.findCachedImage(container.getContext(), cacheKey, pos);
                // The cached file is used only when it was found and the downloaded flag for
                // cacheKey plus the index is set (key "a" and page 2 give "a2"); otherwise the
                // page's URL is loaded.
                if (cached != null && ImageDownloader.isDownloaded(cacheKey + pos)) {
                    Glide.with(container.getContext()).load(cached).into(image);
                } else {
                    Glide.with(container.getContext()).load(wares.get(pos).getImageUrl()).into(image);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // The adapter adds the view to the container itself, as PagerAdapter requires.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object) {
                // Removes the same view that instantiateItem added and returned as the page
                // object.
                container.removeView((View) object);
            }
        });
        // Comes after setAdapter, because with no adapter the pager has no pages to select.
        pager.setCurrentItem(position);
        setContentView(pager);
    }
}
