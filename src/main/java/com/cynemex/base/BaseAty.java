/*
 * Base activity that the app's screens extend, bundling lifecycle setup, title-bar and empty-state
 * helpers, fragment switching and network requests. onCreate applies the saved font scale and
 * registers the activity with ActivityCollector, and onDestroy removes it again and stops the
 * request queue. The send methods share one Volley RequestQueue that is created on first use. They
 * may show the loading dialog and then pass the request to RequestHelper with this activity as the
 * ResultCallback. Results come back to onSuccess, onFailure or onRawResult, which hide the dialog,
 * show error toasts or a re-login dialog. Title-bar and empty-view helpers find their views by id
 * on first use and keep them in fields.
 */
package com.cynemex.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.page.tracking.PageTracker;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.button.RequestHelper;
import com.cynemex.base.button.ResultCallback;
import com.cynemex.base.loading.LoadingControl;
import com.cynemex.base.upload.MultipartUploader;
import com.cynemex.base.upload.UploadFile;
import com.cynemex.base.utils.ActivityCollector;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseAty extends FragmentActivity implements ResultCallback, View.OnClickListener {
    private final static String TAG = "BaseAty";
    /**
     * Time in milliseconds of the last back press that showed the exit hint; the initial 0 makes
     * the first press always show the hint, because the current time minus 0 is far above 2000.
     */
    private long mExitTime = 0;
    protected TextView topRightText;
    public ImageView topLeftImage;
    public ImageView topRightImage;
    public TextView titleView;
    public FragmentManager fragmentManager;
    /**
     * Shared field that each switch method overwrites with a new transaction; it is only valid
     * until that method commits.
     */
    public FragmentTransaction fragmentTransaction;
    public String currentFragmentTag = "";
    /**
     * Fragment most recently passed to a switch method; while it is null the next switch adds
     * instead of hiding and showing.
     */
    private Fragment currentFragment;
    protected LoadingControl loadingDialog;
    /**
     * Created by the first send method; until then it is null, so both cancel methods and
     * onDestroy do nothing with it.
     */
    protected RequestQueue requestQueue;
    public View emptyLayout;
    private View rootView;
    /**
     * True during the 400 ms after isRepeatClick accepted a click; the posted Runnable resets it.
     */
    private boolean isClickable = false;
    protected String driverAgreementUrl = "https://www.company.example/agreement/driver/UserAgreement.html";
    protected String passengerAgreementUrl = "https://www.company.example/agreement/passenger/index.html";

    /**
     * 应用保存的字体大小. Runs in onCreate; a screen that keeps the system font size overrides it
     * with an empty body.
     */
    protected void initFontScale() {
        // The default of 1.0 is kept when the stored value cannot be parsed, and the catch then
        // stores "1" so later reads parse.
        float fontScale = 1.0f;
        try {
            fontScale = Float.parseFloat(AppPrefs.getInstance().getString("font_size"));

        } catch (Exception e) {
            AppPrefs.getInstance().putString("font_size", "1");
        }
        Configuration configuration = getResources()
                .getConfiguration();
        configuration.fontScale = fontScale;// 1为标准字体
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // scaledDensity must be recomputed by hand so that sp sizes follow the new scale; for
        // example, fontScale 1.2 with density 3.0 gives 3.6.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration,
                metrics);
    }

    /**
     * 请确定EmptyView存在后再使用
     *
     * @return
     */
    protected boolean ensureEmptyView() {
        // Caches the lookup of layEmpty; it logs and returns false when the layout has no such
        // view, so the callers skip their change instead of throwing.
        if (emptyLayout == null) {
            emptyLayout = findViewById(R.id.layEmpty);
        }
        if (emptyLayout == null) {
            LogUtils2.logError(TAG, "BaseAty --- 没有找到layEmpty！");
            return false;
        }
        return true;
    }

    protected void ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingControl(this);
        }
    }

    /**
     * Same lookup as ensureEmptyView, but it hands the view back, or null after logging when the
     * layout lacks layEmpty.
     */
    protected View getEmptyView() {
        if (emptyLayout == null) {
            emptyLayout = findViewById(R.id.layEmpty);
        }
        if (emptyLayout != null) {
            return emptyLayout;
        }
        LogUtils2.logError(TAG, "BaseAty --- 没有找到layEmpty！");
        return null;
    }

    /**
     * 父页面的layout
     */
    protected View getContentView() {
        // Returns the first child of the content frame, which is the root of the layout given to
        // setContentView; it returns null when the lookup throws.
        View contentView = null;
        try {
            ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
            contentView = vg.getChildAt(0);
        } catch (Exception ex) {
            LogUtils2.logError(TAG, "BaseAty --- 寻找根layout出错！");
        }
        return contentView;
    }

    /**
     * Does nothing if no request or call ever created the dialog.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    protected void hideTopRightText() {
        if (topRightText != null && topRightText.getVisibility() == View.VISIBLE) {
            topRightText.setVisibility(View.INVISIBLE);
        }
    }

    protected void hideRightLayout() {
        findViewById(R.id.rightLayout).setVisibility(View.GONE);
    }

    /**
     * The first call returns false and opens a 400 ms window in which every call returns true; for
     * example, clicks at 0 ms and 200 ms give false and true, and a click at 450 ms gives false
     * again. The Handler binds to the calling thread's Looper, so this must run on a thread that
     * has one, such as the UI thread.
     */
    protected boolean isRepeatClick() {
        if (isClickable) {
            return true;
        }
        isClickable = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClickable = false;
            }
        }, 400);
        return false;
    }

    public void setTransparentStatusBar() {
        ViewUtils.setStatusBarTransparent(this);
    }

    protected void applyStatusBarPadding(View view, boolean isAdjustHeight) {
        ViewUtils.applyStatusBarPadding(view, isAdjustHeight);
    }

    protected void showEmptyView() {
        if (ensureEmptyView()) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmptyView() {
        if (ensureEmptyView()) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        // Loading without the retry option.
        showLoadingDialog(false);
    }

    protected void setTopRightTextColor(boolean isSub) {
        if (topRightText == null)
            topRightText = (TextView) findViewById(R.id.tvTopRight);
        if (isSub)
            topRightText.setTextColor(getResources().getColor(R.color.sel_dark));
        else
            topRightText.setTextColor(getResources().getColor(R.color.sel_dark));
    }

    public void showLoadingDialog(boolean canRetry) {
        // The dialog is created on first use; the RequestConfig only carries the retry flag to it.
        ensureLoadingDialog();
        loadingDialog.show(new RequestConfig().setRetryOnFail(canRetry));
    }

    /**
     * 显示空数据提示
     *
     * @param imageId 图片id
     * @param stringId 文字提示id
     */
    protected void showEmptyWithImageRes(int imageId, int stringId) {
        String message = getResources().getString(stringId);
        showEmptyWithImageText(imageId, message);
    }

    /**
     * 显示空数据提示
     *
     * @param text 提示文字
     */
    protected void showEmptyLayout(String text) {
        // Unlike showEmptyView, this expects both layEmpty and tvEmpty to be present and looks
        // tvEmpty up in the whole activity rather than inside emptyLayout.
        if (emptyLayout == null) {
            emptyLayout = findViewById(R.id.layEmpty);
        }
        TextView emptyTv = ((TextView) findViewById(R.id.tvEmpty));
        emptyTv.setText(text);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public int getColorValue(int id) {
        return getResources().getColor(id);
    }

    protected void showToast(String text) {
        ToastUtil.getInstance().showShort(text);
    }

    protected void setTopRightText(String text) {
        // Looks tvTopRight up once and caches it for later text and colour calls.
        if (topRightText == null)
            topRightText = (TextView) findViewById(R.id.tvTopRight);

        topRightText.setText(text);
        topRightText.setVisibility(View.VISIBLE);
    }

    protected void showEmptyLayout(int dialogTips) {
        String message = getResources().getString(dialogTips);
        showEmptyLayout(message);
    }

    protected void setTitleText(int titleId) {
        String title = getResources().getString(titleId);
        setTitleText(title);
    }

    protected void setTopRightText(int textId) {
        String text = getResources().getString(textId);
        setTopRightText(text);
    }

    protected void setTopRightImage(int drawableid) {
        if (topRightImage == null)
            topRightImage = (ImageView) findViewById(R.id.imgTopRight);

        topRightImage.setImageResource(drawableid);
        topRightImage.setVisibility(View.VISIBLE);
    }

    protected void showToastMessage(int toastMessageId) {
        String message = getString(toastMessageId);
        showToastMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before a subclass's onCreate body runs, so switchFragment can use it right
        // away.
        fragmentManager = getSupportFragmentManager();
        // Runs before any layout that a subclass inflates after super.onCreate, so that layout
        // already uses the saved scale.
        initFontScale();
        // Paired with popActivity in onDestroy.
        ActivityCollector.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still queued are not processed for
        // a destroyed activity.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        ActivityCollector.getInstance().popActivity(this);
    }

    @Override
    protected void onPause() {
        // The push SDK and page tracking are notified around the super call on each pause and
        // resume.
        JPushInterface.onPause(this);
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
        PageTracker.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void setTitleText(String title) {
        // Looks tvTitle up once and reuses it on later calls.
        if (titleView == null) {
            titleView = ((TextView) findViewById(R.id.tvTitle));
        }
        titleView.setText(title);
    }

    protected void setEmptyText(int stringId) {
        String tips = getString(stringId);
        setEmptyText(tips);
    }

    /**
     * 根据url取消请求
     *
     * @param url
     */
    public void cancelRequestByUrl(final String url) {
        // A null url is logged and ignored; otherwise every queued request whose URL is exactly
        // equal to it is cancelled, so a URL that differs only in its query string is not matched.
        if (url == null) {
            LogUtils2.logError(TAG, "bin--> BaseAty#cencelRequestByUrl(): 用于取消请求的 url 不能为空.");
            return;
        }

        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return url.equals(request.getUrl());
                }
            });
        }
    }

    protected void setEmptyText(String text) {
        if (ensureEmptyView()) {
            View tvEmpty = emptyLayout.findViewById(R.id.tvEmpty);
            if (tvEmpty != null) {
                ((TextView) tvEmpty).setText(text);
            } else {
                LogUtils2.logError(TAG, "BaseAty --- 没有找到tvEmpty！");
            }
        }
    }

    protected void showToastMessage(String toastMessage) {
        ToastUtil.getInstance().showShort(toastMessage);
    }

    public void cancelRequestByTag(String tag) {
        if (requestQueue != null) {
            // Volley matches this tag by reference, not with equals, so only the same String
            // object passed when sending cancels the request.
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * A null response means there is no usable reply, so it shows the generic network toast and
     * returns true. Otherwise a toast appears only when the config shows progress, and an empty
     * message or one containing "sql" is replaced by the generic text; for example, "sql error
     * near x" is shown as the network message. This path returns false.
     */
    protected boolean handleRequestError(BaseResponse response, RequestConfig requestConfig) {
        if (response == null) {
            ToastUtil.getInstance().showShort("网络异常,请检查网络");
            return true;
        }
        if (requestConfig.isShowProgress()) {
            String errorMessage = response.getMessage();
            if (TextUtils.isEmpty(errorMessage) || TextUtils.indexOf(errorMessage, "sql") >= 0) {
                errorMessage = "网络异常,请检查网络";
            }
            ToastUtil.getInstance().showShort(errorMessage);
        }
        return false;
    }

    public void topLeftClick(View v) {
        finish();
    }

    /**
     * No loading dialog is shown, and the config turns error toasts off; dismissLoadingIfNeeded
     * keys on that same flag, so this path neither shows nor hides the dialog.
     */
    public void sendRequestSilently(final String tag, final String url, HttpMethod method,
                                    Class<? extends BaseResponse> mResponseClass,
                                    HashMap<String, String> params) {
        if (requestQueue == null) {
            // NetworkInitializer.init runs just before the queue is first created, in every send
            // method.
            NetworkInitializer.init();
            requestQueue = Volley.newRequestQueue(this);
        }
        RequestHelper.sendRequest(requestQueue, tag, url, method, mResponseClass, params, this,
                new RequestConfig().setShowErrorToast(false));
    }

    public void topRightClick(View v) {
    }


    /**
     * The tag is recorded even when fragment is null; the method then returns, and the transaction
     * it began is never committed. The first real call adds the fragment. Later calls hide the
     * current fragment and then show the new one if it is already added, or add it if not.
     * commitAllowingStateLoss lets this run after onSaveInstanceState, at the cost of the change
     * being lost if the state is restored.
     */
    public void switchFragment(int containerId, Fragment fragment, String tag) {
        fragmentTransaction = fragmentManager.beginTransaction();
        currentFragmentTag = tag;
        if (fragment == null)
            return;

        if (currentFragment == null) {
            fragmentTransaction.add(containerId, fragment, tag);
        } else {
            if (fragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).show(fragment);
            } else {
                fragmentTransaction.hide(currentFragment).add(containerId, fragment, tag);
            }

        }
        currentFragment = fragment;

        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void setTopRightTextAndColor(int resId, boolean isSub) {
        setTopRightTextColor(isSub);
        setTopRightText(resId);
    }

    protected void setTopLeftSelected(boolean state) {
        if (topLeftImage == null)
            topLeftImage = (ImageView) findViewById(R.id.imgTopLeft);

        topLeftImage.setSelected(state);
    }

    /**
     * commit throws once the state is saved; the exception is caught and only logged, so the
     * fragment then stays as it was.
     */
    protected void showFragment2(Fragment fragment) {
        try {
            FragmentTransaction mTransaction = this.getSupportFragmentManager().beginTransaction();
            mTransaction.show(fragment);
            mTransaction.commit();
        } catch (Exception e) {
            LogUtils2.logError(TAG, "BaseAty --- showFragment()出现异常！");
        }
    }

    @Override
    public void onFailure(BaseResponse response, RequestConfig config) {
        // The dialog is hidden only for configs whose error-toast flag is set, because that is the
        // flag that decides whether sendRequestWithOptions showed it.
        dismissLoadingIfNeeded(config);
        handleRequestError(response, config);
    }

    /**
     * 发送请求
     *
     * @param tag
     * @param url
     * @param method
     * @param mResponseClass
     * @param params
     */
    public void sendRequest(final String tag, final String url, HttpMethod method,
                            Class<? extends BaseResponse> mResponseClass,
                            HashMap<String, String> params) {

        // The dialog is shown before the request is queued and stays up until a callback hides it.
        showLoading();

        if (requestQueue == null) {
            NetworkInitializer.init();
            requestQueue = Volley.newRequestQueue(this);
        }
        RequestHelper.sendRequest(requestQueue, tag, url, method,
                mResponseClass, params, this);
    }


    /**
     * Adds on top of whatever the container holds, while replaceFragmentAllowingLoss removes the
     * fragments already in it first; neither fails after the state is saved.
     */
    protected void addFragmentAllowingLoss(int containerViewId, Fragment fragment, String TAG) {
        FragmentTransaction mTransaction = this.getSupportFragmentManager().beginTransaction();
        mTransaction.add(containerViewId, fragment, TAG);
        mTransaction.commitAllowingStateLoss();
    }

    protected void replaceFragmentAllowingLoss(int containerViewId, Fragment fragment, String TAG) {
        FragmentTransaction mTransaction = this.getSupportFragmentManager().beginTransaction();
        mTransaction.replace(containerViewId, fragment, TAG);
        mTransaction.commitAllowingStateLoss();
    }

    public void sendRequestWithLoading(final String tag, final String url, HttpMethod method, Class<? extends BaseResponse> mResponseClass, HashMap<String, String> params, boolean canRetry) {
        // canRetry only changes how the loading dialog behaves; the request itself is sent with
        // RequestHelper's default config.
        showLoadingDialog(canRetry);

        if (requestQueue == null) {
            NetworkInitializer.init();
            requestQueue = Volley.newRequestQueue(this);
        }
        RequestHelper.sendRequest(requestQueue, tag, url, method,
                mResponseClass, params, this);

    }

    protected void hideFragment2(Fragment fragment) {
        try {
            FragmentTransaction mTransaction = this.getSupportFragmentManager().beginTransaction();
            mTransaction.hide(fragment);
            mTransaction.commit();
        } catch (Exception e) {
            LogUtils2.logError(TAG, "BaseAty --- hideFragment()出现异常！");
        }
    }

    public void sendRequestWithOptions(final String tag, final String url, HttpMethod method, Class<? extends BaseResponse> mResponseClass, HashMap<String, String> params, RequestConfig requestConfig) {
        if (requestQueue == null) {
            NetworkInitializer.init();
            requestQueue = Volley.newRequestQueue(this);
        }
        // Showing the dialog is tied to isShowErrorToast, the same flag dismissLoadingIfNeeded
        // checks, so each dialog shown here is hidden by the matching callback.
        if (requestConfig.isShowErrorToast())
            showLoadingDialog(requestConfig.isRetryOnFail());

        RequestHelper.sendRequest(requestQueue, tag, url, method,
                mResponseClass, params, this, requestConfig);
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        dismissLoadingIfNeeded(config);
    }

    /**
     * Hook that onRawResult calls only in the branch where LoginUtil reports the login flag as
     * set.
     */
    protected void onLoginInvalid() {
    }

    @Override
    public void onRawResult(String result, RequestConfig config) {
        if (LoginUtil.isLoginFlag()) {
            AlertDialogHelper.showConfirmMessageDialog(this, "提示", "登录信息已失效，请重新登录。", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LoginUtil.startLoginActivity(BaseAty.this);
                    AlertDialogHelper.dismissCurrentDialog();
                }
            });


            onLoginInvalid();
        } else {
            AlertDialogHelper.showDoubleButtonDialog(this, "提示", "登录信息已失效，请重新登录。", "重新登录", "回到主页", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LoginUtil.startLoginActivity(BaseAty.this);
                    AlertDialogHelper.dismissCurrentDialog();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LoginUtil.startHomeActivity(BaseAty.this);
                    AlertDialogHelper.dismissCurrentDialog();
                }
            });
        }

        if (!config.isShowProgress()) {
            showToastMessage("您在其他地方已登录，请重新登录");
        }
    }


    protected void showToastAtPosition(String toastMessage, int gravity, int yOffet) {
        ToastUtil.getInstance().showAtPosition(toastMessage, gravity, yOffet);
    }

    protected void dismissLoadingIfNeeded(RequestConfig config) {
        // Keyed on the error-toast flag rather than on showProgress, matching the check that shows
        // the dialog in sendRequestWithOptions.
        if (config.isShowErrorToast()) {
            hideLoading();
        }
    }

    protected void showEmptyWithImageText(int imageId, String text) {
        // The imgEmpty view must exist, and the text is then shown through showEmptyLayout.
        ImageView imageView = (ImageView) findViewById(R.id.imgEmpty);
        imageView.setImageResource(imageId);
        showEmptyLayout(text);
    }

    @Override
    public void onClick(View v) {
    }

    protected void setEmptyLayout(View emptyLayout) {
        // Lets a subclass supply its own empty view, so ensureEmptyView and getEmptyView skip the
        // lookup of layEmpty.
        this.emptyLayout = emptyLayout;
    }

    /**
     * 点击返回键退出程序
     */
    protected boolean handleBackKey(int keyCode, KeyEvent event) {
        // Meant to be called from onKeyDown. A back key-down within 2000 ms of the last hint
        // finishes the activity; otherwise it shows the hint and restarts the timer. For example,
        // presses at 10000 and 11500 ms finish, but a press at 13000 after a hint at 10000 shows
        // the hint again. It consumes back key-downs and returns false for other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.press_again_exit,
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * 切换到Fragment
     *
     * @param fragment
     * @param tag
     * @param containerId
     */
    protected void switchFragmentInContainer(Fragment fragment, String tag, int containerId) {
        // Same logic as switchFragment with the parameters reordered; both update currentFragment
        // and currentFragmentTag, so the two can be mixed on one container.
        fragmentTransaction = fragmentManager.beginTransaction();
        currentFragmentTag = tag;
        if (fragment == null)
            return;

        if (currentFragment == null) {
            fragmentTransaction.add(containerId, fragment, tag);
        } else {
            if (fragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).show(fragment);
            } else {
                fragmentTransaction.hide(currentFragment).add(containerId, fragment, tag);
            }

        }
        currentFragment = fragment;

        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void addFragmentNow(int containerViewId, Fragment fragment, String TAG) {
        FragmentTransaction mTransaction = this.getSupportFragmentManager().beginTransaction();
        mTransaction.add(containerViewId, fragment, TAG);
        // Unlike the AllowingLoss variants, commit throws if called after the state is saved.
        mTransaction.commit();
    }

    /**
     * Static nested handler that holds only the callback it is given; its no-argument super
     * constructor binds it to the Looper of the thread that builds it.
     */
    public static class MessageHandler extends Handler {
        MessageCallback callback;

        public MessageHandler(MessageCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                callback.onMessage(msg);
            }
        }
    }

    protected void onMessageReceived(Message msg) {
    }

    protected interface MessageCallback {
        void onMessage(Message msg);
    }

    /**
     * Built during construction of the activity, on the thread that creates it, and it forwards
     * each message to onMessageReceived.
     */
    public MessageHandler handler = new MessageHandler(new MessageCallback() {
        @Override
        public void onMessage(Message msg) {
            onMessageReceived(msg);
        }
    });

    public void requestWithParams(String url, Map<String, String> requestParams, UploadFile[] uploadFiles, MultipartUploader.UploadListener uploadListener) {
        // The multipart upload bypasses requestQueue, so neither the cancel methods nor onDestroy
        // stop it.
        MultipartUploader.getInstance(BaseAty.this).uploadWithFiles(url, requestParams, uploadFiles, uploadListener);
    }

}
