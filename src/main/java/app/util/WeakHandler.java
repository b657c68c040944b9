/*
 * Handler bound to an activity's main looper that forwards every message to an optional callback
 * and refers to the activity only through a weak reference. Without a callback, messages are
 * received and dropped.
 */
package app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Compatible WeakReference Handler.
 */
public class WeakHandler extends Handler {

    /**
     * Held weakly so that this handler does not keep the activity reachable.
     */
    private WeakReference<Activity> activityRef;
    private Callback callback;

    public WeakHandler(Activity activity) {
        // The activity's main looper makes messages run on the UI thread, whichever thread creates
        // the handler.
        super(activity.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    public WeakHandler(Activity activity, Callback callback) {
        super(activity.getMainLooper());
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

}
