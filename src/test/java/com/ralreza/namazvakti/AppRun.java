package com.ralreza.namazvakti;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralreza.namazvakti.data.ServiceGenerator;
import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.util.DialogUtils;
import com.ralreza.namazvakti.util.PermissionUtils;
import com.ralreza.namazvakti.util.PrefUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way Android does in Robolectric, against the stand-in server: each started
 * activity is launched in turn, and the main looper runs until the network has answered.
 */
public class AppRun {

    private static ApiServer server;

    /**
     * Starts the stand-in server once and clears the app's singletons, which would otherwise keep
     * the context of an earlier run.
     */
    public static void reset() throws Exception {
        if (server == null) server = ApiServer.start();
        clear(PrefUtils.class, "ourInstance");
        clear(ServiceGenerator.class, "serviceGenerator");
        clear(DialogUtils.class, "dialogUtils");
        clear(PermissionUtils.class, "permissionHelper");
        clear(EventBus.class, "defaultInstance");
        // ButterKnife turns clicks back on from a view of the last run, which may never run again.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Launches the activity of the intent as Android would, and lets its first requests answer.
     */
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Launches the next activity the app started, or returns null when it started none. System
     * screens, such as the permission request, are passed over.
     */
    public static Activity next() throws Exception {
        Intent intent = peekNext();
        return intent == null ? null : launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Intent peekNext() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null && intent.getComponent() == null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Waits until the app has started an activity of its own.
     */
    public static void awaitStart() {
        idleUntil(() -> peekNext() != null);
    }

    /**
     * Waits for the list to show a row with this text and taps it.
     */
    public static void tapRow(RecyclerView list, String text) {
        idleUntil(() -> row(list, text) != null);
        row(list, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(R.id.nameTxt);
            if (name != null && name.getText().toString().equals(text)) return child;
        }
        return null;
    }

    /**
     * Switches the device's GPS on and grants, when asked, the location permission.
     */
    public static ShadowLocationManager gps(boolean permitted) {
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return gps;
    }

    /**
     * A GPS fix at the point, taken now.
     */
    public static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Lays the list out on a tall screen, so that its rows exist.
     */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    /**
     * Starts MainActivity, as the app does once a location is saved.
     */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> true);
        return activity;
    }

    /**
     * Picks the drawer item and waits for its screen to come in.
     */
    public static Fragment openDrawerItem(MainActivity activity, int navId) {
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(navId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        return activity.getFragmentManager().findFragmentById(R.id.frame_content);
    }

    /**
     * Opens the screen the activity started for a result, lets the test act on it, and hands its
     * result back.
     */
    public static Activity answer(Activity activity, Consumer<Activity> act) throws Exception {
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Activity screen = next();
        act.accept(screen);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    public interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs the steps with the app pointed at a second stand-in server, whose data is the shipped
     * data with the table's rows replaced, or, without rows, at one that has already stopped; then
     * points it back at the usual server.
     */
    public static void withServer(String table, List<String> rows, Steps steps) throws Exception {
        File data = Files.createTempDirectory("stub-data").toFile();
        for (File file : new File("stubs/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        if (rows != null) Files.write(new File(data, table + ".tsv").toPath(), rows, StandardCharsets.UTF_8);
        String api = System.getProperty("namazvakti.api.url");
        String geocode = System.getProperty("namazvakti.geocode.url");
        System.setProperty("namazvakti.stub.data", data.getPath());
        ApiServer other = ApiServer.start();
        if (rows == null) other.stop();
        try {
            steps.run();
        } finally {
            if (rows != null) other.stop();
            System.clearProperty("namazvakti.stub.data");
            System.setProperty("namazvakti.api.url", api);
            System.setProperty("namazvakti.geocode.url", geocode);
        }
    }

    /**
     * Writes the activity's window as a PNG under target/screens/.
     */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Glide's cross-fades start at the first draw: the second one shows them done.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
