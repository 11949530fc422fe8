/*
 * Shows a paged order list in one of two variants chosen by isDriver. The driver variant receives
 * a flat OrderListBean list. The other receives a PassengerOrderListBean split into in-progress
 * and done orders, and adds an edit mode for selecting and deleting orders through the header's
 * right button. A refresh (tag "Refresh") always requests page 1 and sets isRefreshing. A
 * load-more (tag "Load") requests currentPage + 1 and carries that page number in the
 * RequestConfig's Intent so the response can be checked. onSuccess dispatches on the request tag.
 * Deletion runs right button with a selection, then the confirm dialog, then onValue("DELETE"),
 * then deleteSelected, and handleDeleteSuccess replaces the list with the returned orders.
 */
package app.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.state.RoleState;
import app.config.ApiUrls;
import app.driver.location.DialogUtils;

import com.cynemex.base.BaseRefreshActivity;
import com.cynemex.base.OnValueListener;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.base.widget.Recycler.ItemSelectListener;
import com.cynemex.passengercommon.data.bean.OrderListBean;
import com.cynemex.passengercommon.data.bean.PassengerOrderListBean;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.HashMap;
import java.util.List;

import szaz.taxi.passenger.R;

public class OrderListFragment extends BaseRefreshActivity implements HeaderView.HeaderListener, OnValueListener {

    HeaderView header;

    OrderListAdapter adapter;

    /**
     * Last page loaded; it is set to 1 after a refresh or a delete, and to the requested page
     * after a successful load-more.
     */
    int currentPage;

    // 是否为司机订单列表
    boolean isDriver;

    // 刷新请求进行中，此时忽略加载更多的结果
    boolean isRefreshing;

    private void requestRefresh() {
        // Set before sending, so a load-more result arriving meanwhile is dropped and onResume
        // does not start a second refresh; it is cleared when the refresh succeeds or fails.
        isRefreshing = true;

        HashMap<String, String> params = buildQueryParams(1, isDriver);
        Class<? extends BaseResponse> responseClazz = resolveResponseClass(isDriver);

        sendRequestSilently("Refresh", ApiUrls.orderListUrl(), HttpMethod.POST, responseClazz, params);
    }

    private void requestNextPage() {
        // For example, with currentPage 2 the request is for page 3.
        int nextPage = currentPage + 1;

        HashMap<String, String> params = buildQueryParams(nextPage, isDriver);
        Class<? extends BaseResponse> responseClazz = resolveResponseClass(isDriver);

        // The page number travels with the request config, so handleLoadSuccess can read back
        // which page a response belongs to.
        RequestConfig config = buildPageParams(nextPage);

        sendRequestWithOptions("Load", ApiUrls.orderListUrl(), HttpMethod.POST, responseClazz, params, config);
    }

    private Class<? extends BaseResponse> resolveResponseClass(boolean isDriver) {
        return isDriver ? OrderListBean.class : PassengerOrderListBean.class;
    }

    private HashMap<String, String> buildQueryParams(int nowPage, boolean isDriver) {
        HashMap<String, String> params = new HashMap<>();
        // 页码
        params.put("nowPage", String.valueOf(nowPage));
        // 是否是司机
        params.put("isDriver", isDriver ? "1" : "0");
        return params;
    }

    private RequestConfig buildPageParams(int nextPage) {
        Intent intent = new Intent();
        intent.putExtra("PARAMS", nextPage);
        // Load-more failures show no error toast; the PARAMS extra is read back in
        // handleLoadSuccess.
        return new RequestConfig().setShowErrorToast(false).setIntent(intent);
    }

    private void registerAdapterListener() {
        // Only the non-driver variant supports selection, so only it listens for item selection.
        if (isDriver) {
            return;
        }
        adapter.setItemSelectListener(new ItemSelectListener<OrderInfo>() {
            @Override
            public void onItemSelected(OrderInfo data) {
                updateHeaderActions();
            }
        });
    }

    private void updateHeaderActions() {
        // The right text follows the state: edit when not editing, a red delete when editing with
        // a selection, and complete when editing without one.
        if (isDriver) {
            header.hideRightText();
            return;
        }
        if (!adapter.editMode) {
            header.showRightTextRes(R.string.qx_edit, R.color.clr_black);
        } else {
            if (adapter.hasSelection()) {
                header.showRightTextRes(R.string.qx_delete, R.color.clr_red);
            } else {
                header.showRightTextRes(R.string.qx_complete, R.color.clr_black);
            }
        }
    }

    private void initViews() {
        initLinearLayout();

        adapter = new OrderListAdapter(activity, isDriver);
        refreshLayout.setAdapter(adapter);

        TextView tvEmptyView = (TextView) rootView.findViewById(R.id.tvEmpty);
        tvEmptyView.setText(R.string.str_order_empty);
        adapter.addEmptyView(tvEmptyView);

        header = (HeaderView) rootView.findViewById(R.id.headView);
        ViewUtils.applyStatusBarPadding(header, false);
        header.setTitle(R.string.qx_myorder);
        header.setLeftImage(R.drawable.sel_topleft);
        header.setListener(this);

        updateHeaderActions();

        // Load-more stays disabled until a refresh or delete succeeds; both handlers re-enable it.
        setLoadDisabled(true);
    }

    @Override
    public void onRightClick() {
        // Ignores taps while the loading indicator is shown, as it is during a delete request.
        if (isLoadingShowing()) {
            return;
        }
        if (isDriver) {
            header.hideRightText();
            return;
        }
        // With a selection the button means delete; otherwise it toggles edit mode, so pressing
        // complete with nothing selected leaves edit mode.
        if (adapter.hasSelection()) {
            // 弹框提示用户是否确认删除选中的订单
            DialogUtils.showDeleteConfirmDialog(getContext(), this);
        } else {
            adapter.toggleEditMode();
            updateHeaderActions();
        }
    }

