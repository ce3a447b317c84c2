/*
 * Binds a component's knowledge entries under a titled header. Style "cf" shows them as a
 * swipeable card pager, and other styles show them in a RecyclerView as a list or grid. The loop
 * visits every content entry but rebinds the same header, pager and list views each time. So the
 * entry processed last, among those with a non-null knowledge list, decides what is shown. The
 * "more" click always comes from the last entry. All nested RecyclerViews share one view pool
 * owned by this provider.
 */
package com.alverio.company.feature.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.mivinor.module.company.model.Component;
import com.mivinor.module.company.model.ComponentContent;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.starter.ui.ScreenUtils;
import com.alverio.company.R;
import com.alverio.company.feature.home.category.CategoryAdapter;
import com.alverio.company.feature.home.category.CategoryCardAdapter;
import com.alverio.company.feature.knowledge.KnowledgeSearchActivity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class CategoryProvider extends BaseItemProvider<Component, BaseViewHolder> {
    @Override
    public int viewType() {
        // DecorateAdapter hands components whose type is 4 to this provider.
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.item_category;
    }

    /**
     * Shared by every nested RecyclerView this provider binds, so item views can be reused across
     * category rows instead of being inflated per row.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    @Override
    public void convert(BaseViewHolder helper, Component item, int position) {
        bindCategories(helper, item, position);
    }

    public void bindCategories(BaseViewHolder holder, final Component component, int position) {
        List<ComponentContent> content = component.getContent();
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        tvTitle.setText(component.getComponentName());
        for (final ComponentContent componentContent : content) {
            // The listener is replaced on each pass, so the last entry's listener remains. It
            // opens a knowledge search with the component name and that entry's column.
            holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String knowledgeListName = component.getComponentName();
                    ComponentContent.ContentColumn contentColumn = componentContent.getContentColumn();
                    KnowledgeSearchActivity.start(v.getContext(), knowledgeListName, contentColumn);
                }
            });
            // Header visibility follows the component's show flag, not the entry.
            holder.getView(R.id.container_header).setVisibility(component.isShow() ? View.VISIBLE : View.GONE);
            ComponentContent.ContentColumn contentColumn = componentContent.getContentColumn();
            // An entry with no column, or with a null knowledge list, leaves the views as the
            // previous pass set them.
            if (contentColumn != null) {
                List<Knowledge> knowledges = contentColumn.getKnowledges();
                if (knowledges != null) {

                    //这里将知识列表和卡片切换都放在一起
                    String knowledgeLayoutType = component.getStyle();
                    // Card style shows the pager and hides the RecyclerView, though the list is
                    // still attached to the shared pool.
                    if ("cf".equals(knowledgeLayoutType)) {
                        ViewPager viewPager = (ViewPager) holder.getView(R.id.viewPager);
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                        recyclerView.setRecycledViewPool(recycledViewPool);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setNestedScrollingEnabled(false);

                        viewPager.setVisibility(View.VISIBLE);
                        viewPager.setAdapter(new CategoryCardAdapter(holder.itemView.getContext(), knowledges));
                        viewPager.setPageMargin(14);
                        // Keeps up to three pages on each side of the current card alive.
                        viewPager.setOffscreenPageLimit(3);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        ViewPager viewPager = (ViewPager) holder.getView(R.id.viewPager);
                        CategoryAdapter adapter = new CategoryAdapter(knowledgeLayoutType, knowledges);

                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                        recyclerView.setRecycledViewPool(recycledViewPool);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setClipToPadding(false);
                        // The 10 px bottom padding, with clipping off, lets items scroll through
                        // the padding area.
                        recyclerView.setPadding(0, 0, 0, 10);
                        //根据type值显示不同的样式
                        if ("dt".equals(knowledgeLayoutType) || "bi".equals(knowledgeLayoutType) || "cf".equals(knowledgeLayoutType)) {
                            recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
                            // The divider is added only when none exists. A recycled row that is
                            // bound again would otherwise stack another 10 dp gap each time.
                            if (recyclerView.getItemDecorationCount() < 1) {
                                int itemSpace = ScreenUtils.dpToPx(10.0F);
                                HorizontalDividerItemDecoration decor = new HorizontalDividerItemDecoration.Builder(recyclerView.getContext())
                                        .size(itemSpace)
                                        .colorResId(android.R.color.transparent)
                                        .build();
                                recyclerView.addItemDecoration(decor);
                            }

                        } else {
                            // Two-column grid for the remaining styles.
                            recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 2));
                        }
                        recyclerView.setAdapter(adapter);
                        viewPager.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
