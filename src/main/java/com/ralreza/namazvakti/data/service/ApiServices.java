/*
 * Retrofit interface describing the prayer-time API's GET endpoints, each returning an unexecuted
 * Call whose JSON is parsed into the BaseResponseModel envelope with an endpoint-specific body.
 * Paths are relative to the Retrofit base URL. Lookups cascade: countries, then cities by country
 * id, then districts by city id; times need all three ids plus a provider id.
 */
package com.ralreza.namazvakti.data.service;

import com.ralreza.namazvakti.data.model.base.BaseResponseModel;
import com.ralreza.namazvakti.data.model.response.CitiesResponse;
import com.ralreza.namazvakti.data.model.response.CountriesResponse;
import com.ralreza.namazvakti.data.model.response.DailyTimesResponse;
import com.ralreza.namazvakti.data.model.response.DistrictsResponse;
import com.ralreza.namazvakti.data.model.response.HomePageDailyInfoResponse;
import com.ralreza.namazvakti.data.model.response.MonthlyTimesResponse;
import com.ralreza.namazvakti.data.model.response.MosquesResponse;
import com.ralreza.namazvakti.data.model.response.ProvidersResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ApiServices {

    @GET("WooMediaWebApi/WooMediaPrayerTime/GetCountries")
    Call<BaseResponseModel<CountriesResponse>> getCountries();

    @GET("WooMediaWebApi/WooMediaPrayerTime/GetProviders")
    Call<BaseResponseModel<ProvidersResponse>> getProviders();

    /**
     * Sends the language code in a Lang request header rather than as a query parameter.
     */
    @GET("WooMediaWebApi/WooMediaPrayerTime/GetDailyHadithVersePray")
    Call<BaseResponseModel<HomePageDailyInfoResponse>> getDailyInfo(@Header("Lang") String lang);

    /**
     * Coordinates go as string query parameters named latStr and lonStr.
     */
    @GET("WooMediaWebApi/WooMediaPrayerTime/GetMosques")
    Call<BaseResponseModel<MosquesResponse>> getMosques(@Query("latStr") String latStr, @Query("lonStr") String lonStr);

    /**
     * Country id from getCountries selects which cities are returned.
     */
    @GET("WooMediaWebApi/WooMediaPrayerTime/GetCities")
    Call<BaseResponseModel<CitiesResponse>> getCities(@Query("countryId") long countryId);

    @GET("WooMediaWebApi/WooMediaPrayerTime/GetDistricts")
    Call<BaseResponseModel<DistrictsResponse>> getDistricts(@Query("cityId") long cityId);

    /**
     * Parameter order differs from getMonthlyTimes: district id comes first here and country id
     * first there, so callers must follow each signature exactly; the query names keep the request
     * itself unambiguous.
     */
    @GET("WooMediaWebApi/WooMediaPrayerTime/DailyPrayerTimeByDistrict")
    Call<BaseResponseModel<DailyTimesResponse>> getDailyTimes(@Query("districtId") long districtId,
                                                              @Query("cityId") long cityId,
                                                              @Query("countryId") long countryId,
                                                              @Query("providerId") long providerId);

    @GET("WooMediaWebApi/WooMediaPrayerTime/MonthlyPrayerTimeByDistrict")
    Call<BaseResponseModel<MonthlyTimesResponse>> getMonthlyTimes(@Query("countryId") long countryId,
                                                                  @Query("cityId") long cityId, @Query("districtId") long districtId,
                                                                  @Query("providerId") long providerId);

}
