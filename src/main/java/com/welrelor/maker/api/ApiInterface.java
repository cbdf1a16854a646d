/*
 * Declares Retrofit endpoints: two POST calls that send their values only as headers and decode
 * into LyricalVideoData and CategoryData, and a GET that returns a raw JsonObject.
 */
package com.welrelor.maker.api;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import retrofit2.Call;

public interface ApiInterface {

    /**
     * Page and index travel as string headers next to Authorization; the request has no body.
     */
    @POST("videostatusmaker")
    Call<LyricalVideoData> doGetVideoList(@Header("Authorization") String sessionId,
                                          @Header("currentpage") String currentPage,
                                          @Header("indexnumber") String indexNumber);

    @POST("catlist")
    Call<CategoryData> doGetCatList(@Header("Authorization") String sessionId);

    @GET("audiostatus")
    Call<JsonObject> getMusicData();

}
