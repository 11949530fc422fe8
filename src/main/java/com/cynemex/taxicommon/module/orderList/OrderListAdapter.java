/*
 * Backs the order list with two source lists, ongoing and finished orders, which are merged into
 * the base adapter's items list. Outside edit mode ongoing rows come first and finished rows
 * follow. Edit mode shows only finished rows and records each order's check state in checkedMap,
 * keyed by order id. A row click toggles that state in edit mode and opens the order detail screen
 * otherwise. Driver mode binds time and date headers instead of check marks and section tags.
 */
package com.cynemex.taxicommon.module.orderList;

import android.content.Context;
import android.view.View;

import com.cynemex.base.utils.ConvertUtils;
import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.utils.OrderPageUtil;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.OrderDetailAty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends MySimpleAdapter {
    List<OrderInfo> ongoingOrders = new ArrayList<>();
    List<OrderInfo> finishedOrders = new ArrayList<>();
    /**
     * A value may be false after an order is unchecked, so a key being present does not mean
     * checked. It is cleared on every edit-mode switch and on every header reload.
     */
    HashMap<String, Boolean> checkedMap = new HashMap<>();
    boolean editMode;
    boolean driverMode;

    @Override
    protected MySimpleHolder createHolder(View view, boolean isHeader) {
        return newHolder(view, isHeader);
    }

    @Override
    protected void bindHolder(int position, Object item, MySimpleHolder holder) {
        bindOrderItem(position, (OrderInfo) item, (OrderListHolder) holder);
    }

    @Override
    public void onItemChildClick(int position, Object item, MySimpleHolder holder, View childView) {
        onItemChildClick(position, (OrderInfo) item, (OrderListHolder) holder, childView);
    }

    public OrderListAdapter(Context context, boolean driverMode) {
        super(context);
        this.driverMode = driverMode;
    }

    /**
     * Both lists are copied, so later changes to the caller's lists do not reach the adapter. The
     * rows are then rebuilt for the current mode.
     */
    public void setOrders(List<OrderInfo> ongoings, List<OrderInfo> finisheds) {
        ongoingOrders.clear();
        finishedOrders.clear();
        ongoingOrders.addAll(ongoings);
        finishedOrders.addAll(finisheds);
        refreshList();
    }

    /**
     * Only the finished list grows. With toHeader the shown rows, finished orders and checks are
     * dropped first, while ongoingOrders is kept and shown again ahead of them outside edit mode.
     */
    public void appendOrders(List<OrderInfo> orders, boolean toHeader) {
        if (toHeader) {
            items.clear();
            finishedOrders.clear();
            checkedMap.clear();
            if (!editMode) {
                items.addAll(ongoingOrders);
            }
        }
        finishedOrders.addAll(orders);
        items.addAll(orders);
        notifyDataChanged();
        updateEmptyView();
    }

    public void toggleEditMode() {
        editMode = !editMode;
        // Checks are cleared both when entering and when leaving, so each edit session starts with
        // nothing selected.
        checkedMap.clear();
        refreshList();
    }

    private void refreshList() {
        items.clear();
        if (!editMode) {
            items.addAll(ongoingOrders);
        }
        items.addAll(finishedOrders);
        notifyDataChanged();
        updateEmptyView();
    }

    public boolean hasCheckedItems() {
        if (!editMode) {
            return false;
        } else {
            if (checkedMap.isEmpty()) {
                return false;
            }
            for (String id : checkedMap.keySet()) {
                Boolean isChecked = checkedMap.get(id);
                if (isChecked != null && isChecked.booleanValue()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Joins the ids whose value is true with commas. For example, checked ids 12 and 15 give
     * "12,15" or "15,12", because HashMap order is unspecified. The trailing comma is trimmed, and
     * no checks give an empty string.
     */
    public String getCheckedIds() {
        // 用,拼接
        String ids;
        if (checkedMap.isEmpty()) {
            ids = "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (String id : checkedMap.keySet()) {
                Boolean isChecked = checkedMap.get(id);
                if (isChecked != null && isChecked.booleanValue()) {
                    builder.append(id);
                    builder.append(",");
                }
            }
            ids = builder.toString();
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
        }
        return ids;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lay_orderlist_item;
    }

    protected OrderListHolder newHolder(View view, boolean isHeader) {
        return new OrderListHolder(view, isHeader);
    }

    protected void bindOrderItem(int position, OrderInfo item, OrderListHolder holder) {
        if (driverMode) {
            holder.bindTime(item);
            holder.bindDateTag(OrderPageUtil.getDepartTime(item), getPrevDepartTime(position));
        } else {
            // Outside edit mode every row is drawn unchecked.
            boolean isChecked = editMode ? isChecked(item) : false;
            holder.bindItem(item, editMode, isChecked);
            // Passing the ongoing count lets the holder place section tags at row 0 and at the
            // first finished row.
            holder.bindTag(position, ongoingOrders.size(), editMode);
        }
    }

    private long getPrevDepartTime(int position) {
        // The first row has no predecessor, so its date is compared with instant 0 instead.
        if (position == 0) {
            return 0;
        }
        OrderInfo prevItem = items.get(position - 1);
        return OrderPageUtil.getDepartTime(prevItem);
    }

    private boolean isChecked(OrderInfo item) {
        String orderId = item.getId();
        Boolean isChecked = checkedMap.get(orderId);
        return ConvertUtils.toBoolean(isChecked);
    }

    public void onItemChildClick(int position, OrderInfo item, OrderListHolder holder, View childView) {
        if (childView.getId() == R.id.layItem) {
            if (editMode) {
                // The new state is written explicitly, so an unchecked order keeps a false entry
                // rather than being removed.
                boolean doCheck = !isChecked(item);
                checkedMap.put(item.getId(), doCheck);
                holder.checkView.setSelected(doCheck);
                // The Object cast selects the base adapter's updateItem overload that takes an
                // Object.
                updateItem((Object) item);
            } else {
                OrderDetailAty.startOrder(context, item);
            }
        }
    }
}
