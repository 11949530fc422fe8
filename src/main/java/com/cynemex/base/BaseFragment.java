/*
 * Base fragment that routes network requests, loading UI and result callbacks through its host
 * BaseAty. onAttach stores the host, and the request methods build a single Volley queue on that
 * activity on first use, then hand off to RequestHelper with this fragment as callback. onSuccess,
 * onFailure and onRawResult pass results back to the activity, so the host handles them unless a
 * subclass overrides. The class also holds helpers for the empty-state view, fragment
 * transactions, a vertical RecyclerView and multipart uploads.
 */
package com.cynemex.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.button.RequestHelper;
import com.cynemex.base.button.ResultCallback;
import com.cynemex.base.upload.MultipartUploader;
import com.cynemex.base.upload.UploadFile;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the header listener so that the left header button closes the host activity by
 * default.
 */
public class BaseFragment extends Fragment implements ResultCallback, View.OnClickListener, HeaderView.HeaderListener {

    private static final String TAG = "BaseFrg";


    /**
     * Not assigned in this class. onCreateView, checkEmptyView and setupRecyclerView all rely on a
     * subclass setting it.
     */
    protected View rootView;
    /**
     * Set in onAttach. The request methods check it for null, but most other helpers use it
     * directly and so need an attached fragment.
     */
    protected BaseAty activity;
    protected View emptyView;

    protected String driverAgreementUrl = "https://www.app-agreements.example/agreement/driver/UserAgreement.html";
    protected String passengerAgreementUrl = "https://www.app-agreements.example/agreement/passenger/index.html";


    /**
     * 通过get、post发起一个请求，请求时显示加载提示
     *
     * @param requestId     请求标记
     * @param url           请求的url地址
     * @param httpMethod    请求方式
     * @param responseClass 成功后，response信息解析模型，需要继承于BaseResponse
     * @param bodyParams    请求参数
     *                      <p>
     *                      返回结果通过{@link #onSuccess(BaseResponse, RequestConfig)}和{@link #onFailure(BaseResponse, RequestConfig)}回调方法处理
     */
    public void sendRequest(String requestId, String url, HttpMethod httpMethod,
                            Class<? extends BaseResponse> responseClass, HashMap<String, String> bodyParams) {
        // Before attach there is no host to show loading on or to own the queue, so the request is
        // dropped with only a log entry.
        if (activity == null) {
            LogUtils2.error(TAG, TAG + " --- mContext为空！");
            return;
        }

        // The loading indicator is shown before the request is queued. Hiding it is left to the
        // result path, which starts in the activity's onSuccess or onFailure.
        activity.showLoading();

        // The queue lives on the activity, so all fragments of one activity share it. It is built
        // on first use, right after NetworkInitializer.init().
        if (activity.requestQueue == null) {
            NetworkInitializer.init();
            activity.requestQueue = Volley.newRequestQueue(activity);
        }
        RequestHelper.sendRequest(activity.requestQueue, requestId, url, httpMethod, responseClass,
                bodyParams, this);
    }

    public int getColorRes(int resId) {
        // Uses the deprecated single-argument getColor, which ignores the theme.
        return getResources().getColor(resId);
    }

    protected void showLoadingById(int resId) {
        activity.setEmptyText(resId);
    }

    protected void showToastById(int resId) {
        showToast(getString(resId));
    }

    protected void showLoadingMessage(String msg) {
        activity.setEmptyText(msg);
    }

    protected void showToast(String message) {
        // Shows a short toast through the shared ToastUtil.
        ToastUtil.getInstance().showShort(message);;
    }

    /**
     * 关闭当前Fragment所在的 Activity
     */
    public void closeActivity() {
        // Catches any exception from finish() and only logs it, so callers never see a failure.
        try {
            if (activity != null) {
                activity.finish();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, TAG + " --- closeAty出现异常！");
        }
    }

    @Override
    public void onClick(View v) {

    }

    /** 标题栏左侧按钮：关闭所在的 Activity */
    @Override
    public void onLeftClick() {
        closeActivity();
    }

    @Override
    public void onRightClick() {
    }

    /** 不带过渡动画关闭 */
    public void finishWithoutAnimation() {
        closeActivity();
        // Must follow finish(). Passing 0, 0 cancels the exit animation that finish() would
        // otherwise play. This throws if the fragment is already detached, because getActivity()
        // is then null.
        getActivity().overridePendingTransition(0, 0);
    }

    protected boolean checkEmptyView() {
        // The lookup of R.id.layEmpty in rootView is cached after the first success. It returns
        // false when rootView is not set yet or the layout has no such view.
        if (emptyView == null) {
            if (rootView == null) {
                LogUtils2.error(TAG, TAG + " --- mView为空！");
                return false;
            }
            emptyView = rootView.findViewById(R.id.layEmpty);
        }
        if (emptyView == null) {
            LogUtils2.error(TAG, TAG + " --- 没有找到layEmpty！");
            return false;
        }
        return true;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires every host activity to be a BaseAty; any other activity throws
        // ClassCastException on attach.
        this.activity = (BaseAty) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns whatever rootView a subclass assigned, or null, which gives the fragment no
        // view.
        return rootView;
    }

    protected View getEmptyView() {
        // The result of checkEmptyView is ignored, so this returns null when rootView or layEmpty
        // is missing.
        checkEmptyView();
        return emptyView;
    }

    /**
     * 获取状态栏高度
     */
    protected void dismissLoading() {
        // Hides the loading indicator that the request methods show through the same activity.
        activity.hideLoading();
    }

    protected boolean isLoadingShowing() {
        // Returns the host activity's isRepeatClick() result.
        return activity.isRepeatClick();
    }

