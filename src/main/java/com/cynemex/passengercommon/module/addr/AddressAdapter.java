/*
 * Binds AddressInfo rows into AddressViewHolder views and handles row taps. Callers choose the
 * mode when they set the data. On each tap the selection listener is notified first, then the mode
 * decides which AddressUtils history method receives the tapped address.
 */
package com.cynemex.passengercommon.module.addr;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.passengercommon.data.entity.AddressInfo;

import app.driver.location.AddressUtils;

import java.util.List;

import szaz.taxi.passenger.R;

public class AddressAdapter extends BaseRecyclerAdapter<AddressInfo, AddressViewHolder> {
    public AddressAdapter(Context context) {
        super(context);
    }

    /**
     * Set only by setItemsMode together with the data, so it matches the list currently shown.
     */
    private boolean companyMode;

    public void setItems(List<AddressInfo> addressInfoList) {
        setItemsMode(addressInfoList, false);
    }

    public void setCompanyItems(List<AddressInfo> addressInfoList) {
        setItemsMode(addressInfoList, true);
    }

    public void setItemsMode(List<AddressInfo> addressInfoList, boolean companyMode) {
        this.companyMode = companyMode;
        super.setData(addressInfoList);
    }

    @Override
    protected void convertItem(int position, AddressInfo addressInfo, AddressViewHolder holder) {
        holder.bind(addressInfo);

        // Only the last row hides its divider and shows the bottom layout. With 3 items, position
        // 2 is last because getDataCount() - 1 = 2.
        if (position == getDataCount() - 1) {
            holder.divider.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentItemType(int position) {
        return 0;
    }

    @Override
    protected AddressViewHolder createHolder(View view, boolean isItem) {
        return new AddressViewHolder(view, isItem);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lay_address_item;
    }

    @Override
    public void onItemClick2(int position, AddressInfo data, AddressViewHolder holder, View view) {
        // A tap is dropped whenever acquireClickLock returns true.
        if (acquireClickLock()) return;
        notifyItemSelected(data);
        if (companyMode) {
            AddressUtils.saveHistoryAddress(data);
        } else {
            AddressUtils.updateHistoryAddress(data);
        }
    }
}
