/*
 * Runs the home screen where a passenger sets a pickup point, a destination and a departure time,
 * then books a ride or asks for a fare estimate. onCreateView builds a HomeView, routes its click
 * and order-panel events here, and starts requests for car types and, if logged in, the unread
 * message count. All network replies come back through requestSuccess and are told apart by
 * request tag. Address and time pickers fill startAddr, endAddr and departTime through listener
 * callbacks, and onAction reads them to build requests. The host activity is cast to HomeAty for
 * relocation, the current start address and the order-sent notice.
 */
package com.cynemex.passenger.module.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.route.PlanNode;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestOptions;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.utils.AppUtils;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.time.TimeSelectListener;
import com.cynemex.passenger.util.ConfigHelper;
import com.cynemex.passenger.view.widget.CallTaxiListener;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.data.bean.CarTypeBean;
import com.cynemex.taxicommon.data.bean.EvaluationBean;
import com.cynemex.taxicommon.data.bean.MessageCountBean;
import com.cynemex.taxicommon.data.bean.OrderBean;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;
import com.cynemex.taxicommon.data.entity.CarTypeInfo;
import com.cynemex.taxicommon.data.entity.EvaluationInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.map.NaviViewFactory;
import com.cynemex.taxicommon.module.addr.AddressAty;
import com.cynemex.taxicommon.module.addr.AddressSelectListener;
import com.cynemex.taxicommon.module.order.OrderDetailAty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主界面
 *
 */
public class HomeFrg extends BaseFrg implements TimeSelectListener, CallTaxiListener, AddressSelectListener {
    /**
     * Wrapper around the inflated layout. It is null before onCreateView and after onDestroyView,
     * so callbacks that can arrive outside that window check it first.
     */
    HomeView homeView;
    //预约出发时间
    long departTime;
    /**
     * Pickup address, set by the host activity or the address picker. Every booking and valuation
     * request reads its address and coordinates.
     */
    AddressInfo startAddr;
    private TextView oneKeyText;
    /**
     * Replaced as a whole by the "REQUEST" reply. The platform-2 booking path picks a car type
     * from it by index, and while it is empty that path sends nothing.
     */
    List<CarTypeInfo> carTypes = new ArrayList<>();
    /**
     * Destination, set only when onAddressSelected reports AddressType.EndAddr.
     */
    AddressInfo endAddr;

    public HomeFrg() {
    }

    /**
     * 创建主界面碎片
     */
    public static HomeFrg newInstance() {
        HomeFrg fragment = new HomeFrg();
        return fragment;
    }

    /**
     * 显示标题栏
     */
    public void showHeader() {
        if (homeView != null) {
            homeView.header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏标题栏
     */
    public void hideHeader() {
        if (homeView != null) {
            homeView.header.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null parent means no layout params from a container are applied to the root view;
        // the fragment keeps the view in rootView.
        rootView = inflater.inflate(R.layout.frg_home, null);
        homeView = new HomeView(rootView);
        // The order panel reports its "callTaxi", "relocation" and "valuation" actions to onAction
        // through this listener.
        homeView.orderView.setCallTaxiListener(this);
        homeView.init();
        //设置按钮事件监听
        homeView.nowView.setOnClickListener(this);
        homeView.laterView.setOnClickListener(this);
        homeView.relocationView.setOnClickListener(this);
        oneKeyText = (TextView)rootView.findViewById(R.id.tvOnekey);
        oneKeyText.setOnClickListener(this);
        // The message count is only fetched for a logged-in user; its reply fills the message
        // badge.
        if (AppUtils.isLoggedIn()) {
            requestMessageCount();
        }
        // Stores platform 1 each time the view is created; onAction reads this value back to
        // choose how a booking request is built.
        ConfigHelper.setPlatform(activity, 1);
        requestCarTypes();
        return rootView;
    }

    /**
     * 下载当前可用车型
     */
    private void requestCarTypes() {
        // The "REQUEST" tag routes the reply to the branch of requestSuccess that stores carTypes;
        // no parameters are sent.
        request("REQUEST", ApiUrls.getCarTypeUrl(), HttpMethod.GET, CarTypeBean.class, new HashMap<String, String>());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        homeView.messageView = null;
        // Dropping the view wrapper lets pending callbacks see null and skip their UI updates.
        homeView = null;
    }

    public boolean isViewReady() {
        // Reports false while no view wrapper exists, otherwise whatever the view wrapper reports.
        return homeView != null ? homeView.isReady() : false;
    }

    /**
     * 设置上车点
     */
    public void setStartAddress(AddressInfo address) {
        if (homeView != null) {
            // The address is stored only while the view exists. A null address clears the shown
            // text to an empty string.
            startAddr = address;
            String s = address == null ? "" : address.getAddress();
            homeView.orderView.setStartAddr(s);
        }
    }

    /**
     * 恢复界面显示状态
     */
    public void resetMap() {
        // Needs the view to exist, since homeView is not checked here.
        homeView.reset();
    }

    @Override
    public void onAddressSelected(AddressType type, AddressInfo address) {

        // Address types other than start and end are ignored.
        if (type == AddressType.StartAddr) {
            startAddr = address;
            homeView.orderView.setStartAddr(address.getAddress());
        } else if (type == AddressType.EndAddr) {
            endAddr = address;
            homeView.orderView.setEndAddr(address.getAddress());
        }
    }

    @Override
    public void onTimeSelected(long time, boolean isNow) {
        // The isNow flag is not used; the chosen time is kept for later requests and shown in the
        // order panel.
        departTime = time;
        homeView.orderView.setDepartTime(time);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any action runs.
        if (isFastClick()) {
            return;
        }

        int id = view.getId();
        // "Now" opens the destination picker at once. After 400 ms it clears departTime and
        // switches to now mode; the delayed task checks homeView because the view may have been
        // destroyed by then.
        if (id == R.id.tvNow) {
            //立即用车
            AddressAty.launch(activity, AddressType.EndAddr);
            //延时切换为立即用车模式
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    departTime = 0;
                    if (homeView != null) {
                        homeView.setNowMode(true);
                    }
                }
            }, 400);
        } else if (id == R.id.layLater) {
            //预约用车
            departTime = 0;
            // Clearing departTime forces a fresh time pick, since onAction refuses a later booking
            // while departTime is 0 or less.
            homeView.setNowMode(false);
        } else if (id == R.id.imgRelocation) {
            //重定位
            if (activity != null) {
                ((HomeAty)activity).relocate();
            }

        } else if(id == R.id.tvOnekey) {
            // The one-key call runs only when checkLoggedIn passes for this fragment's context,
            // cast to an Activity.
            if(AppUtils.checkLoggedIn((Activity)getContext())) {
                callTaxiNow();
            }
        }
    }

