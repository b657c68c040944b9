// Stands in for the photo picker uTakePhoto (camera and gallery: a plain stand-in; own code written
// from the app's callers, the library is not served here).
package com.sl.utakephoto.manager;

import android.app.Activity;
import android.net.Uri;

/**
 * Entry point: UTakePhoto.with(activity).openCamera() or .openAlbum(), then build(result).
 * There is no camera or gallery here: the photo is the Uri supplied through setTestPhoto (used
 * once). Without one the camera fails (takeFailure) and the gallery is cancelled (takeCancel).
 */
public class UTakePhoto {
    private static Uri testPhoto;

    public static TakePhotoManager with(Activity activity) {
        return new TakePhotoManager(activity);
    }

    /** Test hook: the photo the next camera shot or gallery pick returns; null for none. */
    public static void setTestPhoto(Uri uri) {
        testPhoto = uri;
    }

    static Uri takeTestPhoto() {
        Uri uri = testPhoto;
        testPhoto = null;
        return uri;
    }
}
