// Stand-in for the ticket server, for tests and the start: articles, config, version, stations nearby and the small paths.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubs.backend.State.User;
import stubs.backend.Wire.Fail;
import stubs.backend.Wire.Req;

import static stubs.backend.State.text;

/** Paths "article", "config", "version", "netdot", "statistics", "collection" and "chartered". */
final class ContentOps {

    private final State st;

    ContentOps(State st) {
        this.st = st;
    }

    JsonObject call(String path, Req r) {
        switch (path + "/" + r.op) {
            case "article/index": return index();
            case "article/queryNoticeDetail": return notice(one("notices", r));
            case "article/queryPageNotices": return page("notices", r, true);
            case "article/queryProtocolDetail": return protocol(one("protocols", r));
            case "article/queryPageProtocols": return page("protocols", r, false);
            case "article/getAboutUsInfo": return about();
            case "config/getConfig": return config(r);
            case "config/getAdLayerConfig": return advert(r);
            case "config/getHomepageImageConfig": return icons();
            case "config/getOrderListInfos": return orderTabs();
            case "version/getVersionInfo": return version(r);
            case "netdot/queryDotInfo": return dots(r);
            case "statistics/getClickCounts": return click(r);
            case "collection/updateBatchCollection": return collect(r);
            case "chartered/charteredBus": return charter(r);
            default: throw new Fail("9404", "不支持的接口：" + r.op);
        }
    }

    // ---- articles -----------------------------------------------------------------------------

    /** Notices or protocols, newest first. */
    private List<JsonObject> sorted(String list) {
        List<JsonObject> all = new ArrayList<>();
        st.data.getAsJsonArray(list).forEach(e -> all.add(e.getAsJsonObject()));
        all.sort(Comparator.comparing((JsonObject o) -> text(o, "publicAt")).reversed());
        return all;
    }

    private JsonObject one(String list, Req r) {
        JsonObject o = st.find(list, "code", r.need("code", "缺少编号"));
        if (o == null) {
            throw new Fail("7001", "内容不存在或已下线");
        }
        return o;
    }

    private JsonObject notice(JsonObject n) {
        String code = text(n, "code");
        return Wire.obj("code", code, "title", text(n, "title"), "author", text(n, "author"),
                "publicAt", text(n, "publicAt"), "createdAt", text(n, "publicAt"),
                "contentAbstract", text(n, "abstract"), "content", text(n, "content"),
                "htmlUrl", st.url("page/notice/" + code));
    }

    private JsonObject protocol(JsonObject p) {
        String code = text(p, "code");
        return Wire.obj("code", code, "title", text(p, "title"), "publicAt", text(p, "publicAt"),
                "createdAt", text(p, "publicAt"), "content", text(p, "content"),
                "htmlUrl", st.url("page/protocol/" + code));
    }

