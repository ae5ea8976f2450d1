/*
 * Tests the qibla compass under Robolectric. Each case adds only the sensors it needs to the
 * shadow SensorManager, feeds GPS fixes through the manager from AppRun.gps, and opens the compass
 * from MainActivity's drawer. The screen chosen depends on the sensors: an orientation sensor
 * gives CompassFragment, an accelerometer with a magnetic field sensor gives
 * CompassWithOutGyroFragment, and no sensors give only a dialog. Readings are sent as sensor
 * events and checked against the degree text and needleOnScreen. A final test calls
 * CompassSensorManager directly to check the heading it works out from gravity and magnetic
 * readings.
 */
package com.ralreza.namazvakti.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.ralreza.namazvakti.AppRun;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.callback.SensorChangedListener;
import com.ralreza.namazvakti.helper.CompassSensorManager;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.ui.activity.TestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: the qibla compass picks its screen by the sensors there are, turns the Kaaba layer to
 * the bearing from the location and the dial with the heading.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    private Context context;
    private ShadowSensorManager sensors;
    private ShadowLocationManager gps;
    /**
     * Kept so a test can pause and resume the activity and count its location listeners.
     */
    private ActivityController<MainActivity> main;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        context = RuntimeEnvironment.getApplication();
        TestData.save(context, "İstanbul", "Fatih", 534, 9541);
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // GPS starts enabled, and one test turns it off.
        gps = AppRun.gps(true);
    }

    private Sensor sensor(int type) {
        // Each sensor must be registered with the shadow manager for the compass to find it. With
        // none added, the compass item yields no fragment.
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        return sensor;
    }

    private Fragment open() {
        // Builds a fresh MainActivity on each call, so a second call gives a new activity, as
        // after a rotation.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        // Drains pending main-thread work before the drawer item is tapped.
        AppRun.idleUntil(() -> true);
        return AppRun.openDrawerItem(activity, R.id.nav_compass);
    }

    private static Location fatih() {
        return AppRun.fix(41.0186, 28.9397);
    }

    private static float bearingToKaaba() {
        Location kaaba = new Location("Kabaa");
        kaaba.setLatitude(21.422492);
        kaaba.setLongitude(39.826178);
        // bearingTo gives degrees east of true north, which the Kaaba layer's rotation is compared
        // with.
        return fatih().bearingTo(kaaba);
    }

    private String degree() {
        return ((TextView) activity.findViewById(R.id.compass_textview_degree)).getText().toString();
    }

    /**
     * The needle's angle on screen, 0 to 360: its own rotation and that of its parents, with the
     * angle of each parent's rotate animation at that part of its run (1 is the end).
     */
    private float needleOnScreen(float part) {
        double angle = 0;
        for (View view = activity.findViewById(R.id.kabeRotate); view != null;
             view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            angle += view.getRotation();
            Animation animation = view.getAnimation();
            if (animation != null) {
                Transformation end = new Transformation();
                // Initializing the animation and setting its start time to 0 let the
                // transformation be read at a chosen point without running the animation.
                animation.initialize(view.getWidth(), view.getHeight(), 0, 0);
                animation.setStartTime(0);
                animation.getTransformation((long) (animation.getDuration() * part), end);
                float[] m = new float[9];
                end.getMatrix().getValues(m);
                // For a rotation matrix, MSCALE_X is the cosine and MSKEW_Y is the sine, so atan2
                // recovers the angle. For example, at 90° the values are 0 and 1, and atan2(1, 0)
                // gives 90.
                angle += Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
            }
        }
        // Folds the sum into 0 to 360. For example, -10 becomes (-10 % 360 + 360) % 360 = 350.
        return (float) ((angle % 360 + 360) % 360);
    }

    @Test
    public void orientationSensorOpensTheCompassThatFollowsLocationAndHeading() {
        Sensor orientation = sensor(Sensor.TYPE_ORIENTATION);
        assertTrue(open() instanceof CompassFragment);
        gps.simulateLocation(fatih());
        shadowOf(Looper.getMainLooper()).idle();
        // The Kaaba layer's own rotation is the bearing from the fix.
        assertEquals(bearingToKaaba(), activity.findViewById(R.id.kabeRotate).getRotation(), 0.001);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.compassPanel).getVisibility());

        // A heading of 100.4 is taken as 100 in both the text and the needle, so the fraction is
        // dropped before the angle is used.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{100.4f, 0, 0}).build());
        assertEquals((int) (bearingToKaaba() - 100) + "°", degree());
        assertEquals(bearingToKaaba() - 100, needleOnScreen(1), 0.01);

        // Crossing north, the dial takes the short way: halfway from 359° to 1° it is at 0°.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{359, 0, 0}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{1, 0, 0}).build());
        // Read halfway through the dial's animation toward 1°. The short turn is at 0 here, while
        // a long turn would put the needle 180° off the bearing.
        assertEquals(bearingToKaaba(), needleOnScreen(0.5f), 0.01);
    }

    @Test
    public void accelerometerAndMagneticFieldOpenTheCompassWithoutGyro() {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensor(Sensor.TYPE_MAGNETIC_FIELD);
        assertTrue(open() instanceof CompassWithOutGyroFragment);
        gps.simulateLocation(fatih());
        shadowOf(Looper.getMainLooper()).idle();

        // Gravity straight along z means the device lies flat, so the magnetic x and y alone set
        // the heading.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build(), accelerometer);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{-22, 0, -40}).build(), magnetic);
        // A field along -x gives heading 90, the same value the direct test below finds.
        assertEquals((int) (bearingToKaaba() - 90) + "°", degree());
        assertEquals(bearingToKaaba() - 90, needleOnScreen(1), 0.01);

        // In the background the compass takes no location updates; back in front it does again.
        int listening = gps.getLocationUpdateListeners().size();
        main.pause();
        // Pausing removes exactly one location listener.
        assertEquals(listening - 1, gps.getLocationUpdateListeners().size());
        main.resume();
        assertEquals(listening, gps.getLocationUpdateListeners().size());
    }

    @Test
    public void withoutThePermissionTheCompassAsksTheActivityNowShown() {
        sensor(Sensor.TYPE_ORIENTATION);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // This first open, with the permissions denied, happens on the first MainActivity.
        open();
        // A new MainActivity, as after a rotation, opens the compass again.
        open();
        // activity now holds the second MainActivity, so the request must come from the one now
        // shown, and it asks only for fine location.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void withoutCompassSensorsOnlyADialogShows() {
        // With no sensors added, the drawer item returns no fragment.
        assertNull(open());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cihazınızda pusula sensörü bulunmuyor.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void gpsOffShowsTheProblemViewAndNoFixKeepsLoadingAfter15Seconds() {
        sensor(Sensor.TYPE_ORIENTATION);
        open();
        // The dialog shown while waiting for a first fix.
        Dialog progress = ShadowDialog.getLatestDialog();
        // After 15 seconds without a fix, the dialog closes but the loading layout stays visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(progress.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingLayout).getVisibility());

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // A fresh open with GPS off shows the wifiView problem view in place of the compass panel.
        open();
        AppRun.idleUntil(() -> activity.findViewById(R.id.wifiView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.compassPanel).getVisibility());
    }

    @Test
    public void headingComesFromGravityAndMagneticField() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        float[] heading = new float[1];
        // The manager is driven directly rather than through the SensorManager, so each
        // onSensorChanged call is one step.
        CompassSensorManager manager = new CompassSensorManager(context, new SensorChangedListener() {
            @Override
            public void onSensorChanged(float x, float y) {
                heading[0] = x;
            }
        });
        manager.onSensorChanged(SensorEventBuilder.newBuilder(magnetic, new float[]{0, 22, -40}).build());
        // Magnetic data alone leaves the heading at 0.
        assertEquals(0, heading[0], 0);
        manager.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        // Once gravity arrives, the earlier field along +y gives heading 0.
        assertEquals(0, heading[0], 0.5);
        manager.onSensorChanged(SensorEventBuilder.newBuilder(magnetic, new float[]{22, 0, -40}).build());
        // A field along +x gives 270 and a field along -x gives 90.
        assertEquals(270, heading[0], 0.5);
        manager.onSensorChanged(SensorEventBuilder.newBuilder(magnetic, new float[]{-22, 0, -40}).build());
        assertEquals(90, heading[0], 0.5);
    }
}
