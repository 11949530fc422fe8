/*
 * Lists the user's coupons, either to browse them or to pick one for the calling activity.
 * onCreateView reads the optional "type" and "position" arguments, sets the header title, wires a
 * CouponAdapter, fills it with eight coupons built in fillTestData and then marks the preselected
 * row. Pull-to-refresh rebuilds the same eight coupons, and load-more only ends the loading
 * animation. Tapping a row returns that coupon with result code 112, but only when a type other
 * than "NOR" was passed in.
 */
package com.cynemex.passenger.module.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cynemex.base.BaseRefreshActivity;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passengercommon.data.entity.CouponDataNew;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

import szaz.taxi.passenger.R;

public class MyCouponFragment extends BaseRefreshActivity implements HeaderView.HeaderListener {

    private int pageNum = 0;
    HeaderView headerView;

    private CouponAdapter couponAdapter;
    /**
     * "NOR" means browse mode, in which row clicks are ignored. It stays "NOR" when there are no
     * arguments, and becomes null when arguments exist without a "type" key.
     */
    private String couponType = "NOR";
    /**
     * Index of the row to show as selected, or -1 for none. It is passed to
     * CouponAdapter.getHeaderOrFooterView after the list is filled.
     */
    private int selectPosition = -1;

    /**
     * 结束加载动画
     */
    private void reload() {
        // Clears the no-more-data state, so load-more can fire again.
        stopLoadingMore();
        setNoMoreData(false);
    }

    private void reserved() {
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig requestConfig) {
        super.onSuccess(response, requestConfig);
    }

    @Override
    public void onFailure(BaseResponse response, RequestConfig requestConfig) {
        super.onFailure(response, requestConfig);
        stopLoadingMore();
        stopRefreshing();
    }

    @Override
    public void onLeftClick() {
        closeActivity();
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent(activity, CouponAty.class);
        startActivity(intent);
    }


    private LinearLayout rulerLayout;

    @Override
    public void onLoadMore() {
        reload();
    }

    @Override
    public void onRefresh() {
        // A refresh rebuilds the list locally; no request is sent.
        fillTestData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_ruler:
                ToastUtil.getInstance().showShort("使用规则");
                break;
            default:
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_my_coupon_new, container, false);
        rulerLayout = (LinearLayout) rootView.findViewById(R.id.lin_ruler);
        headerView = (HeaderView) rootView.findViewById(R.id.header_view);
        rulerLayout.setOnClickListener(this);
        Bundle extras = getArguments();
        if (extras != null) {
            // Any non-null type switches the title to coupon selection, including the value "NOR".
            couponType = extras.getString("type");
            if (couponType != null) {
                headerView.setTitle("选择优惠卷");
            } else {
                headerView.setTitle(R.string.str_my_coupon);
            }
            selectPosition = extras.getInt("position", -1);
        }

        initLinearLayout();
        headerView.setupBackButton(this);
        headerView.setRightImage(R.drawable.img_addmore);
        headerView.setListener(this);
        couponAdapter = new CouponAdapter(getContext());
        couponAdapter.setOnCouponClickListener(new CouponAdapter.OnCouponClickListener() {
            @Override
            public void onItemClick(final int position, CouponDataNew bean,
                                    CouponViewHolder holder, View view) {
                // A row click returns data only when a type was passed in and it is not "NOR". In
                // browse mode nothing happens.
                if (couponType != null) {
                    if (!couponType.equals("NOR")) {
                        Intent intent = new Intent();
                        intent.putExtra("dec", bean.getDec());
                        intent.putExtra("price", bean.getPrice());
                        intent.putExtra("type", bean.getType());
                        intent.putExtra("position", position);
                        // The result carries the coupon's description, price, type and row index
                        // under result code 112, and then the host activity is closed.
                        getActivity().setResult(112, intent);
                        getActivity().finish();
                    }
                }
            }
        });

        refreshLayout.setAdapter(couponAdapter);
        // The list must be filled before the next line, because getHeaderOrFooterView indexes into
        // the adapter's data. With eight items, selectPosition must be between -1 and 7.
        fillTestData();
        couponAdapter.getHeaderOrFooterView(selectPosition);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void fillTestData() {
        // The old items are cleared first, so a refresh replaces the list instead of adding to it.
        couponAdapter.getData().clear();
        List<CouponDataNew> datas = new ArrayList<>();


        for (int i = 0; i < 8; i++) {
            CouponDataNew bean = new CouponDataNew();


            // Even indexes make cash coupons and odd indexes make discount coupons. For example, i
            // = 2 gives price "12" and i = 3 gives price "9.3". Every discount price has a dot, as
            // CouponAdapter's price splitting requires.
            if (i%2==0){
                bean.setType(CouponAdapter.TYPE_CASH);
                bean.setDec("1"+i+"元打车抵用卷");
                bean.setPrice("1"+i);
            }else {
                bean.setType(CouponAdapter.TYPE_DISCOUNT);
                bean.setDec("9."+i+"折打车折扣卷");
                bean.setPrice("9."+i);
            }
            bean.setDay("2018-06-1" + i);
            bean.setRuler("满1"+i+"元可用");
            datas.add(bean);
        }
        couponAdapter.appendData(datas);
        setNoMoreData(false);
        stopRefreshing();
    }

}
