// Stand-in for the ticket server, for tests and the start: accounts, codes, passengers and messages (path "user").
package stubs.backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import stubs.backend.State.Code;
import stubs.backend.State.Message;
import stubs.backend.State.Passenger;
import stubs.backend.State.User;
import stubs.backend.Wire.Fail;
import stubs.backend.Wire.Req;

/*
 * Password scheme (the app's PasswordEncoder must match it):
 *   encode(raw)               = hex(MD5(raw)), lower case, 32 characters. The app sends this as
 *                               "password" on login.
 *   encodeWithSalt(salt, raw) = "md5$" + salt + "$" + hex(MD5(salt + encode(raw))), lower case hex.
 * The server keeps, per user, a salt (8 lower-case hex characters, new on every password change)
 * and the stored form encodeWithSalt(salt, plain). Plain passwords arrive with setPassword,
 * updatePassword and, for a new account, are the last 6 digits of the phone. login checks
 * "md5$" + salt + "$" + hex(MD5(salt + sentPassword)) against the stored form, fails on a
 * mismatch, and on success returns the stored form as "password": LoginAccount takes the text
 * between the first and last '$' as the salt and compares encodeWithSalt(salt, typed) with it.
 */
final class UserOps {

    private static final Set<String> CODE_KINDS = Set.of("login_code", "regist_code", "dynamic_login_code",
            "reset_pwd_code", "change_phone_code", "update_personal_code", "complete_phone_code");
    private static final Set<String> ID_TYPES = Set.of("id_card", "passport", "military_card", "child", "hkm",
            "mtp", "other", "student", "military_half_card");

    private final State st;

    UserOps(State st) {
        this.st = st;
    }

    static String encode(String raw) {
        return Wire.md5(raw);
    }

    static String stored(String salt, String encoded) {
        return "md5$" + salt + "$" + Wire.md5(salt + encoded.toLowerCase());
    }

    static void setPassword(User u, String plain) {
        u.salt = String.format("%08x", ThreadLocalRandom.current().nextInt());
        u.password = stored(u.salt, encode(plain));
    }

    JsonObject call(Req r) {
        switch (r.op) {
            case "getVerificationCode": return verificationCode(r);
            case "register": return register(r);
            case "login": return login(r);
            case "dynamicLogin": return dynamicLogin(r);
            case "verificationIsBingPhone": return loginExtra(r);
            case "perfectPhone": return perfectPhone(r);
            case "bindingPhone": return changePhone(r);
            case "phoneFindPassword": return findByPhone(r);
            case "getPasswordByEmail": return findByEmail(r);
            case "updatePassword": return updatePassword(r);
            case "setPassword": return addPassword(r);
            case "getUserInfo": return profile(st.user(r.str("openId")));
            case "updateUserInfo": return updateUserInfo(r);
            case "logout": return logout(r);
            case "queryPassengers":
            case "getPassengersV2": return passengers(st.user(r.str("openId")));
            case "addPassenger": return savePassenger(r, null);
            case "updatePassenger": return savePassenger(r, r.need("passengerId", "请选择乘车人"));
            case "delPassenger": return deletePassenger(r);
            case "queryMessageInfos": return messages(r);
            default: throw new Fail("9404", "不支持的接口：" + r.op);
        }
    }

    // ---- codes --------------------------------------------------------------------------------

    private String phoneOf(Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (!Wire.isPhone(phone)) {
            throw new Fail("2000", "手机号格式不正确");
        }
        return phone;
    }

    private JsonObject verificationCode(Req r) {
        String phone = phoneOf(r);
        String kind = r.str("codeType");
        if (!CODE_KINDS.contains(kind)) {
            throw new Fail("1001", "验证码类型不正确");
        }
        boolean known = st.byPhone(phone) != null;
        if (known && ("regist_code".equals(kind) || "change_phone_code".equals(kind))) {
            throw new Fail("2001", "该手机号已注册");
        }
        if (!known && "reset_pwd_code".equals(kind)) {
            throw new Fail("2002", "该手机号未注册");
        }
        LocalDateTime now = st.now();
        Code c = st.codes.get(phone + "|" + kind);
        if (c != null && now.isBefore(c.until)) {
            throw new Fail("2034", "验证码已发送，请查收短信");
        }
        c = new Code();
        c.code = st.randomDigits(6);
        c.until = now.plusMinutes(st.serviceInt("codeMinutes"));
        st.codes.put(phone + "|" + kind, c);
        st.lastCodes.put(phone, c.code);
        st.outbox.add("sms " + phone + " " + kind + " " + c.code);
        return null;
    }

