/*
 * Checks that each ApiCall request reaches the server started through AppRun.reset and that each
 * one delivers the decoded body to its callback. All eight calls are issued before any result is
 * read, so their callbacks may fire in any order. Each Answer then runs the main looper until its
 * own callback has fired. The assertions pin concrete values from the server's data, so the test
 * is tied to that data.
 */
package com.ralreza.namazvakti.data.call;

import android.content.Context;

import com.ralreza.namazvakti.AppRun;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.data.model.base.BaseResponseModel;
import com.ralreza.namazvakti.data.model.response.CitiesResponse;
import com.ralreza.namazvakti.data.model.response.CountriesResponse;
import com.ralreza.namazvakti.data.model.response.DailyTimesResponse;
import com.ralreza.namazvakti.data.model.response.DistrictsResponse;
import com.ralreza.namazvakti.data.model.response.HomePageDailyInfoResponse;
import com.ralreza.namazvakti.data.model.response.MonthlyTimesResponse;
import com.ralreza.namazvakti.data.model.response.MosquesResponse;
import com.ralreza.namazvakti.data.model.response.ProvidersResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: every ApiCall method brings the stand-in server's data to its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {

    private Context context;

    /**
     * Reset clears the app's singletons, so none of them keeps a context from an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * A callback that waits for the body the call brings.
     */
    private static class Answer<T> implements Callback<BaseResponseModel<T>> {
        /**
         * Holds either the response body or the failure Throwable. It stays null until a callback
         * fires, and get waits on exactly that. It is typed Object so both kinds fit.
         */
        private Object result;

        @Override
        public void onResponse(Call<BaseResponseModel<T>> call, Response<BaseResponseModel<T>> response) {
            // A status other than 200 inside the body fails the assertion within the callback
            // itself.
            assertEquals(200, response.body().response.statusCode);
            result = response.body().response.body;
        }

        @Override
        public void onFailure(Call<BaseResponseModel<T>> call, Throwable t) {
            result = t;
        }

        @SuppressWarnings("unchecked")
        T get() {
            // idleUntil runs queued work on the main looper and fails after ten seconds. A
            // response whose body is itself null leaves result null, so it ends in that timeout.
            AppRun.idleUntil(() -> result != null);
            // A failed call becomes an assertion failure whose message is the Throwable's text.
            assertTrue(String.valueOf(result), !(result instanceof Throwable));
            return (T) result;
        }
    }

    @Test
    public void everyCallReturnsTheServersData() {
        Answer<ProvidersResponse> providers = new Answer<>();
        ApiCall.getProviders(context, providers);
        Answer<CountriesResponse> countries = new Answer<>();
        ApiCall.getCountries(context, countries);
        Answer<CitiesResponse> cities = new Answer<>();
        ApiCall.getCities(context, 2, cities);
        Answer<DistrictsResponse> districts = new Answer<>();
        ApiCall.getDistricts(context, 534, districts);
        Answer<MonthlyTimesResponse> month = new Answer<>();
        ApiCall.getMonthlyTimes(context, 2, 534, 9541, 1, month);
        Answer<DailyTimesResponse> day = new Answer<>();
        ApiCall.getDailyTimes(context, 2, 534, 9541, 1, day);
        Answer<MosquesResponse> mosques = new Answer<>();
        ApiCall.getMosques(context, 41.0054, 28.9768, mosques);
        Answer<HomePageDailyInfoResponse> info = new Answer<>();
        ApiCall.getDailyInfo(context, "en", info);

        assertEquals("Diyanet İşleri Başkanlığı", providers.get().providerList.get(0).name());
        assertEquals(2, countries.get().countries.get(1).id());
        assertEquals("İstanbul", cities.get().cities.get(1).name());
        assertEquals("Fatih", districts.get().districts.get(0).name());
        // The expected date is today in the Europe/Istanbul zone followed by T00:00:00, the form
        // that TimeModel.date holds.
        String today = LocalDate.now(ZoneId.of("Europe/Istanbul")) + "T00:00:00";
        List<TimeModel> times = month.get().times;
        // The monthly call returns 30 days that start today, so its first entry and the daily call
        // must agree on ogle.
        assertEquals(30, times.size());
        assertEquals(today, times.get(0).date);
        TimeModel todayTimes = day.get().timeModel;
        assertEquals(today, todayTimes.date);
        assertEquals(times.get(0).ogle, todayTimes.ogle);
        // Compares the times as strings, which orders them correctly only while they all share one
        // fixed-width format.
        assertTrue(todayTimes.imsak.compareTo(todayTimes.gunes) < 0 && todayTimes.ikindi.compareTo(todayTimes.aksam) < 0
                && todayTimes.aksam.compareTo(todayTimes.yatsi) < 0);
        assertEquals("Sultanahmet Camii", mosques.get().mosques.get(0).name);
        assertEquals("Indeed, with hardship comes ease.", info.get().getVerse());
    }
}
