/*
 * Countdown text widget built on Chronometer: each chronometer tick, about once per second while
 * started, lowers a seconds counter and rewrites the text through formatTime. setTime and
 * setTimeHms store the start value and display it. startFrom and restart load the counter and
 * begin ticking. pause and resume stop and start the ticks without changing the count. When a tick
 * finds the counter already at zero, ticking stops and the completion listener is notified.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;

/**
 * 支持时间格式化的倒计时控件
 */
public class CountDownView extends Chronometer {
    private long mTime;// 倒计时初始秒数
    private long mLastTime;// 剩余秒数
    private TimeCompleteListener mListener;//倒计时到0的监听器
    public SimpleDateFormat timeFormat;//时间格式

    public interface TimeCompleteListener {
        void onTimeComplete();
    }

    public CountDownView(Context context) {
        super(context);
        setOnChronometerTickListener(tickListener);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeFormat = new SimpleDateFormat("hh:mm:ss");
        setOnChronometerTickListener(tickListener);
    }

    /**
     * Each tick shows the lowered value first, so starting from 3 the text goes 00:02, 00:01,
     * 00:00. Only the following tick, which finds zero, stops the chronometer and notifies the
     * listener. A negative count is clamped to zero and redrawn without any notification.
     */
    Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer arg0) {

            if (mLastTime > 0) {
                mLastTime--;
                updateText();

            } else {
                if (mLastTime == 0) {
                    stop();
                    if(mListener != null)
                        mListener.onTimeComplete();
                }
                mLastTime = 0l;
                updateText();
            }
        }
    };

    /**
     * 获取剩余时间
     */
    public long getTime() {
        return mLastTime;
    }

    /**
     * 获取初始时间
     */
    public long getmTime() {
        return mTime;
    }

    public void setOnTimeCompleteListener(TimeCompleteListener listener) {
        mListener = listener;
    }

    /**
     * 设置时间格式
     * @param format 时间格式字符串,如"yyyy年MM月dd日 HH:mm:ss"
     */
    public void setTimeFormat(String format) {
        timeFormat = new SimpleDateFormat(format);
    }

    private void updateText() {
        String ms=formatTime(mLastTime);
        setText(ms);
    }

    /**
     * 时间格式为 00:00:00，小时为00时为 00:00
     */
    public String formatTime(long millisUntilFinished) {
        // The argument is treated as seconds. For 3725 the hour is 1, the remainder 125 gives
        // minute 2 and second 5, so the result is "01:02:05". For 125 the result is "02:05"
        // because a zero hour is dropped. Hours above 99 print all their digits.
        long hour = millisUntilFinished / 3600;
        String hor;
        if (hour > 9) {
            hor = hour + "";
        } else {
            hor = "0" + hour;
        }
        millisUntilFinished = millisUntilFinished % 3600;
        long minu = millisUntilFinished / 60;
        String min;
        if (minu > 9) {
            min = minu + "";
        } else {
            min = "0" + minu;
        }
        long sec = millisUntilFinished % 60;
        String second;
        if (sec > 9) {
            second = sec + "";
        } else {
            second = "0" + sec;
        }
        if ("00".equals(hor)){
            return  min+":"+second;
        }
        return hor+":"+min+":"+second;
    }

    /**
     * 开始/继续倒计时
     */
    public void resume() {
        start();
    }

    /**
     * 暂停倒计时
     */
    public void pause() {
        stop();
    }

    /**
     * 重新开始倒计时，自动使用上次初始化时的时间
     */
    public void restart() {
        // Reloads the counter from mTime, the value stored by the last setTime, setTimeHms, or
        // startFrom call made with a value other than -1.
        startFrom(-1);
    }

    /**
     * 开始倒计时
     *
     * @param mTime 剩余时间的秒数，-1表示使用上次初始化时的时间
     */
    public void startFrom(long mTime) {
        // -1 is reserved, so it cannot be a real start value. Any other value also becomes the new
        // stored start time that restart will reuse.
        if (mTime == -1) {
            mLastTime = this.mTime;
        } else {
            mLastTime = mTime;
            this.mTime = mTime;
        }
        start();
    }

    /**
     * 初始化倒计时
     *
     * @param mTime 剩余时间的秒数
     */
    public void setTime(long mTime) {
        this.mLastTime = mTime;
        this.mTime = mTime;
        updateText();
    }

    /**
     * 初始化倒计时
     */
    public void setTimeHms(long hour, long minu, long sec) {
        // For example, 1 hour, 2 minutes and 5 seconds give 3600 + 120 + 5 = 3725 seconds. Minutes
        // or seconds above 59 simply add on.
        long time = hour * 3600 + minu * 60 + sec;
        setTime(time);
    }
}
