/*
 * Lists lost-and-found items page by page under a search box, with role-dependent buttons and
 * headings. A first page comes either from the plain list endpoint or from the title search
 * endpoint. Which one is used depends on whether the trimmed search box is empty when refreshing
 * or submitting a search. Later pages follow whichever endpoint last served page one, remembered
 * in searchedText. Responses tagged "GET_FIRST_PAGE" replace the adapter data and "GET_NEXT_PAGE"
 * responses append. A page shorter than 10 items turns off further loading. Item clicks, the issue
 * buttons and gallery picks each open another screen through CommonAty.
 */
package app.lost;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.BaseRefreshActivity;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.DensityUtils;
import com.cynemex.base.utils.gallery.GalleryPicker;
import com.cynemex.passengercommon.data.bean.LostListBean;
import com.cynemex.passengercommon.data.entity.LostInfo;
import com.cynemex.passengercommon.view.CommonAty;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.List;

import app.state.RoleState;
import app.config.ApiUrls;

import szaz.taxi.passenger.R;

public class LostCenterFragment extends BaseRefreshActivity implements LostInfoCallback, TextView.OnEditorActionListener, GalleryPicker.PickListener {

    HeaderView header;
    private TextView emptyView2;
    private LostCenterAdapter adapter;
    private View passengerIssueButton;
    private TextView driverIssueButton;
    private View passengerTipView;
    /**
     * Holds the last page number loaded. It is set to 1 by a first-page response and raised by one
     * after each next-page response, so next-page requests ask for pageNum + 1.
     */
    private int pageNum = 0;

    private View searchBar;


    /**
     * The right header action opens LostCenterFragment2 and the left one closes the hosting
     * activity.
     */
    HeaderView.HeaderListener headerListener = new HeaderView.HeaderListener() {

        @Override
        public void onRightClick() {
            CommonAty.start(getContext(), LostCenterFragment2.class);
        }

        @Override
        public void onLeftClick() {
            getActivity().finish();
        }
    };


    /**
     * Skips the request while a loading indicator shows. Pending page requests are cancelled
     * first, so an older response cannot append after a newer one.
     */
    private void loadNextPage() {
        if (isLoadingShowing()) {
            return;
        }
        cancelRequests();
        sendRequestSilently("GET_NEXT_PAGE", ApiUrls.lostListUrl(), HttpMethod.POST, LostListBean.class,
                new ParamMap.ParamMapBuilder().withString("isDriver", RoleState.getRoleCode()).withLong("nowPage", (pageNum + 1)).build());
    }


    /**
     * Whitespace-only input counts as empty, so it falls back to the plain list.
     */
    private String getSearchText() {
        return searchInput.getText().toString().trim();
    }

    private void initViews() {
        header = (HeaderView) rootView.findViewById(R.id.head_view);
        passengerIssueButton = rootView.findViewById(R.id.btn_issue_lost_for_passenger);
        passengerTipView = rootView.findViewById(R.id.lost_center_tip_for_passenger);
        driverIssueButton = (TextView) rootView.findViewById(R.id.btn_issue_lost_for_driver);
        emptyView2 = (TextView) rootView.findViewById(R.id.tvEmpty);

        driverIssueButton.setOnClickListener(this);
        passengerIssueButton.setOnClickListener(this);
        boolean isPassenger = RoleState.isPassenger();
        // The two issue buttons are mutually exclusive by role, and the tip view follows the
        // passenger-side button.
        driverIssueButton.setVisibility(isPassenger ? View.VISIBLE : View.GONE);
        passengerIssueButton.setVisibility(isPassenger ? View.GONE : View.VISIBLE);

        passengerTipView.setVisibility(isPassenger ? View.GONE : View.VISIBLE);

        header.setTitle(RoleState.isPassenger() ? "失物招领" : "失物招领");
        header.setLeftImage(R.drawable.sel_topleft);
        header.setRightText(R.string.str_lost_my_issue, R.color.sel_lost_my_issue);
        header.setListener(headerListener);

    }


    private boolean hasSearchText() {
        return !TextUtils.isEmpty(getSearchText());
    }


    /**
     * Remembers the trimmed query in searchedText so later pages use the same title even if the
     * box is edited afterwards.
     */
    private void searchFirstPage() {
        if (isLoadingShowing()) {
            return;
        }
        cancelRequests();
        searchedText = getSearchText();
        sendRequestWithLoading("GET_FIRST_PAGE", ApiUrls.findLostByTitleUrl(), HttpMethod.POST, LostListBean.class,
                new ParamMap.ParamMapBuilder().withString("isDriver", RoleState.getRoleCode())
                        .withLong("nowPage", 1)
                        .withString("title", getSearchText())
                        .build(), false);
    }

    private void searchNextPage() {
        if (isLoadingShowing()) {
            return;
        }
        cancelRequests();
        sendRequestSilently("GET_NEXT_PAGE", ApiUrls.findLostByTitleUrl(), HttpMethod.POST, LostListBean.class,
                new ParamMap.ParamMapBuilder().withString("isDriver", RoleState.getRoleCode()).withLong("nowPage", (pageNum + 1))
                        .withString("title", searchedText)
                        .build());
    }


    /**
     * Cancels by tag rather than URL, so this covers both the plain and the search endpoints.
     */
    private void cancelRequests() {
        cancelRequestByTag("GET_FIRST_PAGE");
        cancelRequestByTag("GET_NEXT_PAGE");
    }


