/*
 * Lists addresses in a recycler and turns a tap on a row into an item-change event for the
 * listener set on the adapter, while updating the recent-address cache. The list is loaded through
 * setAddressList or setSelectList. These also set the mode that decides whether a tapped address
 * is saved to or removed from the recent list. Every row uses one layout and one view type, and
 * only the last row shows the bottom layout.
 */
package com.cynemex.taxicommon.module.addr;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.utils.AddressCache;

import java.util.List;

public class AddressAdapter extends MySimpleAdapter<AddressInfo, AddressHolder> {
    /**
     * Set on each data load and read in onItemClick.
     */
    private boolean selectMode;

    public AddressAdapter(Context context) {
        super(context);
    }

    public void setAddressList(List<AddressInfo> list) {
        setAddresses(list, false);
    }

    public void setSelectList(List<AddressInfo> list) {
        setAddresses(list, true);
    }

    public void setAddresses(List<AddressInfo> list, boolean selectMode) {
        this.selectMode = selectMode;
        super.setData(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lay_address_item;
    }

    @Override
    protected int getItemType(int viewType) {
        return 0;
    }

    @Override
    protected AddressHolder onCreateHolder(View view, boolean selectMode) {
        // The flag passed to the holder comes from the base adapter's call, not from the
        // selectMode field.
        return createHolder(view, selectMode);
    }

    protected AddressHolder createHolder(View holderView, boolean creating) {
        return new AddressHolder(holderView, creating);
    }

    @Override
    protected void onBindHolder(int position, AddressInfo data, AddressHolder holder) {
        bindItem(position, data, holder);
    }

    protected void bindItem(int position, AddressInfo data, AddressHolder holder) {
        holder.bind(data);
        // the last item shows the bottom layout instead of the divider
        if (position == getDataSize() - 1) {
            holder.divider.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHolderClick(int position, AddressInfo data, AddressHolder holder, View v) {
        onItemClick(position, data, holder, v);
    }

    public void onItemClick(int position, AddressInfo data, AddressHolder holder, View v) {
        // While the base adapter is locked, taps do nothing: there is no event and no cache
        // change.
        if (!isLocked()) {
            dispatchItemChange(data);
            if (selectMode) {
                AddressCache.saveRecent(data);
            } else {
                AddressCache.removeRecent(data);
            }
        }
    }
}
