// Stand-in for the ticket server, for tests and the start: the data file and everything the server remembers.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

/**
 * The server's memory: users, pending codes, seats per shift and day, orders, trades, refunds,
 * uploads. Built from /backend-data.json; reset() starts it afresh. Callers hold the server lock.
 */
final class State {

    final JsonObject data;
    final Random random = new Random();
    long clockOffsetMillis;
    String base = "http://127.0.0.1/";

    private long nextId;
    private long nextOrder;
    private long nextTicket;
    private long nextMessage;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, SeatMap> seats = new HashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<String, Trade> trades = new LinkedHashMap<>();
    final Map<String, Refund> refunds = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Integer> clicks = new HashMap<>();
    final List<JsonObject> feedbackUploads = new ArrayList<>();
    final List<JsonObject> charters = new ArrayList<>();
    final List<String> outbox = new ArrayList<>();

    static final class User {
        String id;
        String openId;
        String phone;
        String salt;
        String password;
        String userName;
        String realName;
        String idType;
        String idNumber;
        String gender = "S";
        String birthday;
        String email;
        String headUrl;
        String thirdId;
        String channel;
        final List<Passenger> passengers = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        final Map<String, String> collection = new LinkedHashMap<>();
    }

    static final class Passenger {
        String id;
        String realName;
        String idType;
        String idNumber;
        String phone;
        String birthday;
    }

    static final class Message {
        long id;
        String title;
        String content;
        String date;
        String url;
    }

    static final class Code {
        String code;
        LocalDateTime until;
    }

    /** Seats of one shift on one day: numbers taken, and carried children counted apart. */
    static final class SeatMap {
        int capacity;
        int childCapacity;
        final TreeSet<Integer> taken = new TreeSet<>();
        int childTaken;

        int left() {
            return capacity - taken.size();
        }

        int childLeft() {
            return childCapacity - childTaken;
        }

        int take() {
            int seat = 1;
            while (taken.contains(seat)) {
                seat++;
            }
            taken.add(seat);
            return seat;
        }
    }

    static final class Order {
        long id;
        String openId;
        String webOrderId;
        String sign;
        LocalDate day;
        LocalDateTime drv;
        LocalDateTime leave;
        LocalDateTime created;
        LocalDateTime payTimeout;
        String state = "pending";
        String code = "";
        String contactPhone;
        boolean insured;
        long fullCents;
        long halfCents;
        long serviceCents;
        long insureCents;
        final List<Ticket> tickets = new ArrayList<>();
        JsonArray feedback;
        String feedbackAt;
    }

    static final class Ticket {
        String id;
        String name;
        String idType;
        String idNumber;
        String phone;
        String birthday;
        String type;
        int seat;
        long priceCents;
        boolean insured;
        String state = "locked";
    }

    static final class Trade {
        String outTradeNo;
        long orderId;
        String channel;
        String created;
    }

    static final class Refund {
        String id;
        long orderId;
        List<String> ticketIds;
        long ticketCents;
        long insureCents;
        long feeCents;
        boolean done;
    }

