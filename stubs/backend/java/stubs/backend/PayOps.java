// Stand-in for the ticket server, for tests and the start: pay channels and trades (paths "pay", "commonPay"); payment itself is not done here.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.backend.State.Order;
import stubs.backend.State.Ticket;
import stubs.backend.State.Trade;
import stubs.backend.Wire.Fail;
import stubs.backend.Wire.Req;

/**
 * A plain stand-in for billing: it opens trades and hands out the strings a pay SDK would take,
 * but no call here marks an order paid. Only BackendServer.markPaid (a test's own call) does.
 */
final class PayOps {

    private final State st;
    private final TicketOps tickets;

    PayOps(State st, TicketOps tickets) {
        this.st = st;
        this.tickets = tickets;
    }

    JsonObject call(Req r) {
        switch (r.op) {
            case "getPayChannel": return channels();
            case "getPayInfo": return payInfo(r);
            case "isXzbcpaid": return paying(r);
            default: throw new Fail("9404", "不支持的接口：" + r.op);
        }
    }

    private JsonObject channels() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("payChannels")) {
            JsonObject c = e.getAsJsonObject();
            String p = State.text(c, "plateform");
            list.add(Wire.obj("plateform", p, "checkedPlateform", c.get("default").getAsBoolean() ? p : "",
                    "plateformUrl", st.url(State.text(c, "icon")), "banks", State.text(c, "banks")));
        }
        return Wire.obj("payChannel", list);
    }

    private JsonObject payInfo(Req r) {
        String channel = r.need("payChannel", "请选择支付方式");
        if (st.find("payChannels", "plateform", channel) == null) {
            throw new Fail("6001", "不支持的支付方式");
        }
        Order o = tickets.order(r.need("payOrderId", "缺少订单号"), null);
        if (!"pending".equals(o.state)) {
            throw new Fail("4005", "closed".equals(o.state) ? "订单已关闭" : "订单已支付");
        }
        Trade t = new Trade();
        t.outTradeNo = "PT" + o.id + String.format("%03d", st.trades.size() + 1);
        t.orderId = o.id;
        t.channel = channel;
        t.created = Wire.second(st.now());
        st.trades.put(t.outTradeNo, t);
        String amount = Wire.yuan(TicketOps.total(o));
        JsonObject info = Wire.obj("outTradeNo", t.outTradeNo);
        if ("appWeixin".equals(channel)) {
            Map<String, String> req = new TreeMap<>();
            req.put("appId", "stand-in-app");
            req.put("partnerid", "1000000001");
            req.put("prepayid", "prepay" + t.outTradeNo);
            req.put("package", "Sign=WXPay");
            req.put("nonceStr", st.randomHex(16));
            req.put("timeStamp", String.valueOf(st.now().atZone(ZoneId.systemDefault()).toEpochSecond()));
            req.put("sign", Wire.md5(req.toString() + amount).toUpperCase());
            JsonObject w = new JsonObject();
            req.forEach(w::addProperty);
            info.add("appWeixin", w);
        } else if ("wsAlipay".equals(channel)) {
            String order = "out_trade_no=" + t.outTradeNo + "&total_amount=" + amount + "&subject="
                    + r.str("subjectName") + "&timeout_express=" + o.payTimeout.format(Wire.SECOND).replace(' ', 'T');
            info.addProperty("wsAlipay", order + "&sign=" + Wire.md5(order));
        } else {
            String page = st.url("page/pay?outTradeNo=" + t.outTradeNo);
            info.addProperty("wsUnionpay", page);
            info.addProperty("payUrl", page);
        }
        return Wire.obj("payInfo", List.of(info));
    }

    /** Whether a trade is open for the order, i.e. paying has started. */
    private JsonObject paying(Req r) {
        String id = r.str("payOrderId").isEmpty() ? r.str("orderNum") : r.str("payOrderId");
        Order o = tickets.order(id, null);
        boolean open = st.trades.values().stream().anyMatch(t -> t.orderId == o.id) && "pending".equals(o.state);
        return Wire.obj("success", "true", "data", open ? "true" : "false", "error_code", "");
    }

    /** Test hook behind BackendServer.markPaid: the pending order becomes paid and its tickets issued. */
    void markPaid(String orderId) {
        Order o = tickets.order(orderId, null);
        if (!"pending".equals(o.state)) {
            throw new IllegalStateException("order " + orderId + " is " + o.state + ", not pending");
        }
        o.state = "sell_succeeded";
        o.code = st.randomDigits(8);
        for (Ticket k : o.tickets) {
            k.state = "preprint";
        }
        State.User u = st.users.get(o.openId);
        if (u == null) {
            return;
        }
        st.message(u, "购票成功", "订单" + o.webOrderId + "已出票，取票码" + o.code + "，发车时间"
                + Wire.minute(o.drv) + "。", null);
    }
}
