// Stand-in for com.chad.library.adapter.base.BaseQuickAdapter (BaseRecyclerViewAdapterHelper 2.9.x), not served
// by Maven Central. Binds one row layout per item through convert(); with load-more on (listener set, enabled,
// list not empty) a last row is shown, and binding a row within preLoadNumber of it asks the listener for more,
// once, until loadMoreComplete().
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Lays out one optional header view, the data rows, one optional footer view and, with load-more
 * on, a last loading row. Binding any row within preLoadNumber of the end posts one load-more
 * request, and no other is posted until loadMoreComplete or setNewData clears the flag. Unlike the
 * library, which keeps headers and footers in LinearLayout containers holding any number of views,
 * this class holds one header view and one footer view, and its loading row has no loading, fail
 * or end states.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int LOADING_VIEW = 0x00000222;
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;

    /** Context of the list, known once the first row is created. */
    protected Context mContext;
    @Nullable private View headerView;
    @Nullable private View footerView;

    private final int layoutResId;
    private List<T> data;
    /** The same list as data, for subclasses. */
    protected List<T> mData;

    private RequestLoadMoreListener loadMoreListener;
    @Nullable private RecyclerView recyclerView;
    private boolean loadMoreEnabled;
    private boolean loading;
    private int preLoadNumber = 1;
    @Nullable private LoadMoreView loadMoreView;
    @Nullable private SpanSizeLookup spanSizeLookup;
    @Nullable private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
        mData = this.data;
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one item to its row. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    /** The item at the position, or null outside the data. */
    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setNewData(@Nullable List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        mData = this.data;
        loading = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    /** Inserts one item at position (of the data). */
    public void addData(int position, T item) {
        add(position, item);
    }

    public void addData(int position, Collection<? extends T> newData) {
        data.addAll(position, newData);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.loadMoreEnabled = true;
        this.recyclerView = recyclerView;
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(this);
        }
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        if (loadMoreEnabled != enable) {
            loadMoreEnabled = enable;
            notifyDataSetChanged();
        }
    }

    /** The page asked for has arrived: the next approach to the end asks again. */
    public void loadMoreComplete() {
        loading = false;
        notifyDataSetChanged();
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            this.preLoadNumber = preLoadNumber;
        }
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    private boolean showsLoadMoreRow() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount() + (showsLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (index < data.size()) {
            return getDefItemViewType(index);
        }
        return index - data.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** View type of the data row at index (headers not counted). */
    protected int getDefItemViewType(int index) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            View part = viewType == HEADER_VIEW ? headerView : footerView;
            if (part.getParent() instanceof ViewGroup) {
                ((ViewGroup) part.getParent()).removeView(part);
            }
            view = part;
        } else if (viewType == LOADING_VIEW) {
            // With no LoadMoreView set, the loading row is a bare ProgressBar, where the library
            // shows its SimpleLoadMoreView; nothing binds this row later, so it never switches to
            // a fail or end view.
            view = loadMoreView != null
                    ? LayoutInflater.from(parent.getContext()).inflate(loadMoreView.getLayoutId(), parent, false)
                    : new ProgressBar(parent.getContext());
        } else {
            return onCreateDefViewHolder(parent, viewType);
        }
        return createBaseViewHolder(view);
    }

    /** Creates the holder of a data row. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // the holder class is the adapter's K (a subclass of BaseViewHolder, possibly an inner class)
        Class<?> holderClass = holderClass(getClass());
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                    Constructor<?> inner = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                    inner.setAccessible(true);
                    return (K) inner.newInstance(this, view);
                }
                Constructor<?> plain = holderClass.getDeclaredConstructor(View.class);
                plain.setAccessible(true);
                return (K) plain.newInstance(view);
            } catch (ReflectiveOperationException e) {
                // A holder class that cannot be built throws here, while the library prints the
                // error and falls back to a plain BaseViewHolder.
                throw new IllegalStateException("cannot create " + holderClass.getName(), e);
            }
        }
        return (K) new BaseViewHolder(view);
    }

    @Nullable
    private static Class<?> holderClass(Class<?> adapterClass) {
        for (Class<?> c = adapterClass; c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (showsLoadMoreRow() && !loading && position >= getItemCount() - preLoadNumber) {
            loading = true;
            // asked after the layout pass that binds the row: the listener may change the data
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
        int index = position - getHeaderLayoutCount();
        if (index >= 0 && index < data.size()) {
            convert(holder, data.get(index));
            bindItemClick(holder, index);
        }
    }

    private void bindItemClick(final K holder, int position) {
        if (position >= data.size() || onItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, at - getHeaderLayoutCount());
                }
            }
        });
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Nullable
    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Replaces the item at index. */
    public void setData(int index, T item) {
        data.set(index, item);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /** Inserts one item at index. */
    public void add(int index, T item) {
        data.add(index, item);
        notifyItemInserted(index + getHeaderLayoutCount());
    }

    public int getHeaderLayoutCount() {
        return headerView == null ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return footerView == null ? 0 : 1;
    }

    /** Shows view as the first row, above the data. */
    public int setHeaderView(View header) {
        // A second header replaces the first rather than stacking under it as in the library, and
        // the returned index is always 0.
        headerView = header;
        notifyDataSetChanged();
        return 0;
    }

    public int addHeaderView(View header) {
        return setHeaderView(header);
    }

    public void removeAllHeaderView() {
        setHeaderView(null);
    }

    /** Shows view as the row after the data. */
    public int setFooterView(View footer) {
        // As with the header, a new footer replaces the old one and 0 is returned.
        footerView = footer;
        notifyDataSetChanged();
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == LOADING_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW) {
                        return gridManager.getSpanCount();
                    }
                    return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(gridManager, position);
                }
            });
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
