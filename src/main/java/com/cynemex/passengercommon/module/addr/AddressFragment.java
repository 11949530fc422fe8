/*
 * Lets the user search for and pick an address for the AddressType given in the arguments. The
 * address is returned to the host activity as its result, or for home and workplace it is saved on
 * the server first. Typed keywords go to AddressSearchPresenter, results appear in an
 * AddressAdapter, and a tapped row enters saveOrReturn with save set to true. Start, end and
 * start-select types return at once through onAddressSelected. Home and workplace send a save
 * request and keep the address in pendingInfo; onSuccess stores it through AddressUtils and then
 * returns it.
 */
package com.cynemex.passengercommon.module.addr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passenger.helper.PriceTextFormatter;
import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.data.entity.AddressType;
import com.cynemex.passengercommon.view.AddressInputView;

import app.config.ApiUrls;
import app.driver.location.AddressUtils;

import szaz.taxi.passenger.R;

public class AddressFragment extends BaseFragment implements OnAddressSelectedListener {

    AddressAdapter adapter;
    AddressSearchPresenter presenter;

    AddressInputView inputView;

    TextView homeText;
    TextView companyText;
    private TextView homeAddressText;

    AddressType addressType;

    View divider;

    View commonLayout;

    /**
     * onCreate reads these back under the same "type" and "from" keys.
     */
    public static final AddressFragment newInstance(AddressType addressType, int from) {
        AddressFragment frg = new AddressFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", addressType);
        args.putInt("from", from);
        frg.setArguments(args);
        return frg;
    }

    private void initViews() {
        presenter = new AddressSearchPresenter();
        presenter.setView(this);

        inputView = (AddressInputView) rootView.findViewById(R.id.layInput);
        inputView.setOnActionListener(new AddressInputView.OnActionListener() {
            @Override
            public void onInputChanged(String keyword) {
                presenter.search(keyword);
            }

            @Override
            public void onClearInput() {
            }

            @Override
            public void onCancel() {
                finishWithoutAnimation();
            }
        });
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new AddressAdapter(activity);
        recyclerView.setAdapter(adapter);

        rootView.findViewById(R.id.layHome).setOnClickListener(this);
        rootView.findViewById(R.id.layCompany).setOnClickListener(this);
        rootView.findViewById(com.cynemex.base.R.id.back).setOnClickListener(this);

        commonLayout = rootView.findViewById(R.id.layCommon);
        homeAddressText = (TextView) rootView.findViewById(R.id.home_address);
        divider = rootView.findViewById(R.id.divider);

        homeText= (TextView) rootView.findViewById(R.id.tvHome);
        companyText = (TextView) rootView.findViewById(R.id.tvCompany);

        ViewUtils.applyStatusBarPadding(rootView.findViewById(R.id.header),false);

        // The lambda reads addressType when the tap happens, so rows are saved or returned for the
        // screen's current type.
        adapter.setItemSelectListener(item -> saveOrReturn(addressType, item, true));
    }

    private void showCompanyAddress() {
        // The saved company address is shown only when entrySource is 1 and one exists; otherwise
        // the hint is shown.
        if (entrySource == 1){
            if (AddressUtils.getType3Address() == null) {
                PriceTextFormatter.setHomeAddrHint(companyText,1);
            }else {
                PriceTextFormatter.setAddrAppend(companyText,"公司",AddressUtils.getType3Address().getAddress());
            }
        }else {
            PriceTextFormatter.setHomeAddrHint(companyText,1);
        }
    }

    private void setupAddressViews() {
        applyTypeUi();
        // Needs the presenter and views created by initViews, which onCreateView calls first.
        presenter.loadSavedAddresses();
        presenter.updateSelectedState(homeText, companyText);
    }

    //显示已设置的家的地址或未设置的空类型地址
    private void showHomeAddress() {
        // Same rule as showCompanyAddress: the saved home address appears only when entrySource is
        // 1 and one is stored.
        if (entrySource == 1){
            if (AddressUtils.getType2Address() == null) {
                PriceTextFormatter.setHomeAddrHint(homeText,2);
            }else {
                PriceTextFormatter.setAddrAppend(homeText,"家",AddressUtils.getType2Address().getAddress());
            }
        }else {
            PriceTextFormatter.setHomeAddrHint(homeText,2);
        }
    }

