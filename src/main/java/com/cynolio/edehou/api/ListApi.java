/*
 * Retrofit endpoints that return user lists as ListData: nearby users by coordinates, a ranked
 * list by region, and the chat list.
 */
package com.cynolio.edehou.api;

import com.cynolio.edehou.data.ListData;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ListApi {


    /**
     * A POST with no body; sex and coordinates travel as URL query parameters.
     */
    @POST("list/getNearByUser")
    Observable<ListData> getNearByUser(@Header("sessionId") String sessionId, @Query("sex") String sex,
                                       @Query("latitude") double latitude, @Query("longitude") double longitude);

    /**
     * The region filters are query parameters as well.
     */
    @POST("list/getRankListUser")
    Observable<ListData> getRankListUser(@Header("sessionId") String sessionId, @Query("sex") String sex,
                                         @Query("province") String province, @Query("country") String country,
                                         @Query("city") String city);

    /**
     * Needs only the session header.
     */
    @POST("list/getChatListUser")
    Observable<ListData> getChatListUser(@Header("sessionId") String sessionId);

}
