/*
 * Drives the home screen's header and bottom panel through several display modes: home, pickup,
 * confirm and order-pending. Three flags record the current mode (atHome, inConfirmMode,
 * onPickupPage). onLeftClick reads them to decide what a back tap undoes, so each show method must
 * keep its flag in step with the views it toggles. Text views also hold state: the selected flag
 * on the start address and depart-time texts is what submitCallTaxi reads to decide whether an
 * order may be sent and whether it is immediate. Orders leave through the OnActionListener given
 * to setCallback, as a "callTaxi" action with a Bundle.
 */
package com.cynemex.passenger.module.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.driver.location.TimeUtils;

import com.cynemex.base.ItemHolder;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.widget.NoScrollViewPager;
import com.cynemex.base.widget.RippleView;
import com.cynemex.passenger.view.widget.OnActionListener;
import com.cynemex.passenger.view.widget.StartOrderView;
import com.cynemex.passengercommon.view.HeaderView;

import org.greenrobot.eventbus.EventBus;

import szaz.taxi.passenger.R;

public class HomeMainPanel extends ItemHolder implements HeaderView.HeaderListener {
    /**
     * Starts false, so until resetHeader or showPickupMode runs, the first back tap only switches
     * to pickup mode; showOrderPending clears it again.
     */
    private boolean onPickupPage;
    /**
     * Receiver of callTaxi actions; while it is null, neither submit method sends anything.
     */
    private OnActionListener callback;
    View tabOneView;
    View tabTwoView;

    TextView tabOneText;

    TextView tabTwoText;

    /**
     * True while the confirm layout (oneKeyLayout) is shown in place of nowLayout;
     * toggleConfirmMode sets it and showNormalOrder clears it.
     */
    private boolean inConfirmMode = false;
    /**
     * When true, a back tap in normal mode opens the drawer; otherwise it calls showHome, which
     * sets it back to true.
     */
    boolean atHome = true;
    HeaderView headerView;
    ImageView relocationImage;
    View bottomContainer;
    TextView nowText;
    ImageView addImage;
    View laterLayout;
    StartOrderView startOrderView;
    View mainLayout;

    ImageView moreButton;

    LinearLayout oneKeyLayout;

    TextView oneKeyLinText;

    TextView oneKeySubText;

    TextView oneKeyText;

    TextView carToText;

    TextView carGoText;

    LinearLayout nowLayout;

    TextView nowButton;

    TextView bookButton;

    TextView bookTimeText;

    TextView startPlaceText;

    TextView endPlaceText;

    View callTaxiLayout;

    View bottomLayout;

    TextView callTaxiTimeText;

    TextView callTaxiText;

    TextView callCarButton;

    NoScrollViewPager homeViewPager;

    View bottomHeaderLayout;

    RippleView bookRippleView;

    /**
     * Looks up each panel view once by id; findViewById returns null for an id missing from the
     * layout, so the later methods depend on these ids being present.
     */
    public HomeMainPanel(View view) {
        super(view, false);
        headerView = (HeaderView) view.findViewById(R.id.headerView);
        relocationImage = (ImageView) view.findViewById(R.id.imgRelocation);
        bottomContainer = view.findViewById(R.id.layBottom);
        nowText = (TextView) view.findViewById(R.id.tvNow);
        addImage = (ImageView) view.findViewById(R.id.add_image);
        laterLayout = view.findViewById(R.id.layLater);
        startOrderView = (StartOrderView) view.findViewById(R.id.layStart);
        mainLayout = view.findViewById(R.id.lay);

        moreButton = view.findViewById(R.id.btn_more);
        oneKeyLayout = view.findViewById(R.id.lin_OneKey);
        oneKeyLinText = view.findViewById(R.id.tvOnekeyLin);
        oneKeySubText = view.findViewById(R.id.tvSuKey);
        oneKeyText = view.findViewById(R.id.tvOnekey);
        carToText = view.findViewById(R.id.tvCarTo);
        carGoText = view.findViewById(R.id.tvCarGo);

        nowLayout = view.findViewById(R.id.lin_now);
        nowButton = view.findViewById(R.id.now_btn);
        bookButton = view.findViewById(R.id.book_btn);
        bookTimeText = view.findViewById(R.id.book_time);
        startPlaceText = view.findViewById(R.id.start_place);
        endPlaceText = view.findViewById(R.id.end_place);
        callTaxiLayout = view.findViewById(R.id.call_taxi_layout);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        callTaxiTimeText = view.findViewById(R.id.call_taxi_book_time);
        callTaxiText = view.findViewById(R.id.call_taxi);
        callCarButton =view.findViewById(R.id.btn_call_car);
        homeViewPager = view.findViewById(R.id.home_viewpager);
        bottomHeaderLayout = view.findViewById(R.id.bottom_header_layout);
        bookRippleView = view.findViewById(R.id.book_rippleView);


    }

