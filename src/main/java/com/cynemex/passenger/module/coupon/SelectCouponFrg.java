/*
 * Lets the user pick a coupon for an order and returns the result to the hosting activity. The
 * order amount arrives as the double argument "PARAMS". Pages load from selectCouponUrl in the
 * same way as MyCouponFrg, but only the using list is read. A "no coupon" header stays at the top
 * and an empty-state header is added when nothing is usable. Picking a coupon computes an amount
 * and finishes with RESULT_OK, putting the coupon id under "CONFIG" and the amount under "PARAMS".
 * Tapping the no-coupon view finishes with "CONFIG" set to 0 and no amount.
 */
package com.cynemex.passenger.module.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestOptions;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.util.ConvertUtils;
import com.cynemex.base.util.DistanceFormatter;
import com.cynemex.base.util.ToastUtil;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.data.bean.CouponBean;
import com.cynemex.taxicommon.data.entity.CouponData;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.List;

public class SelectCouponFrg extends BaseRefreshFrg implements SelectCouponAdp.CouponSelectListener {

    HeaderView headerView;
    SelectCouponAdp adapter;
    View notUseView;
    private int currentPage = 0;
    private double orderAmount;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_select_coupon, container, false);
        // getArguments() must not be null. A missing "PARAMS" key reads as 0.0.
        orderAmount = getArguments().getDouble("PARAMS");
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        initRefresh();
        headerView.setTitle(R.string.str_my_coupon);
        headerView.setClickListener(this);
        adapter = new SelectCouponAdp(getContext(), this);
        // Kept in a field so it can be added back after the headers are cleared.
        notUseView = inflater.inflate(R.layout.item_coupon_not_use, container, false);
        notUseView.findViewById(R.id.tx_not_coupon).setOnClickListener(this);
        adapter.addHeader(notUseView);
        // notUseView is added before the first request, so it is header 1 from the start.
        recyclerView.setAdapter(adapter);
        requestFirstPage();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        requestNextPage();
    }

    @Override
    public void onRefresh() {
        requestFirstPage();
    }

    private void requestFirstPage() {
        if (!isRequesting()) {
            requestData("get_first_page", ApiUrls.selectCouponUrl(), HttpMethod.POST,
                    CouponBean.class, new RequestParams.Builder()
                            .add("nowPage", (long) 1)
                            .build(), false);
        }
    }

    private void requestNextPage() {
        if (!isRequesting()) {
            requestMoreData("get_next_page", ApiUrls.selectCouponUrl(), HttpMethod.POST,
                    CouponBean.class, new RequestParams.Builder()
                            .add("nowPage", currentPage + 1)
                            .build());
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse response, RequestOptions options) {
        super.onRequestSuccess(response, options);
        CouponBean couponBean = (CouponBean) response;
        List<CouponData> usingList = couponBean.getData().getUsingList();

        if ("get_first_page".equals(response.getRequestTag())) {
            if (usingList == null || usingList.size() == 0) {

                // notUseView already counts as one header, so the empty-state header is added only
                // if it is not there yet, and repeated empty refreshes do not stack it.
                if (adapter.getHeaderCount() < 2) {
                    View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_coupon_none, recyclerView, false);
                    adapter.addHeader(headerView);
                }
            } else {
                if (adapter.getHeaderCount() > 0) {
                    // Clearing the headers also drops a stale empty-state header. notUseView is
                    // then added back as the only header.
                    adapter.removeAllHeaders();
                }
                adapter.addHeader(notUseView);
            }

            // Replaces the data even when the list is null or empty.
            adapter.setData(usingList);
            currentPage = 1;
            finishRefresh();
        } else if ("get_next_page".equals(response.getRequestTag())) {

            if (usingList != null) {
                adapter.addData(usingList);
            }
            currentPage++;
            finishLoadMore();
            // A page shorter than 10 is taken as the last page, and the check below turns
            // load-more off.
            if (usingList == null || usingList.size() < 10) {
                ToastUtil.getInstance().show(R.string.base_has_nomore_data);
            }
        }
        if (usingList != null && usingList.size() >= 10) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onRequestFailed(BaseResponse response, RequestOptions options) {
        super.onRequestFailed(response, options);
        finishLoadMore();
        finishRefresh();
    }

    @Override
    public void onCouponSelected(CouponData data) {
        // The minimum order amount for a fixed coupon, and the cap on the saving for a discount
        // coupon.
        double astrict = ConvertUtils.toDouble(data.getAstrict());
        double finalResult;
        // Type "0" is a fixed-amount coupon. Order 30, astrict 20 and money 5 returns 5. An order
        // of 15 shows the toast and returns nothing.
        if (data.getType().equals("0")) {
            if (orderAmount >= astrict) {
                finalResult = Double.valueOf(data.getMoney());
            } else {
                showToast("总金额不满" + astrict + "元，不能使用该优惠券");
                return;
            }
        } else {
            // money * 0.1 turns the value into a fraction: money 8 on an order of 50 gives result
            // 40, the price after the discount.
            double result = Double.valueOf(data.getMoney()) * 0.1 * orderAmount;
            // the saving of a discount coupon is capped at astrict
            if ((orderAmount - result) >= astrict) {
                // Order 50 with result 40 saves 10. With astrict 5 the cap applies and 5 is
                // returned.
                finalResult = astrict;
            } else {
                // With astrict 20 the saving is 50 − 40 = 10. result is rounded to 2 places before
                // the subtraction, and the difference is rounded again to strip floating-point
                // residue.
                finalResult = orderAmount - DistanceFormatter.round(result, 2);
                finalResult = DistanceFormatter.round(finalResult, 2);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("CONFIG", data.getId());
        // In both branches this is the amount saved, not the price to pay.
        intent.putExtra("PARAMS", finalResult);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * 不使用优惠券
     */
    @Override
    public void onClick(View v) {
        // super runs first so the base class still handles the header's clicks, which are routed
        // here as well.
        super.onClick(v);
        if (v.getId() == R.id.tx_not_coupon) {
            Intent intent = new Intent();
            intent.putExtra("CONFIG", 0);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
