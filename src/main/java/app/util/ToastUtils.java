package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zh.carbyticket.R;

/**
 * Shows short, centered toasts using a custom text layout. Both overloads reuse one static Toast,
 * creating it on first use and setting a freshly inflated view on each call, so every message goes
 * through the same Toast object.
 */
public class ToastUtils {
    /**
     * Created with the first caller's context and kept in a static field; duration and gravity are
     * set only at that moment.
     */
    private static Toast toast = null;

    public static void showToast(Context context, int id) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_with_text, null);
        TextView showText = layout.findViewById(R.id.toast_text);
        // The int overload resolves a string resource id into the text.
        showText.setText(context.getResources().getString(id));
        if (toast == null) {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // The view is set again on every call because the layout is inflated anew each time.
        toast.setView(layout);
        toast.show();
    }

    public static void showToast(Context context, String content) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_with_text, null);
        TextView showText = layout.findViewById(R.id.toast_text);
        showText.setText(content);
        if (toast == null) {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setView(layout);
        toast.show();
    }
}
