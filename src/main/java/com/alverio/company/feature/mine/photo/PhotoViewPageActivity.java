/*
 * Full-screen pager that shows the image URLs passed in the intent and closes when any picture or
 * the back view is tapped. start() packs the URL array under EXTRA_URL. onPostCreate reads it
 * back, installs the adapter and keeps the "current/total" counter in step with page selection.
 * Each page is a zoomable PhotoView that Glide fills on demand. If the extra is missing or empty,
 * no adapter or listener is installed and the counter is left untouched.
 */
package com.alverio.company.feature.mine.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseActivity;
import com.alverio.company.util.statusbar.StatusBarUtil;

/**
 * 查看多张照片
 */
public class PhotoViewPageActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    PreviewViewPager viewPager;
    /**
     * start() stores a String[] under this key and onPostCreate reads it with getStringArrayExtra,
     * so any other caller must also put an array here.
     */
    public static final String EXTRA_URL="url";

    @BindView(R.id.tv_page)
    TextView mTvPage;

    /**
     * Stays null until onPostCreate. The adapter and the page listener both read it, and both are
     * created only when it is non-empty, so getCount never sees null.
     */
    private String[] imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_view);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.black));
        imageUrls=getIntent().getStringArrayExtra(EXTRA_URL);
        if (imageUrls!=null&&imageUrls.length>0){
            // The pager opens on index 0, so the counter starts at 1; with 5 URLs it reads "1/5".
            mTvPage.setText(String.valueOf("1"+"/"+imageUrls.length));
            viewPager.setAdapter(new PhotoPagerAdapter());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Java evaluates this left to right, so position+1 is added as a number before
                    // concatenation; position 2 of 5 gives "3/5".
                    mTvPage.setText(String.valueOf(position+1+"/"+imageUrls.length));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Builds one PhotoView per page when the pager asks for it. The returned view is also the page
     * key, which is why isViewFromObject compares by identity and destroyItem casts the key back
     * to a View.
     */
    class PhotoPagerAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            RequestOptions options=RequestOptions.centerInsideTransform().placeholder(R.color.black);
            // centerInside keeps the whole image visible, and the black placeholder matches the
            // viewer background while the image loads.
            Glide.with(appContext).load(imageUrls[position]).apply(options).into(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // MATCH_PARENT in both directions makes each page fill the pager.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The generated binding attaches this to the view with id back through a debouncing click
     * listener.
     */
    @OnClick({R.id.back})
    public void onClicks(View v){
        finish();
    }
    /**
     * urls should be non-empty; a null or empty array opens a viewer with no pages.
     */
    public static void start(Context context,String[] urls){
        Intent starter= new Intent(context, PhotoViewPageActivity.class);
        starter.putExtra(EXTRA_URL,urls);
        context.startActivity(starter);
    }



}
