/*
 * Drives the passenger home screen: it hooks many of a HomeMainPanel's views to its own onClick
 * and hosts a two-page pager with a call-now page and a book-later page. It keeps the chosen start
 * address, end address and departure time in fields. Address and time pickers report back through
 * onAddressSelected and onTimeSelected, which update those fields and copy the address text into
 * the pages. Order creation, fare estimates, car types and message counts are requested with a
 * string tag, and onSuccess handles each reply by that tag. onCreateView must run before anything
 * that touches the panel or the pages; onDestroyView nulls the panel, so late callbacks check it
 * first.
 */
package com.cynemex.passenger.module.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.AMapLocationUtils;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passenger.AndroidApplication;
import com.cynemex.passenger.dialog.ShareDialog;
import com.cynemex.passenger.dialog.ShareRouteDialog;
import com.cynemex.passenger.helper.HttpHelper;
import com.cynemex.passenger.helper.PrefsHelper;
import com.cynemex.passenger.module.contacts.ContactActivity;
import com.cynemex.passenger.module.order.AddressActivity;
import com.cynemex.passenger.module.order.PhoneActivity;
import com.cynemex.passenger.module.order.PoliceActivity;
import com.cynemex.passenger.module.order.VoiceActivity;
import com.cynemex.passenger.module.time.OnTimeSelectedListener;
import com.cynemex.passenger.module.time.SelectStartTimeAty;
import com.cynemex.passenger.view.widget.OnActionListener;
import com.cynemex.passengercommon.data.bean.CarTypeBean;
import com.cynemex.passengercommon.data.bean.EvaluationBean;
import com.cynemex.passengercommon.data.bean.MessageCountBean;
import com.cynemex.passengercommon.data.bean.OrderBean;
import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.data.entity.AddressType;
import com.cynemex.passengercommon.data.entity.CarTypeInfo;
import com.cynemex.passengercommon.data.entity.ContactMode;
import com.cynemex.passengercommon.data.entity.EvaluationInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.addr.AddressAty;
import com.cynemex.passengercommon.module.addr.OnAddressSelectedListener;
import com.cynemex.passengercommon.module.order.OrderDetailAty;

import analytics.page.tracking.PageTracker;
import app.state.RoleState;
import app.config.ApiUrls;
import app.driver.location.DialogUtils;
import d.h.a.f.map.MapRouteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import szaz.taxi.passenger.R;

