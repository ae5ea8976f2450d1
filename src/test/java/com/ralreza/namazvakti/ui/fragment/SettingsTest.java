/*
 * Drives the settings screen opened from MainActivity's drawer and reads the results back from
 * PrefUtils, toasts, alarms and files. It covers changing the data provider, refreshing times,
 * switching language, and Google Drive backup and restore. Two locations are saved before each
 * test. Tests that change preferences call openSettings() again so a fresh MainActivity shows
 * them. Helpers idle the main looper before clicks and wait for dialogs and toasts, because
 * refresh and Drive work complete on later looper turns.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreza.namazvakti.AppRun;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.data.model.ProviderModel;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.ui.activity.SplashActivity;
import com.ralreza.namazvakti.ui.activity.TestData;
import com.ralreza.namazvakti.util.DateUtils;
import com.ralreza.namazvakti.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: provider change and refresh fetch every location's times again, the language restarts
 * the app in its locale, and Google Drive backs up and restores the locations.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Context context;
    private PrefUtils prefs;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        context = RuntimeEnvironment.getApplication();
        prefs = PrefUtils.with(context);
        TestData.save(context, "İstanbul", "Fatih", 534, 9541);
        TestData.save(context, "Ankara", "Çankaya", 506, 9206);
        openSettings();
    }

    /**
     * Replaces the stored activity each time, so later helpers act on the newest MainActivity.
     */
    private void openSettings() {
        activity = AppRun.startMain();
        AppRun.openDrawerItem(activity, R.id.nav_settings);
    }

    /**
     * Idles first so work posted by the previous step runs before the click.
     */
    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private void answer(Consumer<Activity> act) throws Exception {
        AppRun.answer(activity, act);
    }

    /**
     * Taps the row with this text in the screen's recyclerView list.
     */
    private static void tap(Activity screen, String row) {
        AppRun.tapRow(screen.findViewById(R.id.recyclerView), row);
    }

    /**
     * Answers OK on the sign-in screen of the stand-in.
     */
    private static void signIn(Activity screen) {
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    /**
     * Waits until the latest dialog is a showing AlertDialog, presses the given button, then idles
     * so the button's work runs before the caller checks anything.
     */
    private void confirm(int button) {
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenProviderIsSavedAndEveryLocationIsFetchedAgain() throws Exception {
        // With an on-time yatsı reminder active, the refetched times must get alarms, which the
        // last assertion counts.
        prefs.setReminderActive("YATSI", "ON_TIME", true);
        // An automatic location stays apart from the saved ones.
        prefs.savePrayerTimeLocation(TestData.location("İzmir", "Konak", 535, 9560), TestData.times(context, 535, 9560), context);
        // Reopened so the screen sees the reminder and the third location saved just above.
        openSettings();
        // Today's imsak under the current provider, kept to compare against after the change.
        String fatihImsak = prefs.getPrayerTimes().get(0).times.get(0).imsak;
        click(R.id.dataProviderLayout);
        // Choosing ISNA saves provider id 3 and fetches the times again; the success toast marks
        // the end of that fetch.
        answer(screen -> tap(screen, "ISNA (Kuzey Amerika)"));
        AppRun.idleUntil(() -> "Vakitler yenilendi.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, prefs.getProvider().id());
        // ISNA's imsak angle is smaller, so its imsak comes later.
        assertNotEquals(fatihImsak, prefs.getPrayerTimes().get(0).times.get(0).imsak);
        assertEquals(2, prefs.getPrayerTimes().size());
        assertTrue(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size() >= 29);
    }

    @Test
    public void refreshThatTheServerRefusesShowsTheError() {
        ProviderModel unknown = new ProviderModel();
        // Provider id 99 makes the refresh fail, so it ends in the failure toast.
        unknown.providerId = 99;
        prefs.saveProvider(unknown);
        openSettings();
        click(R.id.refreshDataLayout);
        AppRun.idleUntil(() -> "Vakitler yenilenemedi.".equals(ShadowToast.getTextOfLatestToast()));

        // Refused for the first location alone, it is an error too, whichever answers last.
        ShadowToast.reset();
        ProviderModel diyanet = new ProviderModel();
        diyanet.providerId = 1;
        prefs.saveProvider(diyanet);
        List<PrayerTimeModel> saved = prefs.getPrayerTimes();
        // District id 1 on the first location makes only that location's request fail, while the
        // second location's request still succeeds.
        saved.get(0).locationModel.districtModel.id = 1;
        prefs.savePrayerTimes(saved);
        openSettings();
        click(R.id.refreshDataLayout);
        AppRun.idleUntil(() -> "Vakitler yenilenemedi.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refreshGoesOnWhenTheScreenIsLeft() {
        // Leaving for the About screen right after the click must not stop the refresh: the
        // success toast still arrives.
        click(R.id.refreshDataLayout);
        AppRun.openDrawerItem(activity, R.id.nav_about);
        AppRun.idleUntil(() -> "Vakitler yenilendi.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chosenLanguageIsSavedAndTheAppRestartsInIt() throws Exception {
        click(R.id.languageSettingsLayout);
        Activity languages = AppRun.next();
        // Picking English restarts the app from SplashActivity with FLAG_ACTIVITY_CLEAR_TASK, so
        // the old task is cleared.
        tap(languages, "English");
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Splash comes next and MainActivity after it; the saved language code is checked between
        // the two.
        AppRun.next();
        assertEquals("en", prefs.getLangCode());
        Activity main = AppRun.next();
        assertTrue(main instanceof MainActivity);
        TimeModel today = prefs.getPrayerTimes().get(0).times.get(0);
        // The expected date comes from the same DateUtils call, so this checks that MainActivity
        // formats it under the new locale. The next line confirms that locale yields English day
        // names.
        assertEquals(DateUtils.getDateFormatWithDay(today.dateMillis, context), ((TextView) ((ViewPager)
                main.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.dateTxt)).getText().toString());
        assertTrue(DateUtils.getDayNameFormat(today.dateMillis, context).matches("Monday|Tuesday|Wednesday|Thursday|Friday|Saturday|Sunday"));
    }

    @Test
    public void driveBacksUpAsMasterAndRestoresOnAFreshInstallAsSlave() throws Exception {
        click(R.id.driveLayout);
        answer(SettingsTest::signIn);
        // No backup yet: the app offers to make one.
        confirm(DialogInterface.BUTTON_POSITIVE);
        // The positive answer makes this install MASTER, shows the active mark and writes exactly
        // one backup file under filesDir/drive.
        AppRun.idleUntil(() -> "MASTER".equals(prefs.getDriveType()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.driveActivatedImg).getVisibility());
        assertEquals(1, new File(context.getFilesDir(), "drive").list().length);

        // A second click turns Drive off and hides the mark.
        click(R.id.driveLayout);
        assertFalse(prefs.isDriveEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.driveActivatedImg).getVisibility());

        // A fresh install: the preferences are gone, the Drive backup is not.
        context.getSharedPreferences("Namaz Vakti", Context.MODE_PRIVATE).edit().clear().commit();
        AppRun.reset();
        // The new install has only İzmir saved before Drive is turned on.
        TestData.save(context, "İzmir", "Konak", 535, 9560);
        openSettings();
        click(R.id.driveLayout);
        answer(SettingsTest::signIn);
        // With a backup present, the positive answer restores it and makes this install SLAVE. The
        // two backed-up locations, Fatih first and each with 30 days, replace the local İzmir one.
        confirm(DialogInterface.BUTTON_POSITIVE);
        AppRun.idleUntil(() -> "SLAVE".equals(prefs.getDriveType()));
        assertEquals(2, prefs.getPrayerTimes().size());
        assertEquals("Fatih", prefs.getPrayerTimes().get(0).locationModel.districtModel.name());
        assertEquals(30, prefs.getPrayerTimes().get(0).times.size());
        assertEquals(30, prefs.getPrayerTimes().get(1).times.size());
    }
}
