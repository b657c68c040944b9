/*
 * Builds one shared OkHttp client on first request, with fixed timeouts and an interceptor that
 * logs traffic and rewrites response bodies. The interceptor logs the request body, runs the call
 * and logs the raw response text. When that text is a JSON object with a non-blank body member, it
 * replaces the response with an unwrapped form built from body and its sibling head or pubResponse
 * member. Responses that are not such JSON pass through with their text unchanged.
 */
package com.zh.carbyticket.service.networks;

import app.util.StringUtils;
import app.util.log.LogUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求的工具类
 */
public class OkHttp3Utils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static OkHttpClient mOkHttpClient;
    private static String TAG = "OkHttp3Utils";

    /**
     * The client is created lazily on the first call; later calls return the same instance with
     * the same settings.
     */
    public static OkHttpClient getOkHttpClient() {

        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    //添加拦截器
                    .connectTimeout(10, TimeUnit.SECONDS)    //时间
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new LogInterceptor());    //自定义的log拦截器

            mOkHttpClient = builder.build();
        }
        return mOkHttpClient;
    }


    private static class LogInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            //这个chain里面包含了request和response，所以你要什么都可以从这里拿
            Request request = chain.request();

            Buffer buffer = new Buffer();
            // The request body is copied into a local buffer so it can be logged without consuming
            // the body that is sent below.
            request.body().writeTo(buffer);

            Charset charset = UTF8;
            MediaType contentType = request.body().contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            // An empty body logs the request's own text form instead. Both forms are URL-decoded
            // as UTF-8 before logging.
            if (buffer.size() == 0) {
                LogUtils.debug(TAG, "request body:" + URLDecoder.decode(request.toString(), "UTF-8"));

            } else {
                LogUtils.debug(TAG, "request body:" + URLDecoder.decode(buffer.readString(charset), "UTF-8"));
            }


            Response response = chain.proceed(chain.request());
            MediaType oldMediaType = response.body().contentType();
            // string() reads the whole body and closes it, so every exit below must build a new
            // body from the saved text and the saved media type.
            String body = response.body().string();

            LogUtils.debug(TAG, "response body:" + body);

            String newBody="";
            try {
                JSONObject jsonObject = new JSONObject(body);
                // Throws JSONException if "body" is missing or the text is not JSON. The catch
                // then returns the original text.
                newBody = jsonObject.getString("body");
                // A blank inner body returns the original text unchanged.
                if (StringUtils.isBlank(newBody)) {
                    return response.newBuilder().body(ResponseBody.create(oldMediaType, body)).build();
                }

                if (jsonObject.has("head")) {
                    // An empty inner object is replaced entirely by the head text.
                    if (newBody.equals("{}")) {
                        newBody = jsonObject.getString("head");
                        return response.newBuilder().body(ResponseBody.create(oldMediaType, newBody)).build();
                    }
                    String head = jsonObject.getString("head");
                    // Drops the last character of the inner body, expected to be its closing
                    // brace, and appends head as a new member. For example, body text {"a":1} with
                    // head {"c":0} gives {"a":1,"head":{"c":0}}.
                    newBody = newBody.substring(0, newBody.length() - 1)
                            + ",\"head\":" + head + "}";

                }else if (jsonObject.has("pubResponse")) {

                    // With pubResponse present, an empty inner body becomes the pubResponse text;
                    // otherwise the inner body alone is returned and pubResponse is dropped.
                    if (newBody.equals("{}")) {
                        newBody = jsonObject.getString("pubResponse");
                        return response.newBuilder().body(ResponseBody.create(oldMediaType, newBody)).build();
                    }

                    return response.newBuilder().body(ResponseBody.create(oldMediaType, newBody)).build();

                }

            } catch (JSONException e) {
                e.printStackTrace();
                newBody = body;
            }
            // Reached with the spliced body, with the inner body when neither head nor pubResponse
            // exists, or with the original text after a JSON error.
            return response.newBuilder().body(ResponseBody.create(oldMediaType, newBody)).build();
        }
    }
}
