/*
 * Start-time picker with three wheels, day, hour and minute in ten-minute steps, over up to three
 * days from now plus thirty minutes. onCreate reads the preset time and flag, initDefaults builds
 * the label arrays, days and opening indices, and bindViews loads the wheels. onWheelChanged
 * records each wheel's index and, when the day moves on or off today or today's hour changes,
 * swaps between today's trimmed lists and the full lists. confirmSelection parses the selected
 * labels back into milliseconds for the result. todayAvailable, useAltMinutes and viewsReady
 * decide which list each wheel holds.
 */
package com.cynemex.passenger.module.time;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.passengercommon.data.entity.MyDate;
import com.cynemex.passengercommon.wheel.hh.OnWheelChangedListener;
import com.cynemex.passengercommon.wheel.hh.WheelView;

import app.state.wheel.widget.adapters.WheelArrayAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import szaz.taxi.passenger.R;

public class SelectStartTimeAty extends BaseAty implements OnWheelChangedListener {

    private static final String TAG12 = "SelectStartTimeAty";
    private static final int DEFAULT_STATE = 1;     // todayAvailable 的初始值
    private static final int MAX_DAYS = 3;          // 当前页面显示的天数
    private static final int LEAD_MINUTES = 30;     // 当前手机所在时间前推(分钟)，到现在的这个时间之前的时间不在可选范围内

    /**
     * Preset start time in epoch milliseconds from the PARAMS extra; 0 means none. getSelectedTime
     * overwrites it with the confirmed time.
     */
    private long selectedTime;
    /**
     * Read from CONFIG and returned unchanged with the result.
     */
    private boolean hasConfig;
    /**
     * Opening positions of the three wheels: initDefaults works them out and bindViews applies
     * them. With no preset all three end up 0.
     */
    private int firstDayIndex;
    private int firstHourIndex;
    private int firstMinuteIndex;
    private StartTimeViews views;
    /**
     * True when the minute wheel shows the full dayMinutes list, false when it shows today's
     * trimmed todayMinutes; getSelectedTime reads the minute label from whichever list this names.
     */
    public boolean useAltMinutes;
    private String[] dayLabels;     // 星期集合
    private String[] dayHours;      // 天对应的小时集合
    private String[] todayHours;    // 今天对应的小时集合
    private int selectedDayIndex;   // 当前选中的列表项对应的天
    /**
     * Written when returning to today: the earlier hour index if that hour is missing from
     * todayHours, otherwise -1.
     */
    private int pendingHourIndex;
    private int selectedHourIndex;  // 当前选中的列表项对应的小时
    private String[] dayMinutes;    // 天对应的分钟集合，0，10、20...
    private String[] todayMinutes;  // 今天对应的分钟集合
    private int selectedMinuteIndex;// 当前的选中的列表项对应的分钟
    /**
     * Holds one date per entry of dayLabels, in the same order, so a day-wheel index picks both a
     * label and its date.
     */
    private List<MyDate> days = new ArrayList<>();                        // 存储日期对象的列表
    private int todayAvailable = DEFAULT_STATE;   // 今天不可预约(0)，今天可预约(1)
    /**
     * False until bindViews finishes and again while the hour list is swapped back to today, so
     * wheel changes in those windows trigger no list swaps.
     */
    private boolean viewsReady = false;

