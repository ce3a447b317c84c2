/*
 * Pages through course-ware images like CourseWareAdapter, but fits each whole image inside its
 * page instead of cropping, and passes taps to an OnPhotoClickListener rather than opening a
 * dialog. Images come from a file ImageDownloader has saved under cacheKey and position when there
 * is one; otherwise from the URL while a background download is queued. Each card's maximum
 * elevation is the shared elevation times ELEVATION_SCALE, which is zero here, so it comes out as
 * zero.
 */
package com.alverio.company.feature.course.detail.courseware;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.photoview.PhotoView;
import com.mivinor.module.company.model.CourseWare;
import com.alverio.company.R;
import com.alverio.company.util.ImageDownloader;
import com.alverio.company.util.TaskThreadPool;

import java.io.File;
import java.util.List;

public class CourseWareBigAdapter extends PagerAdapter{

    private List<CourseWare> wares;
    private Context context;
    private String cacheKey;
    private float cardElevation;
    private static final int ELEVATION_SCALE = 0;
    /**
     * Null until setOnPhotoClickListener is called; taps are ignored while it is null.
     */
    private OnPhotoClickListener photoClickListener;

    public CourseWareBigAdapter(Context context, List<CourseWare> wares, String cacheKey){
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
        // A null list yields zero pages.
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
        container.addView(view);
        bindImage(wares.get(position),view,position);
        CardView pagerCard = view.findViewById(R.id.cardView);
        // The first inflated card supplies the shared elevation unless setCardElevation has
        // already set a non-zero value.
        if (cardElevation == 0) {
            cardElevation = pagerCard.getCardElevation();
        }
        pagerCard.setMaxCardElevation(cardElevation * ELEVATION_SCALE);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private void bindImage(CourseWare courseWare,View view,final int position){
        PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_ware);
        final String imageUrl = courseWare.getImageUrl();
        // centerInside scales the image down to fit entirely, unlike the crop in
        // CourseWareAdapter; Glide's caches are off here too, so ImageDownloader's file is the
        // only saved copy.
        RequestOptions options = RequestOptions.centerInsideTransform()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.color.default_pic);
        File cacheFile = ImageDownloader.findCachedImage(context,cacheKey,position);
        // The local file is used only when it exists and ImageDownloader reports cacheKey plus
        // position as downloaded, so position 2 checks cacheKey followed by "2".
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
                    // Uses the same cacheKey and position as the lookup above.
                    ImageDownloader.downloadImage(context,cacheKey,position,imageUrl);
                }
            });
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoClickListener != null){
                    photoClickListener.onPhotoClick();
                }
            }
        });
    }

    /**
     * Can be set or replaced at any time, because the click handler reads the field only when a
     * tap happens.
     */
    public void setOnPhotoClickListener(OnPhotoClickListener listener){
        this.photoClickListener = listener;
    }

    public interface OnPhotoClickListener{
        void onPhotoClick();
    }
}
