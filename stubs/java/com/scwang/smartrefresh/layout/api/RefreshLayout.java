/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface, written from this app's calls:
 * the app holds the layout by this type (ButterKnife binds RefreshLayout.class) and calls
 * setEnableRefresh, setEnableLoadMore, setOnRefreshListener, setOnLoadMoreListener, finishRefresh,
 * finishLoadMore, finishLoadMoreWithNoMoreData, setNoMoreData and autoRefresh.
 * com.scwang.smartrefresh.layout.SmartRefreshLayout is the View that implements it.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** Whether a pull down (or autoRefresh) may start a refresh. */
    RefreshLayout setEnableRefresh(boolean enabled);

    /** Whether reaching the end of the content (or a pull up there) may call onLoadMore. */
    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the refresh state. */
    RefreshLayout finishRefresh();

    /** Ends the load-more state; onLoadMore may be called again. */
    RefreshLayout finishLoadMore();

    /** Ends the load-more state and marks that there is no more data (see setNoMoreData). */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** true: onLoadMore is not called any more, until setNoMoreData(false) or the next refresh. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Starts a refresh as if pulled down: calls onRefresh. Returns false if none was started. */
    boolean autoRefresh();
}
