// Stand-in for com.chad.library.adapter.base.util.ProviderDelegate (BaseRecyclerViewAdapterHelper 2.9.x), not
// served by Maven Central: the item providers of a MultipleItemRvAdapter, by view type.
package com.chad.library.adapter.base.util;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ProviderDelegate {

    private final SparseArray<BaseItemProvider> itemProviders = new SparseArray<>();

    public void registerProvider(BaseItemProvider provider) {
        if (provider == null) {
            throw new IllegalArgumentException("provider is null");
        }
        itemProviders.put(provider.viewType(), provider);
    }

    public SparseArray<BaseItemProvider> getItemProviders() {
        return itemProviders;
    }
}
