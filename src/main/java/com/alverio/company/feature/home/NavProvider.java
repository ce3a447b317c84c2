/*
 * Binds a component as a three-column grid of icon shortcuts, one cell per content entry. Taps
 * route much like banner slides, except that URL targets open in the in-app web page. The nested
 * adapter binds each cell's name, icon and task-reminder dot. Each bind builds a fresh grid
 * adapter and stores it in a field. Because one provider serves every nav row, that field holds
 * the adapter of the row bound most recently.
 */
package com.alverio.company.feature.home;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.mivinor.module.company.model.Component;
import com.mivinor.module.company.model.ComponentContent;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.course.catalog.CourseCatalogActivity;
import com.alverio.company.feature.home.decorate.DecorateActivity;
import com.alverio.company.feature.mine.track.StudyTrackActivity;
import com.alverio.company.feature.task.TaskListActivity;
import com.alverio.company.feature.web.WebPageActivity;

import java.util.List;

public class NavProvider extends BaseItemProvider<Component, BaseViewHolder> {

    private BaseQuickAdapter navAdapter;
    /**
     * Shared by every nav grid this provider binds, so cell views can be reused across rows.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    @Override
    public int viewType() {
        // DecorateAdapter hands components whose type is 3 to this provider.
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_recyclerview;
    }

    @Override
    public void convert(BaseViewHolder helper, Component item, int position) {
        bindNav(helper, item, position);
    }

    public void bindNav(final BaseViewHolder holder, Component component, int position) {
        //recyclerview
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setBackgroundColor(holder.itemView.getResources().getColor(android.R.color.white));
        //adapter
        List<ComponentContent> content = component.getContent();
        // Replaces the adapter stored by any earlier bind.
        navAdapter = new NavAdapter(R.layout.item_nav, content);
        recyclerView.setAdapter(navAdapter);
        navAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the clicked grid's own adapter, so the position indexes
                // that row's entries.
                ComponentContent componentContent = (ComponentContent) adapter.getData().get(position);
                final String target = componentContent.getTarget();
                if (componentContent.isTargetTypeUrl()) {
                    // URL targets open in the in-app web page rather than through the deep-link
                    // router.
                    WebPageActivity.startWithUrl(holder.itemView.getContext(), target);
                } else if (componentContent.isTargetTypePage()) {
                    String pageType = componentContent.getTarget();
                    // Same page codes as the banner: 10001 opens the catalog, 10003 the study
                    // track, 10002 the task list, and anything else a decorated page.
                    if ("10001".equals(pageType)) {
                        String schoolId = AccountSession.getInstance().getCurrentSchoolId();
                        CourseCatalogActivity.start(view.getContext(), schoolId);
                    } else if ("10003".equals(pageType)) {
                        StudyTrackActivity.start(holder.itemView.getContext());
                    } else if ("10002".equals(pageType)) {
                        TaskListActivity.start(holder.itemView.getContext());
                    } else {
                        String schoolId = AccountSession.getInstance().getCurrentSchoolId();
                        DecorateActivity.startWithPage(holder.itemView.getContext(), schoolId, target);
                    }
                }
            }
        });
    }

    /**
     * Returns the adapter from the most recent bind, or null before any bind.
     */
    public BaseQuickAdapter getNavAdapter() {
        return navAdapter;
    }

    class NavAdapter extends BaseQuickAdapter<ComponentContent, BaseViewHolder> {

        public NavAdapter(int layoutResId, @Nullable List<ComponentContent> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ComponentContent item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder holder, ComponentContent componentContent) {
            // A null or empty name shows the placeholder title "无标题".
            holder.setText(R.id.tv_name, TextUtils.isEmpty(componentContent.getName())
                    ? "无标题" : componentContent.getName());
            ImageView view = (ImageView) holder.getView(R.id.iv);

            View tipView = holder.getView(R.id.view_task_tip);
            // The reminder dot applies only to task-list cells (target 10002) whose remind flag is
            // true; a null flag counts as off. INVISIBLE keeps the dot's space in the layout.
            if ("10002".equals(componentContent.getTarget())) {
                tipView.setVisibility(componentContent.getRemind() != null && componentContent.getRemind() ? View.VISIBLE : View.INVISIBLE);
            } else {
                tipView.setVisibility(View.INVISIBLE);
            }
            // The placeholder drawable stays visible while the cover image loads or if it never
            // loads.
            RequestOptions options = RequestOptions.placeholderOf(R.drawable.ic_nav_holder);
            Glide.with(holder.itemView.getContext())
                    .load(componentContent.getCoverImg())
                    .apply(options)
                    .into(view);
        }
    }
}
