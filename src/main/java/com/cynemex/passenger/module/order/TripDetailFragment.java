/*
 * Shows one passenger trip: the fare, a status label, the driver's details or a cancelled-trip
 * summary, and the drive route between the order's origin and destination on an embedded
 * navigation map. onCreateView reads the OrderInfo from the fragment arguments, then builds the
 * views, the map and the route, and fills in the data, in that order. For orders that are not
 * cancelled it fetches review questions. Tapping the status label while the status is 10 opens a
 * RatingDialog. Picking a score posts the answers, then the comment, and on success marks the
 * order as status 11. The steps share orderInfo, questions, score and valuesPopup.
 */
package com.cynemex.passenger.module.order;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.AmapNaviFragment;
import com.cynemex.base.overlay.DriveRouteOverlay;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.button.RequestHelper;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passenger.dialog.RatingDialog;
import com.cynemex.passenger.helper.HttpHelper;
import com.cynemex.passenger.helper.OrderStatusText;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.CommentListBean;
import com.cynemex.passengercommon.data.bean.ReviewQuestionInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.data.entity.Passenger;
import com.cynemex.passengercommon.module.order.PayDetailFragment;
import com.cynemex.passengercommon.view.CommonAty;

import app.complaint.ComplaintFragment;
import app.config.ApiUrls;
import app.driver.location.KeywordClassifier;
import app.driver.location.MapViewFactory;
import app.driver.location.TimeUtils;
import app.state.RoleState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import szaz.taxi.passenger.R;

/**
 * Route results come from the base class's navigation engine rather than RouteSearch. Results of
 * requests sent through the base class come back in onSuccess and onFailure and are told apart by
 * the tags "GETQUESTION" and "submit_comment".
 */
public class TripDetailFragment extends AmapNaviFragment implements RouteSearch.OnRouteSearchListener {
    private ImageView backIcon;
    private TextView priceText;
    private TextView companyText;
    private TextView plateNumText;
    private TextView abbrText;
    private RatingBar ratingBar;
    private TextView driverNameText;
    private ImageView headPic;

    private AMapNaviView naviView2;
    private FrameLayout mapLayout;
    private RouteSearch routeSearch;
    private DriveRouteOverlay pageHelper;
    private OrderInfo orderInfo;

    public TextView orderTime, startAddr, endAddr, cancelButton;
    private TextView valuesText;
    public View contentLayout, cancelLayout;
    private ImageView statusIcon;
    /**
     * Created in initViews and stopped in onDestroyView; only the answers post goes through it,
     * while other requests use the base class's sendRequest methods.
     */
    RequestQueue requestQueue;
    /**
     * Replaced with a new dialog on every qualifying tap of the status label; onSuccess for
     * "submit_comment" reads it, so it must exist before a comment is sent.
     */
    RatingDialog valuesPopup;
    /**
     * Stays null until the "GETQUESTION" request succeeds, and is handed to the dialog adapter as
     * it is.
     */
    List<ReviewQuestionInfo.DataBean> questions;
    /**
     * Shared by initNavi and planRoute; planRoute swaps the start and end icons and applies the
     * options again.
     */
    AMapNaviViewOptions naviOptions = new AMapNaviViewOptions();
    /**
     * Set from the tag of the tapped dialog item just before submitAnswers runs, and read later by
     * submitComment.
     */
    float score;

