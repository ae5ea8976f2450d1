/*
 * Checks the reminder settings screen opened from MainActivity's drawer, with results read back
 * through PrefUtils and the shadow AlarmManager. It toggles a prayer time's on-time reminder, sets
 * its minutes-before reminder, picks its alarm sound and picks the location that alarms use. Two
 * locations are saved, İstanbul first and Ankara second, so the first is shown as the alarm
 * location and the second can be chosen. Screens started from a row are driven through answer(),
 * which hands the started screen to a lambda and then asserts it is finishing. Row 2 is the OGLE
 * row and row 0 the IMSAK row, as the preference keys checked after each click show.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreza.namazvakti.AppRun;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.ui.activity.AlarmSoundSelectionActivity;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.ui.activity.TestData;
import com.ralreza.namazvakti.ui.adapter.AlarmSoundSelectionAdapter;
import com.ralreza.namazvakti.util.PrefUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: reminder settings set and cancel alarms through AlarmHelper, and take the minutes, the
 * sound and the location from their own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderSettingsTest {

    private Context context;
    private MainActivity activity;
    private ShadowAlarmManager alarms;
    private PrefUtils prefs;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        context = RuntimeEnvironment.getApplication();
        // Every media source reports a 300 ms duration and no preparation delay, so previews can
        // start playing in the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        TestData.save(context, "İstanbul", "Fatih", 534, 9541);
        TestData.save(context, "Ankara", "Çankaya", 506, 9206);
        prefs = PrefUtils.with(context);
        // The shadow of the app's AlarmManager lets the tests count the scheduled alarms and peek
        // at the next one.
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        activity = AppRun.startMain();
        AppRun.openDrawerItem(activity, R.id.nav_reminder_settings);
    }

    /**
     * Lays out the settings list first so getChildAt returns a bound row.
     */
    private View row(int position) {
        return AppRun.laidOut(activity.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    /**
     * Asserts the answered screen is finishing, so every sub-screen must close itself once a
     * choice is made.
     */
    private Activity answer(Consumer<Activity> act) throws Exception {
        Activity screen = AppRun.answer(activity, act);
        assertTrue(screen.isFinishing());
        return screen;
    }

    /**
     * Counts the first location's days whose öğle time is still ahead, since only those can get an
     * on-time alarm. The expected count therefore depends on the time of day the test runs.
     */
    private int futureOgleDays() {
        int count = 0;
        for (TimeModel day : prefs.getPrayerTimes().get(0).times) {
            if (day.ogleMillis > System.currentTimeMillis()) count++;
        }
        return count;
    }

    @Test
    public void onTimeToggleSetsAndCancelsThatTimesAlarms() {
        assertEquals("İstanbul, Fatih", ((TextView) activity.findViewById(R.id.locationTxt)).getText().toString());
        // Turning the reminder on sets one alarm per future öğle time, and turning it off again
        // cancels every one of them.
        row(2).findViewById(R.id.onTimeLayout).performClick();
        assertTrue(prefs.isReminderActive("OGLE", "ON_TIME"));
        assertEquals(futureOgleDays(), alarms.getScheduledAlarms().size());

        row(2).findViewById(R.id.onTimeLayout).performClick();
        assertFalse(prefs.isReminderActive("OGLE", "ON_TIME"));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void minutesBeforeAreSetOnTheCircleSeekBarOrClosed() throws Exception {
        row(2).findViewById(R.id.beforeTimeLayout).performClick();
        answer(screen -> {
            View seekBar = screen.findViewById(R.id.seekBar);
            // The seek bar gets a 400 by 400 box by hand, which puts its centre at (200, 200), so
            // the touch at (390, 200) lands to its right.
            seekBar.layout(0, 0, 400, 400);
            // A touch on the right of the ring is a quarter of the way round: 15 of 60 minutes.
            seekBar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 390, 200, 0));
            assertEquals("15", ((TextView) screen.findViewById(R.id.beforeMinuteTxt)).getText().toString());
            shadowOf(screen).clickMenuItem(R.id.action_ok);
        });
        assertEquals(15, prefs.getReminderBeforeMinute("OGLE"));
        assertTrue(prefs.isReminderActive("OGLE", "BEFORE_TIME"));
        assertEquals("15 dk önce", ((TextView) row(2).findViewById(R.id.beforeTimeTxt)).getText().toString());
        // The next alarm should be the earliest öğle time, minus 15 × 60000 ms, that is still in
        // the future. For an öğle at 13:10, that trigger is 12:55.
        long first = Long.MAX_VALUE;
        for (TimeModel day : prefs.getPrayerTimes().get(0).times) {
            if (day.ogleMillis - 15 * 60000 > System.currentTimeMillis()) first = Math.min(first, day.ogleMillis - 15 * 60000);
        }
        assertEquals(first, alarms.peekNextScheduledAlarm().triggerAtTime);

        row(2).findViewById(R.id.beforeTimeLayout).performClick();
        // Closing the alarm turns the before-time reminder off, resets its minutes to 0 and
        // removes every alarm.
        answer(screen -> screen.findViewById(R.id.closeAlarmLayout).performClick());
        assertFalse(prefs.isReminderActive("OGLE", "BEFORE_TIME"));
        assertEquals(0, prefs.getReminderBeforeMinute("OGLE"));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void soundIsPreviewedChosenAndSavedForThatTime() throws Exception {
        row(0).findViewById(R.id.alarmTxt).performClick();
        Activity chosen = answer(screen -> {
            RecyclerView sounds = AppRun.laidOut(screen.findViewById(R.id.recyclerView));
            assertEquals(4, sounds.getAdapter().getItemCount());
            // The first sound row has no preview button, so only the later rows can be previewed.
            assertEquals(View.GONE, sounds.getChildAt(0).findViewById(R.id.playPauseImg).getVisibility());
            ImageView play = sounds.getChildAt(2).findViewById(R.id.playPauseImg);
            play.performClick();
            // player() reads the adapter's current MediaPlayer, so it is called again after each
            // click to see whichever player is current.
            MediaPlayer first = player(screen);
            assertTrue(first.isPlaying());
            // Another row's preview frees the player of the first.
            sounds.getChildAt(3).findViewById(R.id.playPauseImg).performClick();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
            // Clicking the same row's button twice starts its own preview and then pauses it.
            play.performClick();
            assertTrue(player(screen).isPlaying());
            play.performClick();
            assertFalse(player(screen).isPlaying());
            // A click on the row itself, not its button, chooses that sound and closes the screen.
            sounds.getChildAt(2).performClick();
        });
        // The screen, once gone, frees its last player too.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chosen);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(chosen)).getState());
        // The choice is saved for IMSAK with its title and the raw resource id of alarm_mid.
        assertEquals("Orta ton", prefs.getAlarmSound("IMSAK").title);
        assertEquals(context.getResources().getIdentifier("alarm_mid", "raw", context.getPackageName()), prefs.getAlarmSound("IMSAK").rawId);
        assertEquals("Alarm sesi: Orta ton", ((TextView) row(0).findViewById(R.id.alarmTxt)).getText().toString());
    }

    @Test
    public void chosenLocationBecomesTheAlarmLocation() throws Exception {
        // With an on-time öğle reminder active, a change of location must set alarms again, so
        // some exist afterwards.
        prefs.setReminderActive("OGLE", "ON_TIME", true);
        activity.findViewById(R.id.locationContainer).performClick();
        answer(screen -> {
            RecyclerView places = AppRun.laidOut(screen.findViewById(R.id.recyclerView));
            // The first row, İstanbul, carries the done mark as the current alarm location; the
            // second, Ankara, is picked.
            assertEquals(View.VISIBLE, places.getChildAt(0).findViewById(R.id.doneImg).getVisibility());
            places.getChildAt(1).performClick();
        });
        assertEquals("Ankara, Çankaya", ((TextView) activity.findViewById(R.id.locationTxt)).getText().toString());
        assertEquals("Çankaya", prefs.getAlarmPrayerTime().locationModel.districtModel.name());
        assertTrue(alarms.getScheduledAlarms().size() > 0);
    }

    /**
     * The sound screen's preview player.
     */
    private static MediaPlayer player(Activity screen) {
        // Reads the private adapter field of AlarmSoundSelectionActivity and asks it for its
        // player. player() runs inside Consumer lambdas, which can't throw checked exceptions, so
        // reflection failures are rethrown as AssertionError.
        try {
            Field adapter = AlarmSoundSelectionActivity.class.getDeclaredField("adapter");
            adapter.setAccessible(true);
            return ((AlarmSoundSelectionAdapter) adapter.get(screen)).getMediaPlayer();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
