/*
 * Customises a JzvdStd player with its own layout. Both progress bars are disabled, the bottom bar
 * is kept hidden, and a text view counts down the remaining seconds while also reporting them to
 * an OnTickListener. Starting a video resets its saved progress to 0 and notifies the
 * OnStartListener that VideoAdapter sets on each bind. Reaching the end on its own shows a toast
 * and posts PlayCompleteEvent, which VideoMainAty answers. Taps toggle the start button and the
 * top and bottom containers, which hide again after a delay, except in ad mode.
 */
package com.cynemex.passenger.module.video;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.cynemex.base.R;
import com.cynemex.base.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Player view based on JzvdStd with a custom layout. It reports remaining time, playback start and
 * playback completion.
 */
public class VideoPlayView extends JzvdStd {
  public VideoPlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private String url;

  private long remainSeconds;

  /**
   * timeView is assigned in init(Context), so this must not be called before that has run.
   */
  public void setTimeIsShow(boolean timeIsShow) {
    if (timeIsShow) {
      timeView.setVisibility(VISIBLE);
    } else {
      timeView.setVisibility(GONE);
    }
  }

  /**
   * Changed only by showControls and hideControls; onTouch reads it to choose which of the two to
   * call.
   */
  private boolean controlsShown = false;

  /**
   * A single Handler is kept so that a pending auto-hide can be cancelled when the controls are
   * shown again.
   */
  private final Handler hideHandler = new Handler();

  private boolean isAd = false;

  public void setAd(boolean ad) {
    isAd = ad;
  }

  @Override
  public int getLayoutId() {
    return szaz.taxi.passenger.R.layout.jz_layout_standard_new;
  }

  public interface OnStartListener {
    public void start();
  }

  private OnStartListener startListener;

  public void setListener(OnStartListener listener) {
    startListener = listener;
  }

  public VideoPlayView(Context context) {
    super(context);
  }

  @Override
  public void init(Context context) {
    super.init(context);
    timeView = (TextView) findViewById(szaz.taxi.passenger.R.id.za_time);
    // Disabled progress bars do not react to touch, so the user cannot seek.
    bottomProgressBar.setEnabled(false);
    progressBar.setEnabled(false);
    startButton.setImageResource(szaz.taxi.passenger.R.drawable.play_select_ing);
  }

  /**
   * This field has no initializer, so a value set while the superclass constructor runs is not
   * cleared after it returns.
   */
  private TextView timeView;

  @Override
  public void setUp(String url, String title, int screen) {
    super.setUp(url, title, screen);
    // The URL is kept so that startVideo() can clear its saved progress.
    this.url = url;
  }



  @Override
  public void startVideo() {
    // The stored position for this URL is set to 0 before the base class starts playback.
    JZUtils.saveProgress(getContext(), url, 0L);
    super.startVideo();
    // There is no null check here, so setListener must run before a video starts.
    startListener.start();
  }

  @Override
  public void onCompletion() {
    super.onCompletion();

  }

  @Override
  public void onAutoCompletion() {
    super.onAutoCompletion();
    ToastUtil.getInstance().showShort("播放结束");
    // Only automatic completion posts the event; onCompletion adds nothing to the base class.
    EventBus.getDefault().post(new PlayCompleteEvent(true));
  }

  public void setDownTimeListener(OnTickListener listener) {
    downTimeListener = listener;
  }

  @Override
  public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
      int thumbImg, int bottomPro, int retryLayout) {
    super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
    // These two views are hidden again after every change of the controls.
    bottomProgressBar.setVisibility(GONE);
    bottomContainer.setVisibility(GONE);
  }

  OnTickListener downTimeListener;

  public interface OnTickListener {
    void onTick(long remainSeconds);
  }


  @Override
  public void onProgress(int progress, long position, long duration) {
    super.onProgress(progress, position, duration);
    remainSeconds = duration - position;
    // Example: a duration of 30000 ms and a position of 12500 ms give 17500 ms, truncated to 17
    // seconds.
    remainSeconds = remainSeconds / 1000;
    timeView.setText(String.valueOf(remainSeconds) + " 秒");

    if (downTimeListener != null) {
      downTimeListener.onTick(remainSeconds);
    }
  }



  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:

        break;
      case MotionEvent.ACTION_UP:
        // 广告时只隐藏控件，不切换控件显示
        if (isAd) {
          bottomProgressBar.setVisibility(GONE);
          bottomContainer.setVisibility(GONE);
        } else {
          if (!controlsShown) {
            showControls();
          } else {
            hideControls();
          }
        }
        break;
    }
    // super.onTouch is not called, so the base class's handling of these touches does not run.
    return false;
  }



  @Override
  public void updateStartImage() {
    // Only states 3, 6 and 7 are handled specially. Any other value shows the play icon and hides
    // replayTextView.
    if (currentState == 3) {
      startButton.setVisibility(View.VISIBLE);
      startButton.setImageResource(R.drawable.jz_click_pause_selector);
      replayTextView.setVisibility(View.INVISIBLE);
    } else if (currentState == 7) {
      startButton.setVisibility(INVISIBLE);
      replayTextView.setVisibility(View.INVISIBLE);
    } else if (currentState == 6) {
      startButton.setVisibility(View.VISIBLE);
      startButton.setImageResource(R.drawable.jz_click_replay_selector);
      replayTextView.setVisibility(View.VISIBLE);
    } else {
      startButton.setImageResource(R.drawable.jz_click_play_selector);
      replayTextView.setVisibility(View.INVISIBLE);
    }
  }

  private void hideControls() {
    // A pending auto-hide is not cancelled here; if it fires after a manual hide, it just hides
    // again.
    setControlsVisibility(GONE);
    controlsShown = false;
  }

  private void showControls() {
    // State 3 gets the pause icon, matching updateStartImage.
    if (currentState == 3) {
      startButton.setImageResource(R.drawable.jz_click_pause_selector);
    } else {
      startButton.setImageResource(R.drawable.jz_click_play_selector);
    }
    controlsShown = true;
    setControlsVisibility(VISIBLE);
    // 3秒后自动隐藏控件
    hideHandler.removeCallbacksAndMessages(null);
    hideHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        hideControls();
      }
    }, 3000);
  }


  private void setControlsVisibility(int visibility) {
    startButton.setVisibility(visibility);
    topContainer.setVisibility(visibility);
    bottomContainer.setVisibility(visibility);
  }
}
