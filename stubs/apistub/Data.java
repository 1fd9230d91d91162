package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The API stand-in's state, shared by its areas and kept in memory. Each record is a map of the
 * fields the app reads, so an area can answer with it as it stands.
 */
class Data {

    /** Accounts by user id: user_id, email, password, first_name, ... */
    static final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** Login tokens to user ids. */
    static final Map<String, String> tokens = new LinkedHashMap<>();
    /** Friendships: "from|to" to "pending" (from asked to) or "accepted". */
    static final Map<String, String> friendships = new LinkedHashMap<>();
    /** Posts by id, oldest first: id, user_id, type, text, ..., with their photos. */
    static final Map<String, Map<String, Object>> posts = new LinkedHashMap<>();
    /** Likes and comments of anything likeable, by "type|id": user ids, and comment records. */
    static final Map<String, List<String>> likes = new LinkedHashMap<>();
    static final Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<>();
    /** Messages, oldest first: id, from, to, message, time, read (by to), removed (user ids). */
    static final List<Map<String, Object>> messages = new ArrayList<>();
    /** Events and their status updates by id, oldest first; each has the user_id of its maker. */
    static final Map<String, Map<String, Object>> events = new LinkedHashMap<>();
    static final Map<String, Map<String, Object>> eventUpdates = new LinkedHashMap<>();
    /** Notifications, oldest first: to, from, type, event, id, time, seen. */
    static final List<Map<String, Object>> notifications = new ArrayList<>();

    private static int lastId;

    static String nextId() {
        return String.valueOf(++lastId);
    }

    /** Seconds since the epoch, as the app's timestamps. */
    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The user whose token the request carries, or null. */
    static Map<String, Object> user(ApiServer.Req req) {
        String id = tokens.get(req.get("token"));
        return id == null ? null : users.get(id);
    }

    static boolean friends(String a, String b) {
        return "accepted".equals(friendships.get(a + "|" + b)) || "accepted".equals(friendships.get(b + "|" + a));
    }

    /** Records what from did that concerns to (nothing when it is the same user). */
    static void notify(String to, String from, String type, String event, String id) {
        if (to == null || to.equals(from)) return;
        notifications.add(ApiServer.obj("to", to, "from", from, "type", type, "event", event, "id", id,
                "time", now(), "seen", Boolean.FALSE));
    }
}
