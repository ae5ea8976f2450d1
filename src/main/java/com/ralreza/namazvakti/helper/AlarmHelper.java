/*
 * Schedules and cancels exact wake-up alarms for six daily prayer times. Each alarm is a broadcast
 * to AlarmReceiver carrying a title, a localized message, the time type and a numeric id. Every
 * pair of time type and reminder type owns a block of request codes from getStartIndexByType, and
 * each day in the model's time list takes the next code in that block. cancelAlarmByType rebuilds
 * PendingIntents from the same codes to clear them. refreshAll repeats cancel-then-set for each
 * reminder that the preferences mark active.
 */
package com.ralreza.namazvakti.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.receiver.AlarmReceiver;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.Date;
import java.util.List;

public class AlarmHelper {

    private Context context;

    private AlarmManager alarmManager;

    private PrefUtils prefs;

    /**
     * Keys in the order refreshAll visits them; each must match a case in the switches below, or
     * it gets start code 0 and an alarm time of zero.
     */
    private String[] timeTypes = {"IMSAK", "GUNES", "OGLE", "IKINDI", "AKSAM", "YATSI"};

    public AlarmHelper(Context context) {
        this.context = context;

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        prefs = PrefUtils.with(context);
    }

    /**
     * Bu method, onTime alarm için kullanılıyor.
     *
     * @param timeType vakit tipi
     */
    public void setAlarmByType(PrayerTimeModel model, @NonNull String timeType, @NonNull String reminderType) {
        // An on-time alarm is the before-time case with a zero-minute offset.
        setAlarmByType(model, timeType, reminderType, 0);
    }

    /**
     * Bu method, beforeTime alarm için kullanılıyor.
     *
     * @param timeType     vakit tipi
     * @param reminderType hatırlatıcı tipi, BeforeTime veya OnTime
     * @param minute       beforeTime alarm olduğunda, alarm için geriye kalan dakika sayısı
     */
    public void setAlarmByType(PrayerTimeModel model, @NonNull String timeType, @NonNull String reminderType, int minute) {
        // Example: OGLE with BEFORE_TIME gives 350, so day 0 uses request code 350, day 1 uses
        // 351, and so on.
        int startId = getStartIndexByType(timeType, reminderType);
        String districtName = model.locationModel.districtModel.name();
        String title = context.getString(R.string.app_name);

        List<TimeModel> models = model.times;

        for (int i = 0; i < models.size(); i++) {
            // The minute count is turned into milliseconds before it is subtracted, e.g. 15
            // minutes moves the alarm 900000 ms earlier.
            long time = getAlarmTimeByType(models.get(i), timeType, minute * 60 * 1000);

            // Past times are skipped, but the index still advances, so each day's code stays tied
            // to its position in the list.
            if (time > new Date().getTime()) {
                String message = getAlarmMessageByType(districtName, timeType, reminderType, minute);

                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.putExtra("title", title);
                intent.putExtra("message", message);
                intent.putExtra("type", timeType);
                // The id extra equals the request code, and AlarmReceiver uses it as the
                // notification id, so each day and reminder slot posts its own notification.
                intent.putExtra("id", startId + i);
                // With an existing request code and the same receiver, FLAG_UPDATE_CURRENT
                // replaces the stored extras instead of adding a second PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, startId + i, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        }
    }

    /**
     * Bu method, onyTime ve beforeTime alarm'ları yeniden yüklemek için kullanılıyor.
     */
    public void refreshAll() {
        PrayerTimeModel model = prefs.getAlarmPrayerTime();

        for (String timeType : timeTypes) {
            // Each active reminder is cancelled before it is set again, so codes for days that are
            // no longer in the stored model get cleared.
            if (prefs.isReminderActive(timeType, "ON_TIME")) {
                cancelAlarmByType(timeType, "ON_TIME");
                setAlarmByType(model, timeType, "ON_TIME");
            }

            if (prefs.isReminderActive(timeType, "BEFORE_TIME")) {
                cancelAlarmByType(timeType, "BEFORE_TIME");
                setAlarmByType(model, timeType, "BEFORE_TIME", prefs.getReminderBeforeMinute(timeType));
            }
        }
    }

    /**
     * İlgili alarmı iptal eder.
     *
     * @param timeType vakit tipi
     */
    public void cancelAlarmByType(@NonNull String timeType, @NonNull String reminderType) {
        int startId = getStartIndexByType(timeType, reminderType);

        // Clears 35 consecutive codes from the block start; extras play no part in PendingIntent
        // matching, so a bare intent to AlarmReceiver finds each stored alarm.
        for (int i = startId; i < startId + 35; i++) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /**
     * Builds the notification text; an unknown reminder type leaves it null, and the before-time
     * string also receives the minute count.
     */
    private String getAlarmMessageByType(String districtName, @NonNull String timeType, @NonNull String reminderType, int minute) {
        String message = null;

        switch (reminderType) {
            case "ON_TIME":
                message = context.getString(R.string.alarm_on_time, districtName, getAlarmNameByType(timeType));
                break;
            case "BEFORE_TIME":
                message = context.getString(R.string.alarm_before_time, districtName, getAlarmNameByType(timeType), minute);
                break;
        }

        return message;
    }

    /**
     * Maps a time type key to its display name from string resources; an unknown key returns null.
     */
    private String getAlarmNameByType(@NonNull String timeType) {
        String name = null;

        switch (timeType) {
            case "IMSAK":
                name = context.getString(R.string.imsak);
                break;
            case "GUNES":
                name = context.getString(R.string.gunes);
                break;
            case "OGLE":
                name = context.getString(R.string.ogle);
                break;
            case "IKINDI":
                name = context.getString(R.string.ikindi);
                break;
            case "AKSAM":
                name = context.getString(R.string.evening);
                break;
            case "YATSI":
                name = context.getString(R.string.yatsi);
                break;
        }

        return name;
    }

    /**
     * For an unknown type the result is zero minus the offset, which lies in the past, so
     * setAlarmByType schedules nothing.
     */
    private long getAlarmTimeByType(@NonNull TimeModel model, @NonNull String timeType, int offsetMillis) {
        long time = 0;

        switch (timeType) {
            case "IMSAK":
                time = model.imsakMillis;
                break;
            case "GUNES":
                time = model.gunesMillis;
                break;
            case "OGLE":
                time = model.ogleMillis;
                break;
            case "IKINDI":
                time = model.ikindiMillis;
                break;
            case "AKSAM":
                time = model.aksamMillis;
                break;
            case "YATSI":
                time = model.yatsiMillis;
                break;
        }

        return time - offsetMillis;
    }

    /**
     * Each time type gets a block of 100 codes, with ON_TIME at its start and BEFORE_TIME 50
     * higher, e.g. IMSAK is 100 and 150, YATSI is 600 and 650.
     */
    private int getStartIndexByType(@NonNull String timeType, @NonNull String reminderType) {
        int start = 0;

        switch (timeType) {
            case "IMSAK":
                start = 100;
                break;
            case "GUNES":
                start = 200;
                break;
            case "OGLE":
                start = 300;
                break;
            case "IKINDI":
                start = 400;
                break;
            case "AKSAM":
                start = 500;
                break;
            case "YATSI":
                start = 600;
                break;
        }

        if (reminderType.equals("BEFORE_TIME")) {
            start += 50;
        }

        return start;
    }
}
