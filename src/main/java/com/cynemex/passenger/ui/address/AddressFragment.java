/*
 * Shows the saved home and company addresses and opens the address picker for either one. Each row
 * is reached through its container, because both rows reuse the same child ids. loadAddresses
 * reads the stored addresses and each refresh method writes either a hint or the address with its
 * detail into that row's text view. onAddressSelected stores a new address for the matching type
 * and redraws only that row.
 */
package com.cynemex.passenger.ui.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.BaseFragment;
import com.cynemex.passenger.R;
import com.cynemex.passenger.helper.PriceTextFormatter;
import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.data.entity.AddressType;
import com.cynemex.passengercommon.module.addr.AddressAty;
import com.cynemex.passengercommon.module.addr.OnAddressSelectedListener;
import com.cynemex.passengercommon.view.HeaderView;

import app.driver.location.AddressUtils;

public class AddressFragment extends BaseFragment implements OnAddressSelectedListener {

    HeaderView headerView;

    TextView homeAddrView;
    TextView companyAddrView;

    AddressInfo homeAddress;
    AddressInfo companyAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_common_addr, container, false);

        initViews();
        // initViews must run first, because the refresh methods write into the text views it looks
        // up.
        loadAddresses();

        return rootView;
    }

    private void initViews() {
        // Child lookups are scoped to each row's container, because both rows use imgType,
        // tvTagName and tvAddr and a lookup from rootView would find only the first row's views.
        View layHome = rootView.findViewById(R.id.layHome);
        ((ImageView) layHome.findViewById(R.id.imgType)).setImageResource(R.drawable.search_address_icon_home);
        ((TextView) layHome.findViewById(R.id.tvTagName)).setText(R.string.str_common_addr_home);
        homeAddrView = (TextView) layHome.findViewById(R.id.tvAddr);
        layHome.setOnClickListener(this);

        View layCompany = rootView.findViewById(R.id.layCompany);
        ((ImageView) layCompany.findViewById(R.id.imgType)).setImageResource(R.drawable.search_address_icon_working);
        ((TextView) layCompany.findViewById(R.id.tvTagName)).setText(R.string.str_common_addr_company);
        companyAddrView = (TextView) layCompany.findViewById(R.id.tvAddr);
        layCompany.setOnClickListener(this);

        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.str_common_addr_title);
        // The left button closes the screen.
        headerView.setListener(this);
    }

    private void loadAddresses() {
        // Type 2 feeds the home row and type 3 feeds the company row.
        homeAddress = AddressUtils.getType2Address();
        companyAddress = AddressUtils.getType3Address();

        refreshHomeAddress();
        refreshCompanyAddress();
    }

    private void refreshHomeAddress() {
        // A null address means none is saved, so the hint is shown instead.
        if (homeAddress == null) {
            PriceTextFormatter.setHomeAddrHint(homeAddrView, 2);
        } else {
            PriceTextFormatter.setAddrAppend(homeAddrView, homeAddress.getAddress(), homeAddress.getDetail());
        }
    }

    private void refreshCompanyAddress() {
        if (companyAddress == null) {
            PriceTextFormatter.setHomeAddrHint(companyAddrView, 1);
        } else {
            PriceTextFormatter.setAddrAppend(companyAddrView, companyAddress.getAddress(), companyAddress.getDetail());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layHome) {
            // Each row opens AddressAty for its own type. Clicks from other views fall through and
            // do nothing.
            AddressAty.start(activity, AddressType.Home);
        } else if (id == R.id.layCompany) {
            AddressAty.start(activity, AddressType.Workplace);
        }
    }

    @Override
    public void onAddressSelected(AddressType addressType, AddressInfo address) {
        // A null address clears the cached value, so the row shows its hint again. Any other
        // address type is ignored.
        if (addressType == AddressType.Home) {
            homeAddress = address;
            refreshHomeAddress();
        } else if (addressType == AddressType.Workplace) {
            companyAddress = address;
            refreshCompanyAddress();
        }
    }
}
