/*
 * Base activity that connects a RefreshLayout to a RecyclerView and listens for both
 * pull-to-refresh and load-more. A subclass calls initLinearLayout or setupRecyclerView after its
 * content view is set. That step looks up the refreshLayout and recyclerView views and registers
 * this activity as both listeners. The default onRefresh and onLoadMore only hide their spinner
 * after one second. The no-more-data helpers check for null, so they can run before setup.
 */
package com.cynemex.base.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.R;
import com.cynemex.base.widget.Recycler.RefreshLayout;
import com.cynemex.base.widget.Recycler.RefreshListener;

public class BaseRefreshAty extends BaseAty implements RefreshListener{

    protected RefreshLayout refreshLayout;


    /**
     * Passes the int form to RefreshLayout instead of the boolean one used by setNoMoreData, and
     * does nothing until setupRecyclerView has assigned refreshLayout.
     */
    protected void showNoMoreData() {
        if (refreshLayout != null) {
            refreshLayout.setHasNoMoreData(4);
        }
    }

    protected void initLinearLayout() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        setupRecyclerView(layoutManager);
    }

    /**
     * Needs a content view with views whose ids are refreshLayout and recyclerView. The listener
     * methods below use refreshLayout without a null check, so this must run before any refresh or
     * load event arrives.
     */
    protected void setupRecyclerView(RecyclerView.LayoutManager layoutManager) {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setRecyclerView(recyclerView);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    @Override
    public void onLoadMore() {
        // postDelayed runs the task on the view's UI thread after 1000 ms, so the load-more
        // spinner stays for one second and is then cleared through stopLoadingMore.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLoadingMore();
            }
        }, 1000);

    }

    @Override
    public void stopLoadingMore() {
        refreshLayout.setLoading(false);

    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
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

    protected void setNoMoreData(boolean hasNoMore) {
        if (refreshLayout != null) {
            refreshLayout.setHasNoMoreData(hasNoMore);
        }
    }
}
