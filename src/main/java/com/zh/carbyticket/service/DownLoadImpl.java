/*
 * Builds an OkHttpClient wrapped by ProgressHelper so that reads report progress through the
 * listener. It then starts one asynchronous GET and, on a successful reply, saves the body under
 * fileName with FileUtils.saveStream. Only the latest Call is kept, in a static field, so
 * stopDownLoadFile cancels the most recent download. openFile picks a FileProvider or file URI and
 * starts the installer.
 */
package com.zh.carbyticket.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.util.FileUtils;
import app.util.FormatUtils;
import app.util.WeakHandler;

import com.zh.carbyticket.service.networks.ProgressHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the upgrade package into the app's files directory and opens it. The handler gets
 * what=2 with arg1 = percent and obj = the bytes so far as text (the last one, 100, once the file
 * is saved) and what=1 when the download fails.
 */
public class DownLoadImpl {

    /**
     * Shared by all calls: a second downLoadFile replaces it, and the earlier call can no longer
     * be canceled here.
     */
    private static Call call;

    public static void downLoadFile(String url, final String fileName, long fileSize, final WeakHandler handler) {
        OkHttpClient client = ProgressHelper.addProgressResponseListener(new OkHttpClient(), fileSize,
                (bytesRead, contentLength, done) -> {
                    // Integer math: 512000 of 2048000 bytes gives 25. An unknown or zero length
                    // gives 0.
                    int percent = contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 0;
                    // 100 is held back here, and the final 100 message is sent only once the file
                    // is saved.
                    if (percent < 100) {
                        handler.obtainMessage(2, percent, 0, FormatUtils.formatFileSize(bytesRead)).sendToTarget();
                    }
                });
        final Call current = client.newCall(new Request.Builder().url(url).build());
        call = current;
        current.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A canceled call sends nothing, so canceling is never reported as a failure.
                if (!c.isCanceled()) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                // A non-2xx status or a failed save reports failure unless the call was canceled.
                if (response.isSuccessful() && FileUtils.saveStream(fileName, response.body().byteStream())) {
                    // The size shown is read from the saved file on disk, not from the reply's
                    // length.
                    long size = new File(FileUtils.getFilesDirPath(), fileName).length();
                    handler.obtainMessage(2, 100, 0, FormatUtils.formatFileSize(size)).sendToTarget();
                } else if (!c.isCanceled()) {
                    handler.sendEmptyMessage(1);
                }
                response.close();
            }
        });
    }

    public static void stopDownLoadFile() {
        if (call != null) {
            call.cancel();
        }
    }

    /** Hands the downloaded package to the installer. */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24 on, file URIs shared with other apps fail, so a content URI from the
        // package's fileprovider authority is used, and read permission is granted to the
        // installer.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
