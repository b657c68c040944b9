// Stand-in for the ticket server, for tests and the start: cities, shifts, seats, orders, refunds, ratings (path "ticket").
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubs.backend.State.Order;
import stubs.backend.State.Refund;
import stubs.backend.State.SeatMap;
import stubs.backend.State.Ticket;
import stubs.backend.State.User;
import stubs.backend.Wire.Fail;
import stubs.backend.Wire.Req;

import static stubs.backend.State.text;

final class TicketOps {

    /** IdType in the order of its ordinals; lock sends the ordinal as text. */
    static final List<String> ID_TYPES = Arrays.asList("id_card", "passport", "military_card", "child", "hkm",
            "mtp", "other", "student", "military_half_card");
    private static final String[] SHIFT_ENUM = {"FIXED", "ROLL", "SET"};

    private final State st;

    TicketOps(State st) {
        this.st = st;
    }

    JsonObject call(Req r) {
        switch (r.op) {
            case "getAllStartCity": return startCities();
            case "queryDefalutCityByIp": return cityByIp(r);
            case "getTargetCity": return targets(r);
            case "getPreSaleDay": return preSale();
            case "queryByCity": return shifts(r);
            case "getTicketInfo": return shiftDetail(r);
            case "lock": return lock(r);
            case "queryOrderConfirmInfo": return confirmInfo(r);
            case "unLock": return unlock(r);
            case "getUserOrderInfo": return orders(r);
            case "getUserOrderTicketInfo": return orderDetail(r);
            case "querySucceedTicket": return issued(r);
            case "applyBackTicket": return applyRefund(r);
            case "backTicket": return refund(r);
            case "getLabels": return labels(r);
            case "feedback": return feedback(r);
            case "getFeedback": return getFeedback(r);
            case "queryETicketDetail": return eTicket(r);
            default: throw new Fail("9404", "不支持的接口：" + r.op);
        }
    }

    // ---- cities -------------------------------------------------------------------------------

    private JsonObject cityJson(JsonObject c) {
        return Wire.obj("city_id", c.get("id").getAsInt(), "city_name", text(c, "name"),
                "alias_name", text(c, "name"), "short_name", text(c, "short"),
                "full_name", text(c, "pinyin"), "en_name", text(c, "en"),
                "parent_id", 0, "is_connected", 1, "is_pre_sell", 1, "provider", "");
    }

