// Stand-in for the app's server, which can't be had: the account API under RequestUtil.getBaseUrl()
// (/callshow-account/...), the rewards host's sign-in and welfare calls (/scenead_core_service/...), the ad
// SDK's config service (/scenead_config_service/...), the cloud upload host that the Qiniu SDK posts to, and
// the media that the answers link to. It answers from data.json beside it and keeps what the app writes
// (likes and use counts, sign-in days, points, tasks, exchanges, push switch, uploads, feedback, the ad SDK's
// error logs) in memory while it runs. Plain JDK (com.sun.net.httpserver) and Gson, no Android classes.
// Start with StubServer.start(0) (any free port; returns it) and point the app at it with the system
// property callshow.server=http://127.0.0.1:<port>.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** Where data.json and media/ are, relative to the project root (the working directory of builds and runs). */
    public static final Path DIR = Paths.get("stubs", "stubserver");
    public static final String ACCOUNT = "/callshow-account";
    public static final String REWARDS = "/scenead_core_service";
    public static final String SDK_CONFIG = "/scenead_config_service";

    interface Handler {
        JsonElement handle(Req r) throws Fail;
    }

    static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Req {
        String path;
        JsonObject params;
        User user;

        String str(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        int num(String key, int def) {
            String s = str(key);
            return s.isEmpty() ? def : (int) Double.parseDouble(s);
        }
    }

    /** One device's account, keyed by its phone id. */
    static class User {
        final LocalDate firstDay = today();
        Integer originalChannel;
        LocalDate lastVisit;
        LocalDate previousVisit;
        int point;
        int todayPoint;
        LocalDate pointDay;
        int signDays;
        LocalDate lastSignDay;
        final Map<Integer, Integer> taskTotal = new HashMap<>();
        final Map<Integer, Integer> taskToday = new HashMap<>();
        LocalDate taskDay;
        final Set<String> exchanged = new HashSet<>();
        boolean newThreeAward;
        boolean returnAwardTaken;
        int pushStatus;
        int setCallShowCount;
        double lastEcpm;
        long nextPacketAt;

        boolean isNew() {
            return firstDay.equals(today());
        }

        void addPoint(int p) {
            if (!today().equals(pointDay)) {
                todayPoint = 0;
                pointDay = today();
            }
            point += p;
            todayPoint += p;
        }

        int doneToday(int type) {
            if (!today().equals(taskDay)) {
                taskToday.clear();
                taskDay = today();
            }
            return taskToday.getOrDefault(type, 0);
        }
    }

    private static HttpServer server;
    private static String base;
    private static JsonObject data;
    private static final Map<String, User> users = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> coinDetails = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** The feedback that users sent, in order. */
    public static final JsonArray feedbacks = new JsonArray();
    /** The error logs that the ad SDK sent, in order. */
    public static final JsonArray sdkLogs = new JsonArray();
    private static final Map<String, Handler> routes = new HashMap<>();
    private static int serial;

    static LocalDate today() {
        return LocalDate.now();
    }

    /** Starts the server on 127.0.0.1 at the port (0: any free one) with a fresh state; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        data = JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        users.clear();
        coinDetails.clear();
        uploads.clear();
        tokens.clear();
        sdkLogs.asList().clear();
        feedbacks.asList().clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::serve);
        server.start();
        int bound = server.getAddress().getPort();
        base = "http://127.0.0.1:" + bound;
        return bound;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/")) {
                Path file = DIR.resolve("media").resolve(Paths.get(path).getFileName().toString());
                if (Files.exists(file)) {
                    // The digest of the body, as the update download checks it (RFC 1864: Base64 of the MD5).
                    ex.getResponseHeaders().set("Content-Md5", Base64.getEncoder().encodeToString(digest(Files.readAllBytes(file))));
                }
                send(ex, Files.exists(file) ? 200 : 404, type(path), Files.exists(file) ? Files.readAllBytes(file) : new byte[0]);
            } else if (path.startsWith("/upload/")) {
                byte[] bytes = uploads.get(path.substring("/upload/".length()));
                send(ex, bytes == null ? 404 : 200, "application/octet-stream", bytes == null ? new byte[0] : bytes);
            } else if (path.equals("/") && "POST".equals(ex.getRequestMethod())) {
                formUpload(ex);
            } else {
                api(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope(500, "server error: " + e, null));
        }
    }

    private static void api(HttpExchange ex, String path) throws IOException {
        Handler handler = routes.get(path);
        if (handler == null) {
            sendJson(ex, 404, envelope(404, "no such endpoint: " + path, null));
            return;
        }
        Req r = new Req();
        r.path = path;
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        r.params = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : query(ex.getRequestURI().getRawQuery());
        try {
            r.user = user(ex, r);
            JsonElement result = handler.handle(r);
            sendJson(ex, 200, envelope(200, "success", result));
        } catch (Fail f) {
            sendJson(ex, 200, envelope(f.code, f.getMessage(), null));
        }
    }

    /** The device: phead's phoneid (checking the sign), or the rewards host's deviceId / Authorization phead. */
    private static User user(HttpExchange ex, Req r) throws Fail {
        JsonObject phead = r.params.has("phead") ? r.params.getAsJsonObject("phead") : null;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (phead == null && auth != null && auth.startsWith("{")) {
            phead = JsonParser.parseString(auth).getAsJsonObject();
        }
        String id = r.str("deviceId");
        if (phead != null && id.isEmpty()) {
            id = phead.has("phoneid") ? phead.get("phoneid").getAsString() : "";
            if (!id.isEmpty() && r.params.has("sign")) {
                String expected = md5("prdId=" + phead.get("prdid").getAsString() + "&phoneId=" + id
                        + "&timestamp=" + r.str("timestamp") + "&key=" + data.get("signKey").getAsString());
                if (!expected.equals(r.str("sign"))) {
                    throw new Fail(401, "sign mismatch");
                }
            }
            if (id.isEmpty() && phead.has("signatureD")) {
                id = phead.get("signatureD").getAsString();
            }
        }
        User u = users.computeIfAbsent(id.isEmpty() ? "anonymous" : id, k -> new User());
        if (u.originalChannel == null && phead != null && phead.has("channel") && phead.get("channel").getAsString().matches("\\d+")) {
            u.originalChannel = phead.get("channel").getAsInt();
        }
        if (!today().equals(u.lastVisit)) {
            u.previousVisit = u.lastVisit;
            u.lastVisit = today();
        }
        return u;
    }

    static void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    static {
        route(ACCOUNT + "/api/user/setDeviceInfo", r -> obj("originalChannel", r.user.originalChannel));
        route(ACCOUNT + "/api/feature/shieldConfig", r -> {
            JsonObject phead = r.params.getAsJsonObject("phead");
            boolean hide = phead != null && phead.has("channel") && contains(data.getAsJsonArray("shieldChannels"), phead.get("channel").getAsString());
            JsonObject o = obj("storeCheckHide", hide);
            o.addProperty("advertShield", hide);
            return o;
        });
        route(ACCOUNT + "/api/video/point/info", r -> {
            JsonObject task = task(1);
            JsonObject o = obj("firstPoints", task.get("point").getAsInt());
            o.addProperty("firstPoint", r.user.taskTotal.getOrDefault(1, 0) == 0);
            o.addProperty("firstSetCallshow", r.user.setCallShowCount == 0);
            return o;
        });
        route(ACCOUNT + "/api/user/userInfo", r -> userInfo(r));
        route(ACCOUNT + "/openapi/business/back_award", r -> {
            JsonObject award = data.getAsJsonObject("returnAward");
            boolean back = !r.user.returnAwardTaken && r.user.previousVisit != null
                    && r.user.previousVisit.plusDays(award.get("days").getAsInt()).compareTo(today()) <= 0;
            if (back && r.num("type", 0) == 1) {
                r.user.returnAwardTaken = true;
                r.user.addPoint(award.get("point").getAsInt());
            }
            JsonObject o = obj("status", back);
            o.addProperty("point", award.get("point").getAsInt());
            return o;
        });
        route(ACCOUNT + "/api/feature/config", r -> {
            JsonObject o = data.getAsJsonObject("featureConfig").deepCopy();
            o.add("newUserRedEnvelopePop", obj("pop", r.user.isNew() && r.user.exchanged.isEmpty()));
            return o;
        });
        route(ACCOUNT + "/api/app/tab/list", r -> {
            JsonArray tabs = new JsonArray();
            for (JsonElement t : data.getAsJsonArray("tabs")) {
                if (t.getAsJsonObject().get("tabType").getAsString().equals(r.str("tabType"))) {
                    tabs.add(t);
                }
            }
            return obj("mainTab", tabs);
        });
        route(ACCOUNT + "/api/sys/conf", r -> config(r.str("key")));
        route(ACCOUNT + "/api/sys/confList", r -> {
            JsonObject o = new JsonObject();
            for (JsonElement key : r.params.getAsJsonArray("keyList")) {
                if (config(key.getAsString()) != null) {
                    o.add(key.getAsString(), config(key.getAsString()));
                }
            }
            return o;
        });
        route(ACCOUNT + "/api/user/openScreenECPM", r -> {
            r.user.lastEcpm = Double.parseDouble(r.str("ecpm"));
            return null;
        });
        route(ACCOUNT + "/api/user/setCallShow", r -> {
            r.user.setCallShowCount++;
            return null;
        });
        route(ACCOUNT + "/api/user/updatePushStatus", r -> {
            int status = r.num("pushStatus", -1);
            if (status != 0 && status != 1) {
                throw new Fail(400, "pushStatus must be 0 or 1");
            }
            r.user.pushStatus = status;
            return obj("pushStatus", status);
        });
        route(ACCOUNT + "/api/app/material/addlikeorusecount", r -> {
            JsonObject theme = find(data.getAsJsonArray("themes"), r.str("templateId"));
            String field = r.num("actionType", 0) == 1 ? "likeCount" : "useCount";
            int count = (theme.has(field) ? theme.get(field).getAsInt() : 0) + 1;
            theme.addProperty(field, count);
            return new Gson().toJsonTree(count);
        });
        route(ACCOUNT + "/api/app/material/materialclassifylist", r -> obj("list", filter(data.getAsJsonArray("topics"), "type", r.str("type"))));
        route(ACCOUNT + "/api/app/material/list", r -> page(filter(data.getAsJsonArray("themes"), "classifyIds", r.str("classifyId")), r));
        route(ACCOUNT + "/api/ring/classify_list", r -> data.getAsJsonArray("ringClassifies"));
        route(ACCOUNT + "/api/ring/ring_list", r -> page(filter(data.getAsJsonArray("rings"), "classifyIds", r.str("classifyId")), r));
        route(ACCOUNT + "/api/ring/search", r -> {
            JsonArray found = new JsonArray();
            for (JsonElement ring : data.getAsJsonArray("rings")) {
                JsonObject o = ring.getAsJsonObject();
                if (!r.str("keyWord").isEmpty() && (o.get("title").getAsString().contains(r.str("keyWord")) || o.get("singer").getAsString().contains(r.str("keyWord")))) {
                    found.add(o);
                }
            }
            return page(found, r);
        });
        route(ACCOUNT + "/api/taskCenter/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement t : data.getAsJsonArray("tasks")) {
                JsonObject o = t.getAsJsonObject().deepCopy();
                int type = o.get("type").getAsInt();
                int done = o.get("daily").getAsBoolean() ? r.user.doneToday(type) : r.user.taskTotal.getOrDefault(type, 0);
                o.addProperty("finishNum", done);
                o.addProperty("done", done >= o.get("num").getAsInt());
                list.add(o);
            }
            return list;
        });
        route(ACCOUNT + "/api/taskCenter/complete", r -> completeTask(r.user, r.num("type", 0)));
        route(ACCOUNT + "/api/taskCenter/signInfo", r -> signInfo(r.user));
        route(ACCOUNT + "/api/taskCenter/sign", r -> {
            if (today().equals(r.user.lastSignDay)) {
                throw new Fail(1002, "already signed today");
            }
            r.user.signDays = today().minusDays(1).equals(r.user.lastSignDay) && r.user.signDays < 7 ? r.user.signDays + 1 : 1;
            r.user.lastSignDay = today();
            int point = data.getAsJsonArray("signPoints").get(r.user.signDays - 1).getAsInt();
            return coin(r.user, point, 2);
        });
        route(ACCOUNT + "/api/video/point/double", r -> {
            JsonObject detail = coinDetails.get(r.str("coinDetailId"));
            if (detail == null || detail.get("doubled").getAsBoolean() || !detail.get("user").getAsString().equals(key(r.user))) {
                throw new Fail(1003, "nothing to double");
            }
            detail.addProperty("doubled", true);
            r.user.addPoint(detail.get("point").getAsInt());
            return obj("point", detail.get("point").getAsInt());
        });
        route(ACCOUNT + "/api/point/new_three_award", r -> {
            if (r.user.newThreeAward) {
                throw new Fail(1004, "award already taken");
            }
            r.user.newThreeAward = true;
            return coin(r.user, data.get("newThreeAward").getAsInt(), 3);
        });
        route(ACCOUNT + "/api/redEnvelope/rewardList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("rewards")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("status", o.get("once").getAsBoolean() && r.user.exchanged.contains(o.get("id").getAsString()) ? 0 : 1);
                o.addProperty("signStatus", r.user.signDays >= o.get("signDays").getAsInt() ? 1 : 0);
                list.add(o);
            }
            return obj("list", list);
        });
        route(ACCOUNT + "/api/redEnvelope/exchange", r -> {
            JsonObject reward = find(data.getAsJsonArray("rewards"), r.str("rewardDetailId"));
            if (reward.get("once").getAsBoolean() && r.user.exchanged.contains(r.str("rewardDetailId"))) {
                throw new Fail(1005, "already exchanged");
            }
            if (r.user.signDays < reward.get("signDays").getAsInt()) {
                throw new Fail(1006, "sign in for more days first");
            }
            if (r.user.point < reward.get("point").getAsInt()) {
                throw new Fail(1007, "not enough points");
            }
            r.user.point -= reward.get("point").getAsInt();
            r.user.exchanged.add(r.str("rewardDetailId"));
            return obj("point", r.user.point);
        });
        route(ACCOUNT + "/api/user/feedback", r -> {
            if (r.str("content").trim().isEmpty()) {
                throw new Fail(400, "content is empty");
            }
            JsonObject o = obj("user", key(r.user));
            o.addProperty("content", r.str("content"));
            o.addProperty("contact", r.str("contact"));
            o.add("imgUrls", r.params.has("imgUrls") ? r.params.get("imgUrls") : new JsonArray());
            synchronized (feedbacks) {
                feedbacks.add(o);
            }
            return null;
        });
        route(ACCOUNT + "/api/banner/list", r -> obj("list", data.getAsJsonArray("banners")));
        route(ACCOUNT + "/api/sys/app/update", r -> {
            JsonObject update = data.getAsJsonObject("appUpdate");
            JsonObject phead = r.params.getAsJsonObject("phead");
            int version = phead == null || !phead.has("cversion") ? 0 : phead.get("cversion").getAsInt();
            boolean flag = version < update.get("versionCode").getAsInt();
            JsonObject o = obj("updateFlag", flag);
            o.add("config", flag ? update : null);
            return o;
        });
        route(ACCOUNT + "/api/sys/qiniuToken", r -> {
            String policy = "{\"scope\":\"callshow\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            String token = "stub:" + md5(encoded + data.get("signKey").getAsString()) + ":" + encoded;
            tokens.add(token);
            JsonObject o = obj("token", token);
            o.addProperty("imgHost", base + "/upload");
            o.addProperty("fileName", "feedback/" + key(r.user) + "-" + (++serial) + ".jpg");
            return o;
        });
        route(REWARDS + "/thirdParty/signIn", r -> {
            if (r.user.nextPacketAt == 0) {
                r.user.nextPacketAt = System.currentTimeMillis();
            }
            JsonObject o = obj("coinState", System.currentTimeMillis() >= r.user.nextPacketAt ? 1 : 0);
            o.addProperty("receiveCoinTimeMillis", r.user.nextPacketAt);
            return o;
        });
        route(REWARDS + "/api/welfareCenter/indexGuide", r -> {
            JsonObject o = obj("show", r.user.isNew() && !r.user.newThreeAward);
            o.addProperty("point", r.user.point);
            o.addProperty("newThreeAward", data.get("newThreeAward").getAsInt());
            return o;
        });
    }

    static {
        route(SDK_CONFIG + "/api/ad/guideDownload/getConfig", r -> data.getAsJsonObject("guideDownloadConfig"));
        route(SDK_CONFIG + "/api/sdkConfig/sendLog", r -> {
            synchronized (sdkLogs) {
                sdkLogs.add(r.params);
                return obj("count", sdkLogs.size());
            }
        });
    }

    static JsonObject userInfo(Req r) {
        r.user.addPoint(0);
        JsonObject o = obj("point", r.user.point);
        o.addProperty("todayPoint", r.user.todayPoint);
        o.addProperty("login", false);
        o.addProperty("isNew", r.user.isNew());
        o.addProperty("showNewRedTips", r.user.isNew() && r.user.exchanged.isEmpty());
        JsonObject phead = r.params.getAsJsonObject("phead");
        o.addProperty("storeCheckHide", phead != null && phead.has("channel") && contains(data.getAsJsonArray("shieldChannels"), phead.get("channel").getAsString()));
        return o;
    }

    static JsonObject signInfo(User u) {
        boolean signedToday = today().equals(u.lastSignDay);
        int days = signedToday || today().minusDays(1).equals(u.lastSignDay) ? u.signDays : 0;
        if (days == 7 && !signedToday) {
            days = 0;
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject item = obj("state", i < days ? 1 : 0);
            item.addProperty("point", data.getAsJsonArray("signPoints").get(i).getAsInt());
            list.add(item);
        }
        JsonObject o = obj("signDays", days);
        o.addProperty("signToday", signedToday);
        o.addProperty("show3thDayRed", days < 3);
        o.addProperty("show7thDayRed", days < 7);
        o.addProperty("nextSignSeconds", signedToday ? java.time.Duration.between(java.time.LocalDateTime.now(), today().plusDays(1).atStartOfDay()).getSeconds() : 0);
        o.add("signList", list);
        return o;
    }

    /** Counts a finished task; its points while under its limit (per day for daily tasks, else in all), else 0. */
    static JsonObject completeTask(User u, int type) throws Fail {
        JsonObject task = task(type);
        if (task == null) {
            throw new Fail(1001, "no such task: " + type);
        }
        boolean daily = task.get("daily").getAsBoolean();
        int done = daily ? u.doneToday(type) : u.taskTotal.getOrDefault(type, 0);
        u.taskTotal.merge(type, 1, Integer::sum);
        u.taskToday.merge(type, 1, Integer::sum);
        if (type == data.get("redPacketTask").getAsInt()) {
            u.nextPacketAt = System.currentTimeMillis() + data.get("redPacketMinutes").getAsLong() * 60_000;
        }
        return coin(u, done < task.get("num").getAsInt() ? task.get("point").getAsInt() : 0, 1);
    }

    /** Adds points and keeps a coin detail that video/point/double can double once. */
    static JsonObject coin(User u, int point, int detailType) {
        u.addPoint(point);
        String id = "coin-" + (++serial);
        JsonObject detail = obj("point", point);
        detail.addProperty("doubled", false);
        detail.addProperty("user", key(u));
        coinDetails.put(id, detail);
        JsonObject o = obj("point", point);
        o.addProperty("coinDetailId", id);
        o.addProperty("coinDetailType", detailType);
        o.addProperty("doubleBusinessType", detailType);
        return o;
    }

    static String key(User u) {
        for (Map.Entry<String, User> e : users.entrySet()) {
            if (e.getValue() == u) {
                return e.getKey();
            }
        }
        return "anonymous";
    }

    static JsonObject task(int type) {
        for (JsonElement t : data.getAsJsonArray("tasks")) {
            if (t.getAsJsonObject().get("type").getAsInt() == type) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonElement config(String key) {
        return data.getAsJsonObject("config").get(key);
    }

    static JsonObject find(JsonArray array, String id) throws Fail {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(1000, "no such id: " + id);
    }

    /** The items whose field equals the value, or holds it when the field is a list. */
    static JsonArray filter(JsonArray array, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && (f.isJsonArray() ? contains(f.getAsJsonArray(), value) : f.getAsString().equals(value))) {
                out.add(e);
            }
        }
        return out;
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Page page (from 1) of size items: {list, hasNext, page}. */
    static JsonObject page(JsonArray all, Req r) {
        int page = Math.max(1, r.num("page", 1));
        int size = Math.max(1, r.num("size", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject o = obj("list", list);
        o.addProperty("hasNext", page * size < all.size());
        o.addProperty("page", page);
        return o;
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, new Gson().toJsonTree(value));
        return o;
    }

    static JsonObject envelope(int code, String msg, JsonElement result) {
        JsonObject o = obj("code", code);
        o.addProperty("msg", msg);
        if (result != null) {
            o.add("data", result);
        }
        return o;
    }

    static JsonObject query(String raw) {
        JsonObject o = new JsonObject();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                o.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return o;
    }

    /** The cloud's form upload (multipart token, key, file), as the Qiniu SDK posts it. */
    private static void formUpload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, byte[]> parts = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        ex.getResponseHeaders().add("X-Reqid", "stub-" + (++serial));
        // Unlike Qiniu, which checks the token's signature and refuses it once the policy's
        // deadline has passed, this takes a token only if qiniuToken handed it out since the last
        // start(). It does not look at the deadline or the scope.
        if (!tokens.contains(token) || !parts.containsKey("file")) {
            sendJson(ex, 401, obj("error", "bad token or no file"));
            return;
        }
        // With no key part, Qiniu saves the file under its own etag of the content, and it returns
        // that etag as hash. Here both the key and the hash are the MD5 hex of the bytes.
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : md5(new String(parts.get("file"), StandardCharsets.ISO_8859_1));
        uploads.put(key, parts.get("file"));
        JsonObject o = obj("key", key);
        o.addProperty("hash", md5(new String(parts.get("file"), StandardCharsets.ISO_8859_1)));
        sendJson(ex, 200, o);
    }

    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(field, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String type(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", o.toString().replace("{host}", base).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
