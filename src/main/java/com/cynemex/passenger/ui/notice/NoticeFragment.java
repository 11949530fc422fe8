/*
 * Shows the message list with pull-to-refresh and load-more paging. onCreateView wires the header,
 * adapter and empty view, then loads page 1 at once. onRefresh and onLoadMore send POST requests
 * tagged GET_FIRST_PAGE or GET_NEXT_PAGE, and onSuccess uses the tag to replace or append the
 * adapter data. pageNum is the state these steps share. Tapping a message opens its URL in WebAty
 * or, if it has no URL, its text in TextFragment.
 */
package com.cynemex.passenger.ui.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseRefreshActivity;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.widget.Recycler.ItemSelectListener;
import com.cynemex.passenger.R;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.MessageBean;
import com.cynemex.passengercommon.data.entity.MessageInfo;
import com.cynemex.passengercommon.module.common.WebAty;
import com.cynemex.passengercommon.view.CommonAty;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.List;

import app.config.ApiUrls;
import app.state.RoleState;
import app.text.TextFragment;

public class NoticeFragment extends BaseRefreshActivity implements ItemSelectListener<MessageInfo> {
    HeaderView headerView;
    MsgCenterAdapter adapter;
    View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_msg_center, container, false);
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        emptyView = rootView.findViewById(R.id.tvEmpty);
        initLinearLayout(); // 初始化recycleview
        headerView.setTitle(R.string.str_message_center);
        headerView.setupBackButton(this);

        adapter = new MsgCenterAdapter(getContext(), this);
        refreshLayout.setAdapter(adapter);
        adapter.addEmptyView(emptyView);
        onRefresh();
        return rootView;
    }

    /**
     * Last page loaded: 0 before any reply, set to 1 by a first-page reply, then raised by one for
     * each next-page reply.
     */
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
        sendRequestWithLoading("GET_FIRST_PAGE", ApiUrls.messageUrl(), HttpMethod.POST, MessageBean.class,
                new ParamMap.ParamMapBuilder().withString("isDriver", RoleState.getRoleCode()).withString("msgType", "0").withLong("nowPage", 1L).build(), false);
    }
    /**
     * Asks for pageNum + 1 without the loading indicator. For example, after pages 1 and 2 have
     * loaded this asks for nowPage 3. pageNum only moves when the reply reaches onSuccess.
     */
    private void requestNextPage() {
        sendRequest("GET_NEXT_PAGE", ApiUrls.messageUrl(), HttpMethod.POST, MessageBean.class,
                new ParamMap.ParamMapBuilder().withString("isDriver", RoleState.getRoleCode()).withString("msgType", "0").withLong("nowPage", pageNum + 1).build());
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig params) {
        super.onSuccess(response, params);
        MessageBean.MessageWrap wrap = ((MessageBean) response).getData();
        List<MessageInfo> messageInfos = wrap.getList();
        long count = wrap.getCount();
        // These tags must match the ones passed in requestFirstPage and requestNextPage. A reply
        // with any other tag leaves the adapter and pageNum alone but still sets the no-more-data
        // flag below.
        if ("GET_FIRST_PAGE".equals(response.getRequestTag())) {
            adapter.setData(messageInfos);
            pageNum = 1;
            stopRefreshing();
        } else if ("GET_NEXT_PAGE".equals(response.getRequestTag())) {
            adapter.appendData(messageInfos);
            pageNum++;
            stopLoadingMore();
            // A page of fewer than 10 items is the last one, so the user is told nothing more will
            // load.
            if (messageInfos.size() < 10) {
                ToastUtil.getInstance().showShort(R.string.base_has_nomore_data);
            }
        }
        // A short page is the last one.
        if (messageInfos.size() < 10) {
            setNoMoreData(true);
        } else {
            setNoMoreData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onItemSelected(MessageInfo data) {
        LogUtils2.log("bin-->", "NoticeFragment#onItemSelected(): " + data.getUrl());
        if (data != null) {
            if (!TextUtils.isEmpty(data.getUrl())) {
                String url = data.getUrl();
                // For shared messages, the role code and the passenger's mobile are added as query
                // parameters, and the separator depends on whether a query is already there. For
                // example, /page becomes /page?isDriver=… while /page?id=3 becomes
                // /page?id=3&isDriver=….
                if (data.getIsShare() == 1) {
                    if (url.indexOf("?") >= 0) {
                        url += "&";
                    } else {
                        url += "?";
                    }
                    url += "isDriver=" + RoleState.getRoleCode() + "&mobile=" + PassengerManager.getInstance().getPassenger().getMobile();
                }

                WebAty.startWithTitle(getContext(),url,data.getTitle());
            } else if (!TextUtils.isEmpty(data.getContent())) {
                Bundle bundle = new Bundle();
                bundle.putString("PARAMS", data.getContent());
                bundle.putString("CONFIG", NullUtil.nullToEmpty(data.getTitle()));
                CommonAty.start(activity, TextFragment.class, bundle);
            }
        }
    }
}
