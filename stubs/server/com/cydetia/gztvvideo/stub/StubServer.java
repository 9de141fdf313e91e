package com.cydetia.gztvvideo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own server (which can't be had): every RequestManager call, answered from an in-memory
 * store seeded from stubs/server/data.json; also serves posters, streams and the files under stubs/server/files.
 */
public class StubServer implements HttpHandler {
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    static final int PAGE_SIZE = 12;
    static final String[] FIELDS = {"channel", "category", "area", "year", "flag"};
    static final File DIR = new File("stubs/server");
    private static StubServer me;

    public static class Account {
        public String phone, password, nickname, email, avatar, udid;
        public long endTime; // epoch seconds, 0 = no VIP
        public final LinkedList<Integer> favorites = new LinkedList<>(); // newest first
        public final LinkedList<Watch> watchlog = new LinkedList<>(); // newest first, one per video
    }

    public static class Watch {
        public int videoId, chapterId, time, totalTime;

        public Watch(int videoId, int chapterId, int time, int totalTime) {
            this.videoId = videoId;
            this.chapterId = chapterId;
            this.time = time;
            this.totalTime = totalTime;
        }
    }

    private static final String PID = ProcessHandle.current().pid() + "/";
    private final String id = PID + UUID.randomUUID();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private JsonObject seed;
    private final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private int updateStatus;

    /** The server of this JVM, serving (taken over from another Robolectric sandbox's copy if one serves) */
    public static synchronized StubServer get() {
        if (me == null) {
            me = new StubServer();
            me.reset();
        }
        me.serve();
        return me;
    }

    public static void main(String[] args) throws Exception {
        get();
        System.out.println("stand-in server at " + BASE);
        Thread.currentThread().join();
    }

    private void serve() {
        String owner = ask("stub/id");
        if (http != null && id.equals(owner)) return;
        if (owner != null && owner.startsWith(PID)) ask("stub/quit"); // another sandbox of this JVM: take over
        for (int i = 0; ; i++) {
            try {
                http = HttpServer.create(new InetSocketAddress(PORT), 50);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.createContext("/", this);
                http.start();
                return;
            } catch (BindException e) { // another process serves: wait until it ends
                if (i == 40) System.out.println("port " + PORT + " is held by another process; waiting");
                if (i > 48000) throw new IllegalStateException("port " + PORT + " in use", e);
                try {
                    Thread.sleep(25);
                } catch (InterruptedException ignored) {
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String ask(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Back to the data file's state: no sessions, favourites, watch log or feedback; update status from the file */
    public synchronized void reset() {
        try {
            seed = JsonParser.parseString(Files.readString(new File(DIR, "data.json").toPath())).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        videos.clear();
        for (JsonElement v : seed.getAsJsonArray("videos")) videos.put(v.getAsJsonObject().get("id").getAsInt(), v.getAsJsonObject());
        accounts.clear();
        for (JsonElement a : seed.getAsJsonArray("accounts")) accounts.add(gson.fromJson(a, Account.class)); // no VIP time
        sessions.clear();
        feedbacks.clear();
        updateStatus = seed.getAsJsonObject("settings").getAsJsonObject("version_update").get("status").getAsInt();
    }

    public synchronized void setUpdateStatus(int status) {
        updateStatus = status;
    }

    /** VIP membership is a purchase: only a test's own call gives an account VIP time, until days from now */
    public synchronized void grantVip(String phone, int days) {
        account(phone).endTime = System.currentTimeMillis() / 1000 + days * 86400L;
    }

    /** The seed's live categories (id, title, sub): a test may change them until reset() */
    public synchronized JsonArray liveCategories() {
        return seed.getAsJsonArray("live");
    }

    public synchronized Account account(String phone) {
        return accounts.stream().filter(a -> phone.equals(a.phone)).findFirst().orElse(null);
    }

    /** Device-id login of udid then logs into this account */
    public synchronized void bindDevice(String udid, String phone) {
        account(phone).udid = udid;
    }

    public synchronized List<Integer> videoIds() {
        return new ArrayList<>(videos.keySet());
    }

    /** The data file's entry: id, title, initials, channel, category, area, year, flag, episodes, actors, ... */
    public synchronized JsonObject video(int id) {
        return videos.get(id);
    }

    /** The data file's settings: version_update (version, msg, url, status), kf_url, kf_text, ... */
    public synchronized JsonObject settings() {
        return seed.getAsJsonObject("settings");
    }

    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Every stream URL the data points to (chapters' sources, live channels' lines) */
    public synchronized List<String> streamUrls() {
        List<String> urls = new ArrayList<>();
        for (JsonObject v : videos.values())
            for (JsonElement c : chapters(v)) urls.addAll(urls(c.getAsJsonObject().getAsJsonObject("resource_url")));
        for (JsonElement cat : live())
            for (JsonElement sub : cat.getAsJsonObject().getAsJsonArray("sub"))
                for (JsonElement r : sub.getAsJsonObject().getAsJsonArray("resource"))
                    urls.add(r.getAsJsonObject().get("resource_url").getAsString());
        return urls.stream().map(u -> u.replace("{base}", BASE)).collect(Collectors.toList());
    }

    private static List<String> urls(JsonObject map) {
        return map.entrySet().stream().map(e -> e.getValue().getAsString()).collect(Collectors.toList());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null ? BASE : "http://" + host + "/";
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("poster/")) {
            BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 9; y++) img.setRGB(x, y, 0x303030 | (path.hashCode() & 0x7f7f7f));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            out = png.toByteArray();
            type = "image/png";
        } else if (path.startsWith("stream/")) {
            out = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nsegment.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.apple.mpegurl";
        } else if (path.startsWith("files/") && new File(DIR, path).isFile()) {
            out = Files.readAllBytes(new File(DIR, path).toPath());
            type = "application/octet-stream";
        } else if (path.equals("stub/id")) {
            out = id.getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("stub/quit")) {
            out = new byte[0];
            new Thread(() -> http.stop(0)).start();
        } else {
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String token = ex.getRequestHeaders().getFirst("token");
            String udid = ex.getRequestHeaders().getFirst("udid");
            JsonObject answer = api(path, q, token == null ? "" : token, udid, ex.getRemoteAddress().getAddress().getHostAddress());
            if (answer == null) status = 404;
            out = (answer == null ? "{}" : gson.toJson(answer).replace("{base}", base)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty())
            for (String kv : s.split("&")) {
                String[] p = kv.split("=", 2);
                m.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
        return m;
    }

    private JsonObject answer(int code, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("data", gson.toJsonTree(data));
        return o;
    }

    private JsonObject ok(Object data) {
        return answer(0, data);
    }

    private synchronized JsonObject api(String path, Map<String, String> q, String token, String udid, String ip) {
        Account user = sessions.get(token);
        if (!token.isEmpty() && user == null && !path.startsWith("api/login/")) return answer(401, null);
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int videoId = Integer.parseInt(q.getOrDefault("video_id", "0"));
        switch (path) {
            case "api/hotword": {
                JsonObject tab = new JsonObject();
                tab.addProperty("title", "热门搜索");
                JsonArray list = new JsonArray();
                for (JsonElement id : seed.getAsJsonArray("hot")) list.add(info(videos.get(id.getAsInt())));
                tab.add("list", list);
                JsonArray tabs = new JsonArray();
                tabs.add(tab);
                JsonObject data = new JsonObject();
                data.add("tab", tabs);
                return ok(data);
            }
            case "api/setting":
            case "api/about": {
                JsonObject s = seed.getAsJsonObject("settings").deepCopy();
                s.getAsJsonObject("version_update").addProperty("status", updateStatus);
                return ok(s);
            }
            case "api/index":
                return ok(index());
            case "api/chapters":
                return ok(videos.containsKey(videoId) ? chapters(videos.get(videoId)) : new JsonArray());
            case "api/favorite":
                return ok(favorite(user != null && user.favorites.contains(videoId)));
            case "api/favorite/change":
                if (user == null) return answer(401, null);
                if (!videos.containsKey(videoId)) return answer(1, favorite(false));
                boolean now = !user.favorites.remove((Integer) videoId);
                if (now) user.favorites.addFirst(videoId);
                return ok(favorite(now));
            case "api/favorite/list":
                return ok(page(user == null ? List.of() : user.favorites.stream().map(id -> info(videos.get(id))).collect(Collectors.toList()), page));
            case "api/search": {
                String k = q.getOrDefault("keywords", "").toUpperCase();
                return ok(page(list(v -> v.get("initials").getAsString().contains(k)), page));
            }
            case "api/videos":
                return ok(page(list(v -> {
                    for (String f : FIELDS) if (q.containsKey(f) && !q.get(f).equals(v.get(f).getAsString())) return false;
                    return true;
                }), page));
            case "api/watchlog":
                return ok(page(user == null ? List.of() : user.watchlog.stream().map(this::watched).collect(Collectors.toList()), page));
            case "api/watchlog/add": {
                if (user == null) return answer(401, null);
                int chapterId = Integer.parseInt(q.getOrDefault("chapter_id", "0"));
                if (!videos.containsKey(videoId)) return ok(false);
                user.watchlog.removeIf(w -> w.videoId == videoId);
                user.watchlog.addFirst(new Watch(videoId, chapterId, Integer.parseInt(q.get("time")), Integer.parseInt(q.get("total_time"))));
                return ok(true);
            }
            case "api/watchlog/remove": {
                if (user == null) return answer(401, null);
                int chapterId = Integer.parseInt(q.getOrDefault("chapter_id", "0"));
                return ok(user.watchlog.removeIf(w -> w.videoId == videoId && w.chapterId == chapterId));
            }
            case "api/login/pass": {
                Account a = account(q.getOrDefault("username", ""));
                return a != null && a.password.equals(q.get("password")) ? ok(user(a)) : ok(Map.of("error", "1", "msg", "账号或密码错误"));
            }
            case "api/login/udid": {
                if (udid == null || udid.isEmpty()) return ok(Map.of("error", "1", "msg", "设备号为空"));
                Account a = accounts.stream().filter(x -> udid.equals(x.udid)).findFirst().orElse(null);
                if (a == null) {
                    a = new Account();
                    a.nickname = "设备用户" + udid.substring(Math.max(0, udid.length() - 4));
                    a.udid = udid;
                    a.password = a.phone = a.email = a.avatar = "";
                    accounts.add(a);
                }
                return ok(user(a));
            }
            case "api/feedback": {
                JsonObject f = new JsonObject();
                f.addProperty("id", 1001 + feedbacks.size());
                f.addProperty("ip", ip);
                f.addProperty("mac", q.get("mac"));
                f.addProperty("other", q.get("other"));
                feedbacks.add(f);
                return ok(Map.of("id", f.get("id").getAsInt(), "ip", ip));
            }
            case "api/live":
                return ok(live());
            default:
                return null;
        }
    }

    private static JsonObject favorite(boolean on) {
        JsonObject f = new JsonObject();
        f.addProperty("status", on ? 1 : 0);
        return f;
    }

    private List<JsonObject> list(Predicate<JsonObject> filter) {
        return videos.values().stream().filter(filter).map(this::info).collect(Collectors.toList());
    }

    private static JsonObject page(List<JsonObject> all, int page) {
        JsonObject p = new JsonObject();
        JsonArray list = new JsonArray();
        all.stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(list::add);
        p.add("list", list);
        p.addProperty("total_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        p.addProperty("page_size", PAGE_SIZE);
        p.addProperty("current_page", page);
        return p;
    }

    private JsonObject user(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a);
        JsonObject u = new JsonObject();
        u.addProperty("error", "0");
        u.addProperty("msg", a.endTime > 0 ? "登录成功" : "您还未开通VIP会员");
        u.addProperty("authcode", "AC" + Math.abs(a.nickname.hashCode()));
        u.addProperty("avatar", a.avatar);
        u.addProperty("email", a.email);
        u.addProperty("mobile", a.phone);
        u.addProperty("nickname", a.nickname);
        u.addProperty("user_token", token);
        u.addProperty("end_time", a.endTime > 0 ? String.valueOf(a.endTime) : "");
        return u;
    }

    /** VideoInfo of the seed entry: chapters = all chapters */
    private JsonObject info(JsonObject v) {
        JsonObject o = new JsonObject();
        int id = v.get("id").getAsInt();
        o.addProperty("video_id", id);
        o.addProperty("video_name", v.get("title").getAsString());
        for (String f : new String[]{"flag", "category", "area", "year", "intro"}) o.add(f, v.get(f));
        o.addProperty("cover", "{base}poster/" + id + ".png");
        JsonArray actors = new JsonArray();
        for (String kind : new String[]{"actors", "directors"})
            for (JsonElement name : v.getAsJsonArray(kind)) {
                JsonObject a = new JsonObject();
                a.add("actor_name", name);
                a.addProperty("type", kind.equals("actors") ? 1 : 2);
                actors.add(a);
            }
        o.add("actors", actors);
        o.add("chapters", chapters(v));
        o.addProperty("time", 0);
        o.addProperty("total_time", 0);
        return o;
    }

    /** VideoInfo of a watch-log entry: chapters[0] = the chapter last watched, origin_chapters = all */
    private JsonObject watched(Watch w) {
        JsonObject o = info(videos.get(w.videoId));
        JsonArray all = o.getAsJsonArray("chapters");
        JsonArray last = new JsonArray();
        for (JsonElement c : all) if (c.getAsJsonObject().get("chapter_id").getAsInt() == w.chapterId) last.add(c);
        if (last.isEmpty()) last.add(all.get(0));
        o.add("chapters", last);
        o.add("origin_chapters", all);
        o.addProperty("time", w.time);
        o.addProperty("total_time", w.totalTime);
        return o;
    }

    /** Chapter n of video v: id v*100+n, two lines each, as resource_url map and source list */
    private static JsonArray chapters(JsonObject v) {
        JsonArray list = new JsonArray();
        int id = v.get("id").getAsInt(), n = v.get("episodes").getAsInt();
        for (int i = 1; i <= n; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("chapter_id", id * 100 + i);
            c.addProperty("title", n == 1 ? "正片" : "第" + i + "集");
            JsonObject map = new JsonObject();
            JsonArray sources = new JsonArray();
            for (int k = 1; k <= 2; k++) {
                String url = "{base}stream/" + (id * 100 + i) + "-" + k + ".m3u8";
                map.addProperty("线路" + k, url);
                JsonObject s = new JsonObject();
                s.addProperty("source_name", "线路" + k);
                s.addProperty("source_url", url);
                sources.add(s);
            }
            c.add("resource_url", map);
            c.add("sourceList", sources);
            list.add(c);
        }
        return list;
    }

    /** The home channels as served (getIndexData's data) */
    public synchronized JsonArray index() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            String name = c.get("channel_name").getAsString();
            JsonArray banners = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("banner")) {
                JsonObject b = new JsonObject();
                b.addProperty("image", "{base}poster/banner-" + id.getAsInt() + ".png");
                b.add("video", info(videos.get(id.getAsInt())));
                banners.add(b);
            }
            c.add("banner", banners);
            JsonArray tags = new JsonArray();
            new LinkedHashSet<>(list(v -> v.get("channel").getAsString().equals(name)).stream()
                    .map(v -> v.get("category").getAsString()).collect(Collectors.toList())).forEach(t -> {
                JsonObject tag = new JsonObject();
                tag.addProperty("name", t);
                tags.add(tag);
            });
            c.add("tags", tags);
            out.add(c);
        }
        return out;
    }

    /** The live line-up: two lines per channel (one for cctv13), programmes every 2 h for yesterday, today and tomorrow (GMT+8) */
    private JsonArray live() {
        JsonArray out = seed.getAsJsonArray("live").deepCopy();
        JsonArray names = seed.getAsJsonArray("programmes");
        ZoneId zone = ZoneId.of("GMT+8");
        int n = 0;
        for (JsonElement cat : out)
            for (JsonElement e : cat.getAsJsonObject().getAsJsonArray("sub")) {
                JsonObject sub = e.getAsJsonObject();
                String subId = sub.get("sub_id").getAsString();
                JsonArray res = new JsonArray();
                for (int k = 1; k <= (subId.equals("cctv13") ? 1 : 2); k++) {
                    JsonObject r = new JsonObject();
                    r.addProperty("resource_id", subId + "-" + k);
                    r.addProperty("resource_url", "{base}stream/live-" + subId + "-" + k + ".m3u8");
                    r.addProperty("title", "线路" + k);
                    res.add(r);
                }
                sub.add("resource", res);
                JsonArray days = new JsonArray();
                for (int d = -1; d <= 1; d++) {
                    LocalDate date = LocalDate.now(zone).plusDays(d);
                    long start = date.atStartOfDay(zone).toEpochSecond();
                    JsonObject day = new JsonObject();
                    day.addProperty("date", date.toString());
                    day.addProperty("week", "周" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1));
                    JsonArray progs = new JsonArray();
                    for (int i = 0; i < 12; i++) {
                        JsonObject p = new JsonObject();
                        p.addProperty("program_id", n * 1000 + (d + 1) * 100 + i);
                        p.add("name", names.get((i + n) % names.size()));
                        p.addProperty("starttime", start + i * 7200L);
                        p.addProperty("endtime", start + (i + 1) * 7200L);
                        progs.add(p);
                    }
                    day.add("program", progs);
                    days.add(day);
                }
                sub.add("programlist", days);
                n++;
            }
        return out;
    }
}
