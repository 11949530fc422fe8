/*
 * Shows a count that climbs in random steps from zero toward a ceiling derived from a minimum.
 * start resets the state, backdates the start time and draws once. Each draw adds the increment
 * for the elapsed time and shows the total; while the total is below the ceiling, it reposts
 * itself on the handler after a random delay. Between two and five minutes the count is forced up
 * to the minimum, and after five minutes it jumps to the ceiling.
 */
package com.cynemex.passenger.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.Logger;

import java.util.Random;

/**
 * 计数器
 */

public class CntTextView extends TextView {

    private static final int ONE_MINUTE_MS = 60 * 1000;

    private static final int TWO_MINUTES_MS = 60 * 2 * 1000;

    private static final int FIVE_MINUTES_MS = 60 * 5 * 1000;

    Random random = new Random();

    Handler handler = new Handler();

    long startTimeStamp;

    int minCnt;

    int maxCnt;

    int currentCnt;

    public CntTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始计数
     * @param minCnt : 最小计数
     * @param serverTimeOffset : 时间差
     */
    public void start(int minCnt, long serverTimeOffset) {
        // Removing any pending task first keeps two update chains from running at once when start
        // is called again.
        stop();
        this.currentCnt = 0;
        this.minCnt = minCnt;
        this.maxCnt = calculateMaxCount(this.minCnt);
        Logger.debug("startIncrease--- maxCnt = " + maxCnt);
        //配置开始时间,比正常情况先出现300秒
        startTimeStamp = System.currentTimeMillis() - FIVE_MINUTES_MS + serverTimeOffset;
        Logger.debug("startIncrease--- timeStamp = " + startTimeStamp);
        refreshDisplay();
    }

    /**
     * 停止计数
     */
    public void stop(){
        handler.removeCallbacks(refreshTask);
    }

    /**
     * 计算最大计数
     */
    private int calculateMaxCount(int startCnt) {
        // The ceiling is the start count plus half of it, capped at 20 extra: 30 gives 45, and 50
        // gives 70.
        int overage = startCnt / 2;
        overage = overage > 20 ? 20 : overage;
        return startCnt + overage;
    }

    /**
     * 获取要增加的增量
     */
    private int getAddCnt() {
        int addCnt = 0;

        if (startTimeStamp > 0) {
            long elapseTime = System.currentTimeMillis() - startTimeStamp;

            Logger.debug("getAddCnt --- elapseTime ＝ " + elapseTime);

            if (elapseTime >= 1000) {//最少歇1秒开始跑数

                if (elapseTime < TWO_MINUTES_MS) {//2分钟之内
                    //1秒以上至2分钟之内
                    if (currentCnt >= maxCnt) {
                        addCnt = 0;
                    } else {
                        // The step is a tenth of minCnt when that exceeds 1, otherwise 2, and
                        // nextInt returns 0 to step-1. For example, minCnt 30 gives adds of 0 to
                        // 2.
                        int step = (minCnt / 10) > 1 ? (minCnt / 10) : 2;

                        addCnt = random.nextInt(step);

                        if (currentCnt < minCnt && addCnt == 0) {//防止出现0的情况
                            addCnt = 1;
                        }
                    }
                } else if (elapseTime < FIVE_MINUTES_MS) {//2分钟以上至5分钟
                    if (currentCnt >= maxCnt) {
                        addCnt = 0;
                    } else if (currentCnt < minCnt) {//低于设定最小计数
                        // Lifts the count straight to minCnt in a single draw.
                        addCnt = minCnt - currentCnt;
                    } else {
                        addCnt = random.nextInt(2);
                    }
                } else {
                    //超过五分钟,直接显示最大计数
                    addCnt = maxCnt - currentCnt;
                }
            }
        }

        return addCnt;
    }

    /**
     * 获取随机延迟时间
     */
    private long getRandomTime() {

        long time = System.currentTimeMillis() - startTimeStamp;
        long waitTime;
        if (time < ONE_MINUTE_MS) {//1分钟以内,1~3秒变化
            // Delays are 1 to 3 seconds in the first minute, 1 to 5 seconds up to two minutes, and
            // 5 to 10 seconds after that.
            waitTime = (random.nextInt(3) + 1) * 1000;

        } else if (time < TWO_MINUTES_MS) {
            waitTime = (random.nextInt(5) + 1) * 1000;
        } else {//2分钟以上
            waitTime = (random.nextInt(6) + 5) * 1000;
        }
        Logger.debug("getRandomTime --- waitTime = " + waitTime);
        return waitTime;
    }

    private void refreshDisplay() {
        int addCnt = getAddCnt();
        Logger.debug("refreshDisplay --- addCnt = " + addCnt);
        currentCnt += addCnt;
        setText(String.valueOf(currentCnt));

        Logger.debug("refreshDisplay --- currentCnt = " + currentCnt);
        // Once the ceiling is reached, no further task is posted. With minCnt 0 the ceiling is 0,
        // so the first draw ends the chain.
        if (currentCnt < maxCnt) {
            Logger.debug("refreshDisplay --- 执行～");
            handler.postDelayed(refreshTask, getRandomTime());
        }else{
            Logger.debug("refreshDisplay --- 不执行～");
        }
    }

    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshDisplay();
        }
    };
}