    /**
     * Copies the host activity's current start address into this screen, doing nothing when
     * detached.
     */
    private void updateStartAddr() {
        if (activity != null) {
            setStartAddress(((HomeAty)activity).getStartAddress());
        }
    }

    private void refreshView() {
        //重置当前显示状态
        if (homeView != null) {
            // Resets the view wrapper when it exists.
            homeView.reset();
        }
    }

    /**
     * 一键呼叫
     */
    private void callTaxiNow(){
        // Nothing is sent until a pickup point is known.
        if (startAddr == null) {
            return;
        }
        // One-key booking uses the pickup point as both origin and destination, with type "0" for
        // an immediate ride and the current departTime.
        request("CALL_TAXI", ApiUrls.getCallTaxiUrl(), HttpMethod.POST, OrderBean.class, new RequestParams.Builder()
                .put("origin", startAddr.getAddress())
                .put("originLng", startAddr.getLng().doubleValue())
                .put("originLat", startAddr.getLat().doubleValue())
                .put("dest", startAddr.getAddress())
                .put("destLng", startAddr.getLng().doubleValue())
                .put("destLat", startAddr.getLat().doubleValue())
                .put("departTime", departTime)
                .put("type", "0")
                .build(), true);
    }
    /**
     * 处理叫车控件的事件
     *
     */
    @Override
    public void onAction(String key, Object obj) {
        // "callTaxi" data is a Bundle carrying isNow and, for platform 2, price and priceKey.
        if ("callTaxi".equals(key)) {
            if (isFastClick()) {
                LogUtil.e("避免快速点击");
                return;
            }
            Bundle data = (Bundle)obj;
            //标识是现在还是稍后
            boolean isNow = data.getBoolean("isNow");
            // Example: isNow false with departTime 0 shows the toast and sends nothing; isNow true
            // skips this check.
            if (!isNow && departTime<=0) {
                showToast("请选择出发时间");
                return;
            }
            // Platform 1 sends a plain booking, platform 2 a booking with fare and route distance;
            // any other value sends no request.
            int type = ConfigHelper.getPlatform(activity);
            switch (type) {
                case 1:
                    //发出叫车请求
                    request("CALL_TAXI", ApiUrls.getCallTaxiUrl(), HttpMethod.POST, OrderBean.class, new RequestParams.Builder()
                            .put("origin", startAddr.getAddress())
                            .put("originLng", startAddr.getLng().doubleValue())
                            .put("originLat", startAddr.getLat().doubleValue())
                            .put("dest", endAddr.getAddress())
                            .put("destLng", endAddr.getLng().doubleValue())
                            .put("destLat", endAddr.getLat().doubleValue())
                            .put("departTime", departTime)
                            .put("type", isNow ? "0" : "1")
                            .build(), true);
                    break;
                case 2:
                    // The price chosen in the order panel, sent as "fare" on this path.
                    final int price = data.getInt("price");
                    //点选的可用车型
                    if (carTypes.size() > 0) {
                        //索引从0开始，故要减一
                        int carTypeIndex = data.getInt("priceKey") - 1;
                        final int carType = carTypes.get(carTypeIndex).getId();
                        // The booking is sent from inside the route-search callback, so it goes
                        // out only once a driving distance between the two points is returned.
                        NaviViewFactory.searchRoute(PlanNode.withLocation(startAddr.getLatLng()),
                                PlanNode.withLocation(endAddr.getLatLng()), new NaviViewFactory.RouteCallback() {
                            @Override
                            public void onResult(int distance) {
                                //发出叫车请求
                                request("CALL_TAXI", ApiUrls.getCallTaxiWithFareUrl(), HttpMethod.POST, OrderBean.class, new RequestParams.Builder()
                                        .put("origin", startAddr.getAddress())
                                        .put("originLng", startAddr.getLng().doubleValue())
                                        .put("originLat", startAddr.getLat().doubleValue())
                                        .put("dest", endAddr.getAddress())
                                        .put("destLng", endAddr.getLng().doubleValue())
                                        .put("destLat", endAddr.getLat().doubleValue())
                                        .put("departTime", departTime)
                                        .put("distance", distance)
                                        .put("type", isNow ? "0" : "1")
                                        .put("fare", price)
                                        .put("carType", carType)
                                        .build(), true);
                            }
                        });
                    }
                    break;
            }
        }
        else if("relocation".equals(key)){
            if (activity != null) {
                ((HomeAty)activity).relocate();
            }
        }
        else if("valuation".equals(key)){
            // A fare estimate for the current route and time; its "INFO" reply fills the
            // evaluation view in the order panel.
            request("INFO", ApiUrls.getValuationUrl(), HttpMethod.POST, EvaluationBean.class, new RequestParams.Builder()
            .put("origin", startAddr.getAddress())
            .put("originLng", startAddr.getLng().doubleValue())
            .put("originLat", startAddr.getLat().doubleValue())
            .put("dest",endAddr.getAddress())
            .put("destLng", endAddr.getLng().doubleValue())
            .put("destLat", endAddr.getLat().doubleValue())
            .put("departTime",departTime)
            .build(), true);
        }
    }

