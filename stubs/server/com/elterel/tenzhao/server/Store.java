package com.elterel.tenzhao.server;

import com.elterel.tenzhao.server.StandInServer.J;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** In-memory state of the stand-in. Every access happens under synchronized(store). */
final class Store {

    /** Placeholder for "http://<host>/api" of the current request; replaced in every answer. */
    static final String BASE = "{base}";

    final JsonObject cat;
    final SecureRandom rnd = new SecureRandom();

    final Map<String, User> users = new LinkedHashMap<>();      // id -> user
    final Map<String, String> sessions = new HashMap<>();       // token -> user id
    final Map<String, Sms> sms = new HashMap<>();               // phone -> latest code
    final Map<String, byte[]> files = new HashMap<>();          // uploaded files by name
    final Map<String, PayCode> payCodes = new HashMap<>();      // code -> pay code
    final Map<String, Payment> payments = new LinkedHashMap<>(); // pay order number -> pending payment
    final Set<String> usedCards = new HashSet<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Conference> conferences = new ArrayList<>();
    final Map<String, Integer> searchWords = new LinkedHashMap<>();
    private long seq = 1000;
    private long lastChange;

    Store(JsonObject cat) {
        this.cat = cat;
    }

    void clear() {
        users.clear();
        sessions.clear();
        sms.clear();
        files.clear();
        payCodes.clear();
        payments.clear();
        usedCards.clear();
        groups.clear();
        conferences.clear();
        searchWords.clear();
    }

    // ---------------------------------------------------------------- model

    static final class User {
        String id, username = "", phone = "", pwd = "", openKey;
        String nick = "", gender = "", realName, birthYear, birthDay, cityName = "", regionCode = "";
        String province = "", city = "", signature = "", ico = "", imAccount = "";
        String pushId = "";    // push client id (geTuiId) sent with the last login
        long created;          // epoch seconds
        long changed;          // change clock (ms) of the profile / registration
        BigDecimal balance = BigDecimal.ZERO, rewardTotal = BigDecimal.ZERO;
        float profileReward;
        BigDecimal realTraffic = BigDecimal.ZERO, virtualTraffic = BigDecimal.ZERO, exchangedTraffic = BigDecimal.ZERO;
        long packageExpiry;    // epoch seconds, 0 = no package
        BigDecimal packageMoney = BigDecimal.ZERO;
        final List<Money> money = new ArrayList<>();
        final List<Traffic> traffic = new ArrayList<>();
        String lastSignDay;
        int signCount, signTotal;
        final Map<String, Long> phonebook = new LinkedHashMap<>();   // number -> upload second
        final Map<String, Long> invites = new LinkedHashMap<>();     // number -> change clock
        final Map<String, Integer> inviteCount = new HashMap<>();
        final Map<String, Friend> friends = new LinkedHashMap<>();   // friend user id -> relation
        final List<Address> addresses = new ArrayList<>();
        final Map<Integer, Long> favourites = new LinkedHashMap<>(); // goods id -> time
        final List<Order> orders = new ArrayList<>();
        final List<ShopOrder> shopOrders = new ArrayList<>();
        final List<Call> calls = new ArrayList<>();
        final Map<String, Long> traced = new LinkedHashMap<>();     // store id -> time
    }

    static final class Sms {
        String phone, code, type;
        long expires;
    }

    static final class Money {
        String kind;      // recharge, reward, call, exchange, redpacket, payment
        String code = ""; // reward kind: ZCJL register, QDJL sign-in, WSZL profile, FXJL invite
        BigDecimal amount;
        String symbol, remark;
        long time;
    }

    static final class Traffic {
        BigDecimal amount;
        String symbol, sourceType;
        long time;
    }

    static final class Friend {
        String remark = "";
        String sub = "3";
        long changed;
        long created;
    }

    static final class Address {
        String id, isDefault = "0", consignee = "", phone = "", regionInfo = "", detailAddress = "", postCode = "", areaCode = "";
    }

