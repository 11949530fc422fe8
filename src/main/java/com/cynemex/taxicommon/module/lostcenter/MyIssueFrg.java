/*
 * Lists the current user's lost-item posts with pull-to-refresh and paged load-more through
 * MyIssueAdp. Every onResume triggers a refresh, which posts page 1 tagged GET_FIRST_PAGE;
 * load-more posts nowPage + 1 tagged GET_NEXT_PAGE. onSuccess replaces or appends the rows,
 * advances nowPage, and turns off load-more when a page has fewer than ten items. The issue button
 * and row taps branch on whether the user is a driver: drivers choose a type through IssueChooser
 * before the driver form opens and view rows in LostAndFoundInfoFrg, while passengers open the
 * passenger form directly and view rows in LostInfoFrg.
 */
package com.cynemex.taxicommon.module.lostcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.RequestOptions;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.dialog.IssueChooser;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.config.ApiUrls;
import com.cynemex.taxicommon.data.bean.LostListBean;
import com.cynemex.taxicommon.data.entity.LostInfo;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.List;

/**
 * 我的发布
 */
public class MyIssueFrg extends BaseRefreshFrg implements IssueChooser.OnChooseListener,
        MyIssueAdp.OnItemClickListener {

    HeaderView headerView;
    TextView issueButton;
    TextView emptyView;

    private MyIssueAdp adapter;
    /**
     * The last page loaded: 0 before any response, reset to 1 by the first page, and incremented
     * by each next page.
     */
    private int nowPage = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_my_lost, container, false);
        initRefreshView();
        initViews();
        return rootView;
    }

    /**
     * Refreshing on every resume picks up posts made, or items marked found, in screens opened
     * from this list.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }


    private void initViews() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        issueButton = (TextView) rootView.findViewById(R.id.btn_issue_lost);
        emptyView = (TextView) rootView.findViewById(R.id.tvEmpty);

        issueButton.setOnClickListener(this);

        headerView.setTitle(R.string.str_my_issue);
        headerView.setListener(this);

        adapter = new MyIssueAdp(getContext(), this);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);

        if (AppUserUtils.isDriver()) {
            issueButton.setText("发布招领启事");
        } else {
            issueButton.setText("发布寻物启事");
        }
    }

    private void requestFirstPage() {
        // While a request is in flight, a new refresh is dropped rather than queued.
        if (!isRequesting()) {
            RequestParams params = new RequestParams.Builder()
                    .put("isDriver", AppUserUtils.getDriverFlag())
                    .put("nowPage", 1L)
                    .build();

            request("GET_FIRST_PAGE", ApiUrls.getMyLostListUrl(), HttpMethod.POST, LostListBean.class, params, false);
        }
    }

    private void requestNextPage() {
        // Load-more is skipped in the same way while another request is pending.
        if (!isRequesting()) {
            RequestParams params = new RequestParams.Builder()
                    .put("isDriver", AppUserUtils.getDriverFlag())
                    .put("nowPage", nowPage + 1)
                    .build();

            requestQuietly("GET_NEXT_PAGE", ApiUrls.getMyLostListUrl(), HttpMethod.POST, LostListBean.class, params);
        }
    }

    @Override
    public void onSuccess(BaseResponse response, RequestOptions options) {
        super.onSuccess(response, options);
        // Both tags return a LostListBean, so the list is read before the branch.
        List<LostInfo> data = ((LostListBean) response).getData();
        if ("GET_FIRST_PAGE".equals(response.getRequestTag())) {
            adapter.setData(data);
            // Resetting to 1 makes the next load-more ask for page 2; for example, after two
            // load-mores nowPage is 3, and a refresh brings it back to 1.
            nowPage = 1;
            finishRefresh();
        } else if ("GET_NEXT_PAGE".equals(response.getRequestTag())) {
            adapter.addData(data);
            nowPage++;
            finishLoadMore();
            // Ten is the expected page size; a next page of, say, 7 items shows the toast and ends
            // paging.
            if (data.size() < 10)
                ToastUtil.getInstance().show("没有更多了");
        }
        // Checked for both tags, so a refresh that returns a full page of 10 turns load-more back
        // on.
        if (data.size() < 10) {
            setNoMoreData(true);
        } else {
            setNoMoreData(false);
        }
    }


    @Override
    public void onLoadMore() {
        super.onLoadMore();
        requestNextPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestFirstPage();
    }

    @Override
    public void onClick(View view) {
        // Drivers first choose a post type in IssueChooser; onTypeSelected then opens the driver
        // form.
        if (AppUserUtils.isDriver()) {
            IssueChooser.show(getContext(), false, this);
        } else {
            CommonAty.a(getContext(), IssueLostPassengerFrg.class);
        }
    }

    @Override
    public void onItemClick(LostInfo lostInfo) {
        if (AppUserUtils.isDriver()) {
            Bundle bundle = LostAndFoundInfoFrg.createArguments(lostInfo.getId());
            CommonAty.a(getContext(), LostAndFoundInfoFrg.class, bundle);
        } else {
            Bundle bundle = LostInfoFrg.createArguments(lostInfo.getId());
            CommonAty.a(getContext(), LostInfoFrg.class, bundle);
        }
    }

    @Override
    public void onTypeSelected(String lostType) {
        // The chosen type reaches the driver form through its arguments.
        CommonAty.a(getContext(), IssueLostDriverFrg.class, IssueLostDriverFrg.newArguments(lostType));
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.getInstance().show(message);
    }
}
