/*
 * Builds and fires intents for dialing, opening activities and opening the in-app Web page. Extras
 * travel under the fixed keys "bundle", "type", "title" and "url", which the receiving activities
 * must read back by the same names. Most Activity-based variants turn off the transition animation
 * with overridePendingTransition(0, 0), which must follow the start call to affect it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zh.carbyticket.ui.ticket.Web;

public class IntentUtils {

    /**
     * 拨打客服热线
     */
    public static void dialHotline(Context context) {
        dialNumber(context, "0000-0000000");
    }

    /**
     * 根据所给电话号码拨打电话
     */
    public static void dialNumber(Context context, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // NEW_TASK allows starting from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivity(Activity context, Class<?> destClass, Bundle bundle) {
        Intent intent = new Intent(context, destClass);
        // The whole bundle is nested under a single "bundle" extra rather than merged, so the
        // target reads it with getBundleExtra("bundle").
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);

        context.overridePendingTransition(0, 0);
    }

    /**
     * This overload sends only an int "type" extra and keeps the default transition animation.
     */
    public static void startActivityForResult(Activity context, Class<?> destClass, int typeCode, int requestCode) {
        Intent intent = new Intent(context, destClass);
        intent.putExtra("type", typeCode);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity context, Class<?> destClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, destClass);
        intent.putExtra("bundle", bundle);
        context.startActivityForResult(intent, requestCode);

        context.overridePendingTransition(0, 0);
    }

    public static void openWebPage(Activity context, String title, String url) {
        Intent intent = new Intent(context, Web.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    public static void openWebPageForResult(Activity context, String title, String url, int typeCode) {
        Intent intent = new Intent(context, Web.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", typeCode);
        // The request code is fixed at 0, so onActivityResult sees 0 for this call, while typeCode
        // travels separately as the "type" extra.
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(0, 0);
    }

    /**
     * Variant for callers holding only a Context; it sets no flags and skips the transition
     * override.
     */
    public static void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, Web.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}
