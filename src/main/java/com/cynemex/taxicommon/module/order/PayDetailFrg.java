/*
 * Shows payment details for one order. The OrderInfo and OnlinePayInfo come from the fragment
 * arguments. A PayDetailPresenter built on the root view fills the layout, and it is told whether
 * the current user is a driver. The header's back button closes the host activity; its right
 * button does nothing.
 */
package com.cynemex.taxicommon.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFrg;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.data.entity.OnlinePayInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.view.HeaderView;

public class PayDetailFrg extends BaseFrg implements HeaderView.HeaderListener {
    PayDetailPresenter presenter;
    OrderInfo orderInfo;
    OnlinePayInfo onlinePayInfo;
    HeaderView headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_paydetail, null);
        // getArguments must not be null here. Both values are read before initViews, which hands
        // them to the presenter.
        orderInfo = (OrderInfo) getArguments().getSerializable("PARAMS");
        onlinePayInfo = (OnlinePayInfo) getArguments().getSerializable("PARAMS2");
        initViews();
        return rootView;
    }

    private void initViews() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setTitle(R.string.str_paydetail_title);
        headerView.setListener(this);
        presenter = new PayDetailPresenter(rootView);
        presenter.setData(orderInfo, AppUserUtils.isDriver(), onlinePayInfo);
    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {

    }
}
