/*
 * Declares three backend GET endpoints as Retrofit calls, returning a string list, the app list
 * wrapped in ResultDTO, and a boolean flag.
 */
package com.torterex.hotvideos2017.nextapp.api.service;

import com.torterex.hotvideos2017.nextapp.api.model.ResultDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WService {

    /**
     * The leading slash resolves this path from the host root, which drops any path in BASE_URL.
     */
    @GET("/api/common/hotdance1.php")
    Call<List<String>> getYoutubeApi();

    @GET("/api/common/getListApps.php?")
    Call<ResultDTO> getData(@Query("myApp") String appName);

    @GET("/api/common/ads_app113.php")
    Call<Boolean> getShowAdx();


}
