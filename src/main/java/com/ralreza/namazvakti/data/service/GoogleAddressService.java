/*
 * Turns a device location into a saved prayer-time location for Turkey. getAddress filters the fix
 * and starts GetAddressTask, which fetches Google geocoding JSON off the main thread;
 * onPostExecute hands it to bindPrayerTimes, which extracts the country, the province and two
 * district guesses. checkDistrict matches the province against cached or freshly fetched cities,
 * requests that city's districts and picks one, then getMonthlyTimes fetches a month of times,
 * stores them with the location through PrefUtils and calls the callback with true. cityModel,
 * districtModel and location are shared fields written along this chain and read at its end; a
 * failure at any step ends the chain without calling the callback.
 */
package com.ralreza.namazvakti.data.service;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralreza.namazvakti.callback.SimpleCallback;
import com.ralreza.namazvakti.data.call.ApiCall;
import com.ralreza.namazvakti.data.model.CityModel;
import com.ralreza.namazvakti.data.model.CountryModel;
import com.ralreza.namazvakti.data.model.DistrictModel;
import com.ralreza.namazvakti.data.model.LocationModel;
import com.ralreza.namazvakti.data.model.ProviderModel;
import com.ralreza.namazvakti.data.model.base.BaseResponseModel;
import com.ralreza.namazvakti.data.model.response.CitiesResponse;
import com.ralreza.namazvakti.data.model.response.DistrictsResponse;
import com.ralreza.namazvakti.data.model.response.MonthlyTimesResponse;
import com.ralreza.namazvakti.util.CollectionUtils;
import com.ralreza.namazvakti.util.PrefUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Location nesnesinden gelen enlem ve boylamlar kullanılarak adres bilgisi çekilir.
 */
public class GoogleAddressService {

    /**
     * Fix accepted by getAddress; it is saved as the last location once monthly times are stored,
     * so the next call can measure distance from it.
     */
    private Location location;

    /**
     * Cached city list from preferences; when it is empty, bindPrayerTimes fetches the list and
     * replaces this field before matching.
     */
    private List<CityModel> cities;

    private Context context;

    /**
     * Chosen city and district, set during matching and read by getMonthlyTimes, which needs both
     * to be non-null.
     */
    private CityModel cityModel;

    private DistrictModel districtModel;

    /**
     * Provider read once from preferences at construction; its id is sent with the monthly times
     * request.
     */
    private ProviderModel providerModel;

    /**
     * Fixed country sent with every city and times request and stored in the saved location.
     */
    private CountryModel countryModel;

    /**
     * Notified with true only after monthly times and location have been saved.
     */
    private SimpleCallback callback;

    private PrefUtils prefs;

    /**
     * Geocoding endpoint; the coordinates are appended directly after address=.
     */
    private static final String URLBASE = "https://maps.googleapis.com/maps/api/geocode/json?address=";
    /**
     * Query suffix requesting Turkish-language results, which the later comparison with türkiye
     * relies on.
     */
    private static final String URLPARAMETERS = "&sensor=true&language=tr&key=YOUR_GOOGLE_API_KEY";

    /**
     * Reads cached cities and provider once, so later preference changes are not seen by this
     * instance.
     */
    public GoogleAddressService(Context context, @NonNull SimpleCallback callback) {
        this.context = context;
        this.callback = callback;
        prefs = PrefUtils.with(context);
        this.cities = prefs.getTurkeyCities();
        this.providerModel = prefs.getProvider();

        countryModel = new CountryModel();
        countryModel.countryName = "TÜRKİYE";
        countryModel.countryNameEN = "TURKEY";
        countryModel.id = 2; //Şuan sabit id atıyoruz.
    }

    /**
     * Starts a lookup only when auto location is on and either nothing is saved yet or the device
     * moved more than 1000 m from the last saved fix; distanceTo returns metres, so a move of 800
     * m with a saved location does nothing.
     */
    public void getAddress(Location location) {
        Location lastLocation = prefs.getLastLocation();
        if (location != null && prefs.isAutoLocationEnabled() && (prefs.getPrayerTimeLocation() == null
                || lastLocation == null || lastLocation.distanceTo(location) > 1000)) {
            this.location = location;
            new GetAddressTask(location).execute();
        }
    }

