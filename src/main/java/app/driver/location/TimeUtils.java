/*
 * Static formatters that turn millisecond timestamps and durations into Chinese display strings.
 * Several methods label a date as 今天, 明天 or 后天 by comparing its MyDate with the three dates from
 * getThreeDays; other dates fall back to M月d日. formatDayLabel and formatDayTime take a mode g that
 * chooses date only, time only or both. Calendars created here come from Calendar.getInstance, so
 * they use the device's default time zone.
 */
package app.driver.location;

import com.cynemex.base.utils.LogUtils2;
import com.cynemex.passengercommon.data.entity.MyDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtils {

    private static final String TAG = "MyTimeUtil";

    /**
     * Millisecond constants; formatDuration compares against and divides by them.
     */
    public static final int MS_PER_TEN_MINUTES = 10 * 60 * 1000;
    public static final int MS_PER_SECOND = 1000;
    public static final int MS_PER_MINUTE = 60 * 1000;
    public static final int MS_PER_HOUR = 60 * 60 * 1000;

    /**
     * 将毫秒数转化为 小时+分钟 格式
     *
     * @param subtractTime 毫秒数
     * @return 格式: 1小时15分钟 or 1小时 or 14分钟 or 30秒钟 or 0分钟
     */
    public static String formatDuration(long subtractTime) {
        StringBuilder sb = new StringBuilder();
        // 秒
        if (subtractTime < MS_PER_SECOND) {
            // Anything under one second, including negative values, prints 0分钟; 500 ms is one
            // example.
            sb.append("0分钟");
        }
        // 1分内
        else if (subtractTime < MS_PER_MINUTE) {
            // For example, 30,000 ms gives 30,000 / 1000 = 30, which prints 30秒钟.
            sb.append((int) (subtractTime / MS_PER_SECOND % 60)).append("秒钟");
        }
        // 1小时内
        else if (subtractTime < MS_PER_HOUR) {
            sb.append((int) (subtractTime / MS_PER_MINUTE % 60)).append("分钟");
        }
        // 1小时 + 分钟
        else {
            // Hours are not capped, so 90,000,000 ms prints 25小时. For 4,500,000 ms, the hours are
            // 4,500,000 / 3,600,000 = 1, and the minutes are 4,500,000 / 60,000 = 75, then 75 % 60
            // = 15, giving 1小时15分钟. Exactly 3,600,000 ms gives 1小时, because zero minutes are left
            // off.
            sb.append((int) (subtractTime / MS_PER_HOUR)).append("小时");
            int minutes = (int) (subtractTime / MS_PER_MINUTE % 60);
            if (minutes > 0)
                sb.append(minutes).append("分钟");
        }

        return sb.toString();
    }

    // 时间格式：上午/下午 时:分
    public static String formatAmPm(long orderTime) {
        StringBuilder sb = new StringBuilder();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(orderTime);

        // AM_PM picks the prefix, but the hour printed is HOUR_OF_DAY (0 to 23) without padding.
        // So 14:05 prints "下午 14:05" and 09:30 prints "上午 9:30".
        int ampm = calendar.get(Calendar.AM_PM);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);// 0..23
        int minutes = calendar.get(Calendar.MINUTE);

        if (ampm == Calendar.AM) {
            sb.append("上午").append(" ");
        } else if (ampm == Calendar.PM) {
            sb.append("下午").append(" ");
        }

        sb.append(hour).append(":");
        if (minutes < 10)
            sb.append("0");
        sb.append(minutes);

        return sb.toString();
    }

    // 时间格式：时:分，to24为true时 00:00 显示为 24:00
    public static String formatHourMinute(long orderTime, boolean to24) {
        StringBuilder sb = new StringBuilder();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(orderTime);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);// 0..23
        if (hour < 10)
            sb.append("0");
        sb.append(hour).append(":");

        int minutes = calendar.get(Calendar.MINUTE);
        if (minutes < 10)
            sb.append("0");
        sb.append(minutes);

        String time = sb.toString();
        // Hour and minute are both zero-padded, and only an exact midnight is replaced; 00:30
        // stays 00:30 even with to24.
        if (time.equals("00:00") && to24)
            time = "24:00";

        return time;
    }

    /**
     * @Desc 按指定格式格式化时间
     */
    public static String formatDate(Long dateTimeLong, String style) {
        // style follows SimpleDateFormat pattern rules; a new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat(style);
        // Round-trips the Long through a String; a null argument becomes "null", and parseLong
        // then throws NumberFormatException.
        Date date = new Date(Long.parseLong(String.valueOf(dateTimeLong)));
        return format.format(date);
    }

    /**
     * @Desc 格式化时间
     */
    public static String formatDateTime(long dateTimeLong) {
        // Mode 0 gives the day label, a space and zero-padded HH:mm, e.g. "明天 09:05".
        return formatDayTime(dateTimeLong, 0);
    }

    /**
     * 格式: 今天/明天/后天/M月d日 + H点m分
     */
    public static String formatDayHourMinute(long dateTimeLong) {
        StringBuilder tv = new StringBuilder();
        Calendar calendar = Calendar.getInstance();

        // getThreeDays moves this calendar forward two days, so it must run before the calendar is
        // reset to the target time.
        MyDate[] days = getThreeDays(calendar);
        calendar.setTimeInMillis(dateTimeLong);
        MyDate thatDay = toMyDate(calendar);

        if (days[0].equals(thatDay)) {
            tv.append("今天");
        } else if (days[1].equals(thatDay)) {
            tv.append("明天");
        } else if (days[2].equals(thatDay)) {
            tv.append("后天");
        } else {
            tv.append(thatDay.month).append("月").append(thatDay.day).append("日");
        }

        // Hour and minute are not padded; today at 09:05 gives 今天9点5分.
        tv.append(calendar.get(Calendar.HOUR_OF_DAY)).append("点")
                .append(calendar.get(Calendar.MINUTE)).append("分");
        return tv.toString();
    }

    /**
     * 只返回日期部分，g为2时返回空串
     */
    public static String formatDayLabel(long dateTimeLong, int g) {
        StringBuilder tv = new StringBuilder();
        Calendar calendar = Calendar.getInstance();

        // g == 1 returns the label alone; any other g except 2 adds a trailing space, e.g. "后天 ".
        if (g != 2) {
            MyDate[] days = getThreeDays(calendar);
            calendar.setTimeInMillis(dateTimeLong);
            MyDate thatDay = toMyDate(calendar);

            if (days[0].equals(thatDay)) {
                tv.append("今天");
            } else if (days[1].equals(thatDay)) {
                tv.append("明天");
            } else if (days[2].equals(thatDay)) {
                tv.append("后天");
            } else {
                tv.append(thatDay.month).append("月").append(thatDay.day).append("日");
            }
        } else {
            calendar.setTimeInMillis(dateTimeLong);
        }
        if (g == 1) {
            return tv.toString();
        } else if (g != 2) {
            tv.append(" ");
        }
        return tv.toString();
    }

    /**
     * @Desc 格式化时间，g为1只返回日期，g为2只返回时:分
     */
    public static String formatDayTime(long dateTimeLong, int g) {
        StringBuilder tv = new StringBuilder();
        Calendar nowCalendar = Calendar.getInstance();

        MyDate today = null;
        if (g != 2) {
            // 今天、明天、后天
            MyDate[] days = getThreeDays(nowCalendar);
            today = days[0];
            // A separate calendar is needed because getThreeDays has already moved nowCalendar
            // forward two days; nowCalendar is then pointed at this one for the time part.
            Calendar ca = Calendar.getInstance();
            ca.setTimeInMillis(dateTimeLong);
            MyDate thatDay = toMyDate(ca);

            // 时间是今天，或者明天,或者后天
            if (today.equals(thatDay)) {
                tv.append("今天");
            } else if (days[1].equals(thatDay)) {
                tv.append("明天");
            } else if (days[2].equals(thatDay)) {
                tv.append("后天");
            } else {
                tv.append(thatDay.month).append("月").append(thatDay.day).append("日");
            }

            nowCalendar = ca;
        } else {
            // In time-only mode the builder stays empty, so only HH:mm is produced, e.g. "18:07".
            nowCalendar.setTimeInMillis(dateTimeLong);
        }
        if (g == 1) {
            return tv.toString();
        } else if (g != 2) {
            tv.append(" ");
        }

        int hour = nowCalendar.get(Calendar.HOUR_OF_DAY);// 0..23
        if (hour < 10)
            tv.append("0");
        tv.append(hour).append(":");

        int minutes = nowCalendar.get(Calendar.MINUTE);
        if (minutes < 10)
            tv.append("0");
        tv.append(minutes);


        return tv.toString();
    }


    public static String formatMonthDay(Calendar calendar) {
        return formatMonthDayPadded(calendar, false);
    }

    public static String formatMonthDayPadded(Calendar calendar, boolean padTwo) {
        StringBuilder tv = new StringBuilder();

        // Calendar.MONTH is zero-based, hence the +1. With padTwo, 5 March gives "03月05日 ", and
        // without it "3月5日 "; both end in a space.
        int i = calendar.get(Calendar.MONTH) + 1;
        if (padTwo && i < 10) {
            tv.append("0");
        }
        tv.append(i).append("月");

        i = calendar.get(Calendar.DAY_OF_MONTH);
        if (padTwo && i < 10) {
            tv.append("0");
        }
        tv.append(i).append("日").append(" ");

        return tv.toString();
    }


    /**
     * M月d日 + 周几
     */
    public static String formatDateWithDay(MyDate thatDayO) {
        StringBuilder sb = new StringBuilder();

        Calendar ca2 = Calendar.getInstance();
        // MyDate.month is 1-based and is converted back to Calendar's zero-based month. Fields
        // such as minute keep the current time's values, and DAY_OF_WEEK is recomputed from the
        // new date when read.
        ca2.set(Calendar.YEAR, thatDayO.year);
        ca2.set(Calendar.MONTH, thatDayO.month - 1);
        ca2.set(Calendar.DAY_OF_MONTH, thatDayO.day);
        ca2.set(Calendar.HOUR_OF_DAY, 12);
        sb.append(thatDayO.month).append("月").append(thatDayO.day).append("日");


        sb.append(" ");
        int day = ca2.get(Calendar.DAY_OF_WEEK);
        sb.append(weekdayName(day));

        return sb.toString();
    }

    // 获取今天、明天、或者两天后

    /**
     * 获取这几天时间
     */
    private static MyDate[] getThreeDays(Calendar calendar) {
        // Changes the passed calendar, leaving it two days after its starting date. Adding by
        // Calendar.DATE rolls over month and year ends, so 31 Dec gives 1 Jan and 2 Jan.
        MyDate today = toMyDate(calendar);
        calendar.add(Calendar.DATE, 1);
        MyDate tomorrow = toMyDate(calendar);
        calendar.add(Calendar.DATE, 1);
        MyDate twoDays = toMyDate(calendar);

        MyDate days[] = new MyDate[]{today, tomorrow, twoDays};
        return days;
    }

    private static MyDate[] getTwoDates(Calendar calendar) {
        MyDate today = toMyDate(calendar);
        calendar.add(Calendar.DATE, 1);
        MyDate tomorrow = toMyDate(calendar);
        MyDate dates[] = new MyDate[]{today, tomorrow};
        return dates;
    }

    public static MyDate toMyDate(Calendar calendar) {
        MyDate d = new MyDate();
        d.year = calendar.get(Calendar.YEAR);
        // Converted to a 1-based month, so January is 1.
        d.month = calendar.get(Calendar.MONTH) + 1;// +1
        d.day = calendar.get(Calendar.DAY_OF_MONTH);
        return d;
    }

    /**
     * 根据天数获取时间
     */
    public static MyDate getDateAfterDays(int dayCount) {
        Calendar calendar = Calendar.getInstance();
        // A negative dayCount moves backwards, and 0 gives today.
        calendar.add(Calendar.DATE, dayCount);

        MyDate date = new MyDate();
        date.year = calendar.get(Calendar.YEAR);
        date.month = calendar.get(Calendar.MONTH) + 1;// +1
        date.day = calendar.get(Calendar.DAY_OF_MONTH);

        return date;
    }

    private static String weekdayName(int dayOfWeek) {
        // Returned unchanged, with an error log, when dayOfWeek is outside Calendar.SUNDAY to
        // SATURDAY.
        String name = "周几";
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                name = "周一";
                break;
            case Calendar.TUESDAY:
                name = "周二";
                break;
            case Calendar.WEDNESDAY:
                name = "周三";
                break;
            case Calendar.THURSDAY:
                name = "周四";
                break;
            case Calendar.FRIDAY:
                name = "周五";
                break;
            case Calendar.SATURDAY:
                name = "周六";
                break;
            case Calendar.SUNDAY:
                name = "周日";
                break;
            default:
                LogUtils2.e(TAG, TAG + " --- 出现异常");
                break;
        }
        return name;
    }


    /**
     * 返回 分:秒
     */
    public static String formatMinutesSeconds(long timeMs) {
        // Whole hours are discarded. For example, 3,725,000 ms is 3725 s; 3725 % 3600 = 125, which
        // is 2 minutes and 5 seconds, shown as 02:05.
        StringBuilder sb = new StringBuilder();
        // 不足一小时的部分，秒数
        int subHour = (int) (timeMs / 1000) % 3600;
        // 分
        int minute = subHour / 60;
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute).append(":");
        // 秒
        int second = subHour % 60;
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);

        return sb.toString();
    }
}
