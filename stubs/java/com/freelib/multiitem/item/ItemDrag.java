/*
 * Stand-in for freelib multiitem's ItemDrag, written from this app's calls: BoardItemData implements
 * it and answers whether it may be dragged, moved within its list and moved to another list.
 * ItemDragHelper asks these before it moves an item.
 */
package com.freelib.multiitem.item;

public interface ItemDrag {
    boolean isCanDrag();

    boolean isCanMove();

    boolean isCanChangeRecycler();
}
