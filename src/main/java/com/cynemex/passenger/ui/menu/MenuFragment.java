/*
 * Side menu with the passenger header, a banner, a share row and rows that open other screens.
 * onCreateView finds the views, registers for EventBus and, when logged in, fetches the user info.
 * That reply goes into PassengerManager, whose change event comes back to onEvent and redraws the
 * header. Each onResume redraws the header from the stored passenger and, when logged in, asks for
 * the lottery flag. The reply is stored in AppPrefs under "lottery", and updateMenuState redraws
 * the banner and share label from it. Every row needs a login, and the rows other than shop post a
 * TripDialogEvent after acting.
 */
package com.cynemex.passenger.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.widget.CircleImageView;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passenger.setting.SettingFragment;
import com.cynemex.passenger.ui.mine.MyInfoFragment;
import com.cynemex.passenger.view.TripDialogEvent;
import com.cynemex.passengercommon.data.bean.CommonReqBean;
import com.cynemex.passengercommon.data.bean.PassengerBean;
import com.cynemex.passengercommon.data.entity.MyConfig;
import com.cynemex.passengercommon.data.entity.Passenger;
import com.cynemex.passengercommon.module.Points.PointsFragment;
import com.cynemex.passengercommon.module.ad.VoucherActivity;
import com.cynemex.passengercommon.module.common.WebAty;
import com.cynemex.passengercommon.module.feedback.FeedbackFragment;
import com.cynemex.passengercommon.view.CommonAty;

import app.config.ApiUrls;
import app.driver.location.ShareUtil;
import app.help.HelpFragment;
import app.lost.LostCenterFragment;
import app.order.OrderListFragment;
import app.presenter.about.AboutFragment;
import app.state.RoleState;
import app.util.map.ShareConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import szaz.taxi.passenger.R;

public class MenuFragment extends BaseFragment {


    /**
     * Tag for the LogUtils2 lines in updateMenuState.
     */
    private static String logTag = "bin-->";


    /**
     * The arguments bundle is empty; nothing in this class reads it.
     */
    public static MenuFragment newInstance() {

        Bundle args = new Bundle();
        MenuFragment fragment = new MenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is redrawn on each return to the menu, so changes made on other screens show
        // up.
        updateUserInfo();
        // updateMenuState first draws with the stored flag, then runs again in onSuccess with the
        // fresh one; its return value limits the request to logged-in users.
        if(updateMenuState()){
            sendRequest("lottery", ApiUrls.activityUrl(), HttpMethod.POST, CommonReqBean.class,
                    new ParamMap.ParamMapBuilder().withString("isDriver", RoleState.getRoleCode()).build());
        }

    }

    /**
     * 更新分享和banner图片
     */
    public boolean updateMenuState() {
        boolean isLogin = LoginUtil.isLogin();
        MyConfig myConfig = ShareConfigManager.getInstance().getConfig();
        // The awards label needs a login, a config and open == 1; any other case, such as open 0,
        // shows the plain share label.
        if (isLogin && myConfig != null && myConfig.getOpen() == 1) {
            shareText.setText(R.string.str_share_awards);
        } else {
            shareText.setText(R.string.str_share_to_friends);
        }
        // The flag is the lottery reply's data as stored by onSuccess, with a null value stored as
        // "".
        String ischeck = AppPrefs.getInstance().getString("lottery");
        LogUtils2.e(logTag, "lottery = " + ischeck);
        // The banner is shown only when logged in with the flag "1".
        if (isLogin && ischeck.equals("1")) {
            bannerView.setVisibility(View.VISIBLE);
            if (myConfig != null) {
                LogUtils2.e(logTag, "config = " + myConfig.toString());
                // A null picture URL becomes "" through NullUtil; without a config the banner is
                // shown but no new image is loaded.
                Glide.with(MenuFragment.this).load(NullUtil.nullToEmpty(myConfig.getPic())).into(bannerView);
            }
        } else {
            bannerView.setVisibility(View.GONE);
        }
        return isLogin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.lay_menu, container, false);
        avatarView = rootView.findViewById(R.id.menu_avatar);
        nameText = rootView.findViewById(R.id.menu_name_phone);
        headerLayout = rootView.findViewById(R.id.menu_header);
        bannerView = rootView.findViewById(R.id.menu_banner);
        shareText = rootView.findViewById(R.id.menu_share);
        rootView.findViewById(R.id.menu_header).setOnClickListener(this);
        rootView.findViewById(R.id.menu_journey).setOnClickListener(this);
        rootView.findViewById(R.id.menu_points).setOnClickListener(this);
        rootView.findViewById(R.id.menu_coupon).setOnClickListener(this);
        rootView.findViewById(R.id.menu_share).setOnClickListener(this);
        rootView.findViewById(R.id.menu_lost).setOnClickListener(this);
        rootView.findViewById(R.id.menu_setting).setOnClickListener(this);
        rootView.findViewById(R.id.menu_help).setOnClickListener(this);
        rootView.findViewById(R.id.menu_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.menu_aboutus).setOnClickListener(this);
        rootView.findViewById(R.id.menu_banner).setOnClickListener(this);
        rootView.findViewById(R.id.menu_shop).setOnClickListener(this);

