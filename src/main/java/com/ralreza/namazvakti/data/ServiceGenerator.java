/*
 * Builds Retrofit service proxies for the prayer-time API. One instance is kept in a static field
 * and created on the first with call, so the context passed to later calls is ignored. Each
 * createService call builds a fresh Retrofit with its own OkHttp client and stores it in the
 * static retrofit field, which getRetrofit returns; before any createService call that field is
 * null.
 */
package com.ralreza.namazvakti.data;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    public static final String BASE_URL = "http://www.prayer-times.example/";
    public static final String API_ADDRESS = "WooMediaWebApi/WooMediaPrayerTime/";
    private Context context;

    private static ServiceGenerator serviceGenerator;
    private static Retrofit retrofit = null;

    public static ServiceGenerator with(Context context) {
        if (serviceGenerator == null) {
            serviceGenerator = new ServiceGenerator(context);
        }
        return serviceGenerator;
    }

    private ServiceGenerator(Context context) {
        this.context = context;
    }

    public <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = getRetrofitBuilder();

        return retrofit.create(serviceClass);
    }

    private Retrofit getRetrofitBuilder() {
        // The namazvakti.api.url system property replaces BASE_URL when it is set; Retrofit
        // rejects a base URL that does not end with a slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("namazvakti.api.url", BASE_URL))
                .client(getDefaultClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit;
    }

    private OkHttpClient getDefaultClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full request and response bodies of every call made
        // through this client.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }
}
