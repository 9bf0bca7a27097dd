// Stand-in of the app's backend HTTP server, for tests only; not part of the app.
// Start: call OttServer.get() from test code. It binds 127.0.0.1 on an ephemeral port and sets the
// system property "yey_yy.server" to "http://127.0.0.1:<port>". Content comes from stubs/server/data/.
package com.mj.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class OttServer {
    private static OttServer instance;

    private final HttpServer http;
    private final Path dataDir = Paths.get(System.getProperty("user.dir"), "stubs", "server", "data");
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>(); // deviceId -> info
    private final Map<String, String> sessions = new ConcurrentHashMap<>();             // session -> deviceId
    private final Map<String, LocalDate> paidUntil = new ConcurrentHashMap<>();         // deviceId -> date
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();           // orderId -> order
    private final AtomicInteger orderCount = new AtomicInteger();                       // orders asked at once differ
    private final Map<String, String> usedCards = new ConcurrentHashMap<>();            // card -> phone ("" none)
    private final List<String> paths = new ArrayList<>();                               // every routed path

    public static synchronized OttServer get() {
        if (instance == null) {
            instance = new OttServer();
        }
        return instance;
    }

    private OttServer() {
        try {
            http = startLocal(this::handle, "ott-stub-server");
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server", e);
        }
        System.setProperty("yey_yy.server", baseUrl());
    }

    /** An HTTP server on 127.0.0.1 (a free port) with daemon threads, so it never keeps a JVM alive. */
    static HttpServer startLocal(HttpHandler handler, String name) throws IOException {
        // a client that speaks no HTTP here (HTTPS) is cut off after 5 s, as it would fail at once on a real server
        System.setProperty("sun.net.httpserver.maxReqTime", "5");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread inherits daemon status from its starter.
        Thread starter = new Thread(server::start, name + "-starter");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void markPaid(String deviceId, int days) {
        LocalDate today = LocalDate.now();
        LocalDate from = paidUntil.getOrDefault(deviceId, today);
        if (from.isBefore(today)) {
            from = today;
        }
        paidUntil.put(deviceId, from.plusDays(days));
    }

    /** The buyer paid the device's newest open order (as the payment provider would report it). */
    public void payLastOrder(String deviceId) {
        orders.values().stream().filter(o -> str(o, "deviceId").equals(deviceId) && o.get("result").getAsInt() == 0)
                .max((a, b) -> Long.compare(a.get("seq").getAsLong(), b.get("seq").getAsLong()))
                .ifPresent(this::settle);
    }

    /** The order is paid: its days go to its device. */
    private void settle(JsonObject order) {
        order.addProperty("result", 1);
        markPaid(str(order, "deviceId"), order.get("deadline").getAsInt());
    }

    /** The user scanned the bind-phone QR code with this phone. */
    public void bindPhone(String deviceId, String phone) {
        devices.computeIfAbsent(deviceId, k -> new ConcurrentHashMap<>()).put("phone", phone);
    }

    public int requests(String pathPrefix) {
        return requested(pathPrefix).size();
    }

    /** The paths asked so far that start so, oldest first. */
    public List<String> requested(String pathPrefix) {
        synchronized (paths) {
            return paths.stream().filter(p -> p.startsWith(pathPrefix)).collect(Collectors.toList());
        }
    }

    public void expireSessions() {
        sessions.clear();
    }

    // ---- gk_zt home, phone login and product center (content in data/gkzt.json) ----

    private final Map<String, String> verifyCodes = new ConcurrentHashMap<>(); // phone -> code last issued
    private final Map<String, String> passwords = new ConcurrentHashMap<>();   // phone -> password

    /** The verify code the server last texted to the phone (null when none is pending). */
    public String verifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    /** Answers the gk_zt paths; null hands the request on to the other routes. */
    private JsonElement routeGkzt(HttpExchange ex, String[] p, Map<String, String> form) throws IOException {
        String path = String.join("/", p);
        if (path.equals("ott/user/phone/code")) {
            return sendVerifyCode(form);
        }
        if (path.equals("ott/user/phone/auth")) {
            return phoneAuth(form);
        }
        JsonObject data = readData("gkzt.json").getAsJsonObject();
        if (p.length == 5 && p[1].equals("product") && p[2].equals("center")) {
            JsonElement lines = data.getAsJsonObject("productCenter").get(p[3]);
            JsonObject page = new JsonObject();
            page.add("lists2", lines == null ? new JsonArray() : lines.deepCopy());
            JsonArray reply = new JsonArray();
            reply.add(page);
            return reply;
        }
        boolean config = p.length == 4 && p[1].equals("config") && data.getAsJsonObject("config").has(p[2]);
        boolean ad = p.length == 5 && p[1].equals("act") && p[2].equals("findAd") && p[4].equals("gk_zt");
        if (!config && !ad) {
            return null;
        }
        if (deviceOf(ex.getRequestHeaders().get("Cookie")) == null) {
            return obj("unlogined", "true");
        }
        if (ad) {
            JsonObject o = new JsonObject();
            o.add("ottAdApk", withPics(data.getAsJsonArray("ads").get(0), "picture"));
            return o;
        }
        JsonElement list = data.getAsJsonObject("config").getAsJsonObject(p[2]).get(p[3]);
        return list == null ? new JsonArray() : list.deepCopy();
    }

    /** operatetype "0" signs a new phone up, "1" sets a new password, "" signs in. */
    private JsonElement sendVerifyCode(Map<String, String> form) {
        String phone = form.getOrDefault("mobilephone", "");
        String type = form.getOrDefault("operatetype", "");
        if (!phone.matches("1\\d{10}")) {
            return obj("resultMsg", "手机号码格式不正确");
        }
        if (type.equals("0") && passwords.containsKey(phone)) {
            return obj("resultMsg", "该手机号已注册");
        }
        if (type.equals("1") && !passwords.containsKey(phone)) {
            return obj("resultMsg", "该手机号未注册");
        }
        verifyCodes.put(phone, String.format("%06d", new java.util.Random().nextInt(1000000)));
        return obj("resultMsg", "验证码已发送");
    }

    /** Signs up (with the code last issued to the phone) or in (with the password); binds the phone to the user's device. */
    private JsonElement phoneAuth(Map<String, String> form) {
        String phone = form.getOrDefault("mobilephone", "");
        String password = form.getOrDefault("password", "");
        String deviceId = null;
        for (String d : devices.keySet()) {
            if (userIdOf(d).equals(form.get("userId"))) {
                deviceId = d;
            }
        }
        if (deviceId == null) {
            return obj("resultMsg", "用户不存在");
        }
        if ("signin".equals(form.get("authType"))) {
            if (!password.equals(passwords.get(phone))) {
                return obj("resultMsg", "手机号或密码错误");
            }
        } else {
            String code = verifyCodes.get(phone);
            if (code == null || !code.equals(form.get("verifyCode"))) {
                return obj("resultMsg", "验证码错误");
            }
            if ("0".equals(form.get("operatetype")) && passwords.containsKey(phone)) {
                return obj("resultMsg", "该手机号已注册");
            }
            verifyCodes.remove(phone);
            passwords.put(phone, password);
        }
        devices.get(deviceId).put("phone", phone);
        return obj("resultMsg", "signin".equals(form.get("authType")) ? "登录成功" : "绑定成功");
    }

    /** The user id (and uCode) of a device. */
    private static String userIdOf(String deviceId) {
        return String.format("MJ%08d", deviceId.hashCode() & 0x3ffffff);
    }

    // ---- HTTP handling ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            synchronized (paths) {
                paths.add(path);
            }
            if (path.startsWith("/upload/pics/")) {
                sendFile(ex, picture(path.substring("/upload/pics/".length())), path.endsWith(".gif") ? "image/gif" : "image/png");
                return;
            }
            if (path.startsWith("/ott/voice/") || path.startsWith("/ott/pic/")) { // the voices and pictures the answers name
                sendFile(ex, dataDir.resolve(path.substring("/ott/".length())), path.startsWith("/ott/pic/") ? "image/png" : "audio/mpeg");
                return;
            }
            if (path.matches("/ott/(qr/bind|oneQRPay/qr|direct/wxpay/qr|act/lottery/qr/img)/[^/]+")) { // the QR codes the answers name
                send(ex, qrCode(baseUrl() + path), "image/png");
                return;
            }
            Map<String, String> form = parseForm(ex.getRequestBody());
            String[] p = path.substring(1).split("/");
            JsonElement body = route(ex, p, form);
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            send(ex, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** The paths of one area of the app; null hands the request on. */
    private interface Route {
        JsonElement answer(HttpExchange ex, String[] p, Map<String, String> form) throws IOException;
    }

    /** Returns the JSON answer, or null for an unknown path. p = path segments without the leading "ott". */
    private JsonElement route(HttpExchange ex, String[] p, Map<String, String> form) throws IOException {
        if (p.length < 2 || !p[0].equals("ott")) {
            return null;
        }
        Route[] areas = {this::routeSdkPay, this::routePayPage, (x, q, f) -> routeEnglish(q, f),
                (x, q, f) -> routeHomes(x, q), this::routeLayers, (x, q, f) -> routeStudy(q, f), this::routeGkzt,
                (x, q, f) -> routeWords(q, f)};
        for (Route area : areas) {
            JsonElement answer = area.answer(ex, p, form);
            if (answer != null) {
                return answer;
            }
        }
        String op = p[1];
        if (op.equals("auth") && p.length == 5) {
            return auth(ex, p[2], p[3], p[4], form);
        }
        if (op.equals("dbad") && p.length == 4) {
            JsonElement apks = readData("dbad.json").getAsJsonObject().get(p[2]);
            boolean show = apks != null && apks.isJsonArray() && contains(apks.getAsJsonArray(), p[3]);
            return obj("showResult", String.valueOf(show));
        }
        if (op.equals("product") && p.length == 4) {
            return prices(p[2], p[3]);
        }
        if (op.equals("direct") && p.length == 7 && p[3].equals("domy")) {
            return domyToken(p[4], p[6]);
        }
        if (op.equals("direct") && p.length == 5 && p[2].equals("wxpay")) {
            JsonObject order = orders.get(p[3]);
            return order == null ? obj("code", "1004")
                    : obj("oneqr_code_url", baseUrl() + "/ott/direct/wxpay/qr/" + str(order, "orderCode"));
        }
        boolean pay = op.equals("user") && p.length > 3 && p[2].equals("order") || op.equals("oneQRPay")
                || op.equals("act") && p.length == 4 && p[2].endsWith("PointCard");
        if (op.equals("topics") || op.equals("logs") || op.equals("user") && p.length > 3 && p[2].equals("video")) {
            return topicsRoute(deviceOf(ex.getRequestHeaders().get("Cookie")), p, form);
        }
        boolean user = op.equals("user") && p.length == 5 && p[2].equals("u");
        boolean ad = op.equals("act") && p.length == 5 && p[2].equals("findAd");
        boolean config = op.equals("config") && p.length == 4;
        if (!user && !ad && !config && !pay) {
            return null;
        }
        String deviceId = deviceOf(ex.getRequestHeaders().get("Cookie"));
        if (deviceId == null) {
            return obj("unlogined", "true");
        }
        if (user) {
            return user(deviceId, p[3]);
        }
        if (pay) {
            return pay(ex, deviceId, p, form);
        }
        if (ad) {
            return findAd(p[3], p[4]);
        }
        return config(p[2], p[3]);
    }

    private JsonElement auth(HttpExchange ex, String deviceId, String channel, String apkType,
                             Map<String, String> form) {
        Map<String, String> info = devices.computeIfAbsent(deviceId, k -> new ConcurrentHashMap<>());
        info.put("channel", channel);
        info.put("apkType", apkType);
        info.put("deviceName", form.getOrDefault("deviceName", ""));
        info.put("deviceMessage", form.getOrDefault("deviceMessage", ""));
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, deviceId);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
        JsonObject o = obj("code", "0000");
        o.addProperty("deviceId", deviceId);
        return o;
    }

    private JsonElement user(String deviceId, String apkType) throws IOException {
        LocalDate until = paidUntil.get(deviceId);
        boolean paid = until != null && !until.isBefore(LocalDate.now());
        JsonElement product = readData("products.json").getAsJsonObject().get(apkType);
        JsonObject o = obj("uCode", String.format("MJ%08d", deviceId.hashCode() & 0x3ffffff));
        o.add("pName", paid && product != null ? product : JsonNull.INSTANCE);
        o.addProperty("pEndTime", until == null ? "" : until.toString());
        String phone = devices.get(deviceId).getOrDefault("phone", "");
        o.addProperty("uPhoneNum", phone);
        o.addProperty("userId", userIdOf(deviceId));
        o.addProperty("bindPhoneImageUrl", baseUrl() + "/ott/qr/bind/" + deviceId);
        o.addProperty("uLoginState", phone.isEmpty() ? 0 : 1);
        return o;
    }

    private JsonElement findAd(String channel, String apkType) throws IOException {
        for (JsonElement e : readData("ads.json").getAsJsonArray()) {
            JsonObject ad = e.getAsJsonObject();
            String adChannel = str(ad, "channel_type");
            if (apkType.equals(str(ad, "apk_type")) && (adChannel.isEmpty() || adChannel.equals(channel))) {
                JsonObject o = new JsonObject();
                o.add("ottAdApk", withPics(ad, "ad_picture"));
                return o;
            }
        }
        return new JsonObject();
    }

    private JsonElement config(String key, String apkType) throws IOException {
        JsonElement byApk = readData("config.json").getAsJsonObject().get(key);
        if (byApk != null && byApk.isJsonObject()) {
            JsonObject m = byApk.getAsJsonObject();
            JsonElement list = m.has(apkType) ? m.get(apkType) : m.get("default");
            if (list != null && list.isJsonArray()) {
                return list.deepCopy();
            }
        }
        return new JsonArray();
    }

    // ---- products, orders, point cards ----

    /** The price list of an apk type: {"result":[product...]}, each with its channel's logo. */
    private JsonElement prices(String apkType, String channel) throws IOException {
        JsonArray list = new JsonArray();
        JsonElement byApk = readData("prices.json").getAsJsonObject().get(apkType);
        if (byApk != null) {
            for (JsonElement e : byApk.getAsJsonArray()) {
                JsonObject product = withPics(e, "setprice_apk_big_prcture", "v2_setprice_apk_big_prcture",
                        "setprice_apk_small_prcture", "v3_setprice_apk_user_center_picture",
                        "v3_setprice_apk_user_center_picture_focus");
                product.addProperty("channel_logo_prcture", baseUrl() + "/ott/pic/channel_logo.png");
                list.add(product);
            }
        }
        JsonObject o = new JsonObject();
        o.add("result", list);
        return o;
    }

    private JsonObject product(String apkType, String productId) throws IOException {
        for (JsonElement e : prices(apkType, "").getAsJsonObject().getAsJsonArray("result")) {
            if (str(e.getAsJsonObject(), "id").equals(productId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement pay(HttpExchange ex, String deviceId, String[] p, Map<String, String> form)
            throws IOException {
        String op = p[1].equals("user") ? p[3] : p[2];
        if (op.equals("insert") && p.length == 7) {
            return insertOrder(deviceId, p[4], p[5], p[6], form);
        }
        if (op.equals("findPointCard") || op.equals("updatePointCard")) {
            return pointCard(p[3], op.equals("updatePointCard"), form.get("phoneNum"));
        }
        JsonObject order = null;
        for (String id : p[p[1].equals("user") ? 4 : 3].split(",")) { // checkOrderState may ask for a list: paid once one is
            JsonObject o = orders.get(id);
            if (o != null && str(o, "deviceId").equals(deviceId) && (order == null || o.get("result").getAsInt() == 1)) {
                order = o;
            }
        }
        if (order == null) {
            return obj("code", "1004");
        }
        if (op.equals("checkOrderState")) {
            JsonObject o = new JsonObject();
            o.add("result", order.get("result"));
            return o;
        }
        if (op.equals("createOneQR")) {
            return obj("oneqr_code_url", baseUrl() + "/ott/oneQRPay/qr/" + str(order, "orderCode"));
        }
        return null;
    }

    private JsonElement insertOrder(String deviceId, String productId, String apkType, String channel,
                                    Map<String, String> form) throws IOException {
        JsonObject product = product(apkType, productId);
        if (product == null) {
            return obj("code", "1003");
        }
        JsonObject order = new JsonObject();
        int seq = orderCount.incrementAndGet();
        order.addProperty("seq", seq);
        order.addProperty("deviceId", deviceId);
        order.addProperty("orderId", "O" + seq);
        order.addProperty("orderCode", "MJ" + LocalDate.now().toString().replace("-", "") + String.format("%06d", seq));
        order.addProperty("orderPrice", str(product, "price"));
        order.addProperty("productName", str(product, "setprice_apk_name"));
        order.addProperty("deadline", str(product, "deadline"));
        order.addProperty("channel", channel);
        order.addProperty("result", 0);
        orders.put("O" + seq, order);
        JsonObject o = order.deepCopy();
        o.addProperty("code", "0000");
        if (!"0".equals(form.getOrDefault("privilege", "0"))) {
            o.addProperty("logsID", "L" + seq);
        }
        o.addProperty("shafa_notify_url", baseUrl() + "/ott/payment/notify/shafa/" + seq);
        o.addProperty("ali_tv_notify_url", baseUrl() + "/ott/payment/notify/pay/yunOs/" + seq);
        o.addProperty("ws_notify_url", baseUrl() + "/ott/payment/notify/pay/wangsu/" + seq);
        o.addProperty("notifyUrl", baseUrl() + "/ott/payment/notify/pay/" + channel + "/" + seq);
        o.addProperty("appCode", String.valueOf(channel.hashCode() & 0x7fffffff));
        o.addProperty("appId", String.valueOf(apkType.hashCode() & 0x7fffffff));
        return o;
    }

    private JsonElement domyToken(String orderId, String packageName) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            return obj("code", "1004");
        }
        JsonObject o = obj("cashAmt", str(order, "orderPrice"));
        o.addProperty("productName", str(order, "productName"));
        o.addProperty("chargingName", str(order, "productName"));
        o.addProperty("chargingDuration", str(order, "deadline"));
        o.addProperty("partnerId", str(order, "channel"));
        o.addProperty("token", UUID.randomUUID().toString());
        o.addProperty("packageName", packageName.replace('_', '.'));
        o.addProperty("appendAttr", str(order, "orderCode"));
        return o;
    }

    /** Looks a point card up, or (update) redeems it once, with the winner's phone for a type-2 prize. */
    private JsonElement pointCard(String card, boolean update, String phone) throws IOException {
        JsonElement e = readData("pointcards.json").getAsJsonObject().get(card);
        if (e == null) {
            JsonObject o = obj("resultCode", "1001");
            o.addProperty("resultMsg", "兑换码不存在");
            return o;
        }
        JsonObject o = e.getAsJsonObject().deepCopy();
        if (usedCards.containsKey(card)) {
            o.addProperty("resultCode", "1002");
            o.addProperty("resultMsg", "兑换码已使用");
            return o;
        }
        if (update) {
            usedCards.put(card, phone == null ? "" : phone);
        }
        o.addProperty("resultCode", "0000");
        o.addProperty("card", card);
        o.addProperty("state", 0);
        return o;
    }

    // ---- topics, course lists, video authorisation and logs (content: topics.json) ----

    private final List<Map<String, String>> logs = new ArrayList<>();

    /** The logs the app has sent (play time, paid orders), oldest first, each with the device that sent it. */
    public List<Map<String, String>> logs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    private JsonElement topicsRoute(String deviceId, String[] p, Map<String, String> form) throws IOException {
        if (deviceId == null) {
            return obj("unlogined", "true");
        }
        JsonObject data = readData("topics.json").getAsJsonObject();
        if (p[1].equals("logs") && p.length == 3 && p[2].equals("editLogs")) {
            Map<String, String> log = new HashMap<>(form);
            log.remove("Cookie");
            log.put("deviceId", deviceId);
            synchronized (logs) {
                logs.add(log);
            }
            return obj("result", "true");
        }
        if (p[1].equals("user") && p.length == 5) {
            // may this user play the grade: only while paid, and only a grade of this apk type
            LocalDate until = paidUntil.get(deviceId);
            boolean paid = until != null && !until.isBefore(LocalDate.now());
            return obj("result", String.valueOf(paid && groupWhere(data, "grade", p[3], p[4]) != null));
        }
        if (p[1].equals("user") && p.length == 4) {
            return video(data, p[3]);
        }
        if (p.length == 3) {
            return topic(data, p[2]);
        }
        if (p.length == 5 && p[2].equals("ztgroup")) {
            JsonArray tabs = new JsonArray();
            JsonObject group = groupWhere(data, "topics", p[3], p[4]);
            for (JsonElement id : group == null ? new JsonArray() : group.getAsJsonArray("topics")) {
                JsonObject t = data.getAsJsonObject("topics").getAsJsonObject(id.getAsString());
                JsonObject tab = obj("group_title", str(group, "group_title"));
                tab.addProperty("zhztinfoid", id.getAsString());
                tab.addProperty("zhztinfo_title", str(t, "title"));
                tab.addProperty("unit", str(t, "unit"));
                tabs.add(tab);
            }
            return tabs;
        }
        if (p.length == 5 && p[2].equals("course")) {
            return coursePage(data, p[3], Integer.parseInt(p[4]), Integer.parseInt(form.getOrDefault("pageSize", "8")));
        }
        return null;
    }

    /** The group whose field (its grade, or one of its topics) is value, among the groups of an apk type. */
    private static JsonObject groupWhere(JsonObject data, String field, String value, String apkType) {
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonElement f = g.get(field);
            boolean has = f.isJsonArray() ? contains(f.getAsJsonArray(), value) : f.getAsString().equals(value);
            if (has && str(g, "apkType").equals(apkType)) {
                return g;
            }
        }
        return null;
    }

    private static JsonElement topic(JsonObject data, String id) {
        JsonObject t = data.getAsJsonObject("topics").getAsJsonObject(id);
        if (t == null) {
            return null;
        }
        JsonObject group = null;
        for (JsonElement e : data.getAsJsonArray("groups")) {
            if (contains(e.getAsJsonObject().getAsJsonArray("topics"), id)) {
                group = e.getAsJsonObject();
            }
        }
        JsonObject o = obj("id", id);
        o.addProperty("title", str(t, "title"));
        o.addProperty("picture", str(t, "picture"));
        o.add("template", obj("id", str(group, "template")));
        o.add("grades", obj("id", str(group, "grade")));
        return o;
    }

    private static JsonElement coursePage(JsonObject data, String topicId, int page, int size) {
        JsonObject t = data.getAsJsonObject("topics").getAsJsonObject(topicId);
        JsonArray all = t == null ? new JsonArray() : t.getAsJsonArray("courses");
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) {
            JsonObject c = all.get(i).getAsJsonObject();
            JsonObject r = obj("sourceid", str(c, "sourceid"));
            r.addProperty("title", str(c, "title"));
            r.addProperty("isFree", c.get("isFree").getAsInt());
            r.addProperty("displayorder", i + 1);
            r.addProperty("pictureHd", "");
            r.addProperty("pictureSd", "");
            result.add(r);
        }
        boolean hasNext = page * size < all.size();
        JsonObject o = new JsonObject();
        o.addProperty("pageNo", page);
        o.addProperty("hasNext", hasNext);
        o.addProperty("nextPage", hasNext ? page + 1 : page);
        o.addProperty("prePage", Math.max(1, page - 1));
        o.add("result", result);
        return o;
    }

    private static JsonElement video(JsonObject data, String sourceId) {
        for (Map.Entry<String, JsonElement> t : data.getAsJsonObject("topics").entrySet()) {
            for (JsonElement e : t.getValue().getAsJsonObject().getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "sourceid").equals(sourceId)) {
                    JsonObject o = obj("source_video_id", sourceId);
                    o.addProperty("source_video_name", str(c, "title"));
                    o.addProperty("video_length", str(c, "length"));
                    o.addProperty("qcloud_video_url_05", str(c, "url"));
                    return o;
                }
            }
        }
        return null;
    }

    // ---- compositions and textbooks (content: composition.json, textbooks.json) ----

    /** Answers the composition sort trees and papers and the textbook dictionaries; null hands the request on. */
    private JsonElement routeStudy(String[] p, Map<String, String> form) throws IOException {
        boolean composition = p.length > 2 && p[1].equals("composition");
        if (composition && p.length == 4 && p[2].equals("tree")) {
            JsonObject tree = readData("composition.json").getAsJsonObject().getAsJsonObject("trees").getAsJsonObject(p[3]);
            JsonArray[] levels = {new JsonArray(), new JsonArray(), new JsonArray()};
            if (tree != null) {
                addLevel(levels, 0, tree.getAsJsonArray("nodes"), 0, "\\" + p[3], str(tree, "levels"));
            }
            JsonObject o = new JsonObject();
            o.add("firtTreeList", levels[0]);
            o.add("secondTreeList", levels[1]);
            o.add("thirdTreeList", levels[2]);
            return o;
        }
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        if (composition && p.length == 3 && p[2].equals("papers")) {
            for (JsonElement e : readData("composition.json").getAsJsonObject().getAsJsonArray("papers")) {
                JsonObject paper = e.getAsJsonObject().deepCopy();
                if (paper.remove("path").getAsString().equals(form.get("path"))) {
                    paper.addProperty("format_content", "<p>" + str(paper, "content").replace("\n", "</p><p>") + "</p>");
                    list.add(paper);
                }
            }
            o.add("papers", list);
            return o;
        }
        JsonElement dictionary = p.length == 3 && p[1].equals("dictionary") ? readData("textbooks.json").getAsJsonObject().get(p[2]) : null;
        if (dictionary == null) {
            return null;
        }
        // a book belongs to one grade and subject: only those asked for are listed
        for (JsonElement e : dictionary.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            if (!d.has("grade") || str(d, "grade").equals(form.get("grade")) && str(d, "subject").equals(form.get("subject"))) {
                list.add(d);
            }
        }
        o.add("result", list);
        return o;
    }

    /** Adds the nodes to their level with their parent's id, and their children below; a third-level node gets its path "\type\first\second\third". */
    private static void addLevel(JsonArray[] levels, int level, JsonArray nodes, int parentId, String path, String classPath) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            int id = n.get("id").getAsInt();
            JsonObject node = obj("tree_name", str(n, "name"));
            node.addProperty("tree_id", id);
            node.addProperty("parent_id", parentId);
            if (level == 0) {
                node.addProperty("class_path", classPath);
            }
            if (level == 2) {
                node.addProperty("path", path + "\\" + id);
            } else if (n.has("children")) {
                addLevel(levels, level + 1, n.getAsJsonArray("children"), id, path + "\\" + id, classPath);
            }
            levels[level].add(node);
        }
    }

    // ---- word lists and the dictionary of the look-up screens (content in data/words.json) ----

    /** Answers tools/words, word/query and word/english; null hands the request on. */
    private JsonElement routeWords(String[] p, Map<String, String> form) throws IOException {
        String path = String.join("/", p);
        if (!path.equals("ott/tools/words") && !path.equals("ott/word/query") && !path.equals("ott/word/english")) {
            return null;
        }
        JsonObject data = readData("words.json").getAsJsonObject();
        String word = form.getOrDefault("word", "");
        if (path.equals("ott/word/query")) {
            // one character is looked up among the characters, more among the terms and idioms
            JsonObject found = data.getAsJsonObject(word.length() == 1 ? "chars" : "terms").getAsJsonObject(word);
            JsonObject reply = new JsonObject();
            reply.add("result", found == null ? JsonNull.INSTANCE : found.deepCopy());
            return reply;
        }
        if (path.equals("ott/word/english")) {
            // type 1 looks an English word up, type 2 translates Chinese
            JsonObject found = data.getAsJsonObject("1".equals(form.get("type")) ? "english" : "chinese")
                    .getAsJsonObject(word.toLowerCase());
            if (found == null) {
                return obj("errorCode", "302");
            }
            // the pronunciations are voice files named by their address on this server
            JsonObject reply = found.deepCopy();
            JsonObject basic = reply.getAsJsonObject("basic");
            for (String speech : new String[] {"ukspeech", "usspeech"}) {
                if (basic.has(speech)) {
                    basic.addProperty(speech, baseUrl() + "/ott/" + str(basic, speech));
                }
            }
            return reply;
        }
        // a lesson's words by its id; with no id, every word of the book named by title
        String dataId = form.getOrDefault("dataId", "");
        JsonArray result = new JsonArray();
        for (JsonElement b : data.getAsJsonArray("books")) {
            JsonObject book = b.getAsJsonObject();
            for (JsonElement l : book.getAsJsonArray("lessons")) {
                JsonObject lesson = l.getAsJsonObject();
                boolean match = dataId.isEmpty() ? str(book, "path").equals(form.get("title")) : str(lesson, "id").equals(dataId);
                if (match) {
                    addWithVoices(lesson.getAsJsonArray("words"), result);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    // ---- topic layers, gk_zt test pages, grade authorisation and test videos (content: layers.json) ----

    private static final int TESTS_PER_PAGE = 1;

    /** Answers the layer topics, their courses and tests, the menus of layers.json, grade rights and test videos; null hands on. */
    private JsonElement routeLayers(HttpExchange ex, String[] p, Map<String, String> form) throws IOException {
        JsonObject data = readData("layers.json").getAsJsonObject();
        JsonObject topics = data.getAsJsonObject("topics");
        String path = String.join("/", p);
        if (p.length == 3 && p[1].equals("topics") && topics.has(p[2])) {
            JsonObject t = topics.getAsJsonObject(p[2]);
            JsonObject group = null;
            for (JsonElement e : data.getAsJsonArray("groups")) {
                if (contains(e.getAsJsonObject().getAsJsonArray("topics"), p[2])) {
                    group = e.getAsJsonObject();
                }
            }
            JsonObject o = obj("id", p[2]);
            for (String f : new String[] {"title", "picture", "pic_cover", "speaker_title", "difficulty"}) {
                o.addProperty(f, str(t, f));
            }
            o.add("template", obj("id", str(group, "template")));
            o.add("grades", obj("id", str(group, "grade")));
            return o;
        }
        if (p.length >= 4 && p[1].equals("topics") && p[2].equals("course") && topics.has(p[3])) {
            JsonArray result = new JsonArray();
            for (JsonElement e : topics.getAsJsonObject(p[3]).getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject r = obj("sourceid", str(c, "sourceid"));
                r.addProperty("title", str(c, "title"));
                r.add("coursekind", obj("kindname", str(c, "kind")));
                result.add(r);
            }
            JsonObject o = new JsonObject();
            o.add("result", result);
            return o;
        }
        if (p.length == 6 && path.startsWith("ott/exam/page/topic/")) {
            JsonObject t = topics.getAsJsonObject(p[4]);
            return testPage(t == null ? new JsonArray() : t.getAsJsonArray("tests"), Integer.parseInt(p[5]), "", "");
        }
        if (p.length == 5 && path.startsWith("ott/exam/page/knowledge/")) {
            return testPage(allTests(topics), Integer.parseInt(p[4]), form.getOrDefault("klgLv1", ""),
                    form.getOrDefault("klgLv2", ""));
        }
        boolean grade = p.length == 5 && p[1].equals("user") && p[2].equals("grade");
        boolean videos = p.length == 5 && p[1].equals("user") && p[2].equals("video") && p[3].equals("aititi");
        boolean menu = p.length == 4 && p[1].equals("config") && data.getAsJsonObject("config").has(p[2]);
        if (!grade && !videos && !menu) {
            return null;
        }
        String deviceId = deviceOf(ex.getRequestHeaders().get("Cookie"));
        if (deviceId == null) {
            return obj("unlogined", "true");
        }
        if (menu) {
            JsonElement list = data.getAsJsonObject("config").getAsJsonObject(p[2]).get(p[3]);
            return list == null ? new JsonArray() : list.deepCopy();
        }
        if (grade) {
            // a grade of the apk type (here or in topics.json), only while the device is paid
            LocalDate until = paidUntil.get(deviceId);
            boolean paid = until != null && !until.isBefore(LocalDate.now());
            boolean known = groupWhere(data, "grade", p[3], p[4]) != null
                    || groupWhere(readData("topics.json").getAsJsonObject(), "grade", p[3], p[4]) != null;
            return obj("result", String.valueOf(paid && known));
        }
        for (JsonElement e : allTests(topics)) {
            if (str(e.getAsJsonObject(), "test_id").equals(p[4])) {
                JsonObject o = new JsonObject();
                o.add("videos", e.getAsJsonObject().get("videos").deepCopy());
                return o;
            }
        }
        return null;
    }

    private static JsonArray allTests(JsonObject topics) {
        JsonArray all = new JsonArray();
        for (Map.Entry<String, JsonElement> t : topics.entrySet()) {
            JsonElement tests = t.getValue().getAsJsonObject().get("tests");
            if (tests != null) {
                all.addAll(tests.getAsJsonArray());
            }
        }
        return all;
    }

    /** The page of the tests under the knowledge ids (an empty id matches any), without their videos. */
    private static JsonElement testPage(JsonArray tests, int page, String klgLv1, String klgLv2) {
        JsonArray match = new JsonArray();
        for (JsonElement e : tests) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if ((klgLv1.isEmpty() || klgLv1.equals(str(t, "klg_id_lv1"))) && (klgLv2.isEmpty() || klgLv2.equals(str(t, "klg_id_lv2")))) {
                t.remove("videos");
                match.add(t);
            }
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * TESTS_PER_PAGE; i >= 0 && i < Math.min(match.size(), page * TESTS_PER_PAGE); i++) {
            result.add(match.get(i));
        }
        boolean hasNext = page * TESTS_PER_PAGE < match.size();
        JsonObject o = new JsonObject();
        o.addProperty("pageNo", page);
        o.addProperty("hasNext", hasNext);
        o.addProperty("nextPage", hasNext ? page + 1 : page);
        o.add("result", result);
        return o;
    }

    // ---- the other new-generation homes and the exit screens (content in data/homes.json) ----

    /** Answers the menus, kinds, ads and exit pictures of homes.json and the deadline; null hands the request on. */
    private JsonElement routeHomes(HttpExchange ex, String[] p) throws IOException {
        JsonObject data = readData("homes.json").getAsJsonObject();
        if (p.length == 5 && p[1].equals("user") && p[2].equals("deadline")) {
            JsonElement days = data.getAsJsonObject("deadline").get(p[3]);
            JsonObject o = obj("result", String.valueOf(days != null));
            o.add("deadline", days);
            return o;
        }
        JsonObject byApk = p.length == 4 && p[1].equals("config") ? data.getAsJsonObject("config").getAsJsonObject(p[2]) : null;
        JsonElement list = byApk == null ? null : byApk.has(p[3]) ? byApk.get(p[3]) : byApk.get("default");
        JsonElement ad = null;
        for (JsonElement e : data.getAsJsonArray("ads")) {
            if (p.length == 5 && p[1].equals("act") && p[2].equals("findAd") && str(e.getAsJsonObject(), "apk_type").equals(p[4])) {
                ad = e;
            }
        }
        if (list == null && ad == null) {
            return null;
        }
        if (deviceOf(ex.getRequestHeaders().get("Cookie")) == null) {
            return obj("unlogined", "true");
        }
        if (ad != null) {
            JsonObject o = new JsonObject();
            o.add("ottAdApk", withPics(ad, "picture"));
            return o;
        }
        JsonArray reply = list.deepCopy().getAsJsonArray();
        for (JsonElement e : reply) {
            if (e.getAsJsonObject().has("picture")) {
                e.getAsJsonObject().addProperty("picture", baseUrl() + "/ott/pic/" + str(e.getAsJsonObject(), "picture"));
            }
        }
        return reply;
    }

    // ---- English units of a book and their words (content in data/english.json) ----

    /** Answers tools/units (the units of the book in "path") and tools/unit (the "type" content of one unit); null hands the request on. */
    private JsonElement routeEnglish(String[] p, Map<String, String> form) throws IOException {
        String path = String.join("/", p);
        if (!path.equals("ott/tools/units") && !path.equals("ott/tools/unit")) {
            return null;
        }
        JsonArray result = new JsonArray();
        for (JsonElement b : readData("english.json").getAsJsonObject().getAsJsonArray("books")) {
            if (!str(b.getAsJsonObject(), "path").equals(form.get("path"))) {
                continue;
            }
            for (JsonElement u : b.getAsJsonObject().getAsJsonArray("units")) {
                JsonObject unit = u.getAsJsonObject();
                if (path.equals("ott/tools/units")) {
                    result.add(obj("unit_name", str(unit, "unit_name")));
                } else if (str(unit, "unit").equals(form.get("unit")) && unit.has(form.getOrDefault("type", ""))) {
                    addWithVoices(unit.getAsJsonArray(form.get("type")), result);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    // ---- payment page, lottery, grades and exchange codes (content in data/paypage.json) ----

    private final Map<String, Integer> drawsUsed = new ConcurrentHashMap<>();     // deviceId -> draws made
    private final Map<String, JsonObject> draws = new ConcurrentHashMap<>();      // activityListId -> draw
    private final Map<String, String> grades = new ConcurrentHashMap<>();         // deviceId -> grade code
    private final Map<String, String> redeemedCodes = new ConcurrentHashMap<>();  // code -> deviceId
    private final JsonObject exchangeCodes = new JsonObject();                    // code -> {pwd, days}

    /** Issues an exchange code (as the operator would sell one); only a test's own call does. */
    public synchronized void issueExchangeCode(String code, String pwd, int days) {
        JsonObject card = obj("pwd", pwd);
        card.addProperty("days", days);
        exchangeCodes.add(code, card);
    }

    /** Answers the payment page's paths; null hands the request on to the other routes. */
    private JsonElement routePayPage(HttpExchange ex, String[] p, Map<String, String> form) throws IOException {
        JsonObject data = readData("paypage.json").getAsJsonObject();
        if (p.length == 3 && p[1].equals("dictionary") && p[2].equals("setprice_apk_grade")) {
            JsonObject o = new JsonObject();
            o.add("result", data.get("grades"));
            return o;
        }
        boolean lottery = p.length >= 4 && p[1].equals("act") && p[2].equals("lottery");
        if (lottery && p[3].equals("qr") && p.length == 5) {
            JsonObject draw = draws.get(form.getOrDefault("activityListId", ""));
            boolean gift = draw != null && str(draw, "activityId").equals(p[4])
                    && contains(data.getAsJsonArray("qrPrizeLevels"), str(draw, "prize_level"));
            JsonObject o = obj("code", gift ? "0000" : "1004");
            if (gift) {
                o.addProperty("oneqr_code_url", baseUrl() + "/ott/act/lottery/qr/img/" + str(draw, "activityListId"));
            }
            return o;
        }
        boolean grade = p.length == 5 && p[1].equals("user") && p[2].equals("grade") && p[3].equals("update");
        boolean redeem = p.length == 4 && p[1].equals("act") && p[2].equals("redeem");
        if (!lottery && !grade && !redeem) {
            return null;
        }
        String deviceId = deviceOf(ex.getRequestHeaders().get("Cookie"));
        if (deviceId == null) {
            return obj("unlogined", "true");
        }
        if (grade) {
            return updateGrade(data, deviceId, form.getOrDefault("grade", ""));
        }
        if (redeem) {
            return redeem(exchangeCodes, deviceId, form.getOrDefault("cardId", ""), form.get("pwd"));
        }
        JsonObject lot = data.getAsJsonObject("lottery");
        long paidOrders = orders.values().stream()
                .filter(o -> str(o, "deviceId").equals(deviceId) && o.get("result").getAsInt() == 1).count();
        int total = lot.get("freeDraws").getAsInt() + (int) paidOrders * lot.get("drawsPerPaidOrder").getAsInt();
        int used = drawsUsed.getOrDefault(deviceId, 0);
        if (p[3].equals("info") && p.length == 6) {
            JsonObject o = new JsonObject();
            o.add("isFree", lot.get("isFree"));
            o.addProperty("lotteryTotalNum", total);
            o.addProperty("lotteryRemainNum", total - used);
            o.add("start_time", lot.get("start_time"));
            return o;
        }
        if (!p[3].equals("draw") || p.length != 6) {
            return null;
        }
        if (used >= total) {
            JsonObject o = obj("code", "1005");
            o.addProperty("lotteryRemainNum", 0);
            return o;
        }
        drawsUsed.put(deviceId, used + 1);
        JsonArray prizes = lot.getAsJsonArray("prizes");
        JsonObject draw = prizes.get(used % prizes.size()).getAsJsonObject().deepCopy();
        draw.addProperty("activityId", str(lot, "activityId"));
        draw.addProperty("activityListId", String.valueOf(draws.size() + 1));
        draws.put(str(draw, "activityListId"), draw);
        JsonObject o = draw.deepCopy();
        o.addProperty("lotteryRemainNum", total - used - 1);
        return o;
    }

    private JsonElement updateGrade(JsonObject data, String deviceId, String code) {
        for (JsonElement e : data.getAsJsonArray("grades")) {
            if (str(e.getAsJsonObject(), "diccode").equals(code)) {
                grades.put(deviceId, code);
                JsonObject o = obj("resultCode", "0000");
                o.addProperty("resultMsg", "已切换到" + str(e.getAsJsonObject(), "dicname"));
                return o;
            }
        }
        JsonObject o = obj("resultCode", "1001");
        o.addProperty("resultMsg", "年级不存在");
        return o;
    }

    /** An exchange code with its password adds its days to the device's paid time, once. */
    private synchronized JsonElement redeem(JsonObject codes, String deviceId, String code, String pwd) {
        JsonObject card = codes.has(code) ? codes.getAsJsonObject(code) : null;
        String error = card == null || !str(card, "pwd").equals(pwd) ? "兑换码或密码错误"
                : redeemedCodes.putIfAbsent(code, deviceId) != null ? "兑换码已使用" : null;
        if (error != null) {
            JsonObject o = obj("errorCode", "1001");
            o.addProperty("errorMsg", error);
            return o;
        }
        markPaid(deviceId, card.get("days").getAsInt());
        JsonObject o = obj("errorCode", "0000");
        o.addProperty("time", card.get("days").getAsInt() + "天，至" + paidUntil.get(deviceId));
        return o;
    }

    // ---- pay results of the SDK channels (Ali/YunOS, BesTV, Fun) and the Fun login of a session ----

    /** The order state as each channel's query reports it; null hands the request on to the other routes. */
    private JsonElement routeSdkPay(HttpExchange ex, String[] p, Map<String, String> form) {
        String path = String.join("/", p);
        if (path.equals("ott/user/fun/login")) {
            boolean loggedIn = deviceOf(ex.getRequestHeaders().get("Cookie")) != null;
            return loggedIn ? obj("result", "0000") : obj("unlogined", "true");
        }
        boolean notify = p.length == 6 && path.startsWith("ott/payment/notify/pay/"); // a vendor's server: the order is paid
        if (!notify && (p.length < 7 || !path.startsWith("ott/payment/notify/pay/") || !p[5].equals("order") || !p[6].equals("query"))) {
            return null;
        }
        String code = notify ? form.getOrDefault("orderCode", "") : p.length > 7 ? p[7] : "";
        JsonObject order = orders.values().stream().filter(o -> str(o, "orderCode").equals(code)).findFirst().orElse(null);
        boolean paid = order != null && order.get("result").getAsInt() == 1;
        if (notify) {
            if (order != null && !paid) {
                settle(order);
            }
            return obj("result", order == null ? "fail" : "success");
        }
        switch (p[4]) {
            case "yunOs":
                return obj("result", paid ? "success" : "unpaid");
            case "bestv":
                return obj("result", paid ? "0000" : "10001");
            case "fun":
                return obj("result", paid ? "0000" : order == null ? "10002" : "10001");
            default:
                return null;
        }
    }

    // ---- helpers ----

    /** A copy of the object whose picture fields name their files on this server. */
    private JsonObject withPics(JsonElement e, String... fields) {
        JsonObject copy = e.getAsJsonObject().deepCopy();
        for (String field : fields) {
            copy.addProperty(field, baseUrl() + "/ott/pic/" + str(copy, field));
        }
        return copy;
    }

    /** Adds a copy of each word or sentence, its voice file named by its address on this server. */
    private void addWithVoices(JsonArray items, JsonArray into) {
        for (JsonElement item : items) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            copy.addProperty("voice_path", baseUrl() + "/ott/" + str(copy, "voice_path"));
            into.add(copy);
        }
    }

    /** The file of upload/pics/{name} in data/pics; a character is named by its code point in hex (天.gif: 5929.gif). */
    private Path picture(String name) {
        StringBuilder file = new StringBuilder();
        name.codePoints().forEach(c -> file.append(c < 128 ? Character.toString(c) : Integer.toHexString(c)));
        return dataDir.resolve("pics").resolve(file.toString());
    }

    /** Sends the file as the content type given, or 404 when there is no such file. */
    private static void sendFile(HttpExchange ex, Path file, String type) throws IOException {
        if (!Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        send(ex, Files.readAllBytes(file), type);
    }

    private static void send(HttpExchange ex, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A QR code (PNG) of the text, for a phone to scan. */
    private static byte[] qrCode(String text) throws IOException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    /** Finds the device of the session named in "Cookie: JSESSIONID =<id>" headers, or null. */
    private String deviceOf(List<String> cookieHeaders) {
        if (cookieHeaders == null) {
            return null;
        }
        for (String header : cookieHeaders) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals("JSESSIONID")) {
                    String id = part.substring(eq + 1).trim();
                    if (!id.isEmpty() && !id.equals("null") && sessions.containsKey(id)) {
                        return sessions.get(id);
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    private JsonElement readData(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8));
    }

    private static boolean contains(JsonArray a, String s) {
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && e.getAsString().equals(s)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }
}
