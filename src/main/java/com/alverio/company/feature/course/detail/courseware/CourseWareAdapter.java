/*
 * Pages through course-ware images in a ViewPager, one card per CourseWare, and opens a
 * full-screen preview dialog when an image is tapped. Each page prefers a file ImageDownloader has
 * already saved under cacheKey and position; otherwise it loads the URL and queues a background
 * download. Card elevation is shared across pages: it comes from the first inflated card unless
 * set beforehand, and each card's maximum elevation is five times that value.
 */
package com.alverio.company.feature.course.detail.courseware;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.photoview.PhotoView;
import com.mivinor.module.company.model.CourseWare;
import com.alverio.company.R;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.alverio.company.util.ImageDownloader;
import com.alverio.company.util.TaskThreadPool;
import com.alverio.company.widget.dialog.CourseWarePreviewDialog;

import java.io.File;
import java.util.List;

public class CourseWareAdapter extends PagerAdapter{

    private List<CourseWare> wares;
    private Context context;
    private String cacheKey;
    /**
     * Zero means not yet known; instantiateItem fills it from the first card it inflates.
     */
    private float cardElevation;
    private static final int MAX_ELEVATION_SCALE = 5;

    public CourseWareAdapter(Context context, List<CourseWare> wares,String cacheKey){
        this.wares = wares;
        this.context = context;
        this.cacheKey = cacheKey;
    }

    public float getCardElevation() {
        return cardElevation;
    }

    public void setCardElevation(float elevation) {
        cardElevation = elevation;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager, which is how CourseWareFragment shows its first
        // adapter before data arrives.
        return wares == null ? 0 : wares.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        Context ctx = container.getContext();
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_course_ware, container, false);
        // The page view itself is the key object returned, so isViewFromObject compares by
        // identity and destroyItem removes that same view.
        container.addView(view);
        bindImage(wares.get(position),view,position);
        CardView pagerCard = view.findViewById(R.id.cardView);
        // Only the first card's layout elevation is read; later pages reuse it, so a 4px elevation
        // gives every card a 20px maximum elevation.
        if (cardElevation == 0) {
            cardElevation = pagerCard.getCardElevation();
        }
        pagerCard.setMaxCardElevation(cardElevation * MAX_ELEVATION_SCALE);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private void bindImage(CourseWare courseWare,View view,final int position){
        PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_ware);
        final String imageUrl = courseWare.getImageUrl();
        // Glide's memory and disk caches are both skipped, so ImageDownloader's file is the only
        // saved copy this adapter relies on.
        RequestOptions options = RequestOptions.centerCropTransform()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.color.default_pic);
        File cacheFile = ImageDownloader.findCachedImage(context,cacheKey,position);
        // Both checks must pass: a file must exist and ImageDownloader must report cacheKey
        // followed by the position as downloaded, so key "k" at position 3 checks "k3".
        if (cacheFile != null && ImageDownloader.isDownloaded(cacheKey+position)){
            Glide.with(view.getContext())
                    .load(cacheFile)
                    .apply(options)
                    .into(imageView);
        }else{
            Glide.with(view.getContext())
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
            // Cache the image in the background for later offline use
            TaskThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Called with the same cacheKey and position the lookup above uses; position
                    // and imageUrl are final so the runnable can capture them.
                    ImageDownloader.downloadImage(context,cacheKey,position,imageUrl);
                }
            });
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wares != null){
                    // The dialog receives the whole list, the tapped position and the same
                    // cacheKey.
                    CourseWarePreviewDialog dialog = new CourseWarePreviewDialog(context,wares,position,cacheKey);
                    dialog.show();
                    Window window = dialog.getWindow();
                    // The adapter's context is cast to CourseDetailActivity here, so the adapter
                    // must be built with that activity as its context.
                    Display display = ((CourseDetailActivity)context).getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams params = window.getAttributes();
                    // Sized after show() to the display's full height and width, so the preview
                    // covers the screen.
                    params.height = display.getHeight();
                    params.width = display.getWidth();
                    window.setAttributes(params);
                }
            }
        });
    }

}
