/*
 * Binds each seminar to a catalog row that shows its zero-padded position and title, with the time
 * label hidden and a video icon on every row.
 */
package com.alverio.company.feature.course.detail.catalog.seminar;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.LessonSeminar;
import com.alverio.company.R;

import java.util.List;

public class CourseSeminarAdapter extends BaseQuickAdapter<LessonSeminar, BaseViewHolder> {

    public CourseSeminarAdapter(@Nullable List<LessonSeminar> data) {
        super(R.layout.item_course_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LessonSeminar item) {
        bindSeminar(helper, item);
    }

    /**
     * The number comes from the holder's layout position, so any header row shifts it. Values
     * under 10 get a leading zero by string concatenation: 0 gives "00", 7 gives "07" and 12 stays
     * "12".
     */
    protected void bindSeminar(BaseViewHolder helper, LessonSeminar item) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_position, String.valueOf(position < 10 ? '0' + String.valueOf(position) : position))
                .setText(R.id.tv_title, item.getTitle());
        ImageView ivType = helper.getView(R.id.iv_type);
        TextView tvTime = helper.getView(R.id.tv_time);
        tvTime.setVisibility(View.GONE);
        ivType.setImageResource(R.drawable.ic_type_video);
    }
}
