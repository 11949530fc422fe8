/*
 * Lets the user send one points request from a button. onCreate inflates the layout and wires the
 * button, onClick posts a fixed form to the score behavior endpoint through the BaseAty
 * sendRequest, and the BaseAty callbacks report the result as a toast.
 */
package com.cynemex.passenger.module.point;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cynemex.base.BaseAty;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.TimeUtil;

import java.util.HashMap;

import app.config.ApiUrls;
import szaz.taxi.passenger.R;

public class AppPointActivity extends BaseAty implements View.OnClickListener {


    private TextView submitButton;

    private void initListener() {

        submitButton.setOnClickListener(this);
    }

    /**
     * Runs for every successful request on this screen without checking the tag, and shows the
     * server's message text.
     */
    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        super.onSuccess(response, config);
        Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onFailure(BaseResponse response, RequestConfig config) {
        super.onFailure(response, config);
        Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        HashMap<String, String> values = new HashMap<>();
        values.put("userType", "0");
        values.put("scoreType", "3");
        // Each tap sends the same two fixed fields, userType "0" and scoreType "3", and posts
        // again, since the button is never disabled.
        sendRequest("POINTHAPPENBYAPP", ApiUrls.scoreBehaviorUrl(), HttpMethod.POST, BaseResponse.class, values);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_pointca);
        // Must run before initListener, which dereferences submitButton.
        submitButton = (TextView) findViewById(R.id.tv_sumbit);
        initListener();
        Log.i("TAG", TimeUtil.formatDateFromMillis(System.currentTimeMillis()));
    }
}
