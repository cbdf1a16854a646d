/*
 * Builds Retrofit clients with Gson conversion for two base URLs held in SplashActivity. getClient
 * makes a new client on each call with an OkHttp interceptor; getMusicClient builds one on
 * Retrofit's default client and also stores it in the static retrofit field.
 */
package com.welrelor.maker.api;

import com.welrelor.moviemakereditor.SplashActivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
    /**
     * Written only by getMusicClient; getClient returns a local instance and leaves this field as
     * it was.
     */
    public static Retrofit retrofit;


    public static Retrofit getClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Rebuilds every request with its original method and body
        httpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();

                requestBuilder.method(original.method(), original.body());

                Request request = requestBuilder.build();

                return chain.proceed(request);
            }
        });
        Retrofit.Builder builder = new Retrofit.Builder();
        // Read at call time, so baseLyricalUrl must be set first; Retrofit rejects a base URL that
        // does not end with "/".
        builder.baseUrl(SplashActivity.baseLyricalUrl);
        builder.addConverterFactory(GsonConverterFactory.create());

        builder.client(httpClient.build());


        Retrofit retrofit = builder.build();
        return retrofit;
    }

    public static Retrofit getMusicClient() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(SplashActivity.baseMusicUrl);
        builder.addConverterFactory(GsonConverterFactory.create());


        retrofit = builder.build();
        return retrofit;
    }
}
