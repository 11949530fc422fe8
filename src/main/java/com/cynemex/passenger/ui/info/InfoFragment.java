/*
 * Lets the user set a surname and a gender and saves them to the server as the passenger's
 * profile. initData fills the form from the passenger held by PassengerManager, and a text watcher
 * enables the OK button only while the name field has text. Clicking OK posts the name, the sex
 * code, a nickname made of the name plus an honorific, and the role code, under the request tag
 * "TAG". onSuccess matches that tag, stores the returned passenger through PassengerManager and
 * finishes the host activity. On failure it logs the server message and shows it as a toast.
 */
package com.cynemex.passenger.ui.info;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.KeyboardUtils;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passenger.R;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.PassengerBean;
import com.cynemex.passengercommon.data.entity.Passenger;
import com.cynemex.passengercommon.view.HeaderView;

import app.config.ApiUrls;
import app.state.RoleState;

public class InfoFragment extends BaseFragment {

    /**
     * Key read by initData; when the bundle lacks it, the header's left button is shown.
     */
    private static final String SHOW_TOP_LEFT_BUTTON_KEY = "SHOW_TOP_LEFT_BUTTON";


    HeaderView mHeadHv;
    TextView mMaleTv;
    TextView mFemaleTv;
    EditText mNameEt;
    TextView mOkBtn;

    private PassengerManager mPassengerManager = PassengerManager.getInstance();

    /**
     * initData reads getArguments() directly, so start this fragment with the bundle built here;
     * MyInfoFragment passes true.
     */
    public static Bundle buildArguments(boolean showTopLeftButton) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_TOP_LEFT_BUTTON_KEY, showTopLeftButton);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.lay_call_setting, container, false);

        mMaleTv = (TextView) mRootView.findViewById(R.id.tx_call_setting_male);
        mNameEt = (EditText) mRootView.findViewById(R.id.et_first_name);
        mFemaleTv = (TextView) mRootView.findViewById(R.id.tx_call_setting_female);
        mHeadHv = (HeaderView) mRootView.findViewById(R.id.headerView);
        mOkBtn = (TextView) mRootView.findViewById(R.id.btn_ok);

        // The root layout also gets this listener, so a tap outside the fields reaches onClick,
        // which always ends by hiding the keyboard.
        mRootView.findViewById(R.id.tx_call_setting_male).setOnClickListener(this);
        mRootView.findViewById(R.id.tx_call_setting_female).setOnClickListener(this);
        mRootView.findViewById(R.id.lay_call_setting_root).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_ok).setOnClickListener(this);

        // Only afterTextChanged acts. It re-checks the OK button after every edit, including the
        // setText calls in initData.
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateOkButton();
            }
        });

        initData();

        return mRootView;
    }

    /**
     * Checks the untrimmed text, so a name of only spaces enables OK, but onClick's trimmed check
     * then rejects it with a toast instead of sending.
     */
    void updateOkButton() {
        boolean isNameEmpty = TextUtils.isEmpty(mNameEt.getText().toString());
        if (isNameEmpty) {
            mOkBtn.setEnabled(false);
        } else {
            mOkBtn.setEnabled(true);
        }
    }

    /**
     * The first setGender(true) gives a default, which the stored passenger then overrides.
     * Setting the name text fires the watcher, so the OK button matches the loaded name.
     */
    private void initData() {
        mHeadHv.setupBackButton(this);
        mHeadHv.setTitle(R.string.str_call_setting);

        setGender(true);

        Bundle arguments = getArguments();
        boolean showTopLeftButton = arguments.getBoolean(SHOW_TOP_LEFT_BUTTON_KEY, true);
        mHeadHv.setLeftVisible(showTopLeftButton);

        // With no stored passenger the field is cleared and male is selected. The clearing fires
        // the watcher, which disables OK.
        Passenger passenger = mPassengerManager.getPassenger();
        if (passenger != null) {
            setGender(passenger.isMale());
            mNameEt.setText(passenger.getName());
        } else {
            mNameEt.setText(null);
            setGender(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Taps whose id matches no branch, such as the root layout, still reach hideKeyboard at
        // the end.
        int id = v.getId();
        if (id == R.id.tx_call_setting_male) {
            setGender(true);
        } else if (id == R.id.tx_call_setting_female) {
            setGender(false);
        } else if (id == R.id.btn_ok) {
            if (TextUtils.isEmpty(getInputName())) {
                ToastUtil.getInstance().showShort("姓氏不能为空");
            } else {
                // For the name "Li" with male selected this sends nickName "Li先生", sex "1" and
                // name "Li". With female selected it sends "Li女士" and sex "0".
                ParamMap params = new ParamMap.ParamMapBuilder()
                        .withString("nickName", getInputName() + (isMale() ? "先生" : "女士"))
                        .withString("sex", isMale() ? "1" : "0")
                        .withString("name", getInputName())
                        .withString("isDriver", RoleState.getRoleCode())
                        .build();

                // This tag must match the case label in onSuccess, or the success handling is
                // skipped.
                String tag = "TAG";
                String url = ApiUrls.setInfoUrl();
                sendRequestWithLoading(tag, url, HttpMethod.POST, PassengerBean.class, params, true);
            }
        }
        KeyboardUtils.hideKeyboard(v);
    }

    @Override
    public void onSuccess(BaseResponse commonResponse, RequestConfig response) {
        super.onSuccess(commonResponse, response);
        // Only "TAG" is handled here; any other tag gets only the base class handling.
        String requestTag = commonResponse.getRequestTag();
        switch (requestTag) {
            case "TAG":
                ToastUtil.getInstance().showShort("设置成功");
                // The cast holds because onClick asked for PassengerBean.class as the response
                // type.
                Passenger passenger = ((PassengerBean) commonResponse).getData();
                PassengerManager.getInstance().setPassenger(passenger, (PassengerBean) commonResponse);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onFailure(BaseResponse commonResponse, RequestConfig response) {
        super.onFailure(commonResponse, response);
        LogUtils2.error("bin-->", "InfoFragment#onFailure(): " + commonResponse.getMessage());
        ToastUtil.getInstance().showShort(commonResponse.getMessage());
    }

    /**
     * Gender lives only in the two views' selected flags, which are always set opposite each
     * other. isMale reads it back from the male view.
     */
    private void setGender(boolean male) {
        mMaleTv.setSelected(male);
        mFemaleTv.setSelected(!male);
    }

    /**
     * The name is trimmed, so leading and trailing spaces are neither checked nor sent.
     */
    private String getInputName() {
        return mNameEt.getText().toString().trim();
    }

    private boolean isMale() {
        return mMaleTv.isSelected();
    }
}