    static final class Order {
        int onlineorderId, onlineorderGoodsId, goodsId, goodsCount, usedIntegralCount;
        String orderNum, goodsItemNO, specParamsName = "", shopName, imgUrl, goodsName;
        String couriercompanyCode = "", deliveryNO = "";
        BigDecimal payment;
        long createTime;
        int deliveryState = 1, evaluationState, preRefundState;
        boolean removed;
        final List<String> comments = new ArrayList<>();
    }

    static final class ShopOrder {
        String platform, orderNum, name, shopName, reportingTimeStr;
        int state;
    }

    static final class Call {
        String callee;
        long start, end;      // epoch seconds
        int minutes;
        BigDecimal fee;
        boolean open;         // dial-back session still ringing / talking
    }

    static final class PayCode {
        String code, userId, couponNum, activeType, order;
        int state = 1;        // 1 waiting, 3 paid
        boolean valid = true;
    }

    static final class Payment {
        String payOrderNum, userId, kind, productType, orderNum, receivePhone;
        BigDecimal paid, received;
        boolean done;
    }

    static final class Group {
        String id, name, desc, ownerId;
        final List<String> members = new ArrayList<>(); // user ids, owner first
    }

    static final class Conference {
        String name, ownerId;
        long start, end;      // epoch ms, end 0 = running
        final Map<String, long[]> members = new LinkedHashMap<>(); // number -> {join ms, left ms}
    }

    // ---------------------------------------------------------------- basics

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Strictly increasing change clock (ms), used as the friend-list cursor. */
    long tick() {
        lastChange = Math.max(System.currentTimeMillis(), lastChange + 1);
        return lastChange;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        b.append(1 + rnd.nextInt(9));
        while (b.length() < n) {
            b.append(rnd.nextInt(10));
        }
        return b.toString();
    }

