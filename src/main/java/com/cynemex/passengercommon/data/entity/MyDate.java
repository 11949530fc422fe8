/*
 * Value type for a calendar day, with public mutable year, month and day fields, and equals and
 * hashCode both built from all three fields so that MyDates can serve as keys in hash-based
 * collections.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * A calendar day; month runs 1..12. Two MyDates are equal when they name the same day.
 */
public class MyDate implements Serializable {

    public int year;
    public int month;
    public int day;

    public MyDate() {
    }

    public MyDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MyDate)) {
            return false;
        }
        MyDate other = (MyDate) o;
        // The instanceof test also accepts subclasses; all three fields must match.
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Equal dates give equal hashes because the same fields feed the formula; e.g. year 10,
        // month 2, day 3 gives (120+2)*31+3 = 3785. The fields are public, so a date must not
        // change while it sits in a HashSet or HashMap.
        return (year * 12 + month) * 31 + day;
    }
}
