/*
 * Lets the user pick a coupon for an order whose total arrives as the "PARAMS" argument. Pages of
 * usable coupons are fetched by POST; the first page replaces the list and later pages are
 * appended, with pageNum tracking the last page loaded. A fixed "do not use a coupon" header
 * returns CONFIG 0. Picking a coupon checks it against the total, works out the amount it saves,
 * and returns its id and that amount as the activity result.
 */
package com.cynemex.passenger.module.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.ApiUrls;

import com.cynemex.base.BaseRefreshActivity;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passengercommon.data.bean.CouponBean;
import com.cynemex.passengercommon.data.entity.CouponData;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.List;

import szaz.taxi.passenger.R;

public class SelectCouponFragment extends BaseRefreshActivity implements CouponListAdapter.OnCouponSelectListener {


    HeaderView headerView;

    private int pageNum = 0;
    CouponListAdapter adapter;
    View notUseView;
    /**
     * The order total read from the arguments. Cash coupons are checked against it, and discounts
     * are calculated from it.
     */
    private double totalAmount;

    private void requestFirstPage() {
        // While the loading indicator is showing, the request is skipped, so a refresh does not
        // send a second request alongside one already running.
        if (isLoadingShowing()) {
            return;
        }
        sendRequestWithLoading("get_first_page", ApiUrls.couponUsingListUrl(), HttpMethod.POST, CouponBean.class,
                new ParamMap.ParamMapBuilder()
                        .withLong("nowPage", 1L)
                        .build(), false);
    }

    private void requestNextPage() {
        if (isLoadingShowing()) {
            return;
        }
        // Asks for the page after the last one loaded, without a loading dialog. The response tag
        // "get_next_page" decides how onSuccess handles it.
        sendRequestSilently("get_next_page", ApiUrls.couponUsingListUrl(), HttpMethod.POST, CouponBean.class,
                new ParamMap.ParamMapBuilder()
                        .withLong("nowPage", pageNum + 1)
                        .build());
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig requestConfig) {
        super.onSuccess(response, requestConfig);
        CouponBean bean = (CouponBean) response;
        List<CouponData> list = bean.getData().getUsingList();
        if ("get_first_page".equals(response.getRequestTag())) {
            if (list == null || list.size() == 0) {
                // notUseView is already a header, so a count below 2 means the "no coupons" view
                // has not been added yet. This stops it being added again on every empty refresh.
                if (adapter.getHeaderCount() < 2) {
                    View messageView = LayoutInflater.from(getContext()).inflate(R.layout.item_coupon_none, refreshLayout, false);
                    adapter.addHeaderView(messageView);
                }
            } else {
                // For a non-empty first page, all headers are removed, including a leftover "no
                // coupons" view, and only the "do not use" header is put back.
                if (adapter.getHeaderCount() > 0) {
                    adapter.clearHeaderViews();
                }
                adapter.addHeaderView(notUseView);
            }
            adapter.setData(list);
            // The first page resets the counter, so the next load-more asks for page 2.
            pageNum = 1;
            stopRefreshing();
        } else if ("get_next_page".equals(response.getRequestTag())) {
            adapter.appendData(list);
            // The counter is advanced even when the page came back empty.
            pageNum = pageNum + 1;
            stopLoadingMore();
            // The page size is 10, so a shorter or missing page is the last one.
            if (list == null || list.size() < 10) {
                ToastUtil.getInstance().showShort(R.string.base_has_nomore_data);
            }
        }
        // This runs for both tags: only a full page of 10 or more items allows another load-more.
        if (list != null && list.size() >= 10) {
            setNoMoreData(false);
        } else {
            setNoMoreData(true);
        }
    }

    @Override
    public void onFailure(BaseResponse response, RequestConfig requestConfig) {
        super.onFailure(response, requestConfig);
        stopLoadingMore();
        stopRefreshing();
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tx_not_coupon:
                // 不使用优惠券
                Intent data = new Intent();
                // A CONFIG of 0 tells the caller that no coupon is used.
                data.putExtra("CONFIG", 0);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_select_coupon, container, false);
        // getArguments() must be non-null and should contain the order total under "PARAMS".
        totalAmount = getArguments().getDouble("PARAMS");
        headerView = (HeaderView) rootView.findViewById(R.id.header_view);
        initLinearLayout();
        headerView.setTitle(R.string.str_my_coupon);
        headerView.setupBackButton(this);

        adapter = new CouponListAdapter(getContext(), this);
        notUseView = inflater.inflate(R.layout.item_coupon_not_use, container, false);
        notUseView.findViewById(R.id.tx_not_coupon).setOnClickListener(this);
        // The "do not use" view is the first header, and onSuccess relies on this when it counts
        // headers.
        adapter.addHeaderView(notUseView);

        refreshLayout.setAdapter(adapter);
        requestFirstPage();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCouponSelected(CouponData bean) {
        // getAstrict is a minimum spend for cash coupons and a cap on the saving for discount
        // coupons.
        double moneyLimit = NullUtil.doubleOrZero(bean.getAstrict());
        double coupon = moneyLimit;
        // Type "0" is a cash coupon. Any other type is handled as a discount coupon.
        if (bean.getType().equals("0")) {
            // 现金劵
            if (totalAmount < moneyLimit) {
                showToast("总金额不满" + moneyLimit + "元，不能使用该优惠券");
                return;
            }
            // For example, with a total of 50, a limit of 30 and a money value of "10", the coupon
            // is allowed and returns 10.0.
            coupon = Double.valueOf(bean.getMoney());
        } else {
            // 折扣劵：优惠金额最多为限额
            double discount = Double.valueOf(bean.getMoney()) * 0.1;
            double payAmount = discount * totalAmount;
            // The saving is capped at the limit. With a limit of 15, the saving of 10 is below it,
            // so the result is 50 - 40.00 = 10.00. With a limit of 5, coupon keeps the value 5.
            if (!(totalAmount - payAmount >= moneyLimit)) {
                double temp = MathUtil.keepDecimal(payAmount, 2);
                coupon = MathUtil.keepDecimal(totalAmount - temp, 2);
            }
        }

        Intent intent = new Intent();
        // The caller receives the coupon id under "CONFIG" and the saved amount under "PARAMS",
        // and then this screen closes.
        intent.putExtra("CONFIG", bean.getId());
        intent.putExtra("PARAMS", (double) coupon);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
