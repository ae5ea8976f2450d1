/*
 * Exercises AlarmHelper against Robolectric's shadow AlarmManager: scheduling, cancelling and
 * refreshing alarms per prayer kind and reminder type. It also covers AlarmReceiver showing the
 * notification and BootReceiver scheduling again. Each test starts from AppRun.reset, so reminder
 * settings saved through PrefUtils in one test do not carry into the next. Alarms are identified
 * by the request codes of their PendingIntents, which requestCodes reads back.
 */
package com.ralreza.namazvakti.helper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.ralreza.namazvakti.AppRun;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.AlarmSoundModel;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.receiver.AlarmReceiver;
import com.ralreza.namazvakti.receiver.BootReceiver;
import com.ralreza.namazvakti.ui.activity.TestData;
import com.ralreza.namazvakti.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: one exact alarm per day and kind under its own request code, the notification when it
 * fires, and the alarms set again after boot.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /**
     * One hour in milliseconds, used as an offset from now.
     */
    private static final long HOUR = 3600000;

    private Context context;
    private ShadowAlarmManager alarms;
    private AlarmHelper helper;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        helper = new AlarmHelper(context);
    }

    /**
     * A location whose ogle falls at the given offsets from now, one day each.
     */
    private static PrayerTimeModel ogleAt(long... offsets) {
        List<TimeModel> days = new ArrayList<>();
        for (long offset : offsets) {
            TimeModel day = new TimeModel();
            // Only ogleMillis is set. Every other time of the day keeps the TimeModel default,
            // which is why a reminder of another kind finds nothing to schedule.
            day.ogleMillis = System.currentTimeMillis() + offset;
            days.add(day);
        }
        return new PrayerTimeModel(TestData.location("İstanbul", "Fatih", 534, 9541), days);
    }

    /**
     * Sorted, so the assertions do not depend on the order in which the shadow lists its alarms.
     */
    private List<Integer> requestCodes() {
        List<Integer> codes = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            codes.add(shadowOf(alarm.operation).getRequestCode());
        }
        codes.sort(null);
        return codes;
    }

    @Test
    public void oneAlarmPerFutureDayUnderItsBlockOfRequestCodes() {
        // Offsets of -1h, +1h and +25h. Day 0's ogle has already passed, so only days 1 and 2
        // should get alarms.
        PrayerTimeModel model = ogleAt(-HOUR, HOUR, 25 * HOUR);
        helper.setAlarmByType(model, "OGLE", "ON_TIME");
        helper.setAlarmByType(model, "OGLE", "BEFORE_TIME", 15);
        // ON_TIME gives 301 and 302 and BEFORE_TIME gives 351 and 352. Within each block the last
        // digit is the day index, the past day 0 is skipped, and BEFORE_TIME sits 50 above
        // ON_TIME.
        assertEquals(Arrays.asList(301, 302, 351, 352), requestCodes());
        // The earliest alarm is day 1's BEFORE_TIME, set 15 × 60000 = 900000 ms before that day's
        // ogle.
        assertEquals(model.times.get(1).ogleMillis - 15 * 60000, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.peekNextScheduledAlarm().type);
        // Exact: the system may not defer or batch it.
        assertEquals(0, alarms.peekNextScheduledAlarm().getWindowLengthMs());

        // Cancelling by kind and type removes only that block and leaves the ON_TIME codes 301 and
        // 302.
        helper.cancelAlarmByType("OGLE", "BEFORE_TIME");
        assertEquals(Arrays.asList(301, 302), requestCodes());
    }

    @Test
    public void refreshAllReplacesTheAlarmsOfActiveRemindersAndBootDoesTheSame() throws Exception {
        PrefUtils prefs = PrefUtils.with(context);
        // The IKINDI alarms come from one model, while a different model is saved as the alarm
        // location. refreshAll works from the saved one only.
        prefs.setReminderActive("IKINDI", "ON_TIME", true);
        helper.setAlarmByType(ogleAt(HOUR, 2 * HOUR, 3 * HOUR), "IKINDI", "ON_TIME");
        prefs.saveAlarmPrayerTime(ogleAt(HOUR));
        // IKINDI of the saved location has no time, so refreshing leaves none of the old alarms.
        helper.refreshAll();
        assertEquals(0, alarms.getScheduledAlarms().size());

        prefs.setReminderActive("OGLE", "BEFORE_TIME", true);
        prefs.setReminderBeforeMinute("OGLE", 10);
        // BootReceiver schedules from the saved model and the active reminders. The single saved
        // day is day 0, so OGLE BEFORE_TIME gives only code 350, and the now-inactive-time IKINDI
        // adds nothing.
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(Arrays.asList(350), requestCodes());
    }

    @Test
    public void firedAlarmShowsItsNotificationWithTheChosenSoundOrVibration() {
        // Every media source reports a 300 ms duration with no preparation delay, so the shadow
        // player can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        MediaPlayer[] played = new MediaPlayer[1];
        // Captures any MediaPlayer the receiver creates. If it stays null, no separate sound was
        // played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent fired = new Intent(context, AlarmReceiver.class)
                .putExtra("title", "Namaz Vakti").putExtra("message", "Fatih için Öğle vakti girdi.").putExtra("type", "OGLE").putExtra("id", 301);
        new AlarmReceiver().onReceive(context, fired);
        // The notification is looked up under the id extra, 301, that the Intent carried.
        Notification notification = shadowOf(notifications).getNotification(301);
        assertEquals("Fatih için Öğle vakti girdi.", shadowOf(notification).getContentText().toString());
        // The pattern has five entries of 1000 ms each.
        assertArrayEquals(new long[]{1000, 1000, 1000, 1000, 1000}, notification.vibrate);
        // The first entry is the default notification sound, which the notification itself plays.
        assertEquals(Notification.DEFAULT_SOUND, notification.defaults & Notification.DEFAULT_SOUND);
        assertNull(played[0]);

        // Choosing a raw sound for OGLE makes the next firing play it through a MediaPlayer, which
        // is started right away.
        PrefUtils.with(context).setAlarmSound("OGLE", new AlarmSoundModel("Yüksek ton", R.raw.alarm_high));
        // putExtra replaces id on the same Intent, so the second notification sits under 302
        // beside the first.
        new AlarmReceiver().onReceive(context, fired.putExtra("id", 302));
        assertEquals("Namaz Vakti", shadowOf(shadowOf(notifications).getNotification(302)).getContentTitle().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(played[0]).getState());
    }
}
