/*
 * Shows the lost-and-found notices of the current role as a paged list with pull-to-refresh and
 * load-more. Every resume triggers onRefresh, which loads page 1; onLoadMore asks for the page
 * after currentPage. Both requests post to the same URL with the role code and a page number, and
 * onSuccess tells them apart by request tag, replacing or appending the adapter data. Tapping an
 * item opens a role-specific detail screen. The issue button either starts a gallery pick, whose
 * result opens the issue screen, or opens an issue screen directly.
 */
package app.lost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.state.RoleState;
import app.config.ApiUrls;

import com.cynemex.base.BaseRefreshActivity;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.gallery.GalleryPicker;
import com.cynemex.passengercommon.data.bean.LostListBean;
import com.cynemex.passengercommon.data.entity.LostInfo;
import com.cynemex.passengercommon.view.CommonAty;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.List;

import szaz.taxi.passenger.R;

/**
 * desc:   招领启事列表
 */
public class LostCenterFragment2 extends BaseRefreshActivity implements LostInfoAdapter.OnLostInfoClickListener, GalleryPicker.PickListener {

    HeaderView header;
    TextView issueButton;
    private LostInfoAdapter adapter;
    TextView emptyView3;

    /**
     * Number of the last page loaded successfully; it is 0 before the first page arrives.
     */
    private int currentPage = 0;

    private void loadNextPage() {
        // Returns without sending while isLoadingShowing() reports true, so a page request is not
        // fired while a loading request is shown.
        if (isLoadingShowing()) {
            return;
        }
        // Requests currentPage + 1; for example, after page 2 it asks for 3. currentPage only
        // advances in onSuccess, so after a failure a retry asks for the same page.
        sendRequestSilently("GET_NEXT_PAGE", ApiUrls.myLostListUrl(), HttpMethod.POST, LostListBean.class,
                new ParamMap.ParamMapBuilder()
                        .withString("isDriver", RoleState.getRoleCode())
                        .withLong("nowPage", currentPage + 1)
                        .build());
    }

    private void initViews() {
        header = rootView.findViewById(R.id.headView);
        issueButton = rootView.findViewById(R.id.btn_issue_lost);
        emptyView3 = rootView.findViewById(R.id.tvEmpty);
        // Clicks on the issue button arrive in this class's onClick.
        issueButton.setOnClickListener(this);
        header.setTitle(R.string.str_my_issue);
        header.bindFragment(this);
        adapter = new LostInfoAdapter(getContext(), this);
        refreshLayout.setAdapter(adapter);
        adapter.addEmptyView(emptyView3);

        // The button label follows the role: passengers issue found notices, others issue
        // lost-item notices.
        if (RoleState.isPassenger()) {
            issueButton.setText("发布招领启事");
        } else {
            issueButton.setText("发布寻物启事");
        }
    }

    private void loadFirstPage() {
        if (isLoadingShowing()) {
            return;
        }
        // Always asks for page 1 and shows the loading indicator while the request runs.
        sendRequestWithLoading("GET_FIRST_PAGE", ApiUrls.myLostListUrl(), HttpMethod.POST, LostListBean.class,
                new ParamMap.ParamMapBuilder()
                        .withString("isDriver", RoleState.getRoleCode())
                        .withLong("nowPage", 1L)
                        .build(), false);
    }

    @Override
    public void onSuccess(BaseResponse bean, RequestConfig config) {
        super.onSuccess(bean, config);

        LostListBean passengerBean = (LostListBean) bean;

        List<LostInfo> infoList = passengerBean.getData();
        // A first-page result replaces the whole list and resets the page counter to 1, whatever
        // page was reached before.
        if ("GET_FIRST_PAGE".equals(bean.getRequestTag())) {
            adapter.setData(infoList);
            currentPage = 1;
            stopRefreshing();
        } else if ("GET_NEXT_PAGE".equals(bean.getRequestTag())) {
            adapter.appendData(infoList);
            currentPage++;
            stopLoadingMore();
            // A next page with fewer than 10 items is taken as the last one; for example, 7 items
            // shows the no-more toast.
            if (infoList.size() < 10) {
                ToastUtil.getInstance().showShort("没有更多了");
            }
        }

        // Applies to both tags: 10 or more items keeps load-more enabled, and fewer disables it.
        if (infoList.size() < 10) {
            setNoMoreData(true);
        } else {
            setNoMoreData(false);
        }
    }

    @Override
    public void onLostInfoClick(LostInfo data) {
        // Passengers open FoundInfoFragment and every other role opens MyLostInfoFragment; both
        // receive only the notice id.
        if (RoleState.isPassenger()) {
            Bundle args = FoundInfoFragment.createArgs(data.getId());
            CommonAty.start(getContext(), FoundInfoFragment.class, args);
        } else {
            Bundle args = MyLostInfoFragment.createArgs(data.getId());
            CommonAty.start(getContext(), MyLostInfoFragment.class, args);
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadNextPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadFirstPage();
    }

    @Override
    public void onClick(View v) {
        // Passengers pick an image first, and the result arrives in onImagePicked; other roles go
        // straight to IssueLostPassengerFragment.
        if (RoleState.isPassenger()) {
            GalleryPicker.pick(getContext(), false, this);
        } else {
            CommonAty.start(getContext(), IssueLostPassengerFragment.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_my_lost, container, false);
        // Runs before initViews, which hands the adapter to refreshLayout.
        initLinearLayout();
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so the list reflects changes made on screens opened from
        // here.
        onRefresh();
    }

    @Override
    public void onImagePicked(String content) {
        // The picked image content is passed as the argument of the issue screen.
        CommonAty.start(getContext(), IssueLostDriverFragment.class, IssueLostDriverFragment.createArguments(content));
    }

    @Override
    public void onPickFailed(String msg) {
        ToastUtil.getInstance().showShort(msg);
    }
}
