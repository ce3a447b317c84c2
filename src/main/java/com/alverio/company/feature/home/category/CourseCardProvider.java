/*
 * Item provider for the cf view type; all of its binding comes unchanged from
 * KnowledgeItemProvider.
 */
package com.alverio.company.feature.home.category;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.Knowledge;

public class CourseCardProvider extends KnowledgeItemProvider<Knowledge, BaseViewHolder> {

    @Override
    public int viewType() {
        return CategoryAdapter.VIEW_TYPE_CF;
    }

    @Override
    public int layout() {
        return 0;
    }
}
