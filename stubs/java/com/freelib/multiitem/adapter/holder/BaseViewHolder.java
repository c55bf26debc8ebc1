/*
 * Stand-in for freelib multiitem's BaseViewHolder, written from this app's calls: getItemData()
 * (the data item bound to the row) and itemView.
 */
package com.freelib.multiitem.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private Object itemData;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public Object getItemData() {
        return itemData;
    }

    /** Set by BaseItemAdapter when it binds the row. */
    public void setItemData(Object itemData) {
        this.itemData = itemData;
    }
}
