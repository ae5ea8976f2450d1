/*
 * Builds locations and saves them in preferences the way the selection screens do, for tests that
 * need saved data before an activity starts. location fills a LocationModel with country id 2 and
 * the given city and district. times fetches a month for the district through the app's own
 * ApiServices client. save stores provider 1 and then the location with those times.
 */
package com.ralreza.namazvakti.ui.activity;

import android.content.Context;

import com.ralreza.namazvakti.data.ServiceGenerator;
import com.ralreza.namazvakti.data.model.CityModel;
import com.ralreza.namazvakti.data.model.CountryModel;
import com.ralreza.namazvakti.data.model.DistrictModel;
import com.ralreza.namazvakti.data.model.LocationModel;
import com.ralreza.namazvakti.data.model.ProviderModel;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.data.service.ApiServices;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.List;

/**
 * Locations of the stand-in server's data, saved the way the selection flow saves them.
 */
public class TestData {

    /**
     * The district name may be null, as in the city-level location the district test passes.
     */
    public static LocationModel location(String city, String district, long cityId, long districtId) {
        LocationModel location = new LocationModel();
        location.countryModel = new CountryModel();
        location.countryModel.id = 2;
        location.countryModel.countryName = "TÜRKİYE";
        location.cityModel = new CityModel();
        location.cityModel.id = cityId;
        location.cityModel.cityName = city;
        location.districtModel = new DistrictModel();
        location.districtModel.id = districtId;
        location.districtModel.districtName = district;
        return location;
    }

    /**
     * The stand-in server's 30 days of times for the district, by the first provider.
     */
    public static List<TimeModel> times(Context context, long cityId, long districtId) throws Exception {
        // Blocks on execute and unwraps response.body.times, so a failed call or an empty body
        // throws here. The fixed 2 and 1 match the country id set in location and the provider id
        // set in save.
        return ServiceGenerator.with(context).createService(ApiServices.class)
                .getMonthlyTimes(2, cityId, districtId, 1).execute().body().response.body.times;
    }

    /**
     * Saves the first provider and the district with its times.
     */
    public static void save(Context context, String city, String district, long cityId, long districtId) throws Exception {
        ProviderModel provider = new ProviderModel();
        provider.providerId = 1;
        provider.providerName = "Diyanet İşleri Başkanlığı";
        // The provider is saved first, and the location with its times is saved after it.
        PrefUtils.with(context).saveProvider(provider);
        PrefUtils.with(context).savePrayerTime(location(city, district, cityId, districtId), times(context, cityId, districtId), context);
    }
}
