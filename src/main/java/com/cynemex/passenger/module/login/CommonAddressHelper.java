/*
 * Fetches the user's saved common addresses and copies the default ones into the global type-2 and
 * type-3 slots held by AddressUtils. requestCommonAddresses lazily creates one Volley queue per
 * helper and posts a request tagged "reqCommonAddr"; onSuccess acts only on responses with that
 * tag. refreshAddresses goes through HttpHelper instead, passing this helper as the callback, so
 * its responses arrive in the same callback methods.
 */
package com.cynemex.passenger.module.login;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.button.RequestHelper;
import com.cynemex.base.button.ResultCallback;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passenger.helper.HttpHelper;
import com.cynemex.passengercommon.data.bean.AddressBean;
import com.cynemex.passengercommon.data.entity.AddressInfo;

import java.util.List;

import app.driver.location.AddressUtils;
import app.config.ApiUrls;

/**
 * 请求常用地址，并将默认地址赋值给全局type2/3
 */

public class CommonAddressHelper implements ResultCallback {

    /**
     * Created on the first request and reused by later calls on the same helper instance.
     */
    private RequestQueue requestQueue;

    public void refreshAddresses(Context context) {
        HttpHelper.getInstance().reportVersion(context, CommonAddressHelper.this);
    }

    /**
     * 请求接口获取常用地址，type2/3
     */
    public void requestCommonAddresses(Context context) {

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        // 业务参数
        ParamMap paramMap = new ParamMap.ParamMapBuilder().build();
        RequestHelper.sendRequest(requestQueue, "reqCommonAddr", ApiUrls.addressUrl(), HttpMethod.POST, AddressBean.class, paramMap, CommonAddressHelper.this, new RequestConfig(false, false));
    }


    @Override
    public void onRawResult(String jsonResult, RequestConfig config) {

    }

    @Override
    public void onSuccess(BaseResponse e, RequestConfig config) {
        // Responses with any other tag are ignored here.
        if ("reqCommonAddr".equals(e.getRequestTag())) {
            //赋值全局位置
            List<AddressBean.AddressData> addresses = ((AddressBean) e).getData();
            for (int i = 0; i < addresses.size(); i++) {
                AddressBean.AddressData data = addresses.get(i);
                // Only entries with isdefault == 1 are copied; for those, type 0 becomes
                // AddressInfo type "1" in the type-2 slot, type 1 becomes type "2" in the type-3
                // slot, and any other type is built but stored in neither slot.
                if (data.getIsdefault()==1) {
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.setAddress(data.getAddress());
                    addressInfo.setCity(data.getCity());
                    addressInfo.setDetail(data.getAddress());
                    addressInfo.setAddress(data.getTitle());
                    addressInfo.setType(data.getType()==0?"1":"2");
                    addressInfo.setLat(data.getLat());
                    addressInfo.setLng(data.getLng());
                    if (data.getType()==0) {
                        //存入全局type=2
                        AddressUtils.replaceType2Address(addressInfo);

                    } else if(data.getType()==1){
                        //存入全局type=3
                        AddressUtils.replaceType3Address(addressInfo);

                    }
                }

            }
        }
    }

    @Override
    public void onFailure(BaseResponse e, RequestConfig config) {
        // A failure only shows the server message as a short toast; the global slots keep whatever
        // they held before.
        ToastUtil.getInstance().showShort(e.getMessage());
    }
}
