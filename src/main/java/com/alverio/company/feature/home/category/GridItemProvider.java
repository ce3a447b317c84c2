/*
 * Binds grid rows, the adapter's fallback layout for any key other than dt, bi or cf, using
 * KnowledgeItemProvider's binding unchanged.
 */
package com.alverio.company.feature.home.category;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.Knowledge;
import com.alverio.company.R;

public class GridItemProvider extends KnowledgeItemProvider {


    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item, int position) {
        Knowledge knowledge = (Knowledge) item;
        bindItem(baseViewHolder, knowledge, position);
    }

    @Override
    public void bindItem(BaseViewHolder baseViewHolder, Knowledge knowledge, int position) {
        super.bindItem(baseViewHolder, knowledge, position);
    }

    @Override
    public int viewType() {
        // The default type, which CategoryAdapter assigns whenever the type key is null or not
        // recognized.
        return CategoryAdapter.VIEW_TYPE_DEFAULT;
    }

    @Override
    public int layout() {
        return R.layout.item_category_gride;
    }
}
