/*
 * Lets the user file a complaint about an order. On creation it first shows tags loaded from local
 * storage for the current role. It then silently requests fresh tags, saves them back to storage
 * and rebinds. The header and footer are inflated before the adapter is built and attached to it;
 * the footer's submit and phone buttons route to onClick. Submitting takes the selected tags and
 * free text from the adapter, requires at least one of them, and posts them with the order id.
 * Responses are told apart by request tag, and a successful submit shows a toast and closes the
 * activity.
 */
package app.complaint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.EmojiUtils;
import com.cynemex.base.utils.KeyboardUtils;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passengercommon.data.bean.ComplaintTagBean;
import com.cynemex.passengercommon.data.entity.ComplaintTag;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.List;

import app.config.ApiUrls;
import app.driver.location.ComplaintUtils;
import app.state.Countable;
import app.state.RoleState;
import szaz.taxi.passenger.R;

public class ComplaintFragment extends BaseFragment implements Countable {

    ComplaintAdapter adapter;
    ComplaintTagBean complaintTagBean;
    HeaderView headerView;

    View headerLayout;
    View footerLayout;

    String orderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_complain, null);

        headerLayout = inflater.inflate(R.layout.lay_complain_header, null);
        footerLayout = inflater.inflate(R.layout.lay_complain_footer, null);

        // Order matters: initViews creates the adapter that initData fills, and it needs
        // headerLayout and footerLayout inflated above.
        initViews();
        initData();
        requestTags();
        return rootView;
    }

    private void showTags(ComplaintTagBean bean) {
        List<ComplaintTag> tags = bean.getData();
        adapter.setData(tags);
    }

    private void initViews() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.qx_complain);
        headerView.setListener(this);

        adapter = new ComplaintAdapter(activity);
        adapter.addHeaderView(headerLayout);
        adapter.addFooterView(footerLayout);
        setupRecyclerView(adapter);

        View btnSubmit = footerLayout.findViewById(com.cynemex.base.R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        View btnPhone = footerLayout.findViewById(R.id.btnPhone);
        btnPhone.setOnClickListener(this);

        ViewUtils.applyStatusBarPadding(headerView, false);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // The order id is read from the "PARAMS" argument; arguments must be set before the view
        // is created, or this line fails.
        orderId = bundle.getString("PARAMS");

        // Shows stored tags immediately, so the list is not empty while the network request below
        // runs.
        complaintTagBean = ComplaintUtils.loadComplaintTags(activity, RoleState.isPassenger());
        showTags(complaintTagBean);
    }

    private void requestTags() {
        String role = RoleState.getRoleCode();
        // The "get_complaintag" tag links this request to its branch in onSuccess.
        sendRequestSilently("get_complaintag", ApiUrls.complaintMsgUrl(),
                HttpMethod.POST,
                ComplaintTagBean.class,
                new ParamMap.ParamMapBuilder()
                        .withString("isDriver", role)
                        .build());
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        super.onSuccess(response, config);

        if ("get_complaintag".equals(response.getRequestTag())) {
            complaintTagBean = (ComplaintTagBean) response;
            // Fresh tags overwrite the stored copy for this role; showTags goes through setData,
            // which also clears any checks made before the response arrived.
            ComplaintUtils.saveComplaintTags(activity, complaintTagBean, RoleState.isPassenger());
            showTags(complaintTagBean);
        } else if ("submit_complaint".equals(response.getRequestTag())) {
            showToast("投诉已提交");
            closeActivity();
        }
    }

    @Override
    public int count() {
        return 16;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.cynemex.base.R.id.btnSubmit) {
            submitComplaint();

        } else if (id == R.id.btnPhone) {

            CallUtils.callPhone(activity, RoleState.getBuildTag());
        }
    }

    private void submitComplaint() {
        String content = adapter.getComplaintText();
        // Input containing emoji is rejected with a toast before any other check.
        if (EmojiUtils.containsEmoji(content)) {
            showToastById(com.cynemex.base.R.string.qx_unsupport_emoji);
            return;
        }

        // Empty strings become null so both blank cases compare alike; the request goes out only
        // if tags or free text is present.
        content = TextUtils.isEmpty(content) ? null : content;
        String complaintTags = adapter.getSelectedComplaints();
        complaintTags = TextUtils.isEmpty(complaintTags) ? null : complaintTags;
        if (complaintTags == null && content == null) {
            showToast("请选择投诉原因");
            return;
        }

        String role = RoleState.getRoleCode();
        sendRequestWithLoading("submit_complaint", ApiUrls.complaintUrl(),
                HttpMethod.POST,
                BaseResponse.class,
                new ParamMap.ParamMapBuilder()
                        .withString("orderId", orderId)
                        .withString("content", complaintTags)
                        .withString("remark", content)
                        .withString("isDriver", role)
                        .build(),
                true);
        // The keyboard opened by the input row is hidden once the request is sent.
        KeyboardUtils.hideKeyboard(headerView);
    }
}
