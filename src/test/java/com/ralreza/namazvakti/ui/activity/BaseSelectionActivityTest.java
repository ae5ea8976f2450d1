/*
 * Drives the location picker under Robolectric. The first test starts from the launcher intent,
 * reaches the provider, country, city and district lists one after another through AppRun.next,
 * and taps each row by its text. It then checks the saved provider and times and the intent that
 * opens MainActivity. The other two tests open BaseSelectionActivity directly with newIntent: one
 * at the DISTRICT level with a provider whose times are refused, and one at the COUNTRY level
 * while AppRun.withServer replaces the country list. Every test reads preferences through the
 * field built in setUp.
 */
package com.ralreza.namazvakti.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.ralreza.namazvakti.AppRun;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.data.model.ProviderModel;
import com.ralreza.namazvakti.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: provider, country, city and district chosen from the stand-in server's lists; the
 * district's times are saved with the provider and MainActivity opens as a new task.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSelectionActivityTest {

    private PrefUtils prefs;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the checks on saved provider and times start from the state
        // the reset leaves.
        AppRun.reset();
        prefs = PrefUtils.with(RuntimeEnvironment.getApplication());
    }

    /**
     * Row data arrives after the activity is shown, so this waits for an adapter before any row is
     * tapped or counted.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        AppRun.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Reads the name text of the row at adapter position 0. The list must already be laid out,
     * because findViewHolderForAdapterPosition returns null for rows not yet bound, and this line
     * would then throw.
     */
    private static String firstRow(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameTxt)).getText().toString();
    }

    @Test
    public void choosingProviderCountryCityAndDistrictSavesTimesAndOpensMain() throws Exception {
        // Outside Turkish, "İ" lowercases to "i" and a combining dot; the search still folds it.
        prefs.setSelectedLang("en");
        // The launcher intent is used here, so with no saved provider the first screen is the
        // provider list.
        AppRun.launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralreza.namazvakti"));
        Activity providers = AppRun.next();
        AppRun.tapRow(list(providers), "Diyanet İşleri Başkanlığı");

        Activity countries = AppRun.next();
        RecyclerView countryList = list(countries);
        // Turkey (id 2) comes first although the server lists it second.
        AppRun.tapRow(countryList, "TÜRKİYE");
        // The tap finds the row by its text wherever it sits, so only this check pins Turkey to
        // the top.
        assertEquals("TÜRKİYE", firstRow(countryList));

        Activity cities = AppRun.next();
        RecyclerView cityList = list(cities);
        // Opening the Turkish cities also stores them in preferences, and they are read back here.
        assertTrue(prefs.getTurkeyCities().size() > 1);
        // The search box is the action view of the options-menu search item, reached through the
        // activity's Robolectric shadow.
        SearchView search = (SearchView) shadowOf(cities).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // Setting the query without submitting filters the list, and the wait for a single row
        // confirms that the lowercase query matched.
        search.setQuery("istanbul", false);
        AppRun.idleUntil(() -> cityList.getAdapter().getItemCount() == 1);
        // A second query on the same box replaces the first filter, again leaving one row, which
        // is the row tapped next.
        search.setQuery("izmir", false);
        AppRun.idleUntil(() -> cityList.getAdapter().getItemCount() == 1);
        AppRun.tapRow(cityList, "İzmir");

        Activity districts = AppRun.next();
        AppRun.tapRow(list(districts), "Konak");
        // Waits for the activity start that follows the district tap, so the started intent can be
        // read.
        AppRun.awaitStart();

        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TASK drops the selection screens, so pressing back from MainActivity cannot return
        // to them.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(1, prefs.getProvider().id());
        List<PrayerTimeModel> saved = prefs.getPrayerTimes();
        assertEquals("Konak", saved.get(0).locationModel.districtModel.name());
        // The month holds 30 days, and imsak before yatsi on the first day shows the times were
        // parsed into ordered millis.
        assertEquals(30, saved.get(0).times.size());
        assertTrue(saved.get(0).times.get(0).imsakMillis < saved.get(0).times.get(0).yatsiMillis);
    }

    @Test
    public void districtWhoseTimesAreRefusedSavesNothing() throws Exception {
        // With provider id 99 the district tap must start nothing and leave preferences empty.
        ProviderModel unknownProvider = new ProviderModel();
        unknownProvider.providerId = 99;
        // The bare AppCompatActivity is used only as the context for building the intent.
        Intent intent = BaseSelectionActivity.newIntent(Robolectric.buildActivity(AppCompatActivity.class).get(), "DISTRICT", 534,
                unknownProvider, TestData.location("İstanbul", null, 534, 0));
        Activity districts = AppRun.launch(intent);
        RecyclerView districtList = list(districts);
        AppRun.tapRow(districtList, "Fatih");
        // The refusal leaves no visible event to wait for, so the test pauses and then idles once
        // before checking that nothing was started or saved.
        Thread.sleep(500);
        AppRun.idleUntil(() -> true);

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(prefs.getProvider());
        assertTrue(prefs.getPrayerTimes().isEmpty());

        // When the server can't be reached, the list comes back to be tapped again.
        AppRun.withServer(null, null, () -> {
            AppRun.tapRow(districtList, "Fatih");
            // The list is hidden while the request runs, so the wait ends once the failure shows
            // it again. By then the progress bar must be gone.
            AppRun.idleUntil(() -> districtList.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, districts.findViewById(R.id.progressBar).getVisibility());
        });
    }

    @Test
    public void countriesWithoutTurkeyAreListedAsTheyCome() throws Exception {
        // Keeps every non-comment line of the countries data except the row with id 2.
        List<String> rows = new ArrayList<>();
        for (String row : Files.readAllLines(Paths.get("stubs/data/countries.tsv"))) {
            if (!row.startsWith("#") && !row.startsWith("2\t")) rows.add(row);
        }
        AppRun.withServer("countries", rows, () -> {
            Intent intent = BaseSelectionActivity.newIntent(Robolectric.buildActivity(AppCompatActivity.class).get(), "COUNTRY", 0,
                    new ProviderModel(), null);
            // The list is laid out first because firstRow needs bound view holders.
            RecyclerView countries = AppRun.laidOut(list(AppRun.launch(intent)));
            assertEquals(rows.size(), countries.getAdapter().getItemCount());
            // With no id 2 row, no row is moved to the top, so the first row is the first one the
            // server sent.
            assertEquals("ALMANYA", firstRow(countries));
        });
    }
}
