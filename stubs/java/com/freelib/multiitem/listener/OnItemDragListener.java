/*
 * Stand-in for freelib multiitem's OnItemDragListener, written from this app's calls
 * (BoardFragment.OnBaseDragListener): it overrides getScale() and onDragFinish(recyclerView, start,
 * end) and reads the short-named fields b and c (names kept because the app's code uses them).
 * ItemDragHelper fills them when a drag starts:
 *   b = the dragged item's data,
 *   c = the position, in the horizontal RecyclerView, of the list (column) the drag started in.
 * At the drop it calls onDragFinish(list the item is in now, that list's position in the horizontal
 * RecyclerView, the item's position in that list); the app compares the second argument with c.
 */
package com.freelib.multiitem.listener;

import android.support.v7.widget.RecyclerView;

public abstract class OnItemDragListener {

    /** Data of the dragged item. */
    public Object b;
    /** Horizontal position of the list the dragged item came from. */
    public int c;

    /** Scale of the lists on screen; the dragged item's picture is drawn at this scale. */
    public float getScale() {
        return 1f;
    }

    /**
     * The dragged item was dropped.
     *
     * @param recyclerView    the list that now holds the item
     * @param itemRecyclerPos that list's position in the horizontal RecyclerView
     * @param itemPos         the item's position in that list
     */
    public void onDragFinish(RecyclerView recyclerView, int itemRecyclerPos, int itemPos) {
    }
}
