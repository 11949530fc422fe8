/*
 * Runs the post-trip evaluation page: it shows the finished order and driver, comment tags for the
 * star rating, and a list of review questions, then submits the answers and the rating.
 * onCreateView reads the order id and initial score, then requests the tag catalogue and the
 * order. onSuccess chains from there: the order response stores the driver id, binds the order
 * into OrderEvaluateHolder, enables submission and fetches the questions. Submitting posts the
 * answers as JSON through a Volley queue this fragment creates, then sends the score and closes.
 */
package com.cynemex.passenger.module.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.button.RequestHelper;
import com.cynemex.base.button.ResultCallback;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passenger.helper.CommentHelper;
import com.cynemex.passenger.module.point.QuestionAdapter;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.CommentListBean;
import com.cynemex.passengercommon.data.bean.JPushMsgBean;
import com.cynemex.passengercommon.data.bean.OrderBean;
import com.cynemex.passengercommon.data.bean.ReviewQuestionInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.data.entity.Passenger;
import com.cynemex.passengercommon.view.HeaderView;

import app.state.Countable;
import app.state.RoleState;
import app.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import szaz.taxi.passenger.R;

public class EvaluateFragment extends BaseFragment implements Countable {

    HeaderView headerView;
    OrderEvaluateHolder holder;
    String orderId;
    String driverId;
    private QuestionAdapter questionAdapter;
    private ReviewQuestionInfo reviewQuestions;
    protected RequestQueue requestQueue;
    boolean submitReady = false;

    @Override
    public int count() {
        return 16;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while a loading indicator is showing.
        if (isLoadingShowing()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tvSumbitEvaluate) {
            submitEvaluation();
        } else if (id == R.id.driver_call) {
            // Empty until the order has been bound, or when the order has no driver; in that case
            // a toast is shown instead of dialing.
            final String drivePhone = holder.getDriverPhone();
            if (TextUtils.isEmpty(drivePhone)) {
                showToast("未获取到司机电话");
                return;
            }
            ToastUtil.getInstance().showShort(drivePhone);
            CallUtils.callPhone(activity, drivePhone);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_evaluate, null);
        // Order matters here: initViews creates holder, which readArguments needs for the initial
        // rating, and readArguments sets orderId before loadCommentTags fetches the order.
        initViews();
        readArguments();
        loadCommentTags();
        setupRecycler();
        // submitEvaluation sends through this queue, and onDestroy stops it.
        requestQueue = Volley.newRequestQueue(getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void setupRecycler() {
        questionAdapter = new QuestionAdapter(getActivity());

        RecyclerView questionList = rootView.findViewById(R.id.rcvEvaluation);
        questionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        questionList.setItemAnimator(new DefaultItemAnimator());
        questionList.setAdapter(questionAdapter);
    }

    private void initViews() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.str_order_evaluate);
        headerView.setupBackButton(this);
        holder = new OrderEvaluateHolder(rootView, activity);
        holder.submitButton.setOnClickListener(this);
        holder.callButton.setOnClickListener(this);
        ViewUtils.applyStatusBarPadding(headerView, false);
    }

    private void loadCommentTags() {
        String isThisDriver = RoleState.getRoleCode();
        // Requests the tag catalogue for the current role code; the reply is handled under
        // get_commenttag in onSuccess.
        sendRequestSilently("get_commenttag", ApiUrls.commentMsgUrl(),
                HttpMethod.POST, CommentListBean.class, new ParamMap.ParamMapBuilder()
                        .withString("isDriver", isThisDriver).
                        build());
        // Fetches the order with this fragment as the callback, so the result arrives in
        // onSuccess.
        fetchOrder(getActivity(), null, orderId, this);
    }

    private void submitComment() {
        String isThisDriver = RoleState.getRoleCode();
        // Sends the star rating as score, together with orderId and the role code; its success
        // closes the activity through onSuccess.
        sendRequestWithLoading("submit_comment", ApiUrls.commentUrl(),
                HttpMethod.POST, CommentListBean.class, new ParamMap.ParamMapBuilder()
                        .withString("orderId", orderId).
                                withDouble("score", holder.ratingBar.getRating()).
                                withString("isDriver", isThisDriver).build(), true);
    }

    @Override
    public void onFailure(BaseResponse result, RequestConfig config) {
        super.onFailure(result, config);
        if (result.getRequestTag().equals("GETQUESTION")) {
            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            return;
        } else if ("submit_comment".equals(result.getRequestTag())) {
            showToast("");
        }

    }


    @Override
    public void onSuccess(BaseResponse result, RequestConfig config) {
        super.onSuccess(result, config);
        if ("get_commenttag".equals(result.getRequestTag())) {
            CommentListBean bean = (CommentListBean) result;
            CommentHelper.saveComment(getContext(), bean);
            // Stores the catalogue with CommentHelper for onRatingChanged to read and hands it to
            // the holder; the tags on screen are not redrawn here.
            holder.setCommentData(bean);
        } else if ("submit_comment".equals(result.getRequestTag())) {
            closeActivity();
        } else if ("NEWORDER".equals(result.getRequestTag())) {
            OrderInfo order = ((OrderBean) result).getData();
            // Keeps the driver id for the answers payload. submitReady only becomes true here, so
            // a submit tapped before the order loads does nothing.
            driverId = order.getDriver().getId();
            holder.bindOrder(order);
            submitReady = true;
            // Questions are requested only after the order is known.
            requestQuestions();
        } else if (result.getRequestTag().equals("GETQUESTION")) {
            reviewQuestions = (ReviewQuestionInfo) result;
            questionAdapter.setQuestions(reviewQuestions.getData());
        }


    }


    public static void fetchOrder(final Context context, JPushMsgBean msgBean, String orderId, ResultCallback callback) {
        // The same request as the pay module's, sent through its shared queue.
        com.cynemex.passenger.module.pay.EvaluateFragment.fetchOrder(context, msgBean, orderId, callback);
    }

    private void readArguments() {
        // CONFIG carries the order id and PARAMS the score chosen before this page opened; a score
        // of 0 or less shows no tags.
        orderId = getArguments().getString("CONFIG");
        float score = getArguments().getFloat("PARAMS");
        holder.onRatingChanged(score);

    }

    /**
     * 提交问题
     */
    private void submitEvaluation() {
        // Set when the order arrives in onSuccess; until then the tap is ignored.
        if (!submitReady) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        Passenger passenger = PassengerManager.getInstance().getPassenger();
        map.put("orderId", orderId);
        map.put("passengerId", passenger.getId());
        map.put("driverId", driverId);
        // The answers come from QuestionAdapter.buildAnswers and are wrapped into a JSONObject
        // together with orderId, passengerId and driverId.
        map.put("answers", questionAdapter.buildAnswers());

        JSONObject jsonObject = new JSONObject(map);
        RequestHelper.sendJsonRequest(requestQueue, ApiUrls.reviewResultUrl(), jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply without a message field only skips the toast; the rating is still
                    // submitted and the page closed.
                    String msg = response.getString("message");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                }
                //提交司机评价
                submitComment();
                //关闭当前页面
                closeActivity();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestQuestions() {
        // The question list is requested with no parameters.
        HashMap<String, String> params = new HashMap<>();
        sendRequest("GETQUESTION", ApiUrls.reviewQuestionUrl(),
                HttpMethod.POST, ReviewQuestionInfo.class, params);
    }


}
