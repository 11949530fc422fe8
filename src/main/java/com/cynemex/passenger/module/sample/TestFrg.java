/*
 * Fills a pull-to-refresh list with sample strings and simulates slow loading. onCreateView
 * inflates the layout, sets up the adapter with three headers and three footers, then loads twenty
 * items. Refresh and load-more each post a delayed task on the RecyclerView. The task changes the
 * shared items list, pushes it back through setData and then ends the refresh or load-more state.
 */
package com.cynemex.passenger.module.sample;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.passenger.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TestFrg extends BaseRefreshFrg {

    private TestAdapter adapter;

    /**
     * Created once in the constructor and passed to the adapter on every change, so each refresh
     * and load-more builds on the earlier edits.
     */
    private List<String> items;

    public TestFrg() {
        items = new ArrayList<>();
    }

    public static TestFrg newInstance() {
        return new TestFrg();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_refresh_new, null);
        initAdapter();
        loadData();
        return rootView;
    }

    private void initAdapter() {
        // Runs before the headers are inflated, because they use recyclerView as their layout
        // parent.
        initRefreshLayout();
        adapter = new TestAdapter(context);
        // Passing recyclerView with attachToRoot false gives each header the list's layout params
        // without adding it to the tree; the adapter places it.
        adapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.item_lost_center, recyclerView, false));
        adapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.lay_header, recyclerView, false));
        adapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.item_lost_center, recyclerView, false));
        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.lay_header, recyclerView, false));
        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.item_lost_center, recyclerView, false));
        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.lay_header, recyclerView, false));

        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        for (int i = 0; i < 20; i++) {
            items.add("item - " + i);
        }
        adapter.setData(items);
    }

    @Override
    public void onRefresh() {
        showStatus("refresh");
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With items "item - 0" to "item - 19", one refresh puts the current time at index
                // 0, giving 21 rows.
                items.add(0, new Date().toGMTString());
                adapter.setData(items);
                finishRefresh();

            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        showStatus("loadmore");
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 10; i++) {
                    items.add(new Date().toGMTString() + " " + i);
                }
                adapter.setData(items);
                finishLoadMore();

            }
        }, 3000);

    }
}
