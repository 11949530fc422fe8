/*
 * Base fragment for screens with a RecyclerView inside a RefreshLayout. setupRecycler finds both
 * views in rootView, sets the layout manager, animator and spinner colors, and registers this
 * class for pull-to-refresh and load-more. The default onRefresh and onLoadMore only stop their
 * indicators after one second. Subclasses override them to fetch data and then call stopRefreshing
 * or stopLoadingMore. setupRecycler or initLinearLayout must run before any method that uses
 * refreshLayout without a null check.
 */
package com.cynemex.base;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.base.widget.Recycler.RefreshLayout;
import com.cynemex.base.widget.Recycler.RefreshListener;

public class BaseRefreshActivity extends BaseFragment implements RefreshListener {

    protected static final String TAG_LOAD = "Load";
    protected static final String TAG_REFRESH = "Refresh";
    protected RefreshLayout refreshLayout;

    @Override
    public int getColorRes(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * Waits for the next global layout of the activity's content view and removes itself so it
     * runs once. It then shows the spinner. When needRefresh is true it returns at that point, so
     * only the animation shows. When false it also calls onRefresh.
     */
    private void startRefreshOnLayout(final boolean needRefresh) {
        final View contentView = activity.getContentView();
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps later layout passes from firing it again.
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                refreshLayout.setRefreshing(true);
                if (needRefresh) {
                    return;
                }
                onRefresh();
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    @Override
    public void stopLoadingMore() {
        refreshLayout.setLoading(false);
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    protected void setNoMoreData(boolean isNoMore) {
        if (refreshLayout != null) {
            refreshLayout.setHasNoMoreData(isNoMore);
        }
    }

    protected void setupRecycler(RecyclerView.LayoutManager layoutManager) {
        // Both ids must exist in rootView, so this runs only after the fragment's view has been
        // created.
        refreshLayout = (com.cynemex.base.widget.Recycler.RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setRecyclerView(recyclerView);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    protected void setLoadDisabled(boolean isDisabled) {
        if (refreshLayout != null) {
            refreshLayout.setLoadDisable(isDisabled);
        }
    }

    protected void showNoMoreData() {
        if (refreshLayout != null) {
            // Uses the int overload of setHasNoMoreData, unlike setNoMoreData, which passes a
            // boolean.
            refreshLayout.setHasNoMoreData(4);
        }
    }

    protected void initLinearLayout() {
        setupRecycler(new LinearLayoutManager(activity));
    }

    @Override
    public void onLoadMore() {
        // Default placeholder: clears the loading indicator one second later without loading
        // anything.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLoadingMore();
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                stopRefreshing();
            }
        }, 1000);
    }

    protected void refreshOnLayout() {
        startRefreshOnLayout(false);
    }

    /**
     * 显示“下拉刷新”的动画，但不刷新数据
     */
    protected void showRefreshOnLayout() {
        startRefreshOnLayout(true);
    }

    /**
     * true shows the spinner and refreshes now. false defers both until the next layout pass
     * through refreshOnLayout.
     */
    public void refreshOrLoad(boolean refresh) {
        if (refresh) {
            refreshLayout.setRefreshing(true);
            onRefresh();
        } else {
            refreshOnLayout();
        }
    }

}