    /**
     * Parses only the first geocoding result and classifies each address component by the first
     * entry of its types array: country, level 1 as the province, levels 2 and 3 as two district
     * guesses, all lowercased with the default locale.
     */
    public void bindPrayerTimes(String data) {
        String country = null, city = null, countyGuess1 = null, countyGuess2 = null;

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                JSONArray resultArray = json.getJSONArray("results");
                JSONObject streetObject = resultArray.getJSONObject(0);
                JSONArray addressArray = streetObject.getJSONArray("address_components");
                for (int i = 0; i < addressArray.length(); i++) {
                    JSONObject currentObj = addressArray.getJSONObject(i);
                    JSONArray types = currentObj.getJSONArray("types");

                    if (types.getString(0).trim().equals("country")) {
                        country = currentObj.getString("long_name").toLowerCase(Locale.getDefault());
                    } else if (types.getString(0).trim().equals("administrative_area_level_1")) {
                        city = currentObj.getString("long_name").toLowerCase(Locale.getDefault());
                    } else if (types.getString(0).trim().equals("administrative_area_level_2")) {
                        countyGuess1 = currentObj.getString("long_name").toLowerCase(Locale.getDefault());
                    } else if (types.getString(0).trim().equals("administrative_area_level_3")) {
                        countyGuess2 = currentObj.getString("long_name").toLowerCase(Locale.getDefault());
                    }
                }
            } catch (JSONException e) {
                // On malformed JSON, such as an empty results array that makes getJSONObject(0)
                // throw, values read so far are kept and the rest stay null.
                e.printStackTrace();
            }
        }

        // Country, province and first guess are required, while the second guess may be null; the
        // match on türkiye expects Turkish names from the geocoder.
        if(country != null && city != null && countyGuess1 != null && country.equals("türkiye") ){
            // With no cached cities, fetch them first and match only after they arrive; the final
            // copies let the anonymous callback capture the locals.
            if(CollectionUtils.isEmpty(cities)){
                final String finalCity = city;
                final String finalCountyGuess1 = countyGuess1;
                final String finalCountyGuess2 = countyGuess2;
                ApiCall.getCities(context, countryModel.id(), new Callback<BaseResponseModel<CitiesResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<CitiesResponse>> call, Response<BaseResponseModel<CitiesResponse>> response) {
                        if(response.isSuccessful()){
                            // Caches the city list for later instances before matching against it.
                            PrefUtils.with(context).saveTurkeyCities(response.body().response.body);
                            cities = response.body().response.body.cities;
                            checkDistrict(finalCity, finalCountyGuess1, finalCountyGuess2);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel<CitiesResponse>> call, Throwable t) {

                    }
                });
            }else{
                checkDistrict(city, countyGuess1, countyGuess2);
            }
        }
    }

    /**
     * Compares the lowercased province with each city name; every equal city sets cityModel and
     * starts its own districts request.
     */
    private void checkDistrict(String city, final String districtGuess1, final String districtGuess2){
        for (int i = 0; i < cities.size(); i++) {
            final String currentCity = cities.get(i).name().toLowerCase(Locale.getDefault());
            if(city.equals(currentCity)){
                cityModel = cities.get(i);
                ApiCall.getDistricts(context, cities.get(i).id(), new Callback<BaseResponseModel<DistrictsResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<DistrictsResponse>> call, Response<BaseResponseModel<DistrictsResponse>> response) {
                        if(response.isSuccessful()) {
                            final List<DistrictModel> districtModels = response.body().response.body.districts;
                            if (!CollectionUtils.isEmpty(districtModels)) {
                                boolean isDistrictFound = false;
                                for (int j = 0; j < districtModels.size(); j++) {
                                    final String districtName = districtModels.get(j).name().toLowerCase(Locale.getDefault());
                                    // A district matches a guess when the names are equal or the
                                    // guess contains it, e.g. the guess "merkez kadıköy" contains
                                    // "kadıköy"; the loop does not stop, so the last match wins.
                                    if (districtGuess1.equals(districtName) || districtGuess1.contains(districtName)) {
                                        districtModel = districtModels.get(j);
                                        // The name is uppercased in place on the model taken from
                                        // the response.
                                        districtModel.setName(districtModels.get(j).name().toUpperCase(Locale.getDefault()));
                                        isDistrictFound = true;
                                    }
                                    // The second guess is tried only while no district has matched
                                    // yet.
                                    if (!isDistrictFound && !TextUtils.isEmpty(districtGuess2)) {
                                        if (districtGuess2.equals(districtName) || districtGuess2.contains(districtName)) {
                                            districtModel = districtModels.get(j);
                                            districtModel.setName(districtModels.get(j).name().toUpperCase(Locale.getDefault()));
                                            isDistrictFound = true;
                                        }
                                    }
                                }
                                // Fallback: a district whose name equals or is contained in the
                                // city name, labelled with the first guess uppercased instead of
                                // its own name.
                                if (!isDistrictFound) {
                                    for (int j = 0; j < districtModels.size(); j++) {
                                        final String districtName = districtModels.get(j).name().toLowerCase(Locale.getDefault());
                                        if (currentCity.equals(districtName) || currentCity.contains(districtName)) {
                                            districtModel = districtModels.get(j);
                                            districtModel.setName(districtGuess1.toUpperCase(Locale.getDefault()));
                                            isDistrictFound = true;
                                        }
                                    }
                                }
                                // Monthly times are requested only after a district is chosen; an
                                // empty district list or no match ends the chain here.
                                if (isDistrictFound) {
                                    getMonthlyTimes();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel<DistrictsResponse>> call, Throwable t) {

                    }
                });
            }
        }
    }

    /**
     * Needs cityModel, districtModel and providerModel set; the request uses the fixed country id
     * with the chosen city, district and provider.
     */
    private void getMonthlyTimes(){
        ApiCall.getMonthlyTimes(context, countryModel.id(), cityModel.id(), districtModel.id(), providerModel.id(), new Callback<BaseResponseModel<MonthlyTimesResponse>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<MonthlyTimesResponse>> call, Response<BaseResponseModel<MonthlyTimesResponse>> response) {
                // Success requires both an HTTP success and statusCode 200 in the envelope.
                if(response.isSuccessful() && response.body().response.statusCode == 200){
                    LocationModel locationModel = new LocationModel();
                    locationModel.countryModel = countryModel;
                    locationModel.cityModel = cityModel;
                    locationModel.districtModel = districtModel;
                    // Stores country, city and district with the month's times, then makes this
                    // fix the new reference for the distance check in getAddress.
                    prefs.savePrayerTimeLocation(locationModel, response.body().response.body.times, context);
                    prefs.saveLastLocation(location);
                    callback.onJobDone(true);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<MonthlyTimesResponse>> call, Throwable t) {

            }
        });

    }

    /**
     * Runs the HTTP request in doInBackground and delivers the body to bindPrayerTimes in
     * onPostExecute, which AsyncTask calls on the main thread.
     */
    private class GetAddressTask extends AsyncTask<String, Void, String> {

        /**
         * Fix captured at construction, so the URL uses the coordinates that started this task.
         */
        private final Location location;

        public GetAddressTask(Location location) {
            this.location = location;
        }

        protected String doInBackground(String... urls) {
            String response = null;
            // The system property namazvakti.geocode.url, when set, replaces the base; coordinates
            // 41.0 and 29.0 give address=41.0,29.0 followed by the parameters.
            String url = System.getProperty("namazvakti.geocode.url", URLBASE) + location.getLatitude() + "," + location.getLongitude() + URLPARAMETERS;
            try {
                URL urlGet = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection)
                        urlGet.openConnection();
                InputStream inputStream = new BufferedInputStream(urlConnection.
                        getInputStream());
                // Reads the body as UTF-8 line by line, restoring each newline, which the JSON
                // parser ignores.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    total.append(line).append('\n');
                }
                response = total.toString();
                reader.close();
                urlConnection.disconnect();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception leaves response null, since it is assigned only after the whole body
            // has been read.
            return response;
        }

        protected void onPostExecute(String result) {
            // A null or empty result, as from a failed request, ends the chain here.
            if (!TextUtils.isEmpty(result)) {
                bindPrayerTimes(result);
            }
        }
    }


}
