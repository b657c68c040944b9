package app.util;

import android.view.View;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ViewClicks {

    /**
     * Only the first event in each one-second window reaches onNext.
     */
    public static void throttleClick(View view, Action1<Void> onNext) {
        c.b.a.b.a_2.a(view)
                // 1 second limit
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(onNext);
    }

}
