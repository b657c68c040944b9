/*
 * Keeps one AdvertiseConfig as JSON under the key "config" in the private "advertise" preferences.
 * saveConfig overwrites that entry, clearConfig removes it, and getConfig parses it back.
 */
package app.common.core.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.GsonUtils;
import app.util.StringUtils;

import com.zh.carbyticket.data.entity.AdvertiseConfig;

/**
 * The splash advert whose image has been loaded: Main saves it, Splash shows it on the next
 * start.
 */
public class AdvertiseCache {

    private final SharedPreferences preferences;

    public AdvertiseCache(Context context) {
        preferences = context.getSharedPreferences("advertise", Context.MODE_PRIVATE);
    }

    public AdvertiseConfig getConfig() {
        String json = preferences.getString("config", "");
        // A missing or blank entry returns null without parsing, so callers must check for null.
        return StringUtils.isBlank(json) ? null : GsonUtils.fromJson2(json, AdvertiseConfig.class);
    }

    /**
     * Gives the same result as getConfig.
     */
    public AdvertiseConfig getAdvertiseConfig() {
        return getConfig();
    }

    public void saveConfig(AdvertiseConfig config) {
        // apply writes to disk later, but a getConfig made right after already reads the new
        // value.
        preferences.edit().putString("config", GsonUtils.toJson2(config)).apply();
    }

    public void clearConfig() {
        preferences.edit().remove("config").apply();
    }
}
