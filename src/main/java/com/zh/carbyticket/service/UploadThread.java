/*
 * Builds a multipart form body, posts it with one shared OkHttpClient to the base URL plus a path,
 * and parses the JSON reply's head and body objects. Both upload methods add images through
 * addFile and send through post. post chooses the result code and decides which body key becomes
 * obj.
 */
package com.zh.carbyticket.service;

import android.content.Context;

import com.zh.carbyticket.R;
import com.zh.carbyticket.service.interfaces.RequestCallBack;
import com.zh.carbyticket.service.networks.RetrofitUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multipart uploads to the backend, under the API base URL: the feedback with its images
 * (upload/feedback) and the user's avatar (upload/head). The callback runs on OkHttp's thread
 * with code 1 on success (head status "0000"), else 0 with the server's message, or -1 with the
 * network error text.
 */
public class UploadThread {

    /**
     * One static client serves every instance, with 10 s to connect and 60 s each to read and
     * write.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /** Text fields as given (openId, phone, email, content) plus one "files" part per image. */
    public void upload(Context context, List<String> imagePaths, Map<String, String> fields, RequestCallBack<String> callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // A null value is sent as an empty string instead of being skipped.
            body.addFormDataPart(field.getKey(), field.getValue() != null ? field.getValue() : "");
        }
        // A null image list sends the text fields only.
        if (imagePaths != null) {
            for (String path : imagePaths) {
                addFile(body, "files", path);
            }
        }
        // On success, obj is the body's feedbackId.
        post(context, "upload/feedback", body.build(), "feedbackId", callBack);
    }

    /** Field openId and the image as part "file"; on success obj is the new head URL. */
    public void uploadHead(Context context, String filePath, String openId, RequestCallBack callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("openId", openId);
        addFile(body, "file", filePath);
        post(context, "upload/head", body.build(), "url", callBack);
    }

    private static void addFile(MultipartBody.Builder body, String name, String path) {
        File file = new File(path);
        // The media type comes from the extension alone. A name ending in .png, in any case, is
        // image/png; anything else, such as .webp, is sent as image/jpeg.
        MediaType type = MediaType.parse(path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        // The part's filename is the last path segment, so /sdcard/a/b.png gives b.png. The file
        // itself is read when the body is written.
        body.addFormDataPart(name, file.getName(), RequestBody.create(type, file));
    }

    private static void post(Context context, String path, RequestBody body, final String resultKey, final RequestCallBack callBack) {
        // The error text is read now, on the calling thread, so the callbacks need no context.
        final String netError = context.getString(R.string.net_error);
        // path is appended with no separator, so the base URL must end with "/" to give, for
        // example, .../upload/head.
        Request request = new Request.Builder().url(RetrofitUtils.getBaseUrl() + path).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any transport failure maps to -1, and the exception's own message is dropped.
                callBack.onResult(null, -1, netError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it.
                String text = response.body().string();
                try {
                    JSONObject reply = new JSONObject(text);
                    // getJSONObject throws when head is missing, and that case lands in the catch
                    // as a network error.
                    JSONObject head = reply.getJSONObject("head");
                    if ("0000".equals(head.optString("statusCode"))) {
                        JSONObject result = reply.optJSONObject("body");
                        // A success reply without a body object still reports 1, with obj null.
                        callBack.onResult(result != null ? result.optString(resultKey) : null, 1, head.optString("statusMessage"));
                    } else {
                        callBack.onResult(null, 0, head.optString("statusMessage"));
                    }
                } catch (JSONException e) {
                    // Reply text that is not valid JSON is reported the same way as a network
                    // failure.
                    callBack.onResult(null, -1, netError);
                }
            }
        });
    }
}
