/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's OnItemDragListener, written from this app's
 * calls (CommonUsedItemEditActivity): BaseItemDraggableAdapter reports a drag's start, each move
 * (from position, to position) and its end.
 */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
