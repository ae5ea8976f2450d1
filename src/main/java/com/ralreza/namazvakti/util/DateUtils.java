/*
 * Formats millisecond times into localized date strings, parses prayer-time strings back into
 * dates, and picks today's entry and the next prayer from a list of TimeModel objects. Most
 * formatters build their Locale from the language code saved in PrefUtils plus the device's
 * country, so month and day names follow the app's language. Lookups match an English, ISO-like
 * midnight string for the current date against each model's date field, and findNextTime compares
 * the clock with one model's six millisecond fields in order.
 */
package com.ralreza.namazvakti.util;

import android.content.Context;

import com.ralreza.namazvakti.data.model.TimeModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    /**
     * Indexes of the six daily times in the order findNextTime checks them; CHANGE_DAY means all
     * six have passed.
     */
    public static final int TIME_IMSAK = 0;
    public static final int TIME_GUNES = 1;
    public static final int TIME_OGLE = 2;
    public static final int TIME_IKINDI = 3;
    public static final int TIME_AKSAM = 4;
    public static final int TIME_YATSI = 5;
    public static final int CHANGE_DAY = 6;

    public static String getMonthFormat(final long millis, Context context) {
        Date date = new Date(millis);

        // Language comes from the saved setting and country from the device, so the month name is
        // in the app's language.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM", new Locale(PrefUtils.with(context).getLangCode(), Locale.getDefault().getCountry()));
        return sdf.format(date);
    }

    public static String getDayNameFormat(final long millis, Context context) {
        Date date = new Date(millis);

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", new Locale(PrefUtils.with(context).getLangCode(), Locale.getDefault().getCountry()));
        return sdf.format(date);
    }

    public static String getDayNumberFormat(final long millis, Context context) {
        Date date = new Date(millis);

        SimpleDateFormat sdf = new SimpleDateFormat("dd", new Locale(PrefUtils.with(context).getLangCode(), Locale.getDefault().getCountry()));
        return sdf.format(date);
    }

    public static String getDateFormatWithDay(final long millis, Context context) {
        Date date = new Date(millis);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", new Locale(PrefUtils.with(context).getLangCode(), Locale.getDefault().getCountry()));
        // The full weekday name is appended after a space, following the "dd MMMM yyyy" date.
        return sdf.format(date) + " " + getDayNameFormat(date.getTime(), context);
    }

    public static String getBasicDateFormat(final long millis, Context context) {
        Date date = new Date(millis);

        // Here the country is fixed to TR while the language still follows the saved setting; the
        // output fits the date half of the pattern getDateFromHour parses.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", new Locale(PrefUtils.with(context).getLangCode(), "TR"));
        return sdf.format(date);
    }

    public static Date getDateFromHour(String time, String date, Context context) {
        Date finalDate;
        // Time and date are joined with a space, e.g. "05:12" plus a "dd MMMM yyyy" string, to fit
        // the combined pattern below.
        String stringDate = time + " " + date;

        try {
            finalDate = new SimpleDateFormat("HH:mm dd MMMM yyyy", new Locale(PrefUtils.with(context).getLangCode(), Locale.getDefault().getCountry())).parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the current moment is returned instead of null, so callers always
            // get a Date.
            finalDate = new Date();
        }

        return finalDate;
    }

    public static String formatCountdown(long diffMillis) throws Exception {
        // Each field is the total minus what the larger unit took: 3,725,000 ms gives hours 1,
        // minutes 62 - 60 = 2, seconds 3725 - 3720 = 5, so "01:02:05".
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(diffMillis),
                TimeUnit.MILLISECONDS.toMinutes(diffMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diffMillis)),
                TimeUnit.MILLISECONDS.toSeconds(diffMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diffMillis))
        );
    }

    public static long getRemainingTime(long milli) throws Exception {
        //difference in milliseconds between milli and now
        return milli - System.currentTimeMillis();
    }

    public static TimeModel findTodayModel(List<TimeModel> times, Context context) {
        Date today = new Date();
        String todayStr = new SimpleDateFormat("dd MMMM yyyy", new Locale(PrefUtils.with(context.getApplicationContext()).getLangCode(), Locale.getDefault().getCountry())).format(today);
        for (int i = 0; i < times.size(); i++) {
            // The English locale keeps ASCII digits whatever the app language, and with the
            // appended Z this gives a string shaped yyyy-MM-ddT00:00:00Z for the local current
            // date.
            todayStr = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", new Locale("en", Locale.getDefault().getCountry())).format(today);
            todayStr = todayStr + "Z";
            // The test is contains, so a model matches when its date equals this string or any
            // part of it; the first match wins, and null is returned when none match.
            if (todayStr.contains(times.get(i).date)) {
                return times.get(i);
            }
        }
        return null;
    }

    public static TimeModel findNextDayModel(List<TimeModel> times, Context context) {
        Date today = new Date();
        String todayStr;
        for (int i = 0; i < times.size(); i++) {
            todayStr = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", new Locale("en", Locale.getDefault().getCountry())).format(today);
            todayStr = todayStr + "Z";
            if (todayStr.contains(times.get(i).date)) {
                // Returns the entry after today's, or null when today is missing or is the last
                // element.
                if ((i + 1) < times.size()) {
                    return times.get(i + 1);
                }
            }
        }
        return null;
    }

    public static int findTodayModelPosition(List<TimeModel> times, Context context) {
        Date today = new Date();
        String todayStr;
        for (int i = 0; i < times.size(); i++) {
            todayStr = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", new Locale("en", Locale.getDefault().getCountry())).format(today);
            todayStr = todayStr + "Z";
            if (todayStr.contains(times.get(i).date)) {
                return i;
            }
        }
        // Integer.MAX_VALUE marks no match, so callers must check for it before using the result
        // as an index.
        return Integer.MAX_VALUE;
    }

    public static int findNextTime(TimeModel timeModel) {
        long milli = System.currentTimeMillis();
        // Assumes the six fields ascend through the day; the first one not yet passed is returned,
        // and a time equal to now still counts as upcoming.
        if (milli <= timeModel.imsakMillis) {
            return TIME_IMSAK;
        } else if (milli <= timeModel.gunesMillis) {
            return TIME_GUNES;
        } else if (milli <= timeModel.ogleMillis) {
            return TIME_OGLE;
        } else if (milli <= timeModel.ikindiMillis) {
            return TIME_IKINDI;
        } else if (milli <= timeModel.aksamMillis) {
            return TIME_AKSAM;
        } else if (milli <= timeModel.yatsiMillis) {
            return TIME_YATSI;
        } else {
            return CHANGE_DAY;
        }
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Both dates are read in the default time zone, so the day boundary is the device's local
        // midnight.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    /**
     * <p>Checks if two calendars represent the same day ignoring time.</p>
     *
     * @param cal1 the first calendar, not altered, not null
     * @param cal2 the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }
}