    /****************************
     * 初始化默认控件的初始数据 *
     ****************************/
    private void initDefaults() {
        Calendar calendar = Calendar.getInstance();
        /**获取今天的信息**/
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        /**获取前推30分钟后的时间**/
        calendar.add(Calendar.MINUTE, LEAD_MINUTES);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//获取小时
        int minute = calendar.get(Calendar.MINUTE);//获取分钟
        /**获取日信息，小时和分钟信息**/
        if (calendar.get(Calendar.DAY_OF_MONTH) != today) {//前推后已是第二天
            todayAvailable = 0;
            // Steps back to today so that the label loop, which adds a day before each label,
            // starts at tomorrow. Example: at 23:40 the pushed time is 00:10 of the next day, so
            // today is dropped.
            calendar.add(Calendar.DATE, -1);

            dayLabels = new String[MAX_DAYS - 1];
        } else { // 同一天
            if (hour == 23 && minute >= 30) { //23:30之后的，今天不可选
                // The calendar is still on today here, so the loop below also starts at tomorrow.
                todayAvailable = 0;

                dayLabels = new String[MAX_DAYS - 1];
            } else {
                todayAvailable = 1;

                dayLabels = new String[MAX_DAYS];
                // The only call that labels index 0 as 今天.
                addDayLabel(0, calendar);
                // 设置今天可选的分钟的列表
                todayMinutes = buildMinutesAfter(minute);
                // 设置今天可选小时的列表
                todayHours = buildHoursFrom(hour, minute);
            }
        }
        /**添加其他几天对应的星期标签**/
        for (int i = todayAvailable; i < dayLabels.length; i++) {
            calendar.add(Calendar.DATE, 1);//日期推后一天
            addDayLabel(i, calendar);
        }
        // The full lists serve every day except today: 24 hour labels from 0点 to 23点 and six
        // minute labels from 0分 to 50分.
        dayHours = buildHourOptions();
        dayMinutes = buildMinuteOptions();

        if (selectedTime == 0) {
            // With no preset the wheels open on the earliest slot: today's first hour when today
            // is offered, otherwise the first listed day at hour 0.
            if (1 <= (todayHours != null ? todayHours.length : 0)) {
                firstDayIndex = 0;
                firstHourIndex = 0;
            } else {
                firstDayIndex = todayAvailable;//根据是否有今天的选定值设置默认的天信息
                // With todayHours null this is 1 - 0 - 1 = 0, so the hour wheel opens at its first
                // entry.
                firstHourIndex = 1 - (todayHours != null ? todayHours.length : 0) - 1;
            }
        } else {
            // firstMinuteIndex is looked up by label in the list the minute wheel opens with.
            calendar.setTimeInMillis(selectedTime);
            // 初始化时间选择器以及时间选择组件中的初始数据
            int year = calendar.get(Calendar.YEAR);//获取年份
            int month = calendar.get(Calendar.MONTH) + 1;//获取月份
            int day = calendar.get(Calendar.DATE);//获取日
            int hour2 = calendar.get(Calendar.HOUR_OF_DAY);
            int minute2 = calendar.get(Calendar.MINUTE);
            // A preset date outside the listed days gives -1 here and falls back to the first day.
            firstDayIndex = days.indexOf(new MyDate(year, month, day));
            if (firstDayIndex == -1) {
                LogUtils2.w(TAG12, "--- 在daysList中没有找到对应的值 ---");
                firstDayIndex = 0;
            }
            String prefHourStr = formatHour(hour2, minute2);
            if (todayAvailable == 1 && firstDayIndex == 0) {
                // Only the hour label is matched; a preset hour earlier than today's first hour is
                // missing from todayHours and leaves -1.
                firstHourIndex = indexOfLabel(todayHours, prefHourStr);
            } else {
                firstHourIndex = indexOfLabel(dayHours, prefHourStr);
            }
            // Example: a preset of 18:40 today, with todayHours starting at 18点, gives hour index
            // 0, so 40分 is searched in todayMinutes; a minute that is not a multiple of ten
            // matches nothing and falls back to 0.
            boolean todayMinuteList = todayAvailable == 1 && firstDayIndex == 0 && firstHourIndex <= 0;
            firstMinuteIndex = indexOfLabel(todayMinuteList ? todayMinutes : dayMinutes, formatMinute(hour2, minute2));
            if (firstMinuteIndex == -1) firstMinuteIndex = 0;
        }
        LogUtils2.d(TAG12, "firstIndex1=" + firstDayIndex + " | firstIndex2=" + firstHourIndex);
    }

