/*
 * Checks SignUtils against an MD5 computed here over the parameters joined as key=value with "&"
 * in sorted key order.
 */
package common.lib.core.util.sign;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** The MD5 signature is taken over the entries sorted by key. */
public class SignUtilsTest {

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive, and %032x zero-pads it to 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signsSortedParams() throws Exception {
        // Insertion order (phone, key, code) differs from sorted order, so a match proves the
        // entries were sorted.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("phone", "13800000000");
        params.put("key", "K");
        params.put("code", "1234");
        assertEquals(md5("code=1234&key=K&phone=13800000000"), SignUtils.getSign(params));
    }

    @Test
    public void objectValuesTakePartAsJson() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("passengers", Arrays.asList("a", "b"));
        params.put("key", "K");
        // A list value takes part as its JSON text, ["a","b"].
        assertEquals(md5("key=K&passengers=[\"a\",\"b\"]"), SignUtils.getSignForObject(params));
    }
}
