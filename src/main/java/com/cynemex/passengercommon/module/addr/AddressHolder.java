/*
 * Holds the views of one address row and writes an AddressInfo's address and detail lines into
 * them, showing empty text where either field is null.
 */
package com.cynemex.passengercommon.module.addr;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.utils.StringUtils;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passengercommon.data.entity.AddressInfo;

import szaz.taxi.passenger.R;

public class AddressHolder extends MySimpleHolder {


    TextView addressText;
    TextView detailText;
    View bottomLayout;
    View divider;

    /**
     * Each lookup reads a child of the row view by id; a child missing from the layout leaves its
     * field null.
     */
    public AddressHolder(View view, boolean saveMode) {
        super(view, saveMode);
        addressText = (TextView) view.findViewById(R.id.tvAddr);
        detailText = (TextView) view.findViewById(R.id.tvDetail);
        divider = view.findViewById(R.id.divider);
        bottomLayout = view.findViewById(R.id.layBottom);
    }

    public void bind(AddressInfo info){
        addressText.setText(StringUtils.nullToEmpty(info.getAddress()));
        detailText.setText(StringUtils.nullToEmpty(info.getDetail()));
    }
}
