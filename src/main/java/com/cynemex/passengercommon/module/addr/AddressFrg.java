/*
 * Lets the user pick an address for the role given by an AddressType: start, end, start selection,
 * home or workplace. Text typed into the input view goes to an AddressPresenter search, results
 * show through an AddressAdapter, and a tapped result goes through handleAddress. Start-type and
 * end-type picks are returned to the calling activity at once. Home and workplace picks are first
 * POSTed to the save-address endpoint, and only on a successful response are they stored in
 * AddressStore and returned. The presenter is built in onCreateView and follows the fragment's
 * resume, pause and view destruction.
 */
package com.cynemex.passengercommon.module.addr;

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
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.http.ResponseCallback;
import com.cynemex.base.widget.Recycler.OnItemClickListener;
import com.cynemex.passengercommon.api.ApiUrls;
import com.cynemex.passengercommon.utils.AddressStore;
import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.data.entity.AddressType;
import com.cynemex.passengercommon.view.AddressInputView;

import szaz.taxi.passenger.R;

public class AddressFrg extends BaseFrg implements AddressView{

    /**
     * Created and attached in initViews during onCreateView, which the fragment lifecycle runs
     * before onResume, so the lifecycle forwards below always find it set.
     */
    AddressPresenter presenter;
    AddressInputView inputView;
    AddressAdapter adapter;

    View commonLayout;
    View divider;
    TextView homeText;
    TextView companyText;

    /**
     * Read from the arguments in onCreate; it picks the icon and hint in updateHint and the branch
     * taken in handleAddress.
     */
    AddressType addressType;
    /**
     * Holds the picked address between the save request and its response, so onRequestSuccess can
     * store and return it.
     */
    private AddressInfo selectedInfo;


    /**
     * The fragment must be built through this factory, since onCreate reads the "type" argument
     * stored here and would fail on a fragment with no arguments.
     */
    public static final AddressFrg newInstance(AddressType type){
        AddressFrg frg = new AddressFrg();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressType = (AddressType) getArguments().getSerializable("type");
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
        // The presenter is torn down with the view; the next onCreateView builds a fresh one
        // through initViews.
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frg_address, null);
        initViews();

        initData();

        // A retained instance keeps addressType and selectedInfo across configuration changes,
        // while the view and presenter are still rebuilt.
        setRetainInstance(true);

        return rootView;
    }

    @Override
    public void onRequestSuccess(BaseResponse response, ResponseCallback callback) {
        super.onRequestSuccess(response, callback);
        // The two tags match the two requests sent from handleAddress. Tag "saveHomeAddr" stores a
        // home address and tag "saveCompanyAddr" a company address.
        if ("saveHomeAddr".equals(response.getRequestTag()))
            AddressStore.setHomeAddress(selectedInfo);
        else if ("saveCompanyAddr".equals(response.getRequestTag()))
            AddressStore.setCompanyAddress(selectedInfo);
        // Whichever tag matched, the saved address then leaves through the same path as a direct
        // pick, which sets the activity result and finishes.
        onAddressSelected(null,selectedInfo);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layHome){
            // The home and company shortcut rows are handled by the presenter, which also filled
            // their text in initData.
            presenter.onHomeClick();
        }else if(v.getId() == R.id.layCompany){
            presenter.onCompanyClick();
        }
    }

    private void initViews() {

        presenter = new AddressPresenter();
        presenter.attachView(this);

        inputView = (AddressInputView) rootView.findViewById(R.id.layInput);
        // Each text change starts a presenter search, cancel goes back, and confirm does nothing.
        inputView.setOnActionListener(new AddressInputView.InputListener() {
            @Override
            public void onTextInput(String text) {
                presenter.search(text);
            }

            @Override
            public void onCancel() {
                goBack();
            }

            @Override
            public void onConfirm() {
            }
        });

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AddressAdapter(context);
        recyclerView.setAdapter(adapter);


        rootView.findViewById(R.id.layHome).setOnClickListener(this);
        rootView.findViewById(R.id.layCompany).setOnClickListener(this);

        commonLayout = rootView.findViewById(R.id.layCommon);
        divider = rootView.findViewById(R.id.divider);
        homeText = (TextView) rootView.findViewById(R.id.tvHome);
        companyText = (TextView) rootView.findViewById(R.id.tvCompany);


        // List taps always ask for saving, using the fragment's own type, so home and workplace
        // picks reach the network branch of handleAddress.
        adapter.setOnItemClickListener(new OnItemClickListener<AddressInfo>() {
                    @Override
                    public void onItemClick(AddressInfo info) {

                        handleAddress(addressType, info, true);
                    }
        });
    }



    private void initData() {

        // The hint is set before the presenter starts, and the common addresses are then written
        // into the two shortcut text views.
        updateHint();

        presenter.start();

        presenter.showCommonAddress(homeText, companyText);
    }

    private void updateHint() {
        // StartSelect reuses the start icon and hint. Home and Workplace also hide the
        // common-address row and its divider, so those shortcuts are not offered while one of them
        // is being set.
        switch (addressType){
            case StartAddr:
                inputView.setImgIcon(R.drawable.public_icon_location_a);
                inputView.setHint(R.string.hint_select_start);
                break;
            case EndAddr:
                inputView.setImgIcon(R.drawable.public_icon_location_b);
                inputView.setHint(R.string.hint_select_end);
                break;
            case StartSelect:
                inputView.setImgIcon(R.drawable.public_icon_location_a);
                inputView.setHint(R.string.hint_select_start);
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
    public void onAddressSelected(AddressType type, AddressInfo info) {

        handleAddress(null,info,false);
    }

    /**
     * With save false the address is put in the result intent and the activity finishes. With save
     * true, start and end types go through onAddressSelected, which comes back here with save
     * false, while home and workplace send a save request and wait for onRequestSuccess.
     */
    public void handleAddress(AddressType type, AddressInfo info, boolean save){
        if(save){
            switch (type){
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
                    // Home is saved with type 0 and workplace with type 1. In both, "title" takes
                    // the address line and "address" takes the detail line, and lng and lat are
                    // unboxed to doubles.
                    request("saveHomeAddr", ApiUrls.getSaveAddressUrl(), HttpMethod.POST, BaseResponse.class,
                            new RequestParams.ParamsBuilder()
                                    .put("type", 0L)
                                    .put("province", info.getProvince())
                                    .put("city", info.getCity())
                                    .put("title", info.getAddress())
                                    .put("address", info.getDetail())
                                    .put("district", info.getDistrict())
                                    .put("lng",info.getLng().doubleValue())
                                    .put("lat",info.getLat().doubleValue())
                                    .build(), true);
                    break;
                case Workplace:
                    request("saveCompanyAddr", ApiUrls.getSaveAddressUrl(), HttpMethod.POST, BaseResponse.class,
                            new RequestParams.ParamsBuilder()
                                    .put("type", 1L)
                                    .put("province", info.getProvince())
                                    .put("city", info.getCity())
                                    .put("title", info.getAddress())
                                    .put("address", info.getDetail())
                                    .put("district", info.getDistrict())
                                    .put("lng",info.getLng().doubleValue())
                                    .put("lat",info.getLat().doubleValue())
                                    .build(), true);
                    break;
            }
            // Recorded on every save path, but only read back when a home or workplace save
            // succeeds.
            selectedInfo = info;
        }else {
            Intent intent = new Intent();
            // The caller reads the picked AddressInfo from the extra keyed "PARAMS" with result
            // code RESULT_OK.
            intent.putExtra("PARAMS",info);
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }

    }
}
