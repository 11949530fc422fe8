/*
 * Collects a passenger's review of the driver for one trip. onCreate reads the order and driver
 * ids from the intent, finds the views, requests the question list under the "GETQUESTION" tag and
 * builds the adapter. The BaseAty callbacks then either fill the list and enable submit, or show
 * the retry button. Submitting reads the answers from QuestionAdapter and posts them as JSON
 * through RequestHelper, and the screen finishes once the server replies. The back key and the
 * header's left button both open the questionnaire dialog instead of closing the screen.
 */
package com.cynemex.passenger.module.point;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynemex.base.BaseAty;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.button.RequestHelper;
import com.cynemex.passenger.helper.DialogHelper;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.ReviewQuestionInfo;
import com.cynemex.passengercommon.data.entity.Passenger;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ApiUrls;
import szaz.taxi.passenger.R;

public class PointCalculateAty extends BaseAty implements View.OnClickListener, HeaderView.HeaderListener {
    private HeaderView headerView;
    private RecyclerView questionList;
    private TextView submitButton;
    private TextView retryButton;

    /**
     * Holds both the loaded questions and the user's choices, so submitAnswers reads the answers
     * from the same instance that onSuccess filled.
     */
    private QuestionAdapter questionAdapter;
    /**
     * orderId and driverId come from the launching intent's extras "id" and "driverId" and are
     * sent unchanged with the answers; either is null if its extra is absent.
     */
    private String orderId;
    private ReviewQuestionInfo reviewInfo;
    private String driverId;

    @Override
    public void onRightClick() {

    }

    @Override
    public void onLeftClick() {
        DialogHelper.showQuestionnaireDialog(this);
    }

    /**
     * Sends the answers as a JSON request outside sendRequest, so the result arrives in the Volley
     * listeners below and not in onSuccess or onFailure.
     */
    private void submitAnswers() {
        // Disabled first so that a second tap cannot post twice while this request is in flight;
        // only the error listener turns it back on.
        submitButton.setEnabled(false);
        Map<String, Object> values = new HashMap<>();
        Passenger passenger = PassengerManager.getInstance().getPassenger();
        values.put("orderId", orderId);
        values.put("passengerId", passenger.getId());
        values.put("driverId", driverId);
        // buildAnswers returns null when no questions are loaded, but the button is only enabled
        // after a successful question fetch.
        values.put("answers", questionAdapter.buildAnswers());
        JSONObject requestBody = new JSONObject(values);

        RequestHelper.sendJsonRequest(requestQueue, ApiUrls.reviewResultUrl(), requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Stays null if the reply has no "message" string; in that case no toast is shown,
                // but the screen still finishes.
                String message = null;
                try {
                    message = response.getString("message");
                    Toast.makeText(PointCalculateAty.this, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {

                }

                PointCalculateAty.this.finish();
                Log.i("TAG", message + "---" + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                submitButton.setEnabled(true);
                Toast.makeText(PointCalculateAty.this, "评价失败", Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        super.onSuccess(response, config);

        // Only the question request is handled here, and the cast below relies on loadQuestions
        // having passed ReviewQuestionInfo.class as the response type.
        if (response.getRequestTag().equals("GETQUESTION")) {
            reviewInfo = (ReviewQuestionInfo) response;
            questionAdapter.setQuestions(reviewInfo.getData());
            submitButton.setEnabled(true);
            retryButton.setVisibility(View.GONE);
            questionList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(BaseResponse response, RequestConfig config) {
        super.onFailure(response, config);
        // Swaps the list for the retry button and keeps submit off, so nothing can be sent without
        // questions.
        if (response.getRequestTag().equals("GETQUESTION")) {
            Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
            retryButton.setVisibility(View.VISIBLE);
            questionList.setVisibility(View.GONE);
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_sumbit) {
            submitAnswers();
        } else if (v.getId() == R.id.tv_c) {
            // tv_c is the retry button, and it repeats the same question request.
            loadQuestions();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_pointca);
        orderId = getIntent().getStringExtra("id");
        driverId = getIntent().getStringExtra("driverId");

        initViews();
        // Questions are requested before the adapter exists, so onSuccess depends on
        // initRecyclerView having run by the time the reply is handled.
        loadQuestions();
        initRecyclerView();
    }

    private void initHeader() {
        headerView.setTitle("评价此次行程司机服务");
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setListener(this);
        retryButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void loadQuestions() {
        HashMap<String, String> values = new HashMap<>();
        // Sends no parameters, not even the order id.
        sendRequest("GETQUESTION", ApiUrls.reviewQuestionUrl(), HttpMethod.POST, ReviewQuestionInfo.class, values);
    }

    private void initRecyclerView() {
        questionAdapter = new QuestionAdapter(this);
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionList.setItemAnimator(new DefaultItemAnimator());
        questionList.setAdapter(questionAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper.showQuestionnaireDialog(this);
        }
        // Returns true for every key and so consumes it; the back key never finishes the activity
        // directly and only shows the questionnaire dialog.
        return true;
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.lay_head);
        questionList = (RecyclerView) findViewById(R.id.list_question);
        submitButton = (TextView) findViewById(R.id.tv_sumbit);
        retryButton = (TextView) findViewById(R.id.tv_c);
        // Starts with retry hidden and submit disabled until the question request succeeds or
        // fails.
        retryButton.setVisibility(View.GONE);
        submitButton.setEnabled(false);
        initHeader();
    }
}
