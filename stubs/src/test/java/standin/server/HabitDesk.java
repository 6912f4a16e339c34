/*
 * Part of the stand-in for the app's server (see StandInServer): the habit catalogue and each
 * user's habits with the days they were signed off, in memory.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * GET /habbit/config: the catalogue's categories with their habits {habbitId,name}. The user's
 * list: POST /habbit/create {habbitId} adds a catalogue habit, /habbit/custom {name} one the user
 * names, /habbit/delete {habbitId} takes one off; GET /habbit/list and /habbit/details?habbitId=
 * read it; POST /habbit/sign {habbitId,date} signs a habit off once a day.
 */
public class HabitDesk {
    private static final String[][] CATALOGUE = {{"Drinks", "Water", "Tea"}, {"Sport", "Run", "Stretch"}};

    private final Map<Long, String> catalogue = new LinkedHashMap<>();
    /** Per user, by habit id: {habbitId,name,custom,signDates}. */
    private final Map<Long, Map<Long, JsonObject>> lists = new ConcurrentHashMap<>();
    private final AtomicLong customIds = new AtomicLong(1000);

    HabitDesk(StandInServer server) {
        long id = 0;
        for (String[] category : CATALOGUE) {
            for (int i = 1; i < category.length; i++) {
                catalogue.put(++id, category[i]);
            }
        }
        server.route("/habbit/config", "GET", call -> config());
        server.route("/habbit/create", "POST", call -> {
            long habbit = call.field("habbitId").getAsLong();
            if (!catalogue.containsKey(habbit)) {
                throw new StandInServer.ApiError(404, "no such habit");
            }
            return add(call, habbit, catalogue.get(habbit), false);
        });
        server.route("/habbit/custom", "POST", call -> {
            String name = call.field("name").getAsString().trim();
            if (name.isEmpty()) {
                throw new StandInServer.ApiError(400, "name missing");
            }
            return add(call, customIds.incrementAndGet(), name, true);
        });
        server.route("/habbit/delete", "POST", call -> {
            habit(call, call.field("habbitId").getAsLong());
            list(call).remove(call.field("habbitId").getAsLong());
            return call.field("habbitId").getAsString();
        });
        server.route("/habbit/list", "GET", call -> {
            JsonArray answer = new JsonArray();
            for (JsonObject habit : list(call).values()) {
                JsonObject item = new JsonObject();
                item.add("habbitId", habit.get("habbitId"));
                item.add("name", habit.get("name"));
                item.addProperty("signDays", habit.getAsJsonArray("signDates").size());
                answer.add(item);
            }
            return answer;
        });
        server.route("/habbit/details", "GET", call -> habit(call, Long.parseLong(call.required("habbitId"))));
        server.route("/habbit/sign", "POST", this::sign);
    }

    private JsonArray config() {
        JsonArray answer = new JsonArray();
        long id = 0;
        for (String[] category : CATALOGUE) {
            JsonArray habits = new JsonArray();
            for (int i = 1; i < category.length; i++) {
                JsonObject habit = new JsonObject();
                habit.addProperty("habbitId", ++id);
                habit.addProperty("name", category[i]);
                habits.add(habit);
            }
            JsonObject item = new JsonObject();
            item.addProperty("category", category[0]);
            item.add("habbits", habits);
            answer.add(item);
        }
        return answer;
    }

    private Map<Long, JsonObject> list(StandInServer.Call call) {
        return lists.computeIfAbsent(call.userId(), user -> new ConcurrentHashMap<>());
    }

    private JsonObject habit(StandInServer.Call call, long id) {
        JsonObject habit = list(call).get(id);
        if (habit == null) {
            throw new StandInServer.ApiError(404, "habit not on the list");
        }
        return habit;
    }

    private JsonObject add(StandInServer.Call call, long id, String name, boolean custom) {
        JsonObject habit = new JsonObject();
        habit.addProperty("habbitId", id);
        habit.addProperty("name", name);
        habit.addProperty("custom", custom);
        JsonObject answer = habit.deepCopy();
        habit.add("signDates", new JsonArray());
        if (list(call).putIfAbsent(id, habit) != null) {
            throw new StandInServer.ApiError(409, "habit on the list already");
        }
        return answer;
    }

    /** Adds the day to the habit's signed days; a day signed already is refused. */
    private Object sign(StandInServer.Call call) throws IOException {
        JsonObject habit = habit(call, call.field("habbitId").getAsLong());
        String date = java.time.LocalDate.parse(call.field("date").getAsString()).toString();
        JsonArray dates = habit.getAsJsonArray("signDates");
        synchronized (habit) {
            for (int i = 0; i < dates.size(); i++) {
                if (dates.get(i).getAsString().equals(date)) {
                    throw new StandInServer.ApiError(409, "signed off already on " + date);
                }
            }
            dates.add(date);
            JsonObject answer = new JsonObject();
            answer.add("habbitId", habit.get("habbitId"));
            answer.addProperty("date", date);
            answer.addProperty("signDays", dates.size());
            return answer;
        }
    }
}