    private void applyTypeUi() {
        //根据地址类型设置搜索框样式
        switch (addressType) {
            case StartAddr:
                inputView.setImgIcon(R.drawable.add_icon_search);
                inputView.setHint(R.string.hint_select_start);
                homeAddressText.setText("上车点");
                break;
            case EndAddr:
                inputView.setImgIcon(R.drawable.add_icon_search);
                inputView.setHint(R.string.hint_select_end);
                homeAddressText.setText("下车点");
                break;
            case StartSelect:
                inputView.setImgIcon(R.drawable.public_icon_location_a);
                inputView.setHint(R.string.hint_select_start);
                break;
            case Home:
                homeAddressText.setText("设置家庭地址");
                inputView.setImgIcon(R.drawable.search_address_icon_home);
                inputView.setHint(R.string.hint_select_home);
                commonLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
            case Workplace:
                homeAddressText.setText("设置公司地址");
                inputView.setImgIcon(R.drawable.search_address_icon_working);
                inputView.setHint(R.string.hint_select_company);
                commonLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Home and company taps go to the presenter; back closes the host activity.
        if (v.getId() == R.id.layHome) {
            //点击家图标
            presenter.openHome();
        } else if(v.getId() == R.id.layCompany) {
            //点击公司图标
            presenter.openWorkplace();
        } else if (v.getId() == com.cynemex.base.R.id.back) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressType = (AddressType) getArguments().getSerializable("type");
        // Falls back to -1 when no "from" was stored, which shows only the hints for home and
        // company.
        entrySource = getArguments().getInt("from", -1);
    }

    int entrySource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned here before initViews runs, because all views are found
        // through it.
        rootView = inflater.inflate(R.layout.frg_address, null);
        initViews();
        setupAddressViews();
        showHomeAddress();
        showCompanyAddress();

        //当前frag实例保持
        setRetainInstance(true);
        // setRetainInstance(true) keeps this instance and its fields across configuration changes,
        // while the view is rebuilt through this method.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter follows the view lifecycle: destroy here, pause and resume below.
        presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * Holds the address waiting for the server's save reply. saveOrReturn sets it after sending
     * the request, and onSuccess reads it.
     */
    private AddressInfo pendingInfo;

    @Override
    public void onSuccess(BaseResponse response, RequestConfig cfg) {
        super.onSuccess(response, cfg);
        // The tag decides which local slot takes the saved address. After any successful reply,
        // pendingInfo is returned to the caller.
        if ("saveHomeAddr".equals(response.getRequestTag())) {
            AddressUtils.replaceType2Address(pendingInfo);
        } else if ("saveCompanyAddr".equals(response.getRequestTag())) {
            AddressUtils.replaceType3Address(pendingInfo);
        }
        saveOrReturn(null, pendingInfo, false);
    }

    @Override
    public void onAddressSelected(AddressType addressType, AddressInfo addressInfo) {
        // Called by the host activity for addresses picked on screens it started, and from
        // saveOrReturn for direct choices. The type is ignored and the address is returned at
        // once.
        saveOrReturn(null, addressInfo, false);
    }

    /**
     * With save false, the address goes back as RESULT_OK under "PARAMS" and the activity
     * finishes. With save true, type picks the path: start, end and start-select return through
     * onAddressSelected, while Home and Workplace post the address with type 0 or 1 and wait for
     * onSuccess. type must be non-null when save is true.
     */
    public void saveOrReturn(AddressType type, AddressInfo info, boolean save) {
        if (save) {
            switch (type) {
                case StartAddr:
                    onAddressSelected(type, info);
                    break;
                case EndAddr:
                    onAddressSelected(type, info);
                    break;
                case StartSelect:
                    onAddressSelected(type, info);
                    break;
                case Home:
                    //保存家庭地址
                    sendRequestWithLoading("saveHomeAddr", ApiUrls.newAddressUrl(), HttpMethod.POST, BaseResponse.class,
                            new ParamMap.ParamMapBuilder()
                                    .withLong("type", 0)
                                    .withString("province", info.getProvince())
                                    .withString("city", info.getCity())
                                    .withString("title", info.getAddress())
                                    .withString("address", info.getDetail())
                                    .withString("district", info.getDistrict())
                                    .withDouble("lng", info.getLng())
                                    .withDouble("lat", info.getLat())
                                    .build(), true);
                    break;
                case Workplace:
                    //保存公司地址
                    sendRequestWithLoading("saveCompanyAddr", ApiUrls.newAddressUrl(), HttpMethod.POST, BaseResponse.class,
                            new ParamMap.ParamMapBuilder()
                                    .withLong("type", 1)
                                    .withString("province", info.getProvince())
                                    .withString("city", info.getCity())
                                    .withString("title", info.getAddress())
                                    .withString("address", info.getDetail())
                                    .withString("district", info.getDistrict())
                                    .withDouble("lng", info.getLng())
                                    .withDouble("lat", info.getLat())
                                    .build(), true);
                    break;
            }
            // Set after every save-mode call, including types that have already returned;
            // onSuccess uses it for Home and Workplace.
            pendingInfo = info;
        } else {
            Intent i = new Intent();
            // Uses the same "PARAMS" key that AddressAty reads from the results it receives.
            i.putExtra("PARAMS", info);
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        }
    }
}
