// Stand-in for the ticket server, for tests and the start: request reading, failures and value formats.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;

/**
 * Small helpers shared by the op classes: the request being served, the failure that becomes a
 * non-"0000" head, JSON building and the text formats the app's entities parse.
 */
final class Wire {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Wire() {
    }

    /** One call: the op named in head.server, the body object and the caller's address. */
    static final class Req {
        final String op;
        final JsonObject body;
        final String ip;

        Req(String op, JsonObject body, String ip) {
            this.op = op;
            this.body = body == null ? new JsonObject() : body;
            this.ip = ip;
        }

        /** The value of key as text ("" when absent or null); numbers come back as their text. */
        String str(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        /** Like str, but a blank value fails with the given message. */
        String need(String key, String message) {
            String v = str(key);
            if (v.isEmpty()) {
                throw new Fail("1001", message);
            }
            return v;
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** A key that holds a JSON array, either as an array or as the text of one. */
        JsonArray array(String key) {
            JsonElement e = body.get(key);
            if (e != null && e.isJsonPrimitive()) {
                try {
                    e = JsonParser.parseString(e.getAsString());
                } catch (RuntimeException ignored) {
                    e = null;
                }
            }
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    /** Thrown by an op to answer with head.statusCode = code and body "". */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A JSON object from key/value pairs; null values are left out, collections become arrays. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v != null) {
            o.add(key, json(v));
        }
    }

    static JsonElement json(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object item : (Collection<?>) v) {
                a.add(json(item));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** Money is kept in cents and sent as yuan text with two decimals, e.g. 9800 -> "98.00". */
    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static long cents(String yuan) {
        if (yuan == null || yuan.isBlank()) {
            return 0;
        }
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    static String day(LocalDate d) {
        return d.format(DAY);
    }

    static String minute(LocalDateTime t) {
        return t.format(MINUTE);
    }

    static String second(LocalDateTime t) {
        return t.format(SECOND);
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Checks the 18-character resident ID number: digits, a real birth date and the check character. */
    static boolean isIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        try {
            LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** The birth date carried in an 18-character ID number, as yyyy-MM-dd. */
    static String birthdayOf(String id) {
        return id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
    }
}
