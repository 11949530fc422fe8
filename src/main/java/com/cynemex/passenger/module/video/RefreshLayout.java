/*
 * Extends SwipeRefreshLayout with load-more for a RecyclerView. setRecyclerView gives the list a
 * vertical LinearLayoutManager and attaches a scroll listener, which on downward scrolls compares
 * the adapter's row count with serverNum and onePageLimit. When the count minus one reaches
 * serverNum it calls onNoMore; otherwise, once the final row is on screen and canLoad allows, it
 * calls onLoad. setRecyclerView must run before setLoadDisable, setAdapter and scrollToTop, since
 * those use recyclerView or layoutManager.
 */
package com.cynemex.passenger.module.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 可上拉加载的SwipeRefreshLayout。是官方SwipeRefreshLayout的增强。
 * 1、在需要使用的地方将SwipeRefreshLayout换成本控件即可。
 * 2、注意原有的属性依然可用。
 * 3、增加功能参照下列注释。
 */
public class RefreshLayout extends SwipeRefreshLayout {

    /**
     * 设置加载监听,下拉刷新已经包含在SwipeRefreshLayout中。
     */
    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    private OnLoadListener loadListener; // 加载的接口
    // 加载中或刷新中时不触发上拉加载
    private boolean loading, refreshing;

    /**
     * 设置是否禁止加载，如果禁止，将不能加载
     *
     * @param loadDisable true:禁止加载
     */
    public void setLoadDisable(boolean loadDisable) {
        // canLoad also reads this flag, so while disabled onLoad is blocked even if the listener
        // gets attached again by setRecyclerView; onNoMore is not gated by it.
        loadDisabled = loadDisable;
        if (loadDisable) {
            recyclerView.removeOnScrollListener(scrollListener);
        } else {
            // 先移除，避免重复注册同一个监听
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }
    private boolean loadDisabled;// 是否禁止加载

    /**
     * 设置列表布局中LayoutManager
     *
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A new LinearLayoutManager replaces whatever manager the list had; the scroll listener
        // reads this field for the row count and the last visible position.
        layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addOnScrollListener(scrollListener);
    }


    public void setAdapter(RecyclerView.Adapter adapter) {
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * 设置服务器提供的数目总和
     *
     * @param num 服务器总共有的数量
     */
    public void setServerNum(int num) {
        serverNum = num;
    }

    private int serverNum = 0;

    /**
     * 服务器一次能返回的数量
     *
     * @param onePageLimit 设置一次返回的数量，不要低于1
     */
    public void setOnePageLimit(int onePageLimit) {
        // Example: 0 or -3 becomes 1.
        this.onePageLimit = onePageLimit < 1 ? 1 : onePageLimit;
    }

    private int onePageLimit = 5;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private Context context;

    private RecyclerView recyclerView;

    private RecyclerView.OnScrollListener scrollListener;

    /**
     * 回到列表顶部
     */
    public void scrollToTop() {
        // Jumps without animation; layoutManager is null until setRecyclerView has run.
        layoutManager.scrollToPosition(0);
    }

    private boolean canLoad() {
        // Loading is refused while disabled, while already loading or refreshing, or when a refresh
        // is running.
        if (isRefreshing() || loadDisabled || loading || refreshing) {
            return false;
        }
        return true;
    }

    private LinearLayoutManager layoutManager;

    {
        // Built in an instance initializer, which runs after super(context, attrs) returns and
        // before the constructor body, so scrollListener exists before setRecyclerView registers
        // it.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls are ignored; a dy of 0 still goes through the checks below.
                if (dy < 0) return;
                // first holds the total row count including the footer, and end the index of the
                // last row on screen, which is -1 when none is.
                int first = layoutManager.getItemCount();
                int end = layoutManager.findLastVisibleItemPosition();
                // serverNum starts at 0, so set it before scrolling; loadListener must also be
                // set, as it is called here without a check. The last row is the adapter's footer,
                // not a video.
                if (serverNum <= first - 1) {
                    // Example: serverNum 10 with 10 videos plus the footer gives first 11, so 10
                    // <= 10 and onNoMore fires on every downward scroll event from then on.
                    loadListener.onNoMore();
                } else if (first < onePageLimit) {

                } else {
                    // Lists shorter than onePageLimit rows fall into the empty branch above and
                    // never load. Here end becomes one-based: with first 6 and last visible index
                    // 5, ++end gives 6, so the final row is on screen and onLoad runs if canLoad
                    // allows.
                    if (++end == first) {
                        if (loadListener != null && canLoad()) {
                            loadListener.onLoad();
                        }
                    }
                }

            }
        };

    }

    /**
     * 上拉加载接口
     */
    public interface OnLoadListener {
        /**
         * 到底部的时候，应该请长数据
         */
        public void onLoad();

        /**
         * 服务器无更多数据，可以去掉上拉加载功能
         */
        public void onNoMore();
    }

}
