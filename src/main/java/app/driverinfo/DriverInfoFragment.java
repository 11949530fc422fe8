/*
 * Driver profile screen with a summary header and a paged review list, built on
 * BaseRefreshActivity's refresh and load-more hooks. At creation it reads a stored copy of this
 * driver's first page. onResume binds that copy, then refreshes, which requests page 1. A
 * first-page response is stored as JSON under a key that includes the driver id, fills the header
 * and replaces the list. A next-page response appends to the list. pageNo counts loaded pages, and
 * any page with fewer than 10 comments ends loading more.
 */
package app.driverinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseRefreshActivity;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passengercommon.data.bean.DriverImpressBean;
import com.cynemex.passengercommon.data.entity.CommentInfo;
import com.cynemex.passengercommon.data.entity.CommentTag;
import com.cynemex.passengercommon.data.entity.DriverImpress;
import com.cynemex.passengercommon.view.HeaderView;

import java.util.List;

import app.config.ApiUrls;
import szaz.taxi.passenger.R;

public class DriverInfoFragment extends BaseRefreshActivity {
    private final static String TAG = "DriverInfoFrg";
    public final static String DRIVER_ID_KEY = "K_DRIVER_ID";

    private DriverInfoHeadView headView;    // 头部信息
    private DriverEvalAdapter adapter;
    private DriverImpress impress;


    private String driverId;

    /**
     * Pages loaded so far: 0 until the first page arrives, and each load-more asks for pageNo + 1.
     */
    private int pageNo = 0;

    private HeaderView headerView;

    /**
     * The driver id is stored as a Serializable under DRIVER_ID_KEY; onCreateView casts it back to
     * String.
     */
    public static Bundle newArguments(String driverId) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(DRIVER_ID_KEY, driverId);
        return arguments;
    }

    private void initViews() {
        adapter = new DriverEvalAdapter(getContext());
        refreshLayout.setAdapter(adapter);
        headView = new DriverInfoHeadView(getContext());
        adapter.addHeaderView(headView);

        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.str_driver_info);
        headerView.setListener(this);
    }

    private void requestFirstPage() {
        // Restarts the count; the server's page numbering starts at 1, as the nowPage value below
        // shows.
        pageNo = 0;
        sendRequestWithLoading("first_page", ApiUrls.userInfoUrl(),
                HttpMethod.POST,
                DriverImpressBean.class,
                new ParamMap.ParamMapBuilder()
                        .withString("driverId", driverId)
                        .withString("isDriver", "1")
                        .withLong("nowPage", 1L)
                        .build(),
                false);
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        super.onSuccess(response, config);
        // Both requests declare DriverImpressBean, so the cast holds for either tag; getData's
        // result is used without a null check.
        DriverImpressBean bean = (DriverImpressBean) response;
        DriverImpress impress = bean.getData();
        List<CommentInfo> commentList = impress.getCommentList();

        if ("first_page".equals(response.getRequestTag())) {

            // Cache the first page so it can be shown right away next time
            AppPrefs.getInstance().putString("K_DRIVER_INFO_FIRST_PAGE" + driverId, response.beanJson);
            // After the first page, pageNo is 1, so the next load-more asks for nowPage 2.
            pageNo = 1;
            bindImpress(impress);
            stopRefreshing();

        } else if ("next_page".equals(response.getRequestTag())) {
            pageNo++;
            adapter.appendData(commentList);
            // A short or missing page means the end; for example, 7 comments show the no-more
            // toast and stop loading more.
            if (commentList == null || commentList.size() < 10) {
                ToastUtil.getInstance().showShort(R.string.base_has_nomore_data);
                this.setNoMoreData(true);
            }
            stopLoadingMore();
        }

        // Runs for both tags and has the final say: 10 or more comments re-enable load-more, and
        // anything shorter or null disables it.
        if (commentList != null && commentList.size() >= 10) {
            this.setNoMoreData(false);
        } else {
            this.setNoMoreData(true);
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Load-more is skipped while the loading indicator is up, such as during a first-page
        // request.
        if (isLoadingShowing()) {
            return;
        }

        sendRequest("next_page", ApiUrls.userInfoUrl(),
                HttpMethod.POST,
                DriverImpressBean.class,
                new ParamMap.ParamMapBuilder()
                        .withString("driverId", driverId)
                        .withString("isDriver", "1")
                        .withLong("nowPage", pageNo + 1)
                        .build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        driverId = (String) getArguments().get(DriverInfoFragment.DRIVER_ID_KEY);
        // Reads the stored first page before building views so onResume can show it before the
        // network answers; it is null if this driver was never stored.
        DriverImpressBean bean = (DriverImpressBean) AppPrefs.getInstance().getObject("K_DRIVER_INFO_FIRST_PAGE" + driverId, DriverImpressBean.class);
        if (bean != null) {
            impress = bean.getData();
        }

        rootView = inflater.inflate(R.layout.lay_driver_info, container, false);
        initLinearLayout();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both first-page and next-page requests use this URL, so both are cancelled.
        cancelRequestByUrl(ApiUrls.userInfoUrl());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (impress != null) {
            LogUtils2.log(TAG, "bin--> DriverInfoFrg#onResume(): load data from cache.");
            bindImpress(impress);
        }
        // Refreshes on every resume, even after showing stored data, so the view catches up with
        // the server.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        LogUtils2.log(TAG, "bin--> DriverInfoFrg#onRefresh(): ");
        requestFirstPage();
    }

    private void bindImpress(DriverImpress impress) {
        if (impress != null) {
            headView.loadAvatar(this, impress.getUserPic());
            headView.setDriverName(impress.getName());
            headView.setIsMale(impress.isMale());
            headView.setGroup(impress.getCompanyName());
            headView.setCarNum(impress.getPlateNum());
            headView.setOrderCount(impress.getSuccessNum());
            headView.setStars((float) impress.getScore().doubleValue());
            List<CommentTag> impressions = impress.getMstList();
            headView.setImpressList(impressions);
        }
        // Only a non-null list replaces the adapter data; a null list leaves the earlier rows in
        // place.
        List<CommentInfo> commentList = impress.getCommentList();
        if (commentList != null) {
            adapter.setData(commentList);
        }
    }
}
