/*
 * Tests DateUtils' choice of the next prayer time, its lookup of today's and the next day's
 * entries by date, and its countdown text. Times are built as offsets from the current clock, so
 * the cases hold whenever the test runs.
 */
package com.ralreza.namazvakti.util;

import android.content.Context;

import com.ralreza.namazvakti.AppRun;
import com.ralreza.namazvakti.data.model.TimeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The rules the home page rests on: which time is next, finding today, and the countdown text.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Offsets are in milliseconds, in the order imsak, güneş, öğle, ikindi, akşam, yatsı; fewer
     * than six throws ArrayIndexOutOfBoundsException.
     */
    private static TimeModel times(long... offsetsFromNow) {
        long now = System.currentTimeMillis();
        TimeModel model = new TimeModel();
        model.imsakMillis = now + offsetsFromNow[0];
        model.gunesMillis = now + offsetsFromNow[1];
        model.ogleMillis = now + offsetsFromNow[2];
        model.ikindiMillis = now + offsetsFromNow[3];
        model.aksamMillis = now + offsetsFromNow[4];
        model.yatsiMillis = now + offsetsFromNow[5];
        return model;
    }

    /**
     * Only the date string is set, as yyyy-MM-dd followed by T00:00:00, which is all the date
     * lookups read here.
     */
    private static TimeModel day(String date) {
        TimeModel model = new TimeModel();
        model.date = date + "T00:00:00";
        return model;
    }

    @Test
    public void nextTimeIsTheFirstNotYetPassedAndAfterYatsiTheDayChanges() {
        long h = 3600000;
        assertEquals(DateUtils.TIME_IMSAK, DateUtils.findNextTime(times(h, 2 * h, 3 * h, 4 * h, 5 * h, 6 * h)));
        // Öğle passed 1 ms ago and ikindi is a minute away, so ikindi is next; -1 shows that a
        // time just passed counts as passed.
        assertEquals(DateUtils.TIME_IKINDI, DateUtils.findNextTime(times(-4 * h, -3 * h, -1, 60000, 2 * h, 3 * h)));
        assertEquals(DateUtils.TIME_YATSI, DateUtils.findNextTime(times(-6 * h, -5 * h, -4 * h, -3 * h, -2 * h, 60000)));
        // Once yatsı has passed, even by 1 ms, the result is CHANGE_DAY rather than a time.
        assertEquals(DateUtils.CHANGE_DAY, DateUtils.findNextTime(times(-6 * h, -5 * h, -4 * h, -3 * h, -2 * h, -1)));
    }

    @Test
    public void todayAndTheNextDayAreFoundByDateAndMissingOnesAreMarked() {
        // Today in the default time zone, in the same yyyy-MM-dd form that day() expects.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        List<TimeModel> days = Arrays.asList(day("2000-01-01"), day(today), day("2099-01-01"));
        assertSame(days.get(1), DateUtils.findTodayModel(days, context));
        assertEquals(1, DateUtils.findTodayModelPosition(days, context));
        // The next day is the entry after today's, here 2099-01-01.
        assertSame(days.get(2), DateUtils.findNextDayModel(days, context));

        List<TimeModel> withoutToday = Collections.singletonList(day("2000-01-01"));
        assertNull(DateUtils.findTodayModel(withoutToday, context));
        // A missing today gives null from the model lookup and Integer.MAX_VALUE as its position.
        // With today as the last entry, there is no next day.
        assertEquals(Integer.MAX_VALUE, DateUtils.findTodayModelPosition(withoutToday, context));
        assertNull(DateUtils.findNextDayModel(days.subList(0, 2), context));
    }

    @Test
    public void countdownShowsHoursMinutesAndSecondsWithoutWrappingHours() throws Exception {
        // 3723000 ms is 1 h 2 min 3 s, and 90000000 ms is 25 h, shown as 25 rather than wrapped to
        // 01.
        assertEquals("01:02:03", DateUtils.formatCountdown(3723000));
        assertEquals("25:00:00", DateUtils.formatCountdown(90000000));
    }
}
