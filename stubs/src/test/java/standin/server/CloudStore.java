/*
 * Stand-in for the Qiniu cloud file store (its form-upload host and its download host), which is
 * not reachable from this machine: part of the stand-in server, state in memory.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Takes Qiniu form uploads (POST / with the multipart fields token, key, crc32 and file) and
 * serves each stored file at GET /key. Upload tokens are Qiniu's "accessKey:sign:policy", signed
 * here and good for an hour; a file without key is named by its SHA-1.
 */
public class CloudStore {
    private final byte[] secret = new byte[20];
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final AtomicInteger quota = new AtomicInteger(Integer.MAX_VALUE);
    private final AtomicInteger requests = new AtomicInteger();

    CloudStore(HttpServer server) {
        new SecureRandom().nextBytes(secret);
        server.createContext("/", this::handle);
    }

    /** An upload token for the store, valid for an hour. */
    public String newToken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "feedback");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return "standin:" + base64(sign(encoded)) + ":" + encoded;
    }

    /** The store takes this many more files, then refuses them as over quota. */
    public void setQuota(int files) {
        quota.set(files);
    }

    /** A stored file, null if none has that key. */
    public byte[] file(String key) {
        return files.get(key);
    }

    /** How many files are stored. */
    public int count() {
        return files.size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(1);
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] file = files.get(key);
            if (file == null) {
                send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, types.getOrDefault(key, "application/octet-stream"), file);
            }
            return;
        }
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || !key.isEmpty()) {
                throw new StandInServer.ApiError(405, "form upload is POST /");
            }
            Map<String, byte[]> fields = new HashMap<>();
            Map<String, String> partTypes = new HashMap<>();
            parseMultipart(exchange, fields, partTypes);
            checkToken(text(fields.get("token")));
            byte[] file = fields.get("file");
            if (file == null || file.length == 0) {
                throw new StandInServer.ApiError(400, "file missing");
            }
            if (fields.containsKey("crc32")) {
                CRC32 crc = new CRC32();
                crc.update(file);
                if (crc.getValue() != Long.parseLong(text(fields.get("crc32")))) {
                    throw new StandInServer.ApiError(406, "crc32 does not match");
                }
            }
            if (quota.getAndDecrement() <= 0) {
                quota.incrementAndGet();
                throw new StandInServer.ApiError(403, "over quota");
            }
            String hash = hex(MessageDigest.getInstance("SHA-1").digest(file));
            // A file sent without a key field is stored under the lowercase hex SHA-1 of its
            // bytes, and that same hex is returned as hash. Qiniu instead names such a file by its
            // etag, a URL-safe Base64 value derived from SHA-1, and returns that etag as hash.
            String name = fields.containsKey("key") ? text(fields.get("key")) : hash;
            files.put(name, file);
            types.put(name, partTypes.getOrDefault("file", "application/octet-stream"));
            answer.addProperty("key", name);
            answer.addProperty("hash", hash);
        } catch (StandInServer.ApiError e) {
            status = e.code;
            answer.addProperty("error", e.getMessage());
        } catch (GeneralSecurityException | RuntimeException e) {
            status = 400;
            answer.addProperty("error", "bad request: " + e.getMessage());
        }
        exchange.getResponseHeaders().set("X-Reqid", "standin-" + requests.incrementAndGet());
        send(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void checkToken(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !Arrays.equals(Base64.getUrlDecoder().decode(parts[1]), sign(parts[2]))) {
            throw new StandInServer.ApiError(401, "bad token");
        }
        // The signature and the deadline are checked, but the policy's scope is never read. Qiniu
        // also rejects an upload that does not match the bucket (and the key, when one is given)
        // that the scope names.
        JsonObject policy = com.google.gson.JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            throw new StandInServer.ApiError(401, "token expired");
        }
    }

    /** Splits a multipart/form-data body into its fields (by name) and their content types. */
    private static void parseMultipart(HttpExchange exchange, Map<String, byte[]> fields, Map<String, String> types)
            throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new StandInServer.ApiError(400, "not multipart");
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = null;
            String partType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    int n = line.indexOf("name=\"");
                    name = line.substring(n + 6, line.indexOf('"', n + 6));
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            if (name != null) {
                fields.put(name, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                if (partType != null) {
                    types.put(name, partType);
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
