/*
 * Dialog that lists the related objects of an ApplySign result, with each row showing a name and a
 * cover image, and opens CourseDetailActivity for the row that is tapped. The list passed to the
 * constructor is held in a field, handed to the adapter in onCreate and read again by the click
 * listener. This means the row position indexes the same list reference the adapter renders. The
 * first two constructors leave that list null.
 */
package com.alverio.company.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.ApplySign;
import com.alverio.company.R;
import com.alverio.company.feature.course.detail.CourseDetailActivity;

import java.util.List;

/**
 * 报名资格的选择
 */

public class ApplySignDialog extends Dialog {
    private List<ApplySign.RelatedObjsBean> relatedObjs;

    public ApplySignDialog(@NonNull Context context) {
        super(context, R.style.qh_dialog_Theme);
    }

    public ApplySignDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public ApplySignDialog(@NonNull Context context, List<ApplySign.RelatedObjsBean> relatedObjs) {
        super(context, R.style.qh_dialog_Theme);
        this.relatedObjs = relatedObjs;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null root, so the layout_* attributes on the layout's own root are not
        // applied.
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialg_apply_sign, null);
        setContentView(childView);
        RecyclerView recyclerView = childView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ApplySignAdapter adapter = new ApplySignAdapter(relatedObjs);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter and is used directly on the dialog's list.
                // The id and type are passed on unchanged to start the course detail screen.
                ApplySign.RelatedObjsBean data = relatedObjs.get(position);
                String relatedObjId = data.getRelatedObjId();
                String relatedObjType = data.getRelatedObjType();
                CourseDetailActivity.start(view.getContext(), relatedObjId, relatedObjType);
            }
        });


    }

    /**
     * Inner, non-static adapter bound to item_apply_sign rows. convert delegates to bindItem, so
     * each row gets its title text and its cover image.
     */
    class ApplySignAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ApplySign.RelatedObjsBean, BaseViewHolder> {

        public ApplySignAdapter(@Nullable List<ApplySign.RelatedObjsBean> data) {
            super(R.layout.item_apply_sign, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ApplySign.RelatedObjsBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, ApplySign.RelatedObjsBean data) {
            helper.setText(R.id.tv_title, data.getRelatedObjName());
            // The cover is center-cropped and skips Glide's memory cache, so it is loaded again on
            // each bind. It shows the default_pic colour until loading finishes.
            RequestOptions options = RequestOptions.centerCropTransform()
                    .skipMemoryCache(true)
                    .placeholder(R.color.default_pic);
            ImageView view = (ImageView) helper.getView(R.id.iv_cover);
            Glide.with(helper.itemView.getContext()).load(data.getRelatedObjImgUrl())
                    .apply(options)
                    .into(view);
        }

    }
}
