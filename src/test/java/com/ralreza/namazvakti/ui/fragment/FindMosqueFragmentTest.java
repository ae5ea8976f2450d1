/*
 * Drives the mosque-finder screen of MainActivity through Robolectric. Each test starts from
 * AppRun's reset state with one saved location and a last known GPS fix, and opens the screen from
 * the drawer. It then checks the distance-sorted list, the detail panel, the map's markers, and
 * the permission and no-GPS paths. The map, its markers and its click listener are read by
 * reflection from private fields, so renaming googleMap, markers or markerClickListener breaks
 * these tests.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.ralreza.namazvakti.AppRun;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.ui.activity.TestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12: the mosques near the last location, sorted by distance, with markers on the map
 * stand-in for the nearest 75 and a detail with its navigation intent.
 */
@RunWith(RobolectricTestRunner.class)
public class FindMosqueFragmentTest {

    private Context context;
    /**
     * Kept so a test can later switch the GPS provider off on the same shadow.
     */
    private ShadowLocationManager gps;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs first so the saved data and GPS set up below start from AppRun's reset state.
        AppRun.reset();
        context = RuntimeEnvironment.getApplication();
        TestData.save(context, "İstanbul", "Fatih", 534, 9541);
        gps = AppRun.gps(false);
        // Distances are measured from 41.0100, 28.9700; from there Sultanahmet Camii is nearest
        // and Yeni Cami second.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, AppRun.fix(41.0100, 28.9700));
    }

    /**
     * Starts MainActivity anew and stores it for the view lookups in mosques() and detail(), so
     * open() must be called before either of them.
     */
    private FindMosqueFragment open() {
        activity = AppRun.startMain();
        return (FindMosqueFragment) AppRun.openDrawerItem(activity, R.id.nav_find_mosque);
    }


    /**
     * Looks only at fields declared on the object's own class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Waits because the adapter may not be set yet when the screen opens, then returns the list
     * from AppRun.laidOut so getChildAt yields real rows.
     */
    private RecyclerView mosques() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        AppRun.idleUntil(() -> list.getAdapter() != null);
        return AppRun.laidOut(list);
    }

    /**
     * Searches inside detailLayout only, because the list rows use the same ids, such as nameTxt
     * and distanceTxt.
     */
    private String detail(int id) {
        return ((TextView) activity.findViewById(R.id.detailLayout).findViewById(id)).getText().toString();
    }

    @Test
    public void nearbyMosquesAreListedByDistanceAndShowTheirDetail() throws Exception {
        AppRun.gps(true);
        FindMosqueFragment fragment = open();
        RecyclerView list = mosques();
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Sultanahmet Camii", ((TextView) list.getChildAt(0).findViewById(R.id.nameTxt)).getText().toString());
        assertEquals("Yeni Cami", ((TextView) list.getChildAt(1).findViewById(R.id.nameTxt)).getText().toString());
        // The list shows distance with one decimal, like 812.4 m, while the detail panel shows
        // whole metres.
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.distanceTxt)).getText().toString().matches("\\d+\\.\\d m"));

        list.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detailLayout).getVisibility());
        assertEquals("Yeni Cami", detail(R.id.nameTxt));
        assertTrue(detail(R.id.addressTxt).startsWith("Rüstem Paşa"));
        assertTrue(detail(R.id.distanceTxt).matches("\\d+ m"));
        // The started intent wraps the navigation intent in EXTRA_INTENT; its URI carries the
        // mosque's latitude and longitude at six decimals.
        activity.findViewById(R.id.navigationLayout).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("google.navigation:q=41.017100, 28.970700", navigation.getDataString());

        // Closing the detail brings the list back and hides the panel.
        activity.findViewById(R.id.closeLayout).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.detailLayout).getVisibility());

        GoogleMap map = (GoogleMap) field(fragment, "googleMap");
        List<Marker> markers = (List<Marker>) field(map, "markers");
        assertEquals(6, markers.size());
        ((GoogleMap.OnMarkerClickListener) field(map, "markerClickListener")).onMarkerClick(markers.get(2));
        assertEquals(markers.get(2).getTitle(), detail(R.id.nameTxt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detailLayout).getVisibility());
    }

    @Test
    public void onlyTheNearest75GetAMarker() throws Exception {
        List<String> rows = new ArrayList<>();
        // Rows are added farthest first: Cami i lies i × 0.001 degrees north of the fix, so Cami
        // 80 is farthest and Cami 1 nearest, and the screen has to sort them.
        for (int i = 80; i > 0; i--) rows.add("Cami " + i + "\tAdres " + i + "\t" + (41.0100 + i * 0.001) + "\t28.9700");
        // Runs the block with these tab-separated name, address, latitude and longitude rows
        // registered under mosques.
        AppRun.withServer("mosques", rows, () -> {
            AppRun.gps(true);
            FindMosqueFragment fragment = open();
            assertEquals(80, mosques().getAdapter().getItemCount());
            List<Marker> markers = (List<Marker>) field(field(fragment, "googleMap"), "markers");
            // All 80 are listed, but only the nearest 75 get markers, in distance order, so Cami
            // 76 to 80 get none.
            assertEquals(75, markers.size());
            assertEquals("Cami 1", markers.get(0).getTitle());
            assertEquals("Cami 75", markers.get(74).getTitle());
        });
    }

    @Test
    public void permissionIsAskedForThenUsedAndWithoutGpsTheProblemViewShows() {
        // While setUp's gps(false) still holds, opening the screen asks for location permission,
        // which Robolectric records as a started activity.
        FindMosqueFragment fragment = open();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // Once granted, the screen looks again.
        AppRun.gps(true);
        // Request code 1 with a granted fine-location result makes the fragment load the same six
        // mosques as the first test.
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(6, mosques().getAdapter().getItemCount());

        // With the GPS provider off, a second opening shows an alert, and its positive button
        // leads to the problem view with the map hidden.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the work the button posts runs before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wifiView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mapView).getVisibility());
    }
}
