/*
 * A feedback form with a text box, a submit button that works only while the text is non-empty, a
 * customer-service button and a four-column image grid. Submit posts the content and the role code
 * through sendRequestWithLoading, and the reply arrives in onSuccess, which toasts and closes, or
 * onFailure, which toasts and stays. The header's right action opens MyFeedBackActivity and the
 * left one closes the activity. onCreateView finds every view before initViews wires the
 * listeners, so that order must stay.
 */
package com.cynemex.passengercommon.module.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passenger.contact.StringAdapter;
import com.cynemex.passengercommon.view.HeaderView;

import app.state.RoleState;
import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import szaz.taxi.passenger.R;

public class FeedbackFragment extends BaseFragment implements TextWatcher {
    HeaderView headerView;
    TextView submitButton;
    TextView customerServiceButton;
    EditText contentEdit;
    RecyclerView imageList;
    StringAdapter imageAdapter;
    /**
     * Backing list for the image grid, created in initViews. The adapter starts with its own empty
     * list, not this one.
     */
    List<String> imagePaths;

    private void addTestImage() {
        imagePaths.add("测试");
        imageAdapter.setData(imagePaths);
    }

    private void initViews() {
        headerView.setTitle("反馈意见");
        headerView.setLeftImage(R.drawable.nav_icon_back);
        imagePaths = new ArrayList<>();
        // The fragment is the click listener for both buttons; onClick tells them apart by view
        // id.
        submitButton.setOnClickListener(this);
        customerServiceButton.setOnClickListener(this);

        imageAdapter = new StringAdapter(getContext(), new ArrayList<>(), R.layout.layout_feed_back_image_item);
        // Four images per row.
        imageList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        imageList.setAdapter(imageAdapter);
        //默认禁止点击，待文本输入框，有内容发生变化的时候，再判断是否可以点击
        submitButton.setClickable(false);

        headerView.setListener(new HeaderView.HeaderListener() {
            @Override
            public void onRightClick() {
                MyFeedBackActivity.start(getActivity());

            }

            @Override
            public void onLeftClick() {
                getActivity().finish();

            }
        });

        // Registered after submit is disabled, so the button stays off until the first text change
        // makes it usable.
        contentEdit.addTextChangedListener(this);
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        // Closes the screen after a successful submission.
        super.onSuccess(response, config);
        ToastUtil.getInstance().showShort("反馈提交成功，谢谢");
        getActivity().finish();
    }

    @Override
    public void onFailure(BaseResponse response, RequestConfig config) {
        // The form stays open with its text, so the user can submit again.
        super.onFailure(response, config);
        ToastUtil.getInstance().showShort("提交失败，请重试");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();

        if (i == R.id.btn_feedback) {
            // Only an empty string is rejected; text made only of spaces passes and is sent as
            // typed.
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                ToastUtil.getInstance().showShort("请填写反馈内容");
                return;
            }
            // POSTs "content" and "isDriver", the latter filled with RoleState's role code, under
            // the request tag "feed_back" while a loading indicator is shown.
            sendRequestWithLoading("feed_back", ApiUrls.feedbackUrl(),
                    HttpMethod.POST, BaseResponse.class,
                    new ParamMap.ParamMapBuilder()
                            .withString("content", contentEdit.getText().toString())
                            .withString("isDriver", RoleState.getRoleCode())
                            .build(),false);

        } else if (i == R.id.btn_feedback_customer) {
            //在线客服
            CallUtils.callPhone(getContext(), RoleState.getBuildTag());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_feedback, container, false);
        headerView = rootView.findViewById(R.id.headerview);
        // Pads the header for the status bar.
        ViewUtils.applyStatusBarPadding(headerView, false);

        contentEdit = rootView.findViewById(R.id.et_feedback_content);
        submitButton = rootView.findViewById(R.id.btn_feedback);
        customerServiceButton = rootView.findViewById(R.id.btn_feedback_customer);
        imageList = rootView.findViewById(R.id.recyclerview);
        initViews();
        return rootView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Selected state, clickability, background and text colour always change together. For
        // example, deleting the last character turns the button gray and unclickable, and typing
        // one character makes it black and clickable again.
        if (TextUtils.isEmpty(s.toString())) {
            submitButton.setSelected(false);
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.tv_btn_gray_shape);
            submitButton.setTextColor(getResources().getColor(com.cynemex.base.R.color.clr_FF666666));
        } else {
            submitButton.setSelected(true);
            submitButton.setClickable(true);
            submitButton.setTextColor(getResources().getColor(R.color.clr_ffd940));
            submitButton.setBackgroundResource(R.drawable.tv_btn_black_shape);
        }
    }
}
