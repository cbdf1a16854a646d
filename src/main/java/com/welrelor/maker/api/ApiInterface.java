package com.welrelor.maker.api;

import com.google.gson.JsonObject;

import j.j0.d_2;
import j.j0.g_2;
import j.j0.k;

import retrofit2.Call;

public interface ApiInterface {

    @k("videostatusmaker")
    Call<LyricalVideoData> doGetVideoList(@g_2("Authorization") String sessionId,
                                          @g_2("currentpage") String currentPage,
                                          @g_2("indexnumber") String indexNumber);

    @k("catlist")
    Call<CategoryData> doGetCatList(@g_2("Authorization") String sessionId);

    @d_2("audiostatus")
    Call<JsonObject> getMusicData();

}
