/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter, written from this app's calls:
 * the (layoutResId, data) constructor, the abstract convert(helper, item) the app overrides, the
 * protected mContext (set when the adapter is attached and when rows are created), getItem, getData,
 * setNewData, remove, setOnItemChildClickListener / OnItemChildClickListener, and expand / collapse (used by the
 * BaseMultiItemQuickAdapter subclasses with AbstractExpandableItem rows).
 * Rows are inflated from the layout id and bound by convert. The adapter keeps the list it is given,
 * so changes the app makes to that list show after a notify call.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one row. */
    protected abstract void convert(K helper, T item);

    /** Layout of a row of this view type. */
    int layoutIdFor(int viewType) {
        return mLayoutResId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(layoutIdFor(viewType), parent, false);
        // Always a plain BaseViewHolder; the library creates the K subclass by reflection, so a
        // custom holder type fails with ClassCastException where it is used as K.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        // Data rows only; the library also counts header, footer, load-more and empty-view rows.
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    /** The row's item, or null for a position outside the data. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Swaps in a new list (an empty one for null) and redraws. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /**
     * Inserts the sub-items of the AbstractExpandableItem at position right after it and marks it
     * expanded. Returns the number of rows inserted (0 if it is not expandable or already expanded).
     */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        T item = getItem(position);
        if (!(item instanceof AbstractExpandableItem) || ((AbstractExpandableItem) item).isExpanded()) {
            return 0;
        }
        AbstractExpandableItem expandable = (AbstractExpandableItem) item;
        List<T> subItems = expandable.getSubItems();
        int count = 0;
        if (subItems != null) {
            mData.addAll(position + 1, subItems);
            count = subItems.size();
        }
        expandable.setExpanded(true);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, count);
        return count;
    }

    /**
     * Removes the rows of the expanded AbstractExpandableItem at position (its sub-items, collapsing
     * expanded ones first) and marks it collapsed. Returns the number of rows removed.
     */
    public int collapse(int position) {
        T item = getItem(position);
        if (!(item instanceof AbstractExpandableItem) || !((AbstractExpandableItem) item).isExpanded()) {
            return 0;
        }
        AbstractExpandableItem expandable = (AbstractExpandableItem) item;
        List<?> subItems = expandable.getSubItems();
        int count = 0;
        if (subItems != null) {
            for (Object sub : subItems) {
                int next = position + 1 + count;
                if (next >= mData.size() || mData.get(next) != sub) {
                    break;
                }
                if (sub instanceof AbstractExpandableItem && ((AbstractExpandableItem) sub).isExpanded()) {
                    collapse(next);
                }
                count++;
            }
            for (int i = 0; i < count; i++) {
                mData.remove(position + 1);
            }
        }
        expandable.setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    public interface OnItemChildClickListener {
        /** A child view registered with BaseViewHolder.addOnClickListener was clicked. */
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
