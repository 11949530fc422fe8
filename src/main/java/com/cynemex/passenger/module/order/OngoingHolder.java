/*
 * Shows an order in progress on the trip screen and switches that screen between trip mode and pay
 * mode. The constructor looks up every view once. setOrder fills in the driver card, then picks
 * the title, the top-right action text and which views show, based on the integer status and the
 * shared inPayState flag. It then calls applyStatus, which calls bindOrder to write the taxi-info
 * line and, for status 2, either show an appointment countdown or pass driver and pickup
 * coordinates to the RouteListener. showPayState and showTripState flip inPayState, which the next
 * setOrder reads for statuses 4 and 5. refreshTask runs every 10 seconds between startRefresh and
 * stopRefresh.
 */
package com.cynemex.passenger.module.order;

import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cynemex.base.AppConfig;
import com.cynemex.base.FragmentHolder;
import com.cynemex.base.utils.KeyboardUtils;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.passenger.helper.CarModelHelper;
import com.cynemex.passengercommon.data.entity.DriverInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import app.driver.location.OrderUtils;

import szaz.taxi.passenger.R;

public class OngoingHolder extends FragmentHolder {

    // Appointment orders further away than this show a countdown instead of a route
    public static final int APPOINT_WINDOW_MS = 10 * 60 * 1000;

    private static final String TAG5 = "OngoingHolder";
    public AMapNaviView naviView;

    View relocateView, mainLayout, payLayout;
    EditText priceInput;
    View payNextView;
    TextView titleText;
    View topLeftView;
    TextView topRightText, payText;

    /**
     * Status last passed to applyStatus; refreshTask switches on it.
     */
    int orderStatus;
    /**
     * Starts at 0, so the first applyStatus with any nonzero status counts as a change.
     */
    int lastStatus;

    View driverInfoLayout;

    ImageView headPic;
    TextView orderCountText, plateNumText, driverDetailText, taxiInfoText;
    public TextView endText;
    View phoneView, divider;

    ImageButton redButton;
    public View helpLayout, shareLayout;
    FrameLayout mapLayout;
    public View extraView;

    ImageView backView;
    TextView ongoingInfoText;
    private TextView nameText;
    private RatingBar ratingBar;
    private TextView companyText;
    private TextView plateNumberText;

    private double lastDistance;

    DriverInfo driverInfo;
    /**
     * Set by showPayState and cleared by showTripState; for statuses 4 and 5 setOrder uses it to
     * choose between the trip title and the pay title with the top-left view shown.
     */
    boolean inPayState;

    /**
     * PassengerOngoingFragment.setupViews sets this to true.
     */
    public Boolean oneKeyMode = false;

    OrderInfo orderInfo;

    /**
     * Reset at the start of every bindOrder and set only when the appointment countdown is shown;
     * the fragment's isReady returns its negation.
     */
    boolean appointCountingDown;

    /**
     * May be null; notifyRoute then does nothing. The fragment clears it in onDestroyView.
     */
    RouteListener routeListener;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the holder, so
     * refreshTask runs on that thread.
     */
    private Handler handler = new Handler();
    private long lastUpdateTime = 0;

    // Re-posts itself every 10 seconds while refreshing is active
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Posting the next run before the switch keeps the 10-second cycle going until
            // stopRefresh removes the callback.
            handler.postDelayed(this, 10 * 1000);

