// Stand-in for the ticket server, for tests and the start: the multipart uploads of feedback images and avatars.
package stubs.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.State.User;
import stubs.backend.Wire.Fail;

/**
 * POST upload/feedback: multipart/form-data with text fields openId, phone, email, content and
 * any number of file parts (the images). POST upload/head: fields openId and one file part.
 * Text fields may also come in the query string. Replies use the same envelope as the API:
 * statusCode "0000" and body {"feedbackId","images"} or {"url","accessHeadUrl"}.
 */
final class Uploads {

    private static final int MAX_HEAD = 2 * 1024 * 1024;

    private final State st;

    Uploads(State st) {
        this.st = st;
    }

    static final class Part {
        String name;
        String fileName;
        byte[] data;
    }

    JsonObject call(String path, String contentType, byte[] raw, Map<String, String> fields) {
        List<Part> files = new ArrayList<>();
        Map<String, String> all = new HashMap<>(fields);
        for (Part p : parse(contentType, raw)) {
            if (p.fileName == null) {
                all.put(p.name, new String(p.data, StandardCharsets.UTF_8).trim());
            } else if (p.data.length > 0) {
                files.add(p);
            }
        }
        switch (path) {
            case "upload/feedback": return feedback(all, files);
            case "upload/head": return head(all, files);
            default: throw new Fail("9404", "不支持的上传：" + path);
        }
    }

    private User owner(Map<String, String> f) {
        String id = f.getOrDefault("openId", f.getOrDefault("userId", ""));
        return st.user(id);
    }

    private String keep(String prefix, Part p) {
        String name = p.fileName.toLowerCase();
        String ext = name.endsWith(".png") ? ".png" : ".jpg";
        String key = prefix + "-" + (st.files.size() + 1) + ext;
        st.files.put(key, p.data);
        return key;
    }

    private JsonObject feedback(Map<String, String> f, List<Part> files) {
        User u = owner(f);
        String content = f.getOrDefault("content", "");
        if (content.isEmpty()) {
            throw new Fail("1001", "请填写反馈内容");
        }
        if (content.length() > 500) {
            throw new Fail("1002", "反馈内容不能超过500字");
        }
        int max = st.serviceInt("maxFeedbackImages");
        if (files.size() > max) {
            throw new Fail("1002", "最多上传" + max + "张图片");
        }
        List<String> urls = new ArrayList<>();
        for (Part p : files) {
            urls.add(st.url("files/" + keep("feedback", p)));
        }
        String id = "F" + (st.feedbackUploads.size() + 1);
        st.feedbackUploads.add(Wire.obj("feedbackId", id, "openId", u.openId, "phone", f.get("phone"),
                "email", f.get("email"), "content", content, "images", urls));
        st.message(u, "意见反馈已收到", "感谢您的反馈，我们会尽快处理。", null);
        return Wire.obj("feedbackId", id, "images", urls);
    }

    private JsonObject head(Map<String, String> f, List<Part> files) {
        User u = owner(f);
        if (files.size() != 1) {
            throw new Fail("1001", "请选择一张头像图片");
        }
        if (files.get(0).data.length > MAX_HEAD) {
            throw new Fail("1002", "头像图片不能超过2MB");
        }
        u.headUrl = st.url("files/" + keep("head-" + u.id, files.get(0)));
        return Wire.obj("url", u.headUrl, "accessHeadUrl", u.headUrl);
    }

    /** Splits a multipart/form-data body into its parts; anything else yields no parts. */
    static List<Part> parse(String contentType, byte[] raw) {
        List<Part> parts = new ArrayList<>();
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return parts;
        }
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw new Fail("1005", "上传格式不正确");
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(raw, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            Part p = new Part();
            for (String line : new String(raw, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    p.name = attribute(line, "name");
                    p.fileName = attribute(line, "filename");
                }
            }
            p.data = Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (p.name != null) {
                parts.add(p);
            }
            at = next;
        }
        return parts;
    }

    private static String attribute(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
