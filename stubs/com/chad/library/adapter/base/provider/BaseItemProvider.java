// Stand-in for com.chad.library.adapter.base.provider.BaseItemProvider (BaseRecyclerViewAdapterHelper 2.9.x), not
// served by Maven Central: draws the rows of one view type of a MultipleItemRvAdapter.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    /** Context and items of the list, set by the adapter before each convert. */
    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);
}
