/*
 * Shows the signed-in user's points score, with a header and a link to the points rules. onCreate
 * sends a POST tagged "REQUEST" to the points endpoint. onRequestSuccess fills scoreView from the
 * response when that tag matches. onCreateView wires the header, rules link and score text, and
 * clicks are routed through onClick and the header callbacks.
 */
package com.cynemex.passengercommon.module.Points;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.ResponseCallback;
import com.cynemex.base.utils.ToastUtils;
import com.cynemex.passenger.nav.Navigator;
import com.cynemex.passengercommon.api.ApiUrls;
import com.cynemex.passengercommon.data.bean.MyPointsBean;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.HashMap;

import szaz.taxi.passenger.R;

public class MyPointsFrg extends BaseFrg implements HeaderView.HeaderListener {

    /**
     * Set in onCreateView and written in onRequestSuccess, which filters on the tag of the request
     * sent from onCreate.
     */
    private TextView scoreView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> params =new HashMap<>();
        // The request body carries only userType, fixed at "0".
        params.put("userType", "0");
        // The tag "REQUEST" is the key onRequestSuccess checks before reading the response as a
        // MyPointsBean.
        request("REQUEST", ApiUrls.getMyPointsUrl(), HttpMethod.POST, MyPointsBean.class, params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_points, container, false);
        HeaderView headerView = (HeaderView) view.findViewById(R.id.headerView);
        headerView.setTitle(R.string.str_menu_points);
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setListener(this);
        scoreView = (TextView) view.findViewById(R.id.points_tv);
        view.findViewById(R.id.point_ruler).setOnClickListener(this);
        return view;
    }

    @Override
    public void onRequestSuccess(BaseResponse response, ResponseCallback callback) {
        super.onRequestSuccess(response, callback);
        // Only the points response is handled here; other tags are left to the base class call
        // above.
        if("REQUEST".equals(response.getRequestTag())){
            try {
                // The cast assumes the response was parsed as MyPointsBean, the class passed with
                // this tag in onCreate.
                String data =((MyPointsBean)response).getData().getScore();
                // Only the part before the first "." is shown, so "120.50" becomes "120". A score
                // with no "." is shown whole. A missing score throws and lands in
                // the catch, which shows the failure toast.
                int index = data.indexOf(".");
                String score = index < 0 ? data : data.substring(0,index);
                scoreView.setText(score);
            }catch (Exception e){
                ToastUtils.getInstance().show("获取积分失败");
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the rules link is registered on this fragment in onCreateView, so this is the one
        // id handled.
        if(view.getId()==R.id.point_ruler){
            Navigator.openPointsRule(getActivity());
        }
    }

    @Override
    public void onLeftClick() {
        // The header's left image acts as back and closes the whole host activity.
        getActivity().finish();
    }

    /**
     * Does nothing; onCreateView sets only a left image on the header.
     */
    @Override
    public void onRightClick() {
    }

}