    /** Checks and consumes the code of that kind for phone. */
    private void useCode(String phone, String kind, String code) {
        if (code.isEmpty()) {
            throw new Fail("2031", "请输入验证码");
        }
        Code c = st.codes.get(phone + "|" + kind);
        if (c == null || st.now().isAfter(c.until)) {
            throw new Fail("2032", "验证码已失效，请重新获取");
        }
        if (!c.code.equals(code)) {
            throw new Fail("2033", "验证码错误");
        }
        st.codes.remove(phone + "|" + kind);
    }

    // ---- sign-in ------------------------------------------------------------------------------

    private static JsonObject openId(User u, String isNew) {
        return Wire.obj("openId", u.openId, "isNewRegister", isNew);
    }

    private JsonObject register(Req r) {
        String phone = phoneOf(r);
        if (st.byPhone(phone) != null) {
            throw new Fail("2001", "该手机号已注册");
        }
        useCode(phone, "regist_code", r.str("code"));
        User u = st.newUser(phone, phone.substring(5, 11));
        u.channel = r.str("channel");
        return openId(u, "1");
    }

    private JsonObject login(Req r) {
        String phone = r.need("phone", "请输入手机号");
        String sent = r.need("password", "请输入密码");
        User u = st.byPhone(phone);
        for (User x : st.users.values()) {
            if (u == null && (phone.equalsIgnoreCase(x.email) || phone.equals(x.userName))) {
                u = x; // an account without a phone signs in by e-mail or user name
            }
        }
        if (u == null) {
            throw Wire.isPhone(phone) ? new Fail("2002", "该手机号未注册") : new Fail("2000", "手机号格式不正确");
        }
        if (u.password == null || !u.password.equals(stored(u.salt, sent))) {
            throw new Fail("2003", "手机号或密码错误");
        }
        return Wire.obj("openId", u.openId, "isBindingPhone", u.phone == null ? "0" : "1", "password", u.password);
    }

    private JsonObject dynamicLogin(Req r) {
        String phone = phoneOf(r);
        useCode(phone, "dynamic_login_code", r.str("vrificationCode"));
        User u = st.byPhone(phone);
        if (u != null) {
            return openId(u, "0");
        }
        return openId(st.newUser(phone, phone.substring(5, 11)), "1");
    }

    /** Third-party sign-in: finds or makes the account tied to (channel, userId). */
    private JsonObject loginExtra(Req r) {
        String third = r.str("userId").isEmpty() ? r.str("openId") : r.str("userId");
        if (third.isEmpty()) {
            throw new Fail("1001", "缺少第三方账号");
        }
        String channel = r.str("channel");
        User u = null;
        for (User x : st.users.values()) {
            if (third.equals(x.thirdId) && channel.equals(x.channel)) {
                u = x;
            }
        }
        if (u == null) {
            u = st.newUser(null, null);
            u.thirdId = third;
            u.channel = channel;
        }
        return Wire.obj("channel", channel, "isBingPhone", u.phone == null ? "0" : "1", "openId", u.openId);
    }

    /** Binds a phone to an account; if the phone already has an account, that one is kept. */
    private JsonObject perfectPhone(Req r) {
        String id = r.str("openId").isEmpty() ? r.str("userId") : r.str("openId");
        User u = st.users.get(id);
        if (u == null) {
            for (User x : st.users.values()) {
                if (id.equals(x.thirdId)) {
                    u = x;
                }
            }
        }
        if (u == null) {
            throw new Fail("2010", "用户不存在或已注销，请重新登录");
        }
        String phone = phoneOf(r);
        useCode(phone, "complete_phone_code", r.str("verificationCode"));
        User owner = st.byPhone(phone);
        if (owner != null && owner != u) {
            if (u.phone == null) {
                owner.thirdId = u.thirdId;
                owner.channel = u.channel;
                st.users.remove(u.openId);
                return openId(owner, "0");
            }
            throw new Fail("2001", "该手机号已绑定其他账号");
        }
        u.phone = phone;
        if (u.password == null) {
            setPassword(u, phone.substring(5, 11));
        }
        return openId(u, "0");
    }

