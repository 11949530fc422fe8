/*
 * Shows the current passenger's masked phone number, nickname and avatar, and routes taps on those
 * rows. Logout asks for confirmation. The avatar row picks an image through GalleryPicker. The
 * nickname row opens InfoFragment inside CommonAty, and the phone row only shows a "not supported"
 * toast. The fragment registers with EventBus in onCreateView and unregisters in onDestroyView. In
 * between, a PassengerChangeEvent of type 1 re-runs refreshInfo, which re-reads the passenger from
 * PassengerManager. The logout request uses the tag "LOGOUT", and its success and failure handlers
 * both clear the local session and close the activity.
 */
package com.cynemex.passenger.ui.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.upload.MultipartUploader;
import com.cynemex.base.upload.UploadFile;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.gallery.GalleryPicker;
import com.cynemex.base.widget.CircleImageView;
import com.cynemex.passenger.R;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passenger.ui.info.InfoFragment;
import com.cynemex.passengercommon.data.bean.PassengerBean;
import com.cynemex.passengercommon.data.entity.Passenger;
import com.cynemex.passengercommon.view.CommonAty;
import com.cynemex.passengercommon.view.HeaderView;

import java.io.File;

import app.config.ApiUrls;
import app.state.RoleState;
import app.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInfoFragment extends BaseFragment implements GalleryPicker.PickListener {
    CircleImageView avatarImage;
    TextView callText;
    TextView phoneText;
    TextView logoutButton;
    HeaderView headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.lay_my_info, container, false);

        avatarImage = (CircleImageView) mRootView.findViewById(R.id.img_my_info_head);
        callText = (TextView) mRootView.findViewById(R.id.tx_my_info_call);
        phoneText = (TextView) mRootView.findViewById(R.id.tx_myinfo_phone);
        logoutButton = (TextView) mRootView.findViewById(R.id.btn_logout);
        headerView = (HeaderView) mRootView.findViewById(R.id.headerView);

        // 设置监听器
        logoutButton.setOnClickListener(this);
        mRootView.findViewById(R.id.setting_my_head).setOnClickListener(this);
        mRootView.findViewById(R.id.setting_my_call).setOnClickListener(this);
        mRootView.findViewById(R.id.setting_my_phone).setOnClickListener(this);

        // Paired with the unregister in onDestroyView, so each created view registers exactly once
        // and onEvent always updates the live views.
        EventBus.getDefault().register(this);

        headerView.setTitle(R.string.str_my_info);
        headerView.setupBackButton(this);

        refreshInfo();

        return mRootView;
    }

    /**
     * Reads only from PassengerManager and makes no network call. The local named driver holds the
     * Passenger.
     */
    private void refreshInfo() {
        Passenger driver = PassengerManager.getInstance().getPassenger();
        if (driver != null) {
            phoneText.setText(driver.getMobileStar());
            callText.setText(driver.getNickName());
            // The avatar is loaded only when a picture URL exists; otherwise the image view keeps
            // what the layout gives it. The placeholder follows sex: "0" gives the women drawable,
            // and any other value gives the man drawable.
            if (!TextUtils.isEmpty(driver.getUserPic())) {
                final int defaultAvatarRes;
                if (driver.getSex().equals("0")) {
                    defaultAvatarRes = R.drawable.avatar_women;
                } else {
                    defaultAvatarRes = R.drawable.avatar_man;
                }
                // asBitmap makes Glide hand a Bitmap to the custom target. Its setResource wraps
                // that Bitmap in a circular RoundedBitmapDrawable rather than setting it as is.
                Glide.with(this)
                        .load(driver.getUserPic())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(defaultAvatarRes)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(new BitmapImageViewTarget(avatarImage) {      //传入imageView
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable mDrawable = RoundedBitmapDrawableFactory.create
                                        (getResources(), resource);
                                mDrawable.setCircular(true);
                                avatarImage.setImageDrawable(mDrawable);
                            }
                        });
            }
        } else {
            // With no passenger, both texts are cleared and the avatar is left as it was.
            callText.setText("");
            phoneText.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, EventBus would keep delivering events to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.btn_logout) {
            // The confirm button sends the logout request and then dismisses the dialog; the
            // cancel button only dismisses it.
            AlertDialogHelper.showDoubleButtonDialog(getContext(), "提示", "确定退出登录？", "确定", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View vV) {
                            logout();
                            AlertDialogHelper.dismissCurrentDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialogHelper.dismissCurrentDialog();
                        }
                    });

        } else if (id == R.id.setting_my_head) {
            // The result arrives through this fragment's onImagePicked or onPickFailed.
            GalleryPicker.pick(getContext(), true, this);

        } else if (id == R.id.setting_my_call) {
            // Passing true keeps InfoFragment's back button visible, since it is opened from here
            // as a sub-page.
            Bundle bundle = InfoFragment.buildArguments(true);
            CommonAty.start(getContext(), InfoFragment.class, bundle);

        } else if (id == R.id.setting_my_phone) {
            ToastUtil.getInstance().showShort("暂不支持修改手机号");
        }
    }

    /**
     * Sends an empty parameter map and parses the reply as a plain BaseResponse, because only its
     * tag is used afterwards.
     */
    private void logout() {
        String tag = "LOGOUT";
        String url = ApiUrls.logoutUrl();
        HttpMethod method = HttpMethod.POST;
        Class<? extends BaseResponse> responseBeanClass = BaseResponse.class;
        ParamMap requestParams = new ParamMap.ParamMapBuilder().build();
        sendRequestWithLoading(tag, url, method, responseBeanClass, requestParams, true);
    }

    @Override
    public void onSuccess(BaseResponse commonResponse, RequestConfig response) {
        super.onSuccess(commonResponse, response);
        String requestTag = commonResponse.getRequestTag();
        switch (requestTag) {
            // 退出登陆
            case "LOGOUT":
                // Clears the stored token and passenger before closing the activity.
                AppPrefs.getInstance().setToken("");
                PassengerManager.getInstance().setPassenger(null, null);
                ToastUtil.getInstance().showShort("退出成功");
                getActivity().finish();
                break;
        }
    }

    /**
     * Only the "LOGOUT" tag is handled here; any other failure gets only the base class handling.
     */
    @Override
    public void onFailure(BaseResponse commonResponse, RequestConfig response) {
        super.onFailure(commonResponse, response);
        String requestTag = commonResponse.getRequestTag();
        switch (requestTag) {
            // 退出登陆
            case "LOGOUT":
                // Performs the same local sign-out as onSuccess, so the user is logged out on the
                // device whether or not the server accepted the request.
                AppPrefs.getInstance().setToken("");
                PassengerManager.getInstance().setPassenger(null, null);
                ToastUtil.getInstance().showShort("退出成功");
                getActivity().finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PassengerManager.PassengerChangeEvent event) {
        // Only type 1 refreshes the views; every other type is ignored.
        switch (event.getType()) {
            case 1:
                refreshInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onImagePicked(String imagePath) {
        LogUtils2.debug("bin-->", "MyInfoFragment#onImagePicked(): imagePath:" + imagePath);
        // 上传图片
        final File file = new File(imagePath);
        UploadFile upload = new UploadFile(imagePath, file, "avatar", null, null);
        MultipartUploader.UploadListener callback = new MultipartUploader.UploadListener() {
            @Override
            public void onProgress(int curSize, int totalSize) {
                Logger.debug("MyCenterAty ---- 已上传:" + curSize + "/总量:" + totalSize);
            }

            @Override
            public void onResult(String response) {
                Logger.debug("response=" + response);
                if (TextUtils.isEmpty(response)) {
                    dismissLoading();
                    return;
                }
                PassengerBean commonResponse;
                try {
                    // A JSONException is turned into null, so the null check below handles both a
                    // parse failure and a null result.
                    commonResponse = JSON.parseObject(response, PassengerBean.class);
                } catch (JSONException e) {
                    commonResponse = null;
                }
                if (commonResponse == null) {
                    dismissLoading();
                    return;
                }
                Passenger passenger = commonResponse.getData();
                if (passenger != null) {
                    // Keeps the raw reply string on the bean, and the bean is then passed to
                    // PassengerManager together with the passenger.
                    commonResponse.beanJson = response;
                    PassengerManager.getInstance().setPassenger(passenger, commonResponse);
                    showToast("头像设置成功");
                } else {
                    ToastUtil.getInstance().showShort("解析的数据为空");
                }
                dismissLoading();
            }
        };
        UploadFile[] uploadFiles = upload != null ? new UploadFile[]{upload} : null;

        ParamMap params = new ParamMap.ParamMapBuilder()
                .withString("isDriver", RoleState.getRoleCode())
                .build();

        requestWithParams(ApiUrls.avatarUrl(), params, uploadFiles, callback);
    }

    @Override
    public void onPickFailed(String errorMessage) {
        // Shows the message GalleryPicker supplies and sends no upload.
        ToastUtil.getInstance().showShort(errorMessage);
    }
}
