/*
 * Each test passes a canned server reply through the app's OkHttp client and checks the body
 * string the caller finally reads.
 */
package com.zh.carbyticket.service.networks;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reply unwrapping of LogInterceptor, with the server replaced by an interceptor after it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttp3UtilsTest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static String unwrap(String reply) throws Exception {
        OkHttpClient client = OkHttp3Utils.getOkHttpClient().newBuilder()
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create(JSON, reply)).build())
                .build();
        Request request = new Request.Builder().url("http://127.0.0.1/user").post(RequestBody.create(JSON, "{}")).build();
        // Closing the response releases its body.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void headIsSplicedIntoTheBody() throws Exception {
        // The reply's head is added as a last field of the body object: body {"a":1} becomes
        // {"a":1,"head":{...}}.
        assertEquals("{\"a\":1,\"head\":{\"statusCode\":\"0000\"}}",
                unwrap("{\"head\":{\"statusCode\":\"0000\"},\"body\":{\"a\":1}}"));
    }

    @Test
    public void emptyBodyGivesTheHeadAlone() throws Exception {
        // An empty body object yields the head object alone.
        assertEquals("{\"statusCode\":\"1001\"}", unwrap("{\"head\":{\"statusCode\":\"1001\"},\"body\":{}}"));
    }

    @Test
    public void blankBodyKeepsTheReply() throws Exception {
        // A body that is an empty string, not an object, leaves the whole reply unchanged.
        String reply = "{\"head\":{\"statusCode\":\"0000\"},\"body\":\"\"}";
        assertEquals(reply, unwrap(reply));
    }

    @Test
    public void pubResponseStandsInForAnEmptyBody() throws Exception {
        // With an empty body, pubResponse is returned in place of head.
        assertEquals("{\"code\":\"ok\"}", unwrap("{\"pubResponse\":{\"code\":\"ok\"},\"body\":{}}"));
    }
}