    /**
     * Tab 1 selects the first tab's view and text and deselects the second; any other value does
     * the reverse, so exactly one tab shows as selected.
     */
    public void selectTab(int tab) {
        if (tab == 1) {
            tabOneView.setSelected(true);
            tabOneText.setSelected(true);
            tabTwoView.setSelected(false);
            tabTwoText.setSelected(false);
        } else {
            tabOneView.setSelected(false);
            tabOneText.setSelected(false);
            tabTwoView.setSelected(true);
            tabTwoText.setSelected(true);
        }
    }

    /**
     * A positive time is formatted once and written, selected, to all three time labels. Zero or a
     * negative value means leave now: only oneKeyLinText gets the immediate-use text, and the
     * other two keep their previous text but are deselected. submitCallTaxi reads the selected
     * state of oneKeyLinText, so showDepartTime(0) makes the next order immediate.
     */
    public void showDepartTime(long time) {
        if (time > 0) {
            String dateString = TimeUtils.formatDateTime(time);
            oneKeyLinText.setText(dateString);
            oneKeyLinText.setSelected(true);
            bookTimeText.setText(dateString);
            bookTimeText.setSelected(true);
            callTaxiTimeText.setText(dateString);
            callTaxiTimeText.setSelected(true);
        } else {
            oneKeyLinText.setText("立即用车");
            oneKeyLinText.setSelected(false);
            bookTimeText.setSelected(false);
            callTaxiTimeText.setSelected(false);
        }
    }

    @Override
    public void onLeftClick() {
        // Back is handled in order: first leave the order-pending view, then leave confirm mode,
        // and only then open the drawer or return home.
        if (onPickupPage == false) {
            showPickupMode();
            return;
        }

        if (inConfirmMode) {
            showNormalOrder();
        } else {
            // The back tap does something here only when the header sits in a HomeAty; in any
            // other context it is ignored.
            if (headerView.getContext() instanceof HomeAty) {
                if (atHome) {
                    ((HomeAty) headerView.getContext()).openDrawer();
                } else {
                    showHome();
                }
            }
        }
    }

    /**
     * Hides the order layouts and shows the pager and relocation button. It also posts a plain
     * Boolean true on the default EventBus, which reaches any subscriber that takes a Boolean.
     */
    public void showHome() {
        //进入首页
        bottomLayout.setVisibility(View.GONE);
        callTaxiLayout.setVisibility(View.GONE);
        headerView.setLeftImage(R.drawable.sel_nav_profile);
        relocationImage.setVisibility(View.VISIBLE);
        homeViewPager.setVisibility(View.VISIBLE);
        bottomHeaderLayout.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(true);
        atHome = true;
    }

    /**
     * Shows the map controls and hides startOrderView; setting onPickupPage lets the next back tap
     * fall through to the confirm and home checks.
     */
    public void showPickupMode() {
        relocationImage.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        startOrderView.hide();
        headerView.setLeftImage(R.drawable.sel_nav_profile);
        headerView.setTitle(com.cynemex.base.R.string.app_name);
        onPickupPage = true;
    }

    /**
     * Undoes what toggleConfirmMode sets: swaps oneKeyLayout back to nowLayout, restores the
     * profile icon and app title, and turns the arrow back to up.
     */
    public void showNormalOrder() {
        inConfirmMode = false;

        oneKeyLayout.setVisibility(View.GONE);
        nowLayout.setVisibility(View.VISIBLE);
        oneKeySubText.setVisibility(View.GONE);
        oneKeyText.setVisibility(View.VISIBLE);

        headerView.setLeftImage(R.drawable.sel_nav_profile);
        headerView.setTitle(com.cynemex.base.R.string.app_name);

        moreButton.setImageResource(R.drawable.arrow_up);
    }

    public boolean isStartOrderVisible() {
        return startOrderView.getVisibility() == View.VISIBLE;
    }

