/*
 * Binds the search-bar row, whose tap opens knowledge search.
 */
package com.alverio.company.feature.home;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.mivinor.module.company.model.Component;
import com.alverio.company.R;
import com.alverio.company.feature.search.SearchActivity;

public class SearchProvider extends BaseItemProvider<Component, BaseViewHolder> {
    @Override
    public int viewType() {
        // Type 1 is also where DecorateAdapter sends components with a null type.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_search;
    }

    @Override
    public void convert(BaseViewHolder helper, Component item, int position) {
        bindSearch(helper, item, position);
    }

    public void bindSearch(BaseViewHolder holder, Component component, final int position) {
        // The component's data is never read, so every search row behaves the same; the listener
        // is reset on each bind.
        holder.getView(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startKnowledgeSearch(v.getContext());
            }
        });
    }
}
