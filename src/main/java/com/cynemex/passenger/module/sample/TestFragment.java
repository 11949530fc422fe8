/*
 * Demo list screen that fills a refresh list with sample rows and fakes refresh and load-more with
 * delayed posts. onCreateView inflates the layout, setupAdapter attaches an adapter with three
 * headers and three footers, and loadItems adds twenty rows. onRefresh and onLoadMore both change
 * the one shared items list, pass it whole to setData, then call the matching stop method.
 */
package com.cynemex.passenger.module.sample;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseRefreshActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import szaz.taxi.passenger.R;

public class TestFragment extends BaseRefreshActivity{

    private TestItemAdapter adapter;
    /**
     * Grows with every refresh and load-more and is never cleared; setData receives this same list
     * instance each time.
     */
    private List<String> items = new ArrayList<>();

    public static TestFragment newInstance(){
        return new TestFragment();
    }

    private void setupAdapter(){
        initLinearLayout();
        // The adapter must exist before loadItems runs, since loadItems calls setData on it.
        adapter = new TestItemAdapter(activity);

        // Inflating with refreshLayout as parent and attachToRoot false gives each header that
        // parent's layout params without attaching it there.
        adapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.item_lost_center,refreshLayout,false));
        adapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.lay_header,refreshLayout,false));
        adapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.item_lost_center,refreshLayout,false));

        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.lay_header,refreshLayout,false));
        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.item_lost_center,refreshLayout,false));
        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.lay_header,refreshLayout,false));
        refreshLayout.setAdapter(adapter);
    }

    private void loadItems(){
        // Adds the rows "item - 0" to "item - 19".
        for (int i = 0;i<20;i++){
            items.add("item - "+i);
        }
        adapter.setData(items);
    }

    @Override
    public void onLoadMore() {
        showToast("loadmore");
        // After 3000 ms, appends 10 timestamped rows and then ends the load-more.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0;i<10;i++){
                    items.add(new Date().toGMTString()+" "+i);
                }
                adapter.setData(items);
                stopLoadingMore();
            }
        },3000);
    }

    @Override
    public void onRefresh() {
        showToast("refresh");
        // After 1000 ms, inserts one timestamp at the top and then ends the refresh.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Index 0 puts the newest timestamp above all earlier rows.
                items.add(0,new Date().toGMTString());
                adapter.setData(items);
                stopRefreshing();
            }
        },1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.cynemex.base.R.layout.lay_refresh_new,null);
        setupAdapter();
        loadItems();
        return rootView;
    }
}