    /**
     * Turns the three wheel indices back into a time: the day comes from days, the hour label from
     * today's or the full hour list, and the minute label from the list useAltMinutes names.
     * Splitting "18点" on 点 and "40分" on 分 gives 18 and 40; seconds and milliseconds are set to
     * zero.
     */
    private long getSelectedTime() {
        MyDate date = days.get(selectedDayIndex);
        String hour;
        if (todayAvailable == 1 && selectedDayIndex == 0) {
            hour = todayHours[selectedHourIndex];
        } else {
            hour = dayHours[selectedHourIndex];
        }
        String minute;
        if (!useAltMinutes) {
            minute = todayMinutes[selectedMinuteIndex];
        } else {
            minute = dayMinutes[selectedMinuteIndex];
        }
        String[] hours = hour.split("点");
        String[] minutes = minute.split("分");

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, date.year);
        calendar.set(Calendar.MONTH, date.month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, date.day);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hours[0]));
        calendar.set(Calendar.MINUTE, Integer.valueOf(minutes[0]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        selectedTime = calendar.getTimeInMillis();
        return selectedTime;
    }

    /**
     * 构建分钟选项
     *
     * @return 一小时的分钟选项
     */
    private String[] buildMinuteOptions() {
        // 60 / 10 gives six slots, labelled 0分, 10分 up to 50分.
        String[] result = new String[60 / 10];
        for (int i = 0, j = 0; i < 60; i += 10, j++) {
            result[j] = formatMinute(0, i);
        }

        return result;
    }

    /**
     * 构建小时选项
     *
     * @return 一天中的小时选项
     */
    private String[] buildHourOptions() {
        // formatHour ignores its minute argument, so the entries are just 0点 to 23点.
        String[] result = new String[24];
        for (int i = 0; i < result.length; i++) {
            result[i] = formatHour(i, i % 6 * 10);
        }
        return result;
    }

    /**
     * 构建小时选项
     *
     * @return 一天中每十分钟对应的小时选项
     */
    private String[] buildMinuteSlots() {
        // Makes 144 entries, one per ten-minute slot, but formatHour drops the minute, so each
        // hour label appears six times; for example i = 13 gives 2点.
        String[] result = new String[24 * 6];
        for (int i = 0; i < result.length; i++) {
            result[i] = formatHour(i / 6, i % 6 * 10);
        }
        return result;
    }

    private String formatMinute(int nowHour, int nowMinute) {
        // Only the minute is used: formatMinute(5, 40) gives 40分. getSelectedTime parses this form
        // and indexOfLabel matches it, so those must change together.
        StringBuilder b = new StringBuilder();
        b.append(nowMinute);
        b.append("分");
        return b.toString();
    }

    private String formatHour(int nowHour, int nowMinute) {
        // Only the hour is used: formatHour(18, 40) gives 18点, the form getSelectedTime splits on
        // 点.
        StringBuilder b = new StringBuilder();
        b.append(nowHour);
        b.append("点");
        return b.toString();
    }

    /**
     * 格式化为 HH:mm
     */
    private String formatTime(int hour, int minute) {
        // Pads both parts to two digits: 9 and 5 give 09:05.
        StringBuilder b = new StringBuilder();
        if (hour < 10) b.append("0");
        b.append(hour);
        b.append(":");
        if (minute < 10) b.append("0");
        b.append(minute);
        return b.toString();
    }

    /**
     * 构建日期标签
     *
     * @param index    星期标签索引
     * @param calendar 星期对应的日历对象
     */
    private void addDayLabel(int index, Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);//获取年份
        // Calendar months start at 0, hence the +1. The label reads month月day日 followed by 今天 or a
        // weekday name.
        int month = calendar.get(Calendar.MONTH) + 1;//获取月份
        int day = calendar.get(Calendar.DATE);//获取日
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Each call appends to days, so calls must come in index order, once per index, to keep
        // days aligned with dayLabels. Index 0 is labelled 今天 only when today is offered.
        days.add(new MyDate(year, month, day));

        StringBuilder b = new StringBuilder();
        b.append(month);
        b.append("月");
        b.append(day);
        b.append("日");
        b.append(" ");
        if (index == 0 && todayAvailable == 1) {
            b.append("今天");
        } else {
            b.append(weekdayName(week));
        }
        b.toString();
        dayLabels[index] = b.toString();
    }


    /**
     * 构建一天中某一时间以后每十分钟对应的小时标签列表
     */
    private String[] buildMinutesFrom(int hour, int minute) {
        // Example at 18:32: pos is 3, the first slot is 18:40 and size is (24 - 18) * 6 - 4 = 32,
        // two slots in hour 18 plus thirty in hours 19 to 23. At minute 50 or later it starts at
        // the next full hour, so 23:55 gives an empty array. Labels come from formatHour, so each
        // hour label repeats.
        String[] result = null;
        int size = 0;
        int nextMinute = 0;
        if (minute >= 50) {
            hour++;
            nextMinute = 0;
            size = 24 - hour;
            size *= 6;
        } else {
            int pos = (minute / 10);
            nextMinute = (pos + 1) * 10;
            size = 24 - hour;
            size *= 6;
            size -= (pos + 1);
        }

        result = new String[size];
        for (int i = 0, h = hour, m = nextMinute; h < 24; i++) {
            result[i] = formatHour(h, m);
            m += 10;
            if (m >= 60) {
                h++;
                m = 0;
            }
        }

        return result;
    }

    /**
     * 构建某一分钟以后的分钟列表, 例如当前分钟为32，那么需要构造出40分，50分的对象列表
     */
    private String[] buildMinutesAfter(int minute) {
        // Minute 32 gives 40分 and 50分; minute 50 or more gives all six labels, as the hour has
        // rolled over; minute 0 gives five labels from 10分, so the minute itself is never offered.
        String[] result = null;
        int nextMinute = 0;
        if (minute >= 50) {
            nextMinute = 0;
        } else {
            int pos = (minute / 10);
            nextMinute = (pos + 1) * 10;
        }

        result = new String[(60 - nextMinute) / 10];
        for (int i = 0, m = nextMinute; i < result.length; i++) {
            result[i] = formatMinute(0, m);
            m += 10;
        }

        return result;
    }

    /**
     * 在指定的天，构建一天中某一小时以后的小时列表, 例如当前时间为18：32，那么需要构造出18点，19点等这样的对象列表
     *
     * @param hour   小时
     * @param minute 分钟
     * @return 指定小时以及后续的小时对应的标签数组
     */
    private String[] buildHoursFrom(int hour, int minute) {
        // Pairs with buildMinutesAfter: at minute 50 or later the first hour is the next one,
        // which gets the full minute list. 18:32 gives 18点 to 23点, six entries; 18:55 gives 19点 to
        // 23点.
        if (minute >= 50) hour++;

        String[] result = new String[24 - hour];
        for (int i = 0, h = hour; h < 24; i++) {
            result[i] = formatHour(h, minute);
            h++;
        }

        return result;
    }

    /**
     * 获取指定小时，在指定的小时列表中的索引
     *
     * @param hours   小时列表
     * @param hourStr 小时标签
     * @return 小时在小时列表中的索引
     */
    private int indexOfLabel(String[] hours, String hourStr) {
        // Linear search that returns the first equal label, or -1 when none matches; each caller
        // picks its own fallback.
        int pos = -1;
        for (int i = 0; i < hours.length; i++) {
            if (hours[i].equals(hourStr)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * 点击确定时返回选中的时间
     */
    private void confirmSelection() {
        // The result carries the time in PARAMS and the unchanged flag in CONFIG.
        Intent intent = new Intent();
        intent.putExtra("PARAMS", getSelectedTime());
        intent.putExtra("CONFIG", hasConfig);
        setResult(Activity.RESULT_OK, intent);
        closePage();
    }

    private void closePage() {
        this.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 启动当前界面
     */
    public static void start(Activity activity, long selectedTime, boolean hasConfig) {
        // The caller gets the result under request code 101; transitions are turned off on opening
        // and on closing.
        Intent starter = new Intent(activity, SelectStartTimeAty.class);
        starter.putExtra("PARAMS", selectedTime);
        starter.putExtra("CONFIG", hasConfig);
        activity.startActivityForResult(starter, 101);
        activity.overridePendingTransition(0, 0);//设置没有动画效果
    }

    /**
     * 绑定控件，设置点击事件和滚轮数据
     */
    private void bindViews(View inflate) {
        // Must run after initDefaults, which fills dayLabels, the time lists and the opening
        // indices used here.
        views = new StartTimeViews(inflate);
        views.background.setOnClickListener(this);
        views.confirmButton.setOnClickListener(this);
        views.cancelButton.setOnClickListener(this);
        views.wheelDay.setViewAdapter(new WheelArrayAdapter<String>(this, dayLabels));
        views.wheelDay.addChangingListener(this);
        views.wheelDay.setVisibleItems(5);
        views.wheelDay.setCurrentItem(firstDayIndex);
        // The hour wheel shows today's trimmed list only when opening on today, the minute wheel
        // only when also opening on today's first hour.
        boolean onToday = firstDayIndex == 0 && todayAvailable == 1;
        String[] dayHourArr;
        if (onToday) {
            dayHourArr = todayHours;
        } else {
            dayHourArr = dayHours;
        }
        views.wheelHour.setViewAdapter(new WheelArrayAdapter<String>(this, dayHourArr));
        views.wheelHour.addChangingListener(this);
        views.wheelHour.setVisibleItems(5);
        views.wheelHour.setCurrentItem(firstHourIndex);
        // 未选中今天时使用整小时的分钟列表
        useAltMinutes = !onToday || firstHourIndex > 0;
        // Example: opening on today at hour index 0 shows todayMinutes; opening on a later hour of
        // today or on any other day shows the six full labels.
        views.wheelMinute.setViewAdapter(new WheelArrayAdapter<>(this, useAltMinutes ? dayMinutes : todayMinutes));
        views.wheelMinute.addChangingListener(this);
        views.wheelMinute.setVisibleItems(5);
        views.wheelMinute.setCurrentItem(firstMinuteIndex);
        // Set last, so setCurrentItem calls above cannot reach the list-swapping code in
        // onDayOrHourChanged or refreshMinutes.
        viewsReady = true;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // Each branch stores the wheel's new index; list swaps happen only when the views are
        // ready and today is offered.
        if (wheel == views.wheelDay) {
            selectedDayIndex = newValue;
            onDayOrHourChanged(oldValue, newValue);
        } else if (wheel == views.wheelHour) {
            selectedHourIndex = newValue;
            if (viewsReady && todayAvailable == 1 && selectedDayIndex == 0) {
                // On today, hour index 0 keeps the trimmed minutes and any later hour shows all
                // six.
                refreshMinutes(newValue > 0);
            }
        } else if (wheel == views.wheelMinute) {
            selectedMinuteIndex = newValue;
        }
    }

    /**
     * 当用户滚动了天的滚轮时调用此方法
     *
     * @param oldValue 原先的索引值
     * @param newValue 当前新滚动后的索引值
     */
    private void onDayOrHourChanged(int oldValue, int newValue) {
        // Without today every day shares the same full lists, so there is nothing to swap.
        if (todayAvailable == 0) return;
        if (!viewsReady) return;
        // Only moves off or onto index 0 swap lists; moving between later days keeps the full
        // lists.
        if (oldValue == 0) {  // 今天
            if (newValue > 0) {
                // Leaving today, both wheels switch to the full lists while keeping the same
                // labels: today's 19点 becomes index 19 of dayHours and 40分 becomes index 4 of
                // dayMinutes.
                String pendingHour = todayHours[selectedHourIndex];
                views.wheelHour.setViewAdapter(new WheelArrayAdapter<String>(this, dayHours));
                int pendingHourIndex = indexOfLabel(dayHours, pendingHour);
                views.wheelHour.setCurrentItem(pendingHourIndex);

                String pendingMinute = useAltMinutes ? dayMinutes[selectedMinuteIndex] : todayMinutes[selectedMinuteIndex];
                views.wheelMinute.setViewAdapter(new WheelArrayAdapter<String>(this, dayMinutes));
                int pendingMinuteIndex = indexOfLabel(dayMinutes, pendingMinute);
                views.wheelMinute.setCurrentItem(pendingMinuteIndex);
                useAltMinutes = true;
            }
        } else {
            if (newValue == 0) {
                // Cleared during the swap, so any hour-wheel change seen meanwhile skips
                // refreshMinutes.
                viewsReady = false;
                String pendingHour = dayHours[selectedHourIndex];
                int pendingHourIndex = indexOfLabel(todayHours, pendingHour);
                // An hour earlier than today's first hour, such as 10点 when today starts at 18点,
                // is not in todayHours, so the wheel goes to today's first hour.
                if (pendingHourIndex == -1) {
                    this.pendingHourIndex = selectedHourIndex;
                    pendingHourIndex = 0;
                } else {
                    this.pendingHourIndex = -1;
                }
                views.wheelHour.setCurrentItem(0);
                views.wheelHour.setViewAdapter(new WheelArrayAdapter<String>(this, todayHours));
                views.wheelHour.setCurrentItem(pendingHourIndex);
                viewsReady = true;
                // 今天首个小时以后的小时保留整小时的分钟列表
                if (pendingHourIndex > 0) return;
                // Landing on today's first hour needs today's trimmed minutes.
                refreshMinutes(false);
            }
        }
    }

    /**
     * 今天的首个小时使用今天的分钟列表，其余小时使用整小时的分钟列表
     */
    private void refreshMinutes(boolean full) {
        // Nothing changes when the requested list is already shown. The current label carries
        // over: 50分 at index 1 of today's list becomes index 5 of the full list, while 10分 is
        // missing from a list starting at 40分 and falls back to index 0.
        if (full == useAltMinutes) return;
        String pendingMinute = useAltMinutes ? dayMinutes[selectedMinuteIndex] : todayMinutes[selectedMinuteIndex];
        String[] minutes = full ? dayMinutes : todayMinutes;
        int pendingMinuteIndex = indexOfLabel(minutes, pendingMinute);
        if (pendingMinuteIndex == -1) pendingMinuteIndex = 0;
        views.wheelMinute.setCurrentItem(0);
        views.wheelMinute.setViewAdapter(new WheelArrayAdapter<String>(this, minutes));
        views.wheelMinute.setCurrentItem(pendingMinuteIndex);
        useAltMinutes = full;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initDefaults, which uses selectedTime, and initDefaults
        // must finish before bindViews loads its arrays.
        super.onCreate(savedInstanceState);
        View inflate = getLayoutInflater().inflate(R.layout.aty_selectstarttime, null);
        setContentView(inflate);
        selectedTime = getIntent().getLongExtra("PARAMS", 0);
        hasConfig = getIntent().getBooleanExtra("CONFIG", false);
        initDefaults();
        bindViews(inflate);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * 控件点击的事件接收
     */
    @Override
    public void onClick(View v) {
        // Background and cancel close without setting a result; only confirm returns one.
        switch (v.getId()) {
            case R.id.layBG:
            case R.id.tvCancel:
                closePage();
                break;
            case R.id.tvConfirm:
                confirmSelection();
                break;
        }
    }

    /**
     * 获取星期名称
     *
     * @param week Calendar.DAY_OF_WEEK 的值
     * @return 星期几的名称
     */
    public String weekdayName(int week) {
        // Uses Calendar.DAY_OF_WEEK numbering, 1 for Sunday through 7 for Saturday; any other
        // value gives an empty name.
        String weekName;
        switch (week) {
            case 1:
                weekName = "星期日";
                break;
            case 2:
                weekName = "星期一";
                break;
            case 3:
                weekName = "星期二";
                break;
            case 4:
                weekName = "星期三";
                break;
            case 5:
                weekName = "星期四";
                break;
            case 6:
                weekName = "星期五";
                break;
            case 7:
                weekName = "星期六";
                break;
            default:
                weekName = "";
        }
        return weekName;
    }
}
