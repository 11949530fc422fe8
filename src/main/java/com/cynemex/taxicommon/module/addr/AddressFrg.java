/*
 * Lets the user search for or pick an address for one AddressType and hands the result back to the
 * host activity. Search text and the home and company shortcuts go to an AddressPresenter, which
 * is created and attached with each view and destroyed in onDestroyView. A tapped list item
 * reaches handleAddress. Start and end addresses are returned at once, while home and workplace
 * addresses are first posted to the server and, on success, stored in AddressCache before being
 * returned. Returning always means setting RESULT_OK with the address under "PARAMS" and finishing
 * the activity.
 */
package com.cynemex.taxicommon.module.addr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.BaseResponse;
import com.cynemex.base.request.HttpMethod;
import com.cynemex.base.request.RequestOptions;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.widget.Recycler.OnItemChangeListener;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.config.ApiUrls;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;
import com.cynemex.taxicommon.utils.AddressCache;
import com.cynemex.taxicommon.view.AddressInputView;

public class AddressFrg extends BaseFrg implements AddressSelectListener {
    AddressType addressType;
    AddressInputView inputView;
    AddressAdapter adapter;
    AddressPresenter presenter;
    View commonLayout;
    View divider;
    TextView homeText;
    TextView companyText;
    /**
     * Holds the home or workplace address between posting it and the success callback, which
     * caches and returns it.
     */
    private AddressInfo selectedAddress;

    public static final AddressFrg newInstance(AddressType addressType) {
        AddressFrg frg = new AddressFrg();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", addressType);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate rather than onCreateView. With the retained instance it is not read
        // again when only the view is rebuilt.
        addressType = (AddressType) getArguments().getSerializable("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_address, null);
        initViews();
        setupData();
        // A retained instance keeps this object, including addressType and selectedAddress, across
        // configuration changes; only the view and the presenter are rebuilt.
        setRetainInstance(true);
        return rootView;
    }

    private void initViews() {
        // A new presenter is made for each view, and onDestroyView releases it, so the two calls
        // stay paired.
        presenter = new AddressPresenter();
        presenter.attach(this);
        inputView = (AddressInputView) rootView.findViewById(R.id.layInput);
        inputView.setOnActionListener(new AddressInputView.OnActionListener() {
            @Override
            public void onSearch(String text) {
                presenter.onSearch(text);
            }

            @Override
            public void onFocus() {
            }

            @Override
            public void onCancel() {
                finishAty();
            }
        });
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new AddressAdapter(context);
        recyclerView.setAdapter(adapter);
        rootView.findViewById(R.id.layHome).setOnClickListener(this);
        rootView.findViewById(R.id.layCompany).setOnClickListener(this);
        commonLayout = rootView.findViewById(R.id.layCommon);
        divider = rootView.findViewById(R.id.divider);
        homeText = (TextView) rootView.findViewById(R.id.tvHome);
        companyText = (TextView) rootView.findViewById(R.id.tvCompany);
        // Items tapped in the list arrive here with the page's own type, so handleAddress takes
        // its save-or-return branch.
        adapter.setOnItemChangeListener(new OnItemChangeListener<AddressInfo>() {
            @Override
            public void onItemChange(AddressInfo itemData) {
                handleAddress(addressType, itemData, true);
            }
        });
    }

    private void setupData() {
        applyTypeStyle();
        presenter.loadData();
        presenter.bindCommonViews(homeText, companyText);
    }

    private void applyTypeStyle() {
        // StartAddr and EndAddr keep the home and company shortcut row visible, while Home and
        // Workplace hide it together with its divider.
        switch (addressType) {
            case StartAddr:
                inputView.setImgIcon(R.drawable.public_icon_location_a);
                inputView.setHint(R.string.hint_select_start);
                break;
            case EndAddr:
                inputView.setImgIcon(R.drawable.public_icon_location_b);
                inputView.setHint(R.string.hint_select_end);
                break;
            case Home:
                inputView.setImgIcon(R.drawable.search_address_icon_home);
                inputView.setHint(R.string.hint_select_home);
                commonLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
            case Workplace:
                inputView.setImgIcon(R.drawable.search_address_icon_working);
                inputView.setHint(R.string.hint_select_company);
                commonLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layHome) {
            presenter.onHomeClick();
        } else if (v.getId() == R.id.layCompany) {
            presenter.onCompanyClick();
        }
    }

    @Override
    public void onAddressSelected(AddressType addressType, AddressInfo address) {
        // Called by the host activity after a nested address page, and also from within this
        // class. The type is not used here: null is passed, and the false flag sends it to the
        // branch that never reads the type.
        handleAddress(null, address, false);
    }

    public void handleAddress(AddressType addressType, AddressInfo address, boolean isHomeSelectMode) {
        // In this branch addressType is switched on, so it must be non-null here.
        if (isHomeSelectMode) {
            switch (addressType) {
                case StartAddr:
                    onAddressSelected(addressType, address);
                    break;
                case EndAddr:
                    onAddressSelected(addressType, address);
                    break;
                case Home:
                    // Example: on the Home page a tapped address is posted with type 0 and tag
                    // saveHomeAddr, while the Workplace case below sends type 1 and tag
                    // saveCompanyAddr. The tag is how onRequestSuccess tells them apart. getLng
                    // and getLat are unboxed, so each address needs both coordinates.
                    requestData("saveHomeAddr", ApiUrls.getAddressUrl(), HttpMethod.POST, BaseResponse.class,
                            new RequestParams.Builder().put("type", 0L).put("province", address.getProvince())
                                    .put("city", address.getCity()).put("title", address.getAddress()).put("address", address.getDetail())
                                    .put("district", address.getDistrict()).put("lng", address.getLng().doubleValue()).put("lat", address.getLat().doubleValue()).build(), true);
                    break;
                case Workplace:
                    requestData("saveCompanyAddr", ApiUrls.getAddressUrl(), HttpMethod.POST, BaseResponse.class,
                            new RequestParams.Builder().put("type", 1L).put("province", address.getProvince())
                                    .put("city", address.getCity()).put("title", address.getAddress()).put("address", address.getDetail())
                                    .put("district", address.getDistrict()).put("lng", address.getLng().doubleValue()).put("lat", address.getLat().doubleValue()).build(), true);
                    break;
            }
            // The success callback reads this to cache and return the same address.
            selectedAddress = address;
        } else {
            Intent data = new Intent();
            data.putExtra("PARAMS", address);
            // The caller gets RESULT_OK with the address under "PARAMS"; when the caller is
            // AddressAty, its onActivityResult reads the same key.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse baseResponse, RequestOptions options) {
        super.onRequestSuccess(baseResponse, options);
        // The tags set in handleAddress pick the cache slot, and the address is then returned to
        // the caller through onAddressSelected.
        if ("saveHomeAddr".equals(baseResponse.getRequestTag())) {
            AddressCache.saveHome(selectedAddress);
        } else if ("saveCompanyAddr".equals(baseResponse.getRequestTag())) {
            AddressCache.saveCompany(selectedAddress);
        }
        onAddressSelected(null, selectedAddress);
    }
}
