/*
 * Keeps the app's settings and cached data in one private SharedPreferences file named by the
 * app_name string resource. Model objects are stored as Gson JSON strings under fixed keys, and
 * flags and numbers are stored directly. The two prayer-time save methods first fill each
 * TimeModel's millisecond fields. The location-based prayer time is kept under its own key and put
 * in front of the cached list by getPrayerTimesWithLocation, which getAlarmPrayerTime uses as its
 * fallback. Per-prayer settings use keys built as timeType + "_" + suffix.
 */
package com.ralreza.namazvakti.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.AlarmSoundModel;
import com.ralreza.namazvakti.data.model.CityModel;
import com.ralreza.namazvakti.data.model.LocationModel;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.data.model.PrayerTimesCacheModel;
import com.ralreza.namazvakti.data.model.ProviderModel;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.data.model.response.CitiesResponse;

import java.util.ArrayList;
import java.util.List;

public class PrefUtils {
    /**
     * Shared instance returned by with(); the Context passed on the first call is the one it keeps
     * for its whole life.
     */
    private static PrefUtils ourInstance;
    private SharedPreferences prefs;
    private static final String TURKEY_CITIES = "TURKEY_CITIES";
    private static final String PRAYER_TIME_CACHE_MODEL = "PRAYER_TIME_CACHE_MODEL";
    private static final String ALARM_PRAYER_TIME = "ALARM_PRAYER_TIME";
    private static final String PRAYER_TIME_FROM_LOCATION = "PRAYER_TIME_FROM_LOCATION";
    private static final String PROVIDER_MODEL = "PROVIDER_MODEL";
    private static final String DEVICE_LANG = "DEVICE_LANG";
    private static final String SELECTED_LANG = "SELECTED_LANG";
    private static final String IS_DRIVE_ENABLED = "IS_DRIVE_ENABLED";
    private static final String DRIVE_TYPE = "DRIVE_TYPE";
    private static final String BEFORE_MINUTE = "BEFORE_MINUTE";
    private static final String ALARM_SOUND_MODEL = "ALARM_SOUND_MODEL";
    private static final String LAST_LOCATION = "LAST_LOCATION";
    private static final String AUTO_LOCATION_ENABLED = "AUTO_LOCATION_ENABLED";
    private Context context;

    /**
     * Later calls return the existing instance and ignore their context argument. The constructor
     * is public too, so other instances can exist, but they all read and write the same
     * preferences file.
     */
    public static PrefUtils with(Context context) {
        if (ourInstance == null) {
            ourInstance = new PrefUtils(context);
        }
        return ourInstance;
    }

