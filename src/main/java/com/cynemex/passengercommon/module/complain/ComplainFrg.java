/*
 * Fragment that lets the user file a complaint against an order. It shows cached complaint tags at
 * once, then requests fresh tags, caches them and shows them again. The submit button collects the
 * free text and the selected tags from the adapter, rejects emoji or a submission with neither,
 * and posts both with the order id. Responses are told apart by the CacheKey tag strings. The
 * phone button dials the number from AppRole.
 */
package com.cynemex.passengercommon.module.complain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.http.ResponseCallback;
import com.cynemex.base.utils.EmojiUtils;
import com.cynemex.base.utils.KeyboardUtils;
import com.cynemex.base.utils.PhoneUtils;
import com.cynemex.passengercommon.AppRole;
import com.cynemex.passengercommon.HeaderListener;
import com.cynemex.passengercommon.api.ApiUrls;
import com.cynemex.passengercommon.cache.ComplaintTagCache;
import com.cynemex.passengercommon.data.bean.ComplaintTagBean;
import com.cynemex.passengercommon.data.entity.ComplaintTag;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.List;

import szaz.taxi.passenger.R;

public class ComplainFrg extends BaseFrg implements HeaderListener {

    ComplaintTagBean tagBean;
    ComplainAdapter adapter;
    View headerView;
    View footerView;
    HeaderView header;

    String orderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header and footer are inflated before initHeader, which attaches them to the adapter
        // and wires the footer buttons.
        rootView = inflater.inflate(R.layout.frg_complain,null);
        headerView = inflater.inflate(R.layout.lay_complain_header,null);
        footerView = inflater.inflate(R.layout.lay_complain_footer,null);
        initHeader();
        // initData must run after initHeader, because showTags calls setData on the adapter that
        // initHeader creates.
        initData();
        loadTags();
        return rootView;
    }

    @Override
    public int getLayoutRes() {
        return 16;
    }

    private void initHeader() {
        header = (HeaderView) rootView.findViewById(R.id.headerView);
        header.setTitle(R.string.qx_complain);
        header.setListener(this);

        adapter = new ComplainAdapter(context);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        setAdapter(adapter);

        footerView.findViewById(com.cynemex.base.R.id.btnSubmit).setOnClickListener(this);
        footerView.findViewById(R.id.btnPhone).setOnClickListener(this);
    }

    private void initData() {
        // The order id is read from the "PARAMS" argument, so the fragment needs arguments set
        // before it is created.
        orderId = getArguments().getString("PARAMS");
        // The cache is keyed by user id, so each user sees their own cached tags before the
        // network answers.
        tagBean = ComplaintTagCache.get(context, AppRole.getUserId());
        showTags(tagBean);
    }

    /**
     * load complaint tags
     */
    private void loadTags() {
        String isDriver = AppRole.getIsDriver();
        // The answer arrives in onResponse, tagged CacheKey.TAGS.
        sendRequest(CacheKey.TAGS, ApiUrls.getComplaintTagUrl(), HttpMethod.POST, ComplaintTagBean.class,
                new RequestParams.ParamsBuilder().add("isDriver", isDriver).build());
    }

    private void showTags(ComplaintTagBean bean) {
        List<ComplaintTag> datas = bean.getData();
        adapter.setData(datas);
    }

    @Override
    public void onResponse(BaseResponse response, ResponseCallback callback) {
        super.onResponse(response, callback);
        if(CacheKey.TAGS.equals(response.getRequestTag())){
            tagBean = (ComplaintTagBean)response;
            // The fresh tags replace the cached copy for the next time the screen opens.
            ComplaintTagCache.put(context,tagBean,AppRole.getUserId());
            showTags(tagBean);
        }else if(CacheKey.SUBMIT.equals(response.getRequestTag())){
            showToast("投诉已提交");
            finishPage();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.cynemex.base.R.id.btnSubmit) {
            submitComplaint();
        } else if (id == R.id.btnPhone) {
            PhoneUtils.call(context,AppRole.getPhone());
        }
    }

    private void submitComplaint() {
        String complain = adapter.getComplaintContent();

        // The emoji check runs on the raw text, before empty text is turned into null.
        if(EmojiUtils.containsEmoji(complain)){
            showToast(com.cynemex.base.R.string.qx_unsupport_emoji);
            return;
        }

        // Empty values become null so the check below can test for both. For example, no text with
        // tag "A" selected sends content "A" and remark null.
        complain = TextUtils.isEmpty(complain) ? null:complain;
        String tags = adapter.getSelectedTags();
        tags = TextUtils.isEmpty(tags)?null:tags;
        // At least one of the selected tags or the free text is required.
        if(tags == null && complain == null){
            showToast("请选择投诉原因");
            return;
        }
        String isDriver = AppRole.getIsDriver();
        // The selected tags go in "content" and the free text goes in "remark".
        request(CacheKey.SUBMIT, ApiUrls.getSubmitComplaintUrl(), HttpMethod.POST, BaseResponse.class,
                new RequestParams.ParamsBuilder().add("orderId", orderId)
                        .add("content", tags)
                        .add("remark", complain)
                        .add("isDriver",isDriver)
                        .build()
                ,true);

        KeyboardUtils.hideKeyboard(header);
    }

    /**
     * The same strings tag each request when it is sent and identify it in onResponse.
     */
    interface CacheKey{
        String TAGS = "get_complaintag";
        String SUBMIT = "submit_complaint";
    }
}