    private JsonObject changePhone(Req r) {
        User u = st.user(r.str("openId"));
        String phone = phoneOf(r);
        if (st.byPhone(phone) != null) {
            throw new Fail("2001", "该手机号已绑定其他账号");
        }
        useCode(phone, "change_phone_code", r.str("verificationCode"));
        u.phone = phone;
        st.message(u, "手机号已更换", "您的账号已绑定新手机号" + phone.substring(0, 3) + "****" + phone.substring(7) + "。", null);
        return null;
    }

    private JsonObject findByPhone(Req r) {
        String phone = phoneOf(r);
        User u = st.byPhone(phone);
        if (u == null) {
            throw new Fail("2002", "该手机号未注册");
        }
        useCode(phone, "reset_pwd_code", r.str("verificationCode"));
        return openId(u, "0");
    }

    /** Sends (records) a reset mail with a one-time code; the test hook lastCode(email) reads it. */
    private JsonObject findByEmail(Req r) {
        String email = r.need("email", "请输入邮箱");
        User u = null;
        for (User x : st.users.values()) {
            if (email.equalsIgnoreCase(x.email)) {
                u = x;
            }
        }
        if (u == null) {
            throw new Fail("2004", "该邮箱未绑定账号");
        }
        String code = st.randomDigits(6);
        st.lastCodes.put(email, code);
        st.outbox.add("mail " + email + " reset_pwd " + code);
        return null;
    }

    private static void checkNewPassword(String plain) {
        if (plain.length() < 6 || plain.length() > 20) {
            throw new Fail("2005", "密码长度应为6-20位");
        }
    }

    private JsonObject updatePassword(Req r) {
        User u = st.user(r.str("openId"));
        String old = r.need("oldPassword", "请输入原密码");
        String now = r.need("newPassword", "请输入新密码");
        if (u.password == null || !u.password.equals(stored(u.salt, encode(old)))) {
            throw new Fail("2006", "原密码错误");
        }
        checkNewPassword(now);
        setPassword(u, now);
        return null;
    }

    private JsonObject addPassword(Req r) {
        User u = st.user(r.str("openId"));
        String plain = r.need("password", "请输入密码");
        checkNewPassword(plain);
        setPassword(u, plain);
        return null;
    }

    /** Closes the account: it is removed, so its phone can register again. */
    private JsonObject logout(Req r) {
        User u = st.user(r.str("openId"));
        st.users.remove(u.openId);
        return null;
    }

    // ---- profile ------------------------------------------------------------------------------

    private JsonObject profile(User u) {
        String last = u.messages.isEmpty() ? "" : u.messages.get(0).date;
        return Wire.obj("openId", u.openId, "phone", u.phone == null ? "" : u.phone, "userName", u.userName,
                "realName", u.realName, "idType", u.idType, "idNumber", u.idNumber, "gender", u.gender,
                "birthday", u.birthday, "email", u.email, "accessHeadUrl", u.headUrl,
                "cServicePhoneTime", State.text(st.service(), "phoneTime"), "msgLastPublishTime", last);
    }

    private JsonObject updateUserInfo(Req r) {
        User u = st.user(r.str("openId"));
        String type = r.str("certificateType");
        String number = r.str("certificateCode");
        String gender = r.str("gender");
        String birthday = r.str("birthday");
        if (!type.isEmpty() && !ID_TYPES.contains(type)) {
            throw new Fail("1002", "证件类型不正确");
        }
        if ("id_card".equals(type.isEmpty() ? u.idType : type) && !number.isEmpty() && !Wire.isIdCard(number)) {
            throw new Fail("1003", "身份证号码不正确");
        }
        if (!gender.isEmpty() && !Set.of("M", "F", "S").contains(gender)) {
            throw new Fail("1002", "性别不正确");
        }
        checkDay(birthday);
        if (!r.str("username").isEmpty()) {
            u.userName = r.str("username");
        }
        if (!r.str("name").isEmpty()) {
            u.realName = r.str("name");
        }
        if (!type.isEmpty()) {
            u.idType = type;
        }
        if (!number.isEmpty()) {
            u.idNumber = number;
        }
        if (!gender.isEmpty()) {
            u.gender = gender;
        }
        if (!birthday.isEmpty()) {
            u.birthday = birthday;
        }
        return profile(u);
    }

    private static void checkDay(String day) {
        if (!day.isEmpty()) {
            try {
                LocalDate.parse(day, Wire.DAY);
            } catch (RuntimeException e) {
                throw new Fail("1004", "出生日期格式不正确");
            }
        }
    }

