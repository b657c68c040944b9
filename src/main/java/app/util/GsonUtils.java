/*
 * Wraps Gson for parsing and serializing, creating a new Gson instance on each call.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtils {

    /**
     * Malformed JSON throws JsonSyntaxException to the caller; there is no fallback value as in
     * toJson2.
     */
    public static <T> T fromJson2(String json, Class<T> classOfT) throws JsonSyntaxException {
        return new Gson().fromJson(json, classOfT);
    }

    /**
     * Null input or any serialization exception gives an empty string instead of an exception.
     */
    public static String toJson2(Object object) {
        if (object != null) {
            try {
                return new Gson().toJson(object);
            } catch (Exception ex) {
            }
        }
        return "";
    }

}
