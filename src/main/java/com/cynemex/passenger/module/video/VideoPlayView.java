package com.cynemex.passenger.module.video;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.k;

import com.cynemex.base.R;
import com.cynemex.base.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Player view based on k with a custom layout. It reports remaining time, playback start and
 * playback completion.
 */
public class VideoPlayView extends k {
  public VideoPlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private String url;

  private long remainSeconds;

  /**
   * timeView is assigned in a(Context), so this must not be called before that has run.
   */
  public void setTimeIsShow(boolean timeIsShow) {
    if (timeIsShow) {
      timeView.setVisibility(VISIBLE);
    } else {
      timeView.setVisibility(GONE);
    }
  }

  private boolean controlsShown = false;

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
  public void a(Context context) {
    super.a(context);
    timeView = (TextView) findViewById(szaz.taxi.passenger.R.id.za_time);
    L0.setEnabled(false);
    f.setEnabled(false);
    e.setImageResource(szaz.taxi.passenger.R.drawable.play_select_ing);
  }

  private TextView timeView;

  @Override
  public void a(String url, int screen, Object... objects) {
    super.a(url, screen, objects);
    // The URL is kept so that D() can pass it to h_2.a.
    this.url = url;
  }



  @Override
  public void D() {
    // startListener is called without a check, so setListener must be called before playback
    // starts.
    cn.jzvd.h_2.a(getContext(), url, 0L);
    super.D();
    startListener.start();
  }

  @Override
  public void q() {
    super.q();

  }

  @Override
  public void l() {
    super.l();
    ToastUtil.getInstance().showShort("播放结束");
    // Each completion posts PlayCompleteEvent(true). VideoMainAty shows the reward dialog when it
    // receives it.
    EventBus.getDefault().c(new PlayCompleteEvent(true));
  }

  public void setDownTimeListener(OnTickListener listener) {
    downTimeListener = listener;
  }

  @Override
  public void a(int left, int top, int right, int bottom, int oldLeft, int oldTop,
      int oldRight) {
    super.a(left, top, right, bottom, oldLeft, oldTop, oldRight);
    // These two views are hidden again after every layout pass.
    L0.setVisibility(GONE);
    l.setVisibility(GONE);
  }

  OnTickListener downTimeListener;

  public interface OnTickListener {
    void onTick(long remainSeconds);
  }


  @Override
  public void a(int state, long position, long duration) {
    super.a(state, position, duration);
    // Remaining time is truncated to whole seconds: duration 65 500 ms minus position 10 200 ms
    // leaves 55 300 ms, which shows as 55.
    remainSeconds = duration - position;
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
          L0.setVisibility(GONE);
          l.setVisibility(GONE);
        } else {
          // Outside ads, each tap toggles the controls.
          if (!controlsShown) {
            showControls();
          } else {
            hideControls();
          }
        }
        break;
    }
    // Returning false leaves the touch unconsumed, so further handling still runs.
    return false;
  }



  @Override
  public void a0() {
    // Only states 3, 6 and 7 are handled specially. Any other value shows the play icon and hides
    // T0.
    if (a == 3) {
      e.setVisibility(View.VISIBLE);
      e.setImageResource(R.drawable.jz_click_pause_selector);
      T0.setVisibility(View.INVISIBLE);
    } else if (a == 7) {
      e.setVisibility(INVISIBLE);
      T0.setVisibility(View.INVISIBLE);
    } else if (a == 6) {
      e.setVisibility(View.VISIBLE);
      e.setImageResource(R.drawable.jz_click_replay_selector);
      T0.setVisibility(View.VISIBLE);
    } else {
      e.setImageResource(R.drawable.jz_click_play_selector);
      T0.setVisibility(View.INVISIBLE);
    }
  }

  private void hideControls() {
    setControlsVisibility(GONE);
    controlsShown = false;
  }

  private void showControls() {
    if (a == 3) {
      e.setImageResource(R.drawable.jz_click_pause_selector);
    } else {
      e.setImageResource(R.drawable.jz_click_play_selector);
    }
    controlsShown = true;
    setControlsVisibility(VISIBLE);
    // 3秒后自动隐藏控件
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        hideControls();
      }
    }, 3000);
  }


  /**
   * These three views are always shown and hidden together.
   */
  private void setControlsVisibility(int visibility) {
    e.setVisibility(visibility);
    k_2.setVisibility(visibility);
    l.setVisibility(visibility);
  }
}
