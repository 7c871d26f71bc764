package com.elterel.tenzhao.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's backend: plain JDK HTTP server on 127.0.0.1:10087 serving
 * everything under /api. Answers are JSON objects {"state":int,"msg":"<URL-encoded UTF-8>",...} sent as
 * application/json; charset=UTF-8. State lives in memory ({@link Store}); the catalogue (goods, stores, ads,
 * categories, cards) is catalog.json beside this class.
 *
 * The port is held by a small front that hands each connection to the JDK server with "Connection: close".
 * The request line goes on as sent: a query with raw (unencoded) text is refused or misread, as by a real
 * server.
 */
public final class StandInServer {

    public static final int PORT = 10087;
    static final boolean VERBOSE = Boolean.getBoolean("standin.verbose");

    private static StandInServer running;

    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool;

    /** Starts the stand-in once per JVM (fresh store) and returns it. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start on port " + PORT, e);
            }
        }
        return running;
    }

    private StandInServer() throws IOException {
        store = new Store(loadCatalog());
        AccountApi.register(this);
        CallApi.register(this);
        ShopApi.register(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread acceptor = new Thread(this::accept, "stand-in-front");
        acceptor.setDaemon(true);
        acceptor.start();
        log("listening on http://127.0.0.1:" + PORT + "/api");
    }

    private static JsonObject loadCatalog() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("catalog.json");
        if (in == null) {
            java.io.File f = new java.io.File("stubs/server/com/elterel/tenzhao/server/catalog.json");
            in = new java.io.FileInputStream(f);
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, JsonObject.class);
        }
    }

    static void log(String s) {
        System.out.println("[stand-in] " + s);
    }

    // ---------------------------------------------------------------- test hooks

    /** Forgets all users, sessions, codes, payments, orders and uploads (the catalogue stays). */
    public void reset() {
        synchronized (store) {
            store.clear();
        }
    }

    /** The latest SMS code sent to this phone (null if none was requested). */
    public String latestSmsCode(String phone) {
        synchronized (store) {
            Store.Sms s = store.sms.get(phone);
            return s == null ? null : s.code;
        }
    }

