/*
 * Shows a feedback form with a text box, a submit button and a customer-service button. Submitting
 * posts the typed content and the user's driver flag to the feedback URL through the base
 * fragment's request call. The reply lands in onSuccess, which shows a thank-you toast and closes
 * the host activity, or in onFailure, which leaves the form open with a retry toast. The service
 * button dials the phone number held by AppUserUtils.
 */
package com.cynemex.taxicommon.module.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.BaseResponse;
import com.cynemex.base.request.HttpMethod;
import com.cynemex.base.request.RequestOptions;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.PhoneUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.view.HeaderView;

/**
 * 用户反馈.
 */

public class FeedbackFrg extends BaseFrg {

    HeaderView headerView;
    EditText contentEdit;
    TextView submitButton;
    TextView customerButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_feedback, container, false);
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        contentEdit = (EditText) rootView.findViewById(R.id.et_feedback_content);
        submitButton = (TextView) rootView.findViewById(R.id.btn_feedback);
        customerButton = (TextView) rootView.findViewById(R.id.btn_feedback_customer);
        // initView has to come after the lookups above because it attaches listeners to these
        // fields; calling it earlier would dereference null views.
        initView();
        return rootView;
    }

    private void initView() {
        headerView.setTitle("反馈");
        headerView.setBackListener(this);
        submitButton.setOnClickListener(this);
        customerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_feedback) {
            // The check is made on the untrimmed text, so content made only of spaces counts as
            // filled in and is sent.
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                ToastUtil.getInstance().showToast("请填写反馈内容");
            } else {
                String url = ApiUrls.getFeedbackUrl();
                RequestParams params = new RequestParams.Builder()
                        .put("content", contentEdit.getText().toString())
                        .put("isDriver", AppUserUtils.getIsDriver()).build();
                request("feed_back", url, HttpMethod.POST, BaseResponse.class, params, false);
            }
        } else if (v.getId() == R.id.btn_feedback_customer) {
            PhoneUtil.call(getContext(), AppUserUtils.getServicePhone());
        }
    }

    @Override
    public void onSuccess(BaseResponse bean, RequestOptions options) {
        super.onSuccess(bean, options);
        ToastUtil.getInstance().showToast("反馈提交成功，谢谢");
        // onSuccess does not check the request tag, so it reacts the same way to any successful
        // request; feed_back is the only request this fragment issues.
        getActivity().finish();
    }

    @Override
    public void onFailure(BaseResponse response, RequestOptions options) {
        super.onFailure(response, options);
        ToastUtil.getInstance().showToast("提交失败，请重试");
    }
}
