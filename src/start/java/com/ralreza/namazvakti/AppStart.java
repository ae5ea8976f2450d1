package com.ralreza.namazvakti;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.ralreza.namazvakti.ui.activity.MainActivity;
import com.ralreza.namazvakti.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric creates RalreZaApplication, then the launcher intent opens SplashActivity
 * and each screen that follows, against the stand-in server. -Dchoose="a,b,c" taps the list rows
 * with those names, one per screen; "typed/name" first types into the screen's search box. On the
 * home screen, "Konum ekle" goes on to add another. -Dlang=en starts the app in that language.
 * -Dlocation="lat,lon" grants the location permission and gives the device that GPS fix. Each
 * screen is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun.reset();
        Context context = RuntimeEnvironment.getApplication();
        if (!System.getProperty("lang", "").isEmpty()) PrefUtils.with(context).setSelectedLang(System.getProperty("lang"));
        if (!System.getProperty("location", "").isEmpty()) {
            String[] latLon = System.getProperty("location").split(",");
            AppRun.gps(true).setLastKnownLocation(LocationManager.GPS_PROVIDER, AppRun.fix(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])));
        }
        String[] choices = System.getProperty("choose", "").isEmpty() ? new String[0] : System.getProperty("choose").split(",");
        Activity activity = AppRun.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        int chosen = 0;
        for (int step = 0; ; step++) {
            Activity next = AppRun.next();
            if (next == null) break;
            activity = next;
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            if (list != null) AppRun.idleUntil(() -> list.getAdapter() != null);
            System.out.println("Screen " + step + " (" + activity.getClass().getSimpleName() + "): " + AppRun.screenshot(activity, "screen" + step));
            if (chosen >= choices.length) break;
            if (activity instanceof MainActivity) {
                activity.findViewById(R.id.addLocationButton).performClick();
            } else {
                String[] choice = choices[chosen++].trim().split("/");
                if (choice.length > 1) {
                    ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery(choice[0], false);
                    AppRun.idleUntil(() -> list.getAdapter().getItemCount() > 0);
                    System.out.println("Searched " + choice[0] + ": " + AppRun.screenshot(activity, "search" + step));
                }
                AppRun.tapRow(list, choice[choice.length - 1]);
            }
            AppRun.awaitStart();
        }
        System.out.println("Reached " + activity.getClass().getSimpleName() + ": " + AppRun.screenshot(activity, "start"));
    }
}
