/*
 * Holds the views of one address row and fills the name and detail texts from an AddressInfo.
 */
package com.cynemex.taxicommon.module.addr;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.utils.ConvertUtils;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.AddressInfo;

public class AddressHolder extends MySimpleHolder {

    /**
     * 地址名称
     */
    TextView addrText;
    /**
     * 详细地址
     */
    TextView detailText;
    /**
     * divider and bottomLayout are left to the adapter, which shows exactly one of them depending
     * on whether the row is last.
     */
    View divider;
    View bottomLayout;

    public AddressHolder(View itemView, boolean selectMode) {
        super(itemView, selectMode);
        addrText = (TextView) itemView.findViewById(R.id.tvAddr);
        detailText = (TextView) itemView.findViewById(R.id.tvDetail);
        divider = itemView.findViewById(R.id.divider);
        bottomLayout = itemView.findViewById(R.id.layBottom);
    }

    public void bind(AddressInfo data) {
        // Null fields go through nullToEmpty before they reach the text views.
        addrText.setText(ConvertUtils.nullToEmpty(data.getAddress()));
        detailText.setText(ConvertUtils.nullToEmpty(data.getDetail()));
    }
}
