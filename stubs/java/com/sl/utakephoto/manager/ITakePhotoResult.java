// Stands in for the photo picker uTakePhoto (camera and gallery: a plain stand-in; own code written
// from the app's callers, the library is not served here).
package com.sl.utakephoto.manager;

import android.net.Uri;

import com.sl.utakephoto.exception.TakeException;

import java.util.List;

public interface ITakePhotoResult {
    void takeSuccess(List<Uri> uriList);

    void takeFailure(TakeException ex);

    void takeCancel();
}