    public void setStatusBarTransparent() {
        ViewUtils.setStatusBarTransparent(getActivity());
    }

    /**
     * 通过get、post发起一个请求  -- 不显示加载提示，搭配RequestConfig使用
     *
     * @param requestTag    请求标记
     * @param url           请求的url地址
     * @param httpMethod    请求方式
     * @param responseClass 成功后，response信息解析模型，需要继承于BaseResponse
     * @param params        请求参数
     */
    public void sendRequestSilently(String requestTag, String url, HttpMethod httpMethod, Class<? extends BaseResponse> responseClass,
                                    HashMap<String, String> params) {

        // Same host check and lazy queue setup as sendRequest, but no loading UI. The
        // RequestConfig turns off error toasts, so failures arrive quietly in onFailure.
        if (activity == null) {
            LogUtils2.error(TAG, TAG + " --- mContext为空！");
            return;
        }

        if (activity.requestQueue == null) {
            NetworkInitializer.init();
            activity.requestQueue = Volley.newRequestQueue(activity);
        }

        RequestHelper.sendRequest(activity.requestQueue, requestTag, url, httpMethod, responseClass, params, this,
                new RequestConfig().setShowErrorToast(false));

    }

    protected void cancelRequestByTag(String tag) {
        activity.cancelRequestByTag(tag);
    }

    public void cancelRequestByUrl(String url) {
        activity.cancelRequestByUrl(url);
    }

    /**
     * 通过get、post发起一个请求  -- 请求时，是否显示带取消按钮的加载提示框
     *
     * @param requestTag    请求标记
     * @param url           请求的url地址
     * @param httpMethod    请求方式
     * @param responseClass 成功后，response信息解析模型，需要继承于BaseResponse
     * @param params        请求参数
     * @param showLoading   是否显示带取消按钮的加载提示框
     */
    public void sendRequestWithLoading(String requestTag, String url, HttpMethod httpMethod,
                                       Class<? extends BaseResponse> responseClass, HashMap<String, String> params, boolean showLoading) {

        // This variant has no null check on activity, so calling it before attach throws. The
        // showLoading flag is passed straight to the host's dialog.
        activity.showLoadingDialog(showLoading);

        if (activity.requestQueue == null) {
            NetworkInitializer.init();
            activity.requestQueue = Volley.newRequestQueue(activity);
        }
        RequestHelper.sendRequest(activity.requestQueue, requestTag, url, httpMethod, responseClass,
                params, this);
    }

    @Override
    public void onFailure(BaseResponse baseResponse, RequestConfig config) {
        // Failures go to the activity's handler; a subclass that wants its own handling overrides
        // this without calling super.
        activity.onFailure(baseResponse, config);
    }


    protected void applyStatusBarPadding(View topView, boolean isLayoutHeight) {
        ViewUtils.applyStatusBarPadding(topView, isLayoutHeight);
    }

    protected void addFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; the change may then be lost on restore.
        transaction.add(containerViewId, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    protected void hideFragment3(Fragment fragment) {
        try {
            // Plain commit throws IllegalStateException after the activity's state is saved; that
            // and any other exception is caught and logged, leaving the fragment visible.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.hide(fragment);
            transaction.commit();
        } catch (Exception e) {
            LogUtils2.error(TAG, "BaseAty --- hideFragment()出现异常！");
        }
    }

    /**
     * 通过get、post发起一个请求
     *
     * @param requestTag    请求标记
     * @param url           请求的url地址
     * @param httpMethod    请求方式
     * @param responseClass 成功后，response信息解析模型，需要继承于BaseResponse
     * @param params        请求参数
     * @param config        请求配置项
     *                      <p>
     *                      返回结果通过{@link #onSuccess(BaseResponse, RequestConfig)}和{@link #onFailure(BaseResponse, RequestConfig)}回调方法处理
     */
    public void sendRequestWithOptions(String requestTag, String url, HttpMethod httpMethod, Class<? extends BaseResponse> responseClass,
                                       HashMap<String, String> params, RequestConfig config) {

        if (activity == null) {
            LogUtils2.error(TAG, TAG + " --- mContext为空！");
            return;
        }

        if (activity.requestQueue == null) {
            NetworkInitializer.init();
            activity.requestQueue = Volley.newRequestQueue(activity);
        }

        // The loading dialog appears only when config enables error toasts, and the dialog is
        // given config's retry flag. With that flag off, the request runs with no loading UI.
        if (config.isShowErrorToast()) {
            activity.showLoadingDialog(config.isRetryOnFail());
        }

        RequestHelper.sendRequest(activity.requestQueue, requestTag, url, httpMethod, responseClass, params, this, config);
    }

    @Override
    public void onSuccess(BaseResponse baseResponse, RequestConfig config) {
        // Success results are passed to the host activity, together with the config that tags the
        // request.
        activity.onSuccess(baseResponse, config);
    }

    @Override
    public void onRawResult(String result, RequestConfig config) {
        activity.onRawResult(result, config);
    }

    @SuppressLint("NewApi")
    public RecyclerView setupRecyclerView(RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // Needs rootView to contain a view with id R.id.recyclerView, or this line throws. The
        // list gets a vertical, non-reversed layout and the default item animator.
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * 带文件的上传请求
     */
    public void requestWithParams(String requestTag, Map<String, String> params, UploadFile[] uploadFiles, MultipartUploader.UploadListener listener) {
        // Skips the shared Volley queue and loading UI; progress and results reach only the given
        // listener.
        MultipartUploader.getInstance(getContext()).uploadWithFiles(requestTag, params, uploadFiles, listener);
    }


}
