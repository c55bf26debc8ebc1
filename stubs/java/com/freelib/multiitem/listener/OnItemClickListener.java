/*
 * Stand-in for freelib multiitem's OnItemClickListener, written from this app's calls:
 * BaseItemAdapter calls onItemClick(holder) when a row is clicked.
 */
package com.freelib.multiitem.listener;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;

public interface OnItemClickListener {
    void onItemClick(BaseViewHolder baseViewHolder);
}
