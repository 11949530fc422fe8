/*
 * Hosts the tabbed video lists and, when started with an order id extra, polls the order-detail
 * endpoint every second until the order's status is 5. At that point it cancels the timer, posts
 * OrderFinishEvent and finishes. The activity is itself the request callback, so poll results
 * arrive in onSuccess, and it subscribes to PlayCompleteEvent from VideoPlayView to show a reward
 * dialog. Pause, resume, back and destroy are forwarded to Jzvd so playback follows the activity
 * lifecycle.
 */
package com.cynemex.passenger.module.video;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.BaseAty;
import com.cynemex.base.NetworkInitializer;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.button.RequestHelper;
import com.cynemex.base.button.ResultCallback;
import com.cynemex.passenger.helper.DialogHelper;
import com.cynemex.passengercommon.data.bean.OrderBean;
import com.cynemex.passengercommon.view.HeaderView;

import app.config.ApiUrls;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.jzvd.Jzvd;

import szaz.taxi.passenger.R;

public class VideoMainAty extends BaseAty implements HeaderView.HeaderListener {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private VideoTabAdapter pagerAdapter;//各标签页Fragment的管理器
    private HeaderView headerView;
    /**
     * Replaced in onCreate by the intent extra, which may be null; pollOrder skips null or empty
     * ids.
     */
    private String orderId = "-1";
    /**
     * Null unless startPolling has run.
     */
    private Timer pollTimer;


    private void initTabs() {
        pagerAdapter = new VideoTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Keeping as many offscreen pages as there are tabs means no tab's fragment is torn down
        // when swiping.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setCurrentItem(0);
    }

    private void initViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setTitle("星途打车");
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setListener(this);
        initTabs();
    }

    private void startPolling() {
        pollTimer = new Timer();
        // Fixed-delay schedule: the first poll comes after 500 ms, then one every 1000 ms, all on
        // the Timer's own thread rather than the main thread.
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                pollOrder(orderId, VideoMainAty.this);
            }
        }, 500, 1000);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is consumed and the activity stays
        // open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("id");
        setContentView(R.layout.lay_video_main);
        initViews();
        // An empty id still starts the timer, but each tick returns early in pollOrder.
        if (orderId != null) {
            startPolling();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Jzvd.releaseAllVideos();
        // cancel stops further ticks.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }


    @Subscribe
    public void onEvent(PlayCompleteEvent event) {
        if (event.getCompleted()) {
            // The Handler binds to the looper of the thread delivering the event, and the dialog
            // appears 500 ms later.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            DialogHelper.showVideoRewardDialog(VideoMainAty.this);
                        }
                    },
                    500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    public void pollOrder(String orderId, ResultCallback resultCallback) {
        if (TextUtils.isEmpty(orderId)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // The request queue, an inherited field, is created lazily on the first poll, after
        // NetworkInitializer.init.
        if (requestQueue == null) {
            NetworkInitializer.init();
            requestQueue = Volley.newRequestQueue(this);
        }
        // The "NEWORDER" tag is how onSuccess recognises replies to this request.
        RequestHelper.sendRequest(requestQueue, "NEWORDER", ApiUrls.orderDetailUrl(),
                HttpMethod.POST, OrderBean.class, params, resultCallback);
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig requestConfig) {
        super.onSuccess(response, requestConfig);
        if ("NEWORDER".equals(response.getRequestTag())) {
            // The reply is cast to OrderBean because the request asked for that class; any status
            // other than 5 leaves polling running.
            if (((OrderBean) response).getData().getStatus() == 5) {
                pollTimer.cancel();
                EventBus.getDefault().post(new OrderFinishEvent(true));
                finish();
            }
        }
    }

    /**
     * Failed polls are ignored, and the next timer tick tries again.
     */
    @Override
    public void onFailure(BaseResponse response, RequestConfig requestConfig) {

    }
}
