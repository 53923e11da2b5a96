/*
 * Retrofit endpoints: getData sends the app name as query myApp and gets a ResultDTO from the
 * nextapp.api.model package, and getYoutubeApi returns a list of strings.
 */
package com.torterex.hotvideos2017.myservice;

import com.torterex.hotvideos2017.nextapp.api.model.ResultDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IService {


    @GET("/api/common/getListApps.php?")
    Call<ResultDTO> getData(@Query("myApp") String app);

    @GET("/api/common/hotdance1.php")
    Call<List<String>> getYoutubeApi();
}
