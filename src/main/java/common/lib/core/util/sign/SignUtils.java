package common.lib.core.util.sign;

import app.util.GsonUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The request signature (signType "MD5"): the entries sorted by key, joined as k1=v1&k2=v2...,
 * then MD5 as 32 lower-case hex digits. Entries with a null value are left out; values that are
 * not strings (lists, maps) take part as their Gson JSON text.
 */
public class SignUtils {

    public static String getSign(Map<String, String> params) {
        return md5(join(params));
    }

    public static String getSignForObject(Map<String, Object> params) {
        return md5(join(params));
    }

    private static String join(Map<String, ?> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=')
                    .append(value instanceof String ? (String) value : GsonUtils.toJson2(value));
        }
        return text.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
