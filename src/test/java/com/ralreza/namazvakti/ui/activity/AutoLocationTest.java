/*
 * Drives MainActivity with a shadow LocationManager whose GPS provider is on and whose cached fix
 * lies in Istanbul. A manually saved Ankara location is present throughout. The tests vary the
 * permission, the cached fix and later simulated fixes. They then wait on gpsText, the pager's
 * page count or the saved prefs. The district names expected come from the geocoding answers of
 * the server that AppRun runs.
 */
package com.ralreza.namazvakti.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.ralreza.namazvakti.AppRun;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.util.PrefUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: a GPS fix is geocoded by the stand-in server, matched to a district and saved as the
 * automatic location, which home shows first; switching off or losing GPS removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLocationTest {

    private Context context;
    private ShadowLocationManager gps;
    private MainActivity activity;
    private TextView gpsText;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        context = RuntimeEnvironment.getApplication();
        // Gives home one page before the automatic location exists. The page count going from 1 to
        // 2 and back rests on it.
        TestData.save(context, "Ankara", "Çankaya", 506, 9206);
        // Turns GPS on without granting the permission. Tests grant it later with gps(true).
        gps = AppRun.gps(false);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, AppRun.fix(41.0227, 29.0156));
    }

    private void start() {
        activity = AppRun.startMain();
        gpsText = activity.findViewById(R.id.gpsText);
        pager = activity.findViewById(R.id.viewPager);
    }

    private void startWithPermission() {
        AppRun.gps(true);
        start();
        // Waiting on the label covers both the geocode request and the district match, and fails
        // after ten seconds.
        AppRun.idleUntil(() -> gpsText.getText().toString().equals("İstanbul, ÜSKÜDAR"));
    }

    @Test
    public void grantingThePermissionStartsTheLookup() {
        start();
        // Without the permission the activity asks for it, and Robolectric records that request as
        // a started intent with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        AppRun.gps(true);
        // Answers the request as the system would, after the permission has really been granted
        // through gps(true). The lookup is expected to start from this answer alone.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppRun.idleUntil(() -> gpsText.getText().toString().equals("İstanbul, ÜSKÜDAR"));
    }

    @Test
    public void fixBecomesTheFirstHomePageAndSwitchingOffRemovesIt() {
        startWithPermission();
        AppRun.idleUntil(() -> pager.getAdapter().getCount() == 2);
        assertEquals("İstanbul - ÜSKÜDAR", ((TextView) activity.findViewById(R.id.titleTxt)).getText().toString());
        // The automatic location is stored with 30 days of times.
        assertEquals(30, PrefUtils.with(context).getPrayerTimeLocation().times.size());

        ((SwitchCompat) activity.findViewById(R.id.gpsSwitch)).setChecked(false);
        // Unchecking the switch clears the saved automatic location before any looper idling. The
        // label changes at once, while the pager update follows on the looper.
        assertNull(PrefUtils.with(context).getPrayerTimeLocation());
        assertEquals("Otomatik konumu aç", gpsText.getText().toString());
        AppRun.idleUntil(() -> pager.getAdapter().getCount() == 1);
    }

    @Test
    public void smallMovesAreIgnoredAndLargeOnesLookUpTheNewDistrict() throws Exception {
        startWithPermission();
        // The listener count after startup. It is compared later to show that restarting for a
        // move adds no listeners.
        int listening = gps.getLocationUpdateListeners().size();
        // Moves 0.0023 degrees of latitude, about 250 m. This move is treated as small, so the
        // stored last location keeps 41.0227.
        gps.simulateLocation(AppRun.fix(41.0250, 29.0156));
        // Sleeping and then idling lets any background handling of the update finish before
        // checking that nothing changed.
        Thread.sleep(300);
        AppRun.idleUntil(() -> true);
        assertEquals(41.0227, PrefUtils.with(context).getLastLocation().getLatitude(), 1e-9);

        // Moves several kilometres, far enough that the new district is looked up and shown.
        gps.simulateLocation(AppRun.fix(40.9909, 29.0303));
        AppRun.idleUntil(() -> gpsText.getText().toString().equals("İstanbul, KADIKÖY"));
        // The jobs started again for the move leave no earlier updates running, and all of them
        // end with the activity.
        assertEquals(listening, gps.getLocationUpdateListeners().size());
        // Destroying the activity must remove every location listener the jobs registered.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        assertEquals(0, gps.getLocationUpdateListeners().size());
    }

    @Test
    public void withoutACachedFixTheFirstUpdateIsLookedUp() {
        // With no cached fix, nothing is looked up until the first simulated update arrives.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        AppRun.gps(true);
        start();
        gps.simulateLocation(AppRun.fix(41.0227, 29.0156));
        AppRun.idleUntil(() -> gpsText.getText().toString().equals("İstanbul, ÜSKÜDAR"));
    }

    @Test
    public void gpsGoingOffRemovesTheAutomaticLocation() {
        startWithPermission();
        // Turning the provider off, rather than using the switch, also removes the saved location
        // and the last fix, and the label then asks for GPS to be turned on.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppRun.idleUntil(() -> PrefUtils.with(context).getPrayerTimeLocation() == null);
        assertEquals("GPS'i açın", gpsText.getText().toString());
        assertNull(PrefUtils.with(context).getLastLocation());
    }
}
