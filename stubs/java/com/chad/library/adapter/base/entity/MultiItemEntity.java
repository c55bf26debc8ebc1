/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity, written from this app's calls:
 * the models implement getItemType(), which BaseMultiItemQuickAdapter uses as the row's view type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