    String token() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            b.append(Character.forDigit(rnd.nextInt(16), 16));
        }
        return b.toString();
    }

    static String yuan(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String date(long epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(epochSeconds * 1000));
    }

    static String day(long epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(epochSeconds * 1000));
    }

    BigDecimal rate(String key) {
        return new BigDecimal(J.s(cat.getAsJsonObject("rates"), key));
    }

    // ---------------------------------------------------------------- users and sessions

    User userByToken(String token) {
        String id = token == null || token.isEmpty() ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!u.phone.isEmpty() && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User userByIm(String im) {
        for (User u : users.values()) {
            if (!u.imAccount.isEmpty() && u.imAccount.equals(im)) {
                return u;
            }
        }
        return null;
    }

    /** A user found by the name the app uses for other people: phone or IM account. */
    User userByName(String name) {
        User u = userByPhone(name);
        return u != null ? u : userByIm(name);
    }

    /** IM account as the app derives it from a phone (ToolUtils.PhoneCovertToAccountId). */
    static String imOf(String phone) {
        return String.valueOf(Long.parseLong(phone) * 10 >> 1);
    }

    User newUser(String phone, String pwd, String openKey) {
        User u = new User();
        u.id = nextId();
        u.created = now();
        u.changed = tick();
        u.openKey = openKey;
        u.pwd = pwd == null ? "" : pwd;
        if (phone != null) {
            setPhone(u, phone);
        } else {
            u.imAccount = "sso" + u.id;
        }
        users.put(u.id, u);
        reward(u, rate("registerReward"), "ZCJL", "注册奖励");
        for (User inviter : users.values()) {
            if (phone != null && inviter != u && inviter.invites.containsKey(phone)) {
                reward(inviter, rate("inviteReward"), "FXJL", "推广奖励（" + phone + "注册）");
            }
        }
        return u;
    }

    void setPhone(User u, String phone) {
        u.phone = phone;
        u.username = phone;
        u.imAccount = imOf(phone);
        u.changed = tick();
    }

    String login(User u) {
        String t = token();
        sessions.put(t, u.id);
        return t;
    }

    // ---------------------------------------------------------------- SMS codes

    Sms sendCode(String phone, String type, String smsType) {
        Sms s = new Sms();
        s.phone = phone;
        s.type = type;
        s.code = String.format("%06d", rnd.nextInt(1000000));
        s.expires = now() + 600;
        sms.put(phone, s);
        StandInServer.log(("2".equals(smsType) ? "语音" : "短信") + "验证码 -> " + phone + ": " + s.code);
        return s;
    }

    /** True and consumed when the code is the latest unexpired one for the phone. */
    boolean useCode(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null || s.code == null || !s.code.equals(code) || s.expires < now()) {
            return false;
        }
        s.code = null;
        return true;
    }

    // ---------------------------------------------------------------- money and traffic

    Money record(User u, String kind, String code, BigDecimal amount, String symbol, String remark) {
        Money m = new Money();
        m.kind = kind;
        m.code = code == null ? "" : code;
        m.amount = amount;
        m.symbol = symbol;
        m.remark = remark;
        m.time = now();
        u.money.add(0, m);
        return m;
    }

    void recharge(User u, BigDecimal amount, String remark) {
        u.balance = u.balance.add(amount);
        record(u, "recharge", "", amount, "+", remark);
    }

    void reward(User u, BigDecimal amount, String code, String remark) {
        u.balance = u.balance.add(amount);
        u.rewardTotal = u.rewardTotal.add(amount);
        record(u, "reward", code, amount, "+", remark);
    }

    /** Takes up to the amount from the balance; returns what was taken. */
    BigDecimal charge(User u, BigDecimal amount, String kind, String remark) {
        BigDecimal take = amount.min(u.balance.max(BigDecimal.ZERO));
        if (take.signum() > 0) {
            u.balance = u.balance.subtract(take);
            record(u, kind, "", take, "-", remark);
        }
        return take;
    }

    void traffic(User u, BigDecimal mb, String symbol, String source) {
        Traffic t = new Traffic();
        t.amount = mb;
        t.symbol = symbol;
        t.sourceType = source;
        t.time = now();
        u.traffic.add(0, t);
    }

    // ---------------------------------------------------------------- payments

    Payment newPayment(User u, String kind, BigDecimal paid, BigDecimal received, String productType, String receivePhone, String orderNum) {
        Payment p = new Payment();
        p.payOrderNum = "P" + now() + digits(6);
        p.userId = u.id;
        p.kind = kind;
        p.paid = paid;
        p.received = received;
        p.productType = productType;
        p.receivePhone = receivePhone;
        p.orderNum = orderNum;
        payments.put(p.payOrderNum, p);
        return p;
    }

    boolean completePayment(String payOrderNum) {
        Payment p = payments.get(payOrderNum);
        if (p == null || p.done) {
            return false;
        }
        p.done = true;
        User u = users.get(p.userId);
        if ("order".equals(p.kind)) {
            for (Order o : u.orders) {
                if (o.orderNum.equals(p.orderNum) && o.deliveryState == 1) {
                    o.deliveryState = 2;
                }
            }
            record(u, "payment", "", p.paid, "-", "网购订单" + p.orderNum + "（第三方支付）");
            return true;
        }
        // recharge: productType 0 traffic direct, 1 call money, 2 traffic package
        if ("0".equals(p.productType)) {
            User to = userByPhone(p.receivePhone); // the receiving number's account; the payer only pays
            if (to != null) {
                to.realTraffic = to.realTraffic.add(p.received);
                traffic(to, p.received, "+", "流量直充");
            }
        } else if ("2".equals(p.productType)) {
            u.virtualTraffic = u.virtualTraffic.add(p.received);
            traffic(u, p.received, "+", "流量包充值");
        } else {
            recharge(u, p.received, "话币充值");
        }
        return true;
    }

    // ---------------------------------------------------------------- pay codes

    PayCode newPayCode(User u, String activeType, String couponNum) {
        for (PayCode c : payCodes.values()) {
            if (c.userId.equals(u.id) && c.state != 3) {
                c.valid = false;
            }
        }
        PayCode c = new PayCode();
        c.code = "28" + digits(16);
        c.userId = u.id;
        c.activeType = activeType;
        c.couponNum = couponNum;
        payCodes.put(c.code, c);
        return c;
    }

    String consumePayCode(String code, BigDecimal amount) {
        PayCode c = payCodes.get(code);
        if (c == null || !c.valid || c.state == 3) {
            return null;
        }
        User u = users.get(c.userId);
        if (u.balance.compareTo(amount) < 0) {
            return null;
        }
        c.order = "M" + now() + digits(4);
        c.state = 3;
        c.valid = false;
        charge(u, amount, "payment", "扫码支付 " + c.order);
        return c.order;
    }

    // ---------------------------------------------------------------- goods and orders

    JsonObject goods(int id) {
        for (JsonObject g : J.list(cat.get("goods"))) {
            if (g.get("goodsId").getAsInt() == id) {
                return g;
            }
        }
        return null;
    }

    /** One goods item as the app's TbkShopItemBean reads it. */
    JsonObject goodsItem(JsonObject g) {
        int id = g.get("goodsId").getAsInt();
        return J.obj("goodsId", id, "platform", J.s(g, "platform"), "title", J.s(g, "title"),
                "pictUrl", BASE + "/img/goods" + id + ".png", "price", J.s(g, "price"),
                "couponAmount", J.s(g, "couponAmount"), "volume", J.s(g, "volume"),
                "itemUrl", BASE + "/web/goods/" + id, "skuid", J.s(g, "skuid"));
    }

    private int orderSeq = 500;

    /** Creates one order (one order number) with a line per goods; returns the order number. */
    String createOrder(User u, List<JsonObject> lines) {
        String orderNum = "O" + now() + digits(4);
        int orderId = ++orderSeq;
        for (JsonObject line : lines) {
            JsonObject g = goods((int) J.num(line, "goodsId"));
            if (g == null) {
                continue;
            }
            Order o = new Order();
            o.onlineorderId = orderId;
            o.onlineorderGoodsId = ++orderSeq;
            o.goodsId = g.get("goodsId").getAsInt();
            o.goodsCount = Math.max(1, (int) J.num(line, "goodsCount"));
            o.usedIntegralCount = (int) J.num(line, "usedIntegralCount");
            o.specParamsName = J.s(line, "specParamsName").isEmpty() ? "默认" : J.s(line, "specParamsName");
            o.orderNum = orderNum;
            o.goodsItemNO = orderNum + "-" + o.onlineorderGoodsId;
            o.shopName = "橙果集自营";
            o.goodsName = J.s(g, "title");
            o.imgUrl = BASE + "/img/goods" + o.goodsId + ".png";
            o.payment = new BigDecimal(J.s(g, "price")).multiply(BigDecimal.valueOf(o.goodsCount));
            o.createTime = now();
            u.orders.add(0, o);
        }
        return orderNum;
    }

    boolean shipOrder(String orderNum) {
        boolean any = false;
        for (User u : users.values()) {
            for (Order o : u.orders) {
                if (o.orderNum.equals(orderNum) && o.deliveryState == 2) {
                    o.deliveryState = 3;
                    o.couriercompanyCode = "yuantong";
                    o.deliveryNO = "YT" + digits(10);
                    any = true;
                }
            }
        }
        return any;
    }

    String addShopOrder(User u, String platform, String name, String shopName) {
        ShopOrder o = new ShopOrder();
        o.platform = platform;
        o.orderNum = digits(16);
        o.name = name;
        o.shopName = shopName == null ? "" : shopName;
        o.reportingTimeStr = date(now());
        u.shopOrders.add(0, o);
        return o.orderNum;
    }

    // ---------------------------------------------------------------- stores

    List<JsonObject> stores() {
        return J.list(cat.get("stores"));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0088;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** GCJ-02 (AMap) to BD-09 (Baidu, the stores' coordinates): {lat, lng}. */
    static double[] gcjToBd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** BD-09 to GCJ-02: {lat, lng}. */
    static double[] bdToGcj(double lat, double lng) {
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    JsonElement catalogCopy(String key) {
        return cat.get(key).deepCopy();
    }
}
