/*
 * Checks where the launcher entry leads for each state of preferences: nothing saved, only a
 * provider, or a provider with saved times. Each test prepares preferences after AppRun.reset,
 * launches the package's launch intent through start, and identifies the activity that follows by
 * its action bar title or by its class.
 */
package com.ralreza.namazvakti.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.ralreza.namazvakti.AppRun;
import com.ralreza.namazvakti.data.model.ProviderModel;
import com.ralreza.namazvakti.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: the start routes a fresh install to provider selection, a provider without times to
 * country selection, and saved times to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /**
     * Returns the activity started after the launched one, because the launched activity only
     * passes control on and the routing result is the next screen.
     */
    private Activity start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        AppRun.launch(launcher);
        return AppRun.next();
    }

    @Test
    public void freshInstallOpensProviderSelectionWithoutUpButton() throws Exception {
        Activity activity = start();
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        assertEquals("Veri Sağlayıcı Seçin", actionBar.getTitle().toString());
        // DISPLAY_HOME_AS_UP is clear because the first screen has nothing to go back to.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void savedProviderWithoutTimesOpensCountrySelection() throws Exception {
        ProviderModel provider = new ProviderModel();
        // A provider with no times matches a setup that stopped after its first step.
        provider.providerId = 1;
        PrefUtils.with(RuntimeEnvironment.getApplication()).saveProvider(provider);
        Activity activity = start();
        assertEquals("Ülke Seçin", ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void savedTimesOpenMainActivity() throws Exception {
        TestData.save(RuntimeEnvironment.getApplication(), "İstanbul", "Fatih", 534, 9541);
        assertTrue(start() instanceof MainActivity);
    }
}
