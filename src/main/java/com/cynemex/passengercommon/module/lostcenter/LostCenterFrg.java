/*
 * Paged lost-and-found list with title search and role-specific publishing. onCreateView adds a
 * search header and a spacer footer to LostCenterAdp and loads page 1. Plain listing and search
 * share the tags GET_FIRST_PAGE and GET_NEXT_PAGE, so onRequestSuccess treats them alike: a first
 * page replaces the data and sets currentPage to 1, and a next page appends and increments it.
 * searchedKeyword records which mode the last first page used, so load-more keeps the same query.
 * Each load method returns early while a request is running and cancels both tags before sending.
 */
package com.cynemex.passengercommon.module.lostcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.request.BaseResponse;
import com.cynemex.base.request.HttpMethod;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.request.ResponseCallback;
import com.cynemex.base.utils.ScreenUtils;
import com.cynemex.base.utils.ToastUtils;
import com.cynemex.base.utils.picker.Picker;
import com.cynemex.passengercommon.AppRole;
import com.cynemex.passengercommon.api.ApiUrls;
import com.cynemex.passengercommon.data.bean.LostListBean;
import com.cynemex.passengercommon.data.entity.LostInfo;
import com.cynemex.passengercommon.view.CommonAty;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.List;

import szaz.taxi.passenger.R;

/**
 * 失物中心
 */
public class LostCenterFrg extends BaseRefreshFrg implements TextView.OnEditorActionListener, Picker.Callback, LostCenterListener {

    HeaderView headerView;

    private LostCenterAdp adapter;

    private View searchView;

    private TextView driverIssueButton;

    private View passengerIssueButton;

    private View passengerTip;

    private TextView emptyView;

    private EditText searchInput;
    /**
     * Empty means plain-list mode; loadFirstPage resets it and searchFirstPage sets it to the
     * trimmed input.
     */
    private String searchedKeyword = "";

    /**
     * Last page number received, 0 before the first reply; next-page requests ask for currentPage
     * + 1.
     */
    private int currentPage = 0;

