/*
 * Plays an ad video for an order and reports playback actions to the server. onCreate registers
 * for EventBus, binds the views and requests the video URL. The GETVIDEOURL reply stores videoInfo
 * and starts the player. Lifecycle hooks and player callbacks each set actCode and then call
 * reportPlayStatus. A completed play requests a voucher, whose reply is posted on EventBus before
 * the page closes. videoInfo stays null until a video loads, so the pause, resume and destroy
 * hooks check it first.
 */
package com.cynemex.passengercommon.module.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.cynemex.base.BaseAty;
import com.cynemex.base.OnValueListener;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.passenger.module.video.PlayCompleteEvent;
import com.cynemex.passenger.module.video.VideoPlayView;
import com.cynemex.passenger.view.TripDialogEvent;
import com.cynemex.passengercommon.data.bean.VideoBean;
import com.cynemex.passengercommon.data.bean.VideoInfo;
import com.cynemex.passengercommon.data.bean.VoucherBean;
import com.cynemex.passengercommon.data.bean.VoucherBest;

import app.config.ApiUrls;
import app.driver.location.DialogUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import szaz.taxi.passenger.R;

/**
 * 视频播放页面
 */
public class VideoActivity extends BaseAty {
    private static final String TAG = "VideoActivity";
    VideoPlayView videoView;
    public TextView titleText;
    public TextView contentText;
    TextView timeText;

    private VideoInfo videoInfo;
    /**
     * reportPlayStatus reads this at call time, so each caller sets it just before calling. "3" is
     * sent before playback starts, "1" when the start callback fires, "2" on pause and "5" on
     * completion.
     */
    public String actCode = "1";

    private View bottomLayout;
    ImageView volumeButton;
    /**
     * Starts true. The volume button flips it and sets the player volume to 0 or 1 on both
     * channels to match.
     */
    boolean voiceOn = true;

    public String orderId;
    private com.cynemex.passengercommon.data.bean.VoucherBean voucherBean;

    private void initViews() {
        // Lets onFinished and showTripDilog receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("order_Id");

        titleText = (TextView) findViewById(R.id.title_1);
        contentText = (TextView) findViewById(R.id.content);
        videoView = (VideoPlayView) findViewById(R.id.video_view);
        timeText = (TextView) findViewById(R.id.time_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        volumeButton = (ImageView) findViewById(R.id.close);
        // The countdown and bottom bar stay hidden until the player reports a nonzero tick.
        bottomLayout.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.INVISIBLE);
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceOn) {
                    //关闭声音
                    JZMediaManager.instance().jzMediaInterface.setVolume(0F, 0F);
                    volumeButton.setImageResource(R.mipmap.ad_icon_voice);
                    voiceOn = false;
                }else {
                    //打开声音
                    JZMediaManager.instance().jzMediaInterface.setVolume(1F, 1F);
                    volumeButton.setImageResource(R.mipmap.ad_icon_mute);
                    voiceOn = true;
                }
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadVideoUrl() {
        requestVideoUrl();
    }


    private void initAndLoad() {
        initViews();
        loadVideoUrl();
    }

    private void startPlayer() {
        // Runs only after the GETVIDEOURL reply has set videoInfo, since this call and the
        // listeners below read its URL, title, description and vid.
        videoView.setUp(videoInfo.getUrl(), "", Jzvd.SCREEN_WINDOW_NORMAL);
        videoView.setListener(new VideoPlayView.OnStartListener() {
            @Override
            public void start() {
                titleText.setText(videoInfo.getAd_title());
                contentText.setText(videoInfo.getAd_desc());
                actCode = "1";
                reportPlayStatus();
            }
        });
        videoView.setDownTimeListener(new VideoPlayView.OnTickListener() {
            @Override
            public void onTick(long tick) {
                // A tick of 0 hides the countdown; any other value shows it, so 5 is displayed as
                // "5秒".
                if (tick == 0)  {
                    timeText.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                }else {
                    timeText.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    timeText.setText(tick+ "秒");
                }
            }
        });
        // The "3" report is made before startVideo is called.
        actCode = "3";
        reportPlayStatus();
        videoView.startVideo();
        videoView.setTimeIsShow(false);
        videoView.setAd(true);
    }

