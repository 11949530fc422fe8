package com.cynemex.passenger.module.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import szaz.taxi.passenger.R;
import testing.Screens;

/**
 * The start-time picker, opened as the home screen opens it (SelectStartTimeAty.start with no
 * earlier choice).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectStartTimeTest {

    private static final long MINUTE = 60_000L;

    private TimeZone savedZone;
    private Activity home;

    @Before
    public void openHome() {
        // A zone where it is about noon now, so today still offers start times.
        savedZone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (36 - utcHour) % 24)));
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    private SelectStartTimeAty openPicker() {
        SelectStartTimeAty.start(home, 0, true);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        return Robolectric.buildActivity(SelectStartTimeAty.class, started.intent).setup().get();
    }

    /** The first start time offered: the first 10-minute mark after half an hour from then. */
    private static long firstOffered(long now) {
        return ((now + 30 * MINUTE) / (10 * MINUTE) + 1) * 10 * MINUTE;
    }

    @Test
    public void aPickedDayAndTimeComeBack() {
        long before = System.currentTimeMillis();
        SelectStartTimeAty picker = openPicker();
        long after = System.currentTimeMillis();

        Screens.dragWheel(picker.findViewById(R.id.wheelItem1), 1);
        picker.findViewById(R.id.tvConfirm).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertTrue(result.getBooleanExtra("CONFIG", false));
        // The next day keeps the hour and minute the wheels showed for today.
        long picked = result.getLongExtra("PARAMS", 0);
        assertTrue(picked == nextDay(firstOffered(before)) || picked == nextDay(firstOffered(after)));
    }

    private static long nextDay(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.add(Calendar.DATE, 1);
        return day.getTimeInMillis();
    }

    /** With today's first hour nearly over, the next hour of today can be picked at its full hour. */
    @Test
    public void aLaterHourOfTodayCanBePickedAtItsFullHour() {
        // A zone where it is 12:14 now, so today's first hour, 12点, offers only 50分.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int utcMinutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        int offset = Math.floorMod(12 * 60 + 14 - utcMinutes, 24 * 60);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
        SelectStartTimeAty picker = openPicker();

        Screens.dragWheel(picker.findViewById(R.id.wheelItem2), 1);
        // Down to the minute wheel's first entry.
        Screens.dragWheel(picker.findViewById(R.id.wheelItem3), -5);
        picker.findViewById(R.id.tvConfirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Calendar thirteen = Calendar.getInstance();
        thirteen.set(Calendar.HOUR_OF_DAY, 13);
        thirteen.set(Calendar.MINUTE, 0);
        SimpleDateFormat dayAndTime = new SimpleDateFormat("MM-dd HH:mm");
        long picked = shadowOf(picker).getResultIntent().getLongExtra("PARAMS", 0);
        assertEquals(dayAndTime.format(thirteen.getTime()), dayAndTime.format(new Date(picked)));
    }

    @Test
    public void aTapBesideTheWheelsReturnsNothing() {
        SelectStartTimeAty picker = openPicker();

        picker.findViewById(R.id.layBG).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
