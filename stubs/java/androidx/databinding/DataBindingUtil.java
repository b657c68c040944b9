// Stands in for androidx.databinding.DataBindingUtil (the data-binding runtime is not served
// here); own code written from the app's caller (MapStation).
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.xzp.ticket.R;
import com.caltevan.xzp.ticket.databinding.MapStationBinding;

/** Sets an activity's content view and returns the binding of that layout. */
public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (T) bind(content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    private static Object bind(View root, int layoutId) {
        if (layoutId == R.layout.activity_map_station) {
            return MapStationBinding.bind(root);
        }
        throw new IllegalArgumentException("No binding for layout " + layoutId);
    }
}
