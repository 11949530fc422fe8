package com.cynemex.base.widget.Recycler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * One callback type for pull-to-refresh, paging, and empty or error states.
 */
public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadMoreListener {
    void showEmptyState();
    void showErrorState();

    @Override
    void onLoadMore();

    @Override
    void onRefresh();
}