    /**
     * 播放结束之后获取优惠券
     */
    public void requestCompleteVod(){
        HashMap<String,String> para = new HashMap<>();
        // Combines the vid and start time of the loaded video with the order id from the launching
        // intent; the reply is parsed as VoucherBest.
        para.put("vid", String.valueOf(videoInfo.getVid()));
        para.put("start_time", videoInfo.getStart_time());
        para.put("order_id", orderId);
        // Whole seconds: the integer division drops the milliseconds, so 5250 ms becomes "5".
        para.put("act_time", String.valueOf(System.currentTimeMillis()/1000));
        sendRequestWithLoading(GETCOMPLETEVOD, ApiUrls.completeVodUrl(), HttpMethod.POST, VoucherBest.class, para,
                true);
    }

    public void requestVideoUrl() {
        HashMap<String,String> para = new HashMap<>();
        // orderId is null here when the activity was launched without the "order_Id" extra.
        para.put("order_id", orderId);
        //获取服务器资源链接
        sendRequestWithLoading(GETVIDEOURL, ApiUrls.videoUrl(), HttpMethod.POST, VideoBean.class, para,
                true);
    }

    /**
     * 上报广告播放行为，actCode 为行为码
     */
    public void reportPlayStatus() {
        HashMap<String,String> para = new HashMap<>();
        para.put("vid", String.valueOf(videoInfo.getVid()));
        para.put("act_code", actCode);
        para.put("act_time", String.valueOf(System.currentTimeMillis()/1000));
        // Replies are tagged PLAYSTATUS. A success only logs, and a failure shows its message
        // through onFailure like the other requests.
        sendRequestWithLoading(PLAYSTATUS, ApiUrls.videoUrl(), HttpMethod.POST, BaseResponse.class, para,
                true);
    }
    /**
     * onSuccess tells replies apart only by these values, so they must stay distinct.
     */
    private final static String GETVIDEOURL = "GETVIDEOURL";
    private final static String GETCOMPLETEVOD = "COMPLETEVOD";
    private final static String PLAYSTATUS = "PLAYSTATUS";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_1);
        initAndLoad();
    }

    @Override
    public void onFailure(BaseResponse errorResponse, RequestConfig cfg) {
        super.onFailure(errorResponse, cfg);
        showToastMessage(errorResponse.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig cfg) {
        super.onSuccess(response, cfg);
        if (GETVIDEOURL.equals(response.getRequestTag())) {
            videoInfo = ((VideoBean)response).getData();
            // A reply without data leaves videoInfo null, so the player never starts.
            if (videoInfo != null) {
                //开始播放
                startPlayer();
            }
        }

        if (PLAYSTATUS.equals(response.getRequestTag())) {
            Log.d("yy55gg", "requestSuccess: 广告播放行为上报成功");
        }

        if (GETCOMPLETEVOD.equals(response.getRequestTag())) {
            // The voucher is posted to other subscribers when present, and the page closes either
            // way.
            voucherBean = ((VoucherBest)response).getData();
            if (null != voucherBean) {
                EventBus.getDefault().post(voucherBean);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Player resources are released only if a video was loaded. The unregister below always
        // runs and pairs with the register in initViews.
        if (videoInfo != null) {
            Jzvd.releaseAllVideos();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFinished(PlayCompleteEvent event){
        // A completed play reports "5" and then asks for the voucher, whose reply closes the page.
        if (event.getCompleted()){
            actCode = "5";
            reportPlayStatus();
            requestCompleteVod();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the player state and reports "2"; onResume resumes playback but sends no
        // report.
        if (videoInfo != null) {
            Jzvd.goOnPlayOnPause();
            actCode = "2";
            reportPlayStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoInfo != null) {
            Jzvd.goOnPlayOnResume();
        }
    }

    @Subscribe
    public void showTripDilog(TripDialogEvent event){
        // Only events of type 25 open the dialog, and any value it returns closes this page.
        if (25 == event.type) {
            DialogUtils.showCommMoreDialog(this, new OnValueListener() {
                @Override
                public void onValue(String key, Object value) {
                    finish();
                }
            });
        }
    }

    /**
     * The extra key must match the one read in initViews.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("order_Id", orderId);
        context.startActivity(intent);
    }
}
