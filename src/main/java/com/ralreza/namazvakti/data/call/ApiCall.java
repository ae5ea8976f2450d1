/*
 * Starts asynchronous requests against the prayer-time API, one static method per endpoint. Each
 * method asks ServiceGenerator for a new ApiServices proxy, enqueues the call so Retrofit delivers
 * the result to the given callback, and returns the Call so the caller can cancel it. No state is
 * kept here between calls.
 */
package com.ralreza.namazvakti.data.call;

import android.content.Context;

import com.ralreza.namazvakti.data.ServiceGenerator;
import com.ralreza.namazvakti.data.model.base.BaseResponseModel;
import com.ralreza.namazvakti.data.model.response.CitiesResponse;
import com.ralreza.namazvakti.data.model.response.CountriesResponse;
import com.ralreza.namazvakti.data.model.response.DailyTimesResponse;
import com.ralreza.namazvakti.data.model.response.DistrictsResponse;
import com.ralreza.namazvakti.data.model.response.HomePageDailyInfoResponse;
import com.ralreza.namazvakti.data.model.response.MonthlyTimesResponse;
import com.ralreza.namazvakti.data.model.response.MosquesResponse;
import com.ralreza.namazvakti.data.model.response.ProvidersResponse;
import com.ralreza.namazvakti.data.service.ApiServices;

import retrofit2.Call;
import retrofit2.Callback;

public class ApiCall {

    public static Call getProviders(Context context, Callback<BaseResponseModel<ProvidersResponse>> callback) {
        // Every method rebuilds the Retrofit instance through createService, which also replaces
        // the one returned by ServiceGenerator.getRetrofit.
        ApiServices apiServices = ServiceGenerator.with(context).createService(ApiServices.class);

        Call<BaseResponseModel<ProvidersResponse>> call = apiServices.getProviders();
        // enqueue returns at once and the callback's onResponse or onFailure runs later; a
        // Retrofit Call can be enqueued only once, so the returned Call cannot be reused for a
        // second request.
        call.enqueue(callback);
        return call;
    }

    /**
     * Takes nothing besides context and callback, so the whole country list is requested each
     * time.
     */
    public static Call getCountries(Context context, Callback<BaseResponseModel<CountriesResponse>> callback) {
        ApiServices apiServices = ServiceGenerator.with(context).createService(ApiServices.class);

        Call<BaseResponseModel<CountriesResponse>> call = apiServices.getCountries();
        call.enqueue(callback);
        return call;
    }

    public static Call getCities(Context context, long countryId, Callback<BaseResponseModel<CitiesResponse>> callback) {
        ApiServices apiServices = ServiceGenerator.with(context).createService(ApiServices.class);

        Call<BaseResponseModel<CitiesResponse>> call = apiServices.getCities(countryId);
        call.enqueue(callback);
        return call;
    }

    public static Call getDistricts(Context context, long cityId, Callback<BaseResponseModel<DistrictsResponse>> callback) {
        ApiServices apiServices = ServiceGenerator.with(context).createService(ApiServices.class);

        Call<BaseResponseModel<DistrictsResponse>> call = apiServices.getDistricts(cityId);
        call.enqueue(callback);
        return call;
    }

    /**
     * Location ids and provider id go to the service in this order; getDailyTimes takes the same
     * order and hands them on in the service's own.
     */
    public static Call getMonthlyTimes(Context context, long countryId, long cityId, long districtId, long providerId, Callback<BaseResponseModel<MonthlyTimesResponse>> callback) {
        ApiServices apiServices = ServiceGenerator.with(context).createService(ApiServices.class);

        Call<BaseResponseModel<MonthlyTimesResponse>> call = apiServices.getMonthlyTimes(countryId, cityId, districtId, providerId);
        call.enqueue(callback);
        return call;
    }

    public static Call getDailyTimes(Context context, long countryId, long cityId, long districtId, long providerId, Callback<BaseResponseModel<DailyTimesResponse>> callback) {
        ApiServices apiServices = ServiceGenerator.with(context).createService(ApiServices.class);

        // The first three ids are passed reversed: with countryId 1, cityId 2 and districtId 3 the
        // service receives 3, 2, 1 and then providerId, whereas getMonthlyTimes forwards 1, 2, 3.
        Call<BaseResponseModel<DailyTimesResponse>> call = apiServices.getDailyTimes(districtId, cityId, countryId, providerId);
        call.enqueue(callback);
        return call;
    }

    public static Call getMosques(Context context, double latitude, double longitude, Callback<BaseResponseModel<MosquesResponse>> callback) {
        ApiServices apiServices = ServiceGenerator.with(context).createService(ApiServices.class);

        // Coordinates become strings through Double.toString, so 41.0 is sent as "41.0" and a very
        // small value such as 0.0001 as "1.0E-4".
        Call<BaseResponseModel<MosquesResponse>> call = apiServices.getMosques(latitude + "", longitude + "");
        call.enqueue(callback);
        return call;
    }

    public static Call getDailyInfo(Context context, String language, Callback<BaseResponseModel<HomePageDailyInfoResponse>> callback) {
        ApiServices apiServices = ServiceGenerator.with(context).createService(ApiServices.class);

        // language is forwarded as given; no default is applied here for a null or empty value.
        Call<BaseResponseModel<HomePageDailyInfoResponse>> call = apiServices.getDailyInfo(language);
        call.enqueue(callback);
        return call;
    }
}
