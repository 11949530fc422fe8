package com.cynemex.passenger.module.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestInfo;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.utils.ConvertUtils;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.LoginUtils;
import com.cynemex.base.utils.SpUtils;
import com.cynemex.base.widget.CircleImageView;
import com.cynemex.passenger.R;
import com.cynemex.passenger.manager.PassengerManager;
import com.cynemex.passenger.module.coupon.MyCouponFrg;
import com.cynemex.passenger.module.myinfo.MyInfoFrg;
import com.cynemex.passenger.module.setting.SettingFrg;
import com.cynemex.passenger.view.EventMessage;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.utils.ShareUtils;
import com.cynemex.taxicommon.utils.config.ConfigManager;
import com.cynemex.taxicommon.data.bean.CommonReqBean;
import com.cynemex.taxicommon.data.bean.PassengerBean;
import com.cynemex.taxicommon.data.entity.MyConfig;
import com.cynemex.taxicommon.data.entity.Passenger;
import com.cynemex.taxicommon.module.Points.MyPointsFrg;
import com.cynemex.taxicommon.module.about.AboutFrg;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.module.feedback.FeedbackFrg;
import com.cynemex.taxicommon.module.help.HelpFrg;
import com.cynemex.taxicommon.module.lostcenter.LostCenterFrg;
import com.cynemex.taxicommon.module.orderList.OrderListFrg;
import com.cynemex.taxicommon.view.CommonAty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuFrg extends BaseFrg {


    private static String logTag = "bin-->";


    public static MenuFrg newInstance() {

        Bundle args = new Bundle();
        MenuFrg fragment = new MenuFrg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
        if(updateShareAndBanner()){
            request("lottery", ApiUrls.getLotteryCheck(), HttpMethod.POST, CommonReqBean.class,
                    new RequestParams.Builder().put("isDriver", AppUserUtils.getIsDriver()).build());
        }

    }

    /**
     * 更新分享和banner图片
     */
    public boolean updateShareAndBanner() {
        boolean isLogin = LoginUtils.isLogin();
        MyConfig myConfig = ConfigManager.getInstance().getConfig();
        if (isLogin && myConfig != null && myConfig.getOpen() == 1) {
            shareText.setText(R.string.str_share_awards);
        } else {
            shareText.setText(R.string.str_share_to_friends);
        }
        String ischeck = SpUtils.getInstance().getString("lottery");
        LogUtil.e("lottery = " + ischeck);
        if (isLogin && ischeck.equals("1")) {
            bannerView.setVisibility(View.VISIBLE);
            if (myConfig != null) {
                LogUtil.e("config = " + myConfig.toString());
                Glide.with(MenuFrg.this).load(ConvertUtils.toStr(myConfig.getPic())).into(bannerView);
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

        EventBus.a().a(this);

        if (LoginUtils.isLogin() ) {
            request("get_userinfo", ApiUrls.getUserInfo(), HttpMethod.POST, PassengerBean.class,
                    new RequestParams.Builder().put("isDriver", "0").build());
        }
        setBannerHeight();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.a().c(this);
    }

    private void setBannerHeight() {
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
        if (LoginUtils.isLogin() && passenger != null) {
            nameText.setText(passenger.getNickName() + "\n" + passenger.getMobileStar());
            if (passenger.getSex().equals("0")) {
                Glide.with(this).load(passenger.getUserPic())
                        .d(R.drawable.avatar_women)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(avatarView);
            } else {
                Glide.with(this).load(passenger.getUserPic())
                        .d(R.drawable.avatar_man)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(avatarView);
            }

        } else {
            nameText.setText("未登录");
            Glide.with(this).load(R.drawable.avatar_man)
                    .into(avatarView);
        }
    }

    CircleImageView avatarView;
    TextView nameText;
    LinearLayout headerLayout;
    ImageView bannerView;
    TextView shareText;

    @Override
    public void onClick(View v) {
        if(!LoginUtils.isLogin()){
            LoginUtils.toLogin(getActivity());
        }else{
            int i = v.getId();
            if (i == R.id.menu_header) {
                if (!LoginUtils.isLogin()) {
                    LoginUtils.toLogin(getActivity());
                } else {
                    CommonAty.start(getContext(), MyInfoFrg.class);
                }

            } else if (i == R.id.menu_journey) {
                if (LoginUtils.checkLogin(getActivity())) {
                    CommonAty.start(getContext(), OrderListFrg.class);
                }

            } else if (i == R.id.menu_points) {
                if (LoginUtils.checkLogin(getActivity())) {
                    CommonAty.start(getContext(), MyPointsFrg.class);
                }

            } else if (i == R.id.menu_coupon) {
                CommonAty.start(getContext(), MyCouponFrg.class);

            } else if (i == R.id.menu_share) {
                MyConfig myConfig = ConfigManager.getInstance().getConfig();
                if (LoginUtils.isLogin() && myConfig != null && myConfig.getOpen() ==1) {
                    WebAty.start(getContext(), myConfig.getHost() + "?isDriver=" + AppUserUtils.getIsDriver()
                            + "&mobile=" + PassengerManager.getInstance().getPassenger().getMobile(), myConfig.getTitle());
                    shareText.setText(R.string.str_share_awards);
                } else {
                    ShareUtils.share(getContext(), getString(R.string.str_share_app_title),
                            getString(R.string.str_share_app_content), getString(R.string.str_share_app_url), R.drawable.login_logo);
                    shareText.setText(R.string.str_share_to_friends);
                }
            } else if (i == R.id.menu_lost) {
                CommonAty.start(getContext(), LostCenterFrg.class);

            } else if (i == R.id.menu_setting) {
                CommonAty.start(getContext(), SettingFrg.class);

            } else if (i == R.id.menu_help) {
                CommonAty.start(getContext(), HelpFrg.class);

            } else if (i == R.id.menu_feedback) {
                CommonAty.start(getContext(), FeedbackFrg.class);

            } else if (i == R.id.menu_aboutus) {
                CommonAty.start(getContext(), AboutFrg.class);

            } else if (i == R.id.menu_banner) {
                String ischeck = SpUtils.getInstance().getString("lottery");
                if(LoginUtils.isLogin() && ischeck.equals("1")){
                    WebAty.startWithOption(getContext(), ApiUrls.getLotteryPage() + "?isDriver=" + AppUserUtils.getIsDriver()
                            + "&token=" + SpUtils.getInstance().getToken(), "我的抽奖",true);
                }else{
                    bannerView.setVisibility(View.INVISIBLE);
                }
            } else if( i == R.id.menu_shop){
                    showToast("即将开通");
                    return;
            }
            EventBus.a().d(new EventMessage(1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PassengerManager.PassengerChangeEvent event) {
        switch (event.getType()) {
            case 1:
                updateUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse response, RequestInfo params) {
        super.onRequestSuccess(response, params);
        if ("get_userinfo".equals(response.getRequestTag())) {
            PassengerBean passengerBean = (PassengerBean) response;
            PassengerManager.getInstance().setPassenger(passengerBean.getData(), passengerBean);
        }else if("lottery".equals(response.getRequestTag())){
            CommonReqBean commonReqBean = (CommonReqBean) response;
            String ischeck = ConvertUtils.toStr(commonReqBean.getData());
            SpUtils.getInstance().putString("lottery", ischeck);
            updateShareAndBanner();
        }
    }

    @Override
    public void onRequestFailed(BaseResponse response, RequestInfo params) {
        super.onRequestFailed(response, params);
    }

    @Override
    public void onRequestError(String url, RequestInfo params) {
        super.onRequestError(url, params);
        PassengerManager.getInstance().setPassenger(null, null);
    }

}
