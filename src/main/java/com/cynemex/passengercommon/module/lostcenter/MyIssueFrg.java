/*
 * Lists the lost-item posts made by the current user, page by page, and starts the flows to create
 * a new post or open an existing one. onRefresh asks for page 1 and onLoadMore asks for pageNo +
 * 1. onRequestSuccess replaces or extends the adapter data according to the request tag, then
 * turns load-more off when a page is short. The role decides where clicks lead: drivers pick a
 * photo before the driver issue screen and open LostAndFoundInfoFrg, while passengers go straight
 * to IssueLostPassengerFrg and open LostInfoFrg.
 */
package com.cynemex.passengercommon.module.lostcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.http.ResponseCallback;
import com.cynemex.base.utils.ToastUtils;
import com.cynemex.base.utils.picker.PhotoPicker;
import com.cynemex.passengercommon.AppRole;
import com.cynemex.passengercommon.api.ApiUrls;
import com.cynemex.passengercommon.data.bean.LostListBean;
import com.cynemex.passengercommon.data.entity.LostInfo;
import com.cynemex.passengercommon.view.CommonAty;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.List;

import szaz.taxi.passenger.R;

public class MyIssueFrg extends BaseRefreshFrg implements PhotoPicker.OnPickListener, MyIssueAdp.ItemClickListener
{
    HeaderView headerView;
    TextView issueButton;
    TextView emptyView;

    private MyIssueAdp adapter;
    /**
     * Number of the last page loaded. A first-page response sets it to 1 and each next-page
     * response adds 1.
     */
    private int pageNo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.lay_my_lost, container, false);
        initRefreshView();
        initViews();
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshing on every resume reloads the list after returning from an issue or detail
        // screen.
        onRefresh();
    }

    private void initViews()
    {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        issueButton = (TextView) rootView.findViewById(R.id.btn_issue_lost);
        emptyView = (TextView) rootView.findViewById(R.id.tvEmpty);

        issueButton.setOnClickListener(this);

        headerView.setTitle(R.string.str_my_issue);
        headerView.bindFragment(this);

        adapter = new MyIssueAdp(getContext(), this);
        recyclerView.setAdapter(adapter);
        // The adapter shows emptyView when it has no rows.
        adapter.setEmptyView(emptyView);

        if (AppRole.isDriver())
            issueButton.setText("发布招领启事");
        else
            issueButton.setText("发布寻物启事");
    }

    private void requestFirstPage()
    {
        // While any request is in flight, a new refresh is dropped rather than queued.
        if (isRequesting())
            return;

        // Always asks for page 1; pageNo is reset only when the response arrives.
        request("GET_FIRST_PAGE", ApiUrls.getMyLostListUrl(), HttpMethod.POST, LostListBean.class, new RequestParams.ParamsBuilder()
                .put("isDriver", AppRole.getIsDriverParam())
                .put("nowPage", 1L)
                .build(), false);
    }

    private void requestNextPage()
    {
        if (isRequesting())
            return;

        requestMore("GET_NEXT_PAGE", ApiUrls.getMyLostListUrl(), HttpMethod.POST, LostListBean.class, new RequestParams.ParamsBuilder()
                .put("isDriver", AppRole.getIsDriverParam())
                .put("nowPage", pageNo + 1)
                .build());
    }

    @Override
    public void onRequestSuccess(BaseResponse baseResponse, ResponseCallback responseCallback)
    {
        super.onRequestSuccess(baseResponse, responseCallback);

        List<LostInfo> data = ((LostListBean) baseResponse).getData();

        if ("GET_FIRST_PAGE".equals(baseResponse.getRequestTag()))
        {
            adapter.setData(data);
            pageNo = 1;

            finishRefresh();
        }
        else if ("GET_NEXT_PAGE".equals(baseResponse.getRequestTag()))
        {
            // Example: the first page returns 10 items, so pageNo is 1 and more data stays on.
            // Load-more then asks for page 2 and gets 4 items, so pageNo becomes 2, the no-more
            // toast shows and load-more is turned off.
            adapter.addData(data);

            pageNo++;
            finishLoadMore();
            if (data.size() < 10)
                ToastUtils.getInstance().show("没有更多了");
        }

        // a page with fewer than 10 items is the last one
        if (data.size() < 10)
            setNoMoreData(true);
        else
            setNoMoreData(false);
    }

    @Override
    public void onLoadMore()
    {
        super.onLoadMore();
        requestNextPage();
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();
        requestFirstPage();
    }

    @Override
    public void onClick(View v)
    {
        // Only issueButton registers this listener here, so any click starts the issue flow.
        if (AppRole.isDriver())
            PhotoPicker.show(getContext(), false, this);
        else
            CommonAty.start(getContext(), IssueLostPassengerFrg.class);
    }

    @Override
    public void onItemClick(LostInfo lostInfo)
    {
        if (AppRole.isDriver())
        {
            // Drivers open the found-item detail screen; passengers open LostInfoFrg with the
            // bundle from LostInfoFrg.newInstance.
            Bundle args = LostAndFoundInfoFrg.createArguments(lostInfo.getId());
            CommonAty.start(getContext(), LostAndFoundInfoFrg.class, args);
        }
        else
        {
            Bundle args = LostInfoFrg.newInstance(lostInfo.getId());
            CommonAty.start(getContext(), LostInfoFrg.class, args);
        }
    }

    @Override
    public void onPicked(String imageStr)
    {
        // The picked image string is handed on as the argument of the driver issue screen.
        CommonAty.start(getContext(), IssueLostDriverFrg.class, IssueLostDriverFrg.createArguments(imageStr));
    }

    @Override
    public void onPickFailed(String errMsg)
    {
        // A failed pick only shows the error message; no screen is opened.
        ToastUtils.getInstance().show(errMsg);
    }
}
