/*
 * Shows the user's coupons with pull-to-refresh and load-more from BaseRefreshFrg. Both request
 * kinds post to myCouponUrl with a nowPage parameter and are tagged, so onRequestSuccess can tell
 * a first page from a later one. A first page replaces the adapter data with the using and used
 * lists and adds an empty-state header for each list that is empty. Later pages append only the
 * used list. currentPage records the last page loaded, and load-more stays on only while the used
 * list of the latest response has at least 10 entries.
 */
package com.cynemex.passenger.module.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestOptions;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.util.ToastUtil;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.data.bean.CouponBean;
import com.cynemex.taxicommon.data.entity.CouponData;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.List;

public class MyCouponFrg extends BaseRefreshFrg {
    private static String TAG = "bin-->";
    HeaderView headerView;
    private MyCouponAdapter adapter;
    /**
     * Stays 0 until the first page succeeds. It is then 1, and each next-page success adds 1. A
     * next-page request asks for currentPage + 1.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_my_coupon, container, false);

        headerView = (HeaderView) rootView.findViewById(R.id.headerView);

        initRefresh();
        headerView.setTitle(R.string.str_my_coupon);
        headerView.setClickListener(this);
        adapter = new MyCouponAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The first page is requested as soon as the view is built.
        requestFirstPage();

        return rootView;
    }

    private void requestFirstPage() {
        // While another request is in flight, a refresh or load-more call sends nothing.
        if (!isRequesting()) {
            requestData("get_first_page", ApiUrls.myCouponUrl(), HttpMethod.POST,
                    CouponBean.class, new RequestParams.Builder()
                            .add("nowPage", (long) 1)
                            .build(), false);
        }
    }

    private void requestNextPage() {
        if (!isRequesting()) {
            requestMoreData("get_next_page", ApiUrls.myCouponUrl(), HttpMethod.POST,
                    CouponBean.class, new RequestParams.Builder()
                            .add("nowPage", currentPage + 1)
                            .build());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        requestNextPage();
    }

    @Override
    public void onRefresh() {
        requestFirstPage();
    }

    @Override
    public void onRequestSuccess(BaseResponse response, RequestOptions options) {
        super.onRequestSuccess(response, options);
        // The cast holds because both requests declare CouponBean.class as the response type.
        CouponBean couponBean = (CouponBean) response;
        List<CouponData> usingList = couponBean.getData().getUsingList();
        List<CouponData> usedList = couponBean.getData().getUsedList();

        if ("get_first_page".equals(response.getRequestTag())) {
            adapter.setCoupons(usingList, usedList);
            // Old headers are removed first, so repeated refreshes do not stack empty-state
            // headers.
            adapter.removeAllHeaders();
            if (usingList == null || usingList.size() == 0) {
                // The empty-state layout keeps its default text for an empty valid list. The
                // used-list case below overrides the title and info.
                View headerView = LayoutInflater.from(activity).inflate(R.layout.item_coupon_none, recyclerView, false);
                adapter.addHeader(headerView);
            }
            if (usedList == null || usedList.size() == 0) {
                View headerView = LayoutInflater.from(activity).inflate(R.layout.item_coupon_none, recyclerView, false);
                TextView tx_coupon_title=(TextView)headerView.findViewById(R.id.tx_coupon_none_title);
                TextView tx_coupon_info=(TextView)headerView.findViewById(R.id.tx_coupon_none_info);
                tx_coupon_title.setText("失效优惠券");
                tx_coupon_info.setText("目前没有失效优惠券");
                adapter.addHeader(headerView);
            }
            currentPage = 1;
            finishRefresh();
        } else if ("get_next_page".equals(response.getRequestTag())) {
            if (usedList != null) {
                // Later pages append only the used list. Any using list in these responses is
                // ignored.
                adapter.addData(usedList);
            }
            // The counter advances even when the page came back empty or null.
            currentPage++;
            // A page shorter than 10 is treated as the last one: the user is told there is no more
            // data, and load-more is switched off below.
            if (usedList == null || usedList.size() < 10) {
                ToastUtil.getInstance().show(R.string.base_has_nomore_data);
            }
            finishLoadMore();
        }
        // This runs for both tags. After a first page, paging depends only on the used list's
        // size, not on the using list.
        if (usedList != null && usedList.size() >= 10) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onRequestFailed(BaseResponse response, RequestOptions options) {
        super.onRequestFailed(response, options);
        // The failed request's tag is not checked, so both the refresh and the load-more
        // indicators are ended.
        finishLoadMore();
        finishRefresh();
    }
}
