/*
 * Shows a list of Knowledge items in one of four layouts chosen once by a type key. Each row is
 * drawn by the matching item provider, and a tap opens the course detail screen. The constructor
 * maps the key to a view type and then calls finishInitialize, which registers the providers. For
 * each item getViewType returns that same type, and convert passes binding to bindKnowledge, which
 * lets the library's convert call the provider and then attaches the click handler.
 */
package com.alverio.company.feature.home.category;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.mivinor.module.company.model.Knowledge;
import com.alverio.company.feature.course.detail.CourseDetailActivity;

import java.util.List;

public class CategoryAdapter extends MultipleItemRvAdapter {
    public static final int VIEW_TYPE_CF = 1000;
    public static final int VIEW_TYPE_BI = 1001;
    public static final int VIEW_TYPE_DT = 1002;
    public static final int VIEW_TYPE_DEFAULT = 1003;
    /**
     * Shared by all rows: resolveViewType returns it for every item, so one list never mixes
     * layouts.
     */
    private int viewType = VIEW_TYPE_DEFAULT;


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        Knowledge knowledge = (Knowledge) item;
        bindKnowledge(baseViewHolder, knowledge);
    }

    @Override
    protected int getViewType(Object entity) {
        return resolveViewType((Knowledge) entity);
    }

    /**
     * @param type key choosing the view type used for every item
     * @param data
     */
    public CategoryAdapter(String type, @Nullable List<Knowledge> data) {
        super(data);
        // Key mapping: dt uses CourseDetailProvider, bi uses ImageItemProvider and cf uses
        // CourseCardProvider; a null key or any other key, say "xy", falls through to the grid
        // layout.
        if ("dt".equals(type)) {
            viewType = VIEW_TYPE_DT;
        } else if ("bi".equals(type)) {
            viewType = VIEW_TYPE_BI;
        } else if ("cf".equals(type)) {
            viewType = VIEW_TYPE_CF;
        } else {
            viewType = VIEW_TYPE_DEFAULT;
        }
        // Runs only after viewType is set, and registers the providers through
        // registerItemProvider; each view type that resolveViewType can return has a provider
        // registered there.
        finishInitialize();
    }

    protected void bindKnowledge(BaseViewHolder baseViewHolder, final Knowledge knowledge) {
        super.convert(baseViewHolder, knowledge);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a row with no Knowledge or with an empty id does nothing.
                if (knowledge != null && !TextUtils.isEmpty(knowledge.getKnowledgeId())) {
                    CourseDetailActivity.start(view.getContext(),knowledge.getKnowledgeId(),knowledge.getContentType());
                }
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    protected int resolveViewType(Knowledge knowledge) {
        return viewType;
    }


    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ImageItemProvider());
        mProviderDelegate.registerProvider(new CourseCardProvider());
        mProviderDelegate.registerProvider(new GridItemProvider());
        mProviderDelegate.registerProvider(new CourseDetailProvider());
    }
}
