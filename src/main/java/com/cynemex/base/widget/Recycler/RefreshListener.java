package com.cynemex.base.widget.Recycler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * One callback type for pull-to-refresh and paging, and for ending either one.
 */
public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadMoreListener {
    void stopLoadingMore();
    void stopRefreshing();

    @Override
    void onLoadMore();

    @Override
    void onRefresh();
}