        // Unregistered in onDestroyView, so events reach this fragment only while its view exists.
        EventBus.getDefault().register(this);

        if (LoginUtil.isLogin() ) {
            // This request sends isDriver as "0", while the lottery and share requests send
            // RoleState.getRoleCode().
            sendRequest("get_userinfo", ApiUrls.userInfoUrl(), HttpMethod.POST, PassengerBean.class,
                    new ParamMap.ParamMapBuilder().withString("isDriver", "0").build());
        }
        // Runs after the views are found, since setBannerHeight uses bannerView.
        setBannerHeight();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void setBannerHeight() {
        // Posted so the width is read after layout; for example, a width of 900 px gives a height
        // of 300 px.
        bannerView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
                lp.height = bannerView.getWidth() / 3;
                bannerView.setLayoutParams(lp);
            }
        });
    }

    private void updateUserInfo() {
        Passenger passenger = PassengerManager.getInstance().getPassenger();
        // The header is filled only when logged in and a passenger is stored; otherwise it shows
        // the fixed logged-out label and the man avatar.
        if (LoginUtil.isLogin() && passenger != null) {
            // Nick name and masked mobile are shown on two lines.
            nameText.setText(passenger.getNickName() + "\n" + passenger.getMobileStar());
            // Sex "0" uses the women placeholder; any other value uses the man placeholder.
            if (passenger.getSex().equals("0")) {
                Glide.with(this).load(passenger.getUserPic())
                        .placeholder(R.drawable.avatar_women)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(avatarView);
            } else {
                Glide.with(this).load(passenger.getUserPic())
                        .placeholder(R.drawable.avatar_man)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(avatarView);
            }

        } else {
            nameText.setText("未登录");
            Glide.with(this).load(R.drawable.avatar_man)
                    .into(avatarView);
        }
    }

    /**
     * These views are found in onCreateView, which runs before onResume reads them.
     */
    CircleImageView avatarView;
    TextView nameText;
    LinearLayout headerLayout;
    ImageView bannerView;
    TextView shareText;

    @Override
    public void onClick(View v) {
        // When logged out, any click only opens the login screen, so the branch below always runs
        // with the user logged in.
        if(!LoginUtil.isLogin()){
            LoginUtil.startLoginActivity(getActivity());
        }else{
            int i = v.getId();
            if (i == R.id.menu_header) {
                if (!LoginUtil.isLogin()) {
                    LoginUtil.startLoginActivity(getActivity());
                } else {
                    CommonAty.start(getContext(), MyInfoFragment.class);
                }

            } else if (i == R.id.menu_journey) {
                // Journey and points also go through LoginUtil.checkLogin before opening.
                if (LoginUtil.checkLogin(getActivity())) {
                    CommonAty.start(getContext(), OrderListFragment.class);
                }

            } else if (i == R.id.menu_points) {
                if (LoginUtil.checkLogin(getActivity())) {
                    CommonAty.start(getContext(), PointsFragment.class);
                }

            } else if (i == R.id.menu_coupon) {
                VoucherActivity.start(getContext());

            } else if (i == R.id.menu_share) {
                // For example, host H, role code R and mobile M open "H?isDriver=R&mobile=M" with
                // the config's title.
                MyConfig myConfig = ShareConfigManager.getInstance().getConfig();
                Passenger passenger = PassengerManager.getInstance().getPassenger();
                if (LoginUtil.isLogin() && myConfig != null && myConfig.getOpen() ==1 && passenger != null) {
                    WebAty.startWithTitle(getContext(), myConfig.getHost() + "?isDriver=" + RoleState.getRoleCode()
                            + "&mobile=" + passenger.getMobile(), myConfig.getTitle());
                    // Each share branch also resets the label to match the path it took.
                    shareText.setText(R.string.str_share_awards);
                } else {
                    ShareUtil.shareResource(getContext(), getString(R.string.str_share_app_title),
                            getString(R.string.str_share_app_content), getString(R.string.str_share_app_url), R.drawable.login_logo);
                    shareText.setText(R.string.str_share_to_friends);
                }
            } else if (i == R.id.menu_lost) {
                CommonAty.start(getContext(), LostCenterFragment.class);

            } else if (i == R.id.menu_setting) {
                CommonAty.start(getContext(), SettingFragment.class);

            } else if (i == R.id.menu_help) {
                CommonAty.start(getContext(), HelpFragment.class);

            } else if (i == R.id.menu_feedback) {
                CommonAty.start(getContext(), FeedbackFragment.class);

            } else if (i == R.id.menu_aboutus) {
                CommonAty.start(getContext(), AboutFragment.class);

            } else if (i == R.id.menu_banner) {
                // Flag "1" opens the lottery page with the role code and token in the query.
                String ischeck = AppPrefs.getInstance().getString("lottery");
                if(LoginUtil.isLogin() && ischeck.equals("1")){
                    WebAty.start(getContext(), ApiUrls.lotteryUrl() + "?isDriver=" + RoleState.getRoleCode()
                            + "&token=" + AppPrefs.getInstance().getToken(), "我的抽奖",true);
                }else{
                    // INVISIBLE keeps the banner's space, unlike the GONE set in updateMenuState.
                    bannerView.setVisibility(View.INVISIBLE);
                }
            } else if( i == R.id.menu_shop){
                    // The early return makes shop the only logged-in click that posts no
                    // TripDialogEvent.
                    showToast("即将开通");
                    return;
            }
            // Posted after every other row, including a banner click that only hides the banner.
            EventBus.getDefault().post(new TripDialogEvent(1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PassengerManager.PassengerChangeEvent event) {
        // PassengerManager posts type 1 on each setPassenger, so the header redraws after the
        // user-info reply is stored.
        switch (event.getType()) {
            case 1:
                updateUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig params) {
        super.onSuccess(response, params);
        if ("get_userinfo".equals(response.getRequestTag())) {
            PassengerBean passengerBean = (PassengerBean) response;
            // Storing the reply saves it for later runs and posts the change event that redraws
            // the header.
            PassengerManager.getInstance().setPassenger(passengerBean.getData(), passengerBean);
        }else if("lottery".equals(response.getRequestTag())){
            CommonReqBean commonReqBean = (CommonReqBean) response;
            // The flag is stored before updateMenuState runs, because that method reads it back
            // from AppPrefs.
            String ischeck = NullUtil.nullToEmpty(commonReqBean.getData());
            AppPrefs.getInstance().putString("lottery", ischeck);
            updateMenuState();
        }
    }

    @Override
    public void onFailure(BaseResponse response, RequestConfig params) {
        super.onFailure(response, params);
        // A failed user-info request clears the stored passenger, which also posts the change
        // event and redraws the header as logged out; a null response changes nothing.
        if (response != null && "get_userinfo".equals(response.getRequestTag())) {
            PassengerManager.getInstance().setPassenger(null, null);
        }
    }

}
