/*
 * Builds a screen for filing a complaint about an order. It shows the cached tag list for the
 * current user type at once, then refreshes it with a quiet request whose reply is cached and
 * shown again; because the adapter's setData clears selections, choices made before that reply are
 * dropped. Submitting takes the selected tags and the typed remark from the adapter, needs at
 * least one of them, and posts them with the order id; a successful post closes the screen. Both
 * replies arrive in onRequestSuccess and are told apart by request tag.
 */
package com.cynemex.taxicommon.module.complain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.BaseResponse;
import com.cynemex.base.request.HttpMethod;
import com.cynemex.base.request.RequestOptions;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.EmojiUtils;
import com.cynemex.base.utils.KeyboardUtils;
import com.cynemex.base.utils.PhoneUtil;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.HeaderClickListener;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.cache.ComplaintTagCache;
import com.cynemex.taxicommon.data.bean.ComplaintTagBean;
import com.cynemex.taxicommon.data.entity.ComplaintTag;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.List;

public class ComplainFrg extends BaseFrg implements HeaderClickListener {

    @Override
    public int getSoftInputMode() {
        return 16;
    }

    HeaderView headerView;

    View headerLayout;
    View footerLayout;

    ComplainAdapter adapter;

    String orderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Header and footer are inflated separately and attached to the adapter in initViews,
        // where the footer's submit and phone buttons get this fragment as click listener.
        rootView = inflater.inflate(R.layout.frg_complain, null);
        headerLayout = inflater.inflate(R.layout.lay_complain_header, null);
        footerLayout = inflater.inflate(R.layout.lay_complain_footer, null);
        // initViews must run first, because initData hands the cached tags to the adapter it
        // creates.
        initViews();
        initData();
        // Runs last so the cached tags are already on screen while the fresh ones load.
        requestTags();
        return rootView;
    }

    private void initViews() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.qx_complain);
        headerView.setListener(this);
        adapter = new ComplainAdapter(context);
        adapter.addHeaderView(headerLayout);
        adapter.addFooterView(footerLayout);
        setAdapter(adapter);

        footerLayout.findViewById(R.id.btnSubmit).setOnClickListener(this);
        footerLayout.findViewById(R.id.btnPhone).setOnClickListener(this);
    }

    private void initData() {
        Bundle args = getArguments();
        // The order id comes from the "PARAMS" argument and is sent with the complaint.
        orderId = args.getString("PARAMS");
        tagBean = ComplaintTagCache.load(context, AppUserUtils.getUserType());
        showTags(tagBean);
    }

    private void showTags(ComplaintTagBean tagBean) {
        List<ComplaintTag> tags = tagBean.getData();
        adapter.setData(tags);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSubmit) {
            submitComplaint();
        } else if (id == R.id.btnPhone) {
            PhoneUtil.dial(context, AppUserUtils.getServicePhone());
        }
    }

    //region 标签列表

    ComplaintTagBean tagBean;

    /** 获取标签 */
    private void requestTags() {
        // The tag request carries isDriver; its reply is matched by the "get_complaintag" tag.
        String isDriver = AppUserUtils.getIsDriver();
        requestQuietly(
                "get_complaintag",
                ApiUrls.getComplaintTagUrl(),
                HttpMethod.POST,
                ComplaintTagBean.class,
                new RequestParams.Builder()
                        .put("isDriver", isDriver)
                        .build()
        );
    }
    //endregion

    //region 提交投诉

    private void submitComplaint() {
        String remark = adapter.getInputText();
        if (EmojiUtils.containsEmoji(remark)) {
            showToast(R.string.qx_unsupport_emoji);
        } else {
            // getInputText already trims, so a blank remark arrives here as "" and becomes null.
            if (TextUtils.isEmpty(remark))
                remark = null;

            String complaints = adapter.getSelectedComplaints();
            if (TextUtils.isEmpty(complaints)) {
                complaints = null;
            }

            // Example: no tag chosen and remark "  " gives two nulls, so only a prompt toast is
            // shown and nothing is sent.
            if (complaints == null && remark == null) {
                showToastText("请选择投诉原因");
            } else {
                String isDriver = AppUserUtils.getIsDriver();
                request(
                        "submit_complaint",
                        ApiUrls.getSubmitComplaintUrl(),
                        HttpMethod.POST,
                        BaseResponse.class,
                        new RequestParams.Builder()
                                .put("orderId", orderId)
                                .put("content", complaints)
                                .put("remark", remark)
                                .put("isDriver", isDriver)
                                .build()
                        ,
                        true
                );
                // The keyboard is hidden right after the request is issued, not after its reply.
                KeyboardUtils.hideKeyboard(headerView);
            }
        }
    }
    //endregion

    //region 请求回调

    @Override
    public void onRequestSuccess(BaseResponse res, RequestOptions options) {
        super.onRequestSuccess(res, options);
        if ("get_complaintag".equals(res.getRequestTag())) {
            tagBean = (ComplaintTagBean) res;
            // Saved under the same user type used by the load in initData, so the next opening
            // shows this list first.
            ComplaintTagCache.save(context, tagBean, AppUserUtils.getUserType());
            showTags(tagBean);
        } else if ("submit_complaint".equals(res.getRequestTag())) {
            showToastText("投诉已提交");
            finish();
        }

    }
    //endregion
}
