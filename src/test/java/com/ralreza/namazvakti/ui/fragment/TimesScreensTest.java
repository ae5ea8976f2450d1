/*
 * Checks three screens opened from MainActivity's drawer against the first saved location's days:
 * the monthly times with their previous and next buttons, the imsakiye list, and the religious
 * days list in Turkish and English. Each test saves its data, then calls start() and open() in
 * that order. Expected values come from PrefUtils and DateUtils, so they match whatever days
 * TestData saved.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralreza.namazvakti.AppRun;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.ui.activity.TestData;
import com.ralreza.namazvakti.util.DateUtils;
import com.ralreza.namazvakti.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6, 7 and 8: monthly times, imsakiye and religious days, opened from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class TimesScreensTest {

    private Context context;
    private MainActivity activity;
    /**
     * Filled by the tests that compare screen text against the saved days.
     */
    private List<TimeModel> times;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        context = RuntimeEnvironment.getApplication();
    }

    private void start() {
        activity = AppRun.startMain();
    }

    private void open(int navId) {
        AppRun.openDrawerItem(activity, navId);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void monthlyTimesStepThroughTheDaysAndStopAtTheEnds() throws Exception {
        TestData.save(context, "İstanbul", "Fatih", 534, 9541);
        times = PrefUtils.with(context).getPrayerTimes().get(0).times;
        start();
        open(R.id.nav_monthly_prayer_times);
        assertEquals(times.get(0).imsak, text(R.id.imsakTxt));
        assertEquals(DateUtils.getDayNumberFormat(times.get(0).dateMillis, context), text(R.id.date1Txt));

        // Previous on the first day stays there, so day 0's yatsı still shows.
        activity.findViewById(R.id.previousFab).performClick();
        assertEquals(times.get(0).yatsi, text(R.id.yatsiTxt));
        // Thirty next clicks from day 0 would pass the last of the 30 days, yet day 29 still
        // shows. The looper is idled before each click so the previous update has run.
        for (int i = 1; i <= 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.nextFab).performClick();
        }
        assertEquals(times.get(29).ogle, text(R.id.ogleTxt));
        assertEquals(DateUtils.getDayNameFormat(times.get(29).dateMillis, context), text(R.id.date3Txt));
    }

    @Test
    public void monthlyTimesStayEmptyWhenTodayIsNotInTheList() throws Exception {
        TestData.save(context, "İstanbul", "Fatih", 534, 9541);
        PrefUtils prefs = PrefUtils.with(context);
        List<PrayerTimeModel> saved = prefs.getPrayerTimes();
        // Dropping day 0, today's entry, leaves the screen no starting day, so next leaves the
        // times blank.
        saved.get(0).times.remove(0);
        prefs.savePrayerTimes(saved);
        start();
        open(R.id.nav_monthly_prayer_times);
        activity.findViewById(R.id.nextFab).performClick();
        assertEquals("", text(R.id.imsakTxt));
    }

    @Test
    public void imsakiyeListsEachDayWithImsakAndIftar() throws Exception {
        TestData.save(context, "İstanbul", "Fatih", 534, 9541);
        times = PrefUtils.with(context).getPrayerTimes().get(0).times;
        start();
        open(R.id.nav_imsakiye);
        RecyclerView list = AppRun.laidOut(activity.findViewById(R.id.recyclerView));
        // One row per saved day, 30 in all, and the iftar column shows the akşam time.
        assertEquals(30, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals(times.get(1).imsak, ((TextView) row.findViewById(R.id.imsakTxt)).getText().toString());
        assertEquals(times.get(1).aksam, ((TextView) row.findViewById(R.id.iftarTxt)).getText().toString());
        assertEquals(DateUtils.getBasicDateFormat(times.get(1).dateMillis, context), ((TextView) row.findViewById(R.id.dateTxt)).getText().toString());
        assertEquals("İmsakiye / İstanbul", text(R.id.titleTxt));
    }

    @Test
    public void religiousDaysAreReadFromTheFileOfTheLanguage() throws Exception {
        TestData.save(context, "İstanbul", "Fatih", 534, 9541);
        start();
        open(R.id.nav_religious_days);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        AppRun.idleUntil(() -> list.getAdapter() != null);
        View row = AppRun.laidOut(list).getChildAt(1);
        // Whitespace between the tags is not taken for the text of the tag before it.
        assertEquals("Regaip Kandili", ((TextView) row.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals("22 Mart 2018 Perşembe / 5 Recep 1439", ((TextView) row.findViewById(R.id.dateTxt)).getText().toString());

        // Saving the English code and opening the screen again loads the English file without
        // restarting the activity.
        PrefUtils.with(context).saveLangCode("en");
        open(R.id.nav_religious_days);
        RecyclerView english = activity.findViewById(R.id.recyclerView);
        AppRun.idleUntil(() -> english.getAdapter() != null);
        assertEquals("Night of Raghaib", ((TextView) AppRun.laidOut(english).getChildAt(1).findViewById(R.id.titleTxt)).getText().toString());
    }
}