    private Set<String> startCityIds() {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : st.data.getAsJsonArray("targets")) {
            ids.add(text(e.getAsJsonObject(), "from"));
        }
        return ids;
    }

    private JsonObject startCities() {
        List<JsonObject> cities = new ArrayList<>();
        for (String id : startCityIds()) {
            cities.add(cityJson(st.city(id)));
        }
        JsonObject g = st.data.getAsJsonObject("cityGroup");
        JsonObject group = Wire.obj("province_id", g.get("id").getAsInt(), "province_name", text(g, "name"),
                "province_alias", text(g, "alias"), "city", cities);
        return Wire.obj("start_city", List.of(group));
    }

    /** The start city for the caller's address (head.ip, else the socket), or 2047. */
    private JsonObject cityByIp(Req r) {
        for (JsonElement e : st.data.getAsJsonArray("ipCities")) {
            JsonObject m = e.getAsJsonObject();
            if (r.ip != null && r.ip.startsWith(text(m, "prefix"))) {
                JsonObject c = st.city(text(m, "city"));
                JsonObject d = cityJson(c);
                d.addProperty("city_id", text(c, "id"));
                return Wire.obj("data", d);
            }
        }
        throw new Fail("2047", "未能定位到出发城市");
    }

    private JsonObject startCity(Req r) {
        JsonObject c = st.city(r.str("cityId"));
        if (c == null) {
            c = st.find("cities", "name", r.str("cityName"));
        }
        if (c == null || !startCityIds().contains(text(c, "id"))) {
            throw new Fail("5001", "该城市暂未开通售票");
        }
        return c;
    }

    private JsonObject targets(Req r) {
        JsonObject from = startCity(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("targets")) {
            JsonObject t = e.getAsJsonObject();
            if (!text(t, "from").equals(text(from, "id"))) {
                continue;
            }
            JsonObject to = st.city(text(t, "to"));
            JsonObject first = null;
            for (JsonObject s : templates(from, text(t, "stop"))) {
                first = first == null ? st.station(text(s, "station")) : first;
            }
            list.add(Wire.obj("name", text(t, "stop"), "stop_name", text(t, "stop"),
                    "short_name", text(to, "short"), "full_name", text(to, "pinyin"),
                    "en_name", text(to, "en"), "starting_city_id", text(from, "id"),
                    "carry_sta_id", first == null ? "" : text(first, "id"),
                    "carry_sta_name", first == null ? "" : text(first, "name")));
        }
        return Wire.obj("target_city", list);
    }

    // ---- days and shifts ----------------------------------------------------------------------

    private JsonObject preSale() {
        int days = st.serviceInt("preSaleDays");
        LocalDate today = st.now().toLocalDate();
        List<JsonObject> holidays = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            LocalDate d = today.plusDays(i);
            JsonObject h = st.find("holidays", "md", Wire.day(d).substring(5));
            if (h != null) {
                holidays.add(Wire.obj("date", Wire.day(d), "name", text(h, "name"),
                        "year", String.valueOf(d.getYear()), "id", String.valueOf(i), "play", 1));
            }
        }
        return Wire.obj("preSaleDay", days, "holidays", holidays);
    }

    private List<JsonObject> templates(JsonObject fromCity, String stop) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("shifts")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject sta = st.station(text(t, "station"));
            if (text(sta, "city").equals(text(fromCity, "id")) && text(t, "stop").equals(stop)) {
                list.add(t);
            }
        }
        return list;
    }

    private JsonObject target(JsonObject template) {
        String city = text(st.station(text(template, "station")), "city");
        for (JsonElement e : st.data.getAsJsonArray("targets")) {
            JsonObject t = e.getAsJsonObject();
            if (text(t, "from").equals(city) && text(t, "stop").equals(text(template, "stop"))) {
                return t;
            }
        }
        throw new IllegalStateException("no target for " + text(template, "sign"));
    }

    private static LocalDateTime departure(JsonObject t, LocalDate day) {
        return day.atTime(LocalTime.parse(text(t, "time")));
    }

    /** The last moment a bus of this shift leaves: the window end for a rolling shift. */
    private static LocalDateTime leaves(JsonObject t, LocalDate day) {
        String until = text(t, "until");
        return until == null ? departure(t, day) : day.atTime(LocalTime.parse(until));
    }

    private boolean onSale(JsonObject t, LocalDate day) {
        LocalDate today = st.now().toLocalDate();
        return !day.isBefore(today) && day.isBefore(today.plusDays(st.serviceInt("preSaleDays")))
                && st.now().plusMinutes(st.serviceInt("stopSaleMinutes")).isBefore(leaves(t, day));
    }

    private JsonObject shiftJson(JsonObject t, LocalDate day) {
        JsonObject sta = st.station(text(t, "station"));
        JsonObject end = st.station(text(target(t), "station"));
        SeatMap m = st.seats(t, day);
        boolean open = onSale(t, day);
        String type = text(t, "type");
        String insure = text(t, "insure");
        JsonObject s = Wire.obj("signId", text(t, "sign"), "schId", text(t, "sign"),
                "carryStaId", text(sta, "id"), "carryStaName", text(sta, "name"),
                "stopName", text(t, "stop"), "stopStaName", text(end, "name"),
                "endStaName", text(end, "name"), "drvDateTime", Wire.minute(departure(t, day)),
                "schTypeId", type, "schTypeName", typeName(type),
                "amount", open ? m.left() : 0, "childAmount", String.valueOf(open ? Math.max(0, m.childLeft()) : 0),
                "fullPrice", text(t, "price"), "halfPrice", text(t, "half"),
                "servicePrice", text(t, "service"), "insurePrice", insure,
                "insureCoverage", text(t, "coverage"), "isInsure", insure.isEmpty() ? "0" : "1",
                "isWarpStop", "0", "busTypeName", text(t, "bus"), "mile", text(t, "mile"),
                "passId", text(t, "gate") + "号检票口", "tips", text(t, "tips"));
        if (text(t, "until") != null) {
            s.addProperty("startDateTime", Wire.minute(departure(t, day)));
            s.addProperty("endDateTime", Wire.minute(leaves(t, day)));
        }
        return s;
    }

    private LocalDate rideDay(String text) {
        try {
            return LocalDate.parse(text, Wire.DAY);
        } catch (RuntimeException e) {
            throw new Fail("1004", "乘车日期格式不正确");
        }
    }

    private JsonObject shifts(Req r) {
        JsonObject from = startCity(r);
        String stop = r.need("stopName", "请选择目的地");
        LocalDate day = rideDay(r.str("ridingDate"));
        LocalDate today = st.now().toLocalDate();
        if (day.isBefore(today) || !day.isBefore(today.plusDays(st.serviceInt("preSaleDays")))) {
            throw new Fail("5002", "所选日期不在预售期内");
        }
        List<JsonObject> lines = new ArrayList<>();
        Set<String> stations = new LinkedHashSet<>();
        for (JsonObject t : templates(from, stop)) {
            if (st.now().isBefore(leaves(t, day))) {
                JsonObject s = shiftJson(t, day);
                lines.add(s);
                stations.add(s.get("carryStaName").getAsString());
            }
        }
        lines.sort((a, b) -> a.get("drvDateTime").getAsString().compareTo(b.get("drvDateTime").getAsString()));
        return Wire.obj("ticketLines", lines, "carryStaList", new ArrayList<>(stations));
    }

    /** The template named by signId at carryStaId, and the day of drvText ("yyyy-MM-dd HH:mm"). */
    private Object[] identify(String sign, String stationId, String drvText) {
        JsonObject t = st.template(sign);
        if (t == null || !text(t, "station").equals(stationId)) {
            throw new Fail("B00046", "班次不存在");
        }
        LocalDateTime drv;
        try {
            drv = LocalDateTime.parse(drvText.length() > 16 ? drvText.substring(0, 16) : drvText, Wire.MINUTE);
        } catch (RuntimeException e) {
            throw new Fail("B00046", "发车时间不正确");
        }
        if (!drv.equals(departure(t, drv.toLocalDate()))) {
            throw new Fail("B00046", "班次信息已变更，请重新查询");
        }
        return new Object[] {t, drv.toLocalDate()};
    }

    private JsonObject shiftDetail(Req r) {
        Object[] id = identify(r.str("signId"), r.str("carryStaId"), r.str("drvDate"));
        JsonObject t = (JsonObject) id[0];
        LocalDate day = (LocalDate) id[1];
        if (!st.now().isBefore(leaves(t, day))) {
            throw new Fail("5003", "该班次已发车");
        }
        JsonObject s = shiftJson(t, day);
        JsonObject start = st.station(text(t, "station"));
        JsonObject end = st.station(text(target(t), "station"));
        JsonObject urls = st.data.getAsJsonObject("shiftUrls");
        double total = (Wire.cents(text(t, "price")) + Wire.cents(text(t, "service"))) / 100.0;
        return Wire.obj("ticketLines", List.of(s), "totalPrice", total,
                "startLatitude", text(start, "lat"), "startLongitude", text(start, "lng"),
                "endLatitude", text(end, "lat"), "endLongitude", text(end, "lng"),
                "buyTicketUrl", st.url(text(urls, "buyTicketUrl")),
                "insuranceUrl", st.url(text(urls, "insuranceUrl")));
    }

    // ---- lock and orders ----------------------------------------------------------------------

    private JsonObject lock(Req r) {
        st.sweep();
        User u = st.user(r.str("openId"));
        Object[] id = identify(r.str("signId"), r.str("carryStaId"), r.str("strDate"));
        JsonObject t = (JsonObject) id[0];
        LocalDate day = (LocalDate) id[1];
        if (!r.str("stopName").isEmpty() && !r.str("stopName").equals(text(t, "stop"))) {
            throw new Fail("B00046", "班次信息已变更，请重新查询");
        }
        if (!onSale(t, day)) {
            throw new Fail("B00046", "该班次已停止售票");
        }
        String contact = r.need("contactPhone", "请输入联系人手机号");
        if (!Wire.isPhone(contact)) {
            throw new Fail("2000", "联系人手机号格式不正确");
        }
        JsonArray buyers = r.array("buyTicketInfo");
        int max = st.serviceInt("maxPassengers");
        if (buyers.size() == 0 || buyers.size() > max) {
            throw new Fail("B00038", "每单可购买1至" + max + "张车票");
        }
        long unpaid = st.orders.values().stream()
                .filter(o -> o.openId.equals(u.openId) && "pending".equals(o.state)).count();
        if (unpaid >= st.serviceInt("maxUnpaidOrders")) {
            throw new Fail("B00038", "您有" + unpaid + "笔未支付订单，请先支付或取消");
        }
        boolean canInsure = !text(t, "insure").isEmpty();
        Order o = new Order();
        Set<String> seen = new HashSet<>();
        int children = 0;
        for (JsonElement e : buyers) {
            JsonObject b = e.getAsJsonObject();
            Req p = new Req("", b, null);
            Ticket k = new Ticket();
            k.name = p.need("realName", "请填写乘车人姓名");
            k.type = p.str("ticketType");
            int typeIndex = ID_TYPES.contains(p.str("idType")) ? ID_TYPES.indexOf(p.str("idType")) : p.num("idType", -1);
            if (!Set.of("0", "1", "2").contains(k.type) || typeIndex < 0 || typeIndex >= ID_TYPES.size()) {
                throw new Fail("B00038", "乘车人" + k.name + "的票种或证件类型不正确");
            }
            k.idType = ID_TYPES.get(typeIndex);
            k.idNumber = p.str("idNumber");
            k.phone = p.str("phone");
            k.birthday = p.str("birthday");
            if (!"child".equals(k.idType) && k.idNumber.isEmpty()
                    || "id_card".equals(k.idType) && !Wire.isIdCard(k.idNumber)) {
                throw new Fail("B00038", "乘车人" + k.name + "的证件号码不正确");
            }
            String who = "child".equals(k.idType) ? k.name + "|" + k.birthday : k.idType + "|" + k.idNumber.toUpperCase();
            if (!seen.add(who)) {
                throw new Fail("B00038", "乘车人" + k.name + "重复");
            }
            for (Order other : st.orders.values()) {
                if (other.sign.equals(text(t, "sign")) && other.day.equals(day)) {
                    for (Ticket x : other.tickets) {
                        String xw = "child".equals(x.idType) ? x.name + "|" + x.birthday : x.idType + "|" + x.idNumber.toUpperCase();
                        if (xw.equals(who) && !"cancelled".equals(x.state)) {
                            throw new Fail("B00038", "乘车人" + k.name + "已购买该班次车票");
                        }
                    }
                }
            }
            children += "2".equals(k.type) ? 1 : 0;
            k.insured = canInsure && "1".equals(p.str("isInsure"));
            k.priceCents = Wire.cents(text(t, "1".equals(k.type) ? "half" : "price"));
            o.tickets.add(k);
        }
        SeatMap m = st.seats(t, day);
        if (m.left() < o.tickets.size()) {
            throw new Fail("B00038", "余票不足，当前剩余<font color='#FA2C38'>" + m.left() + "</font>张");
        }
        if (m.childLeft() < children) {
            throw new Fail("B00038", "携童名额不足，当前剩余<font color='#FA2C38'>" + Math.max(0, m.childLeft()) + "</font>个");
        }
        LocalDateTime now = st.now();
        o.id = st.nextOrderId();
        o.openId = u.openId;
        o.webOrderId = "W" + o.id;
        o.sign = text(t, "sign");
        o.day = day;
        o.drv = departure(t, day);
        o.leave = leaves(t, day);
        o.created = now;
        o.payTimeout = now.plusMinutes(st.serviceInt("payMinutes"));
        o.contactPhone = contact;
        o.fullCents = Wire.cents(text(t, "price"));
        o.halfCents = Wire.cents(text(t, "half"));
        o.serviceCents = Wire.cents(text(t, "service"));
        o.insureCents = Wire.cents(text(t, "insure"));
        for (Ticket k : o.tickets) {
            k.id = st.nextTicketId();
            k.seat = m.take();
            o.insured |= k.insured;
        }
        m.childTaken += children;
        st.orders.put(o.id, o);
        JsonObject product = Wire.obj("orderNum", o.webOrderId, "businessNum", String.valueOf(o.id),
                "totalPrice", Wire.yuan(total(o)), "discountPrice", "0.00");
        return Wire.obj("payOrderId", String.valueOf(o.id), "insureStatus", o.insured ? "1" : "0",
                "isTiedSuccess", "1", "tiedMsg", "", "product", product);
    }

    static long insured(Order o) {
        return o.tickets.stream().filter(k -> k.insured).count();
    }

    static long total(Order o) {
        long sum = 0;
        for (Ticket k : o.tickets) {
            sum += k.priceCents + o.serviceCents + (k.insured ? o.insureCents : 0);
        }
        return sum;
    }

    /** The order payOrderId names (sweeping first), optionally checked against openId. */
    Order order(String payOrderId, String openId) {
        st.sweep();
        Order o;
        try {
            o = st.orders.get(Long.parseLong(payOrderId.trim()));
        } catch (NumberFormatException e) {
            o = null;
        }
        if (o == null || openId != null && !o.openId.equals(openId)) {
            throw new Fail("4001", "订单不存在");
        }
        return o;
    }

    private JsonObject confirmInfo(Req r) {
        Order o = order(r.need("payOrderId", "缺少订单号"), null);
        if (!"pending".equals(o.state)) {
            throw new Fail("4005", "closed".equals(o.state) ? "订单已关闭" : "订单已支付");
        }
        List<JsonObject> goods = new ArrayList<>();
        long ticketPart = total(o) - insured(o) * o.insureCents;
        goods.add(Wire.obj("orderBusiness", "汽车票", "price", Wire.yuan(ticketPart), "webOrderId", o.webOrderId));
        if (o.insured) {
            goods.add(Wire.obj("orderBusiness", "乘车意外险", "price", Wire.yuan(insured(o) * o.insureCents),
                    "webOrderId", o.webOrderId));
        }
        return Wire.obj("payOrderId", String.valueOf(o.id), "orderNum", o.webOrderId, "totalPence", Wire.yuan(total(o)),
                "expireTime", Wire.second(o.payTimeout), "currentTime", Wire.second(st.now()), "goods", goods);
    }

    private JsonObject unlock(Req r) {
        String ids = r.need("ticketIds", "请选择车票");
        User u = st.user(r.str("openId"));
        st.sweep();
        Order o = orderOfTickets(ids);
        if (!o.openId.equals(u.openId)) {
            throw new Fail("4001", "订单不存在");
        }
        if (!"pending".equals(o.state)) {
            throw new Fail("4005", "closed".equals(o.state) ? "订单已关闭" : "订单已支付，不能取消");
        }
        for (Ticket k : o.tickets) {
            st.release(o, k);
        }
        o.state = "closed";
        return Wire.obj("ticketId", ids);
    }

    private Order orderOfTickets(String ids) {
        Set<String> wanted = new LinkedHashSet<>(Arrays.asList(ids.split("\\s*,\\s*")));
        for (Order o : st.orders.values()) {
            Set<String> own = new HashSet<>();
            o.tickets.forEach(k -> own.add(k.id));
            if (own.containsAll(wanted)) {
                return o;
            }
        }
        throw new Fail("4006", "车票不存在");
    }

    private String typeName(String type) {
        return text(st.data.getAsJsonObject("shiftTypes"), type);
    }

    private JsonObject orderRow(Order o) {
        JsonObject t = st.template(o.sign);
        JsonObject sta = st.station(text(t, "station"));
        double total = total(o) / 100.0;
        long ticketSum = o.tickets.stream().mapToLong(k -> k.priceCents).sum();
        return Wire.obj("id", o.id, "state", o.state, "webOrderId", o.webOrderId, "code", o.code,
                "schId", o.sign, "schTypeName", typeName(text(t, "type")),
                "drvDate", Wire.minute(o.drv), "carryStaName", text(sta, "name"), "stopName", text(t, "stop"),
                "busTypeName", text(t, "bus"), "mile", text(t, "mile"),
                "totalPrice", total, "price", ticketSum / 100.0, "servicePrice", o.serviceCents * o.tickets.size() / 100.0,
                "realPrice", Wire.yuan(total(o)), "insurancePrice", Wire.yuan(insured(o) * o.insureCents),
                "personCount", o.tickets.size(), "count", o.tickets.size(), "isFeedback", o.feedback == null ? "0" : "1",
                "createdAt", Wire.second(o.created), "payTimeout", Wire.second(o.payTimeout));
    }

    private JsonObject orders(Req r) {
        User u = st.user(r.str("openId"));
        st.sweep();
        String filter = r.str("state");
        int pageNo = Math.max(1, r.num("pageNo", 1));
        int size = Math.max(1, r.num("pageSize", 10));
        List<Order> mine = new ArrayList<>();
        for (Order o : st.orders.values()) {
            boolean wanted = filter.isEmpty() || "noPay".equals(filter) && "pending".equals(o.state)
                    || "noPrinted".equals(filter) && "sell_succeeded".equals(o.state);
            if (o.openId.equals(u.openId) && wanted) {
                mine.add(0, o);
            }
        }
        List<JsonObject> page = new ArrayList<>();
        for (int i = (pageNo - 1) * size; i < Math.min(mine.size(), pageNo * size); i++) {
            page.add(orderRow(mine.get(i)));
        }
        return Wire.obj("data", page, "recordCount", mine.size());
    }

    /** Whether the order's tickets can still be given back now. */
    private boolean refundable(Order o) {
        return "sell_succeeded".equals(o.state) && st.now().isBefore(o.leave)
                && o.tickets.stream().anyMatch(k -> "preprint".equals(k.state));
    }

    private JsonObject orderDetail(Req r) {
        Order o = order(r.need("payOrderId", "缺少订单号"), st.user(r.str("openId")).openId);
        JsonObject t = st.template(o.sign);
        JsonObject sta = st.station(text(t, "station"));
        JsonObject tg = target(t);
        JsonObject end = st.station(text(tg, "station"));
        String type = text(t, "type");
        boolean paid = "sell_succeeded".equals(o.state) || "completed".equals(o.state);
        List<JsonObject> tickets = new ArrayList<>();
        int adults = 0;
        int halves = 0;
        int carried = 0;
        for (Ticket k : o.tickets) {
            tickets.add(Wire.obj("ticketId", k.id, "ticketState", k.state, "ticketType", k.type,
                    "passengerName", k.name, "passengerIdNo", k.idNumber, "seatNum", String.valueOf(k.seat),
                    "insuranceId", k.insured ? "INS" + k.id : ""));
            adults += "1".equals(k.type) ? 0 : 1;
            halves += "1".equals(k.type) ? 1 : 0;
            carried += "2".equals(k.type) ? 1 : 0;
        }
        int n = o.tickets.size();
        long insuredCount = insured(o);
        JsonObject amount = Wire.obj("personCount", String.valueOf(n), "takeChildCount", String.valueOf(carried),
                "adultCount", String.valueOf(adults), "adultPrice", Wire.yuan(adults * o.fullCents),
                "childCount", String.valueOf(halves), "childPrice", Wire.yuan(halves * o.halfCents),
                "insuranceCount", String.valueOf(insuredCount), "insurancePrice", Wire.yuan(insuredCount * o.insureCents),
                "servicePrice", Wire.yuan(n * o.serviceCents), "servicePriceCount", String.valueOf(n),
                "tiedDetails", new ArrayList<>());
        long ticketSum = o.tickets.stream().mapToLong(k -> k.priceCents).sum();
        return Wire.obj("id", String.valueOf(o.id), "webOrderId", o.webOrderId, "code", paid ? o.code : "",
                "createdAt", Wire.second(o.created), "state", o.state,
                "withETicket", paid && st.station(text(t, "station")).get("eTicket").getAsBoolean(),
                "schId", o.sign, "schTypeId", SHIFT_ENUM[Integer.parseInt(type)],
                "schTypeName", typeName(type),
                "drvDate", Wire.minute(o.drv), "busTypeName", text(t, "bus"), "mile", text(t, "mile"),
                "city", text(st.city(text(sta, "city")), "name"), "carryStaId", text(sta, "id"),
                "carryStaName", text(sta, "name"), "stopCity", text(st.city(text(tg, "to")), "name"),
                "stopName", text(t, "stop"), "stopStaId", text(end, "id"), "stopStaName", text(end, "name"),
                "payTimeout", Wire.second(o.payTimeout), "serviceTime", Wire.second(st.now()),
                "isRefundTicket", refundable(o) ? "1" : "0", "isFeedback", o.feedback == null ? "0" : "1",
                "personCount", String.valueOf(n), "price", Wire.yuan(ticketSum), "totalPrice", Wire.yuan(total(o)),
                "realPrice", Wire.yuan(total(o)), "servicePrice", Wire.yuan(n * o.serviceCents),
                "serviceUnitPrice", Wire.yuan(o.serviceCents), "insuranceUnitPrice", Wire.yuan(o.insureCents),
                "insurancePrice", Wire.yuan(insuredCount * o.insureCents),
                "ticketProtocolUrl", st.url("page/protocol/p_refund"),
                "insuranceProtocolUrl", st.url("page/protocol/p_insurance"),
                "personTickets", tickets, "orderAmountDetail", amount, "insurance", new ArrayList<>());
    }

    private JsonObject issued(Req r) {
        State.Trade x = st.trades.get(r.need("outTradeNo", "缺少交易号"));
        if (x == null) {
            throw new Fail("4007", "交易不存在");
        }
        Order o = order(String.valueOf(x.orderId), null);
        boolean paid = "sell_succeeded".equals(o.state) || "completed".equals(o.state);
        boolean eTicket = st.station(text(st.template(o.sign), "station")).get("eTicket").getAsBoolean();
        return Wire.obj("state", paid ? "preprint" : "closed".equals(o.state) ? "cancelled" : "locked",
                "code", paid ? o.code : "", "passCode", paid && eTicket ? o.code : "", "waitTime", paid ? "0" : "5");
    }

    // ---- refunds ------------------------------------------------------------------------------

    private long fee(Order o, Ticket k) {
        long hours = Duration.between(st.now(), o.leave).toHours();
        double rate = 0;
        for (JsonElement e : st.service().getAsJsonArray("refundRules")) {
            JsonObject rule = e.getAsJsonObject();
            if (hours >= rule.get("hoursBefore").getAsLong()) {
                rate = rule.get("feeRate").getAsDouble();
                break;
            }
        }
        return BigDecimal.valueOf(k.priceCents).multiply(BigDecimal.valueOf(rate))
                .setScale(0, RoundingMode.HALF_UP).longValue();
    }

    private List<Ticket> refundTickets(Order o, List<String> ids) {
        if (!refundable(o)) {
            throw new Fail("4008", "sell_succeeded".equals(o.state) ? "班次已发车，不能退票" : "该订单不能退票");
        }
        List<Ticket> list = new ArrayList<>();
        for (Ticket k : o.tickets) {
            if (ids.contains(k.id)) {
                if (!"preprint".equals(k.state)) {
                    throw new Fail("4009", "车票" + k.id + "不能退票");
                }
                list.add(k);
            }
        }
        return list;
    }

    private static JsonObject pence(Refund f) {
        return Wire.obj("ticketPence", Wire.yuan(f.ticketCents), "insurPence", Wire.yuan(f.insureCents),
                "totalPence", Wire.yuan(f.ticketCents + f.insureCents));
    }

    private JsonObject applyRefund(Req r) {
        String ids = r.need("ticketId", "请选择要退的车票");
        st.sweep();
        Order o = orderOfTickets(ids);
        Refund f = new Refund();
        f.ticketIds = Arrays.asList(ids.split("\\s*,\\s*"));
        for (Ticket k : refundTickets(o, f.ticketIds)) {
            long fee = fee(o, k);
            f.feeCents += fee;
            f.ticketCents += k.priceCents - fee;
            f.insureCents += k.insured ? o.insureCents : 0;
        }
        f.id = "BA" + st.nextId();
        f.orderId = o.id;
        st.refunds.put(f.id, f);
        return Wire.obj("back_apply_id", f.id, "ticket", pence(f));
    }

    private JsonObject refund(Req r) {
        Refund f = st.refunds.get(r.need("applyId", "缺少退票申请号"));
        if (f == null || f.done) {
            throw new Fail("4010", "退票申请不存在或已处理");
        }
        Order o = order(String.valueOf(f.orderId), st.user(r.str("openId")).openId);
        for (Ticket k : refundTickets(o, f.ticketIds)) {
            st.release(o, k);
        }
        f.done = true;
        if (o.tickets.stream().allMatch(k -> "cancelled".equals(k.state))) {
            o.state = "give_back_ticket";
        }
        st.message(st.user(o.openId), "退票成功", "订单" + o.webOrderId + "已退票，退款¥"
                + Wire.yuan(f.ticketCents + f.insureCents) + "将原路退回，手续费¥" + Wire.yuan(f.feeCents) + "。", null);
        return Wire.obj("back_apply_id", f.id, "total_pence", Wire.yuan(f.ticketCents + f.insureCents),
                "insur_pence", Wire.yuan(f.insureCents), "ticket", pence(f));
    }

    // ---- ratings ------------------------------------------------------------------------------

    private JsonObject labels(Req r) {
        Set<String> wanted = new HashSet<>(Arrays.asList(r.str("servers").split("\\|")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("labels")) {
            JsonObject l = e.getAsJsonObject();
            if (r.str("servers").isEmpty() || wanted.contains(text(l, "server"))) {
                List<String> names = new ArrayList<>();
                l.getAsJsonArray("labels").forEach(x -> names.add(x.getAsString()));
                list.add(Wire.obj("server", text(l, "server"), "labels", String.join("|", names)));
            }
        }
        return Wire.obj("labelList", list);
    }

    private JsonObject feedback(Req r) {
        Order o = order(r.str("payOrderId").isEmpty() ? r.str("orderNum") : r.str("payOrderId"), null);
        if (!"completed".equals(o.state)) {
            throw new Fail("4011", "行程结束后才能评价");
        }
        if (o.feedback != null) {
            throw new Fail("4012", "该订单已评价");
        }
        JsonArray items = r.array("feedback");
        if (items.size() == 0) {
            throw new Fail("1001", "请填写评价");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : items) {
            Req item = new Req("", e.getAsJsonObject(), null);
            String server = item.str("server");
            JsonObject known = st.find("labels", "server", server);
            int level = item.num("level", 0);
            if (known == null || level < 1 || level > 5) {
                throw new Fail("1002", "评分应为1至5星");
            }
            Set<String> allowed = new HashSet<>();
            known.getAsJsonArray("labels").forEach(x -> allowed.add(x.getAsString()));
            for (String label : item.str("labels").split("\\|")) {
                if (!label.isEmpty() && !allowed.contains(label)) {
                    throw new Fail("1002", "评价标签不正确：" + label);
                }
            }
            if (item.str("content").length() > 200) {
                throw new Fail("1002", "评价内容不能超过200字");
            }
            kept.add(Wire.obj("server", server, "level", String.valueOf(level), "labels", item.str("labels"),
                    "content", item.str("content")));
        }
        o.feedback = kept;
        o.feedbackAt = Wire.second(st.now());
        return null;
    }

    private JsonObject getFeedback(Req r) {
        Order o = order(r.str("payOrderId").isEmpty() ? r.str("orderNum") : r.str("payOrderId"), null);
        return Wire.obj("orderNum", String.valueOf(o.id), "createdAt", o.feedbackAt == null ? "" : o.feedbackAt,
                "feedback", o.feedback == null ? new JsonArray() : o.feedback);
    }

    // ---- e-ticket -----------------------------------------------------------------------------

    private JsonObject eTicket(Req r) {
        Order o = order(r.need("payOrderId", "缺少订单号"), st.user(r.str("openId")).openId);
        JsonObject t = st.template(o.sign);
        JsonObject sta = st.station(text(t, "station"));
        if (!"sell_succeeded".equals(o.state) && !"completed".equals(o.state)) {
            throw new Fail("4003", "车票尚未出票");
        }
        if (!sta.get("eTicket").getAsBoolean()) {
            throw new Fail("4004", "该车站暂不支持电子客票");
        }
        List<JsonObject> people = new ArrayList<>();
        List<String> seatsTaken = new ArrayList<>();
        for (Ticket k : o.tickets) {
            if ("cancelled".equals(k.state)) {
                continue;
            }
            seatsTaken.add(String.valueOf(k.seat));
            people.add(Wire.obj("seatNum", String.valueOf(k.seat), "ticketId", k.id, "ticketType", k.type,
                    "qrCode", "ET|" + o.id + "|" + k.id + "|" + o.code, "barCode", k.id + o.code,
                    "realPrice", Wire.yuan(k.priceCents), "fullPrice", Wire.yuan(o.fullCents),
                    "passengerName", k.name, "passengerIdType", k.idType, "passengerIdNo", k.idNumber));
        }
        String type = text(t, "type");
        return Wire.obj("id", String.valueOf(o.id), "signId", o.sign, "schId", o.sign, "carryStaId", text(sta, "id"),
                "carryStaName", text(sta, "name"), "stopName", text(t, "stop"),
                "endStaName", text(st.station(text(target(t), "station")), "name"),
                "drvDate", Wire.minute(o.drv), "mile", text(t, "mile"), "busTypeName", text(t, "bus"),
                "passId", text(t, "gate") + "号检票口", "bus", "",
                "schTypeName", typeName(type),
                "eTicketCode", o.code, "siteNumber", String.join(",", seatsTaken), "personDetail", people);
    }
}
