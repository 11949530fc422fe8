/*
 * Drives the order list screen, loading pages from the order list endpoint into OrderListAdapter.
 * Pull-to-refresh and load-more come from the refresh base fragment, and passengers can enter an
 * edit mode to select and delete finished orders. Responses arrive in onRequestSuccess and are
 * routed by request tag: "Refresh", "Load" or "DELETE". currentPage records the last page merged,
 * and refreshing marks a pending page-1 request so that late load-more results are dropped.
 * Drivers get one list and no header action; passengers get separate ongoing and finished lists.
 */
package com.cynemex.taxicommon.module.orderList;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.OrderActionListener;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestOptions;
import com.cynemex.base.utils.DialogUtil;
import com.cynemex.base.widget.Recycler.OnItemChangeListener;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.utils.DeleteConfirmDialog;
import com.cynemex.taxicommon.data.bean.OrderListBean;
import com.cynemex.taxicommon.data.bean.PassengerOrderListBean;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.HashMap;
import java.util.List;

public class OrderListFrg extends BaseRefreshFrg implements OrderActionListener, HeaderView.HeaderListener {
    HeaderView headerView;
    OrderListAdapter adapter;
    /**
     * Last page merged into the list. It is reset to 1 by refresh and delete and advanced only by
     * a successful load-more.
     */
    int currentPage;
    boolean isDriver;
    /**
     * True from refreshList until its response or error arrives. While it is set, onResume skips
     * another refresh and onLoadSuccess drops results.
     */
    boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_orderlist, null);
        isDriver = AppUserUtils.isDriver();
        initViews();
        initAdapterListener();
        firstLoad();
        return rootView;
    }

    private void initViews() {
        initRecyclerView();
        adapter = new OrderListAdapter(context, isDriver);
        recyclerView.setAdapter(adapter);
        TextView emptyView = (TextView) rootView.findViewById(R.id.tvEmpty);
        emptyView.setText(R.string.str_order_empty);
        adapter.setEmptyView(emptyView);
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.qx_myorder);
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setListener(this);
        updateHeaderButton();
        setLoading(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen reloads page 1 unless a refresh is already in flight.
        if (!refreshing) {
            refreshList();
        }
    }

    private void initAdapterListener() {
        if (!isDriver) {
            // Only passengers can check rows, so only they need the header updated when a row
            // changes.
            adapter.setOnItemChangeListener(new OnItemChangeListener<OrderInfo>() {
                @Override
                public void onItemChanged(OrderInfo item) {
                    updateHeaderButton();
                }
            });
        }
    }

    /**
     * The passenger button has three states: edit (black) outside edit mode, delete (red) when at
     * least one order is checked, and complete (black) in edit mode with nothing checked.
     */
    private void updateHeaderButton() {
        if (isDriver) {
            headerView.hideRightButton();
        } else {
            if (!adapter.editMode) {
                headerView.setRightText(R.string.qx_edit, R.color.clr_black);
            } else {
                if (adapter.hasCheckedItems()) {
                    headerView.setRightText(R.string.qx_delete, R.color.clr_red);
                } else {
                    headerView.setRightText(R.string.qx_complete, R.color.clr_black);
                }
            }
        }
    }

    @Override
    public void onRightClick() {
        if (!isFastClick()) {
            if (isDriver) {
                headerView.hideRightButton();
            } else {
                // With orders checked, the tap asks for delete confirmation and passes this
                // fragment as the listener for onAction. Otherwise it enters edit mode, or leaves
                // it when nothing is checked.
                if (adapter.hasCheckedItems()) {
                    DeleteConfirmDialog.show(getContext(), this);
                } else {
                    adapter.toggleEditMode();
                    updateHeaderButton();
                }
            }
        }
    }

    @Override
    public void onAction(String TAG, Object params) {
        if ("DELETE".equals(TAG)) {
            deleteSelected();
        }
        // The dialog is dismissed for every tag, not only DELETE.
        DialogUtil.dismiss();
    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    private void deleteSelected() {
        // isDriver is sent as "0" because the delete button is hidden for drivers. onDeleteSuccess
        // reads the response data as the new finished list.
        String ids = adapter.getCheckedIds();
        HashMap<String, String> map = new HashMap<>();
        map.put("ids", ids);
        map.put("isDriver", "0");
        request("DELETE", ApiUrls.deleteOrderUrl(), HttpMethod.POST, OrderListBean.class, map, true);
    }

    private void refreshList() {
        refreshing = true;
        // Refresh always asks for page 1. The response class is chosen by role, since drivers get
        // a flat list and passengers get ongoing and finished lists.
        HashMap<String, String> map = buildParams(1, isDriver);
        Class<? extends BaseResponse> responseClass = getListBeanClass(isDriver);
        sendRequest("Refresh", ApiUrls.orderListUrl(), HttpMethod.POST, responseClass, map);
    }

    private void loadNextPage() {
        // For example, with currentPage 2 this asks for page 3, and currentPage becomes 3 only
        // once that response is merged.
        int nextPage = currentPage + 1;
        HashMap<String, String> map = buildParams(nextPage, isDriver);
        Class<? extends BaseResponse> responseClass = getListBeanClass(isDriver);
        RequestOptions opt = buildPageOptions(nextPage);
        requestWithOptions("Load", ApiUrls.orderListUrl(), HttpMethod.POST, responseClass, map, opt);
    }

    private HashMap<String, String> buildParams(int nextPage, boolean driver) {
        HashMap<String, String> map = new HashMap<>();
        map.put("nowPage", String.valueOf(nextPage));
        String param2 = driver ? "1" : "0";
        map.put("isDriver", param2);
        return map;
    }

    // the requested page number travels with the request so the response can be matched to it
    private RequestOptions buildPageOptions(int nextPage) {
        Intent intent = new Intent();
        intent.putExtra("PARAMS", nextPage);
        return new RequestOptions().setShowDialog(false).setIntent(intent);
    }

    private Class<? extends BaseResponse> getListBeanClass(boolean driver) {
        return driver ? OrderListBean.class : PassengerOrderListBean.class;
    }

    @Override
    public void onRequestSuccess(BaseResponse responseBean, RequestOptions options) {
        if ("DELETE".equals(responseBean.getRequestTag())) {
            onDeleteSuccess(responseBean);
        } else if ("Refresh".equals(responseBean.getRequestTag())) {
            onRefreshSuccess(responseBean);
        } else if ("Load".equals(responseBean.getRequestTag())) {
            onLoadSuccess(responseBean, options);
        }
    }

    @Override
    public void onRequestError(BaseResponse responseBean, RequestOptions options) {
        // Base error handling runs first, then the matching indicator is stopped. A failed refresh
        // also clears refreshing so that onResume and load-more work again.
        super.onRequestError(responseBean, options);
        if ("Refresh".equals(responseBean.getRequestTag())) {
            refreshing = false;
            finishRefresh();
        } else if ("Load".equals(responseBean.getRequestTag())) {
            finishLoadMore();
        }
    }

    private void onDeleteSuccess(BaseResponse responseBean) {
        showToast("删除成功");
        OrderListBean bean = (OrderListBean) responseBean;
        List<OrderInfo> orders = bean.getData();
        // With toHeader true, the finished list and checks are replaced while ongoing orders are
        // kept. The result is then treated as page 1.
        adapter.appendOrders(orders, true);
        currentPage = 1;
        setLoading(false);
        updateHeaderButton();
        resetLoadState();
        updateHasMore(orders);
        if (orders.size() == 0) {
            showEmpty();
        }
    }

    private void onRefreshSuccess(BaseResponse responseBean) {
        setLoading(false);
        if (isDriver) {
            OrderListBean bean = (OrderListBean) responseBean;
            List<OrderInfo> driverOrders = bean.getData();
            adapter.setData(driverOrders);
            updateHasMore(driverOrders);
        } else {
            PassengerOrderListBean bean = (PassengerOrderListBean) responseBean;
            PassengerOrderListBean.ListBean listBean = bean.getData();
            List<OrderInfo> ongoingOrders = listBean.getOrderDoing();
            List<OrderInfo> finishedOrders = listBean.getOrderDone();
            adapter.setOrders(ongoingOrders, finishedOrders);
            // Passenger paging follows the finished list only, since only that list grows through
            // appendOrders.
            updateHasMore(finishedOrders);
        }
        currentPage = 1;
        refreshing = false;
        finishRefresh();
    }

    private void onLoadSuccess(BaseResponse responseBean, RequestOptions options) {
        // A refresh in flight will replace the list, so this page is dropped rather than appended
        // to stale rows. Page 1, or a missing extra read as 0, is dropped too, because refresh
        // owns the first page.
        if (refreshing) {
            finishLoadMore();
        } else {
            Intent intent = options.getIntent();
            int page = intent.getIntExtra("PARAMS", 0);
            if (page <= 1) {
                finishLoadMore();
            } else {
                List<OrderInfo> orders;
                if (this.isDriver) {
                    OrderListBean bean = (OrderListBean) responseBean;
                    orders = bean.getData();
                    adapter.addData(orders);
                } else {
                    PassengerOrderListBean bean = (PassengerOrderListBean) responseBean;
                    // Passenger load-more appends finished orders only and leaves ongoing rows
                    // untouched.
                    orders = bean.getData().getOrderDone();
                    adapter.appendOrders(orders, false);
                }
                updateHasMore(orders);
                currentPage = page;
                finishLoadMore();
            }
        }
    }

    // fewer than 10 items means the last page was reached
    private void updateHasMore(List list) {
        // For example, 10 rows keep load-more enabled, while 7 rows or an empty page mark no more
        // data.
        boolean hasMore = list.size() >= 10;
        setNoMoreData(!hasMore);
    }
}
