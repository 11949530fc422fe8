/*
 * Finds the waiting screen's views once, in the constructor, and exposes the booking and immediate
 * countdowns, layouts and map container as fields the fragment uses directly. It wraps the loading
 * countdown: updateCountdown passes a value on and returns whether the countdown is over, and
 * start and stop restart or halt its animation. It also keeps a warned flag, set by checkWarning,
 * and can paint a black bitmap the size of the screen.
 */
package com.cynemex.passenger.module.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynemex.base.FragmentHolder;
import com.cynemex.base.widget.CountDownView;
import com.cynemex.passenger.view.widget.CountdownView;

import szaz.taxi.passenger.R;

/**
 * @Description: 等待接单界面持有者
 */
public class WaitingViewHolder extends FragmentHolder {
  public static final int DEFAULT_RADIUS = 300;
  /**
   * 240000 ms is 4 minutes; checkWarning compares elapsed time against it.
   */
  public static final long COUNTDOWN_LIMIT_MS = 240000L;

  View topRightButton;
  public CountDownView bookCountdown;
  public TextView bookHeader;
  public View bookLayout,nowLayout;
  CountdownView countdownView;
  public CountDownView nowCountdown;

  RelativeLayout backgroundLayout;
  ImageView backgroundImage;
  public FrameLayout mapLayout;
  public ImageView backButton;


  /**
   * Once true, it stays true for the holder's life, and checkWarning then returns at once.
   */
  boolean warned;

  public WaitingViewHolder(View v) {
    super(v);
    topRightButton = v.findViewById(R.id.tvTopRight);
    countdownView = (CountdownView) v.findViewById(R.id.tvCountdown);
    backgroundLayout = (RelativeLayout) v.findViewById(R.id.lin_bg);
    backgroundImage = (ImageView) v.findViewById(R.id.img_bg);
    backButton = (ImageView) v.findViewById(R.id.tvBack);
    bookHeader = (TextView) v.findViewById(R.id.book_header);
    bookLayout = v.findViewById(R.id.book_layout);
    nowLayout  = v.findViewById(R.id.now_layout);
    mapLayout = (FrameLayout) v.findViewById(R.id.layMap);
    bookCountdown = (CountDownView) v.findViewById(R.id.time);
    nowCountdown = (CountDownView) v.findViewById(R.id.now_time);

    setClickViews(topRightButton);
  }

  public void prepare(Context context) {
  }


  //生成黑色背景图
  private Bitmap createBlackBitmap(Context context) {
    // Sizes the bitmap to the default display in pixels and fills it with black; for example, a
    // 1080x1920 display gives 8,294,400 bytes at 4 bytes per ARGB_8888 pixel.
    WindowManager wm = (WindowManager) context
            .getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(result);
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    p.setColor(Color.BLACK);
    c.drawRect(new RectF(0, 0, width, height), p);
    return result;
  }

  /**
   * Returns the view's own result from setCountdown; the fragment treats true as the countdown
   * being over.
   */
  public boolean updateCountdown(long millis) {
    return countdownView.setCountdown(millis);
  }

  public void startCountdown() {
    countdownView.restartAnimation();
  }

  public void stopCountdown() {
    countdownView.stopAnimation();
  }

  /**
   * Sets warned on the first call where elapsed time is below 240000 ms and surcharge is zero or
   * less; for example, (0, 0) sets it, while (0, 5) and (250000, 0) do not.
   */
  public void checkWarning(long elapsedTime, int surcharge) {
    if (warned) return;
    if (elapsedTime < COUNTDOWN_LIMIT_MS && surcharge <= 0) {
      warned = true;
    }
  }
}
