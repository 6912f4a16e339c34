/*
 * Part of the stand-in for the app's server (see StandInServer): the users' feedback and the
 * replies given to it, in memory.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * POST /feedback {content,version,image1..3} keeps a feedback of the user (answers {id});
 * GET /feedback/list answers the user's feedback, newest first, with their replies. Dates are in
 * HttpHelper's format; status 2 means dealt with.
 */
public class FeedbackDesk {
    private final Map<Long, List<JsonObject>> byUser = new ConcurrentHashMap<>();
    private final Map<Long, JsonObject> byId = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();

    FeedbackDesk(StandInServer server) {
        server.route("/feedback", "POST", this::add);
        server.route("/feedback/list", "GET", call -> list(call.userId()));
    }

    /** The user's feedback, newest first. */
    public JsonArray list(long userId) {
        List<JsonObject> kept = byUser.getOrDefault(userId, Collections.emptyList());
        JsonArray answer = new JsonArray();
        synchronized (kept) {
            for (int i = kept.size() - 1; i >= 0; i--) {
                answer.add(kept.get(i).deepCopy());
            }
        }
        return answer;
    }

    /** Replies to a feedback, which marks it as dealt with. */
    public void reply(long feedbackId, String content) {
        JsonObject feedback = byId.get(feedbackId);
        if (feedback == null) {
            throw new IllegalArgumentException("no feedback " + feedbackId);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("content", content);
        reply.addProperty("createdAt", now());
        synchronized (feedback) {
            feedback.getAsJsonArray("replyList").add(reply);
            feedback.addProperty("status", 2);
        }
    }

    private Object add(StandInServer.Call call) throws IOException {
        long user = call.userId();
        String content = call.field("content").getAsString();
        if (content.trim().isEmpty()) {
            throw new StandInServer.ApiError(400, "content empty");
        }
        JsonObject feedback = new JsonObject();
        long id = ids.incrementAndGet();
        feedback.addProperty("id", id);
        feedback.addProperty("content", content);
        for (String name : new String[]{"version", "image1", "image2", "image3"}) {
            JsonElement value = call.body().get(name);
            if (value != null && !value.isJsonNull()) {
                feedback.addProperty(name, value.getAsString());
            }
        }
        feedback.addProperty("status", 0);
        feedback.addProperty("createdAt", now());
        feedback.add("replyList", new JsonArray());
        byId.put(id, feedback);
        List<JsonObject> kept = byUser.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>()));
        kept.add(feedback);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
