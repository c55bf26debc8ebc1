/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's AbstractExpandableItem, written from this app's
 * calls: the models (PerformanceParent, RoadMapRelease) override getLevel(), fill their rows with
 * addSubItem(...) and read isExpanded(); BaseQuickAdapter.expand/collapse use getSubItems() and
 * setExpanded(...).
 */
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {

    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    /** Depth of the row in the expandable tree (0 = top level). */
    public abstract int getLevel();
}
