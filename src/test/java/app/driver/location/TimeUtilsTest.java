/*
 * Pins the text formats that TimeUtils gives for durations, day-relative times, hour and minute,
 * countdowns and weekday dates, with times built relative to the current day.
 */
package app.driver.location;

import static org.junit.Assert.assertEquals;

import com.cynemex.passengercommon.data.entity.MyDate;

import org.junit.Test;

import java.util.Calendar;

/**
 * The time texts the order, trip and lost-item screens show.
 */
public class TimeUtilsTest {

    /**
     * Shifts today by the given days and sets hour and minute; seconds and milliseconds stay those
     * of now, which the formats checked here ignore.
     */
    private static long at(int daysFromToday, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysFromToday);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void durationTakesOneUnitBelowAnHourAndDropsSecondsFromAMinuteOn() {
        assertEquals("0分钟", TimeUtils.formatDuration(999));
        assertEquals("59秒钟", TimeUtils.formatDuration(59_999));
        // 14 min 30 s gives 14 minutes: from one minute on, seconds are dropped, not rounded.
        assertEquals("14分钟", TimeUtils.formatDuration(14 * 60_000 + 30_000));
        assertEquals("1小时15分钟", TimeUtils.formatDuration(4_530_000));
        // 3,659,000 ms is 1 h 0 min 59 s, so a zero minute part is left out.
        assertEquals("1小时", TimeUtils.formatDuration(3_659_000));
    }

    @Test
    public void dayTimeNamesTodayTomorrowAndTheDayAfterAndDatesBeyond() {
        assertEquals("今天 08:05", TimeUtils.formatDayTime(at(0, 8, 5), 0));
        assertEquals("明天 18:30", TimeUtils.formatDayTime(at(1, 18, 30), 0));
        // The second argument picks the form: 0 gives day and time, 1 the day name only, 2 the
        // time only.
        assertEquals("后天", TimeUtils.formatDayTime(at(2, 9, 0), 1));
        assertEquals("09:00", TimeUtils.formatDayTime(at(2, 9, 0), 2));
        Calendar later = Calendar.getInstance();
        later.setTimeInMillis(at(5, 7, 0));
        assertEquals((later.get(Calendar.MONTH) + 1) + "月" + later.get(Calendar.DAY_OF_MONTH) + "日 07:00",
                TimeUtils.formatDayTime(later.getTimeInMillis(), 0));
    }

    @Test
    public void midnightReadsTwentyFourOnlyWhenAsked() {
        assertEquals("24:00", TimeUtils.formatHourMinute(at(0, 0, 0), true));
        assertEquals("00:00", TimeUtils.formatHourMinute(at(0, 0, 0), false));
        assertEquals("07:09", TimeUtils.formatHourMinute(at(0, 7, 9), true));
    }

    @Test
    public void countdownShowsMinutesAndSecondsOfThePartUnderAnHour() {
        // 3,725,000 ms is 1 h 2 min 5 s, and the hour is dropped.
        assertEquals("02:05", TimeUtils.formatMinutesSeconds(3_725_000));
        assertEquals("00:59", TimeUtils.formatMinutesSeconds(59_999));
    }

    @Test
    public void dateWithDayNamesTheWeekday() {
        // MyDate takes a 1-based month, as the expected month texts show.
        assertEquals("3月5日 周二", TimeUtils.formatDateWithDay(new MyDate(2024, 3, 5)));
        assertEquals("12月31日 周日", TimeUtils.formatDateWithDay(new MyDate(2023, 12, 31)));
    }
}
