/*
 * Tests MainActivity with two saved districts, Fatih and Çankaya, each with a month of server
 * times. TestData.save writes them before AppRun.startMain creates the activity. One test reads
 * the home ViewPager pages and title, including the colour scheme, which depends on the clock and
 * on the first page's ikindi time. Others use the locations drawer to reorder and delete
 * districts, or to add one through the selection screens, and then check that the home pages
 * follow. The remaining tests open left-drawer items through AppRun.openDrawerItem and check the
 * fragment shown, the order of back presses, and the share, rate and feedback intents.
 */
package com.ralreza.namazvakti.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ralreza.namazvakti.AppRun;
import com.ralreza.namazvakti.R;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.ui.adapter.LocationAdapter;
import com.ralreza.namazvakti.ui.fragment.AboutFragment;
import com.ralreza.namazvakti.ui.fragment.HomeFragment;
import com.ralreza.namazvakti.ui.fragment.ImsakiyeFragment;
import com.ralreza.namazvakti.ui.fragment.MontlyTimesFragment;
import com.ralreza.namazvakti.ui.fragment.ReligiousDaysFragment;
import com.ralreza.namazvakti.ui.fragment.ReminderSettingsFragment;
import com.ralreza.namazvakti.ui.fragment.SettingsFragment;
import com.ralreza.namazvakti.util.DateUtils;
import com.ralreza.namazvakti.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3, 4, 14, 15 and 16 through MainActivity, with two districts saved from the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context context;
    /**
     * Tests that save an extra district and restart reassign this field, so the helpers read the
     * newest MainActivity.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        context = RuntimeEnvironment.getApplication();
        // The save order fixes the page order: İstanbul is page 0 and Ankara is page 1.
        TestData.save(context, "İstanbul", "Fatih", 534, 9541);
        TestData.save(context, "Ankara", "Çankaya", 506, 9206);
        activity = AppRun.startMain();
    }

    /**
     * Finds a view inside the ViewPager child at the given index. With two pages and ViewPager's
     * default offscreen limit of one, both pages are kept as children.
     */
    private TextView pageText(int page, int id) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return (TextView) pager.getChildAt(page).findViewById(id);
    }

    @Test
    public void homeShowsTodaysTimesOfEachLocationWithCountdownAndDailyTexts() {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TextView title = activity.findViewById(R.id.titleTxt);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("İstanbul - Fatih", title.getText().toString());
        // The title follows the selected page, so changing the page updates it.
        pager.setCurrentItem(1);
        assertEquals("Ankara - Çankaya", title.getText().toString());

        // The expected values are computed from the saved month with DateUtils, so the test does
        // not depend on the day it runs, as long as that day falls within the month.
        TimeModel today = DateUtils.findTodayModel(PrefUtils.with(context).getPrayerTimes().get(1).times, context);
        assertEquals("Öğle   " + today.ogle, pageText(1, R.id.ogleTxt).getText().toString());
        assertEquals(DateUtils.getDateFormatWithDay(today.dateMillis, context), pageText(1, R.id.dateTxt).getText().toString());
        assertEquals(today.dateHijri, pageText(1, R.id.hijriDateTxt).getText().toString());
        // Only the HH:MM:SS shape is checked, because the countdown value moves with the clock.
        assertTrue(pageText(1, R.id.countdownTxt).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        // The daily verse on page 0 is filled in after start, so the test waits for it.
        AppRun.idleUntil(() -> pageText(0, R.id.verseTxt).getText().toString().contains("Şüphesiz güçlükle beraber bir kolaylık vardır."));

        // White at night (01:00 to 07:59) and after the page's ikindi, black otherwise.
        String ikindi = PrefUtils.with(context).getPrayerTimes().get(0).times.get(0).ikindi;
        Calendar now = Calendar.getInstance();
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Hour 0 counts as day, so 00:30 is black unless it is past ikindi. For example, ikindi
        // "15:45" gives minute 945, so 16:00, which is minute 960, counts as night.
        boolean night = (now.get(Calendar.HOUR_OF_DAY) > 0 && now.get(Calendar.HOUR_OF_DAY) < 8)
                || minuteOfDay > Integer.parseInt(ikindi.substring(0, 2)) * 60 + Integer.parseInt(ikindi.substring(3, 5));
        int color = night ? Color.WHITE : Color.BLACK;
        assertEquals(color, activity.toggle.getDrawerArrowDrawable().getColor());
        assertEquals(color, title.getCurrentTextColor());
        // The first menu icon is tinted in the same colour with SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), shadowOf(activity).getOptionsMenu().getItem(0).getIcon().getColorFilter());
    }

    /**
     * Opens a left-drawer item and returns the fragment that AppRun.openDrawerItem reports for it.
     */
    private android.app.Fragment open(int navId) {
        return AppRun.openDrawerItem(activity, navId);
    }

    /**
     * The list is laid out first, because the row views read through getChildAt exist only after
     * layout.
     */
    private RecyclerView locations() {
        return AppRun.laidOut(activity.findViewById(R.id.locationsRecyclerView));
    }

    private String district(int index) {
        return PrefUtils.with(context).getPrayerTimes().get(index).locationModel.districtModel.name();
    }

    @Test
    public void rightDrawerDeletesAndReordersSavedLocationsAndReloadsHome() throws Exception {
        // A third district is saved and MainActivity is started again, so the drawer lists three
        // rows for the delete checks.
        TestData.save(context, "İzmir", "Konak", 535, 9560);
        activity = AppRun.startMain();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        RecyclerView list = locations();
        assertEquals("İstanbul, Fatih", ((TextView) list.getChildAt(0).findViewById(R.id.nameTxt)).getText().toString());

        // The drawer's adapter is wrapped for drag support, so the LocationAdapter inside is found
        // in order to call the move directly.
        LocationAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), LocationAdapter.class);
        long fatih = adapter.getItemId(0);
        // Moving row 0 to row 1 also rewrites the saved order and the home title, which now shows
        // Ankara first.
        adapter.onMoveItem(0, 1);
        assertEquals("Çankaya", district(0));
        assertEquals("Ankara - Çankaya", ((TextView) activity.findViewById(R.id.titleTxt)).getText().toString());
        // The moved row keeps its id, by which the drag manager follows it.
        assertEquals(fatih, adapter.getItemId(1));

        // Set before the deletes, so the backup check after them applies.
        PrefUtils.with(context).setDrive(true, "MASTER");
        // Edit mode shows the delete icons on each row.
        activity.findViewById(R.id.editButton).performClick();
        // A second delete tapped before the list is laid out again does nothing.
        locations().getChildAt(2).findViewById(R.id.deleteImg).performClick();
        // After the move the rows read Çankaya, Fatih, Konak, so the click above removed Konak at
        // row 2. This click uses the stale layout and must be ignored.
        list.getChildAt(1).findViewById(R.id.deleteImg).performClick();
        // Three rows minus the one effective delete leaves two.
        assertEquals(2, PrefUtils.with(context).getPrayerTimes().size());
        ImageView delete = locations().getChildAt(0).findViewById(R.id.deleteImg);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Deleting row 0, which is Çankaya, leaves only Fatih, and the home pager drops to one
        // page once it reloads.
        delete.performClick();
        assertEquals(1, PrefUtils.with(context).getPrayerTimes().size());
        assertEquals("Fatih", district(0));
        AppRun.idleUntil(() -> pager.getAdapter().getCount() == 1);
        // A Drive MASTER backs the change up again, through the sign-in.
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Deleting the only remaining location is refused with a toast.
        locations().getChildAt(0).findViewById(R.id.deleteImg).performClick();
        assertEquals(1, PrefUtils.with(context).getPrayerTimes().size());
        assertEquals("En az bir konum kalmalıdır.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingALocationFromTheDrawerAddsAHomePage() throws Exception {
        activity.findViewById(R.id.addLocationButton).performClick();
        android.app.Activity countries = AppRun.next();
        assertEquals("Ülke Seçin", ((AppCompatActivity) countries).getSupportActionBar().getTitle().toString());
        AppRun.tapRow(countries.findViewById(R.id.recyclerView), "TÜRKİYE");
        AppRun.tapRow(AppRun.next().findViewById(R.id.recyclerView), "İzmir");
        AppRun.tapRow(AppRun.next().findViewById(R.id.recyclerView), "Bornova");
        AppRun.awaitStart();
        activity = (MainActivity) AppRun.next();
        AppRun.idleUntil(() -> ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount() == 3);
        assertEquals("Bornova", district(2));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackReturnsHomeThenLeaves() {
        // Each item replaces the content with its own fragment, and the sequence ends on About.
        assertTrue(open(R.id.nav_settings) instanceof SettingsFragment);
        assertTrue(open(R.id.nav_monthly_prayer_times) instanceof MontlyTimesFragment);
        assertTrue(open(R.id.nav_imsakiye) instanceof ImsakiyeFragment);
        assertTrue(open(R.id.nav_religious_days) instanceof ReligiousDaysFragment);
        assertTrue(open(R.id.nav_reminder_settings) instanceof ReminderSettingsFragment);
        assertTrue(open(R.id.nav_about) instanceof AboutFragment);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so only the closing slide needs frames.
        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open only closes the drawer, and the About fragment stays.
        activity.onBackPressed();
        // The drawer slides shut over the next frames.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // computeScroll advances the drawer's settling scroll, and idling the looper alone
            // does not move it.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_content) instanceof AboutFragment);

        // Back on a drawer screen returns home after the transition time idled here.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.home_content) instanceof HomeFragment);
        assertFalse(activity.isFinishing());
        // Back on home finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndSendsShareAndRate() {
        open(R.id.nav_about);
        assertEquals("Sürüm 1.1.3", ((TextView) activity.findViewById(R.id.versionTxt)).getText().toString());
        activity.findViewById(R.id.shareLayout).performClick();
        // Share goes through a chooser, so the SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.ralreza.namazvakti"));
        // Runs the main-thread work left by the share click before rate is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rateLayout).performClick();
        // Rate opens the store through a market: URI for the app's package.
        assertEquals("market://details?id=com.ralreza.namazvakti", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackBuildsTheMailWithDeviceDetails() {
        open(R.id.nav_feedback);
        // Feedback also goes through a chooser, and the mail intent inside carries the address and
        // a body with device details.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mailbox.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device Model : " + Build.MODEL));
        // Feedback opens no screen of its own, so the home fragment stays in place.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.home_content) instanceof HomeFragment);
    }
}
