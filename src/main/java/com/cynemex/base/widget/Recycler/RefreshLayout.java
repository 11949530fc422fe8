/*
 * Adds load-more paging to pull-to-refresh for a RecyclerView that it sets up with a vertical
 * LinearLayoutManager. A scroll listener watches for the last item coming into view while
 * scrolling down. When refreshing, an earlier load, the disable flag and the end-of-data flag are
 * all clear, it sets the loading flag and calls the load listener. setAdapter inflates a footer
 * holding loading and load-more texts and adds it to the adapter, and setLoading and
 * setHasNoMoreData switch those texts. setRecyclerView must come before setAdapter, setLoadDisable
 * and scrollToTop, which use the view and layout manager it stores.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynemex.base.R;
import com.cynemex.base.utils.LogUtils2;

/**
 * RecyclerView刷新布局
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private static final String TAG = "RefreshLayout";
    private Context context;
    TextView loadMoreView;
    TextView loadingView;
    /**
     * Minimum item count before scrolling may trigger a load; setOnePageLimit clamps it to at
     * least 1.
     */
    private int onePageLimit = 10;
    private boolean loadDisabled;
    private boolean loading;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private boolean noMoreData;// 没有更多数据
    private OnLoadMoreListener loadListener;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy < 0)//向上滚动时，不处理
                return;
            int totalItemCount = layoutManager.getItemCount();//总数量
            int aliveItemCount = layoutManager.findLastVisibleItemPosition() + 1;//存活的Item数量
            // Counts come from the layout manager and so include header and footer rows. With a
            // limit of 10 and 11 rows, a last visible position of 10 gives 11 == 11 and a load
            // starts; shorter lists never trigger.
            if (totalItemCount >= onePageLimit && aliveItemCount == totalItemCount && loadListener != null) {
                if (canLoadMore()) {
                    // The flag is set before the callback, so later scroll events see loading and
                    // do not call again until setLoading(false).
                    setLoading(true);
                    loadListener.onLoadMore();
                }
            }
        }
    };

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // 是否可以加载更多
    private boolean canLoadMore() {
        return !isRefreshing() && !loadDisabled && !loading && !noMoreData;
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        // The footer is added before the adapter is attached, so the first layout already counts
        // it.
        addFooterView(adapter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 当前列表是否已经到底，没有更多数据了
     */
    public void setHasNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // Null until setAdapter has built a footer; then only the flag changes.
        if (loadMoreView != null) {
            int strId = noMoreData ? R.string.base_has_nomore_data : R.string.base_load_more;
            loadMoreView.setText(strId);
        }
    }

    /**
     * 设置加载是否可用
     *
     * @param disabled true-不可用，false-可用
     */
    public void setLoadDisable(boolean disabled) {
        this.loadDisabled = disabled;
        if (disabled) {
            // Removing the listener stops paging entirely; enabling adds it back.
            recyclerView.removeOnScrollListener(scrollListener);
        } else {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Uses the footer made in setAdapter. Without both footer views only the loading flag is
     * updated.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loadingView == null || loadMoreView == null)
            return;
        if (loading) {
            loadingView.setVisibility(VISIBLE);
            loadMoreView.setVisibility(INVISIBLE);
        } else {
            loadingView.setVisibility(INVISIBLE);
            loadMoreView.setVisibility(VISIBLE);
        }
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadListener = listener;
    }

    /**
     * 设置列表单页面数据量
     */
    public void setOnePageLimit(int onePageLimit) {
        // Values below 1, such as 0 or -5, become 1.
        this.onePageLimit = onePageLimit < 1 ? 1 : onePageLimit;
    }

    /**
     * 允许加载更多的Adapter，都需要在这里添加Footer
     */
    private void addFooterView(BaseRecyclerAdapter adapter) {
        try {
            int foolerId = adapter.getFooterLayoutId();
            if (foolerId == 0) {
                foolerId = R.layout.lay_refresh_footer;
            }
            View footerView = LayoutInflater.from(context)
                    .inflate(foolerId, null);
            loadMoreView = footerView.findViewById(R.id.tvLoadMore);
            loadingView = footerView.findViewById(R.id.tvLoading);
            // Both texts stay hidden until setLoading or setHasNoMoreData(int) shows one.
            loadMoreView.setVisibility(INVISIBLE);
            loadingView.setVisibility(INVISIBLE);
            loadingView.setText(R.string.base_loading);
            adapter.addFooterView(footerView);
        } catch (Exception e) {
            // Any failure is only logged, and the adapter is left without this footer.
            LogUtils2.error(TAG, "RefreshLayout --- addFooterView出现异常！");
        }
    }

    /**
     * 回到列表顶部
     */
    public void scrollToTop() {
        layoutManager.scrollToPosition(0);
    }

    public void setHasNoMoreData(int viewType) {
        // Takes a visibility constant such as View.VISIBLE or View.GONE and applies it directly.
        if (loadMoreView != null)
            loadMoreView.setVisibility(viewType);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Replaces any layout manager already set on the view; paging and scrollToTop rely on this
        // linear one.
        layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 加载更多监听器
     */
    public interface OnLoadMoreListener  {
        void onLoadMore();
    }
}
