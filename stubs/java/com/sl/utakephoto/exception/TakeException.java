// Stands in for the photo picker uTakePhoto (camera and gallery: a plain stand-in; own code written
// from the app's callers, the library is not served here).
package com.sl.utakephoto.exception;

/** Why taking or picking a photo failed. */
public class TakeException extends Exception {
    public TakeException(String message) {
        super(message);
    }
}
