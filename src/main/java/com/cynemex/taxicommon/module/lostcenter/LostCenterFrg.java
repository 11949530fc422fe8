/*
 * Lists lost-item notices a page at a time, either the full list or a title search, with a search
 * box as the list header and a blank spacer as the footer. First-page and next-page requests carry
 * the tags GET_FIRST_PAGE and GET_NEXT_PAGE, and onDataLoaded replaces or appends rows by tag
 * while tracking the last loaded page. searchKeyword keeps the keyword of the last first-page
 * request, so load-more continues the same list. Whether the user is a driver decides the labels,
 * which issue button shows, the footer height and which detail screen an item opens.
 */
package com.cynemex.taxicommon.module.lostcenter;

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
import com.cynemex.base.b.BaseResponse;
import com.cynemex.base.b.HttpMethod;
import com.cynemex.base.b.RequestOptions;
import com.cynemex.base.b.RequestParams;
import com.cynemex.base.e.ScreenUtil;
import com.cynemex.base.e.ToastUtil;
import com.cynemex.base.e.c.IssueTypeDialog;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.a.ApiUrls;
import com.cynemex.taxicommon.data.bean.LostListBean;
import com.cynemex.taxicommon.data.entity.LostInfo;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 失物中心列表
 */

public class LostCenterFrg extends BaseRefreshFrg implements TextView.OnEditorActionListener, IssueTypeDialog.Listener, LostCenterListener {


    HeaderView headerView;

    private View passengerIssueBtn;
    private TextView driverIssueBtn;
    private TextView emptyView;
    private View passengerTipView;

    private LostCenterAdp adapter;

    /**
     * Number of the last page loaded. Every first-page reply sets it to 1 and each next-page reply
     * raises it by one, so the next request asks for page + 1.
     */
    private int page = 0;

    private View searchLayout;
    private EditText searchEdit;
    /**
     * Keyword of the last first-page request, where empty means the full list; loadFirstPage
     * clears it and searchFirstPage sets it.
     */
    private String searchKeyword = "";