            switch (orderStatus) {
                case 2:
                case 3:
                    break;

                case 4:
                    orderInfo.getOrderType();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Receives the driver's position and the pickup point whenever bindOrder, in status 2 outside
     * the countdown case, needs a route.
     */
    public interface RouteListener {
        void onRouteRequest(LatLng origin, LatLng dest);
    }

    /**
     * The ongoing-info view is looked up with the base module's R, and all others with this app's
     * R. The eight views passed to setClickViews get their clicks wired there, and the fragment
     * also sets itself as listener on them.
     */
    public OngoingHolder(View view) {
        super(view);

        headPic = view.findViewById(R.id.headpic);
        orderCountText = view.findViewById(R.id.tvCount);
        plateNumText = view.findViewById(R.id.tv1);
        driverDetailText = view.findViewById(R.id.tv2);

        divider = view.findViewById(R.id.divider);
        phoneView = view.findViewById(R.id.imgPhone);

        driverInfoLayout = view.findViewById(R.id.layInfo);

        backView = view.findViewById(R.id.tvBack);

        ongoingInfoText = view.findViewById(com.cynemex.base.R.id.ongoing_info);
        topRightText = view.findViewById(R.id.tvTopRight);

        payText = view.findViewById(R.id.tvPay);

        topLeftView = view.findViewById(R.id.imgTopLeft);

        payNextView = view.findViewById(R.id.tvPayNext);
        titleText = view.findViewById(R.id.tvTitle);
        relocateView = view.findViewById(R.id.imgRelocation);
        mainLayout = view.findViewById(R.id.layout);
        payLayout = view.findViewById(R.id.layPay);
        priceInput = view.findViewById(R.id.edInput);
        taxiInfoText = view.findViewById(R.id.tvTaxiInfo);

        redButton = view.findViewById(R.id.ongoing_red);

        mapLayout = view.findViewById(R.id.layMap);

        setClickViews(relocateView, payNextView, topLeftView, topRightText, phoneView, payText, backView,
                driverInfoLayout);

        nameText = view.findViewById(R.id.name);
        ratingBar = view.findViewById(R.id.rEvalScore);
        companyText = view.findViewById(R.id.company);
        plateNumberText = view.findViewById(R.id.plate_number);

        endText = view.findViewById(R.id.tvEnd);
        helpLayout = view.findViewById(R.id.help_layout);
        shareLayout = view.findViewById(R.id.share_layout);

        extraView = view.findViewById(R.id.extra);
    }


    /**
     * A null order is logged and ignored, leaving the previous screen state. Example: status 3
     * gives the arrival-notice title, cancel text at top right and the top-left view hidden.
     * Status 4 outside pay mode shows ongoing info and hides back and top-right. Status 4 in pay
     * mode shows the pay title and the top-left view.
     */
    public void setOrder(OrderInfo o, boolean fromNoty) {
        if (o == null) {
            LogUtils2.log(TAG5, "OngoingHolder" + " --- 订单为空！");
            return;
        }

        this.orderInfo = o;
        this.showDriverInfo(o.getDriver(), fromNoty);

        OrderUtils.isReservation(o.getType());
        int status = o.getIntStatus();
        int titleId = R.string.str_order_ongoing_title;
        // The complaint text remains for statuses 4 and 5; every other status switches to the
        // cancel text.
        int msgId = R.string.str_order_complain;

        int topLeftVisibility;

        switch (status) {
            case 2:
                topLeftVisibility = View.GONE;
                msgId = R.string.str_order_cancel_order;
                break;

            case 3:
                titleId = R.string.str_order_notice_ar;
                topLeftVisibility = View.GONE;
                msgId = R.string.str_order_cancel_order;
                break;

            case 4:
                if (!inPayState) {
                    ongoingInfoText.setVisibility(View.VISIBLE);
                    titleId = R.string.str_order_begin_title;
                    backView.setVisibility(View.GONE);
                    topRightText.setVisibility(View.GONE);
                    topLeftVisibility = View.GONE;
                } else {
                    topLeftVisibility = View.VISIBLE;
                    titleId = R.string.str_pay_pay;
                }
                break;

            case 5:
                if (!inPayState) {
                    titleId = R.string.str_order_arrived_title;
                    AppConfig.isHdBuild();
                    topLeftVisibility = View.GONE;
                } else {
                    topLeftVisibility = View.VISIBLE;
                    titleId = R.string.str_pay_pay;
                }
                break;

            default:
                topLeftVisibility = View.GONE;
                msgId = R.string.str_order_cancel_order;
                break;
        }

        this.titleText.setText(titleId);
        this.topRightText.setText(msgId);
        // The pay button is hidden on every setOrder; only showTripState shows it again.
        payText.setVisibility(View.GONE);
        this.topLeftView.setVisibility(topLeftVisibility);

        // Runs after the titles are set, so the taxi-info text written by bindOrder is applied
        // last.
        this.applyStatus(o, status, fromNoty);

        // Restores the back view for every case except status 4 outside pay mode, which hid it in
        // the switch.
        if (status != 4 || inPayState) {
            backView.setVisibility(View.VISIBLE);
        }

        // For order type 2 in status 4 the taxi-info line is hidden after bindOrder has written
        // it.
        if (o.getOrderType() == 2 && o.getStatus() == 4) {
            taxiInfoText.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for a null order. It handles only statuses 2, 3 and 5; other statuses leave the
     * taxi-info text unchanged but still clear appointCountingDown.
     */
    public void bindOrder(OrderInfo orderInfo, boolean fromNotify) {
        if (orderInfo == null) {
            LogUtils2.log(TAG5, TAG5 + " --- 订单为空！");
            return;
        }

        appointCountingDown = false;

        this.orderInfo = orderInfo;
        int status = orderInfo.getIntStatus();
        switch (status) {
            case 3:
                taxiInfoText.setText("司机已到达出发地点");
                // Without a driver position, statuses 3 and 5 stop after setting the text.
                if (orderInfo.getDriverPosition() == null) {
                    break;
                }
                LatLng driverLoc = new LatLng(orderInfo.getDriverPosition().latitude,
                        orderInfo.getDriverPosition().longitude);
                break;

            case 5:
                taxiInfoText.setText("已到达目的地");
                if (orderInfo.getDriverPosition() == null) {
                    break;
                }
                LatLng driverLoc2 = new LatLng(orderInfo.getDriverPosition().latitude,
                        orderInfo.getDriverPosition().longitude);
                break;

            case 2:
                // The countdown is treated as milliseconds: it is compared with APPOINT_WINDOW_MS
                // (600,000) and divided by millisecond units in showAppointCountdown.
                int mins = (int) NullUtil.longOrZero(orderInfo.getCountdown());
                // An appointment opened from a notification with a countdown of 0 shows nothing
                // and requests no route.
                if (orderInfo.isAppoint() && fromNotify && mins == 0) {

                } else if (orderInfo.isAppoint() && mins > APPOINT_WINDOW_MS) {
                    appointCountingDown = true;
                    showAppointCountdown(mins);
                } else {
                    // The route goes from the driver's current position to the order's pickup
                    // point; without a driver position nothing is requested.
                    if (orderInfo.getDriverPosition() == null) {
                        break;
                    }
                    LatLng startLL = new LatLng(orderInfo.getDriverPosition().latitude, orderInfo.getDriverPosition().longitude);
                    LatLng endLL = new LatLng(orderInfo.getOriginLL().latitude, orderInfo.getOriginLL().longitude);

                    notifyRoute(startLL, endLL);
                }
                break;
            default:

                break;
        }

    }

    /**
     * Hour units are used from 3,600,000 ms upward. Example: 5,400,000 becomes 1.5 hours;
     * 1,200,000 becomes 20 minutes before MathUtil.roundToString formats it.
     */
    private void showAppointCountdown(int mins) {
        String timeStr;
        String leftOrDong;
        if (mins >= 60 * 60 * 1000) {
            float tmpNum = mins * 1.0f / (60 * 60 * 1000);
            timeStr = MathUtil.roundToString(tmpNum);
            leftOrDong = "小时";
        } else {
            float tmpNum = mins * 1.0f / (60 * 1000);
            timeStr = MathUtil.roundToString(tmpNum);
            leftOrDong = "分钟";
        }

        LogUtils2.log(TAG5, "--- timeStr = " + timeStr);

        SpannableStringBuilder builder = null;
        String tempMsg = "离预约时间" + timeStr + leftOrDong;
        // The fixed prefix holds no digits, so indexOf lands on the number, and only that part
        // gets the clr_main color.
        int beginIdx = tempMsg.indexOf(timeStr);
        int endIdx = beginIdx + timeStr.length();
        builder = new SpannableStringBuilder(tempMsg);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(taxiInfoText.getContext().getResources().getColor(R.color.clr_main));
        builder.setSpan(redSpan, beginIdx, endIdx, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        taxiInfoText.setText(builder);
    }

    /**
     * Has an effect only while pay mode is active.
     */
    public void exitPayState() {
        if (inPayState) {
            showTripState();
        }
    }

    /**
     * Blank or unparsable input is swallowed and returns 0, which the fragment rejects; " 12.5 "
     * returns 12.5.
     */
    public float getInputPrice() {
        String text = priceInput.getEditableText().toString().trim();
        float price = 0;
        try {
            price = Float.valueOf(text);
        } catch (Exception e) {

        }
        return price;
    }

    /**
     * Hides the keyboard through topLeftView, clears inPayState, restores the trip title, shows
     * the main layout and pay button, and hides the pay layout.
     */
    public void showTripState() {
        KeyboardUtils.hideKeyboard(topLeftView);
        inPayState = false;
        topLeftView.setVisibility(View.GONE);
        titleText.setText(R.string.str_order_begin_title);
        setVisible(mainLayout);
        setGone(payLayout);
        setVisible(payText);
    }

    public void stopRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Removing first keeps repeated calls from stacking two cycles; the first run comes after 100
     * ms.
     */
    public void startRefresh() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 100);
    }

    public void clearRouteListener() {
        this.routeListener = null;
    }

    /**
     * The main layout becomes INVISIBLE rather than GONE, so it keeps its space while the pay
     * layout shows.
     */
    public void showPayState() {
        inPayState = true;
        this.topLeftView.setVisibility(View.VISIBLE);
        this.titleText.setText(R.string.str_pay_pay);
        setInvisible(this.mainLayout);
        setVisible(this.payLayout);

        setGone(payText);
    }

    public void setOngoingInfo(SpannableStringBuilder builder) {
        this.ongoingInfoText.setText(builder);
    }

    /**
     * Requires orderInfo to be set with a non-null driver position, because the position is read
     * right after the text is set.
     */
    public void setTaxiInfo(SpannableStringBuilder builder) {
        this.taxiInfoText.setText(builder);

        LatLng driverLoc = new LatLng(
                orderInfo.getDriverPosition().latitude,
                orderInfo.getDriverPosition().longitude);
    }

    /**
     * Always ends in bindOrder. Only a status change picks a target point: the origin for statuses
     * 1 and 3, the destination for all others, including statuses 2 and 4.
     */
    public void applyStatus(OrderInfo orderInfo, int status, boolean fromNotify) {
        this.orderStatus = status;

        if (status != this.lastStatus) {
            this.lastStatus = status;
            LatLng location = null;
            switch (status) {
                case 1:
                case 3:
                    location = orderInfo.getOriginLL();
                    break;
                default:
                    location = orderInfo.getDestLL();
                    break;
            }
            LatLng targetLL = new LatLng(location.latitude, location.longitude);
        }

        bindOrder(orderInfo, fromNotify);
    }

    /**
     * Returns early for a null order or when the layout has no divider view; otherwise reads the
     * driver's location.
     */
    public void onDriverLocation(OrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        DriverInfo driver = orderInfo.getDriver();

        if (this.divider == null) {
            return;
        }

        LatLng driverLoc = new LatLng(driver.getLocation().latitude, driver.getLocation().longitude);
    }

    /**
     * Only a fee of exactly 0 plays a hint. carModels "1", "2" and "3" pick playModel1 to
     * playModel3; any other value, or null, plays nothing.
     */
    public void playCarModelHint(double fee, int time, double endFee) {

        if (fee == 0) {
            if (this.orderInfo.getCarModels() == null) {
                return;
            }

            if (this.orderInfo.getCarModels().equals("1")) {
                CarModelHelper.getInstance().playModel1();
            } else if (this.orderInfo.getCarModels().equals("2")) {
                CarModelHelper.getInstance().playModel2();
            } else if (this.orderInfo.getCarModels().equals("3")) {
                CarModelHelper.getInstance().playModel3();
            }
        }
    }

    /**
     * A null driver hides the driver card and divider. Otherwise the card is shown and filled.
     */
    private void showDriverInfo(DriverInfo driverInfo, boolean fromNotify) {
        this.driverInfo = driverInfo;

        if (driverInfo == null) {
            setGone(driverInfoLayout, divider);
            return;
        }

        setVisible(driverInfoLayout, divider);

        // The avatar loads only for a non-empty URL. In that case a sex of "0" selects the women
        // placeholder.
        if (!TextUtils.isEmpty(driverInfo.getUserPic())) {
            int placeholderId = R.drawable.avatar_man;
            if ("0".equals(driverInfo.getSex())) {
                placeholderId = R.drawable.avatar_women;
            }
            Glide.with(topRightText.getContext())
                    .load(driverInfo.getUserPic())
                    .placeholder(placeholderId)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(headPic);
        }

        // A null plate number shows as empty text rather than "null".
        this.plateNumText.setText(NullUtil.nullToEmpty(driverInfo.getPlateNum()));

        this.driverDetailText.setText(Html.fromHtml(OrderUtils.buildDriverLabel(driverInfo)));

        nameText.setText(driverInfo.getName());
        ratingBar.setRating(driverInfo.getStarLevel());
        companyText.setText(driverInfo.getCompanyName());
        plateNumberText.setText(driverInfo.getPlateNum());

        // A missing success count shows as 0 followed by the order-count unit.
        orderCountText.setText(NullUtil.unboxIntOrZero(driverInfo.getSuccessNum()) + "单");
    }

    public void setRouteListener(RouteListener listener) {
        this.routeListener = listener;
    }

    /**
     * A request goes out only when both points and a listener exist.
     */
    private void notifyRoute(LatLng start, LatLng end) {
        if (start == null || end == null) {
            return;
        }
        if (this.routeListener == null) {
            return;
        }
        this.routeListener.onRouteRequest(start, end);
    }

    public void onShow() {

    }

    public void onHide() {

    }

    private void onVisibilityChanged(boolean visible) {

    }


}
