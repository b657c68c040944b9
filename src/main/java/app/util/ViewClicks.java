/*
 * Subscribes a click handler through RxBinding and throttles it: after one click passes, any
 * further clicks within the next second are dropped.
 */
package app.util;

import android.view.View;

import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

public class ViewClicks {

    /**
     * Nothing is returned, so callers get no subscription handle to unsubscribe.
     */
    public static void throttleClick(View view, Action1<Void> onNext) {
        RxView.clicks(view)
                // 1 second limit
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(onNext);
    }

}
