/*
 * Asks the input method service to show the soft keyboard for a view with SHOW_FORCED and then
 * immediately to hide it from that view's window.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Show is requested before hide, so the visible result depends on how the input method handles
     * the two back-to-back requests.
     */
    public static void toggleSoftInput(Context context, View requestView) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(requestView, InputMethodManager.SHOW_FORCED);
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(requestView.getWindowToken(), 0);
    }

}
