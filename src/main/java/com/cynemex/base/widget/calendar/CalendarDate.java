/*
 * Holds a year, a month and a day, plus the grid column that CalendarView sets, and prints itself
 * as a zero-padded year-month-day string that CalendarView compares when matching dates.
 */
package com.cynemex.base.widget.calendar;

import java.io.Serializable;

/**
 * 日历的日期数据体
 */
public class CalendarDate implements Serializable {

    private static final long serialVersionUID = 1L;
    public int day;
    public int month;
    public int weekIndex;
    public int year;

    /**
     * The month wraps by one step only: any month above 12 becomes January of the next year, and
     * any month below 1 becomes December of the year before. The day is stored without checks.
     */
    public CalendarDate(int year, int month, int day) {
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * 从当前日期设置新的日期
     */
    public static CalendarDate withDay(CalendarDate srcDate, int day) {
        return new CalendarDate(srcDate.year, srcDate.month, day);
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public int getYear() {
        return year;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public CalendarDate() {
        this.year = CalendarUtils.getCurrentYear();
        this.month = CalendarUtils.getCurrentMonth();
        this.day = CalendarUtils.getCurrentDay();
    }

    @Override
    public String toString() {
        String m = month >= 10 ? "" + month : "0" + month;
        // Month 3 and day 5 produce the suffix -03-05, while the year is printed unpadded.
        String d = day >= 10 ? "" + day : "" + 0 + day;
        return year + "-" + m + "-" + d;
    }
}
