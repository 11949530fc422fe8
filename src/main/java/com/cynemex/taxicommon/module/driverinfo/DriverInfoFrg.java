/*
 * Shows a driver profile: a header view with the driver's details and a paged, refreshable list of
 * comments. The first page's raw reply is cached per driver, read back in onCreateView and bound
 * in each onResume before a fresh first-page request runs, so saved data shows while the reply is
 * pending. pageIndex counts pages loaded; load-more asks for the next one, and a page shorter than
 * ten comments ends paging.
 */
package com.cynemex.taxicommon.module.driverinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.request.BaseResponse;
import com.cynemex.base.request.HttpMethod;
import com.cynemex.base.request.RequestOptions;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.CacheUtils;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.data.bean.DriverImpressBean;
import com.cynemex.taxicommon.data.entity.CommentInfo;
import com.cynemex.taxicommon.data.entity.CommentTag;
import com.cynemex.taxicommon.data.entity.DriverImpress;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.List;

public class DriverInfoFrg extends BaseRefreshFrg {

    private String driverId;

    /**
     * Written by newArguments and read in onCreateView under the same key.
     */
    public static final String KEY_DRIVER_ID = "K_DRIVER_ID";

    public static Bundle newArguments(String driverId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DRIVER_ID, driverId);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        driverId = (String) getArguments().get(KEY_DRIVER_ID);

        // The cache key joins a fixed prefix and the driver id, matching the key written in
        // onRequestSuccess.
        DriverImpressBean firstBean =
                (DriverImpressBean) CacheUtils.getInstance().get("K_DRIVER_INFO_FIRST_PAGE" + driverId,DriverImpressBean.class);
        if (firstBean != null) {
            cachedImpress = firstBean.getData();
        }

        rootView = inflater.inflate(R.layout.lay_driver_info, container, false);
        // initRefreshView runs before initViews, which sets the adapter on recyclerView.
        initRefreshView();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls cancelRequest with the impress URL, which both page requests use.
        cancelRequest(ApiUrls.getDriverImpressUrl());
    }

    private void initViews() {
        evalAdapter = new DriverInfoEvalAdp(getContext());
        recyclerView.setAdapter(evalAdapter);
        infoHeader = new DriverInfoHeader(getContext());
        // The driver details view sits as the list's header, above the comment rows.
        evalAdapter.addHeaderView(infoHeader);

        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.str_driver_info);
        headerView.setListener(this);
    }

    private HeaderView headerView;
    private DriverInfoHeader infoHeader;

    private DriverInfoEvalAdp evalAdapter;

    @Override
    public void onRefresh() {
        super.onRefresh();
        LogUtil.debug("bin-->","DriverInfoFrg#onRefresh(): ");
        requestFirstPage();
    }

    private int pageIndex = 0;

    private void requestFirstPage() {
        // Reset so a load-more issued before the reply would ask for page 1.
        pageIndex = 0;
        request(
                "first_page",
                ApiUrls.getDriverImpressUrl(),
                HttpMethod.POST,
                DriverImpressBean.class,
                new RequestParams.Builder()
                        .put("driverId", driverId)
                        .put("isDriver", "1")
                        .put("nowPage", 1L)
                        .build(),
                false
        );
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Skips while a request is running; the page asked for is pageIndex + 1, so after the
        // first page it is page 2.
        if (!isLoading()) {
            request(
                    "next_page",
                    ApiUrls.getDriverImpressUrl(),
                    HttpMethod.POST,
                    DriverImpressBean.class,
                    new RequestParams.Builder()
                            .put("driverId", driverId)
                            .put("isDriver", "1")
                            .put("nowPage", pageIndex + 1)
                            .build()
            );
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse res, RequestOptions options) {
        super.onRequestSuccess(res, options);
        DriverImpressBean impressBean = (DriverImpressBean) res;
        DriverImpress driverImpress = impressBean.getData();
        List<CommentInfo> commentList = driverImpress.getCommentList();
        if ("first_page".equals(res.getRequestTag())) {
            // Stores the raw JSON under the per-driver key read in onCreateView.
            CacheUtils.getInstance().put("K_DRIVER_INFO_FIRST_PAGE" + driverId,res.beanJson);
            pageIndex = 1;
            bindImpress(driverImpress);
            stopRefresh();
        } else if ("next_page".equals(res.getRequestTag())) {
            // Counted on every next-page reply, even an empty one.
            pageIndex++;
            if (commentList != null) {
                evalAdapter.addData(commentList);
            }
            // Example: a next page with 4 comments is appended, a no-more toast is shown and
            // paging stops; a page of 10 leaves paging on.
            if (commentList == null || commentList.size() < 10) {
                ToastUtil.getInstance().show(R.string.base_has_nomore_data);
                setNoMoreData(true);
            }
            stopLoadMore();
        }

        // Runs for both tags, so after a refresh the first page's size alone decides whether
        // load-more stays enabled.
        if (commentList != null && commentList.size() >= 10) {
            setNoMoreData(false);
        } else {
            setNoMoreData(true);
        }
    }

    /** 应用司机信息 */
    private void bindImpress(DriverImpress driverImpress) {
        if (driverImpress != null) {

            infoHeader.loadAvatar(this, driverImpress.getUserPic());
            infoHeader.setDriverName(driverImpress.getName());
            infoHeader.setIsMale(driverImpress.isMale());

            infoHeader.setGroup(driverImpress.getCompanyName());
            infoHeader.setCarNum(driverImpress.getPlateNum());
            infoHeader.setOrderCount(driverImpress.getSuccessNum());
            infoHeader.setStars((float) driverImpress.getScore().doubleValue());

            List<CommentTag> impressList = driverImpress.getMstList();
            infoHeader.setImpressList(impressList);
        }
        // Replaces the list with the page's comments, while load-more appends instead.
        List<CommentInfo> evaluations = driverImpress.getCommentList();
        if (evaluations != null) {
            evalAdapter.setData(evaluations);
        }
    }

    private DriverImpress cachedImpress;

    @Override
    public void onResume() {
        super.onResume();

        // Cached data is bound first, then onRefresh requests the first page again, so the screen
        // reloads on each resume.
        if (cachedImpress !=null){
            LogUtil.debug("bin-->","DriverInfoFrg#onResume(): load data from cache.");
            bindImpress(cachedImpress);
        }

        onRefresh();

    }
}