    State() {
        try (InputStream in = State.class.getResourceAsStream("/backend-data.json")) {
            if (in == null) {
                throw new IllegalStateException("backend-data.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        reset();
    }

    /** Forgets everything and seeds the users of the data file again. */
    void reset() {
        clockOffsetMillis = 0;
        nextId = 1001;
        nextOrder = 240000001L;
        nextTicket = 700001;
        nextMessage = 1;
        users.clear();
        codes.clear();
        lastCodes.clear();
        seats.clear();
        orders.clear();
        trades.clear();
        refunds.clear();
        files.clear();
        clicks.clear();
        feedbackUploads.clear();
        charters.clear();
        outbox.clear();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject s = e.getAsJsonObject();
            User u = newUser(text(s, "phone"), text(s, "password"));
            u.userName = text(s, "userName");
            u.realName = text(s, "realName");
            u.idType = text(s, "idType");
            u.idNumber = text(s, "idNumber");
            u.gender = text(s, "gender");
            u.birthday = text(s, "birthday");
            u.email = text(s, "email");
            for (JsonElement pe : s.getAsJsonArray("passengers")) {
                JsonObject p = pe.getAsJsonObject();
                Passenger x = new Passenger();
                x.id = nextId();
                x.realName = text(p, "realName");
                x.idType = text(p, "idType");
                x.idNumber = text(p, "idNumber");
                x.phone = text(p, "phone");
                x.birthday = text(p, "birthday");
                u.passengers.add(x);
            }
        }
    }

    LocalDateTime now() {
        return LocalDateTime.now().plusNanos(clockOffsetMillis * 1_000_000L).withNano(0);
    }

    String nextId() {
        return String.valueOf(nextId++);
    }

    long nextOrderId() {
        return nextOrder++;
    }

    String nextTicketId() {
        return String.valueOf(nextTicket++);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    // ---- users --------------------------------------------------------------------------------

    /** A new account; phone may be null (third-party sign-in before a phone is bound). */
    User newUser(String phone, String plainPassword) {
        User u = new User();
        u.id = nextId();
        u.openId = "oid" + randomHex(20);
        u.phone = phone;
        u.idType = "id_card";
        u.userName = phone == null ? "旅客" + u.id : "旅客" + phone.substring(phone.length() - 4);
        if (plainPassword != null) {
            UserOps.setPassword(u, plainPassword);
        }
        users.put(u.openId, u);
        message(u, "欢迎使用汽车票", "注册成功，祝您旅途愉快。", null);
        return u;
    }

    User user(String openId) {
        User u = users.get(openId);
        if (u == null) {
            throw new Wire.Fail("2010", "用户不存在或已注销，请重新登录");
        }
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    void message(User u, String title, String content, String url) {
        Message m = new Message();
        m.id = nextMessage++;
        m.title = title;
        m.content = content;
        m.date = Wire.second(now());
        m.url = url;
        u.messages.add(0, m);
    }

    // ---- data file ----------------------------------------------------------------------------

    JsonObject service() {
        return data.getAsJsonObject("service");
    }

    int serviceInt(String key) {
        return service().get(key).getAsInt();
    }

    JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(text(o, key))) {
                return o;
            }
        }
        return null;
    }

    JsonObject city(String id) {
        return find("cities", "id", id);
    }

    JsonObject station(String id) {
        return find("stations", "id", id);
    }

    JsonObject template(String sign) {
        return find("shifts", "sign", sign);
    }

    /** Turns a data path such as "page/buy" into a URL on this server; full URLs stay as they are. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return base + path;
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- seats and order life -----------------------------------------------------------------

    SeatMap seats(JsonObject template, LocalDate day) {
        return seats.computeIfAbsent(text(template, "sign") + "|" + day, k -> {
            SeatMap m = new SeatMap();
            m.capacity = template.get("seats").getAsInt();
            m.childCapacity = template.get("childSeats").getAsInt();
            return m;
        });
    }

    void release(Order o, Ticket t) {
        SeatMap m = seats(template(o.sign), o.day);
        m.taken.remove(t.seat);
        if ("2".equals(t.type)) {
            m.childTaken--;
        }
        t.state = "cancelled";
    }

    /** Applies the passing of time: unpaid orders past their deadline close, departed ones complete. */
    void sweep() {
        LocalDateTime now = now();
        for (Order o : orders.values()) {
            if ("pending".equals(o.state) && now.isAfter(o.payTimeout)) {
                for (Ticket t : o.tickets) {
                    release(o, t);
                }
                o.state = "closed";
                User u = users.get(o.openId);
                if (u != null) {
                    message(u, "订单已取消", "订单" + o.webOrderId + "超时未支付，已自动取消。", null);
                }
            } else if ("sell_succeeded".equals(o.state) && !now.isBefore(o.leave)) {
                o.state = "completed";
                for (Ticket t : o.tickets) {
                    if ("preprint".equals(t.state)) {
                        t.state = "printed";
                    }
                }
            }
        }
    }
}
