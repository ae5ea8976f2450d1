package com.ralreza.namazvakti;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric creates RalreZaApplication, then the launcher intent opens SplashActivity
 * and each screen that follows, against the stand-in server. -Dchoose="a,b,c" taps the list rows
 * with those names, one per screen. Each screen is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun.reset();
        String[] choices = System.getProperty("choose", "").isEmpty() ? new String[0] : System.getProperty("choose").split(",");
        Activity activity = AppRun.launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        for (int step = 0; ; step++) {
            Activity next = AppRun.next();
            if (next == null) break;
            activity = next;
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            if (list != null) AppRun.idleUntil(() -> list.getAdapter() != null);
            System.out.println("Screen " + step + " (" + activity.getClass().getSimpleName() + "): " + AppRun.screenshot(activity, "screen" + step));
            if (list == null || step >= choices.length) break;
            AppRun.tapRow(list, choices[step].trim());
            AppRun.awaitStart();
        }
        System.out.println("Reached " + activity.getClass().getSimpleName() + ": " + AppRun.screenshot(activity, "start"));
    }
}
