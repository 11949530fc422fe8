/*
 * Feeds order rows to a RecyclerView in one of two modes, fixed at construction by isDriver. In
 * driver mode the rows come straight from the base class list through setData and appendData. Each
 * driver row gets a day heading computed against the previous row's time. In passenger mode the
 * shown list is rebuilt from two owned lists, ongoing then finished. A toggleable select mode
 * hides the ongoing orders and records picked order ids in selectedMap. A tap on a row either
 * flips a pick or opens the trip detail screen.
 */
package app.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.passenger.module.order.TripDetailFragment;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.view.CommonAty;

import app.driver.location.OrderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import szaz.taxi.passenger.R;

public class OrderListAdapter2 extends BaseRecyclerAdapter<OrderInfo, OrderSimpleHolder> {
    /**
     * Source lists for passenger mode. refreshList rebuilds dataList from them, and appendOrders
     * extends dataList and doneOrders together.
     */
    List<OrderInfo> doingOrders = new ArrayList<OrderInfo>();
    List<OrderInfo> doneOrders = new ArrayList<OrderInfo>();
    /**
     * Maps order id to picked state. A second tap stores false rather than removing the key, so
     * readers check the value and not just the key.
     */
    HashMap<String, Boolean> selectedMap = new HashMap<String, Boolean>();
    boolean selectMode;
    boolean isDriver;

    public OrderListAdapter2(Context context,boolean isDriver) {
        super(context);
        this.isDriver = isDriver;
    }

    // Time of the previous item, 0 for the first one
    private long getHeaderOrFooterView(int position) {
        if (position == 0) {
            return 0l;
        } else {
            // Position 1 reads item 0's time. OrderUtils.getOrderTime decides which timestamp of
            // the order counts.
            return OrderUtils.getOrderTime(dataList.get(position - 1));
        }
    }

    /**
     * Rebuilds the shown list: ongoing orders first, skipped in select mode so only finished
     * orders can be picked, then finished orders. It then redraws the rows and updates the empty
     * view.
     */
    private void refreshList() {
		dataList.clear();
		if (!selectMode) {
			dataList.addAll(doingOrders);
		}
		dataList.addAll(doneOrders);
        notifyDataSetChanged();
        updateEmptyView();
	}

    /**
     * Every toggle drops all picks, so entering select mode always starts with nothing checked.
     */
    public void toggleSelectMode(){
        selectMode = !selectMode;
        selectedMap.clear();
        refreshList();
    }

    /**
     * Joins the ids whose value is true with commas and strips the trailing comma. For example,
     * {a=true, b=false, c=true} gives "a,c", in HashMap iteration order. Returns an empty string
     * when nothing is picked.
     */
    public String selectedIds(){
        if(selectedMap.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        for (String key : selectedMap.keySet()){
            Boolean selected = selectedMap.get(key);
            if(selected != null && selected){
                builder.append(key);
                builder.append(",");
            }
        }
        String ids = builder.toString();
        if(ids.endsWith(",")){
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * True only in select mode, and only when at least one stored value is true. A map holding
     * only false entries counts as no selection.
     */
    public boolean hasSelection(){
        if(selectMode){
            if(selectedMap.isEmpty()) return false;
            for (String key : selectedMap.keySet()){
                Boolean selected = selectedMap.get(key);
                if(selected != null && selected){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected OrderSimpleHolder createHolder(View convertView, boolean loadViews) {
        return new OrderSimpleHolder(convertView, loadViews);
    }

    /**
     * The adapter keeps its own lists, so the caller's lists can change afterwards without
     * altering what is shown until the next rebuild.
     */
    public void setOrders(List<OrderInfo> doingList,List<OrderInfo> doneList) {
		doingOrders.clear();
		doneOrders.clear();
		doingOrders.addAll(doingList);
		doneOrders.addAll(doneList);
		refreshList();
	}
    /**
     * Adds a page of finished orders. With isNextData true, the shown list, the finished list and
     * the picks are cleared first, so the given orders replace what was shown. Ongoing orders are
     * kept and reappear on the next refreshList.
     */
    public void appendOrders(List<OrderInfo> orders,boolean isNextData) {
        if(isNextData){
            dataList.clear();
            doneOrders.clear();
            selectedMap.clear();
        }
        doneOrders.addAll(orders);
        dataList.addAll(orders);
        notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    protected void convertItem(int oPosition, OrderInfo orderInfo, OrderSimpleHolder viewHolder) {
        // Driver rows compare this order's time with the previous row's for the day divider.
        // Passenger rows get a check state only in select mode, and a section divider from the
        // ongoing count.
        if(isDriver){
            viewHolder.bindOrder(orderInfo);
            viewHolder.bindTime(OrderUtils.getOrderTime(orderInfo), getHeaderOrFooterView(oPosition));
        }else{

            boolean isSelected = selectMode ? isSelected(orderInfo) : false;
            viewHolder.bind(orderInfo, selectMode, isSelected);
            viewHolder.updateTag(oPosition, doingOrders.size(), selectMode);
        }

    }

    private boolean isSelected(OrderInfo orderInfo) {
        String orderId = orderInfo.getId();
        return NullUtil.isTrue(selectedMap.get(orderId));
    }

    @Override
    public void onItemClick2(int position, OrderInfo datas, OrderSimpleHolder viewHolder, View view) {
        // Only taps on the item layout act. In select mode the pick is flipped and the check icon
        // is updated in place without a rebind. notifyItemSelected then lets the listener refresh
        // the header. Outside select mode the order goes as a Serializable under "mOrderInfo" to
        // TripDetailFragment.
        switch (view.getId()) {
        case R.id.layItem:
            if(selectMode){
                boolean selected = !isSelected(datas);
                selectedMap.put(datas.getId(), selected);
                viewHolder.checkImage.setSelected(selected);
                notifyItemSelected(datas);
            }else{
                Bundle bundle = new Bundle();
                bundle.putSerializable("mOrderInfo",datas);
                CommonAty.start(context, TripDetailFragment.class,bundle);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_list_new_layout;
    }
}
