/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseItemDraggableAdapter, written from this
 * app's calls (CommonUsedItemEditActivity): the (layoutResId, data) constructor,
 * enableDragItem(ItemTouchHelper) and setOnItemDragListener. With drag enabled, the
 * ItemTouchHelper built on an ItemDragAndSwipeCallback drags a row after a long press; each move
 * reorders the adapter's data list, and start / moving / end go to the OnItemDragListener.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private boolean itemDragEnabled;
    private ItemTouchHelper mItemTouchHelper;
    private OnItemDragListener mOnItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        itemDragEnabled = true;
        mItemTouchHelper = itemTouchHelper;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        mOnItemDragListener = onItemDragListener;
    }

    /** Read by ItemDragAndSwipeCallback. */
    public boolean isItemDraggable() {
        return itemDragEnabled && mItemTouchHelper != null;
    }

    /** Called by ItemDragAndSwipeCallback when a drag starts. */
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragStart(viewHolder, viewHolder.getAdapterPosition());
        }
    }

    /** Called by ItemDragAndSwipeCallback: moves the dragged item to the target's position. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Raw adapter positions: the library's BaseItemDraggableAdapter subtracts the header count
        // first, this one does not.
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    /** Called by ItemDragAndSwipeCallback when the dragged row is dropped. */
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragEnd(viewHolder, viewHolder.getAdapterPosition());
        }
    }
}