    /** One page of notices or protocols; recordCount is the number of records. */
    private JsonObject page(String list, Req r, boolean notices) {
        List<JsonObject> all = sorted(list);
        int pageNo = Math.max(1, r.num("pageNo", 1));
        int size = Math.max(1, r.num("pageSize", 10));
        List<JsonObject> page = new ArrayList<>();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
            page.add(notices ? notice(all.get(i)) : protocol(all.get(i)));
        }
        return Wire.obj("data", page, "recordCount", all.size());
    }

    private List<JsonObject> tiles(String list) {
        List<JsonObject> out = new ArrayList<>();
        int i = 1;
        for (JsonElement e : st.data.getAsJsonArray(list)) {
            JsonObject b = e.getAsJsonObject();
            out.add(Wire.obj("id", String.valueOf(i++), "title", text(b, "title"),
                    "imageAccessUrl", st.url(text(b, "image")), "staticAccessUrl", st.url(text(b, "image")),
                    "url", st.url(text(b, "url"))));
        }
        return out;
    }

    private JsonObject index() {
        List<String> titles = new ArrayList<>();
        sorted("notices").forEach(n -> titles.add(text(n, "title")));
        return Wire.obj("pictures", tiles("banners"), "htmls", tiles("htmls"), "notices", titles);
    }

    private JsonObject about() {
        JsonObject a = st.data.getAsJsonObject("pages").getAsJsonObject("about");
        return Wire.obj("code", "about", "title", text(a, "title"), "content", text(a, "content"),
                "htmlUrl", st.url("page/about"));
    }

    // ---- config -------------------------------------------------------------------------------

    private JsonObject config(Req r) {
        String key = r.need("configKey", "缺少配置项");
        String value = text(st.data.getAsJsonObject("config"), key);
        if (value == null) {
            throw new Fail("7002", "暂未开放，敬请期待");
        }
        return Wire.obj("configKey", key, "value", st.url(value));
    }

    private JsonObject advert(Req r) {
        JsonObject a = st.find("adverts", "scene", r.str("scene"));
        if (a == null) {
            throw new Fail("7003", "暂无广告");
        }
        return Wire.obj("url", st.url(text(a, "image")), "showSecond", text(a, "seconds"),
                "clickUrl", st.url(text(a, "click")));
    }

    private JsonObject icons() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("icons")) {
            JsonObject i = e.getAsJsonObject();
            list.add(Wire.obj("code", text(i, "code"), "entryName", text(i, "name"),
                    "tempImage", st.url(text(i, "image")), "defaultImage", st.url(text(i, "image")),
                    "activeTitle", text(i, "badge"), "redirectType", text(i, "redirect"),
                    "redirectTypeContent", st.url(text(i, "content"))));
        }
        return Wire.obj("configList", list);
    }

    private JsonObject orderTabs() {
        return Wire.obj("data", st.data.getAsJsonArray("orderTabs"));
    }

    /** Latest version; upgradeType "0" when the caller is current, "2" below forceBelow, else "1". */
    private JsonObject version(Req r) {
        JsonObject v = st.data.getAsJsonObject("version");
        int latest = v.get("versionCode").getAsInt();
        int mine = r.num("versionCode", 0);
        String upgrade = mine >= latest ? "0" : mine < v.get("forceBelow").getAsInt() ? "2" : "1";
        return Wire.obj("versionCode", String.valueOf(latest), "versionNo", text(v, "versionNo"),
                "upgradeType", upgrade, "url", st.url("download/" + text(v, "fileName")),
                "fileName", text(v, "fileName"), "size", text(v, "size"), "remark", text(v, "remark"));
    }

    // ---- stations nearby ----------------------------------------------------------------------

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lng2 - lng1) * p / 2), 2);
        return Math.round(12742 * Math.asin(Math.sqrt(a)) * 10) / 10.0;
    }

    private JsonObject dots(Req r) {
        String lat = r.str("latitude").isEmpty() ? r.str("lat") : r.str("latitude");
        String lng = r.str("longitude").isEmpty() ? r.str("lng") : r.str("longitude");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("stations")) {
            JsonObject s = e.getAsJsonObject();
            if (!r.str("stationNo").isEmpty() && !text(s, "id").equals(r.str("stationNo"))) {
                continue;
            }
            double sLat = s.get("lat").getAsDouble();
            double sLng = s.get("lng").getAsDouble();
            double d = lat.isEmpty() || lng.isEmpty() ? 0 : km(Double.parseDouble(lat), Double.parseDouble(lng), sLat, sLng);
            list.add(Wire.obj("name", text(s, "name"), "address", text(s, "address"),
                    "phone", text(s, "phone"), "businessTime", text(s, "hours"),
                    "latitude", sLat, "longitude", sLng, "distansce", d, "mapType", "1"));
        }
        list.sort(Comparator.comparingDouble(o -> o.get("distansce").getAsDouble()));
        return Wire.obj("stationInfos", list, "agentInfos", new JsonArray());
    }

    // ---- small paths --------------------------------------------------------------------------

    private JsonObject click(Req r) {
        String key = r.str("code");
        for (String k : new String[] {"type", "clickType", "name"}) {
            key = key.isEmpty() ? r.str(k) : key;
        }
        key = key.isEmpty() ? "default" : key;
        int n = st.clicks.merge(key, 1, Integer::sum);
        return Wire.obj("clickKey", key, "count", String.valueOf(n));
    }

    /** Stores every key the caller sends (but openId) as that user's favourites. */
    private JsonObject collect(Req r) {
        User u = st.user(r.str("openId"));
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            if (!"openId".equals(e.getKey())) {
                u.collection.put(e.getKey(), r.str(e.getKey()));
            }
        }
        return Wire.obj("count", String.valueOf(u.collection.size()));
    }

    private JsonObject charter(Req r) {
        String phone = r.str("phone").isEmpty() ? r.str("contactPhone") : r.str("phone");
        if (!phone.isEmpty() && !Wire.isPhone(phone)) {
            throw new Fail("2000", "手机号格式不正确");
        }
        JsonObject kept = r.body.deepCopy();
        String id = "C" + (st.charters.size() + 1);
        kept.addProperty("charterId", id);
        st.charters.add(kept);
        return Wire.obj("msg", "包车需求已提交（" + id + "），客服将尽快与您联系");
    }
}
