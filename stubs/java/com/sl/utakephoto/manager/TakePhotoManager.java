// Stands in for the photo picker uTakePhoto (camera and gallery: a plain stand-in; own code written
// from the app's callers, the library is not served here).
package com.sl.utakephoto.manager;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sl.utakephoto.compress.CompressConfig;
import com.sl.utakephoto.exception.TakeException;

import java.util.Collections;

/** One take: camera or album, the compress settings, and the result listener. */
public class TakePhotoManager {
    private final Activity activity;
    private boolean camera;
    private CompressConfig compressConfig;

    TakePhotoManager(Activity activity) {
        this.activity = activity;
    }

    public TakePhotoManager openCamera() {
        camera = true;
        return this;
    }

    public TakePhotoManager openAlbum() {
        camera = false;
        return this;
    }

    public TakePhotoManager setCompressConfig(CompressConfig compressConfig) {
        this.compressConfig = compressConfig;
        return this;
    }

    /** Starts the take; the result arrives later on the main thread. */
    public void build(final ITakePhotoResult result) {
        final Uri photo = UTakePhoto.takeTestPhoto();
        final boolean fromCamera = camera;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (photo != null) {
                result.takeSuccess(Collections.singletonList(photo));
            } else if (fromCamera) {
                result.takeFailure(new TakeException("No camera available"));
            } else {
                result.takeCancel();
            }
        });
    }
}
