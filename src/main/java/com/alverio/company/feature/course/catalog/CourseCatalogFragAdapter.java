/*
 * Binds second-level CourseLevel entries, each a clickable title above a three-column grid of its
 * child levels drawn by a nested CourseCatalogAdapter. expandedStates records for each level
 * whether its grid shows every child. The constructor and setNewData reset all loaded levels to
 * collapsed, and the "更多" and "收起" cells flip the entry and call notifyDataSetChanged so every row
 * rebinds with its new state. Clicking the title or an ordinary child cell opens
 * KnowledgeSearchActivity with the type name as search word and a SelfTypesBean filter carrying
 * that level's type ids.
 */
package com.alverio.company.feature.course.catalog;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.ComponentContent;
import com.mivinor.module.company.model.CourseLevel;
import com.mivinor.module.company.model.SelfTypesBean;
import com.alverio.company.R;
import com.alverio.company.feature.knowledge.KnowledgeSearchActivity;
import com.alverio.company.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCatalogFragAdapter extends BaseQuickAdapter {

    boolean expanded;
    /**
     * Replaced on every bind, so it refers to the grid of the most recently bound row.
     */
    CourseCatalogAdapter innerAdapter = null;
    /**
     * Keyed by the CourseLevel objects themselves, so lookups go through CourseLevel's equals and
     * hashCode; a level with no entry reads as collapsed.
     */
    Map<CourseLevel, Boolean> expandedStates = new HashMap<>();

    @Override protected void convert(BaseViewHolder baseViewHolder, Object o) {
        CourseLevel courseLevel = (CourseLevel) o;
        bindLevel(baseViewHolder, courseLevel);
    }

    public CourseCatalogFragAdapter(@Nullable List data) {
        super(R.layout.item_course_catalog_level_2, data);
        expandedStates.clear();
        if (data != null) {
            for (Object datum : data) {
                expandedStates.put((CourseLevel) datum, false);
            }
        }
    }

    /**
     * Every new list starts with all grids collapsed.
     */
    @Override public void setNewData(@Nullable List data) {
        super.setNewData(data);
        expandedStates.clear();
        if (data != null) {
            for (Object datum : data) {
                expandedStates.put((CourseLevel) datum, false);
            }
        }
    }

    protected void bindLevel(final BaseViewHolder holder, final CourseLevel level) {
        holder.setText(R.id.tv_title, level.getTypeName());
        // Must be non-null, since its size is read below.
        final List<CourseLevel> lists = level.getCourseTypes();
        holder.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                    // A title click filters on the first two type ids only; a child cell adds its
                    // own id as the third.
                    String courseType1 = level.getCourseTypeIdOne();
                    String courseType2 = level.getCourseTypeIdTwo();
                    SelfTypesBean selfTypesBean = new SelfTypesBean();
                    selfTypesBean.setSelfType1(courseType1);
                    selfTypesBean.setSelfType2(courseType2);
                    String searchWord = level.getTypeName();

                    ArrayList<SelfTypesBean> selfTypesBeans = new ArrayList<>();
                    selfTypesBeans.add(selfTypesBean);
                    ComponentContent.ConditionBean conditionBean = new ComponentContent.ConditionBean();
                    conditionBean.setSelfTypes(selfTypesBeans);

                    ComponentContent.ContentColumn contentColumn =
                            new ComponentContent.ContentColumn(null, null,String.valueOf(1), conditionBean, null, null);
                    KnowledgeSearchActivity.startWithFilter(mContext, searchWord, contentColumn, true);
            }
    });
        RecyclerView tv = holder.getView(R.id.recyclerView);
        // A recycled row brings its old RecyclerView, so the grid layout is set again on each
        // bind.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(OrientationHelper.VERTICAL);
        tv.setLayoutManager(manager);
        // The count check keeps each rebind of a recycled grid from stacking another spacing
        // decoration.
        int attachCount = tv.getItemDecorationCount();
        if (attachCount == 0) {
            tv.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
        }
        Boolean expandedState = expandedStates.get(level);
        boolean expanded = expandedState == null ? false : expandedState;
        // 收起时只显示前 5 项和“更多”，展开后在末尾加上“收起”
        if (lists.size() > 6 && !expanded) {
            List<CourseLevel> listsTemp = new ArrayList<>();
            // With 8 children, the collapsed grid shows children 0 to 4 plus "更多", 6 cells in all.
            for (int i = 0; i < 5; i++) {
                listsTemp.add(lists.get(i));
            }
            // morehop is a bare CourseLevel carrying only a type name; the click handler below
            // recognises these extra cells by that name alone.
            CourseLevel morehop = new CourseLevel();
            morehop.setTypeName("更多");
            listsTemp.add(morehop);
            // The two-argument constructor leaves the text-view listener off, so the double-click
            // handling does not apply to these cells; they react through the OnItemClickListener
            // set below.
            innerAdapter = new CourseCatalogAdapter(R.layout.item_course_catalog_level_3, listsTemp);
        } else {
            List<CourseLevel> listsTemp = new ArrayList<>(lists);
            // Expanded with 8 children gives all 8 plus "收起", 9 cells; with 6 or fewer children
            // every child shows and no extra cell is added, whatever the flag.
            if (listsTemp.size() > 6) {
                CourseLevel morehop = new CourseLevel();
                morehop.setTypeName("收起");
                listsTemp.add(morehop);
            }
            innerAdapter = new CourseCatalogAdapter(R.layout.item_course_catalog_level_3, listsTemp);
        }

        tv.setAdapter(innerAdapter);
        innerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                CourseLevel item = (CourseLevel) baseQuickAdapter.getItem(i);
                if ("更多".equals(item.getTypeName())) {
                        // Rebinding all rows makes this one rebuild its grid from the full child
                        // list.
                        expandedStates.put(level, true);
                        CourseCatalogFragAdapter.this.expanded = true;
                        notifyDataSetChanged();
                } else if("收起".equals(item.getTypeName())) {
                        CourseCatalogFragAdapter.this.expanded = false;
                        expandedStates.put(level, false);
                        notifyDataSetChanged();
                } else {
                    String courseType1 = item.getCourseTypeIdOne();
                    String courseType2 = item.getCourseTypeIdTwo();
                    String courseType3 = item.getCourseTypeId();
                    SelfTypesBean selfTypesBean = new SelfTypesBean();
                    selfTypesBean.setSelfType1(courseType1);
                    selfTypesBean.setSelfType2(courseType2);
                    selfTypesBean.setSelfType3(courseType3);
                    String searchWord = item.getTypeName();

                    ArrayList<SelfTypesBean> selfTypesBeans = new ArrayList<>();
                    selfTypesBeans.add(selfTypesBean);
                    ComponentContent.ConditionBean conditionBean = new ComponentContent.ConditionBean();
                    conditionBean.setSelfTypes(selfTypesBeans);

                    ComponentContent.ContentColumn contentColumn =
                            new ComponentContent.ContentColumn(null, null,String.valueOf(1), conditionBean, null, null);
                    KnowledgeSearchActivity.startWithFilter(mContext, searchWord, contentColumn, true);
                }
            }
        });
    }
}
