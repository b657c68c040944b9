/*
 * Returns a copy of an OkHttp client with an added network interceptor that wraps every response
 * body in a ProgressResponseBody, so reading that body reports download progress to the listener.
 * The passed client itself is left unchanged, and callers must use the returned one.
 */
package com.zh.carbyticket.service.interfaces;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ProgressHelper {
 
    public static OkHttpClient addProgressResponseListener( OkHttpClient client, final long fileTotalSize, final ProgressResponseListener progressListener) {
        //拦截器
        Interceptor interceptor = new Interceptor() {
              @Override
              public Response intercept(Chain chain) throws IOException {
                  //拦截
                  Response originalResponse = chain.proceed(chain.request());
                  //包装响应体并返回
                  return originalResponse.newBuilder()
                          .body( new ProgressResponseBody(originalResponse.body(), fileTotalSize, progressListener))
                          .build();
              }
        };
        //OkHttpClient
        OkHttpClient.Builder builder = client.newBuilder();
        // The fileTotalSize given here only takes effect when a response carries no length of its
        // own.
        builder.addNetworkInterceptor(interceptor);
        return builder.build();
    }
 
}