    /**
     * Posts the answers as JSON and chains the comment request onto any HTTP success, so a failed
     * answers post toast-reports and never sends the comment. It needs a loaded order with a
     * driver and an open valuesPopup.
     */
    private void submitAnswers() {
        if (orderInfo == null) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        Passenger passenger = PassengerManager.getInstance().getPassenger();
        params.put("orderId", orderInfo.getId());
        params.put("passengerId", passenger.getId());
        params.put("driverId", orderInfo.getDriver().getId());
        // The answers come from the dialog adapter's current state, so they must be read while the
        // dialog is still open.
        params.put("answers", valuesPopup.getAdapter().buildAnswers());
        JSONObject req = new JSONObject(params);
        RequestHelper.sendJsonRequest(requestQueue, ApiUrls.reviewResultUrl(), req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String message = response.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                }
                // Sits outside the try block, so the comment is still sent when the response has
                // no "message" field.
                submitComment();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "评价失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Statuses 22 and 25 show the cancelled layout with the time and addresses. Any other status
     * shows the driver card and starts the question fetch. For example, status 10 shows the driver
     * and requests the questions.
     */
    private void refreshView() {
        if (orderInfo.getStatus() == 22 || orderInfo.getStatus() == 25) {
            orderTime.setText(TimeUtils.formatDate(orderInfo.getCreatedOn(), "yyyy-MM-dd HH:mm"));
            startAddr.setText(orderInfo.getStartAddr());
            endAddr.setText(orderInfo.getEndAddr());
            contentLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
            driverNameText.setText(orderInfo.getDriver().getName());
            companyText.setText(orderInfo.getDriver().getCompanyName());
            plateNumText.setText(orderInfo.getDriver().getPlateNum());
            // The short label is worked out from the company name by KeywordClassifier, not read
            // from the order.
            abbrText.setText(KeywordClassifier.classify(orderInfo.getDriver().getCompanyName()));
            ratingBar.setRating(orderInfo.getDriver().getStarLevel());
            requestQuestions();
        }
    }

    /**
     * Sends an empty parameter map; the reply arrives in onSuccess or onFailure under the tag
     * "GETQUESTION".
     */
    private void requestQuestions() {
        HashMap<String, String> params = new HashMap<String, String>();
        sendRequest("GETQUESTION", ApiUrls.reviewQuestionUrl(), HttpMethod.POST, ReviewQuestionInfo.class, params);
    }

    /**
     * Widens the float score to a double and sends it with the order id and the role code from
     * RoleState. The reply is handled in onSuccess or onFailure under "submit_comment".
     */
    private void submitComment() {
        //正常评论请求
        String isDriver = RoleState.getRoleCode();
        sendRequestWithLoading("submit_comment", ApiUrls.commentUrl(),
                HttpMethod.POST, CommentListBean.class,
                new ParamMap.ParamMapBuilder()
                        .withString("orderId", orderInfo.getId())
                        .withDouble("score", score)
                        .withString("isDriver", isDriver)
                        .build(), true);
    }

    /**
     * The cancel button is the only view here that registers this fragment as its listener; other
     * ids are left to the superclass.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.canselbtn:
                CommonAty.start(getActivity(), CancelRulerFragment.class);
                break;
        }
    }

    /**
     * Order matters here. initViews formats the price and status from orderInfo, so the order must
     * be read first. initNavi plans the route from its coordinates, and refreshView writes into
     * views that initViews has found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.activity_passenger_trip_detail, null);
        orderInfo = (OrderInfo) getArguments().getSerializable("mOrderInfo");
        initViews(rootView);
        initNavi(savedInstanceState);
        refreshView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue halts its dispatchers, so an answers post still waiting is not sent
        // once the view is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    private void initViews(View view) {
        ViewUtils.applyStatusBarPadding(view.findViewById(com.cynemex.base.R.id.layHeader), true);
        ViewUtils.applyStatusBarPadding(view.findViewById(R.id.complain), false);
        requestQueue = Volley.newRequestQueue(getActivity());
        mapLayout = (FrameLayout) view.findViewById(R.id.layMap);
        backIcon = (ImageView) view.findViewById(R.id.tvBack);

        priceText = (TextView) view.findViewById(R.id.tvPrice);
        companyText = (TextView) view.findViewById(R.id.tvName);
        plateNumText = (TextView) view.findViewById(R.id.tvPlate);
        abbrText = (TextView) view.findViewById(R.id.tvEnd);
        ratingBar = (RatingBar) view.findViewById(R.id.rEvalScore);
        driverNameText = (TextView) view.findViewById(R.id.tvDriver);
        headPic = (ImageView) view.findViewById(R.id.headpic);
        headPic = (ImageView) view.findViewById(R.id.headpic);
        valuesText = (TextView) view.findViewById(R.id.values);
        orderTime = (TextView) view.findViewById(R.id.order_time);
        startAddr = (TextView) view.findViewById(R.id.tvStartPlace);
        endAddr = (TextView) view.findViewById(R.id.tvEndPlace);
        cancelButton = (TextView) view.findViewById(R.id.canselbtn);
        cancelLayout = view.findViewById(R.id.cancel_layout);
        contentLayout = view.findViewById(R.id.content_layout);
        cancelButton.setOnClickListener(this);

        // The span covers index 0 to 1, only the currency sign, at an absolute size of 30 px. A
        // price of 25.5 gives "￥25.5", and only "￥" is resized.
        SpannableStringBuilder priceTag = new SpannableStringBuilder("￥" + orderInfo.getPrice());
        priceTag.setSpan(new AbsoluteSizeSpan(30), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        priceText.setText(priceTag);
        // This label is also the tap target that opens the rating dialog.
        valuesText.setText(OrderStatusText.getStatusText(orderInfo));

        view.findViewById(R.id.detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("PARAMS",orderInfo);
                CommonAty.start(activity, PayDetailFragment.class,bundle);

            }
        });

        view.findViewById(R.id.callDriver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpHelper.getInstance().callDriver(getActivity(), orderInfo, null);
            }
        });

        valuesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rating is offered only at status 10. A successful comment sets the status to 11
                // locally, so later taps do nothing.
                if(orderInfo.getStatus()== 10 ){
                    valuesPopup = new RatingDialog(getActivity(), R.layout.values_pop_windows_layout, false);
                    valuesPopup.showAtBottom(getActivity());
                    valuesPopup.setItemListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped item's tag must be a Float, or this cast throws.
                            float id = (float) v.getTag();
                            score = id;
                            submitAnswers();
                        }
                    });

                    // The questions are still null here if the fetch has not returned or has
                    // failed.
                    valuesPopup.getAdapter().setQuestions(questions);
                }
            }
        });

        view.findViewById(R.id.complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PARAMS", orderInfo.getId());
                CommonAty.start(getContext(), ComplaintFragment.class, bundle);
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * The superclass handles the failure first; then each request tag gets its own toast.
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

    /**
     * Creates the navigation view inside mapLayout and sets options that keep the camera flat and
     * turn off the panels, the settings menu and the traffic displays. It then plans the order's
     * route. It must run after initViews, because it needs mapLayout.
     */
    private void initNavi(Bundle savedInstanceState) {

        // The same view is stored in the base class field naviView and in this class's own field,
        // and its map becomes the base aMap below.
        naviView = naviView2 = MapViewFactory.createNaviView(getContext(), mapLayout);
        naviView2.onCreate(savedInstanceState);
        naviView2.setAMapNaviViewListener(this);

        naviOptions.setTilt(0);
        naviOptions.setCameraInfoUpdateEnabled(false);
        naviOptions.setLeaderLineEnabled(-1);
        naviOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.order_icon_start));
        naviOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.order_icon_end));
        naviOptions.setLayoutVisible(false);
        naviOptions.setScreenAlwaysBright(true);
        naviOptions.setSettingMenuEnabled(false);
        naviOptions.setTrafficBarEnabled(false);
        naviOptions.setTrafficInfoUpdateEnabled(false);
        naviView2.setViewOptions(naviOptions);
        aMap = naviView2.getMap();

        // The listener is registered, but no search is started on routeSearch, so the callbacks
        // below never draw anything.
        routeSearch = new RouteSearch(activity);
        routeSearch.setRouteSearchListener(this);
        planRoute(orderInfo.getOriginLL(), orderInfo.getDestLL());
    }

    /**
     * Fills the base class lists with the converted start (routePoints) and end (routeCoords)
     * points after clearing them, so a repeated call does not pile up points. It passes an empty
     * waypoint list and asks the navigation engine for a drive route.
     */
    private void planRoute(LatLng from, LatLng to) {
        routePoints.clear();
        routeCoords.clear();
        addNaviPoint(convertCoordinate(from),routePoints);
        addNaviPoint(convertCoordinate(to),routeCoords);
        ArrayList<NaviLatLng> wayPoints = new ArrayList<>();
        // These icons replace the ones set in initNavi; they take effect only when the options are
        // applied again below.
        naviOptions.setStartPointBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.public_icon_location_big_a));
        naviOptions.setEndPointBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.public_icon_location_big_b));

        NaviInfo info = new NaviInfo();
        String roadName = info.getCurrentRoadName();

        naviView2.setViewOptions(naviOptions);
        naviEngine.calculateDriveRoute(routePoints, routeCoords, wayPoints,0);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * "GETQUESTION" stores the list for the next dialog. "submit_comment" shows the dialog's
     * result view and moves the local order to status 11 without reloading it from the server, so
     * the label text changes and the rating tap turns off.
     */
    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        super.onSuccess(response, config);
        if (response.getRequestTag().equals("GETQUESTION")) {
            questions = ((ReviewQuestionInfo) response).getData();
        } else if ("submit_comment".equals(response.getRequestTag())) {
            valuesPopup.showResultView();
            orderInfo.setStatus(11);
            valuesText.setText(OrderStatusText.getStatusText(orderInfo));
        }
    }
}
