/*
 * Binds CourseLevel rows: each shows the level's type name in a TextView and copies its selected
 * flag onto the item view. With clicks enabled, the text view gets a listener that tells single
 * from double clicks by timing, and a single click is forwarded to the adapter's
 * OnItemClickListener with the holder's current layout position. The one-argument constructor uses
 * the level-1 layout and turns this listener on; the two-argument one takes any layout and leaves
 * it off.
 */
package com.alverio.company.feature.course.catalog;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.ComponentContent;
import com.mivinor.module.company.model.CourseLevel;
import com.mivinor.module.company.model.SelfTypesBean;
import com.alverio.company.R;

import java.util.ArrayList;
import java.util.List;

public class CourseCatalogAdapter extends BaseQuickAdapter{
    /**
     * Click timestamps in milliseconds, shared by every row of this adapter; both start at 0, so
     * the first click is always far from the previous one.
     */
    long lastClickTime = 0L;
    long currentClickTime = 0L;
    private boolean clickEnabled;

    public CourseCatalogAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override protected void convert(BaseViewHolder baseViewHolder, Object o) {
        CourseLevel courseLevel = (CourseLevel) o;
        bindLevel(baseViewHolder,courseLevel);
    }

    public CourseCatalogAdapter(@Nullable List data) {
        super(R.layout.item_course_catalog_level_1, data);
        clickEnabled = true;
    }

    protected void bindLevel(final BaseViewHolder holder, final CourseLevel level) {
        boolean selected = level.isSelected();
        holder.itemView.setSelected(selected);
        final TextView tv = holder.getView(R.id.tv);
        tv.setText(level.getTypeName());
        if (clickEnabled) {        tv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                    // Clicks at 1000 and 1200 ms differ by 200 and take the double branch; the
                    // reset to 0 then makes a third click at 1350 count as single again.
                    lastClickTime = currentClickTime;
                    currentClickTime = System.currentTimeMillis();
                    // 两次点击间隔小于 300ms 视为双击
                    if (currentClickTime - lastClickTime < 300) {
                            lastClickTime = 0L;
                            currentClickTime = 0L;

                            String courseType1 = level.getCourseTypeIdOne();
                            SelfTypesBean selfTypesBean = new SelfTypesBean();
                            selfTypesBean.setSelfType1(courseType1);
                            ArrayList<SelfTypesBean> selfTypesBeans = new ArrayList<>();
                            selfTypesBeans.add(selfTypesBean);
                            ComponentContent.ConditionBean conditionBean = new ComponentContent.ConditionBean();
                            conditionBean.setSelfTypes(selfTypesBeans);
                            ComponentContent.ContentColumn contentColumn =
                                    new ComponentContent.ContentColumn(null, null,String.valueOf(1), conditionBean, null, null);

                    } else {
                            OnItemClickListener oc = getOnItemClickListener();
                            if (oc != null) {
                                    // Read at click time rather than at bind time, so the position
                                    // stays right after rows move.
                                    int position = holder.getLayoutPosition();
                                    oc.onItemClick(CourseCatalogAdapter.this, v, position);
                            }
                    }
            }
    });}
    }
}
