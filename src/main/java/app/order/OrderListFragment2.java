/*
 * Shows the user's orders with pull-to-refresh and paging, plus multi-select delete when isDriver
 * is false. Refresh always asks for page 1 and load-more for page + 1, both at the order-list
 * endpoint. Replies come back through onSuccess and onFailure, sorted by the tags "Refresh",
 * "Load" and "DELETE". The refreshing flag and the page number carried in the request's intent
 * stop a late load-more reply from landing on top of a fresh refresh. The header's right-hand text
 * follows the adapter's select mode and selection.
 */
package app.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import app.state.RoleState;
import app.config.ApiUrls;
import app.driver.location.DialogUtils;

import java.util.HashMap;
import java.util.List;

import szaz.taxi.passenger.R;

/**
 * 订单页面
 */
public class OrderListFragment2 extends BaseRefreshActivity implements HeaderView.HeaderListener, OnValueListener {
	HeaderView header;
    TextView emptyText;
    View emptyLayout;
	OrderListAdapter2 adapter;
	boolean isDriver;
    int page;
    boolean refreshing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_orderlist, null);
        isDriver = RoleState.isPassenger();
		initViews();
        // initViews must run first, because the selection listener is installed on the adapter it
        // creates.
        watchSelection();
        refreshOnLayout();
		return rootView;
	}

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return to the screen, skipping the request while a refresh reply is
        // still pending.
        if(!refreshing){
            requestRefresh();
        }
    }

    private void initViews() {
		initLinearLayout();
		adapter = new OrderListAdapter2(activity,isDriver);
		refreshLayout.setAdapter(adapter);
		TextView textView = (TextView) rootView.findViewById(R.id.tvEmpty);
		textView.setText(R.string.str_order_empty);
		adapter.addEmptyView(textView);
		header = (HeaderView) rootView.findViewById(R.id.headView);
        emptyLayout = rootView.findViewById(R.id.laEmtpy);
        emptyText = (TextView) rootView.findViewById(R.id.tvEmpty2);
		ViewUtils.applyStatusBarPadding(header, false);
		header.setTitle(R.string.qx_myorder);
		header.setLeftImage(R.drawable.sel_topleft);
		header.setListener(this);
		updateHeader();
		// Load-more stays off until handleRefreshResult enables it, so paging cannot start before
		// page 1 has arrived.
		setLoadDisabled(true);
	}

    private void watchSelection(){
        if(isDriver) return ;
        adapter.setItemSelectListener(new ItemSelectListener<OrderInfo>(){
            @Override
            public void onItemSelected(OrderInfo data) {
                updateHeader();
            }
        });
    }

    /**
     * Driver mode never shows the right text. Outside select mode it shows qx_edit. In select mode
     * it shows a red qx_delete when something is picked, and qx_complete when nothing is, which
     * leaves select mode when tapped.
     */
    private void updateHeader(){
        if(isDriver){
            header.hideRightText();
            return;
        }
        boolean selectMode = adapter.selectMode;
        if(!selectMode){
            header.showRightTextRes(R.string.qx_edit, R.color.clr_black);
        }else if(adapter.hasSelection()){
            header.showRightTextRes(R.string.qx_delete, R.color.clr_red);
        }else{
            header.showRightTextRes(R.string.qx_complete, R.color.clr_black);
        }
    }

    @Override
	public void onRefresh() {
        requestRefresh();

	}

	@Override
	public void onLoadMore() {
        requestLoadMore();
	}

	@Override
	public void onValue(String tag, Object value) {
        // Called by the confirmation dialog. The "DELETE" tag starts the delete request, and the
        // dialog is dismissed whatever the tag.
        if ("DELETE".equals(tag)) {
            deleteSelected();
        }
        AlertDialogHelper.dismissCurrentDialog();
	}

	@Override
	public void onSuccess(BaseResponse data, RequestConfig config) {
        if ("DELETE".equals(data.getRequestTag())) {
            hideFragment3(data);

        } else if ("Refresh".equals(data.getRequestTag())) {
            handleRefreshResult(data);
        } else if ("Load".equals(data.getRequestTag())) {
            handleLoadResult(data, config);
        }

	}

	@Override
	public void onFailure(BaseResponse data, RequestConfig config) {
		super.onFailure(data, config);
        // A failed refresh clears refreshing, so onResume and handleLoadResult stop treating one
        // as pending.
        if ("Refresh".equals(data.getRequestTag())) {
            refreshing = false;
            stopRefreshing();
        } else if ("Load".equals(data.getRequestTag())) {
            stopLoadingMore();
        }
	}

	@Override
	public void onLeftClick() {
		getActivity().finish();
	}

	@Override
	public void onRightClick() {
        // Ignored while the loading dialog is up, as during a delete. With picks present it asks
        // for confirmation; otherwise it enters or leaves select mode and recomputes the label.
        if(isLoadingShowing()){
            return;
        }
        if(isDriver){
            header.hideRightText();
        }else{
            if(adapter.hasSelection()){
                DialogUtils.showDeleteConfirmDialog(getContext(), this);
            }else{
                adapter.toggleSelectMode();
                updateHeader();
            }
        }
	}

    /**
     * Chooses the class the reply is parsed into: driver replies hold one flat list, passenger
     * replies hold ongoing and finished lists.
     */
    private Class<? extends BaseResponse> startRefreshOnLayout(boolean isDriver) {
        return isDriver ? OrderListBean.class : PassengerOrderListBean.class;
    }

    private HashMap<String, String> buildParams(int page, boolean isDriver) {
        HashMap<String, String> params = new HashMap<String, String>();
        // 乘客还是司机 1 司机0乘客
        params.put("nowPage", String.valueOf(page));
        params.put("isDriver", isDriver ? "1" : "0");
        return params;
    }

    /**
     * Stores the requested page in the config's intent under "PARAMS", so handleLoadResult can
     * tell which page a reply answers.
     */
    private RequestConfig buildPaging(int pageNo) {
        Intent intent = new Intent();
        intent.putExtra("PARAMS", pageNo);
        return new RequestConfig()
                .setShowErrorToast(false)
                .setIntent(intent);
    }

    private void requestRefresh() {
        // Set before sending, so any load-more reply that arrives meanwhile is discarded.
        refreshing = true;
        HashMap<String, String> params = buildParams(1, isDriver);
        Class<? extends BaseResponse> cls = startRefreshOnLayout(isDriver);
        sendRequestSilently("Refresh", ApiUrls.orderListUrl(), HttpMethod.POST, cls, params);
    }
    /**
     * Driver data replaces the whole list. Passenger data goes to the adapter when either list is
     * non-empty. When both are empty, the empty layout shows and the adapter keeps its earlier
     * rows. The end-of-data check uses the finished list, because load-more only pages through
     * finished orders.
     */
    private void handleRefreshResult(BaseResponse data) {
        setLoadDisabled(false);
        if(isDriver){
            List<OrderInfo> orders = ((OrderListBean) data).getData();
            adapter.setData(orders);
            showList(orders);
        }else{
            PassengerOrderListBean.ListBean bean = ((PassengerOrderListBean) data).getData();
            List<OrderInfo> doingList = bean.getOrderDoing();
            List<OrderInfo> doneList = bean.getOrderDone();
            if (doingList.size() > 0  || doneList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                adapter.setOrders(doingList, doneList);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.trip_illustrations_none ,0,0);
                emptyText.setText("暂无行程");
            }
            showList(doneList);
        }
        page = 1;
        refreshing = false;
        stopRefreshing();
    }

    private void requestLoadMore() {
        int targetPage = page + 1;
        HashMap<String, String> params = buildParams(targetPage, isDriver);
        Class<? extends BaseResponse> cls = startRefreshOnLayout(isDriver);
        RequestConfig config = buildPaging(targetPage);
        sendRequestWithOptions("Load", ApiUrls.orderListUrl(), HttpMethod.POST, cls, params, config);
    }

    private void handleLoadResult(BaseResponse data, RequestConfig config) {
        // A reply is dropped if a refresh started after it was sent, or if it carries page 1 or
        // less (0 when the extra is missing). This keeps stale pages from being appended to fresh
        // data.
        if(refreshing){
            stopLoadingMore();
            return;
        }
        Intent intent = config.getIntent();
        int targetPage = intent.getIntExtra("PARAMS", 0);
        if (targetPage <= 1) {
            stopLoadingMore();
            return;
        }
        if(isDriver){
            List<OrderInfo> orders = ((OrderListBean) data).getData();
            adapter.appendData(orders);
            showList(orders);
        }else{
            // Passenger paging only ever adds finished orders.
            List<OrderInfo> doneList = ((PassengerOrderListBean) data).getData().getOrderDone();
            adapter.appendOrders(doneList, false);
            showList(doneList);
        }
        // page moves only on a successful reply, so after a failed load-more the next attempt asks
        // for the same page again.
        page = targetPage;
        stopLoadingMore();
    }
    private void showList(List list){
        // Fewer than 10 items marks the last page: 7 items turn on no-more-data, while 10 leave
        // load-more available.
        setNoMoreData(list.size() < 10);
    }
    /**
     * Sends the comma-joined picked ids with isDriver fixed to "0". The reply is parsed as
     * OrderListBean and handled in hideFragment3.
     */
    private void deleteSelected() {
		String ids = adapter.selectedIds();
        HashMap<String, String> params = new HashMap<>();
		params.put("ids", ids);
        params.put("isDriver","0");
        sendRequestWithLoading("DELETE", ApiUrls.deleteOrderUrl(), HttpMethod.POST, OrderListBean.class, params, true);
	}

    /**
     * After a delete, the reply's list replaces the shown finished orders and clears picks. Paging
     * restarts at page 1, the header label is recomputed, and the loading dialog opened by
     * sendRequestWithLoading is closed. An empty reply also forces the no-more-data state.
     */
    private void hideFragment3(BaseResponse data){
        showToast("删除成功");
        List<OrderInfo> doneList = ((OrderListBean) data).getData();
        adapter.appendOrders(doneList, true);
        page = 1;
        setLoadDisabled(false);
        updateHeader();
        dismissLoading();
        showList(doneList);
        if(doneList.size() == 0){
            showNoMoreData();
        }
    }
}
