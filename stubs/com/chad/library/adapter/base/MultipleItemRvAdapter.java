// Stand-in for com.chad.library.adapter.base.MultipleItemRvAdapter (BaseRecyclerViewAdapterHelper 2.9.x), not
// served by Maven Central: a list whose rows are drawn by item providers, one per view type. The subclass maps an
// item to its view type (getViewType) and registers its providers (registerItemProvider) when it calls
// finishInitialize().
package com.chad.library.adapter.base;

import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate;
    private SparseArray<BaseItemProvider> providers;

    public MultipleItemRvAdapter(@Nullable List<T> data) {
        super(0, data);
    }

    /** Registers the providers; call it from the subclass constructor once its own fields are set. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        providers = mProviderDelegate.getItemProviders();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int index) {
        return getViewType(getData().get(index));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = providers.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("no item provider for view type " + viewType);
        }
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(provider.layout(), parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(V helper, T item) {
        BaseItemProvider provider = providers.get(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        provider.mData = getData();
        provider.convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }
}
