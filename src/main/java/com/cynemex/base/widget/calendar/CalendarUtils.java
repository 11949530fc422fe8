package com.cynemex.base.widget.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates for CalendarView. Months run 1-12; weekdays run 0 (Sunday) to 6 (Saturday), the column
 * a day takes in the calendar.
 */
public class CalendarUtils {

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Month 0 is December of the year before, 13 January of the year after.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = firstOfMonth(year, month);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The weekday (column) of the month's first day.
     */
    public static int getFirstWeekdayOfMonth(int year, int month) {
        return firstOfMonth(year, month).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * The Sunday after today: the week view shows the seven days before it, today's week.
     */
    public static CalendarDate getNextWeekStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 7 - (calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static boolean isThisMonth(CalendarDate date) {
        return date.year == getCurrentYear() && date.month == getCurrentMonth();
    }

    public static boolean isToday(CalendarDate date) {
        return isThisMonth(date) && date.day == getCurrentDay();
    }

    /**
     * Midnight (local time) of a "yyyy-MM-dd" date; 0 when the text is not such a date.
     */
    public static long parseToMillis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Calendar firstOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar;
    }
}
