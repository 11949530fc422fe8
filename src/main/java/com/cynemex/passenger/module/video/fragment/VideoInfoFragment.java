/*
 * Lists one tab's videos, fetched from the server page by page and keyed by the tab title.
 * onCreateView wires the RefreshLayout to the recycler view and adapter, then asks for page 1.
 * Pull-to-refresh asks for page 1 again, and the bottom asks for page + 1. onSuccess tells the two
 * replies apart only by request tag: "FIRST_PAGE" replaces the list and "NEXT_PAGE" appends to it.
 * The loading flag is raised in onLoad and lowered by either next-page reply path, so at most one
 * next page is pending at a time.
 */
package com.cynemex.passenger.module.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.passenger.module.video.RefreshLayout;
import com.cynemex.passenger.module.video.VideoAdapter;
import com.cynemex.passengercommon.data.entity.VideoBean;

import java.util.ArrayList;

import app.config.ApiUrls;
import app.driver.location.ShareUtil;
import szaz.taxi.passenger.R;

/**
 * One tab page of the video screen (VideoTabAdapter), made for the tab's title: the tab's videos from the
 * server, page by page (pull to refresh, the next page at the bottom), each played in its row. A video that
 * starts is recorded on the server.
 */
public class VideoInfoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, VideoAdapter.VideoItemListener {

    private RefreshLayout refreshLayout;
    private VideoAdapter adapter;
    /** The last page shown; the next page asks for the one after it. */
    private int page;
    /** A next page is on the way: the bottom asks for no other until it is here. */
    private boolean loading;

    /**
     * The title is kept in the fragment arguments, and requestPage sends it as the "type"
     * parameter.
     */
    public static VideoInfoFragment newInstance(String title) {
        VideoInfoFragment fragment = new VideoInfoFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_video_info, container, false);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setRecyclerView((RecyclerView) rootView.findViewById(R.id.recycler_view));
        adapter = new VideoAdapter(getContext());
        adapter.setListener(this);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The "FIRST_PAGE" tag makes onSuccess replace the list and set page to 1.
        requestPage("FIRST_PAGE", 1);
        return rootView;
    }

    /**
     * Pages count from 1; for example, with two pages shown, page is 2 and onLoad asks for page 3.
     */
    private void requestPage(String tag, int nowPage) {
        sendRequestSilently(tag, ApiUrls.videoAdListUrl(), HttpMethod.POST, VideoBean.class,
                new ParamMap.ParamMapBuilder().withString("type", getArguments().getString("title"))
                        .withLong("nowPage", nowPage).build());
    }

    @Override
    public void onRefresh() {
        requestPage("FIRST_PAGE", 1);
    }

    @Override
    public void onLoad() {
        // While a next page is pending, further bottom events are dropped, so the same page is
        // never requested twice.
        if (!loading) {
            loading = true;
            requestPage("NEXT_PAGE", page + 1);
        }
    }

    @Override
    public void onNoMore() {
        adapter.showNoMore();
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        super.onSuccess(response, config);
        // For example, with page 3 shown, a refresh reply sets page back to 1 and swaps in a copy
        // of the new list.
        if ("FIRST_PAGE".equals(response.getRequestTag())) {
            VideoBean.DataBean data = ((VideoBean) response).getData();
            page = 1;
            adapter.setVideos(new ArrayList<>(data.getList()));
            // Each page reply passes the server's total count to the RefreshLayout.
            refreshLayout.setServerNum(data.getTotal());
        } else if ("NEXT_PAGE".equals(response.getRequestTag())) {
            VideoBean.DataBean data = ((VideoBean) response).getData();
            page++;
            adapter.addVideos(data.getList());
            refreshLayout.setServerNum(data.getTotal());
        }
        // Only a next-page reply lowers the flag, and every reply ends the refresh spinner,
        // including the VIDEO_RECORD reply, which matches neither branch.
        if ("NEXT_PAGE".equals(response.getRequestTag())) {
            loading = false;
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailure(BaseResponse response, RequestConfig config) {
        super.onFailure(response, config);
        // With a null response the tag cannot be read, so the flag is lowered anyway; page is
        // unchanged, so the next bottom event retries the same page.
        if (response == null || "NEXT_PAGE".equals(response.getRequestTag())) {
            loading = false;
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onVideoStart(String url, int position) {
        // position indexes the adapter's current list, and the title and URL of that row are what
        // is recorded.
        VideoBean.DataBean.ListBean video = adapter.getVideos().get(position);
        sendRequestSilently("VIDEO_RECORD", ApiUrls.videoAdRecordUrl(), HttpMethod.POST, BaseResponse.class,
                new ParamMap.ParamMapBuilder().withString("title", video.getTitle())
                        .withString("videoUrl", video.getVideoUrl()).build());
    }

    @Override
    public void onShareClick(View view, int position) {
        VideoBean.DataBean.ListBean video = adapter.getVideos().get(position);
        // The video title is passed as both the share title and the share text.
        ShareUtil.shareResource(getContext(), video.getTitle(), video.getTitle(), video.getVideoUrl(), R.drawable.login_logo);
    }

    /**
     * Item clicks and long clicks do nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
