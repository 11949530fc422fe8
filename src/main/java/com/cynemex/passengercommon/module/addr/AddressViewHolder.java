/*
 * Holds the views of one address row: two texts filled by bind, plus the divider and bottom layout
 * that AddressAdapter shows or hides by position.
 */
package com.cynemex.passengercommon.module.addr;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.widget.Recycler.SimpleViewHolder;
import com.cynemex.passengercommon.data.entity.AddressInfo;

import szaz.taxi.passenger.R;

public class AddressViewHolder extends SimpleViewHolder {
    TextView addrText;
    TextView detailText;
    View divider;
    View bottomLayout;

    public AddressViewHolder(View view, boolean isItem) {
        super(view, isItem);

        addrText = (TextView) view.findViewById(R.id.tvAddr);
        detailText = (TextView) view.findViewById(R.id.tvDetail);
        divider = view.findViewById(R.id.divider);
        bottomLayout = view.findViewById(R.id.layBottom);
    }

    public void bind(AddressInfo addressInfo) {
        // Null address or detail values become empty text through NullUtil.nullToEmpty, so a row
        // never shows stale text.
        addrText.setText(NullUtil.nullToEmpty(addressInfo.getAddress()));
        detailText.setText(NullUtil.nullToEmpty(addressInfo.getDetail()));
    }
}