    // ---- passengers ---------------------------------------------------------------------------

    private static JsonObject contact(String id, String userId, String name, String idType, String idNumber,
                                      String phone, String birthday) {
        String n = name == null ? "" : name;
        String initials = n.matches("[A-Za-z ]+") ? n.replaceAll("(\\w)\\w*\\s*", "$1").toLowerCase() : "";
        boolean verified = "id_card".equals(idType) && Wire.isIdCard(idNumber);
        return Wire.obj("id", id, "userId", userId, "realName", name, "idType", idType, "idNumber", idNumber,
                "phone", phone, "birthday", birthday, "isVerify", verified ? "1" : "0",
                "fullName", n, "shortName", initials);
    }

    private JsonObject passengers(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Passenger p : u.passengers) {
            list.add(contact(p.id, u.id, p.realName, p.idType, p.idNumber, p.phone, p.birthday));
        }
        JsonObject me = contact(u.id, u.id, u.realName, u.idType, u.idNumber, u.phone, u.birthday);
        return Wire.obj("user", me, "passengers", list);
    }

    private JsonObject savePassenger(Req r, String passengerId) {
        User u = st.user(r.str("openId"));
        Passenger p = null;
        if (passengerId != null) {
            for (Passenger x : u.passengers) {
                if (x.id.equals(passengerId)) {
                    p = x;
                }
            }
            if (p == null) {
                throw new Fail("3001", "乘车人不存在");
            }
        }
        String name = r.need("username", "请输入乘车人姓名");
        String type = r.need("idType", "请选择证件类型");
        String number = r.str("idNumber");
        String birthday = r.str("birthday");
        if (!ID_TYPES.contains(type)) {
            throw new Fail("1002", "证件类型不正确");
        }
        if (!"child".equals(type) && number.isEmpty()) {
            throw new Fail("1003", "请输入证件号码");
        }
        if ("id_card".equals(type)) {
            if (!Wire.isIdCard(number)) {
                throw new Fail("1003", "身份证号码不正确");
            }
            if (birthday.isEmpty()) {
                birthday = Wire.birthdayOf(number);
            }
        }
        if ("child".equals(type) && birthday.isEmpty()) {
            throw new Fail("1004", "请选择儿童出生日期");
        }
        checkDay(birthday);
        String phone = r.str("phone");
        if (!phone.isEmpty() && !Wire.isPhone(phone)) {
            throw new Fail("2000", "手机号格式不正确");
        }
        for (Passenger x : u.passengers) {
            boolean same = "child".equals(type) ? name.equals(x.realName) && birthday.equals(x.birthday)
                    : type.equals(x.idType) && number.equalsIgnoreCase(x.idNumber);
            if (x != p && same) {
                throw new Fail("3002", "该乘车人已存在");
            }
        }
        if (p == null) {
            p = new Passenger();
            p.id = st.nextId();
            u.passengers.add(p);
        }
        p.realName = name;
        p.idType = type;
        p.idNumber = number;
        p.phone = phone;
        p.birthday = birthday;
        return Wire.obj("passengerId", p.id);
    }

    private JsonObject deletePassenger(Req r) {
        User u = st.user(r.str("openId"));
        String id = r.need("passengerId", "请选择乘车人");
        if (id.equals(u.id)) {
            throw new Fail("3003", "不能删除本人");
        }
        for (Iterator<Passenger> it = u.passengers.iterator(); it.hasNext(); ) {
            if (it.next().id.equals(id)) {
                it.remove();
                return null;
            }
        }
        throw new Fail("3001", "乘车人不存在");
    }

    // ---- messages -----------------------------------------------------------------------------

    private JsonObject messages(Req r) {
        User u = st.user(r.str("openId"));
        int pageNo = Math.max(1, r.num("pageNo", 1));
        int size = Math.max(1, r.num("pageSize", 20));
        List<JsonObject> page = new ArrayList<>();
        for (int i = (pageNo - 1) * size; i < Math.min(u.messages.size(), pageNo * size); i++) {
            Message m = u.messages.get(i);
            page.add(Wire.obj("msgId", String.valueOf(m.id), "msgTitle", m.title, "msgContent", m.content,
                    "msgSource", "系统消息", "msgDate", m.date, "createTime", m.date, "msgType", "1",
                    "code", String.valueOf(m.id), "url", m.url == null ? "" : m.url));
        }
        return Wire.obj("count", String.valueOf(u.messages.size()), "messages", page);
    }
}
