/*
 * Shows the fare breakdown of one order. onCreateView reads the order ("PARAMS") and an
 * OnlinePayInfo ("PARAMS2") from the arguments, sets up the header and a PayInfoHolder, then
 * requests fresh order details. Only a success tagged REQUEST is bound: the response's order
 * replaces orderInfo and goes to the holder with the role. A failure shows the response message.
 */
package com.cynemex.passengercommon.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.passengercommon.data.bean.OrderBean;
import com.cynemex.passengercommon.data.entity.OnlinePayInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.view.HeaderView;

import app.state.RoleState;
import app.config.ApiUrls;

import java.util.HashMap;

import szaz.taxi.passenger.R;

public class PayDetailFragment extends BaseFragment implements HeaderView.HeaderListener {
    HeaderView header;

    OrderInfo orderInfo;
    OnlinePayInfo payInfo;

    PayInfoHolder payInfoHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_paydetail, null);
        // getArguments() must be non-null and hold an OrderInfo under PARAMS, because requestOrder
        // reads its id.
        orderInfo = (OrderInfo) getArguments().getSerializable("PARAMS");
        payInfo = (OnlinePayInfo) getArguments().getSerializable("PARAMS2");
        initHeader();
        // initHeader must come first, since the holder it creates is used when the response
        // arrives.
        requestOrder();
        return rootView;
    }

    private void initHeader() {
        header = (HeaderView) rootView.findViewById(R.id.header);
        header.setLeftImage(R.drawable.sel_topleft);
        header.setTitle(R.string.str_paydetail_title);
        header.setListener(this);
        ViewUtils.applyStatusBarPadding(header, false);
        payInfoHolder = new PayInfoHolder(rootView);
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        super.onSuccess(response, config);
        if ("REQUEST".equals(response.getRequestTag())) {
            OrderBean bean = (OrderBean) response;
            orderInfo = bean.getData();
            payInfoHolder.bindPayInfo(orderInfo, RoleState.isPassenger(), payInfo);
        }
    }

    @Override
    public void onFailure(BaseResponse response, RequestConfig config) {
        super.onFailure(response, config);
        showToast(response.getMessage());
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }


    public void requestOrder() {
        // After logout no request is sent, and the fields stay unfilled.
        if (LoginUtil.isLogout()) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderInfo.getId());
        // The REQUEST tag ties the response back to the check in onSuccess; the body is parsed as
        // OrderBean.
        sendRequest("REQUEST", ApiUrls.orderDetailUrl(), HttpMethod.POST, OrderBean.class, map);
    }
}
