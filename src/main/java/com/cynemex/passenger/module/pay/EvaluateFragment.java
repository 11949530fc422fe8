/*
 * Post-trip rating screen: it shows the finished order's driver and price, requests comment tags
 * and the order's current detail, then loads review questions into a list and submits the answers
 * plus a star score. onCreateView drives setup in a fixed order: find the views, bind the order
 * passed under "info", start the tag and order-detail requests, attach the adapter, then create
 * this fragment's request queue. Apart from the answers request, which has its own Volley
 * listeners, every reply comes back through onSuccess or onFailure and is routed by request tag.
 * The NEWORDER reply unlocks submitting and triggers the question request. Submitting sends two
 * requests in series, the answers and then the score, and the activity closes once the score is
 * accepted.
 */
package com.cynemex.passenger.module.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.axb.AxbBinder;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.button.RequestHelper;
import com.cynemex.base.button.ResultCallback;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passenger.helper.CommentHelper;
import com.cynemex.passenger.helper.HttpHelper;
import com.cynemex.passenger.module.point.QuestionAdapter;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.CommentListBean;
import com.cynemex.passengercommon.data.bean.JPushMsgBean;
import com.cynemex.passengercommon.data.bean.OrderBean;
import com.cynemex.passengercommon.data.bean.ReviewQuestionInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.data.entity.Passenger;
import com.cynemex.passengercommon.module.order.PayDetailFragment;
import com.cynemex.passengercommon.view.CommonAty;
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

    HeaderView header;
    RecyclerView recyclerView;
    TextView submitButton;

    ImageView callDriverButton;
    TextView driverNameView;
    TextView companyNameView;
    TextView plateNumView;
    TextView priceView;
    TextView detailView;
    TextView endTripView;
    RatingBar driverRatingBar;
    RatingBar evalRatingBar;

    /**
     * orderId and driverId start out from the order argument; the NEWORDER reply later replaces
     * driverId, and that reply must arrive before any submit can send.
     */
    String orderId;
    String driverId;
    OrderInfo orderInfo;

    private QuestionAdapter adapter;
    protected RequestQueue requestQueue;
    /**
     * Shared by every fetchOrder call across all instances of this fragment; getOrderQueue creates
     * it once.
     */
    private static RequestQueue orderRequestQueue;
    private ReviewQuestionInfo questionInfo;
    /**
     * Stays false until the order-detail reply arrives, and while it is false a submit tap does
     * nothing; if fetchOrder skips its request because the order id is empty, it never becomes
     * true.
     */
    boolean canSubmit = false;

    /**
     * Requires the "info" argument to be a non-null OrderInfo with a driver and a score, since
     * getDriver() and getScore().floatValue() are dereferenced without checks. It must run after
     * initViews because it writes into the views that method finds.
     */
    private void bindOrderInfo() {
        orderInfo = (OrderInfo) getArguments().getSerializable("info");
        orderId = orderInfo.getId();
        driverId = orderInfo.getDriver().getId();
        driverNameView.setText(orderInfo.getDriver().getName());
        companyNameView.setText(orderInfo.getDriver().getCompanyName());
        plateNumView.setText(orderInfo.getDriver().getPlateNum());
        priceView.setText("" + orderInfo.getPrice());
        driverRatingBar.setRating(orderInfo.getDriver().getScore().floatValue());
    }

    /**
     * Posts the adapter's answers as a JSON body on this fragment's own Volley queue, so the reply
     * goes to the listeners below and not to onSuccess. On a reply, the server's "message" is
     * toasted if present and the score is then sent through submitComment; on a network error only
     * a toast is shown and no score is sent.
     */
    private void submitEvaluation() {
        if (!canSubmit) {
            return;
        }
        Map map = new HashMap();
        // Assumes a logged-in passenger, because the result of getPassenger() is dereferenced
        // without a check.
        Passenger passenger = PassengerManager.getInstance().getPassenger();
        map.put("orderId", this.orderId);
        map.put("passengerId", passenger.getId());
        map.put("driverId", this.driverId);
        map.put("answers", adapter.buildAnswers());
        final JSONObject json = new JSONObject(map);
        RequestHelper.sendJsonRequest(
                requestQueue,
                ApiUrls.reviewResultUrl(),
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String message = response.getString("message");
                            Toast.makeText(
                                    getActivity(),
                                    message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException ex) {
                        }
                        // Runs even when the "message" key was missing, so any successful reply to
                        // the answers request leads on to sending the score.
                        EvaluateFragment.this.submitComment();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(
                                getActivity(),
                                "评价失败", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
    /**
     * Sends an empty parameter map. The reply comes back tagged GETQUESTION and fills the adapter
     * in onSuccess; it is only requested after the order-detail reply.
     */
    private void loadQuestions() {
        HashMap<String, String> params = new HashMap<String, String>();
        sendRequest("GETQUESTION", ApiUrls.reviewQuestionUrl(), HttpMethod.POST, ReviewQuestionInfo.class, params);
    }

    /**
     * The adapter created here receives the questions later in onSuccess, so it must exist before
     * the GETQUESTION reply is handled.
     */
    private void initRecyclerView() {
        adapter = new QuestionAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The header, submit, call and detail views all use this fragment as their click listener, so
     * every tap is handled in onClick.
     */
    private void initViews() {
        header = (HeaderView) rootView.findViewById(R.id.headerView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvEvaluation);
        submitButton = (TextView) rootView.findViewById(R.id.tvSubmit);
        driverRatingBar = (RatingBar) rootView.findViewById(R.id.rDriverScore);
        evalRatingBar = (RatingBar) rootView.findViewById(R.id.rEvalScore);

        callDriverButton = (ImageView) rootView.findViewById(R.id.imgCall);
        driverNameView = (TextView) rootView.findViewById(R.id.tvDriverName);
        companyNameView = (TextView) rootView.findViewById(R.id.tvCompanyName);
        plateNumView = (TextView) rootView.findViewById(R.id.tvTaxiNum);
        endTripView = (TextView) rootView.findViewById(R.id.tvEnd);
        priceView = (TextView) rootView.findViewById(R.id.tvRemain);
        detailView = (TextView) rootView.findViewById(R.id.detail);

        header.setLeftImage(R.drawable.sel_nav_back);
        header.setTitle(R.string.str_order_evaluate);
        header.setClickListener(this);
        submitButton.setOnClickListener(this);
        callDriverButton.setOnClickListener(this);
        detailView.setOnClickListener(this);

        ViewUtils.applyStatusBarPadding(header, false);

        AxbBinder.doNothing();
    }

    /**
     * The role code is sent as the isDriver parameter, and the tag reply is only cached through
     * CommentHelper. fetchOrder gets this fragment as its callback, so the order reply lands in
     * onSuccess under the NEWORDER tag.
     */
    private void loadCommentTags() {
        String isDriver = RoleState.getRoleCode();
        sendRequestSilently("get_commenttag", ApiUrls.commentMsgUrl(),
                HttpMethod.POST, CommentListBean.class,
                new ParamMap.ParamMapBuilder().withString("isDriver", isDriver).build());

        fetchOrder(getActivity(), null, this.orderId, this);

    }

    /**
     * The score is whatever the evaluation rating bar holds at the moment of sending. A success
     * closes the activity; a failure shows a toast in onFailure.
     */
    private void submitComment() {
        String isDriver = RoleState.getRoleCode();
        sendRequestWithLoading("submit_comment", ApiUrls.commentUrl(),
                HttpMethod.POST, CommentListBean.class,
                new ParamMap.ParamMapBuilder()
                        .withString("orderId", orderId)
                        .withDouble("score", evalRatingBar.getRating())
                        .withString("isDriver", isDriver)
                        .build(), true);
    }

    /**
     * The base handler runs first. The question request and the score request then get an extra
     * toast; every other tag gets only the base handling.
     */
    @Override
    public void onFailure(BaseResponse response, RequestConfig config) {
        super.onFailure(response, config);

        if (response.getRequestTag().equals("GETQUESTION")) {
            Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
        } else if ("submit_comment".equals(response.getRequestTag())) {
            showToast("评价失败");
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a loading indicator is showing, which blocks a second submit
        // while the score request sent with loading is still running.
        if (isLoadingShowing()) return;
        switch (v.getId()) {
            case R.id.tvSubmit:
                submitEvaluation();
                break;
            case R.id.imgCall:
                // The call button needs the driver's mobile number; without one it only shows a
                // toast.
                if(TextUtils.isEmpty(orderInfo.getDriver().getMobile())){
                    showToast("未获取到司机电话");
                }else{
                    HttpHelper.getInstance().callDriver(getActivity(), orderInfo, null);
                }
                break;
            case R.id.detail:
                Bundle bundle = new Bundle();
                bundle.putSerializable("PARAMS", orderInfo);
                CommonAty.start(getActivity(), PayDetailFragment.class, bundle);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of the calls below matters: the views must exist before the order fields are
        // written into them, and orderId must be set before the requests that send it.
        rootView = inflater.inflate(R.layout.pass_evalues_layout, null);
        initViews();
        bindOrderInfo();
        loadCommentTags();
        initRecyclerView();
        // Created after the requests above have started. Only submitEvaluation uses this queue,
        // and canSubmit holds that method back until the order-detail reply has arrived.
        requestQueue = Volley.newRequestQueue(getActivity());
        return rootView;
    }

    @Override
    public int count() {
        return 16;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this fragment's queue is stopped; fetchOrder uses a shared queue, which is not
        // stopped here.
        if (null != requestQueue) {
            requestQueue.stop();
        }
    }

    /**
     * Static, so it can be used without a fragment instance; all calls share one request queue,
     * created on first use. The request carries the tag "NEWORDER" and the given resultCallback.
     */
    public static void fetchOrder(Context context, JPushMsgBean msgBean, String orderId, ResultCallback resultCallback) {
        // A null or empty order id returns without sending a request, so the callback never fires.
        if (TextUtils.isEmpty(orderId)) return;
        RequestQueue requestQueue = getOrderQueue(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        RequestHelper.sendRequest(requestQueue, "NEWORDER", ApiUrls.orderDetailUrl(), HttpMethod.POST, OrderBean.class, params, resultCallback);
    }

    /**
     * Synchronized so that concurrent first calls still create a single queue. It is built on the
     * application context, so the static queue holds no reference to an activity.
     */
    private static synchronized RequestQueue getOrderQueue(Context context) {
        if (orderRequestQueue == null) {
            orderRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return orderRequestQueue;
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        super.onSuccess(response, config);
        if ("get_commenttag".equals(response.getRequestTag())) {

            CommentListBean commentListBean = (CommentListBean) response;
            CommentHelper.saveComment(getContext(), commentListBean);

        } else if ("submit_comment".equals(response.getRequestTag())) {
            closeActivity();
        } else if ("NEWORDER".equals(response.getRequestTag())) {
            // The driver id from the server overrides the one from the argument. Only from this
            // point can submitEvaluation send anything, and the question request follows.
            this.driverId = ((OrderBean) response).getData().getDriver().getId();
            canSubmit = true;
            loadQuestions();
        } else if (response.getRequestTag().equals("GETQUESTION")) {
            questionInfo = (ReviewQuestionInfo) response;
            adapter.setQuestions(questionInfo.getData());
        }
    }
}
