package com.cynemex.passenger.module.msgcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.ItemClickListener;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestInfo;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.utils.ConvertUtils;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passenger.R;
import com.cynemex.passenger.manager.PassengerManager;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.data.bean.MessageBean;
import com.cynemex.taxicommon.data.entity.MessageInfo;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.module.msg.TextFrg;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.List;

public class MsgCenterFrg extends BaseRefreshFrg implements ItemClickListener<MessageInfo> {
    HeaderView headerView;
    MsgCenterAdapter adapter;
    View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_msg_center, container, false);
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        emptyView = rootView.findViewById(R.id.tvEmpty);
        initRecyclerView(); // 初始化recycleview
        headerView.setTitle(R.string.str_message_center);
        headerView.bindFragment(this);

        adapter = new MsgCenterAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
        onRefresh();
        return rootView;
    }

    private int pageNum = 0;

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        requestNextPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestFirstPage();
    }

    private void requestFirstPage() {
        requestData("GET_FIRST_PAGE", ApiUrls.getMessageList(), HttpMethod.POST, MessageBean.class,
                new RequestParams.Builder().put("isDriver", AppUserUtils.getIsDriver()).put("msgType", "0").put("nowPage", 1L).build(), false);
    }
    private void requestNextPage() {
        request("GET_NEXT_PAGE", ApiUrls.getMessageList(), HttpMethod.POST, MessageBean.class,
                new RequestParams.Builder().put("isDriver", AppUserUtils.getIsDriver()).put("msgType", "0").put("nowPage", pageNum + 1).build());
    }

    @Override
    public void onRequestSuccess(BaseResponse response, RequestInfo params) {
        super.onRequestSuccess(response, params);
        MessageBean.MessageWrap wrap = ((MessageBean) response).getData();
        List<MessageInfo> messageInfos = wrap.getList();
        long count = wrap.getCount();
        if ("GET_FIRST_PAGE".equals(response.getRequestTag())) {
            adapter.setData(messageInfos);
            pageNum = 1;
            finishRefresh();
        } else if ("GET_NEXT_PAGE".equals(response.getRequestTag())) {
            adapter.addData(messageInfos);
            pageNum++;
            finishLoadMore();
            if (messageInfos.size() < 10) {
                ToastUtil.getInstance().show(R.string.base_has_nomore_data);
            }
        }
        if (messageInfos.size() < 10) {
            setHasMore(true);
        } else {
            setHasMore(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onItemClicked(MessageInfo data) {
        LogUtil.log("bin-->", "MsgCenterFrg#onItemClicked(): " + data.getUrl());
        if (data != null) {
            if (!TextUtils.isEmpty(data.getUrl())) {
                String url = data.getUrl();
                if (data.getIsShare() == 1) {
                    if (url.indexOf("?") >= 0) {
                        url += "&";
                    } else {
                        url += "?";
                    }
                    url += "isDriver=" + AppUserUtils.getIsDriver() + "&mobile=" + PassengerManager.getInstance().getPassenger().getMobile();
                }

                WebAty.start(getContext(),url,data.getTitle());
            } else if (!TextUtils.isEmpty(data.getContent())) {
                Bundle bundle = new Bundle();
                bundle.putString("PARAMS", data.getContent());
                bundle.putString("CONFIG", ConvertUtils.toStr(data.getTitle()));
                CommonAty.startWithArgs(activity, TextFrg.class, bundle);
            }
        }
    }
}
