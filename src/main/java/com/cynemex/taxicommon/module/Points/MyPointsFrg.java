/*
 * Shows the signed-in user's points on a screen with a header. onCreate fires one POST request
 * tagged "REQUEST" with no parameters, onCreateView builds the header and points label, and
 * onRequestResult matches the tag and writes the returned score into that label. The header's left
 * button closes the host activity.
 */
package com.cynemex.taxicommon.module.Points;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.RequestOptions;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.data.bean.MyPointsBean;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.HashMap;

public class MyPointsFrg extends BaseFrg implements HeaderView.HeaderListener {
    private TextView pointsText;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag "REQUEST" and the MyPointsBean class passed here are what onRequestResult checks
        // and casts to later.
        request("REQUEST", ApiUrls.myPointsUrl(), HttpMethod.POST, MyPointsBean.class, new HashMap<String, String>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.frg_points,container,false);
        HeaderView headerView= (HeaderView) view.findViewById(R.id.headerView);
        headerView.setTitle(R.string.str_menu_points);
        headerView.setLeftImage(R.drawable.sel_topleft);
        // Registers this fragment for header clicks, so onLeftClick and onRightClick below receive
        // them.
        headerView.setListener(this);
        pointsText= (TextView) view.findViewById(R.id.points_tv);
        return view;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onLeftClick() {
        // Leaving closes the whole host activity, not just this fragment.
        getActivity().finish();

    }



    @Override
    public void onRequestResult(BaseResponse response, RequestOptions requestOptions) {

        // The base class handles the response first; only responses with this tag are treated as
        // points data.
        super.onRequestResult(response, requestOptions);
        if ("REQUEST".equals(response.getRequestTag())) {
            MyPointsBean pointsBean= (MyPointsBean) response;
            // The cast holds because the tagged request asked for MyPointsBean; the score is shown
            // as returned.
            pointsText.setText(pointsBean.getData().getScore());


        }

    }
}
