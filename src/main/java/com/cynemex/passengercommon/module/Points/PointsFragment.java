/*
 * Shows a points score fetched from the server. onCreate posts a request tagged "REQUEST", and
 * onSuccess writes the whole-number part of the returned score into scoreText, which onCreateView
 * binds. The header's left button closes the host activity and its right button does nothing. The
 * rules row opens a dialog through onClick. This one object listens for clicks on both the header
 * and the rules row.
 */
package com.cynemex.passengercommon.module.Points;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passenger.helper.DialogHelper;
import com.cynemex.passengercommon.data.bean.MyPointsBean;
import com.cynemex.passengercommon.view.HeaderView;

import app.config.ApiUrls;

import java.util.HashMap;

import szaz.taxi.passenger.R;

public class PointsFragment extends BaseFragment implements HeaderView.HeaderListener {

    private TextView scoreText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request goes out in onCreate, before any view exists, so onSuccess matches the reply
        // by its "REQUEST" tag.
        HashMap<String, String> params = new HashMap<>();
        params.put("userType", "0");
        sendRequest("REQUEST", ApiUrls.queryScoreUrl(), HttpMethod.POST, MyPointsBean.class, params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_points, container, false);
        HeaderView headerView = (HeaderView) v.findViewById(R.id.header);
        headerView.setTitle(R.string.str_menu_points);
        headerView.setLeftImage(R.drawable.sel_topleft);
        ViewUtils.applyStatusBarPadding(headerView, false);
        headerView.setListener(this);

        scoreText = (TextView) v.findViewById(R.id.points_tv);
        v.findViewById(R.id.point_ruler).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the rules row is handled here; super.onClick above has already seen every click.
        if (v.getId() == R.id.point_ruler){
            DialogHelper.showRulesDialog(getActivity());
        }
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig cfg) {
        super.onSuccess(response, cfg);
        if ("REQUEST".equals(response.getRequestTag())) {
            try {
                String score = ((MyPointsBean) response).getData().getScore();
                // Keeps the text before the first decimal point, e.g. "128.50" gives "128" and
                // "120" stays "120". A null score or data shows the failure toast below.
                String end = score.split("\\.")[0];
                scoreText.setText(end);
            } catch (Exception e) {
                ToastUtil.getInstance().showShort("获取积分失败");
            }
        }

    }

    @Override
    public void onLeftClick() {
       getActivity().finish();
    }

    @Override
    public void onRightClick() {

    }
}
