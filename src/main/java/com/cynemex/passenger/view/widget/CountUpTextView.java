/*
 * Shows a number that climbs in random steps toward a cap, rescheduling itself on the handler
 * created with the view. start cancels any pending step, resets the count to zero, back-dates the
 * start time and runs the first refresh. Each refresh adds the step from getAddCnt, shows the new
 * total, and posts itself again after getRandomTime while the total is below the cap. Both the
 * step size and the wait depend on how long ago the back-dated start was.
 */
package com.cynemex.passenger.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cynemex.base.utils.LogUtils2;

import java.util.Random;

/**
 * 增长的文本控件
 */
public class CountUpTextView extends TextView {

    private static final String TAG = "CntTextView";
    private static final int ONE_MINUTE = 60 * 1000;
    private static final int TWO_MINUTES = 120 * 1000;
    private static final int FIVE_MINUTES = 300 * 1000;

    Random random = new Random();

    int currentCount;
    int baseCount;
    int maxCount;
    long startTime;

    Handler handler = new Handler();
    /**
     * Posted again and again; stop removes this same instance, so it must not be swapped for
     * another Runnable.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshDisplay();
        }
    };

    public CountUpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void refreshDisplay() {
        int addCnt = getAddCnt();
        LogUtils2.d(TAG, "refreshDisplay --- addCnt = " + addCnt);

        currentCount += addCnt;
        setText(String.valueOf(currentCount));

        LogUtils2.d(TAG, "refreshDisplay --- currentCnt = " + currentCount);

        if (currentCount < maxCount) {
            LogUtils2.d(TAG, "refreshDisplay --- 执行～");
            handler.postDelayed(refreshTask, getRandomTime());
        } else {
            LogUtils2.d(TAG, "refreshDisplay --- 不执行～");
        }
    }

    /**
     * 根据当前时间到起始时间的时差, 获取应该增长的数量
     */
    private int getAddCnt() {
        // Before start has run, startTime is zero, so a refresh adds nothing.
        if (startTime <= 0) {
            return 0;
        }

        long elapseTime = System.currentTimeMillis() - startTime;
        LogUtils2.d(TAG, "getAddCnt --- elapseTime ＝ " + elapseTime);

        int addCnt = 0;

        if (elapseTime < 1000) {
            addCnt = 0;

        } else if (elapseTime < TWO_MINUTES) {
            if (currentCount < maxCount) {
                // Under two minutes the step is random in 0 to base/10 minus 1, with the bound
                // raised to 2 for small bases. Example: base 45 gives bound 4 and steps 0 to 3,
                // and a zero step becomes 1 while still below base so the count keeps moving.
                int maxRandom = baseCount / 10;

                maxRandom = maxRandom <= 1 ? 2 : maxRandom;

                addCnt = random.nextInt(maxRandom);
                if (currentCount < baseCount && addCnt == 0) {
                    addCnt = 1;
                }
            }

        } else if (elapseTime < FIVE_MINUTES) {
            if (currentCount < maxCount) {
                // Between two and five minutes the count jumps straight to base, then creeps up by
                // 0 or 1 per step.
                if (currentCount < baseCount) {
                    addCnt = baseCount - currentCount;

                } else {
                    addCnt = random.nextInt(2);
                }
            }

        } else {
            // After five minutes the count lands exactly on the cap, which ends the refresh loop.
            addCnt = maxCount - currentCount;
        }

        return addCnt;
    }

    private long getRandomTime() {
        int waitTime = 0;

        long elapseTime = System.currentTimeMillis() - startTime;

        // Waits 1 to 3 s in the first minute, 1 to 5 s up to two minutes, then 5 to 10 s.
        if (elapseTime < ONE_MINUTE) {
            waitTime = random.nextInt(3) + 1;

        } else if (elapseTime < TWO_MINUTES) {
            waitTime = random.nextInt(5) + 1;

        } else {
            waitTime = random.nextInt(6) + 5;
        }

        // 转换为毫秒
        long mills = waitTime * 1000;
        LogUtils2.d(TAG, "getRandomTime --- waitTime = " + mills);
        return mills;
    }

    /**
     * 计算最大值
     */
    private int calcMaxCount(int baseCnt) {
        // The cap is base plus half of base, with the added part limited to 20: base 30 gives 45,
        // base 100 gives 120, base 0 gives 0.
        int maxCnt = baseCnt + (baseCnt / 2 > 20 ? 20 : baseCnt / 2);
        return maxCnt;
    }

    public void start(int baseCnt, long initIncreaseTime) {
        // 停止上次正在执行的, 初始化数量
        stop();
        currentCount = 0;

        baseCount = baseCnt;

        maxCount = calcMaxCount(baseCount);
        LogUtils2.d(TAG, "startIncrease--- maxCnt = " + maxCount);

        // 设置初始的时间戳
        startTime = System.currentTimeMillis() - 300 * 1000 + initIncreaseTime;
        LogUtils2.d(TAG, "startIncrease--- timeStamp = " + startTime);

        refreshDisplay();
    }

    public void stop() {
        handler.removeCallbacks(refreshTask);
    }
}