    /**
     * The left button closes the activity and the right button opens the user's own notices in
     * MyIssueFrg.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_lost_center, container, false);
        initRefreshView();
        initViews();

        adapter = new LostCenterAdp(getContext(), this);

        // The search box is inflated separately and added as the adapter's header row; its type
        // label reads "寻物启事" for drivers and "招领启事" otherwise.
        searchLayout = inflater.inflate(R.layout.item_lost_center_search, container, false);
        searchEdit = (EditText) searchLayout.findViewById(R.id.et_lost_center_search);
        searchEdit.setOnEditorActionListener(this);

        ((TextView) searchLayout.findViewById(R.id.tx_lost_search_type)).setText(AppUserUtils.isDriver() ? "寻物启事" : "招领启事");

        adapter.addHeaderView(searchLayout);
        // Blank footer row, 100dp tall for drivers and 150dp otherwise, that leaves space after
        // the last item.
        View v = new View(getContext());
        v.setBackgroundColor(16777215);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(AppUserUtils.isDriver() ? 100 : 150, getContext())));
        adapter.addFooterView(v);
        recyclerView.setAdapter(adapter);

        // emptyView was looked up in initViews, so initViews has to run before this line.
        adapter.setEmptyView(emptyView);
        loadFirstPage();

        return rootView;
    }


    private void initViews() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        passengerIssueBtn = rootView.findViewById(R.id.btn_issue_lost_for_passenger);
        passengerTipView = rootView.findViewById(R.id.lost_center_tip_for_passenger);
        driverIssueBtn = (TextView) rootView.findViewById(R.id.btn_issue_lost_for_driver);
        emptyView = (TextView) rootView.findViewById(R.id.tvEmpty);

        driverIssueBtn.setOnClickListener(this);
        passengerIssueBtn.setOnClickListener(this);

        // Drivers get the driver issue button; everyone else gets the passenger button and tip.
        boolean iS = AppUserUtils.isDriver();
        driverIssueBtn.setVisibility(iS ? View.VISIBLE : View.GONE);
        passengerIssueBtn.setVisibility(!iS ? View.VISIBLE : View.GONE);
        passengerTipView.setVisibility(iS ? View.GONE : View.VISIBLE);

        headerView.setTitle("失物招领");
        headerView.setLeftImage(R.drawable.sel_topleft);

        headerView.setRightText(R.string.str_lost_my_issue, R.color.sel_lost_my_issue);
        headerView.setListener(headerListener);
    }

    private void loadFirstPage() {
        // Returns early when isTooFrequent() is true. Otherwise both page tags are cancelled so an
        // older reply is not applied over this one, and searchKeyword is cleared so load-more goes
        // back to the full list.
        if (isTooFrequent()) {
            return;
        }
        cancelRequests();
        searchKeyword = "";
        requestData("GET_FIRST_PAGE", ApiUrls.lostListUrl(),
                HttpMethod.POST,
                LostListBean.class,
                new RequestParams.Builder()
                        .put("isDriver", AppUserUtils.getDriverFlag())
                        .put("nowPage", 1L)
                        .build(), false);
    }

    private void loadNextPage() {
        if (isTooFrequent()) {
            return;
        }
        cancelRequests();
        // Asks for page + 1: after a first page, page is 1, so this sends 2, and the reply raises
        // page to 2.
        requestMoreData("GET_NEXT_PAGE", ApiUrls.lostListUrl(),
                HttpMethod.POST,
                LostListBean.class,
                new RequestParams.Builder()
                        .put("isDriver", AppUserUtils.getDriverFlag())
                        .put("nowPage", page + 1)
                        .build());
    }

    private void searchFirstPage() {
        if (isTooFrequent()) {
            return;
        }
        cancelRequests();
        // The keyword is saved before the request, so searchNextPage keeps using it even if the
        // box is edited later.
        searchKeyword = getSearchKeyword();
        requestData("GET_FIRST_PAGE", ApiUrls.lostSearchUrl(),
                HttpMethod.POST,
                LostListBean.class,
                new RequestParams.Builder()
                        .put("isDriver", AppUserUtils.getDriverFlag())
                        .put("nowPage", 1L)
                        .put("title", getSearchKeyword())
                        .build(), false);
    }

    private void searchNextPage() {
        if (isTooFrequent()) {
            return;
        }
        cancelRequests();
        // Uses the saved keyword, not the text currently in the box.
        requestMoreData("GET_NEXT_PAGE", ApiUrls.lostSearchUrl(),
                HttpMethod.POST,
                LostListBean.class,
                new RequestParams.Builder()
                        .put("isDriver", AppUserUtils.getDriverFlag())
                        .put("nowPage", page + 1)
                        .put("title", searchKeyword)
                        .build());
    }

    @Override
    public void onDataLoaded(BaseResponse response, RequestOptions requestOptions) {
        super.onDataLoaded(response, requestOptions);
        LostListBean bean = (LostListBean) response;
        List<LostInfo> list = bean.getData();
        // A null list counts as empty, so the size checks below still work.
        if (list == null) {
            list = new ArrayList<>();
        }
        if ("GET_FIRST_PAGE".equals(response.getRequestTag())) {
            if (list != null && list.size() == 0) {
            }
            // A first page replaces the rows and resets page to 1, whether it came from the full
            // list or from a search.
            page = 1;
            adapter.setData(list);
            finishRefresh();
        } else if ("GET_NEXT_PAGE".equals(response.getRequestTag())) {
            adapter.addData(list);
            page++;
            // A next page with fewer than 10 rows shows the no-more-data toast; for example, 7
            // rows after page 1 leave page at 2, show the toast and, below, stop further loading.
            if (list.size() < 10) {
                ToastUtil.getInstance().show(R.string.base_has_nomore_data);
            }
            finishLoadMore();
        }

        // Any page, first or next, with fewer than 10 rows marks the end of the data; 10 or more
        // turns load-more back on.
        if (list.size() < 10) {
            setNoMoreData(true);
        } else {
            setNoMoreData(false);
        }
    }

    @Override
    public void onDataError(BaseResponse response, RequestOptions requestOptions) {
        super.onDataError(response, requestOptions);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // The mode follows the keyword of the last first-page request. Editing the text without
        // pressing search does not change which list the next page comes from.
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchNextPage();
        } else {
            loadNextPage();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Unlike onLoadMore, refresh checks the live box text: typed but unsubmitted text starts a
        // search, and an emptied box returns to the full list.
        if (isSearching()) {
            searchFirstPage();
        } else {
            loadFirstPage();
        }
    }

    @Override
    public void onClick(View v) {
        // Both issue buttons land here; drivers pick an issue type in IssueTypeDialog, which calls
        // back openIssueDriver, while others open the passenger form directly.
        if (isTooFrequent()) {
            return;
        }

        if (AppUserUtils.isDriver()) {
            IssueTypeDialog.show(getContext(), false, this);
        } else {
            CommonAty.start(getContext(), IssueLostPassengerFrg.class);
        }
    }

    @Override
    public void onLostItemClick(LostInfo lostInfo) {
        // Drivers open LostInfoFrg and everyone else LostAndFoundInfoFrg, both given the item id.
        if (AppUserUtils.isDriver()) {
            CommonAty.start(getContext(), LostInfoFrg.class, LostInfoFrg.createArguments(lostInfo.getId()));
        } else {
            CommonAty.start(getContext(), LostAndFoundInfoFrg.class, LostAndFoundInfoFrg.createArguments(lostInfo.getId()));
        }
    }

    private String getSearchKeyword() {
        // The text is trimmed, so a box holding only spaces counts as empty and no search runs.
        return searchEdit.getText().toString().trim();
    }

    private boolean isSearching() {
        return !TextUtils.isEmpty(getSearchKeyword());
    }

    private void cancelRequests() {
        cancelRequest("GET_FIRST_PAGE");
        cancelRequest("GET_NEXT_PAGE");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On the keyboard's search key, an empty box reloads the full list and any other text
        // starts a search. Returning true consumes the action, while other actions return false
        // and keep the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(getSearchKeyword())) {
                loadFirstPage();
            } else {
                searchFirstPage();
            }
            return true;
        }

        return false;
    }

    @Override
    public void openIssueDriver(String type) {
        // Callback from IssueTypeDialog with the chosen type, which is passed on to the driver
        // issue form.
        CommonAty.start(getContext(), IssueLostDriverFrg.class, IssueLostDriverFrg.newArguments(type));
    }

    @Override
    public void showToast(String message) {
        ToastUtil.getInstance().show(message);
    }


}