    private void deleteSelected() {
        String ids = adapter.getSelectedIdsString();
        HashMap<String, String> params = new HashMap<>();
        params.put("ids", ids);
        // Always "0", because only the non-driver variant reaches deletion: onRightClick returns
        // early for drivers.
        params.put("isDriver", "0");
        // The response carries the remaining orders as an OrderListBean, which replaces the shown
        // list.
        sendRequestWithLoading("DELETE", ApiUrls.deleteOrderUrl(), HttpMethod.POST, OrderListBean.class, params, true);
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onLoadMore() {
        requestNextPage();
    }

    @Override
    public void onRefresh() {
        requestRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_orderlist, null);

        // Must be set before initViews, which passes it to the adapter as showDistance, and before
        // registerAdapterListener.
        isDriver = RoleState.isPassenger();

        initViews();

        // Runs after initViews, because it needs the adapter.
        registerAdapterListener();

        refreshOnLayout();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh when one is already in flight, for example when resuming right after a
        // refresh started.
        if (!isRefreshing) {
            requestRefresh();
        }
    }

    @Override
    public void onValue(String tag, Object value) {
        // Only the DELETE tag triggers deletion; the dialog is dismissed whatever the tag.
        if ("DELETE".equals(tag)) {
            // 确认
            this.deleteSelected();
        }
        AlertDialogHelper.dismissCurrentDialog();
    }

    @Override
    public void onSuccess(BaseResponse bean, RequestConfig config) {
        if ("DELETE".equals(bean.getRequestTag())) {
            handleDeleteSuccess(bean);
        } else if ("Refresh".equals(bean.getRequestTag())) {
            handleRefreshSuccess(bean);
        } else if ("Load".equals(bean.getRequestTag())) {
            this.handleLoadSuccess(bean, config);
        }
    }

    @Override
    public void onFailure(BaseResponse bean, RequestConfig config) {
        super.onFailure(bean, config);
        if ("Refresh".equals(bean.getRequestTag())) {
            // Clearing the flag on failure lets a later onResume start a new refresh.
            isRefreshing = false;
            stopRefreshing();
        } else if ("Load".equals(bean.getRequestTag())) {
            stopLoadingMore();
        }
    }

    private void handleDeleteSuccess(BaseResponse bean) {
        showToast("删除成功");
        OrderListBean orderListBean = (OrderListBean) bean;
        List<OrderInfo> data = orderListBean.getData();
        // The returned orders replace the list and the selection is cleared; edit mode stays on,
        // so the header then shows complete.
        adapter.appendOrders(data, true);
        currentPage = 1;
        setLoadDisabled(false);
        updateHeaderActions();
        dismissLoading();

        updateLoadMoreState(data);
        // An empty result shows the no-more-data state.
        if (data.size() == 0) {
            showNoMoreData();
        }
    }

    private void handleRefreshSuccess(BaseResponse bean) {
        // 刷新成功后配置可以下拉加载
        setLoadDisabled(false);
        // The driver variant gets one flat list. The other splits in-progress and done orders and
        // judges load-more by done orders only, because load-more appends done orders only.
        if (isDriver) {
            OrderListBean orderListBean = (OrderListBean) bean;
            List<OrderInfo> data = orderListBean.getData();
            adapter.setData(data);
            updateLoadMoreState(data);
        } else {
            PassengerOrderListBean orderListBean = (PassengerOrderListBean) bean;
            PassengerOrderListBean.ListBean listBean = orderListBean.getData();
            List<OrderInfo> doingOrders = listBean.getOrderDoing();
            List<OrderInfo> doneOrders = listBean.getOrderDone();
            adapter.setOrders(doingOrders, doneOrders);
            updateLoadMoreState(doneOrders);
        }

        // Resets paging so the next load-more asks for page 2.
        currentPage = 1;
        isRefreshing = false;
        stopRefreshing();
    }

    private void handleLoadSuccess(BaseResponse bean, RequestConfig config) {
        // A load-more result arriving during a refresh would otherwise be appended to fresh page-1
        // data.
        if (isRefreshing) {
            // 如果是在刷新中，就不处理
            stopLoadingMore();
            return;
        }
        int nextPage = config.getIntent().getIntExtra("PARAMS", 0);
        // PARAMS defaults to 0 if absent; pages 0 and 1 are rejected, since page 1 is only ever
        // loaded by a refresh.
        if (nextPage <= 1) {
            // 页码不正确，不处理
            stopLoadingMore();
            return;
        }
        if (isDriver) {
            OrderListBean orderListBean = (OrderListBean) bean;
            List<OrderInfo> data = orderListBean.getData();
            adapter.appendData(data);
            updateLoadMoreState(data);
        } else {
            PassengerOrderListBean orderListBean = (PassengerOrderListBean) bean;
            PassengerOrderListBean.ListBean listBean = orderListBean.getData();
            List<OrderInfo> doneOrders = listBean.getOrderDone();
            adapter.appendOrders(doneOrders, false);
            updateLoadMoreState(doneOrders);
        }
        // The page counter advances only after a successful append, so a failed load retries the
        // same page.
        currentPage = nextPage;
        stopLoadingMore();
    }

    private void updateLoadMoreState(List infoList) {
        // Assumes a page size of 10: 10 items keeps load-more on, and 9 turns it off.
        if (infoList.size() < 10) {
            this.setNoMoreData(true);
        } else {
            this.setNoMoreData(false);
        }
    }
}
