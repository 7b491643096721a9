// Stand-in for the app's own backend: every path of app/network/ApiUrls and ApiService (v3 API and the relative
// paths), the pre-signed media upload and the IP-location lookup, served on loopback from in-memory data seeded by
// stubs/server/users.json (setting stub.backend.users). Routes by path only; the caller's host is ignored. An app-version
// header older than the setting stub.backend.minAppVersion gets the upgrade answer (1002).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubBackend {
    static final Gson G = new Gson();
    static final long DAY = 86_400_000L;
    static final int NEED_LOGIN = 1001, NO_ACCOUNT = 1006, UNAVAILABLE = 1005, AGE_ILLEGAL = 1016,
            RECEIPT_REFUSED = 4003, NONE_LEFT = 4004;

    static final class Acct {
        String token;
        int boost, superFlip, unlock, flips;
        long flipReset, boostStart, boostEnd;
        JsonObject config = new JsonObject(), filter = new JsonObject(), privacy = new JsonObject();
        List<JsonObject> places = new ArrayList<>(), kept = new ArrayList<>();
        Set<String> receipts = new HashSet<>();
    }

    static final class Rel {
        int like, flip;
        long likeAt, flipAt, blockAt, msgAt;
        boolean block, reported, msg, deleted, unlocked;
        Set<Integer> read = new HashSet<>();
    }

    static final class Err extends RuntimeException {
        final int code;
        Err(int code, String msg) { super(msg); this.code = code; }
    }

    static final class Out {
        final int status; final String type; final byte[] body;
        Out(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private static final Rel NONE = new Rel();
    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Acct> accts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Rel> rels = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Set<String> likers = new HashSet<>();
    private final Set<String> issued = new HashSet<>();
    private final List<JsonObject> keptAnon = new ArrayList<>();
    private long seq;

    public static StubBackend start() {
        try {
            return new StubBackend();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubBackend() throws IOException {
        String path = System.getProperty("stub.backend.users", "stubs/server/users.json");
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        for (JsonElement e : seed.getAsJsonArray("users")) addSeed(e.getAsJsonObject());
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-backend"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() { return base; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** What the billing stand-in issued: only such purchase tokens are credited. */
    public synchronized void issueReceipt(String purchaseToken) { issued.add(purchaseToken); }

    /** What the server decides about an account outside the app (moderation, region policy): pageBlocking, regionStatus, warning... */
    public synchronized void setAccountState(String uid, String key, JsonElement value) { users.get(uid).add(key, value); }

    // ---- seed and accounts

    private void addSeed(JsonObject s) {
        JsonObject u = s.deepCopy();
        String uid = str(u, "uid");
        int n = num(u, "photoCount", 1), color = Integer.parseInt(str(u, "color").substring(1), 16);
        JsonArray photos = new JsonArray();
        for (int i = 0; i < n; i++) {
            String key = "seed_" + uid + "_" + i + ".png";
            files.put(key, png(240, 320, shade(color, i), 0xF5F5F5));
            fileTypes.put(key, "image/png");
            photos.add(obj("id", key, "url", base + "files/" + key, "fullUrl", base + "files/" + key, "type", 1,
                    "status", 1, "position", i, "hasFace", 1));
        }
        long now = now();
        u.add("photos", photos);
        u.addProperty("birthday", now - num(u, "age", 25) * 365L * DAY - 100 * DAY);
        u.addProperty("imUid", uid);
        u.addProperty("status", 1);
        u.addProperty("createdAt", now);
        u.addProperty("loginAt", now);
        if (num(u, "likesEveryone", 0) == 1) likers.add(uid);
        for (String k : new String[]{"age", "photoCount", "color", "likesEveryone"}) u.remove(k);
        users.put(uid, u);
        accts.put(uid, new Acct());
    }

    private String login(JsonObject body, String headerToken) {
        String token = str(body, "idToken");
        if (token == null || token.isEmpty() || "null".equals(token)) token = headerToken;
        if (token == null) throw new Err(NO_ACCOUNT, "no sign-in token");
        String uid = tokens.get(token);
        long now = now();
        if (uid == null) {
            uid = "u" + sha1(token).substring(0, 12);
            JsonObject u = obj("uid", uid, "imUid", uid, "userName", "", "gender", 0, "status", 1, "membership", 0,
                    "verifiedStatus", 0, "createdAt", now, "newUser", 1, "showUserId", String.valueOf(Long.parseLong(sha1(token).substring(0, 7), 16)));
            Acct a = new Acct();
            a.token = token;
            a.flips = num(seed, "dailyFlips", 10);
            users.put(uid, u);
            accts.put(uid, a);
            tokens.put(token, uid);
            for (String l : likers) { Rel r = rel(l, uid); r.like = 1; r.likeAt = now; }
        } else {
            users.get(uid).addProperty("newUser", 0);
        }
        users.get(uid).addProperty("loginAt", now);
        if (body.has("device")) keep(uid, "v3/login", body.get("device"));
        return uid;
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Out out;
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                out = route(ex, in);
            }
        } catch (Exception e) {
            out = json(500, obj("code", 500, "message", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        if (out.body.length > 0) ex.getResponseBody().write(out.body);
        ex.close();
    }

    private Out route(HttpExchange ex, byte[] in) {
        String m = ex.getRequestMethod(), p = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.startsWith("v2/")) p = p.substring(3);
        String auth = ex.getRequestHeaders().getFirst("Authorization"), ctype = ex.getRequestHeaders().getFirst("Content-Type");
        String token = auth == null ? null : auth.replaceFirst("^Bearer\\s*", "").trim();
        if (token != null && (token.isEmpty() || "null".equals(token))) token = null;
        String uid = token == null ? null : tokens.get(token);
        if (p.startsWith("files/")) return file(m, p.substring(6), in, ctype);
        if (p.equals("json") || p.equals("json/")) return ipLookup(ex);
        JsonObject body = new JsonObject();
        if (ctype == null || !ctype.startsWith("multipart")) {
            try {
                JsonElement e = in.length == 0 ? null : JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                if (e != null && e.isJsonObject()) body = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
        }
        String min = System.getProperty("stub.backend.minAppVersion"), ver = ex.getRequestHeaders().getFirst("app-version");
        if (p.startsWith("v3/") && min != null && ver != null && older(ver, min))
            return json(200, obj("code", 1002, "message", "upgrade required", "data", obj("version", min, "forced", 0,
                    "dlLink", "https://play.google.com/store/apps/details?id=co.lorsalin.hookup", "updateNote", "Version " + min + " is out.")));
        if (p.startsWith("v3/")) {
            try {
                return v3(m, p.substring(3), body, uid, token);
            } catch (Err e) {
                JsonObject o = obj("code", e.code, "message", e.getMessage());
                if (e.code == UNAVAILABLE) o.add("popUps", obj("title", "Profile unavailable", "subTitle", e.getMessage(), "button0", "OK"));
                return json(200, o);
            }
        }
        try {
            return v2(m, p, body, uid, in, ctype);
        } catch (Err e) {
            return json(e.code == NEED_LOGIN ? 401 : 400, obj("code", e.code, "message", e.getMessage()));
        }
    }

    // ---- relative paths (raw bodies, read with ResponseParser.parse)

    private Out v2(String m, String p, JsonObject b, String uid, byte[] in, String ctype) {
        String[] s = p.split("/");
        if (p.equals("timestamp")) return json(200, obj("timestamp", String.valueOf(now() / 1000)));
        if (p.equals("configurations")) return json(200, seed.getAsJsonObject("configurations"));
        String me = me(uid);
        JsonObject u = users.get(me);
        if (p.equals("upload") && m.equals("POST")) {
            JsonObject res = new JsonObject();
            for (Object[] part : multipart(in, ctype)) {
                if (part[1] == null) continue;
                String key = store((String) part[1], (byte[]) part[3], (String) part[2]);
                if (String.valueOf(part[2]).startsWith("audio")) res.addProperty("voice", base + "files/" + key);
                else { res.addProperty("avatar", base + "files/" + key); res.addProperty("thumb", base + "files/" + key); }
            }
            res.addProperty("ver", String.valueOf(++seq));
            return json(200, obj("errors", null, "resources", res));
        }
        if (s[0].equals("user") && s.length == 2) {
            JsonObject set = b.has("setting") ? b.getAsJsonObject("setting") : new JsonObject();
            if (set.has("x")) u.addProperty("lat", str(set, "x"));
            if (set.has("y")) u.addProperty("lng", str(set, "y"));
            copy(set, u, "city", "address");
            return json(200, legacy(me));
        }
        if (s[0].equals("media") && s.length == 2 && m.equals("POST")) {
            JsonObject md = media(b);
            addMedia(u, md);
            return json(200, obj("mid", str(md, "id")));
        }
        if (s[0].equals("media") && s.length == 3 && s[1].equals("user")) {
            JsonObject o = users.get(s[2]) != null ? users.get(s[2]) : u;
            JsonArray l = arr(o, "photos").deepCopy();
            if (o.has("audio")) l.add(o.get("audio"));
            return json(200, obj("list", l));
        }
        if (s[0].equals("media") && s.length == 4 && s[2].equals("type") && m.equals("DELETE")) {
            removeType(u, Integer.parseInt(s[3]));
            return json(200, new JsonObject());
        }
        return json(404, obj("code", 404, "message", "no route " + m + " " + p));
    }

    private JsonObject legacy(String uid) {
        JsonObject u = users.get(uid), v = view(uid, uid);
        String avatar = v.has("avatar") ? str(v.getAsJsonObject("avatar"), "url") : null;
        JsonArray g = new JsonArray();
        g.add(num(u, "gender", 0));
        return obj("id", uid, "name", str(u, "userName"), "x", str(u, "lat"), "y", str(u, "lng"), "city", str(u, "city"),
                "address", str(u, "address"), "avatar", avatar, "thumb", avatar, "birthday", str(u, "birthday"), "genders", g,
                "liked_genders", u.get("likeGenders"), "slogan", str(u, "aboutMe"), "user_level", str(u, "membership"), "medias", arr(u, "photos"));
    }

    // ---- v3 paths (envelope read with ResponseParser.parseV3)

    private Out v3(String m, String p, JsonObject b, String uid, String token) {
        long now = now();
        switch (p) {
            case "login":
            case "register": {
                String me = login(b, token);
                JsonObject v = view(me, me);
                v.addProperty("imToken", "im-" + sha1("im" + accts.get(me).token).substring(0, 16));
                v.addProperty("imKey", sha1("key" + me).substring(0, 16));
                return ok(v);
            }
            case "config/android": {
                JsonObject c = seed.getAsJsonObject("configurations"), o = new JsonObject();
                for (JsonElement e : arr(b, "paths")) if (c.has(e.getAsString())) o.add(e.getAsString(), c.get(e.getAsString()));
                return ok(b.has("paths") ? o : c);
            }
            case "config/stw": return list(seed.getAsJsonArray("sensitiveWords"), null);
            case "logout": case "user/update/channel": case "user/update/language": case "device/info": case "user/attribution":
            case "log/report": case "im/session/screenshot": case "user/risk/report": case "sign/update": case "user/loginat":
            case "user/position/info/report":
                keep(uid, p, b);
                return ok(new JsonObject());
            default:
        }
        String me = me(uid);
        JsonObject u = users.get(me);
        Acct a = accts.get(me);
        switch (p) {
            case "user/del":
                keep(me, p, b);
                users.remove(me);
                accts.remove(me);
                tokens.remove(a.token);
                rels.keySet().removeIf(k -> k.startsWith(me + "|") || k.endsWith("|" + me));
                return ok(new JsonObject());
            case "user/check/limit":
                if (u.has("warning") && num(u.getAsJsonObject("warning"), "id", -1) == num(b, "userWaring", -2)) u.getAsJsonObject("warning").addProperty("status", 1);
                keep(me, p, b);
                return ok(new JsonObject());
            case "user/config":
                if (m.equals("GET")) return ok(config(a));
                for (Map.Entry<String, JsonElement> e : b.entrySet()) if (e.getValue().isJsonPrimitive()) a.config.add(e.getKey(), e.getValue());
                return ok(new JsonObject());
            case "user/privacy/config/details": return ok(privacy(a));
            case "user/privacy/config/edit":
                a.privacy.addProperty(str(b, "type"), num(b, "code", 0));
                return ok(new JsonObject());
            case "user/boost/me/v1":
                if (a.boostEnd <= now) {
                    if (a.boost <= 0) throw new Err(NONE_LEFT, "no boosts left");
                    a.boost--;
                    a.boostStart = now;
                    a.boostEnd = now + 30 * 60_000L;
                }
                return ok(obj("boostCount", a.boost, "boostMeStartAt", a.boostStart, "boostMeEndAt", a.boostEnd));
            case "user/boost/count": return ok(obj("boostCount", a.boost));
            case "user/super/flip": return ok(obj("count", a.superFlip, "expiredAt", 0, "isVip", num(u, "membership", 0)));
            case "user/relations/flip/v1": return ok(flip(me, str(b, "flipUid"), num(b, "superFlip", 0) == 1));
            case "user/relations/super/flip": return ok(flip(me, str(b, "superFlipUid"), true));
            case "user/relations/like": {
                String to = other(str(b, "likeUid"));
                Rel r = rel(me, to);
                r.like = num(b, "unLike", 0) == 1 ? -1 : 1;
                r.likeAt = now;
                return ok(obj("isMatched", matched(me, to) ? 1 : 0, "action", r.like == 1 ? 1 : 0));
            }
            case "user/relations/cancel/unlike": {
                Rel r = rel(me, other(str(b, "uid")));
                if (r.like == -1) r.like = 0;
                return ok(obj("count", 0, "action", 1));
            }
            case "user/relations/block": {
                Rel r = rel(me, other(str(b, "blockUid")));
                r.block = num(b, "unBlock", 0) == 0;
                r.blockAt = now;
                return ok(new JsonObject());
            }
            case "user/relations/block/report": {
                Rel r = rel(me, other(str(b, "reportUid")));
                r.block = r.reported = true;
                r.blockAt = now;
                keep(me, p, b);
                return ok(new JsonObject());
            }
            case "user/relations/first/send/msg": {
                Rel r = rel(me, other(str(b, "toUid")));
                r.msg = true;
                r.msgAt = now;
                return ok(new JsonObject());
            }
            case "user/relations/session/simple": {
                JsonArray l = new JsonArray();
                for (JsonElement e : arr(b, "imIds")) {
                    String o = e.getAsString();
                    if (!users.containsKey(o)) continue;
                    JsonObject v = view(o, me);
                    Rel r = peek(me, o), t = peek(o, me);
                    l.add(obj("uid", o, "imUid", o, "avatar", v.get("avatar"), "gender", num(v, "gender", 0),
                            "chatTime", Math.max(r.msgAt, t.msgAt), "responsedTime", t.msgAt, "isShowCountdown", 0));
                }
                return list(l, null);
            }
            case "user/relations/read":
                for (String o : str(b, "uid") != null ? List.of(str(b, "uid")) : new ArrayList<>(users.keySet()))
                    if (users.containsKey(o) && !o.equals(me)) rel(o, me).read.add(num(b, "type", 1));
                return ok(new JsonObject());
            case "user/relations/read/like/me":
                for (String o : relations(me, 1, 1, 1).keySet()) rel(o, me).read.add(1);
                return ok(new JsonObject());
            case "user/relations/unread/like/me": {
                JsonArray l = new JsonArray();
                for (String o : relations(me, 1, 1, 1).keySet()) if (!peek(o, me).read.contains(1)) l.add(view(o, me));
                return ok(obj("total", l.size(), "likeMeUsers", l));
            }
            case "user/relations/search":
                return page(relations(me, num(b, "type", 1), num(b, "status", 1), num(b, "toMe", 0)), me, b);
            case "user/relations/shop/window": {
                LinkedHashMap<String, Long> all = relations(me, num(b, "type", 20), num(b, "status", 1), num(b, "toMe", 1));
                List<String> ids = slice(new ArrayList<>(all.keySet()), str(b, "lastId"), num(b, "pageSize", 20));
                JsonArray items = new JsonArray();
                for (String o : ids) items.add(item(o, me, all.get(o)));
                return ok(obj("count", all.size(), "haveMore", ids.isEmpty() || all.size() <= indexAfter(all, ids) ? 0 : 1,
                        "lastId", ids.isEmpty() ? "" : ids.get(ids.size() - 1), "shopWindowItems", items));
            }
            case "user/relations/search/passed/matches": return page(passed(me, num(b, "likedMe", 0) == 1), me, b);
            case "user/relations/has/passed/matches": return ok(obj("hasPassedMatches", passed(me, false).isEmpty() ? 0 : 1));
            case "user/relations/count/passed/matches/liked/me": return ok(obj("likedMeCount", passed(me, true).size()));
            case "user/relations/cards/v1": {
                LinkedHashMap<String, Long> all = deck(me, b);
                JsonArray l = new JsonArray();
                for (String o : slice(new ArrayList<>(all.keySet()), str(b, "lastId"), num(b, "pageSize", 20))) l.add(item(o, me, all.get(o)));
                JsonObject i = iap(me);
                return ok(obj("expiredTurnCardTime", i.get("flipExpiredAt"), "surplusTurnCardCount", i.get("flipCount"), "date", l));
            }
            case "user/relations/active": case "user/relations/cards/filter":
            case "user/relations/for/you": case "user/other/message":
                return page(deck(me, b), me, b);
            case "user/relations/cancel/match": {
                Rel r = rel(me, other(str(b, "uid")));
                r.deleted = true;
                r.like = r.flip = 0;
                return ok(new JsonObject());
            }
            case "user/relations/search/into/me": {
                LinkedHashMap<String, Long> all = relations(me, 20, 1, 1);
                Out o = page(all, me, b);
                if (num(b, "autoRead", 0) == 1) for (String id : slice(new ArrayList<>(all.keySet()), str(b, "lastId"), num(b, "pageSize", 20))) rel(id, me).read.add(20);
                return o;
            }
            case "user/relations/new/into/me": {
                long top = lng(b, "topDistribution", 0);
                int n = 0;
                for (long t : relations(me, 20, 1, 1).values()) if (t > top) n++;
                return ok(obj("count", n, "action", 0));
            }
            case "user/relations/unlock/mask": {
                Rel r = rel(me, other(str(b, "uid")));
                if (!r.unlocked) {
                    if (a.unlock <= 0) throw new Err(NONE_LEFT, "no unlocks left");
                    a.unlock--;
                    r.unlocked = true;
                }
                return ok(obj("count", a.unlock, "action", 1));
            }
            case "user/relations/red": {
                JsonArray l = new JsonArray();
                for (JsonElement e : arr(b, "types")) {
                    int t = e.getAsInt(), n = 0;
                    for (String o : relations(me, t, 1, 1).keySet()) if (!peek(o, me).read.contains(t)) n++;
                    l.add(obj("type", t, "red", n));
                }
                return list(l, null);
            }
            case "iap/check/exist": return ok(obj("exist", a.receipts.contains(str(b, "receiptMd5")) ? 1 : 0));
            case "iap/android": case "iap/android/consume": case "iap/android/transfer":
                return ok(credit(me, str(b, "purchaseToken"), str(b, "subscriptionId")));
            case "iap/android/before": {
                JsonObject o = obj("orderNo", "ORD" + now + (++seq));
                keep(me, p, o);
                return ok(o);
            }
            case "iap/statistic": {
                JsonArray l = new JsonArray();
                for (String o : users.keySet())
                    if (num(users.get(o), "membership", 0) == 1) l.add(obj("uid", o, "imUid", o, "avatar", view(o, me).get("avatar")));
                return ok(obj("subscriptionOrderCount", l.size(), "subscriptionUsers", l));
            }
            case "user/position/info/addOrEdit": {
                JsonObject pl = place(a, str(b, "id"));
                if (pl == null) {
                    pl = obj("id", "p" + (++seq), "type", 0, "selectStatus", 0);
                    a.places.add(pl);
                }
                copy(b, pl, "address", "city", "country", "countryCode", "lat", "lng");
                if (num(b, "selectStatus", 0) == 1 || a.places.size() == 1) select(me, pl);
                return ok(obj("id", str(pl, "id")));
            }
            case "user/position/info/del": {
                JsonObject pl = place(a, str(b, "id"));
                a.places.remove(pl);
                if (pl != null && num(pl, "selectStatus", 0) == 1 && !a.places.isEmpty()) select(me, a.places.get(0));
                return ok(new JsonObject());
            }
            case "user/position/info/edit/select": {
                JsonObject pl = place(a, str(b, "id"));
                if (pl == null) throw new Err(404, "no such location");
                select(me, pl);
                return ok(new JsonObject());
            }
            case "user/position/info/list": {
                int size = Math.max(1, num(b, "pageSize", 20)), from = Math.max(0, num(b, "page", 1) - 1) * size;
                JsonArray l = new JsonArray();
                for (int i = from; i < Math.min(a.places.size(), from + size); i++) l.add(a.places.get(i));
                return list(l, obj("haveMore", from + size < a.places.size() ? 1 : 0, "pageSize", size, "total", a.places.size()));
            }
            default:
        }
        String[] s = p.split("/");
        if (p.startsWith("user/relations/first/send/msg/") && s.length == 6) {
            String key = (++seq) + "_" + s[5].replaceAll("[^A-Za-z0-9._-]", "_");
            // Unlike a real pre-signed upload, this URL carries no signature or expiry and points
            // back at this server. The files route stores whatever any PUT or POST sends under
            // that key.
            return ok(obj("contentType", contentType(key), "fileName", key, "uploadUrl", base + "files/" + key, "url", base + "files/" + key));
        }
        if (p.startsWith("user/relations/del/") && s.length == 4) {
            Rel r = rel(me, other(s[3]));
            r.deleted = true;
            r.like = r.flip = 0;
            return ok(new JsonObject());
        }
        if (p.startsWith("user/other/message/") && s.length == 4) {
            String o = visible(me, s[3]);
            JsonObject v = view(o, me);
            JsonArray rl = v.getAsJsonArray("relations");
            return ok(obj("uid", o, "imUid", o, "userName", str(v, "userName"), "avatar", v.get("avatar"), "gender", num(v, "gender", 0),
                    "distance", v.get("distance"), "memberShip", num(v, "memberShip", 0), "sessionStopTime", 0,
                    "breakIce", peek(me, o).msg || peek(o, me).msg ? 1 : 0, "lastRelation", rl.size() > 0 ? rl.get(rl.size() - 1) : null));
        }
        if (p.startsWith("user/other/") && s.length == 3) return ok(view(visible(me, s[2]), me));
        if (p.startsWith("user/own/") && s.length == 3) {
            if (!u.has("birthday")) throw new Err(1010, "age not set");
            if (arr(u, "photos").size() == 0 && !u.has("audio")) throw new Err(1008, "no photo");
            if (!u.has("lat") && a.places.isEmpty()) throw new Err(1007, "no location");
            return ok(view(me, me));
        }
        if (p.startsWith("user/partial/") && s.length == 3) {
            part(me, b);
            return ok(new JsonObject());
        }
        if (s.length == 2 && s[0].equals("user")) {
            copy(b, u, "userName", "aboutMe", "questions", "userExpandInfo");
            if (b.has("kinks")) {
                String k = str(b, "kinks");
                JsonArray ks = new JsonArray();
                try {
                    ks = JsonParser.parseString(k).getAsJsonArray();
                } catch (RuntimeException e) {
                    if (k != null && !k.isEmpty()) ks.add(k);
                }
                u.add("kinks", ks);
            }
            return ok(new JsonObject());
        }
        throw new Err(404, "no route " + m + " v3/" + p);
    }

    // ---- behaviour

    private JsonObject flip(String me, String to, boolean sup) {
        to = other(to);
        Acct a = accts.get(me);
        long now = now();
        if (sup) {
            if (a.superFlip <= 0) throw new Err(NONE_LEFT, "no super flips left");
            a.superFlip--;
        }
        if (a.flipReset > 0 && now >= a.flipReset) { a.flips = num(seed, "dailyFlips", 10); a.flipReset = 0; }
        if (a.flips > 0 && --a.flips == 0) a.flipReset = now + DAY;
        Rel r = rel(me, to);
        r.flip = sup ? 2 : 1;
        r.flipAt = now;
        r.deleted = false;
        return iap(me);
    }

    private JsonObject credit(String me, String token, String product) {
        if (token == null || !issued.contains(token)) throw new Err(RECEIPT_REFUSED, "receipt not issued by billing");
        Acct a = accts.get(me);
        String md5 = md5(token), prod = product == null ? "" : product.toLowerCase();
        for (Acct o : accts.values()) if (o.receipts.contains(md5)) return iap(me);
        a.receipts.add(md5);
        if (prod.contains("boost")) a.boost++;
        else if (prod.contains("super") || prod.contains("flip")) a.superFlip++;
        else if (prod.contains("unblur") || prod.contains("unlock")) a.unlock++;
        else users.get(me).addProperty("membership", 1);
        return iap(me);
    }

    private void part(String me, JsonObject b) {
        JsonObject u = users.get(me);
        if (b.has("birthday")) {
            long bd = lng(b, "birthday", 0);
            if (age(bd) < 18) throw new Err(AGE_ILLEGAL, "under age");
            u.addProperty("birthday", bd);
        }
        if (b.has("genders")) u.add("gender", b.get("genders"));
        if (b.has("likedGenders")) u.add("likeGenders", b.get("likedGenders"));
        copy(b, u, "address", "city", "aboutMe", "questions", "userExpandInfo", "userName");
        if (b.has("geo")) {
            JsonObject g = b.getAsJsonObject("geo");
            u.addProperty("lat", str(g, "lat"));
            u.addProperty("lng", str(g, "lng"));
        }
        if (b.has("photos") || num(b, "photosForce", 0) == 1) {
            JsonArray l = new JsonArray();
            for (JsonElement e : arr(b, "photos")) l.add(media(e.getAsJsonObject()));
            u.add("photos", l);
        }
        if (b.has("audio")) u.add("audio", media(b.getAsJsonObject("audio")));
        else if (num(b, "audioForce", 0) == 1) u.remove("audio");
        if (b.has("verifyImage")) {
            u.add("verifyImage", media(b.getAsJsonObject("verifyImage")));
            u.addProperty("verifiedStatus", arr(u, "photos").size() > 0 && num(u.getAsJsonObject("verifyImage"), "hasFace", 0) == 1 ? 3 : 2);
        } else if (b.has("verifiedStatus")) u.add("verifiedStatus", b.get("verifiedStatus"));
    }

    private JsonObject media(JsonObject in) {
        JsonObject m = in.deepCopy();
        String url = str(m, "fullUrl");
        if (url == null || !url.contains("://")) url = str(m, "url");
        if (url != null && !url.contains("://")) url = base + "files/" + url;
        m.addProperty("url", url);
        m.addProperty("fullUrl", url);
        m.remove("localPath");
        m.remove("localStatus");
        if (!m.has("id") && url != null) m.addProperty("id", url.substring(url.lastIndexOf('/') + 1));
        if (!m.has("status")) m.addProperty("status", 1);
        return m;
    }

    private void addMedia(JsonObject u, JsonObject md) {
        int type = num(md, "type", 1);
        if (type == 3) u.add("audio", md);
        else if (type == 4) { u.add("verifyImage", md); u.addProperty("verifiedStatus", arr(u, "photos").size() > 0 && num(md, "hasFace", 0) == 1 ? 3 : 2); }
        else {
            JsonArray l = arr(u, "photos"), out = new JsonArray();
            for (JsonElement e : l) if (num(e.getAsJsonObject(), "position", 0) != num(md, "position", 0)) out.add(e);
            out.add(md);
            u.add("photos", out);
        }
    }

    private void removeType(JsonObject u, int type) {
        if (type == 4) { u.remove("verifyImage"); u.addProperty("verifiedStatus", 0); }
        else if (type == 3) u.remove("audio");
        else u.add("photos", new JsonArray());
    }

    private LinkedHashMap<String, Long> deck(String me, JsonObject b) {
        Acct a = accts.get(me);
        for (String k : new String[]{"genders", "startAge", "endAge", "distance", "verifyStatus", "expandDistance"}) if (b.has(k)) a.filter.add(k, b.get(k));
        Set<Integer> genders = new HashSet<>();
        for (JsonElement e : arr(b, "genders")) genders.add(e.getAsInt());
        int from = num(b, "startAge", 0), to = num(b, "endAge", 0), dist = num(b, "distance", 0);
        JsonObject mu = users.get(me);
        List<String> boosted = new ArrayList<>(), rest = new ArrayList<>();
        for (String o : users.keySet()) {
            JsonObject u = users.get(o);
            if (o.equals(me) || acted(me, o) || peek(o, me).block || num(privacy(accts.get(o)), "PROFILE", 0) == 1
                    || num(accts.get(o).config, "enableHideProfile", 0) == 1 || !u.has("birthday")) continue;
            int age = age(lng(u, "birthday", 0));
            if (!genders.isEmpty() && !genders.contains(num(u, "gender", 0))) continue;
            if ((from > 0 && age < from) || (to > 0 && age > to)) continue;
            if (num(b, "verifyStatus", 0) == 1 && num(u, "verifiedStatus", 0) != 3) continue;
            double d = distance(mu, u);
            if (dist > 0 && num(b, "expandDistance", 0) != 1 && d >= 0 && d > dist) continue;
            (accts.get(o).boostEnd > now() ? boosted : rest).add(o);
        }
        boosted.addAll(rest);
        LinkedHashMap<String, Long> m = new LinkedHashMap<>();
        for (String o : boosted) m.put(o, lng(users.get(o), "loginAt", 0));
        return m;
    }

    private LinkedHashMap<String, Long> relations(String me, int type, int status, int toMe) {
        List<Object[]> l = new ArrayList<>();
        for (String o : users.keySet()) {
            if (o.equals(me)) continue;
            Rel mine = peek(me, o), theirs = peek(o, me), r = toMe == 1 ? theirs : mine;
            if (type != 4 && (mine.block || theirs.block)) continue;
            long t = -1;
            switch (type) {
                case 0: if (mine.like == -1) t = mine.likeAt; break;
                case 1:
                    if (toMe == 1) { if (likes(o, me)) t = likeTime(o, me); }
                    else if (status == 0 ? mine.like == -1 : mine.like == 1 && !mine.deleted) t = mine.likeAt;
                    break;
                case 2: if (r.msg) t = r.msgAt; break;
                case 4: if (r.block) t = r.blockAt; break;
                case 6: if (r.flip > 0 && !r.deleted && (status < 1 || r.flip == status)) t = r.flipAt; break;
                case 10: if (matched(me, o)) t = Math.max(likeTime(me, o), likeTime(o, me)); break;
                case 20: if (likes(o, me) && !acted(me, o)) t = likeTime(o, me); break;
                default:
            }
            if (t >= 0) l.add(new Object[]{o, t});
        }
        l.sort((x, y) -> Long.compare((Long) y[1], (Long) x[1]));
        LinkedHashMap<String, Long> m = new LinkedHashMap<>();
        for (Object[] e : l) m.put((String) e[0], (Long) e[1]);
        return m;
    }

    private LinkedHashMap<String, Long> passed(String me, boolean likedMe) {
        LinkedHashMap<String, Long> m = new LinkedHashMap<>();
        for (Map.Entry<String, Long> e : relations(me, 0, 0, 0).entrySet()) if (!likedMe || likes(e.getKey(), me)) m.put(e.getKey(), e.getValue());
        return m;
    }

    private Rel rel(String a, String b) { return rels.computeIfAbsent(a + "|" + b, k -> new Rel()); }

    private Rel peek(String a, String b) { Rel r = rels.get(a + "|" + b); return r == null ? NONE : r; }

    private boolean likes(String a, String b) { Rel r = peek(a, b); return !r.deleted && !r.block && (r.like == 1 || r.flip > 0); }

    private boolean matched(String a, String b) { return likes(a, b) && likes(b, a); }

    private boolean acted(String a, String b) { Rel r = peek(a, b); return r.like != 0 || r.flip > 0 || r.block || r.deleted; }

    private long likeTime(String a, String b) {
        Rel r = peek(a, b);
        return Math.max(r.like == 1 ? r.likeAt : 0, r.flip > 0 ? r.flipAt : 0);
    }

    private String other(String o) {
        if (o == null || !users.containsKey(o)) throw new Err(UNAVAILABLE, "This profile is not available.");
        return o;
    }

    private String visible(String me, String o) {
        other(o);
        if (peek(o, me).block) throw new Err(UNAVAILABLE, "This profile is not available.");
        return o;
    }

    private void select(String me, JsonObject pl) {
        for (JsonObject x : accts.get(me).places) { x.addProperty("type", x == pl ? 1 : 0); x.addProperty("selectStatus", x == pl ? 1 : 0); }
        JsonObject u = users.get(me);
        u.addProperty("lat", str(pl, "lat"));
        u.addProperty("lng", str(pl, "lng"));
        copy(pl, u, "city", "address");
    }

    private JsonObject place(Acct a, String id) {
        for (JsonObject x : a.places) if (id != null && id.equals(str(x, "id"))) return x;
        return null;
    }

    private void keep(String uid, String p, JsonElement b) {
        JsonObject o = obj("path", p, "body", b, "at", now());
        if (uid != null && accts.containsKey(uid)) accts.get(uid).kept.add(o);
        else keptAnon.add(o);
    }

    private JsonObject config(Acct a) {
        JsonObject c = obj("enabledImNotice", 1, "enabledBeLikedNotice", 1, "enabledMatchNotice", 1, "enableHideProfile", 0, "autoUpdateAddress", 1,
                "distance", 16, "startAge", 18, "endAge", 81, "verifyStatus", 0, "expandDistance", 0, "recentActive", 0);
        for (Map.Entry<String, JsonElement> e : a.config.entrySet()) c.add(e.getKey(), e.getValue());
        for (Map.Entry<String, JsonElement> e : a.filter.entrySet()) c.add(e.getKey(), e.getValue());
        if (c.has("genders")) {
            JsonArray g = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("genders")) g.add(e.getAsInt());
            c.add("genders", g);
        }
        return c;
    }

    private JsonObject privacy(Acct a) {
        JsonObject p = obj("PROFILE", 0, "AGE", 0, "ONLINE_STATUS", 0, "SENSITIVE_CONTENT", 0, "DISTANCE", 0, "HIDE_ELITE", 0);
        for (Map.Entry<String, JsonElement> e : a.privacy.entrySet()) p.add(e.getKey(), e.getValue());
        return p;
    }

    private JsonObject iap(String uid) {
        Acct a = accts.get(uid);
        return obj("boostCount", a.boost, "boostOrderCount", 0, "boostTipType", 0, "flipCount", a.flips, "flipExpiredAt", a.flipReset,
                "superFlipCount", a.superFlip, "superFlipOrderCount", 0, "giveSuperFlipExpiredAt", 0, "unlockCount", a.unlock,
                "unlockOrderCount", 0, "vip", num(users.get(uid), "membership", 0), "vipExpiredAt", 0, "vipProduct", 1);
    }

    private JsonObject view(String uid, String viewer) {
        JsonObject u = users.get(uid).deepCopy();
        Acct a = accts.get(uid);
        long now = now(), login = lng(u, "loginAt", now);
        JsonArray photos = arr(u, "photos");
        if (photos.size() > 0) u.add("avatar", photos.get(0));
        u.addProperty("numPhotos", photos.size());
        if (u.has("audio")) u.addProperty("lengthVoice", num(u.getAsJsonObject("audio"), "length", 0));
        int vs = num(u, "verifiedStatus", 0), age = u.has("birthday") ? age(lng(u, "birthday", 0)) : 0;
        JsonObject pr = privacy(a);
        u.addProperty("isVerified", vs == 3 ? 1 : 0);
        u.addProperty("memberShip", num(u, "membership", 0));
        u.addProperty("isBoost", a.boostEnd > now ? 1 : 0);
        u.addProperty("boostEndTime", a.boostEnd);
        u.addProperty("lastLoginTime", login);
        u.addProperty("activeCode", now - login < DAY ? 1 : 0);
        u.addProperty("deviceStatus", 1);
        for (String k : new String[]{"pageBlocking", "riskStatus", "regionStatus", "aboutMeStatus"}) if (!u.has(k)) u.addProperty(k, 0);
        if (uid.equals(viewer)) {
            JsonObject c = config(a);
            u.addProperty("age", age);
            u.add("iap", iap(uid));
            // The first-discount offer (plan B) runs for a day from the account's creation, in ms as the app compares it
            // (the same day its premium tab's timer and AppGlobal.isOverOneDay count); paid accounts get none.
            if (a.receipts.isEmpty()) u.addProperty("firstDiscountTfc", lng(u, "createdAt", now) + DAY);
            u.add("userPrivacyConfig", obj("ageCode", num(pr, "AGE", 0), "distanceCode", num(pr, "DISTANCE", 0), "hideElite", num(pr, "HIDE_ELITE", 0),
                    "onlineStatusCode", num(pr, "ONLINE_STATUS", 0), "profileCode", num(pr, "PROFILE", 0), "sensitiveContentCode", num(pr, "SENSITIVE_CONTENT", 0)));
            for (JsonObject x : a.places) if (num(x, "selectStatus", 0) == 1) u.add("positionInfo", x);
            int qa = 0;
            for (JsonElement e : arr(u, "questions")) if (e.isJsonObject() && str(e.getAsJsonObject(), "answer") != null && !str(e.getAsJsonObject(), "answer").isEmpty()) qa = 1;
            JsonObject t = obj("firstPhotoCode", photos.size() > 0 ? 1 : 0, "morePhotoCode", photos.size() > 1 ? 1 : 0,
                    "bioCode", str(u, "aboutMe") != null && !str(u, "aboutMe").isEmpty() ? 1 : 0,
                    "detailsCode", u.has("userExpandInfo") && u.get("userExpandInfo").isJsonObject() && u.getAsJsonObject("userExpandInfo").size() > 0 ? 1 : 0,
                    "questionCode", qa, "verifyPhotoCode", vs == 3 ? 1 : 0);
            int done = 0;
            for (Map.Entry<String, JsonElement> e : t.entrySet()) done += e.getValue().getAsInt();
            u.add("profileTask", t);
            u.addProperty("profileTaskScore", done * 100 / 6);
            u.addProperty("enabledImNotification", num(c, "enabledImNotice", 1));
            u.addProperty("enabledMatchNotification", num(c, "enabledMatchNotice", 1));
            u.addProperty("enabledBeLikedNotification", num(c, "enabledBeLikedNotice", 1));
            u.addProperty("enabledShowPosition", num(pr, "DISTANCE", 0) == 1 ? 0 : 1);
            return u;
        }
        u.remove("verifyImage");
        u.remove("newUser");
        u.addProperty("age", num(pr, "AGE", 0) == 1 ? 0 : age);
        double d = distance(users.get(viewer), users.get(uid));
        if (d >= 0 && num(pr, "DISTANCE", 0) != 1) {
            u.addProperty("distance", (float) d);
            u.addProperty("distanceDes", String.format(java.util.Locale.US, "%.1f", d));
        }
        Rel mine = peek(viewer, uid), theirs = peek(uid, viewer);
        JsonArray rl = new JsonArray();
        for (int toMe = 0; toMe < 2; toMe++) {
            Rel r = toMe == 0 ? mine : theirs;
            if (r.like != 0) rl.add(obj("type", r.like == 1 ? 1 : 0, "status", 1, "toMe", toMe, "timeAt", r.likeAt));
            if (r.flip > 0) rl.add(obj("type", 6, "status", r.flip, "toMe", toMe, "timeAt", r.flipAt));
            if (r.msg) rl.add(obj("type", 2, "status", 1, "toMe", toMe, "timeAt", r.msgAt));
            if (r.block) rl.add(obj("type", 4, "status", 1, "toMe", toMe, "timeAt", r.blockAt));
        }
        if (matched(viewer, uid)) rl.add(obj("type", 10, "status", 1, "toMe", 0, "timeAt", Math.max(likeTime(viewer, uid), likeTime(uid, viewer))));
        u.add("relations", rl);
        u.addProperty("likeMe", likes(uid, viewer) ? 1 : 0);
        u.addProperty("readStatus", theirs.read.isEmpty() ? 0 : 1);
        u.addProperty("unlockMaskStatus", mine.unlocked ? 1 : 0);
        return u;
    }

    private JsonObject item(String o, String me, long t) {
        JsonObject v = view(o, me);
        v.addProperty("relationCreatedAt", t);
        v.addProperty("distribution", t);
        return v;
    }

    // ---- envelopes and paging

    private Out page(LinkedHashMap<String, Long> all, String me, JsonObject b) {
        List<String> ids = new ArrayList<>(all.keySet()), sub = slice(ids, str(b, "lastId"), num(b, "pageSize", 20));
        JsonArray l = new JsonArray();
        for (String o : sub) l.add(item(o, me, all.get(o)));
        return list(l, obj("haveMore", sub.isEmpty() || indexAfter(all, sub) >= ids.size() ? 0 : 1, "lastId", sub.isEmpty() ? "" : sub.get(sub.size() - 1),
                "pageSize", num(b, "pageSize", 20), "topId", ids.isEmpty() ? "" : ids.get(0), "total", ids.size()));
    }

    private static int indexAfter(LinkedHashMap<String, Long> all, List<String> sub) {
        return new ArrayList<>(all.keySet()).indexOf(sub.get(sub.size() - 1)) + 1;
    }

    private static List<String> slice(List<String> ids, String lastId, int size) {
        int from = lastId == null || lastId.isEmpty() ? 0 : ids.indexOf(lastId) + 1;
        if (size <= 0) size = 20;
        return ids.subList(Math.min(from, ids.size()), Math.min(ids.size(), from + size));
    }

    private Out ok(JsonElement data) {
        return json(200, obj("code", 200, "message", "success", "data", data, "timestamp", now() / 1000));
    }

    private Out list(JsonArray data, JsonObject page) {
        if (page == null) page = obj("haveMore", 0, "pageSize", data.size(), "total", data.size());
        return json(200, obj("code", 200, "message", "success", "data", data, "page", page, "total", num(page, "total", data.size()), "timestamp", now() / 1000));
    }

    private static Out json(int status, JsonElement e) {
        return new Out(status, "application/json; charset=utf-8", G.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * This stub answers with the seeded location, or the one in stub.ip.location, whatever the
     * caller's address. Only the query field reflects the caller. A real IP-location lookup
     * derives the location from that address.
     */
    private Out ipLookup(HttpExchange ex) {
        JsonObject o = seed.getAsJsonObject("ipLocation").deepCopy();
        String s = System.getProperty("stub.ip.location");
        if (s != null) {
            String[] f = s.split(",");
            o = obj("lat", Double.parseDouble(f[0]), "lon", Double.parseDouble(f[1]), "city", f[2], "regionName", f[3], "country", f[4], "countryCode", f[5]);
        }
        o.addProperty("status", "success");
        o.addProperty("query", ex.getRemoteAddress().getAddress().getHostAddress());
        return json(200, o);
    }

    private Out file(String m, String key, byte[] in, String ctype) {
        if (m.equals("PUT") || m.equals("POST")) {
            files.put(key, in);
            fileTypes.put(key, ctype != null ? ctype : contentType(key));
            return ok(obj("url", base + "files/" + key));
        }
        byte[] f = files.get(key);
        return f == null ? new Out(404, "text/plain", new byte[0]) : new Out(200, fileTypes.get(key), f);
    }

    private String store(String name, byte[] data, String ctype) {
        String key = (++seq) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, data);
        fileTypes.put(key, ctype != null ? ctype : contentType(key));
        return key;
    }

    private String me(String uid) {
        if (uid == null || !users.containsKey(uid)) throw new Err(NEED_LOGIN, "token expired");
        return uid;
    }

    // ---- small helpers

    static List<Object[]> multipart(byte[] in, String ctype) {
        List<Object[]> parts = new ArrayList<>();
        int bi = ctype == null ? -1 : ctype.indexOf("boundary=");
        if (bi < 0) return parts;
        String body = new String(in, StandardCharsets.ISO_8859_1), delim = "--" + ctype.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        for (String seg : body.split(java.util.regex.Pattern.quote(delim))) {
            int h = seg.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = seg.substring(0, h), data = seg.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head),
                    f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head),
                    t = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            parts.add(new Object[]{n.find() ? n.group(1) : null, f.find() ? f.group(1) : null, t.find() ? t.group(1) : null,
                    data.getBytes(StandardCharsets.ISO_8859_1)});
        }
        return parts;
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".m4a") || n.endsWith(".aac")) return "audio/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    static byte[] png(int w, int h, int bg, int fg) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int dx = x - w / 2, dy = y - h * 2 / 5, c = dx * dx + dy * dy < (w / 4) * (w / 4) || (y > h * 7 / 10 && Math.abs(dx) < w / 3) ? fg : bg;
                        z.write(c >> 16 & 255);
                        z.write(c >> 8 & 255);
                        z.write(c & 255);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ih = new ByteArrayOutputStream();
            DataOutputStream ihd = new DataOutputStream(ih);
            ihd.writeInt(w);
            ihd.writeInt(h);
            ihd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ih.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static int shade(int c, int i) {
        int f = 100 - i * 15;
        return ((c >> 16 & 255) * f / 100) << 16 | ((c >> 8 & 255) * f / 100) << 8 | (c & 255) * f / 100;
    }

    static double distance(JsonObject a, JsonObject b) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(str(a, "lat"))), la2 = Math.toRadians(Double.parseDouble(str(b, "lat")));
            double dl = Math.toRadians(Double.parseDouble(str(b, "lng")) - Double.parseDouble(str(a, "lng")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
            return 6371 * 2 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static int age(long birthdayMillis) {
        java.time.LocalDate b = java.time.Instant.ofEpochMilli(birthdayMillis).atZone(java.time.ZoneOffset.UTC).toLocalDate();
        return java.time.Period.between(b, java.time.LocalDate.now(java.time.ZoneOffset.UTC)).getYears();
    }

    static long now() { return System.currentTimeMillis(); }

    static boolean older(String v, String min) {
        String[] a = v.split("\\."), b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt("0" + a[i].replaceAll("\\D", "")) : 0, y = i < b.length ? Integer.parseInt("0" + b[i].replaceAll("\\D", "")) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : G.toJsonTree(kv[i + 1]));
        return o;
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) to.add(k, from.get(k));
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static int num(JsonObject o, String k, int d) {
        try {
            return (int) lng(o, k, d);
        } catch (RuntimeException e) {
            return d;
        }
    }

    static long lng(JsonObject o, String k, long d) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonPrimitive()) return d;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        try {
            return e.getAsLong();
        } catch (NumberFormatException x) {
            return (long) Double.parseDouble(e.getAsString());
        }
    }

    static String sha1(String s) { return hash("SHA-1", s); }

    static String md5(String s) { return hash("MD5", s); }

    private static String hash(String alg, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
