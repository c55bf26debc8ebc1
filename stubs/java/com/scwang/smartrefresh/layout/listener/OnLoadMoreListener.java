/*
 * Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener, written from this app's calls:
 * the app's listeners override onLoadMore(RefreshLayout).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