public class HomeFragment extends BaseFragment implements OnAddressSelectedListener,
        OnTimeSelectedListener, OnActionListener {
    /**
     * Shown in place of the address when setStartAddress receives null, so the views are cleared
     * rather than left with an old address.
     */
    private static final String EMPTY = "";
    /**
     * Event name passed to PageTracker.onEvent on the three submit paths: the far-away confirm
     * dialog, the call_taxi button and the btn_call_car button.
     */
    public static final String ORDER_PLACE_TAG = "order_place_Android";
    /**
     * Created in onCreateView and set to null in onDestroyView. Methods that can run after the
     * view is gone check it for null; the click and address handlers assume it is set.
     */
    HomeMainPanel viewHolder;

    /**
     * Zero means no time has been chosen. onTimeSelected sets it, and the now_btn and layLater
     * clicks reset it to 0. onAction refuses a booked order while it is zero or less. It is sent
     * as departTime in every order and valuation request.
     */
    long departTime;
    /**
     * Null until a start address is picked; the order paths in onAction and submitCallTaxi return
     * without a request while it is null.
     */
    AddressInfo startAddress;
    AddressInfo endAddress;
    /**
     * Replaced by the server list when the "REQUEST" reply arrives. The special-car path indexes
     * it with priceKey - 1, so it must be loaded before that path can send anything.
     */
    List<CarTypeInfo> carTypes = new ArrayList<>();
    /**
     * Chooses which pager page receives the end address and is passed to submitScheduledOrder. In
     * this class it is only ever assigned false, in the now_btn handler.
     */
    public boolean isBooking;

    /**
     * Reports whether the panel's start-order view is visible, and false once the view has been
     * destroyed.
     */
    public boolean isBottomSheetExpanded() {
        if (viewHolder != null) {
            return viewHolder.isStartOrderVisible();
        }
        return false;
    }

    /**
     * Greys both tab buttons and clears their backgrounds with colour 0, so the caller can then
     * highlight the selected tab, as the now_btn handler does.
     */
    public void resetTabColors() {
        viewHolder.nowButton.setTextColor(getResources().getColor(com.cynemex.base.R.color.clr_grey_999));
        viewHolder.nowButton.setBackgroundColor(0);

        viewHolder.bookButton.setTextColor(getResources().getColor(com.cynemex.base.R.color.clr_grey_999));
        viewHolder.bookButton.setBackgroundColor(0);
    }

    //更新订单地址
    public void updateFragmentsEndAddress(String end) {
        // Sends the end address text to the page that matches the current mode. Both pages are
        // created in onCreateView, so this must not be called before the view exists.
        if (!isBooking) {
            callNowFragment.setEndPlaceText(end);
        } else {
            bookLaterFragment.setEndPlaceText(end);
        }
    }

    /**
     * The tvOnekey text view; its click places a one-key order through submitCallTaxi.
     */
    private TextView oneKeyView;

    public void showLocateView() {
        if (viewHolder != null) {
            // VISIBLE and INVISIBLE keep the layout's space either way. The CALL_TAXI success path
            // hides it after an order is created.
            viewHolder.mainLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideLocateView() {
        if (viewHolder != null) {
            viewHolder.mainLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void loadCarTypes() {
        // GET request with no parameters under the "REQUEST" tag; onSuccess stores the returned
        // list in carTypes.
        sendRequest("REQUEST", ApiUrls.carTypeUrl(), HttpMethod.GET,
                CarTypeBean.class, new HashMap<String, String>());
    }

    /**
     * One-key immediate order, type "0". It does nothing until a start address exists and uses
     * whatever departTime currently holds.
     */
    private void submitCallTaxi() {
        if (startAddress == null) {
            return;
        }
        // Converts the stored latitude and longitude into the LatLng whose fields are sent; the
        // arguments go in latitude-then-longitude order.
        LatLng latLng = AMapLocationUtils.getInstance().transform(startAddress.getLat(), startAddress.getLng());

        // Tagged CALL_TAXI, so a success opens the order detail screen through onSuccess.
        sendRequestWithLoading("CALL_TAXI", ApiUrls.createOrderUrl(), HttpMethod.POST,
                OrderBean.class, new ParamMap.ParamMapBuilder()
                        .withString("origin", startAddress.getAddress())
                        .withDouble("originLng", latLng.longitude)
                        .withDouble("originLat", latLng.latitude)
                        .withString("dest", startAddress.getAddress())
                        .withDouble("destLng", latLng.longitude)
                        .withDouble("destLat", latLng.latitude)
                        .withLong("departTime", departTime)
                        .withString("type", "0").build(), true);
    }

    private void loadMessageCount() {
        // Sent silently, with the role code from RoleState as the isDriver parameter. onCreateView
        // calls this only when the user is logged in.
        sendRequestSilently("message_count", ApiUrls.messageSumUrl(),
                HttpMethod.POST, MessageCountBean.class, new ParamMap.ParamMapBuilder()
                        .withString("isDriver", RoleState.getRoleCode()).build());
    }

    private void refreshStartAddress() {
        // Pulls the current address from the host, which must be a HomeAty for the cast to
        // succeed, and routes it through setStartAddress.
        if (activity != null) {
            setStartAddress(((HomeAty) activity).getCurrentAddress());
        }
    }

    /**
     * Shown when the rider is more than 300 metres from the start point. tvBtn0 records the
     * tracking event and submits the order anyway; tvBtn1 returns the panel to its home state
     * through confirmOrder.
     */
    private void showCallConfirmDialog() {
        DialogUtils.showWarnDialog(getContext(), (typen, test) -> {
            // The listener's second argument is cast to TextView only to read which button id was
            // tapped.
            switch (((TextView) test).getId()) {
                case R.id.tvBtn0:
                    PageTracker.onEvent(activity, ORDER_PLACE_TAG);
                    viewHolder.submitScheduledOrder(getActivity(), isBooking);
                    break;
                case R.id.tvBtn1:
                    confirmOrder();
                    break;
                default:
                    break;
            }
        });
    }

    private void callCustomerService() {
        // Confirmation first; only on confirm is the current dialog dismissed and the fixed
        // service number dialled.
        DialogUtils.showCancelConfirmDialog(getContext(), (typen, test) -> {
            AlertDialogHelper.dismissCurrentDialog();
            CallUtils.callPhone(getContext(), "95128");
        });
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created fresh each time the view is built, together with the page list below.
        rootView = inflater.inflate(R.layout.frg_home, null);
        //fragments data source
        fragments = new ArrayList<>();

        // Both registrations hand panel events back to this fragment, where onAction handles the
        // "callTaxi", "relocation" and "valuation" actions.
        viewHolder = new HomeMainPanel(rootView);
        viewHolder.startOrderView.setCallTaxiListener(this);
        viewHolder.setCallback(this);

        viewHolder.resetHeader();
        ViewUtils.applyStatusBarPadding(viewHolder.headerView, false);

        // Each of these clicks goes to onClick, which dispatches on the view id.
        rootView.findViewById(R.id.call_btn).setOnClickListener(this);
        viewHolder.nowText.setOnClickListener(this);
        viewHolder.laterLayout.setOnClickListener(this);
        viewHolder.relocationImage.setOnClickListener(this);
        viewHolder.moreButton.setOnClickListener(this);
        viewHolder.oneKeyLayout.setOnClickListener(this);
        viewHolder.oneKeyLinText.setOnClickListener(this);

        viewHolder.carToText.setOnClickListener(this);
        viewHolder.carGoText.setOnClickListener(this);
        viewHolder.oneKeySubText.setOnClickListener(this);

        viewHolder.nowButton.setOnClickListener(this);
        viewHolder.bookButton.setOnClickListener(this);
        viewHolder.startPlaceText.setOnClickListener(this);
        viewHolder.endPlaceText.setOnClickListener(this);

        viewHolder.bookTimeText.setOnClickListener(this);
        viewHolder.callTaxiText.setOnClickListener(this);
        viewHolder.callCarButton.setOnClickListener(this);
        viewHolder.addImage.setOnClickListener(this);

        oneKeyView = (TextView) rootView.findViewById(R.id.tvOnekey);
        oneKeyView.setOnClickListener(this);

        // Index 0 is the call-now page and index 1 the book-later page; setCurrentItem(0) below
        // starts on call-now, matching isBooking being false.
        callNowFragment = new NowFragment();
        bookLaterFragment = new BookFragment();

        fragments.add(callNowFragment);
        fragments.add(bookLaterFragment);

        // The adapter is built on the host activity's fragment manager, so the pages belong to the
        // activity rather than to this fragment's child manager.
        pagerAdapter = new HomePagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        viewHolder.homeViewPager.setAdapter(pagerAdapter);
        viewHolder.homeViewPager.setCurrentItem(0);
        viewHolder.bookRippleView.setStartWidth(70);

        // The message count needs a session, so it is only requested when logged in.
        if (LoginUtil.isLogin()) {
            loadMessageCount();
        }
        // Order type 1 selects the ordinary taxi path in onAction and type 2 the special-car path;
        // each view creation resets it to 1.
        PrefsHelper.setType(activity, 1);
        // Car types are loaded whether or not the user is logged in.
        loadCarTypes();
        return rootView;
    }

    /*******************************************
     * time
     ************************************************/
    @Override
    public void onTimeSelected(long time, boolean isToday) {
        // Stores the time and shows it in the start-order view, the panel and the book-later page;
        // isToday is not used.
        departTime = time;
        viewHolder.startOrderView.setDepartTime(time);
        viewHolder.showDepartTime(time);
        bookLaterFragment.showBookTime(time);
    }

    @Override
    public void onDestroyView() {
        // After the base cleanup, the header and then the panel are dropped, so the delayed
        // confirmOrder runnable and later replies see a null viewHolder.
        super.onDestroyView();
        viewHolder.headerView = null;
        viewHolder = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the emergency-contact flag follows changes made on other
        // screens; onSuccess records whether the returned list is empty.
        if (LoginUtil.isLogin()) {
            //记录紧急联系人
            HttpHelper.getInstance().fetchEmergencyContacts(getContext(), this);
        }
    }

    @Override
    public void onAction(String action, Object data) {
        // The bundle carries isNow for every order, and price and priceKey for the special-car
        // path.
        if ("callTaxi".equals(action)) {
            Bundle bundle = (Bundle) data;
            boolean isNow = bundle.getBoolean("isNow");
            // A booked order needs a departure time; the toast asks the user to choose one.
            if (!isNow) {
                if (departTime <= 0) {
                    showToast("请选择出发时间");
                    return;
                }
            }

            // Missing start or end addresses end the action quietly, with no message.
            if (startAddress == null) {
                return;
            }
            if (endAddress == null) {
                return;
            }

            // Ordinary order: both ends are converted, and type is "0" for now and "1" for booked,
            // e.g. isNow false gives type "1".
            if (PrefsHelper.getType(activity) == 1) {
                LatLng latLng = AMapLocationUtils.getInstance().transform(startAddress.getLat(), startAddress.getLng());
                LatLng endLatLng = AMapLocationUtils.getInstance().transform(endAddress.getLat(), endAddress.getLng());
                sendRequestWithLoading("CALL_TAXI", ApiUrls.createOrderUrl(), HttpMethod.POST,
                        OrderBean.class, new ParamMap.ParamMapBuilder()
                                .withString("origin", startAddress.getAddress())
                                .withDouble("originLng", latLng.longitude)
                                .withDouble("originLat", latLng.latitude)
                                .withString("dest", endAddress.getAddress())
                                .withDouble("destLng", endLatLng.longitude)
                                .withDouble("destLat", endLatLng.latitude)
                                .withLong("departTime", departTime)
                                .withString("type", isNow ? "0" : "1").build(), true);
            } else if (PrefsHelper.getType(activity) == 2) {
                // Special-car path. With an empty car-type list (not yet loaded, or an empty
                // reply) it returns without a request.
                int fare = bundle.getInt("price");
                if (carTypes.size() <= 0) return;
                // priceKey is 1-based: priceKey 2 selects carTypes.get(1). It must lie between 1
                // and the list size, or get throws.
                int priceKey = bundle.getInt("priceKey");
                int carType = carTypes.get(priceKey - 1).getId();
                // The route distance is computed asynchronously and the order is sent only inside
                // the callback. The address fields are read when the callback runs, so a change
                // made in between reaches the request.
                MapRouteUtil.calculateDistance(getActivity(), startAddress, endAddress,
                        new MapRouteUtil.DistanceCallback() {
                            @Override
                            public void onDistance(int distance) {
                                LatLng latLng = AMapLocationUtils.getInstance().transform(startAddress.getLat(), startAddress.getLng());
                                LatLng endLatLng = AMapLocationUtils.getInstance().transform(endAddress.getLat(), endAddress.getLng());
                                sendRequestWithLoading("CALL_TAXI", ApiUrls.createSpecialUrl(), HttpMethod.POST,
                                        OrderBean.class, new ParamMap.ParamMapBuilder()
                                                .withString("origin", startAddress.getAddress())
                                                .withDouble("originLng", latLng.longitude)
                                                .withDouble("originLat", latLng.latitude)
                                                .withString("dest", endAddress.getAddress())
                                                .withDouble("destLng", endLatLng.longitude)
                                                .withDouble("destLat", endLatLng.latitude)
                                                .withLong("departTime", departTime)
                                                .withLong("distance", distance)
                                                .withString("type", isNow ? "0" : "1")
                                                .withLong("fare", fare)
                                                .withLong("carType", carType).build(), true);
                            }
                        });
            }
        } else if ("relocation".equals(action)) {
            // Relocation is delegated to the host HomeAty.
            if (activity != null) {
                ((HomeAty) activity).locate();
            }
        } else if ("valuation".equals(action)) {
            // Fare estimate under the "INFO" tag with the same endpoint and time fields as an
            // order but no type; onSuccess passes the result to setEvaluationView.
            LatLng latLng = AMapLocationUtils.getInstance().transform(startAddress.getLat(), startAddress.getLng());
            LatLng endLatLng = AMapLocationUtils.getInstance().transform(endAddress.getLat(), endAddress.getLng());
            sendRequestWithLoading("INFO", ApiUrls.valuationUrl(), HttpMethod.POST, EvaluationBean.class, new
                    ParamMap.ParamMapBuilder()
                    .withString("origin", startAddress.getAddress())
                    .withDouble("originLng", latLng.longitude)
                    .withDouble("originLat", latLng.latitude)
                    .withString("dest", endAddress.getAddress())
                    .withDouble("destLng", endLatLng.longitude)
                    .withDouble("destLat", endLatLng.latitude)
                    .withLong("departTime", departTime)
                    .build(), true);
        }
    }

    /**
     * Returns the panel to its home layout; used by the confirm dialog and by the delayed step
     * after call_taxi.
     */
    public void confirmOrder() {
        viewHolder.showHome();
    }

    /**
     * Straight-line metres between the host's last known location and the start address, or -1
     * when the host has no location yet. Example: a rider 450 m away returns 450, and call_taxi
     * then shows the confirm dialog.
     */
    public float getDistanceToStart() {
        LatLng location = ((HomeAty) getActivity()).location;
        if (location != null) {
            return AMapUtils.calculateLineDistance(location, startAddress.getLatLng());
        }
        return -1.0F;
    }

    @Override
    public void onFailure(BaseResponse response, RequestConfig requestConfig) {
        super.onFailure(response, requestConfig);
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig requestConfig) {
        super.onSuccess(response, requestConfig);
        // On a created order, the driver count is taken from the host when it implements
        // CarNumProvider, otherwise 0, and stored before the order detail screen opens.
        if ("CALL_TAXI".equals(response.getRequestTag())) {
            int count;
            if (activity != null && activity instanceof CarNumProvider) {
                count = ((CarNumProvider) activity).getCarNum();
            } else {
                count = 0;
            }
            PrefsHelper.setDriverCount(getContext(), count);

            OrderInfo orderInfo = ((OrderBean) response).getData();
            OrderDetailAty.launchFull(getContext(), orderInfo, true, true);
            // Appointment orders show the departure time again in the panel, if the view still
            // exists.
            if (orderInfo.isAppoint() && viewHolder != null) {
                viewHolder.showDepartTime(departTime);
            }
            // Hides the locate view and pauses the host's waving animation after the order is
            // placed.
            hideLocateView();
            if (activity != null) {
                ((HomeAty) activity).pauseWaving();
            }
        } else if ("message_count".equals(response.getRequestTag())) {
            MessageCountBean messageCountBean = (MessageCountBean) response;
        } else if ("REQUEST".equals(response.getRequestTag())) {
            // Replaces the whole list, so later priceKey lookups index the new reply.
            carTypes = ((CarTypeBean) response).getData();
        } else if ("INFO".equals(response.getRequestTag())) {
            EvaluationInfo data = ((EvaluationBean) response).getData();
            viewHolder.startOrderView.setEvaluationView(data);
        } else if ("emergencycontact".equals(response.getRequestTag())) {
            //记录紧急联系人
            ContactMode contactMode = ((ContactMode) response);
            // The flag is true only when the list is non-null and non-empty; the add_image sheet
            // reads it to colour its contact row.
            if (contactMode.getData() != null && contactMode.getData().size() > 0) {
                AppPrefs.getInstance().setHasEmergencyContact(true);
            } else {
                AppPrefs.getInstance().setHasEmergencyContact(false);
            }
        }
    }

    @Override
    public void onAddressSelected(AddressType addrSpes, final AddressInfo info) {
        // StartAddr updates the start field, the start-order view, carToText and both pages.
        if (addrSpes == AddressType.StartAddr) {
            startAddress = info;
            viewHolder.startOrderView.setStartAddr(info.getAddress());
            viewHolder.carToText.setText(info.getAddress());
            viewHolder.carToText.setSelected(true);
            updateFragmentsStartAddress(info.getAddress());
        }else if (addrSpes == AddressType.EndAddr) {
            // EndAddr also switches the panel into its call-taxi layout: the pager, bottom views
            // and relocation button are hidden, the header gets a back icon and atHome becomes
            // false.
            endAddress = info;
            viewHolder.carGoText.setText(info.getAddress());
            viewHolder.startOrderView.setEndAddr(info.getAddress());
            viewHolder.endPlaceText.setText(info.getAddress());
            viewHolder.carGoText.setSelected(true);
            viewHolder.callCarButton.setSelected(true);
            viewHolder.callCarButton.setTextColor(getResources().getColor(com.cynemex.base.R.color.clr_FFD940));
            viewHolder.bottomLayout.setVisibility(View.GONE);
            viewHolder.callTaxiLayout.setVisibility(View.VISIBLE);
            viewHolder.homeViewPager.setVisibility(View.GONE);
            viewHolder.relocationImage.setVisibility(View.GONE);
            viewHolder.bottomHeaderLayout.setVisibility(View.GONE);
            viewHolder.headerView.setLeftImage(R.drawable.sel_nav_back);
            viewHolder.atHome = false;
            // Only the page that matches isBooking receives the end address.
            updateFragmentsEndAddress(info.getAddress());
        } else if (addrSpes == AddressType.StartSelect) {
            // StartSelect updates the field and nowText only; the pages and the start-order view
            // keep their old text.
            startAddress = info;
            viewHolder.nowText.setText(info.getAddress());
            viewHolder.nowText.setSelected(true);
        }
    }

    /**
     * Returns the panel's atHome flag, which onAddressSelected sets to false once an end address
     * is chosen.
     */
    public boolean isEndAddressSelecting() {
        return viewHolder.atHome;
    }

    public void clearBookingState() {
        // Delegates to the panel's pickup mode; no fields in this class are reset.
        viewHolder.showPickupMode();
    }

    public String getSelectedLocation(){
        // Read by the police row of the add_image sheet; it stays null until setSelectedLocation
        // is called.
        return selectedLocation;
    }
    public void setSelectedLocation(String location){
        selectedLocation = location;
    }

    public void setStartAddress(AddressInfo startAddressInfo) {
        // Ignored once the view is gone, and in that case the field is not updated either.
        if (viewHolder == null) return;
        startAddress = startAddressInfo;

        // A null address clears the text in the start-order view, the panel and both pages, and
        // leaves startAddress null, so order actions stop until a new start is set.
        String addrText = startAddressInfo == null ? EMPTY : startAddressInfo.getAddress();
        viewHolder.startOrderView.setStartAddr(addrText);
        viewHolder.setStartAddress(addrText);
        //更新fragment的startAddress
        updateFragmentsStartAddress(addrText);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the loading indicator is showing.
        if(isLoadingShowing()){
            return;
        }
        switch (v.getId()) {
            case R.id.btn_more:
                viewHolder.toggleConfirmMode();
                break;
            case R.id.tvNow:
                AddressAty.start(activity,AddressType.StartSelect,1);
                break;
            // Clears any chosen time so a new one must be picked, and puts the panel in its
            // pending state.
            case R.id.layLater:
                departTime = 0L;
                viewHolder.showOrderPending(false);
                break;
            case R.id.imgRelocation:
                if (activity != null) {
                    ((HomeAty) activity).locate();
                }
                break;
            case R.id.tvOnekey:
                // The one-key order is only placed when LoginUtil.checkLogin returns true for the
                // host activity.
                if (LoginUtil.checkLogin((Activity) getContext())) {
                    submitCallTaxi();
                }
                break;
            case R.id.tvOnekeyLin:
                SelectStartTimeAty.start(activity, 0, true);
                break;
            case R.id.tvSuKey:
                // The panel returns false when start or destination is missing, and the toast asks
                // the user to choose both.
                if(viewHolder.submitCallTaxi(getActivity())){

                }else{
                    ToastUtil.getInstance().showShort("请选择出发地和目的地");
                }
                break;
            case R.id.tvCarTo:
                AddressAty.start(activity,AddressType.StartAddr,1);
                break;
            case R.id.tvCarGo:
                AddressAty.start(activity,AddressType.EndAddr,1);
                break;
            case R.id.now_btn:{
                // Switches to immediate mode: the time is cleared, the booking time field is
                // blanked and made unclickable, the time label is hidden, the now tab is
                // highlighted and the pager moves to page 0.
                isBooking = false;
                departTime = 0;
                resetTabColors();
                viewHolder.bookTimeText.setText("");
                viewHolder.bookTimeText.setClickable(false);
                viewHolder.bookTimeText.setSelected(false);
                viewHolder.callTaxiTimeText.setSelected(false);
                viewHolder.callTaxiTimeText.setVisibility(View.GONE);
                viewHolder.nowButton.setTextColor(getResources().getColor(R.color.color_FFD940));
                viewHolder.nowButton.setBackgroundResource(R.drawable.home_icon_tab_bg);
                viewHolder.homeViewPager.setCurrentItem(0);
            }
            break;
            case R.id.book_btn:
                break;
            case R.id.end_place: {
                // In booking mode the destination cannot be chosen until the book-later page shows
                // a time; an empty text gives the choose-time-first toast and stops here.
                if (isBooking && "".equals(bookLaterFragment.getBookTimeText())) {
                    ToastUtil.getInstance().showShort("请先选择时间");
                    return;
                }
                AddressAty.start(activity,AddressType.EndAddr,1);
            }
            break;
            case R.id.book_time: {
                SelectStartTimeAty.start(activity, 0, true);
            }
            break;
            case R.id.start_place: {
                AddressAty.start(activity,AddressType.StartAddr,1);
            }
            break;
            case R.id.call_taxi:
                // Example: 450 m shows the confirm dialog; 120 m submits at once and, 1200 ms
                // later, returns the panel to its home state.
                float distance = getDistanceToStart();
                // -1 is the value getDistanceToStart returns when there is no location, so nothing
                // is submitted.
                if (distance == -1) {
                    showToast(EMPTY);
                    return;
                }
                if (distance > 300) {
                    showCallConfirmDialog();
                } else {
                    PageTracker.onEvent(activity, ORDER_PLACE_TAG);
                    viewHolder.submitScheduledOrder(getActivity(), isBooking);
                    // The handler is created on the click thread, so the delayed step runs there;
                    // the viewHolder check keeps it from touching a destroyed view.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolder != null) {
                                confirmOrder();
                            }
                        }
                    }, 1200);
                }
                break;
            case R.id.call_btn:
                callCustomerService();
                break;
            case R.id.btn_call_car:
                // Submits directly, with no distance check against the start point.
                PageTracker.onEvent(activity, ORDER_PLACE_TAG);
                viewHolder.submitScheduledOrder(getActivity(),isBooking);
                break;
            case R.id.add_image:
                // Safety sheet. Its contact label is coloured by the stored emergency-contact
                // flag, and its phone row is shown only when the application's privacy-number
                // switch is on.
                final ShareRouteDialog shareRouteDialog = new ShareRouteDialog(getActivity(), R.layout.security_pop_layout, false);
                shareRouteDialog.showAtBottom(getActivity());
                //根据是否已设置紧急联系人显示状态
                if (AppPrefs.getInstance().hasEmergencyContact()) {
                    shareRouteDialog.getContactTv().setText("");
                    shareRouteDialog.getContactTv().setTextColor(getResources().getColor(com.cynemex.base.R.color.clr_39C166));
                } else {
                    shareRouteDialog.getContactTv().setText("");
                    shareRouteDialog.getContactTv().setTextColor(getResources().getColor(com.cynemex.base.R.color.clr_FF999999));
                }
                if (((AndroidApplication) getActivity().getApplication()).getSwitchPrivacyNumber()) {
                    shareRouteDialog.getPhoneLayout().setVisibility(View.VISIBLE);
                } else {
                    shareRouteDialog.getPhoneLayout().setVisibility(View.GONE);
                }
                shareRouteDialog.getContactLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the contact screen when logged in, otherwise the login check; the
                        // sheet is dismissed in both cases.
                        if (LoginUtil.isLogin()) {
                            ContactActivity.startActivity(getActivity());
                        } else {
                            LoginUtil.checkLogin(getActivity());
                        }
                        shareRouteDialog.dismiss();
                    }
                });
                shareRouteDialog.getVoiceLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VoiceActivity.start(getActivity());
                        shareRouteDialog.dismiss();
                    }
                });
                shareRouteDialog.getPhoneLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneActivity.start(getActivity());
                        shareRouteDialog.dismiss();
                    }
                });
                shareRouteDialog.getLocationLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddressActivity.start(getActivity());
                        shareRouteDialog.dismiss();
                    }
                });
                shareRouteDialog.getPoliceNumberIv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginUtil.isLogin()) {
                            // Passes selectedLocation, which may still be null, to the police
                            // screen.
                            PoliceActivity.start(getActivity(),getSelectedLocation());
                        } else {
                            LoginUtil.checkLogin(getActivity());
                        }
                        shareRouteDialog.dismiss();
                    }
                });
                shareRouteDialog.getShareRouteIv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a second sheet over the safety sheet, which stays open; the second
                        // sheet's fadeOutStep view closes only itself.
                        final ShareDialog shareDialog = new ShareDialog(getActivity(), R.layout.share_pop_layout);
                        shareDialog.showAtBottom(getActivity());
                        shareDialog.fadeOutStep().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog.dismiss();
                            }
                        });
                    }
                });
                break;
            default:
        }
    }

    /**
     * 更新两个fragment的startAddress
     */
    public void updateFragmentsStartAddress(String start) {
        // Unlike the end address, the start address goes to both pages whatever the mode.
        callNowFragment.setStartPlaceText(start);
        bookLaterFragment.setStartPlaceText(start);
    }

    public void setToolbarTitle(String res){
        viewHolder.headerView.setTitle(res);
    }

    /**
     * The adapter, the page list and both pages are created in onCreateView; any method that uses
     * them before then gets null.
     */
    private HomePagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private NowFragment callNowFragment;
    private BookFragment bookLaterFragment;
    /**
     * Public and also reachable through the setter; it is read only by the police row of the
     * safety sheet.
     */
    public String selectedLocation;
}
