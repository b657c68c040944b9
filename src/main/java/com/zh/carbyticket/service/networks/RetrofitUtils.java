/*
 * Gives subclasses one lazily built Retrofit that uses the shared OkHttp client, Gson conversion
 * and RxJava call adapters. The base URL comes from the api.base.url system property when it is
 * set, otherwise from a built-in default.
 */
package com.zh.carbyticket.service.networks;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit请求的工具类
 */
public abstract class RetrofitUtils {


    private static OkHttpClient mOkHttpClient;
    private static Retrofit mRetrofit;

    /**
     * The instance is built on the first call, so later changes to the system property do not
     * affect the cached Retrofit.
     */
    protected static Retrofit getRetrofit() {
        if (mRetrofit == null) {
            if (mOkHttpClient == null) {
                mOkHttpClient = OkHttp3Utils.getOkHttpClient();
            }
            mRetrofit = new Retrofit
                    .Builder()
                    .baseUrl(System.getProperty("api.base.url", "https://api.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(mOkHttpClient)
                    .build();
        }
        return mRetrofit;
    }

    /** The backend address every call goes to; the uploads post under it too. */
    public static String getBaseUrl() {
        return getRetrofit().baseUrl().toString();
    }

}
