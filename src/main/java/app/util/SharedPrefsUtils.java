/*
 * Reads and writes single values in private preference files split by type: ints in one file,
 * strings in another, and a phone/type/limit triple in a third. A getter and setter of the same
 * type share a file, so a key written with putInt can be read only with getInt.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {
    /**
     * A missing key returns -1, so a stored -1 cannot be told apart from absence.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("file_int",
                Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getInt(key, -1);
        }
        return -1;
    }

    /**
     * A missing key returns "", the same as a stored empty string.
     */
    public static String getString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("file_string",
                Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getString(key, "");
        }
        return "";
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences("file_int",
                Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor ed = preferences.edit();
            ed.putInt(key, value);
            // commit writes synchronously on the calling thread, and its success flag is ignored.
            ed.commit();
        }
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("file_string",
                Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor ed = preferences.edit();
            ed.putString(key, value);
            ed.commit();
        }
    }

    /**
     * All three values go into one commit, so they are saved together, and each call replaces the
     * previous triple.
     */
    public static void saveLimit(Context context, String phone, int type, long limit) {
        SharedPreferences preferences = context.getSharedPreferences("limit",
                Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("phone", phone);
            editor.putInt("type", type);
            editor.putLong("limit", limit);
            editor.commit();
        }
    }
}