    /**
     * Clearing searchedText makes onLoadMore use the plain list endpoint for the following pages.
     */
    private void loadFirstPage() {
        if (isLoadingShowing()) {
            return;
        }
        cancelRequests();
        searchedText = "";
        sendRequestWithLoading("GET_FIRST_PAGE", ApiUrls.lostListUrl(), HttpMethod.POST, LostListBean.class,
                new ParamMap.ParamMapBuilder().withString("isDriver", RoleState.getRoleCode()).withLong("nowPage", 1).build(), false);
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig requestConfig) {
        super.onSuccess(response, requestConfig);

        // Both tags share this cast, so every request sent here must expect LostListBean.
        List<LostInfo> datas = ((LostListBean) response).getData();
        if ("GET_FIRST_PAGE".equals(response.getRequestTag())) {
            if (datas != null) {
                datas.size();
            }
            // A first page resets the count to 1 whether the request was a search or the plain
            // list.
            pageNum = 1;
            adapter.setData(datas);
            stopRefreshing();
        } else if ("GET_NEXT_PAGE".equals(response.getRequestTag())) {
            adapter.appendData(datas);
            // For example, after a first page pageNum is 1, the next request asks for page 2, and
            // this success makes pageNum 2.
            pageNum++;
            //滑动到底部,并且没有更多数据的情况
            if (datas == null || datas.size() < 10) {
                ToastUtil.getInstance().showShort(R.string.base_has_nomore_data);
            }
            stopLoadingMore();
        }
        // A page of fewer than 10 items, or a null list, stops further load-more. For example, 10
        // items keep paging on and 7 items turn it off.
        if (datas == null || datas.size() < 10) {
            setNoMoreData(true);
        } else {
            setNoMoreData(false);
        }

    }

    @Override
    public void onFailure(BaseResponse response, RequestConfig requestConfig) {
        super.onFailure(response, requestConfig);
    }


    /**
     * The last first-page request, not the current box text, decides which endpoint serves the
     * next page, while pageNum keeps counting across both.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (!TextUtils.isEmpty(searchedText)) {
            searchNextPage();
        } else {
            loadNextPage();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refresh checks the current box text, unlike onLoadMore, which uses the remembered
        // searchedText.
        if (hasSearchText()) {
            searchFirstPage();
        } else {
            loadFirstPage();
        }
    }

    @Override
    public void onClick(View v) {
        // Both issue buttons share this handler, and clicks are ignored while a loading indicator
        // shows.
        if (isLoadingShowing()) {
            return;
        }

        // Passengers pick an image first, and the picked path continues in onImagePicked; other
        // roles open the issue screen directly.
        if (RoleState.isPassenger()) {
            GalleryPicker.pick(getContext(), false, this);
        } else {
            CommonAty.start(getContext(), IssueLostPassengerFragment.class);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_lost_center, container, false);
        // initLinearLayout is called before refreshLayout is used below.
        initLinearLayout();
        initViews();

        adapter = new LostCenterAdapter(getContext(), this);

        searchBar = inflater.inflate(R.layout.item_lost_center_search, container, false);
        searchInput = (EditText) searchBar.findViewById(R.id.et_lost_center_search);
        searchInput.setOnEditorActionListener(this);
        TextView tx = ((TextView) searchBar.findViewById(R.id.tx_lost_search_type));
        tx.setText(RoleState.isPassenger() ? "寻物启事" : "招领启事");

        // The search bar is added as the list's header row, so it scrolls with the items.
        adapter.addHeaderView(searchBar);


        View emptyView = new View(getContext());
        emptyView.setBackgroundColor(0xFFFFFF);
        // Sets the height of a blank footer spacer: 100dp for passengers and 150dp for other
        // roles.
        int dp = 100; //乘客为100dp
        if (!RoleState.isPassenger()) {
            dp = 150;//司机为150dp
        }
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(dp, getContext())));

        adapter.addFooterView(emptyView);

        refreshLayout.setAdapter(adapter);
        // The empty view is attached after the adapter is set on refreshLayout. loadFirstPage then
        // starts the initial request.
        adapter.addEmptyView(emptyView2);
        loadFirstPage();

        return rootView;
    }

    private EditText searchInput;
    /**
     * Holds the query of the last first-page request, or "" after a plain first page. It decides
     * which endpoint serves later pages.
     */
    private String searchedText = "";

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only the keyboard's search action, returning true to consume it. Any other
        // action returns false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(getSearchText())) {
                loadFirstPage();
            } else {
                searchFirstPage();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onImagePicked(String path) {
        // Passes the picked image path on to the issue screen as its arguments.
        CommonAty.start(getContext(), IssueLostDriverFragment.class, IssueLostDriverFragment.createArguments(path));
    }

    @Override
    public void openItemDetail(LostInfo lostInfo) {
        // Passengers open MyLostInfoFragment and other roles open FoundInfoFragment, each passing
        // only the item id.
        if (RoleState.isPassenger()) {
            CommonAty.start(getContext(), MyLostInfoFragment.class, MyLostInfoFragment.createArgs(lostInfo.getId()));
        } else {
            CommonAty.start(getContext(), FoundInfoFragment.class, FoundInfoFragment.createArgs(lostInfo.getId()));
        }
    }


    @Override
    public void onPickFailed(String message) {
        ToastUtil.getInstance().showShort(message);
    }
}
