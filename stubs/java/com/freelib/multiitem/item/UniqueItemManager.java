/*
 * Stand-in for freelib multiitem's UniqueItemManager, written from this app's calls:
 * new UniqueItemManager(manager) is a data item of a BaseItemAdapter that is shown by its own
 * manager (BoardFragment's columns): the adapter gives each such manager its own view type and passes
 * the UniqueItemManager itself to the manager's onBindViewHolder.
 */
package com.freelib.multiitem.item;

import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;

public class UniqueItemManager {

    private final BaseViewHolderManager itemManager;

    public UniqueItemManager(BaseViewHolderManager itemManager) {
        this.itemManager = itemManager;
    }

    /** Read by BaseItemAdapter. */
    public BaseViewHolderManager getItemManager() {
        return itemManager;
    }
}
