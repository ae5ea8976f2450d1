/*
 * Routes app start. It first applies the stored language, or the device's, to the resources. It
 * then opens the provider step when no provider is saved, the country step when a provider is
 * saved but no prayer times are stored, and MainActivity otherwise. Every branch finishes the
 * splash, so back does not return to it.
 */
package com.ralreza.namazvakti.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.data.model.ProviderModel;
import com.ralreza.namazvakti.util.CollectionUtils;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.List;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity {

    String lang;
    PrefUtils prefUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // Runs before any routing, so the next screen is created with the chosen locale.
        setLang();

        ProviderModel providerModel = PrefUtils.with(this).getProvider();

        if (providerModel == null) {
            startActivity(BaseSelectionActivity.newIntent(this, "PROVIDER", 0, null, null));
            finish();
        } else {
            List<PrayerTimeModel> prayerTimeModels = PrefUtils.with(this).getPrayerTimes();
            if (CollectionUtils.isEmpty(prayerTimeModels)) {
                // Passes the saved provider so the selection chain starts at the country step
                // without asking for a provider again.
                startActivity(BaseSelectionActivity.newIntent(this, "COUNTRY", 0, providerModel, null));
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    void setLang() {
        prefUtils = PrefUtils.with(getApplicationContext());
        // An empty stored selection falls back to the device locale's language. The chosen code is
        // saved, then read back to build the locale, keeping the country of the current
        // configuration.
        if (!prefUtils.getSelectedLang().equals("")) {
            lang = prefUtils.getSelectedLang();
        } else {
            lang = Locale.getDefault().getLanguage();
        }
        prefUtils.saveLangCode(lang);

        String countryCode = getApplicationContext().getResources().getConfiguration().locale.getCountry();
        Locale myLocale = new Locale(prefUtils.getLangCode(), countryCode);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