    public PrefUtils(Context context) {
        this.context = context;
        // The file name comes from a string resource, so changing app_name's value would point the
        // app at a different, empty preferences file.
        prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public void saveLangCode(String lang) {
        prefs.edit().putString(DEVICE_LANG, lang).apply();
    }

    public String getLangCode() {
        // Returns "tr" until a code has been saved.
        return prefs.getString(DEVICE_LANG, "tr");
    }

    public void setSelectedLang(String lang) {
        prefs.edit().putString(SELECTED_LANG, lang).apply();
    }

    public String getSelectedLang() {
        return prefs.getString(SELECTED_LANG, "tr");
    }

    public void saveTurkeyCities(CitiesResponse citiesResponse) {
        Gson gson = new Gson();
        String value = gson.toJson(citiesResponse, CitiesResponse.class);
        prefs.edit().putString(TURKEY_CITIES, value).apply();
    }

    public List<CityModel> getTurkeyCities() {
        Gson gson = new Gson();
        String modelStr = prefs.getString(TURKEY_CITIES, "");
        // With no saved value, or an empty one, this returns a new empty list; otherwise it
        // returns the cities field of the decoded response.
        return TextUtils.isEmpty(modelStr) ? new ArrayList<>() : gson.fromJson(modelStr, CitiesResponse.class).cities;
    }

    public void saveProvider(ProviderModel providerModel) {
        Gson gson = new Gson();
        String value = gson.toJson(providerModel, ProviderModel.class);
        prefs.edit().putString(PROVIDER_MODEL, value).apply();
    }

    public ProviderModel getProvider() {
        Gson gson = new Gson();
        String modelStr = prefs.getString(PROVIDER_MODEL, "");
        // Returns null when no provider has been saved.
        return TextUtils.isEmpty(modelStr) ? null : gson.fromJson(modelStr, ProviderModel.class);
    }

    /**
     * Changes the caller's TimeModel objects in place, then replaces the single stored
     * location-based entry rather than adding to the cache list.
     */
    public void savePrayerTimeLocation(LocationModel locationModel, List<TimeModel> timeModels, Context context) {
        for (int i = 0; i < timeModels.size(); i++) {
            TimeModel timeModel = timeModels.get(i);
            // dateTimeSecond holds epoch seconds, so "1500000000" becomes 1500000000000 ms. A
            // non-numeric value throws here, before anything is written.
            timeModel.dateMillis = Long.parseLong(timeModel.dateTimeSecond) * 1000;
            timeModel.dateBasicFormatted = DateUtils.getBasicDateFormat(timeModel.dateMillis, context);
            // Each prayer's hour text is joined with the formatted day string so that DateUtils
            // can turn it into an absolute Date for that day.
            timeModel.imsakMillis = DateUtils.getDateFromHour(timeModel.imsak, timeModel.dateBasicFormatted, context).getTime();
            timeModel.gunesMillis = DateUtils.getDateFromHour(timeModel.gunes, timeModel.dateBasicFormatted, context).getTime();
            timeModel.ogleMillis = DateUtils.getDateFromHour(timeModel.ogle, timeModel.dateBasicFormatted, context).getTime();
            timeModel.ikindiMillis = DateUtils.getDateFromHour(timeModel.ikindi, timeModel.dateBasicFormatted, context).getTime();
            timeModel.aksamMillis = DateUtils.getDateFromHour(timeModel.aksam, timeModel.dateBasicFormatted, context).getTime();
            timeModel.yatsiMillis = DateUtils.getDateFromHour(timeModel.yatsi, timeModel.dateBasicFormatted, context).getTime();
        }
        PrayerTimeModel prayerTimeModel = new PrayerTimeModel(locationModel, timeModels);

        Gson gson = new Gson();
        String value = gson.toJson(prayerTimeModel, PrayerTimeModel.class);
        prefs.edit().putString(PRAYER_TIME_FROM_LOCATION, value).apply();
    }

    public PrayerTimeModel getPrayerTimeLocation() {
        Gson gson = new Gson();
        String modelStr = prefs.getString(PRAYER_TIME_FROM_LOCATION, "");
        return TextUtils.isEmpty(modelStr) ? null : gson.fromJson(modelStr, PrayerTimeModel.class);
    }

    public void removePrayerTimeLocation() {
        // Writes an empty string instead of removing the key; getPrayerTimeLocation treats the
        // empty string as absent and returns null.
        prefs.edit().putString(PRAYER_TIME_FROM_LOCATION, "").apply();
    }

    public PrayerTimeModel getAlarmPrayerTime() {
        Gson gson = new Gson();
        String modelStr = prefs.getString(ALARM_PRAYER_TIME, "");
        // If no alarm entry has been saved, this falls back to the first entry of the combined
        // list. That is the location-based entry when one exists; if the combined list is empty,
        // get(0) throws IndexOutOfBoundsException.
        return TextUtils.isEmpty(modelStr) ? getPrayerTimesWithLocation().get(0) : gson.fromJson(modelStr, PrayerTimeModel.class);
    }

    public void saveAlarmPrayerTime(PrayerTimeModel prayerTimeModel) {
        Gson gson = new Gson();
        String value = gson.toJson(prayerTimeModel, PrayerTimeModel.class);
        prefs.edit().putString(ALARM_PRAYER_TIME, value).apply();
    }

    /**
     * Index 0 holds the location-based entry when one is stored, followed by the cached entries in
     * saved order. The add needs a mutable list, which both branches of getPrayerTimes supply: a
     * new ArrayList, or the list Gson builds.
     */
    public List<PrayerTimeModel> getPrayerTimesWithLocation() {
        PrayerTimeModel prayerTimeModel = getPrayerTimeLocation();
        List<PrayerTimeModel> prayerTimeModels = getPrayerTimes();
        if (prayerTimeModel != null) prayerTimeModels.add(0, prayerTimeModel);
        return prayerTimeModels;
    }

    public List<PrayerTimeModel> getPrayerTimes() {
        Gson gson = new Gson();
        String modelStr = prefs.getString(PRAYER_TIME_CACHE_MODEL, "");
        // The list is stored inside a PrayerTimesCacheModel wrapper, so it is decoded through that
        // type.
        return TextUtils.isEmpty(modelStr) ? new ArrayList<>() : gson.fromJson(modelStr, PrayerTimesCacheModel.class).prayerTimeModels;
    }

    /**
     * Overwrites the whole cached list with the list given.
     */
    public void savePrayerTimes(List<PrayerTimeModel> prayerTimeModels) {
        Gson gson = new Gson();
        String value = gson.toJson(new PrayerTimesCacheModel(prayerTimeModels), PrayerTimesCacheModel.class);
        prefs.edit().putString(PRAYER_TIME_CACHE_MODEL, value).apply();
    }

    /**
     * Uses the same millisecond computation as savePrayerTimeLocation, then reads the cache,
     * appends and writes it back. Nothing checks for duplicates, so saving the same location twice
     * leaves two entries.
     */
    public void savePrayerTime(LocationModel locationModel, List<TimeModel> timeModels, Context context) {
        for (int i = 0; i < timeModels.size(); i++) {
            TimeModel timeModel = timeModels.get(i);
            timeModel.dateMillis = Long.parseLong(timeModel.dateTimeSecond) * 1000;
            timeModel.dateBasicFormatted = DateUtils.getBasicDateFormat(timeModel.dateMillis, context);
            timeModel.imsakMillis = DateUtils.getDateFromHour(timeModel.imsak, timeModel.dateBasicFormatted, context).getTime();
            timeModel.gunesMillis = DateUtils.getDateFromHour(timeModel.gunes, timeModel.dateBasicFormatted, context).getTime();
            timeModel.ogleMillis = DateUtils.getDateFromHour(timeModel.ogle, timeModel.dateBasicFormatted, context).getTime();
            timeModel.ikindiMillis = DateUtils.getDateFromHour(timeModel.ikindi, timeModel.dateBasicFormatted, context).getTime();
            timeModel.aksamMillis = DateUtils.getDateFromHour(timeModel.aksam, timeModel.dateBasicFormatted, context).getTime();
            timeModel.yatsiMillis = DateUtils.getDateFromHour(timeModel.yatsi, timeModel.dateBasicFormatted, context).getTime();
        }
        PrayerTimeModel prayerTimeModel = new PrayerTimeModel(locationModel, timeModels);

        List<PrayerTimeModel> prayerTimeModels = getPrayerTimes();
        prayerTimeModels.add(prayerTimeModel);
        savePrayerTimes(prayerTimeModels);
    }

    public void setReminderActive(String timeType, String reminderType, boolean isActive) {
        // The key joins both arguments with an underscore, so timeType "A" and reminderType "B"
        // are stored under "A_B". Reminders are off until they are set.
        prefs.edit().putBoolean(timeType + "_" + reminderType, isActive).apply();
    }

    public boolean isReminderActive(String timeType, String reminderType) {
        return prefs.getBoolean(timeType + "_" + reminderType, false);
    }

    /**
     * The two values go through separate apply calls, so they are not written as one edit.
     */
    public void setDrive(boolean isEnabled, @NonNull String driveType) {
        setDriveEnabled(isEnabled);
        setDriveType(driveType);
    }

    public void setDriveEnabled(boolean enabled) {
        prefs.edit().putBoolean(IS_DRIVE_ENABLED, enabled).apply();
    }

    public boolean isDriveEnabled() {
        return prefs.getBoolean(IS_DRIVE_ENABLED, false);
    }

    public void setDriveType(@NonNull String driveType) {
        prefs.edit().putString(DRIVE_TYPE, driveType).apply();
    }

    public String getDriveType() {
        // Returns null until a drive type has been set.
        return prefs.getString(DRIVE_TYPE, null);
    }

    public void setReminderBeforeMinute(String timeType, int beforeMinute) {
        // The key is timeType + "_BEFORE_MINUTE", so each prayer type keeps its own lead time; the
        // getter returns 0 until one is set.
        prefs.edit().putInt(timeType + "_" + BEFORE_MINUTE, beforeMinute).apply();
    }

    public int getReminderBeforeMinute(String timeType) {
        return prefs.getInt(timeType + "_" + BEFORE_MINUTE, 0);
    }

    public void setAlarmSound(String timeType, AlarmSoundModel alarmSoundModel) {
        Gson gson = new Gson();
        String value = gson.toJson(alarmSoundModel, AlarmSoundModel.class);
        // The sound is stored per prayer type under timeType + "_ALARM_SOUND_MODEL".
        prefs.edit().putString(timeType + "_" + ALARM_SOUND_MODEL, value).apply();
    }

    public AlarmSoundModel getAlarmSound(String timeType) {
        String modelStr = prefs.getString(timeType + "_" + ALARM_SOUND_MODEL, "");
        // With nothing saved, this returns a fresh model built from the default sound name
        // resource and 0.
        return TextUtils.isEmpty(modelStr) ? new AlarmSoundModel(context.getString(R.string.notification_sound_default), 0) : new Gson().fromJson(modelStr, AlarmSoundModel.class);
    }

    public void saveLastLocation(@NonNull Location location) {
        // Stored as "latitude:longitude", so latitude 41.0 and longitude 29.0 become "41.0:29.0".
        // Double's text form never contains a colon, so getLastLocation can split on it.
        String value = location.getLatitude() + ":" + location.getLongitude();
        prefs.edit().putString(LAST_LOCATION, value).apply();
    }

    public void removeLastLocation() {
        // As with the prayer-time location, the value is cleared to an empty string, which makes
        // getLastLocation return null.
        prefs.edit().putString(LAST_LOCATION, "").apply();
    }

    public Location getLastLocation() {
        Location location = null;
        String modelStr = prefs.getString(LAST_LOCATION, "");
        if (!TextUtils.isEmpty(modelStr)) {
            String[] splitted = modelStr.split(":");
            // Only latitude and longitude are restored; the Location has an empty provider name
            // and default values for every other field.
            location = new Location("");
            location.setLatitude(Double.parseDouble(splitted[0]));
            location.setLongitude(Double.parseDouble(splitted[1]));
        }
        return location;
    }

    public void setAutoLocationEnabled(boolean isActive) {
        prefs.edit().putBoolean(AUTO_LOCATION_ENABLED, isActive).apply();
    }

    public boolean isAutoLocationEnabled() {
        // Automatic location counts as on until it is turned off explicitly.
        return prefs.getBoolean(AUTO_LOCATION_ENABLED, true);
    }

}