    @Override
    public void requestSuccess(BaseResponse resp, RequestOptions options) {
        super.requestSuccess(resp, options);

        // After a booking succeeds, the host's selected index is saved (0 if the host is not a
        // HomeHost), the full order detail opens, the header is hidden and HomeAty is told the
        // order was sent.
        if ("CALL_TAXI".equals(resp.getRequestTag())) {
            //保存选中项
            int type = 0;
            if (activity != null && activity instanceof HomeHost) {
                type = ((HomeHost)activity).getSelectedIndex();
            }
            ConfigHelper.saveSelectedIndex(getContext(), type);

            OrderInfo info = ((OrderBean) resp).getData();
            OrderDetailAty.startOrderFull(getContext(), info, true, true);

            // An appointment booking clears the stored departure time so the next booking starts
            // without one, and the view shows the reset value.
            if (info.isAppoint()) {
                //重置预约时间标识
                departTime = 0;
                //设置界面显示项
                if (homeView != null) {
                    homeView.updateDepartTime(departTime);
                }
            }
            //隐藏标题栏
            hideHeader();
            //完成下单
            if (activity != null) {
                ((HomeAty)activity).onOrderSent();
            }
        } else if ("message_count".equals(resp.getRequestTag())) {
            MessageCountBean bean = (MessageCountBean)resp;
            // Shown only while the view exists.
            if (homeView != null) {
                homeView.messageView.setMessageCount(bean.getData());
            }
        } else if ("REQUEST".equals(resp.getRequestTag())) {
            CarTypeBean bean = (CarTypeBean)resp;
            // The car type list is swapped for the server's list, which the platform-2 booking
            // indexes by priceKey.
            carTypes = bean.getData();
        } else if ("INFO".equals(resp.getRequestTag())) {
            EvaluationBean bean = (EvaluationBean) resp;
            EvaluationInfo info = bean.getData();
            // This updates the view without checking homeView, unlike the message count branch.
            homeView.orderView.setEvaluationView(info);
        }
    }

    @Override
    public void requestFail(BaseResponse resp, RequestOptions options) {
        // Only delegates to BaseFrg; no screen-specific failure handling here.
        super.requestFail(resp, options);
    }

    private void requestMessageCount() {
        // Sent through requestQuietly with the "message_count" tag and an isDriver flag, so the
        // reply reaches the message badge branch of requestSuccess.
        requestQuietly("message_count", ApiUrls.getMessageCountUrl(),
                HttpMethod.POST, MessageCountBean.class,
                new RequestParams.Builder()
                        .put("isDriver", AppUserUtils.isDriver())
                        .build());
    }


}