    /** Registers a user directly; password as the app sends it (MD5(MD5(plain))). Returns the user id. */
    public String addUser(String phone, String passwordAsSent) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            if (u == null) {
                u = store.newUser(phone, passwordAsSent, null);
            }
            return u.id;
        }
    }

    /** The push client id the user with this phone sent at its last login ("" if none), null if unknown. */
    public String pushId(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            return u == null ? null : u.pushId;
        }
    }

    /** Id of the user signed in through a platform ("1" WeChat, "2" QQ) with this openid, null if none. */
    public String openIdUser(String noLoginType, String openid) {
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                if ((noLoginType + ":" + openid).equals(u.openKey)) {
                    return u.id;
                }
            }
            return null;
        }
    }

    /** Current balance (yuan) of the user with this phone, null if unknown. */
    public BigDecimal balance(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            return u == null ? null : u.balance;
        }
    }

    /** Whether a call-back the user with this phone asked for is still open (not stopped, ended or billed). */
    public boolean callingBack(String phone) {
        synchronized (store) {
            for (Store.Call c : user(phone).calls) {
                if (c.open) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Credits money to a user as a recharge (e.g. a counter top-up). */
    public void credit(String phone, String yuan) {
        synchronized (store) {
            store.recharge(user(phone), new BigDecimal(yuan), "话币充值");
        }
    }

    /** Takes money from a user's balance, as a purchase in a shop would. */
    public void debit(String phone, String yuan) {
        synchronized (store) {
            store.charge(user(phone), new BigDecimal(yuan), "payment", "商户消费");
        }
    }

    /** Makes the user with friendPhone a friend of the user with phone (the app has no screen that adds friends). */
    public void addFriend(String phone, String friendPhone) {
        synchronized (store) {
            Store.Friend f = user(phone).friends.computeIfAbsent(user(friendPhone).id, k -> new Store.Friend());
            f.sub = "3";
            f.changed = store.tick();
            if (f.created == 0) {
                f.created = store.now();
            }
        }
    }

    /** The numbers the user's phone book uploads have given the server. */
    public java.util.Set<String> phoneBook(String phone) {
        synchronized (store) {
            return new java.util.TreeSet<>(user(phone).phonebook.keySet());
        }
    }

    /** A friend's call-fee red packet reaches the user: the money goes to the balance as a red-packet movement. */
    public void giveRedPacket(String phone, String yuan) {
        synchronized (store) {
            Store.User u = user(phone);
            BigDecimal amount = new BigDecimal(yuan);
            u.balance = u.balance.add(amount);
            store.record(u, "redpacket", "", amount, "+", "收到话费红包");
        }
    }

    /** Forgets every token of this user, so its next call answers state 10000. */
    public void dropSessions(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            store.sessions.values().removeIf(id -> u != null && id.equals(u.id));
        }
    }

    /** Marks a pending payment (recharge order or goods payment) as paid, as the payment gateway would. */
    public boolean completePayment(String payOrderNum) {
        synchronized (store) {
            return store.completePayment(payOrderNum);
        }
    }

    /** The pending payment the app asked for on this goods order (as the gateway sees it), null if none. */
    public String pendingPayment(String orderNum) {
        synchronized (store) {
            for (Store.Payment p : store.payments.values()) {
                if (orderNum.equals(p.orderNum) && !p.done) {
                    return p.payOrderNum;
                }
            }
            return null;
        }
    }

    /** A merchant scans the user's pay code and takes the amount from the balance. Returns the order number or null. */
    public String consumePayCode(String code, String yuan) {
        synchronized (store) {
            return store.consumePayCode(code, new BigDecimal(yuan));
        }
    }

    /** Creates an online goods order awaiting payment for the user (as the shop page would). Returns its number. */
    public String createOrder(String phone, int goodsId, int count) {
        synchronized (store) {
            JsonObject line = new JsonObject();
            line.addProperty("goodsId", goodsId);
            line.addProperty("goodsCount", count);
            List<JsonObject> lines = new ArrayList<>();
            lines.add(line);
            return store.createOrder(user(phone), lines);
        }
    }

    /** The merchant ships a paid order (deliveryState 2 -> 3). */
    public boolean shipOrder(String orderNum) {
        synchronized (store) {
            return store.shipOrder(orderNum);
        }
    }

    /** Adds catalogue goods to the user's favourites (the app itself has no "add favourite" call). */
    public void addFavourite(String phone, int goodsId) {
        synchronized (store) {
            user(phone).favourites.put(goodsId, store.now());
        }
    }

    /** Records an affiliate order of a platform (1 Taobao, 2 JD, 3 PDD...) for the user. Returns its number. */
    public String addShoppingOrder(String phone, String platform, String name, String shopName) {
        synchronized (store) {
            return store.addShopOrder(user(phone), platform, name, shopName);
        }
    }

    /** The stored profile of the user with this phone (null if unknown); the password as sent. */
    public Map<String, String> profile(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            if (u == null) {
                return null;
            }
            Map<String, String> m = new LinkedHashMap<>();
            m.put("nick", u.nick);
            m.put("gender", u.gender);
            m.put("realName", u.realName);
            m.put("birthYear", u.birthYear);
            m.put("birthDay", u.birthDay);
            m.put("province", u.province);
            m.put("city", u.city);
            m.put("cityName", u.cityName);
            m.put("regionCode", u.regionCode);
            m.put("signature", u.signature);
            m.put("ico", u.ico);
            m.put("imAccount", u.imAccount);
            m.put("pwd", u.pwd);
            return m;
        }
    }

    /** The user's delivery addresses in stored order, each as "consignee|phone|regionInfo|detailAddress|postCode|isDefault". */
    public List<String> addresses(String phone) {
        synchronized (store) {
            List<String> l = new ArrayList<>();
            for (Store.Address a : user(phone).addresses) {
                l.add(a.consignee + "|" + a.phone + "|" + a.regionInfo + "|" + a.detailAddress + "|" + a.postCode + "|" + a.isDefault);
            }
            return l;
        }
    }

    private Store.User user(String phone) {
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw new IllegalArgumentException("no user with phone " + phone);
        }
        return u;
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Reply handle(Req r, Store.User u) throws Exception;
    }

    static final class Route {
        final boolean auth;
        final Handler h;

        Route(boolean auth, Handler h) {
            this.auth = auth;
            this.h = h;
        }
    }

    /** Registers a path (without the /api prefix, with a leading slash). auth: the token must name a user. */
    void on(String path, boolean auth, Handler h) {
        routes.put(path, new Route(auth, h));
    }

    /** One request: merged parameters (query, form fields, multipart text parts) and multipart file parts. */
    static final class Req {
        String method;
        String path;
        String base;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> parts = new LinkedHashMap<>();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String k, double def) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        BigDecimal money(String k) {
            try {
                return new BigDecimal(s(k));
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /** Envelope: state, msg, and the payload keys beside them. */
    static final class Reply {
        final int state;
        final String msg;
        final JsonObject body = new JsonObject();

        Reply(int state, String msg) {
            this.state = state;
            this.msg = msg;
        }

        static Reply ok(String msg) {
            return new Reply(1, msg);
        }

        static Reply fail(int state, String msg) {
            return new Reply(state, msg);
        }

        Reply data(Object v) {
            return put("data", v);
        }

        Reply put(String k, Object v) {
            body.add(k, J.el(v));
            return this;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + PORT : host) + "/api";
            if (!path.startsWith("/api/")) {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String sub = path.substring(4);
            Route route = routes.get(sub);
            if (route == null && sub.endsWith("/") && sub.length() > 1) {
                route = routes.get(sub.substring(0, sub.length() - 1));
            }
            if (route == null) {
                Pages.serve(this, ex, sub, base);
                return;
            }
            Req r = parse(ex, base);
            r.path = sub;
            Reply reply;
            synchronized (store) {
                Store.User u = store.userByToken(r.s("token"));
                if (route.auth && u == null) {
                    reply = Reply.fail(10000, "登录已失效，请重新登录");
                } else {
                    try {
                        reply = route.h.handle(r, u);
                    } catch (Exception e) {
                        e.printStackTrace();
                        reply = Reply.fail(500, "服务器内部错误");
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("state", reply.state);
            out.addProperty("msg", URLEncoder.encode(reply.msg == null ? "" : reply.msg, "UTF-8"));
            for (Map.Entry<String, JsonElement> e : reply.body.entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
            String text = out.toString().replace(Store.BASE, base);
            if (VERBOSE) {
                log(r.method + " " + path + " " + r.p + " -> " + text);
            }
            send(ex, 200, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static Req parse(HttpExchange ex, String base) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.base = base;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            // Volley and Retrofit percent-encode the query (space is %20), so '+' means '+'.
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.p.put(pctDecode(pair.substring(0, eq)), pctDecode(pair.substring(eq + 1)));
                }
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                multipart(r, body, type);
            } else {
                String s = new String(body, StandardCharsets.UTF_8);
                for (String pair : s.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        r.p.put(formDecode(pair.substring(0, eq)), formDecode(pair.substring(eq + 1)));
                    }
                }
            }
        }
        return r;
    }

    private static final Pattern NAME = Pattern.compile("name\\s*=\\s*\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename\\s*=\\s*\"([^\"]*)\"");

    /** multipart/form-data (UploadRequest and the Novate avatar upload). */
    private static void multipart(Req r, byte[] body, String type) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) {
            return;
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                Matcher nm = NAME.matcher(head);
                if (nm.find()) {
                    String name = nm.group(1);
                    Matcher fm = FILENAME.matcher(head);
                    if (fm.find()) {
                        r.parts.put(name, content);
                        r.p.put(name + ".filename", fm.group(1));
                    } else {
                        r.p.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes %XX sequences as UTF-8 and keeps everything else (a stray '%' or '+') as it is. */
    static String pctDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return pctDecode(s.replace('+', ' '));
        }
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    /** URL-encodes a text the app URL-decodes (nick, remarkName, advertiser name). */
    static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** URL-decodes a value the app URL-encoded before sending (consignee, detailAddress, nick). */
    static String dec(String s) {
        return formDecode(s == null ? "" : s);
    }

    // ---------------------------------------------------------------- front

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket c = front.accept();
                pool.execute(() -> relay(c));
            } catch (IOException e) {
                if (!front.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One request per connection: reads the head, asks for "Connection: close", then pipes the rest both
     * ways to the JDK server.
     */
    private void relay(Socket c) {
        try (Socket client = c; Socket inner = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream ci = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int last4 = 0;
            while (last4 != 0x0d0a0d0a) {
                int b = ci.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
                last4 = (last4 << 8) | b;
            }
            byte[] h = head.toByteArray();
            int eol = indexOf(h, new byte[]{'\r', '\n'}, 0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(h, 0, eol + 2);
            String[] lines = new String(h, eol + 2, h.length - eol - 2, StandardCharsets.ISO_8859_1).split("\r\n");
            for (String line : lines) {
                if (!line.isEmpty() && !line.toLowerCase(Locale.ROOT).startsWith("connection:")) {
                    out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            out.write("Connection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            OutputStream io = inner.getOutputStream();
            io.write(out.toByteArray());
            io.flush();
            Thread up = new Thread(() -> {
                try {
                    ci.transferTo(io);
                } catch (IOException ignored) {
                    // the connection is closed once the answer went back
                }
            }, "stand-in-upload");
            up.setDaemon(true);
            up.start();
            inner.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
            // client went away
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static final class J {
        private J() {
        }

        static JsonElement el(Object v) {
            if (v == null) {
                return JsonNull.INSTANCE;
            }
            if (v instanceof JsonElement) {
                return (JsonElement) v;
            }
            if (v instanceof BigDecimal) {
                return new JsonPrimitive(Store.yuan((BigDecimal) v));
            }
            if (v instanceof Number) {
                return new JsonPrimitive((Number) v);
            }
            if (v instanceof Boolean) {
                return new JsonPrimitive((Boolean) v);
            }
            if (v instanceof Collection) {
                JsonArray a = new JsonArray();
                for (Object o : (Collection<?>) v) {
                    a.add(el(o));
                }
                return a;
            }
            return new JsonPrimitive(String.valueOf(v));
        }

        /** obj("k1", v1, "k2", v2, ...) */
        static JsonObject obj(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                o.add((String) kv[i], el(kv[i + 1]));
            }
            return o;
        }

        static String s(JsonObject o, String k) {
            JsonElement e = o.get(k);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        static double num(JsonObject o, String k) {
            try {
                return Double.parseDouble(s(o, k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        static List<JsonObject> list(JsonElement a) {
            List<JsonObject> l = new ArrayList<>();
            if (a != null && a.isJsonArray()) {
                for (JsonElement e : a.getAsJsonArray()) {
                    l.add(e.getAsJsonObject());
                }
            }
            return l;
        }

        /** 1-based page of a list. */
        static <T> List<T> page(List<T> all, int pageNum, int size) {
            if (pageNum < 1) {
                pageNum = 1;
            }
            if (size < 1) {
                size = 10;
            }
            long from = (long) (pageNum - 1) * size;
            if (from >= all.size()) {
                return new ArrayList<>();
            }
            return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
        }
    }

    // ---------------------------------------------------------------- placeholder images

    /** A 120x120 PNG of one solid colour picked from the name. */
    static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        byte[] rgb = {(byte) (80 + (h & 0x7f)), (byte) (80 + ((h >> 8) & 0x7f)), (byte) (80 + ((h >> 16) & 0x7f))};
        int size = 120;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter type: none
            for (int x = 0; x < size; x++) {
                raw.write(rgb, 0, 3);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
