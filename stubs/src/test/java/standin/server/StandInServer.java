/*
 * Stand-in for the app's server (the host xfkj.elvalia.api.HttpHelper talks to), which is not
 * reachable from this machine: a plain JDK HttpServer on 127.0.0.1 that keeps its state in memory.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Answers every path HttpHelper calls, one handler per path, in the envelope BaseResponse parses:
 * {"success":true,"data":...} or {"success":false,"error":{"code":..,"message":..}} with the code
 * as HTTP status. The user is the one whose session token the "Authorization" header carries (a
 * "X-User-Id" header sent with it must name the same user). Accounts are email ones (a password)
 * or ones of a sign-in service (source and uid); mails the server would send are only recorded.
 */
public class StandInServer {

    /** One endpoint: returns the data of a successful answer or throws {@link ApiError}. */
    public interface Endpoint {
        Object handle(Call call) throws IOException;
    }

    /** A failed answer: code (HTTP status too) and message. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request as an endpoint sees it. */
    public class Call {
        final HttpExchange exchange;
        private final Map<String, String> query = new HashMap<>();
        private JsonObject body;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    query.put(decode(name), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        public String method() {
            return exchange.getRequestMethod();
        }

        /** A query parameter, null when absent. */
        public String query(String name) {
            return query.get(name);
        }

        /** A query parameter that must be there. */
        public String required(String name) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, name + " missing");
            }
            return value;
        }

        /** The JSON object sent as body. */
        public JsonObject body() throws IOException {
            if (body == null) {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement json = JsonParser.parseString(text.isEmpty() ? "{}" : text);
                if (!json.isJsonObject()) {
                    throw new ApiError(400, "body is not a JSON object");
                }
                body = json.getAsJsonObject();
            }
            return body;
        }

        /** A field of the body that must be there. */
        public JsonElement field(String name) throws IOException {
            JsonElement value = body().get(name);
            if (value == null || value.isJsonNull()) {
                throw new ApiError(400, name + " missing");
            }
            return value;
        }

        /** The calling user's id; a call without a live session token is refused. */
        public long userId() {
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            Long user = token == null ? null : sessions.get(token);
            String id = exchange.getRequestHeaders().getFirst("X-User-Id");
            if (user == null || (id != null && Long.parseLong(id) != user)) {
                throw new ApiError(401, "not logged in");
            }
            return user;
        }
    }

    private static final String[] WEATHER = {"Sunny", "Cloudy", "Rain", "Snow"};

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** Launches per user id, "guest" for calls without a user. */
    private final Map<String, Integer> launches = new ConcurrentHashMap<>();
    private final Map<Long, String> devids = new ConcurrentHashMap<>();
    /** Per user, per date (yyyy-MM-dd): the last uploaded totals. */
    private final Map<Long, Map<String, JsonObject>> realSteps = new ConcurrentHashMap<>();
    /** Per user: nickname and avatar address, as the ranking shows them. */
    private final Map<Long, String[]> profiles = new ConcurrentHashMap<>();
    /** Per watch MAC: the WeChat sport ticket issued for it. */
    private final Map<String, String> wxTickets = new ConcurrentHashMap<>();
    /** Product names per model; a model not listed is named by itself. */
    private final Map<String, String> productNames = new ConcurrentHashMap<>();
    private volatile boolean showAdv = true;
    /** The newest app build offered by the version check: code, name, notes; null for none. */
    private volatile Object[] latestApp;
    /** Per user, per record id: the workouts uploaded, with their points. */
    private final Map<Long, Map<Long, JsonObject>> sportRecords = new ConcurrentHashMap<>();
    /** Per user and kind (heartBlood, steps, sleep): every record uploaded. */
    private final Map<String, JsonArray> uploads = new ConcurrentHashMap<>();
    /** Accounts by "email:" + address or source + ":" + uid; sessions by token; mails per address. */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<String>> mails = new ConcurrentHashMap<>();
    private final AtomicLong lastUserId = new AtomicLong(1000);
    private final CloudStore cloudStore;
    private final FeedbackDesk feedbackDesk;
    private final ChatDesk chatDesk;
    /** Each API call received ("GET /weather"), in order. */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /** Files the conversions made, served by id at /convert/file. */
    private final Map<String, byte[]> converted = new ConcurrentHashMap<>();
    /** The seqNo of each LeShare request taken, so that none is taken twice. */
    private final Map<String, String> leShareSeqNos = new ConcurrentHashMap<>();

    /** The watch-theme catalogue, in category order; custom themes (type 1) have backgrounds. */
    private final Map<Long, Theme> themes = new java.util.LinkedHashMap<>();

    private static class Theme {
        final long id;
        final String category;
        final String name;
        final int type;
        /** The watch face file: bytes derived from the id, 600 + 50 * id of them. */
        final byte[] bin;

        Theme(long id, String category, String name, int type) {
            this.id = id;
            this.category = category;
            this.name = name;
            this.type = type;
            bin = new byte[600 + 50 * (int) id];
            new java.util.Random(id).nextBytes(bin);
        }
    }

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/app/launch", "POST", this::launch);
        route("/app/adv", "GET", call -> showAdv ? "0" : "1");
        route("/app/instruction", "GET", this::instruction);
        route("/user/devid", "POST", this::devid);
        route("/steps/real", null, this::realSteps);
        route("/steps/rank", "GET", this::stepsRank);
        route("/steps/beat", "GET", this::beatCount);
        route("/wx/qrcode", "GET", this::wxQrcode);
        route("/weather", "GET", this::weather);
        route("/weather/forecast", "GET", this::forecast);
        route("/device/match", "GET", this::deviceMatch);
        route("/convert/bmp8", "POST", this::bmp8);
        route("/convert/lhDial", "POST", call -> keepConverted(call.exchange.getRequestBody().readAllBytes()));
        server.createContext("/convert/file", exchange -> {
            byte[] file = converted.get(String.valueOf(new Call(exchange).query("id")));
            send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
        });
        route("/leshare/data", "POST", this::leShare);
        new HabitDesk(this);
        route("/sport/record", null, this::sportRecord);
        for (String kind : new String[]{"heartBlood", "steps", "sleep"}) {
            route("/data/" + kind, null, call -> "GET".equals(call.method())
                    ? uploads(call.userId(), kind) : upload(kind, call));
        }
        route("/product/info", "GET", this::productInfo);
        route("/user/register/email", "POST", call -> register(call, true));
        route("/user/register/email2", "POST", call -> register(call, false));
        route("/user/login/email", "POST", call -> login(call.field("email").getAsString(),
                call.field("password").getAsString()));
        route("/user/login/social", "POST", this::socialLogin);
        route("/user/password/reset", "POST", this::resetPassword);
        route("/user/logout", "POST", call -> {
            call.userId();
            return sessions.remove(call.exchange.getRequestHeaders().getFirst("Authorization"));
        });
        server.createContext("/manual", this::manualPage);
        server.createContext("/product/image", this::productImage);
        server.createContext("/app/checkVersion", this::checkVersion);
        cloudStore = new CloudStore(server);
        feedbackDesk = new FeedbackDesk(this);
        chatDesk = new ChatDesk(this);
        route("/upload/token", "GET", call -> {
            call.userId();
            return Map.of("token", cloudStore.newToken());
        });
        String[][] catalogue = {{"Classic", "Ink", "Dots", "Roman", "Arc"}, {"Sport", "Pulse", "Track"}};
        for (String[] category : catalogue) {
            for (int i = 1; i < category.length; i++) {
                addTheme(category[0], category[i], 0);
            }
        }
        addTheme("Custom", "My photo", 1);
        route("/privovia/categories", "GET", call -> themeCategories());
        route("/privovia/list", "GET", call -> {
            JsonArray list = new JsonArray();
            themes.values().forEach(theme -> list.add(themeItem(theme)));
            return list;
        });
        route("/privovia/details", "GET", call -> {
            Theme theme = theme(call.required("id"));
            JsonObject details = themeItem(theme);
            details.addProperty("type", theme.type);
            details.addProperty("binUrl", url() + "privovia/bin?id=" + theme.id);
            return details;
        });
        server.createContext("/privovia/bin", exchange -> {
            try {
                send(exchange, 200, "application/octet-stream", theme(new Call(exchange).query("id")).bin);
            } catch (RuntimeException e) {
                send(exchange, 404, "text/plain", "no such theme".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/privovia/image", this::productImage);
    }

    public void start() {
        server.start();
        chatDesk.start();
    }

    public void stop() {
        server.stop(0);
        chatDesk.stop();
    }

    /** Base URL with a trailing slash, as HttpHelper.setBaseUrl takes it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setShowAdv(boolean show) {
        showAdv = show;
    }

    public void addProduct(String model, String name) {
        productNames.put(model, name);
    }

    /** Sets the nickname and avatar address the server holds for a user. */
    public void setProfile(long userId, String nickname, String avatar) {
        profiles.put(userId, new String[]{nickname, avatar});
    }

    /** The WeChat sport ticket issued for a watch MAC (12 upper-case hex digits), null if none. */
    public String wxTicket(String mac) {
        return wxTickets.get(mac);
    }

    public void setLatestApp(int versionCode, String version, String desc) {
        latestApp = new Object[]{versionCode, version, desc};
    }

    /** Launches counted for the user, null for calls made without a user. */
    public int launchCount(Long userId) {
        return launches.getOrDefault(userId == null ? "guest" : String.valueOf(userId), 0);
    }

    /** The watch MAC the user last reported, null if none. */
    public String devid(long userId) {
        return devids.get(userId);
    }

    /** The records of a kind (heartBlood, steps, sleep) the user has uploaded. */
    public JsonArray uploads(long userId, String kind) {
        return uploads.getOrDefault(userId + "/" + kind, new JsonArray());
    }

    /** Each API call received as method and path ("GET /weather"), oldest first. */
    public List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** The kinds ("verify", "reset") of the mails sent to the address, oldest first. */
    public List<String> mails(String email) {
        return mails.getOrDefault(email, new ArrayList<>());
    }

    /** Whether the token is of a session not ended. */
    public boolean hasSession(String token) {
        return sessions.containsKey(token);
    }

    /**
     * Registers an email account and sends the verify mail. An address registered already is
     * refused, unless resend is set and the password is the account's: then the mail goes again.
     */
    public synchronized JsonObject register(String email, String password, boolean resend) {
        if (!email.contains("@") || password.isEmpty()) {
            throw new ApiError(400, "email or password missing");
        }
        JsonObject account = accounts.get("email:" + email);
        if (account != null && !(resend && password.equals(account.get("password").getAsString()))) {
            throw new ApiError(409, "This email is already registered");
        }
        if (account == null) {
            account = newAccount("email:" + email, email, email.substring(0, email.indexOf('@')), null);
            account.addProperty("password", password);
        }
        mail(email, "verify");
        JsonObject data = new JsonObject();
        data.addProperty("id", account.get("id").getAsLong());
        data.addProperty("email", email);
        return data;
    }

    /** Opens a session for the email account: the user with its new token. */
    public JsonObject login(String email, String password) {
        JsonObject account = accounts.get("email:" + email);
        if (account == null) {
            throw new ApiError(404, "No account for this email");
        }
        if (!password.equals(account.get("password").getAsString())) {
            throw new ApiError(401, "Wrong password");
        }
        return session(account);
    }

    /** The cloud file store, also at this address (Qiniu form uploads, files served by key). */
    public CloudStore cloudStore() {
        return cloudStore;
    }

    public FeedbackDesk feedbackDesk() {
        return feedbackDesk;
    }

    public ChatDesk chatDesk() {
        return chatDesk;
    }

    /** The user of a live session token, null for none. */
    Long sessionUser(String token) {
        return sessions.get(token);
    }

    /** The nickname of the account with this id, null when there is none. */
    String nickname(long userId) {
        for (JsonObject account : accounts.values()) {
            if (account.get("id").getAsLong() == userId) {
                return account.get("nickname").getAsString();
            }
        }
        return null;
    }

    /** Adds a theme (type 1 custom) to the catalogue; answers its id. */
    public long addTheme(String category, String name, int type) {
        long id = themes.size() + 1;
        themes.put(id, new Theme(id, category, name, type));
        return id;
    }

    /** The .bin the server serves for a theme. */
    public byte[] themeBin(long id) {
        return theme(String.valueOf(id)).bin.clone();
    }

    private Theme theme(String id) {
        Theme theme = id == null ? null : themes.get(Long.parseLong(id));
        if (theme == null) {
            throw new ApiError(404, "no such theme");
        }
        return theme;
    }

    /** A theme as listed: id, name and its pictures (PREVIEW.png, and bg_1/bg_2.png when custom). */
    private JsonObject themeItem(Theme theme) {
        JsonArray materials = new JsonArray();
        for (String name : theme.type == 1 ? new String[]{"PREVIEW.png", "bg_1.png", "bg_2.png"} : new String[]{"PREVIEW.png"}) {
            JsonObject material = new JsonObject();
            material.addProperty("name", name);
            material.addProperty("url", url() + "privovia/image?model=" + theme.id + "_" + encode(name));
            materials.add(material);
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", theme.id);
        item.addProperty("name", theme.name);
        item.add("materialList", materials);
        return item;
    }

    /** The categories in catalogue order: {name, nameZh, list of themes}. */
    private JsonArray themeCategories() {
        Map<String, JsonObject> categories = new java.util.LinkedHashMap<>();
        for (Theme theme : themes.values()) {
            JsonObject category = categories.computeIfAbsent(theme.category, name -> {
                JsonObject c = new JsonObject();
                c.addProperty("name", name);
                c.addProperty("nameZh", name);
                c.add("list", new JsonArray());
                return c;
            });
            category.getAsJsonArray("list").add(themeItem(theme));
        }
        JsonArray list = new JsonArray();
        categories.values().forEach(list::add);
        return list;
    }

    /** The workout the user uploaded under this id, null if none. */
    public JsonObject sportRecord(long userId, long id) {
        return sportRecords.getOrDefault(userId, new HashMap<>()).get(id);
    }

    /** Registers an API path; method null lets the endpoint look at the method itself. */
    public void route(String path, String method, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            JsonObject answer = new JsonObject();
            int status = 200;
            try {
                if (!exchange.getRequestURI().getPath().equals(path)) {
                    throw new ApiError(404, "no such path");
                }
                calls.add(exchange.getRequestMethod() + " " + path);
                if (method != null && !method.equals(exchange.getRequestMethod())) {
                    throw new ApiError(405, "use " + method);
                }
                Object data = endpoint.handle(new Call(exchange));
                answer.addProperty("success", true);
                answer.add("data", gson.toJsonTree(data));
            } catch (ApiError e) {
                status = e.code;
                answer = failure(e.code, e.getMessage());
            } catch (RuntimeException e) {
                status = 400;
                answer = failure(400, "bad request: " + e.getMessage());
            }
            send(exchange, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        });
    }

    private static JsonObject failure(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.add("error", error);
        return answer;
    }

    private Object register(Call call, boolean resend) throws IOException {
        return register(call.field("email").getAsString(), call.field("password").getAsString(), resend);
    }

    /** Logs in with a service's account {uid,socialSource,nickname,avatar}, made on its first log-in. */
    private synchronized Object socialLogin(Call call) throws IOException {
        String key = call.field("socialSource").getAsString() + ":" + call.field("uid").getAsString();
        JsonObject account = accounts.get(key);
        if (account == null) {
            JsonElement name = call.body().get("nickname");
            JsonElement avatar = call.body().get("avatar");
            account = newAccount(key, null, name == null || name.isJsonNull() ? key : name.getAsString(),
                    avatar == null || avatar.isJsonNull() ? null : avatar.getAsString());
        }
        return session(account);
    }

    private Object resetPassword(Call call) throws IOException {
        String email = call.field("email").getAsString();
        if (!accounts.containsKey("email:" + email)) {
            throw new ApiError(404, "No account for this email");
        }
        mail(email, "reset");
        return email;
    }

    private JsonObject newAccount(String key, String email, String nickname, String avatar) {
        JsonObject account = new JsonObject();
        account.addProperty("id", lastUserId.incrementAndGet());
        account.addProperty("email", email);
        account.addProperty("nickname", nickname);
        account.addProperty("avatar", avatar);
        accounts.put(key, account);
        return account;
    }

    private JsonObject session(JsonObject account) {
        String token = "Bearer " + UUID.randomUUID();
        sessions.put(token, account.get("id").getAsLong());
        JsonObject user = account.deepCopy();
        user.remove("password");
        user.addProperty("token", token);
        return user;
    }

    private void mail(String email, String kind) {
        mails.computeIfAbsent(email, e -> new CopyOnWriteArrayList<>()).add(kind);
    }

    /** Counts a start of the app; answers how many this user has made. */
    private Object launch(Call call) throws IOException {
        call.body();
        String id = call.exchange.getRequestHeaders().getFirst("X-User-Id");
        return launches.merge(id == null ? "guest" : id, 1, Integer::sum);
    }

    /** POST a workout {id,...,posList}: kept by id; GET ?id=: that workout, null if unknown. */
    private Object sportRecord(Call call) throws IOException {
        Map<Long, JsonObject> records = sportRecords.computeIfAbsent(call.userId(), u -> new ConcurrentHashMap<>());
        if ("GET".equals(call.method())) {
            return records.get(Long.parseLong(call.required("id")));
        }
        if (!"POST".equals(call.method())) {
            throw new ApiError(405, "use GET or POST");
        }
        JsonObject record = call.body();
        records.put(call.field("id").getAsLong(), record);
        return record;
    }

    /** Keeps the uploaded JSON array of records; answers how many the user has of that kind. */
    private Object upload(String kind, Call call) throws IOException {
        long user = call.userId();
        JsonArray records = JsonParser.parseString(new String(call.exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonArray();
        JsonArray kept = uploads.computeIfAbsent(user + "/" + kind, k -> new JsonArray());
        synchronized (kept) {
            kept.addAll(records);
            return String.valueOf(kept.size());
        }
    }

    /** Keeps the watch MAC ("" for none) the user has bound; answers it. */
    private Object devid(Call call) throws IOException {
        long user = call.userId();
        String devid = call.field("devid").getAsString();
        devids.put(user, devid);
        return devid;
    }

    /** GET: the totals of ?date= (null if none); POST {steps,cal,distance,date}: stores them. */
    private Object realSteps(Call call) throws IOException {
        long user = call.userId();
        Map<String, JsonObject> days = realSteps.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
        if ("GET".equals(call.method())) {
            return days.get(date(call.required("date")));
        }
        if (!"POST".equals(call.method())) {
            throw new ApiError(405, "use GET or POST");
        }
        JsonObject steps = new JsonObject();
        for (String name : new String[]{"steps", "cal", "distance"}) {
            int value = call.field(name).getAsInt();
            if (value < 0) {
                throw new ApiError(400, name + " below 0");
            }
            steps.addProperty(name, value);
        }
        String date = date(call.field("date").getAsString());
        steps.addProperty("date", date);
        days.put(date, steps);
        return steps;
    }

    /** Steps of each user that uploaded totals for ?date=, most first (equal counts by user id). */
    private Object stepsRank(Call call) {
        call.userId();
        String date = date(call.required("date"));
        List<Map<String, Object>> rank = new ArrayList<>();
        realSteps.forEach((user, days) -> {
            JsonObject steps = days.get(date);
            if (steps != null) {
                String[] profile = profiles.getOrDefault(user, new String[]{"", ""});
                Map<String, Object> entry = new HashMap<>();
                entry.put("userId", user);
                entry.put("nickname", profile[0]);
                entry.put("avator", profile[1]);
                entry.put("step", steps.get("steps").getAsInt());
                rank.add(entry);
            }
        });
        rank.sort(Comparator.comparing((Map<String, Object> e) -> -(int) e.get("step"))
                .thenComparing(e -> (long) e.get("userId")));
        return rank;
    }

    /**
     * Of the other users with totals for ?date=, the share with fewer steps than the caller (0 when
     * the caller has none), in thousandths of a percent; 0 when there is nobody else.
     */
    private Object beatCount(Call call) {
        long me = call.userId();
        String date = date(call.required("date"));
        JsonObject mine = realSteps.getOrDefault(me, new HashMap<>()).get(date);
        int mySteps = mine == null ? 0 : mine.get("steps").getAsInt();
        int others = 0;
        int beaten = 0;
        for (Map.Entry<Long, Map<String, JsonObject>> user : realSteps.entrySet()) {
            JsonObject steps = user.getValue().get(date);
            if (user.getKey() != me && steps != null) {
                others++;
                if (steps.get("steps").getAsInt() < mySteps) {
                    beaten++;
                }
            }
        }
        return others == 0 ? 0 : (int) (beaten * 100000L / others);
    }

    /** The ticket for ?mac= (12 hex digits): issued once per watch, the device id named by the MAC. */
    private Object wxQrcode(Call call) {
        call.userId();
        String mac = call.required("mac");
        if (!mac.matches("[0-9A-F]{12}")) {
            throw new ApiError(400, "mac must be 12 upper-case hex digits");
        }
        Map<String, String> data = new HashMap<>();
        data.put("deviceid", "dev_" + mac);
        data.put("qrticket", wxTickets.computeIfAbsent(mac, m -> "wxticket:" + UUID.randomUUID()));
        return data;
    }

    /** The manual's address for ?version= (no data when the version is unknown yet). */
    private Object instruction(Call call) {
        String version = call.query("version");
        if (version == null || version.isEmpty()) {
            return null;
        }
        String lang = call.query("lang") == null ? "en" : call.query("lang");
        Map<String, String> data = new HashMap<>();
        data.put("url", url() + "manual?version=" + encode(version) + "&lang=" + encode(lang));
        return data;
    }

    private void manualPage(HttpExchange exchange) throws IOException {
        String version = new Call(exchange).query("version");
        if (version == null || version.isEmpty()) {
            send(exchange, 404, "text/plain", "no manual".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String v = version.replace("&", "&amp;").replace("<", "&lt;");
        String html = "<html><head><title>Manual " + v + "</title></head><body><h1>User manual</h1>"
                + "<p>Watch software " + v + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Weather at ?lat=&lon= (city optional): warmer near the equator, seasons by hemisphere and
     * day of year, condition derived from the place and day.
     */
    private Object weather(Call call) {
        double[] at = position(call);
        return weather(call, at[0], at[1], LocalDate.now(ZoneOffset.UTC).getDayOfYear());
    }

    private static double[] position(Call call) {
        double lat = Double.parseDouble(call.required("lat"));
        double lon = Double.parseDouble(call.required("lon"));
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw new ApiError(400, "position out of range");
        }
        return new double[]{lat, lon};
    }

    private Map<String, Object> weather(Call call, double lat, double lon, int day) {
        double absLat = Math.abs(lat);
        double summer = Math.cos(2 * Math.PI * (day - 196) / 365.0) * (lat >= 0 ? 1 : -1);
        int temperature = (int) Math.round(28 - 0.5 * absLat + 10 * summer * Math.min(1, absLat / 45));
        int spread = 3 + (int) Math.round(absLat / 15);
        int code = Math.floorMod(Objects.hash(Math.round(lat * 10), Math.round(lon * 10), day), 3);
        if (code == 2 && temperature <= 0) {
            code = 3;
        }
        String city = call.query("city");
        Map<String, Object> data = new HashMap<>();
        data.put("city", city == null || city.isEmpty() ? String.format(Locale.ROOT, "%.2f,%.2f", lat, lon) : city);
        data.put("weather", WEATHER[code]);
        data.put("weatherCode", code);
        data.put("temperature", temperature);
        data.put("tempMin", temperature - spread);
        data.put("tempMax", temperature + spread);
        data.put("updateTime", System.currentTimeMillis());
        return data;
    }

    /** The weather of ?lat=&lon= (city optional) for today and the six days after, as weather() makes it. */
    private Object forecast(Call call) {
        double[] at = position(call);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<Map<String, Object>> days = new ArrayList<>();
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < 7; i++) {
            Map<String, Object> day = weather(call, at[0], at[1], today.plusDays(i).getDayOfYear());
            data.put("city", day.remove("city"));
            data.put("updateTime", day.remove("updateTime"));
            day.remove("temperature");
            day.put("date", today.plusDays(i).toString());
            days.add(day);
        }
        data.put("days", days);
        return data;
    }

    /** Whose is the watch of ?mac=: "1" the caller's, "2" another user's, "0" nobody's (as updateDevid told). */
    private Object deviceMatch(Call call) {
        long me = call.userId();
        String mac = call.required("mac");
        if (mac.equalsIgnoreCase(devids.get(me))) {
            return "1";
        }
        return devids.values().stream().anyMatch(mac::equalsIgnoreCase) ? "2" : "0";
    }

    /**
     * A 16-bit BMP sent as body, turned into an 8-bit one on the 6x6x6 colour cube (dithered when
     * ?dither=true); answers the address of the result.
     */
    private Object bmp8(Call call) throws IOException {
        byte[] bytes = call.exchange.getRequestBody().readAllBytes();
        if (bytes.length < 30 || bytes[0] != 'B' || bytes[1] != 'M' || (bytes[28] & 0xFF) != 16) {
            throw new ApiError(400, "not a 16-bit BMP");
        }
        BufferedImage source = ImageIO.read(new java.io.ByteArrayInputStream(bytes));
        BufferedImage target = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_BYTE_INDEXED);
        java.awt.Graphics2D g = target.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_DITHERING, "true".equals(call.query("dither"))
                ? java.awt.RenderingHints.VALUE_DITHER_ENABLE : java.awt.RenderingHints.VALUE_DITHER_DISABLE);
        g.drawImage(source, 0, 0, null);
        g.dispose();
        ByteArrayOutputStream bmp = new ByteArrayOutputStream();
        ImageIO.write(target, "bmp", bmp);
        return keepConverted(bmp.toByteArray());
    }

    /**
     * Keeps a converted file; answers its address. The LH dial conversion is a vendor's converter
     * this stand-in does not have: it hands the dial back as sent.
     */
    private String keepConverted(byte[] file) {
        if (file.length == 0) {
            throw new ApiError(400, "empty file");
        }
        String id = UUID.randomUUID().toString();
        converted.put(id, file);
        return url() + "convert/file?id=" + id;
    }

    /**
     * The LeShare partner data API (form fields): takes a request with unionId, reqTime and a
     * seqNo not used before; answers {seqNo, unionId, fields (how many were sent)}.
     */
    private Object leShare(Call call) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(call.exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        for (String name : new String[]{"unionId", "reqTime", "seqNo"}) {
            if (form.get(name) == null || form.get(name).isEmpty()) {
                throw new ApiError(400, name + " missing");
            }
        }
        if (leShareSeqNos.putIfAbsent(form.get("seqNo"), form.get("unionId")) != null) {
            throw new ApiError(409, "seqNo used before");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("seqNo", form.get("seqNo"));
        data.put("unionId", form.get("unionId"));
        data.put("fields", form.size());
        return data;
    }

    /** Product of ?version=: the model is the version's part before the first '_', '-' or space. */
    private Object productInfo(Call call) {
        String version = call.required("version");
        String model = version.trim().split("[_\\-\\s]")[0];
        Map<String, Object> data = new HashMap<>();
        data.put("model", model);
        data.put("name", productNames.getOrDefault(model, model));
        data.put("imageUrl", url() + "product/image?model=" + encode(model));
        data.put("softVersion", version);
        return data;
    }

    /**
     * The app's own update check (not in the API envelope): ?versionCode= of the running app gives
     * {errCode, update} and, when a newer build is offered, data {downloadUrl, versionDesc, version}.
     */
    private void checkVersion(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        Object[] latest = latestApp;
        try {
            int current = Integer.parseInt(new Call(exchange).query("versionCode"));
            boolean update = latest != null && (Integer) latest[0] > current;
            answer.addProperty("errCode", 0);
            answer.addProperty("update", update);
            if (update) {
                JsonObject data = new JsonObject();
                data.addProperty("downloadUrl", url() + "app/download/" + latest[1] + ".apk");
                data.addProperty("versionDesc", (String) latest[2]);
                data.addProperty("version", (String) latest[1]);
                answer.add("data", data);
            }
        } catch (NumberFormatException e) {
            answer.addProperty("errCode", 400);
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG picture of ?model= (a square in a colour of its own). */
    private void productImage(HttpExchange exchange) throws IOException {
        String model = new Call(exchange).query("model");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Objects.hashCode(model) & 0xFFFFFF).getRGB();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static String date(String text) {
        return LocalDate.parse(text).toString();
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
