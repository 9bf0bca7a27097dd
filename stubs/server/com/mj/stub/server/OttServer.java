// Stand-in of the app's backend HTTP server, for tests only; not part of the app.
// Start: call OttServer.get() from test code. It binds 127.0.0.1 on an ephemeral port and sets the
// system property "yey_yy.server" to "http://127.0.0.1:<port>". Content comes from stubs/server/data/.
package com.mj.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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

public final class OttServer {
    private static OttServer instance;

    private final HttpServer http;
    private final Path dataDir = Paths.get(System.getProperty("user.dir"), "stubs", "server", "data");
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>(); // deviceId -> info
    private final Map<String, String> sessions = new ConcurrentHashMap<>();             // session -> deviceId
    private final Map<String, LocalDate> paidUntil = new ConcurrentHashMap<>();         // deviceId -> date
    private final List<String> orders = new ArrayList<>();                              // "deviceId,days,date"
    private final List<String> paths = new ArrayList<>();                               // every routed path

    public static synchronized OttServer get() {
        if (instance == null) {
            instance = new OttServer();
        }
        return instance;
    }

    private OttServer() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server", e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ott-stub-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread inherits daemon status from its starter, so the server never keeps a JVM alive.
        Thread starter = new Thread(http::start, "ott-stub-starter");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty("yey_yy.server", baseUrl());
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
        synchronized (orders) {
            orders.add(deviceId + "," + days + "," + today);
        }
    }

    public int requests(String pathPrefix) {
        synchronized (paths) {
            return (int) paths.stream().filter(p -> p.startsWith(pathPrefix)).count();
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
            o.add("ottAdApk", data.getAsJsonArray("ads").get(0).deepCopy());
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
            Map<String, String> form = parseForm(ex.getRequestBody());
            String[] p = path.substring(1).split("/");
            JsonElement body = route(ex, p, form);
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Returns the JSON answer, or null for an unknown path. p = path segments without the leading "ott". */
    private JsonElement route(HttpExchange ex, String[] p, Map<String, String> form) throws IOException {
        if (p.length < 2 || !p[0].equals("ott")) {
            return null;
        }
        JsonElement gkzt = routeGkzt(ex, p, form);
        if (gkzt != null) {
            return gkzt;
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
        boolean user = op.equals("user") && p.length == 5 && p[2].equals("u");
        boolean ad = op.equals("act") && p.length == 5 && p[2].equals("findAd");
        boolean config = op.equals("config") && p.length == 4;
        if (!user && !ad && !config) {
            return null;
        }
        String deviceId = deviceOf(ex.getRequestHeaders().get("Cookie"));
        if (deviceId == null) {
            return obj("unlogined", "true");
        }
        if (user) {
            return user(deviceId, p[3]);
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
        o.addProperty("uPhoneNum", devices.getOrDefault(deviceId, Map.of()).getOrDefault("phone", ""));
        o.addProperty("userId", userIdOf(deviceId));
        o.addProperty("bindPhoneImageUrl", "");
        o.addProperty("uLoginState", 0);
        return o;
    }

    private JsonElement findAd(String channel, String apkType) throws IOException {
        for (JsonElement e : readData("ads.json").getAsJsonArray()) {
            JsonObject ad = e.getAsJsonObject();
            String adChannel = str(ad, "channel_type");
            if (apkType.equals(str(ad, "apk_type")) && (adChannel.isEmpty() || adChannel.equals(channel))) {
                JsonObject o = new JsonObject();
                o.add("ottAdApk", ad.deepCopy());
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

    // ---- helpers ----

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
