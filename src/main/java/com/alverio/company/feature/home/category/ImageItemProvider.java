/*
 * Item provider for the bi view type using the image layout; the title, cover, visit count and
 * badges come from KnowledgeItemProvider.
 */
package com.alverio.company.feature.home.category;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.Knowledge;
import com.alverio.company.R;

public class ImageItemProvider extends KnowledgeItemProvider<Knowledge, BaseViewHolder> {
    @Override
    public int viewType() {
        return CategoryAdapter.VIEW_TYPE_BI;
    }

    @Override
    public int layout() {
        return R.layout.item_category_image;
    }
}
