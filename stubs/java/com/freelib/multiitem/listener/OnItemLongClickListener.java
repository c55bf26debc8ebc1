/*
 * Stand-in for freelib multiitem's OnItemLongClickListener, written from this app's calls: the app
 * overrides the short-named a(holder), which is called when a row is long-pressed (BoardFragment
 * starts a drag there). The name a is kept because the app's code calls it so.
 */
package com.freelib.multiitem.listener;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;

public abstract class OnItemLongClickListener {

    /** The row of holder was long-pressed. */
    protected abstract void a(BaseViewHolder baseViewHolder);

    /** Called by BaseItemAdapter. */
    public void onItemLongClick(BaseViewHolder baseViewHolder) {
        a(baseViewHolder);
    }
}
