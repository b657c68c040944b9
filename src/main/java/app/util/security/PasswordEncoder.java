package app.util.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The one password encoder of the app (LoginAccount, ResetPassword, AddPassword).
 * Scheme, which the backend stand-in follows too:
 * encode(raw) = lower-case hex MD5 of raw (UTF-8);
 * encodeWithSalt(salt, raw) = "md5$" + salt + "$" + hex MD5(salt + encode(raw)).
 * The stored password the login returns has that salted form, so the salt is the text between
 * its first and last '$'.
 */
public class PasswordEncoder {

    public static String encode(String raw) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(raw.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodeWithSalt(String salt, String raw) {
        return "md5$" + salt + "$" + encode(salt + encode(raw));
    }
}
