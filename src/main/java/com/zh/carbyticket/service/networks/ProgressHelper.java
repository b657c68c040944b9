/*
 * Derives a new OkHttp client from the given one, adding a network interceptor that wraps each
 * response body in a ProgressResponseBody so that reading it reports progress to the listener. The
 * given client stays unchanged.
 */
package com.zh.carbyticket.service.networks;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ProgressHelper {

    public static OkHttpClient addProgressResponseListener(
            OkHttpClient client, final long fileTotalSize, final ProgressResponseListener progressListener) {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // 拦截
                Response originalResponse = chain.proceed(chain.request());
                // 包装响应体并返回
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), fileTotalSize, progressListener))
                        .build();
            }
        };
        OkHttpClient.Builder b = client.newBuilder();
        // fileTotalSize only takes effect when a response carries no length of its own.
        b.addNetworkInterceptor(interceptor);
        return b.build();
    }
}