    public void resetHeader() {
        headerView.setTitle(com.cynemex.base.R.string.app_name);
        headerView.setLeftImage(R.drawable.sel_nav_profile);
        headerView.setListener(this);
        onPickupPage = true;
    }

    /**
     * Entering confirm mode first calls showDepartTime(0), so a time chosen earlier is dropped and
     * the order defaults to immediate; calling again while in confirm mode leaves through
     * showNormalOrder.
     */
    public void toggleConfirmMode() {
        if (!inConfirmMode) {
            inConfirmMode = true;
            showDepartTime(0);

            oneKeyLayout.setVisibility(View.VISIBLE);
            nowLayout.setVisibility(View.GONE);

            headerView.setLeftImage(R.drawable.sel_nav_back);
            headerView.setTitle(R.string.qx_main_title_makesure);
            oneKeySubText.setVisibility(View.VISIBLE);
            oneKeyText.setVisibility(View.GONE);
            moreButton.setImageResource(R.drawable.arrow_down);
        } else {
            showNormalOrder();
        }
    }

    /**
     * Hides the map controls and clears onPickupPage, so the next back tap calls showPickupMode
     * instead of opening the drawer; canCancel is passed to startOrderView.setBookNow.
     */
    public void showOrderPending(boolean canCancel) {
        relocationImage.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        startOrderView.setDepartTime(0);
        startOrderView.setBookNow(canCancel);

        headerView.setLeftImage(R.drawable.sel_nav_back);
        headerView.setTitle(R.string.qx_main_title_makesure);
        onPickupPage = false;
    }

    @Override
    public void onRightClick() {
        // A true result from acquireClickLock drops the tap.
        if (acquireClickLock()) {
            return;
        }

        // When logged in, the tap clears the message badge count; otherwise it opens login, and
        // the cast there needs the header's context to be an Activity.
        if (LoginUtil.isLogin()) {
            headerView.setMessageCount(0);
        } else {
            LoginUtil.startLoginActivity((Activity) headerView.getContext());
        }
    }

    public void setCallback(OnActionListener callback) {
        this.callback = callback;
    }

    /**
     * A non-empty address fills the start fields and selects carToText, which marks the start as
     * chosen for submitCallTaxi. A null or empty address shows the prompt text and deselects
     * carToText, while startPlaceText keeps its last address.
     */
    public void setStartAddress(String address) {
        if (TextUtils.isEmpty(address) == false) {
            carToText.setText(address);
            carToText.setSelected(true);
            nowText.setText(address);
            startPlaceText.setText(address);
        } else {
            nowText.setText("您从哪上车");
            carToText.setText("您从哪上车");
            carToText.setSelected(false);
        }
    }

    /**
     * Returns false unless both carToText and carGoText are selected. With both set it returns
     * true even when the login check fails or no callback is set, and in that case nothing is
     * sent. isNow is the inverse of oneKeyLinText's selected state: after showDepartTime(0) it is
     * true, after a positive time it is false.
     */
    public boolean submitCallTaxi(Activity activity) {
        boolean lbStartSelected = carToText.isSelected();
        boolean lbEndSelected = carGoText.isSelected();
        if (lbStartSelected && lbEndSelected) {
            boolean isNow = oneKeyLinText.isSelected() == false;
            if (LoginUtil.checkLogin(activity) && callback != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNow", isNow);
                int discountKey = 0;
                // priceKey is sent as 0 on every order from this panel.
                bundle.putInt("priceKey", discountKey);
                callback.onAction("callTaxi", bundle);
            }
            return true;
        }
        return false;
    }

    /**
     * The flag is inverted before sending: passing true sends isNow false, and passing false sends
     * isNow true. The result is always true, whether or not an action was sent.
     */
    public boolean submitScheduledOrder(Activity activity, boolean bookNow) {
        bookNow = bookNow == false;
        if (LoginUtil.checkLogin(activity) && callback != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNow", bookNow);
            int discountKey = 0;
            bundle.putInt("priceKey", discountKey);
            callback.onAction("callTaxi", bundle);
        }
        return true;
    }

    /**
     * Passes the time to startOrderView, then returns to pickup mode, which hides that view.
     */
    public void setDepartTime(long time) {
        startOrderView.setDepartTime(time);
        showPickupMode();
    }


}
