/*
 * Lazily builds one Retrofit instance and one WService proxy for the backend at BASE_URL. The
 * proxy decodes JSON with Gson and logs full request and response bodies through OkHttp. Callers
 * use getService, which creates the proxy on its first call and returns the cached one afterwards.
 */
package com.torterex.hotvideos2017.nextapp.api.service;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceBuilder {

    /** The backend's address; the system property "hotvideos.baseUrl", read once, moves it. */
    public static final String BASE_URL = System.getProperty("hotvideos.baseUrl", "http://api.example");
    private static Retrofit retrofit;
    private static WService service;

    /**
     * Builds a new OkHttpClient on every call, but that client is used only while retrofit is
     * still null.
     */
    private static Retrofit createRetrofit() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY); // Log all events
        OkHttpClient httpLoggingClient = new OkHttpClient.Builder().addInterceptor(logging).build();

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(httpLoggingClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static WService getService() {
        if (service == null) {
            // create() returns a proxy whose methods issue the annotated requests declared in
            // WService.
            service = createRetrofit().create(WService.class);
        }
        return service;
    }
}
