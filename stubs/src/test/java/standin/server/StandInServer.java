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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Answers every path HttpHelper calls, one handler per path, in the envelope BaseResponse parses:
 * {"success":true,"data":...} or {"success":false,"error":{"code":..,"message":..}} with the code
 * as HTTP status. The user is the one named by the "X-User-Id" header (its "Authorization" token is
 * not checked until the server keeps accounts: {@link Call#userId()} is the place for that).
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

        /** The calling user's id; a call without one is refused. */
        public long userId() {
            String id = exchange.getRequestHeaders().getFirst("X-User-Id");
            if (id == null) {
                throw new ApiError(401, "not logged in");
            }
            return Long.parseLong(id);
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
    /** Product names per model; a model not listed is named by itself. */
    private final Map<String, String> productNames = new ConcurrentHashMap<>();
    private volatile boolean showAdv = true;
    /** Per user, per record id: the workouts uploaded, with their points. */
    private final Map<Long, Map<Long, JsonObject>> sportRecords = new ConcurrentHashMap<>();
    /** Per user and kind (heartBlood, steps, sleep): every record uploaded. */
    private final Map<String, JsonArray> uploads = new ConcurrentHashMap<>();

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/app/launch", "POST", this::launch);
        route("/app/adv", "GET", call -> showAdv ? "0" : "1");
        route("/app/instruction", "GET", this::instruction);
        route("/user/devid", "POST", this::devid);
        route("/steps/real", null, this::realSteps);
        route("/weather", "GET", this::weather);
        route("/sport/record", null, this::sportRecord);
        for (String kind : new String[]{"heartBlood", "steps", "sleep"}) {
            route("/data/" + kind, "POST", call -> upload(kind, call));
        }
        route("/product/info", "GET", this::productInfo);
        server.createContext("/manual", this::manualPage);
        server.createContext("/product/image", this::productImage);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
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
        double lat = Double.parseDouble(call.required("lat"));
        double lon = Double.parseDouble(call.required("lon"));
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw new ApiError(400, "position out of range");
        }
        int day = LocalDate.now(ZoneOffset.UTC).getDayOfYear();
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