    public LostCenterFrg() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_lost_center, container, false);
        initRefreshView();
        initViews();
        // The fragment is passed as LostCenterListener, so row taps arrive in onLostItemClick.
        adapter = new LostCenterAdp(getContext(), this);
        searchView = inflater.inflate(R.layout.item_lost_center_search, container, false);
        searchInput = (EditText) searchView.findViewById(R.id.et_lost_center_search);
        searchInput.setOnEditorActionListener(this);
        TextView tip = (TextView) searchView.findViewById(R.id.tx_lost_search_type);
        tip.setText(AppRole.isDriver() ? "寻物启事" : "招领启事");

        adapter.addHeaderView(searchView);
        // A transparent spacer ends the list: 150dp for passengers, 100dp for drivers.
        View footerView = new View(getContext());
        footerView.setBackgroundColor(0x00FFFFFF);
        int height = 150;
        if (AppRole.isDriver()) {
            height = 100;
        }
        footerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dp2px(height, getContext())
        ));
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);
        // emptyView comes from initViews, which must run before this line.
        adapter.setEmptyView(emptyView);

        loadFirstPage();
        return rootView;
    }

    private void initViews() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        passengerIssueButton = rootView.findViewById(R.id.btn_issue_lost_for_passenger);
        passengerTip = rootView.findViewById(R.id.lost_center_tip_for_passenger);
        driverIssueButton = (TextView) rootView.findViewById(R.id.btn_issue_lost_for_driver);
        emptyView = (TextView) rootView.findViewById(R.id.tvEmpty);

        // Both publish buttons share onClick, which chooses the action by role rather than by view
        // id.
        driverIssueButton.setOnClickListener(this);
        passengerIssueButton.setOnClickListener(this);

        boolean isDriver = AppRole.isDriver();
        driverIssueButton.setVisibility(isDriver ? View.VISIBLE : View.GONE);
        passengerIssueButton.setVisibility(isDriver ? View.GONE : View.VISIBLE);
        passengerTip.setVisibility(isDriver ? View.GONE : View.VISIBLE);

        headerView.setTitle(AppRole.isDriver() ? "失物招领" : "失物招领");
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setRightText(R.string.str_lost_my_issue, R.color.sel_lost_my_issue);
        headerView.setListener(headerListener);
    }

    /**
     * Back finishes the activity; the right-hand text opens MyIssueFrg in CommonAty.
     */
    HeaderView.HeaderListener headerListener = new HeaderView.HeaderListener() {
        @Override
        public void onLeftClick() {
            getActivity().finish();
        }

        @Override
        public void onRightClick() {
            CommonAty.start(getContext(), MyIssueFrg.class);
        }
    };

    @Override
    public void onClick(View v) {
        // Publish taps are ignored while a list request is running.
        if (isRequesting()) {
            return;
        }
        if (AppRole.isDriver()) {
            // Drivers first pick a mobile number; onPicked then opens IssueLostDriverFrg with it,
            // and onFailed shows the picker's message.
            Picker.show(getContext(), false, this);
        } else {
            CommonAty.start(getContext(), IssueLostPassengerFrg.class);
        }
    }

    @Override
    public void onLostItemClick(LostInfo info) {
        if (AppRole.isDriver()) {
            // Drivers and passengers open different detail screens, each built from the row's id.
            CommonAty.startWithArgs(getContext(), LostInfoFrg.class, LostInfoFrg.newInstance(info.getId()));
        } else {
            CommonAty.startWithArgs(getContext(), LostAndFoundInfoFrg.class, LostAndFoundInfoFrg.createArguments(info.getId()));
        }
    }

    private void loadFirstPage() {
        if (isRequesting()) {
            return;
        }
        // Cancels requests under both list tags before sending the new one.
        cancelRequests();
        searchedKeyword = "";
        request("GET_FIRST_PAGE", ApiUrls.getLostListUrl(), HttpMethod.POST, LostListBean.class, new RequestParams.ParamsBuilder()
                .put("isDriver", AppRole.getDriverFlag()).put("nowPage", 1L).build(), false);
    }

    private void loadNextPage() {
        if (isRequesting()) {
            return;
        }
        cancelRequests();
        // Page number follows currentPage; for example, after two pages currentPage is 2, so
        // nowPage is 3.
        requestMore("GET_NEXT_PAGE", ApiUrls.getLostListUrl(), HttpMethod.POST, LostListBean.class, new RequestParams.ParamsBuilder()
                .put("isDriver", AppRole.getDriverFlag()).put("nowPage", currentPage + 1).build());
    }

    private void searchFirstPage() {
        if (isRequesting()) {
            return;
        }
        cancelRequests();
        searchedKeyword = getKeyword();
        // The title sent equals the searchedKeyword just stored, since both come from getKeyword.
        request("GET_FIRST_PAGE", ApiUrls.getLostSearchUrl(), HttpMethod.POST, LostListBean.class, new RequestParams.ParamsBuilder()
                .put("isDriver", AppRole.getDriverFlag()).put("nowPage", 1L).put("title", getKeyword()).build(), false);
    }

    private void searchNextPage() {
        if (isRequesting()) {
            return;
        }
        cancelRequests();
        // Pages with the stored keyword, so text edited after the last search does not change the
        // query.
        requestMore("GET_NEXT_PAGE", ApiUrls.getLostSearchUrl(), HttpMethod.POST, LostListBean.class, new RequestParams.ParamsBuilder()
                .put("isDriver", AppRole.getDriverFlag()).put("nowPage", currentPage + 1).put("title", searchedKeyword).build());
    }

    @Override
    public void onRequestSuccess(BaseResponse response, ResponseCallback callback) {
        super.onRequestSuccess(response, callback);
        List<LostInfo> data = ((LostListBean) response).getData();
        // A null list counts as size 0, so it also turns load-more off.
        int size = data != null ? data.size() : 0;
        if ("GET_FIRST_PAGE".equals(response.getRequestTag())) {
            // A first page always restarts numbering at 1, whether plain or search.
            currentPage = 1;
            adapter.setData(data);
            finishRefresh();
        } else if ("GET_NEXT_PAGE".equals(response.getRequestTag())) {
            adapter.addData(data);
            // currentPage only advances on success, so after a failure the next load-more requests
            // the same page number again.
            ++currentPage;
            // The no-more toast is only shown for load-more, not for a short first page.
            if (size <  10) {
                ToastUtils.getInstance().showRes(R.string.base_has_nomore_data);
            }
            finishLoadMore();
        }
        // Fewer than 10 rows marks the last page; for example, a first page of 7 rows disables
        // load-more, while 10 rows leaves it on.
        if (size < 10) {
            setNoMoreData(true);
        } else {
            setNoMoreData(false);
        }
    }

    @Override
    public void onRequestFailure(BaseResponse response, ResponseCallback callback) {
        super.onRequestFailure(response, callback);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The mode comes from the last first-page request, so a keyword typed but not submitted
        // does not switch paging to search results.
        if (!TextUtils.isEmpty(searchedKeyword)) {
            searchNextPage();
        } else {
            loadNextPage();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Unlike onLoadMore, refresh reads the live input: text present runs a new search, and
        // cleared text goes back to the plain list.
        if (isSearching()) {
            searchFirstPage();
        } else {
            loadFirstPage();
        }
    }

    private String getKeyword() {
        // Trimmed, so input of only spaces counts as empty and selects the plain list.
        return searchInput.getText().toString().trim();
    }

    private boolean isSearching() {
        return !TextUtils.isEmpty(getKeyword());
    }

    private void cancelRequests() {
        cancelRequestByTag("GET_FIRST_PAGE");
        cancelRequestByTag("GET_NEXT_PAGE");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled and consumed; any other action returns false so
        // the editor's default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(getKeyword())) {
                loadFirstPage();
            } else {
                searchFirstPage();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPicked(String mobile) {
        CommonAty.startWithArgs(getContext(), IssueLostDriverFrg.class, IssueLostDriverFrg.createArguments(mobile));
    }

    @Override
    public void onFailed(String message) {
        ToastUtils.getInstance().show(message);
    }
}
