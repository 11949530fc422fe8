/*
 * Holds orders in two source lists, in-progress and done, and rebuilds the displayed dataList from
 * them. Normal mode shows in-progress orders followed by done ones; edit mode shows done orders
 * only. In edit mode, tapping a row toggles its id in selectedIds and notifies the item-select
 * listener, and getSelectedIdsString joins the chosen ids for a delete request. When showDistance
 * is true, rows are bound with the order and its time instead, together with the time of the
 * previous row.
 */
package app.order;

import android.content.Context;
import android.view.View;

import app.driver.location.OrderUtils;

import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.order.OrderDetailAty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import szaz.taxi.passenger.R;

public class OrderListAdapter extends BaseRecyclerAdapter<OrderInfo, OrderItemHolder> {

    /**
     * Shown first and only outside edit mode, so these orders can never be selected for deletion.
     */
    List<OrderInfo> doingOrders = new ArrayList<>();

    List<OrderInfo> doneOrders = new ArrayList<>();

    // 记录选中的条目的id
    HashMap<String, Boolean> selectedIds = new HashMap<>();

    // 为true时按订单时间绑定条目
    boolean showDistance;

    public OrderListAdapter(Context context, boolean showDistance) {
        super(context);
        this.showDistance = showDistance;
    }

    /**
     * Returns the time of the previous row, or 0 for the first row; for example, position 3 yields
     * the order time of dataList[2]. convertItem passes it to bindTime next to the row's own time.
     */
    private long getHeaderOrFooterView(int position) {
        if (position == 0) {
            return 0;
        } else {
            OrderInfo orderInfo = dataList.get(position - 1);
            return OrderUtils.getOrderTime(orderInfo);
        }
    }

    private void refreshItems() {
        // The displayed list is rebuilt from the two source lists each time, so its content always
        // follows doingOrders, doneOrders and editMode.
        dataList.clear();
        if (!editMode) {
            dataList.addAll(doingOrders);
        }
        dataList.addAll(doneOrders);
        notifyDataSetChanged();
        // Runs after the data change so the empty view reflects the new item count.
        updateEmptyView();
    }

    boolean editMode;

    public void toggleEditMode() {
        editMode = !editMode;
        // The selection is cleared on every toggle, so leaving edit mode discards choices and
        // entering it starts with nothing selected.
        selectedIds.clear();
        refreshItems();
    }

    public String getSelectedIdsString() {
        // Returns an empty string when nothing was ever tapped.
        if (selectedIds.isEmpty()) {
            return "";
        }
        StringBuilder ids = new StringBuilder();
        Iterator<String> iterator = selectedIds.keySet().iterator();
        // Only ids mapped to true are joined; for example, {a=true, b=false, c=true} gives "a,c"
        // or "c,a", since HashMap order is unspecified.
        while (iterator.hasNext()) {
            String key = iterator.next();
            Boolean selected = selectedIds.get(key);
            if (selected != null && selected) {
                ids.append(key);
                ids.append(",");
            }
        }
        String idsString = ids.toString();
        // Removes the separator left after the last id; if no id is true, the result is an empty
        // string.
        if (idsString.endsWith(",")) {
            idsString = idsString.substring(0, idsString.length() - 1);
        }
        return idsString;
    }

    /**
     * 是否已经选中
     */
    public boolean hasSelection() {
        if (!editMode) {
            // 不在编辑状态中
            return false;
        }
        if (selectedIds.isEmpty()) {
            // 没有选中任何条目
            return false;
        }
        Iterator<String> iterator = selectedIds.keySet().iterator();
        // 有任意一个是true
        while (iterator.hasNext()) {
            String key = iterator.next();
            Boolean selected = selectedIds.get(key);
            if (selected != null && selected) {
                // 有Id被选中
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the contents of both lists into this adapter's own lists, then rebuilds the displayed
     * rows.
     */
    public void setOrders(List<OrderInfo> doingList, List<OrderInfo> doneList) {
        doingOrders.clear();
        doneOrders.clear();
        doingOrders.addAll(doingList);
        doneOrders.addAll(doneList);
        refreshItems();
    }

    // 是否是删除型刷新
    public void appendOrders(List<OrderInfo> doneList, boolean isForDelete) {
        // A delete refresh first clears the displayed rows, the done orders and the selection, so
        // the result then shows only the given done orders, as in edit mode; editMode itself is
        // not changed.
        if (isForDelete) {
            dataList.clear();
            doneOrders.clear();
            selectedIds.clear();
        }
        // Adds to both doneOrders and dataList, keeping them in step so a later refreshItems still
        // shows the appended orders.
        doneOrders.addAll(doneList);
        dataList.addAll(doneList);
        notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    protected OrderItemHolder createHolder(View itemView, boolean isHeaderOrFooterView) {
        return new OrderItemHolder(itemView, isHeaderOrFooterView);
    }

    @Override
    protected void convertItem(int position, OrderInfo data, OrderItemHolder holder) {
        // With showDistance, rows show order and time data; otherwise they show selection state
        // and the group tag.
        if (showDistance) {
            holder.bindOrder(data);
            holder.bindTime(OrderUtils.getOrderTime(data), this.getHeaderOrFooterView(position));
        } else {
            boolean isSelected = false;
            if (editMode) {
                isSelected = isSelected(data);
            }
            holder.bind(data, editMode, isSelected);
            // doingOrders.size() is where in-progress rows end and done rows begin in normal mode.
            holder.updateTag(position, doingOrders.size(), editMode);
        }
    }

    private boolean isSelected(OrderInfo data) {
        String id = data.getId();
        Boolean isSelected = selectedIds.get(id);
        // Ids never tapped have no key and come back as null from the map.
        return NullUtil.isTrue(isSelected);
    }

    @Override
    public void onItemClick2(int position, OrderInfo data, OrderItemHolder holder, View v) {
        // Only taps on the layItem view are handled; other clickable views in the row do nothing
        // here.
        if (v.getId() == R.id.layItem) {
            if (editMode) {
                boolean b = !isSelected(data);
                selectedIds.put(data.getId(), b);
                // Updates the check image in place instead of rebinding the row, then
                // notifyItemSelected lets the screen refresh its header button.
                holder.checkImage.setSelected(b);
                notifyItemSelected(data);
            } else {
                OrderDetailAty.launch(context, data);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lay_orderlist_item;
    }


}
