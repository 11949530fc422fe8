/*
 * Shows a driver's profile header above a paged list of their comments. The first page is restored
 * from CacheUtils under a key built from the driver id and shown on resume, and then a refresh
 * asks the server for page 1 and caches the raw JSON. Load-more requests page currentPage + 1 and
 * appends the comments. A page of fewer than 10 comments ends paging. Both requests use the same
 * URL and are told apart by the tags "first_page" and "next_page".
 */
package com.cynemex.passengercommon.module.driverinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.http.ResponseCallback;
import com.cynemex.base.utils.CacheUtils;
import com.cynemex.base.utils.Logger;
import com.cynemex.base.utils.ToastUtils;
import com.cynemex.passengercommon.api.ApiUrls;
import com.cynemex.passengercommon.data.bean.DriverImpressBean;
import com.cynemex.passengercommon.data.entity.CommentInfo;
import com.cynemex.passengercommon.data.entity.CommentTag;
import com.cynemex.passengercommon.data.entity.DriverImpress;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.List;

import szaz.taxi.passenger.R;

/**
 * 司机信息详情
 */
public class DriverInfoFrg extends BaseRefreshFrg {

    public static final String ARG_DRIVER_ID = "K_DRIVER_ID";//司机id

    private HeaderView header;
    private DriverInfoHeader infoHeader;  //司机信息详情页顶部头
    private DriverInfoEvalAdp adapter;
    private DriverImpress impress; //司机的信息
    private String driverId;
    /**
     * Number of the last page received: 0 before the first response, set to 1 by a first-page
     * response, then incremented by each next page.
     */
    private int currentPage = 0;//当前页码

    public static Bundle newArguments(String driverId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DRIVER_ID, driverId);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        driverId = (String)getArguments().get(ARG_DRIVER_ID);  //司机id

        // The driver id is added to the key so each driver has their own cached first page,
        // written back in onResponse.
        DriverImpressBean driverImpressBean = CacheUtils.getInstance().get("K_DRIVER_INFO_FIRST_PAGE" + driverId, DriverImpressBean.class);
        if(driverImpressBean != null){
            impress = driverImpressBean.getData();
        }
        rootView = inflater.inflate(R.layout.lay_driver_info, container, false);
        initRefreshView();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by URL covers both the first-page and next-page requests.
        cancelRequests(ApiUrls.getDriverInfoUrl());//取消网络请求
    }

    private void initViews() {
        adapter = new DriverInfoEvalAdp(getContext());
        recyclerView.setAdapter(adapter);

        infoHeader = new DriverInfoHeader(getContext());
        // Added as an adapter header view, so the profile scrolls together with the comments.
        adapter.addHeaderView(infoHeader);

        header = (HeaderView) rootView.findViewById(R.id.headerView);
        header.setTitle(R.string.str_driver_info);
        header.setListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        Logger.d("bin-->", "DriverInfoFrg#onRefresh(): ");
        requestFirstPage();
    }

    private void requestFirstPage() {
        // currentPage is reset here, but it becomes 1 only when the response arrives.
        currentPage = 0;
        request("first_page", ApiUrls.getDriverInfoUrl(), HttpMethod.POST, DriverImpressBean.class, new RequestParams.ParamsBuilder()
                .add("driverId", driverId)
                .add("isDriver", "1")
                .add("nowPage", 1L)
                .build(), false);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The flag is set from the size of the last page in onResponse.
        if (hasNoMoreData()) {
            return;
        }
        request("next_page", ApiUrls.getDriverInfoUrl(), HttpMethod.POST, DriverImpressBean.class, new RequestParams.ParamsBuilder()
                .add("driverId", driverId)
                .add("isDriver", "1")
                .add("nowPage", currentPage + 1)
                .build());
    }

    @Override
    public void onResponse(BaseResponse response, ResponseCallback callback) {
        super.onResponse(response, callback);
        DriverImpressBean bean = (DriverImpressBean) response;
        DriverImpress itemData = bean.getData();
        List<CommentInfo> commentList = itemData.getCommentList();
        if ("first_page".equals(response.getRequestTag())) {
            // The JSON is stored under the same key that onCreateView reads.
            CacheUtils.getInstance().put("K_DRIVER_INFO_FIRST_PAGE" + driverId, response.beanJson);

            currentPage = 1;
            showImpress(itemData);

            finishRefresh();
        } else if ("next_page".equals(response.getRequestTag())) {
            // The page count advances when a response arrives, not when the request is sent.
            currentPage++;
            if (commentList != null) {
                adapter.addData(commentList);
            }
            // A short page of fewer than 10 comments, or a null list, shows the no-more-data
            // toast.
            if (commentList == null || commentList.size() < 10) {
                ToastUtils.getInstance().show(R.string.base_has_nomore_data);
                setNoMoreData(true);
            }
            finishLoadMore();
        }

        // Runs for both tags and overrides the flag set above. After a first page, 10 comments
        // allow load-more and 7 do not.
        if (commentList != null && commentList.size() >= 10) {//当评价的数据小于pageSize的时候,则没有更多数据
            setNoMoreData(false);
        } else {
            setNoMoreData(true);
        }
    }

    private void showImpress(DriverImpress impress) {
        // Header fields are filled only for a non-null impress; the score's double value is
        // narrowed to float for the star bar.
        if (impress != null) {
            infoHeader.loadAvatar(this, impress.getUserPic());
            infoHeader.setDriverName(impress.getName());
            infoHeader.setIsMale(impress.isMale());
            infoHeader.setGroup(impress.getCompanyName());
            infoHeader.setCarNum(impress.getPlateNum());
            infoHeader.setOrderCount(impress.getSuccessNum());
            infoHeader.setStars((float) impress.getScore().doubleValue());
            List<CommentTag> mstList = impress.getMstList();
            infoHeader.setImpressList(mstList);
        }

        // setData replaces the whole list, unlike the addData append used for later pages.
        List<CommentInfo> commentInfos = impress.getCommentList();
        if (commentInfos != null) {
            adapter.setData(commentInfos);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The impress field holds only the copy read from cache in onCreateView, because network
        // responses do not update it. On every resume it is shown first, and then onRefresh
        // fetches fresh data.
        if (impress != null) {
            Logger.d("bin-->", "DriverInfoFrg#onResume(): load data from cache.");
            showImpress(impress);
        }
        onRefresh();
    }

}
