/*
 * Registers the friendship, search and message routes over Data.friendships, Data.users,
 * Data.events and Data.messages. It keeps two side maps keyed like Data.friendships:
 * friendshipTimes, whose entry is removed and put again on each request or accept so that its
 * order follows the latest change, and friendshipIds, set on each request. newestFirst sorts
 * friendship keys by those times and uses that order to break ties. A friendship is stored once as
 * "from|to" with pending or accepted; accept turns the sender's key to accepted, while decline and
 * unfriend delete keys without touching the side maps. Messages are stored one per recipient with
 * read and removed fields. Removing a thread only adds the user to each message's removed list,
 * and threads keeps the newest message per other user. The notNewer overload here treats a missing
 * or unparsable time as not newer.
 */
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apistub.ApiServer.*;

/**
 * The API stand-in's social area: friend requests and friends, the search for users and events,
 * and messages between users. Lists are paged from page 0 and keep to the timestamp of their
 * first page.
 */
class Social {

    /** When each friendship ("from|to", as in Data.friendships) was asked for or accepted, and its id. */
    static final Map<String, String> friendshipTimes = new LinkedHashMap<>();
    static final Map<String, String> friendshipIds = new LinkedHashMap<>();

    static void register() {
        route("user/requestlist", req -> {
            Map<String, Object> me = Data.user(req);
            if (me == null) return fail("Please log in again.");
            String id = (String) me.get("user_id");
            String stamp = Posts.stamp(req);
            String keyword = req.get("keyword").trim().toLowerCase();
            List<Object> pending = new ArrayList<>(), friends = new ArrayList<>();
            for (String key : newestFirst()) {
                String[] pair = key.split("\\|");
                if (!pair[0].equals(id) && !pair[1].equals(id)) continue;
                String other = pair[0].equals(id) ? pair[1] : pair[0];
                if (!matches(Data.users.get(other), keyword)) continue;
                if ("accepted".equals(Data.friendships.get(key))) {
                    if (notNewer(friendshipTimes.get(key), stamp)) friends.add(friend(key, other));
                } else if (pair[1].equals(id)) {
                    pending.add(friend(key, other));
                }
            }
            Map<String, Object> answer = ok("Friend requests and friends.");
            answer.put("timestamp", stamp);
            answer.put("pending", pending);
            answer.put("friends", page(friends, req.getInt("page", 0), req.getInt("perpage", 10)));
            return answer;
        });

        route("user/accepted", req -> {
            if (Data.user(req) == null) return fail("Please log in again.");
            String id = req.get("user_id");
            if (!Data.users.containsKey(id)) return fail("No such user.");
            String stamp = Posts.stamp(req);
            List<Object> friends = new ArrayList<>();
            for (String key : newestFirst()) {
                String[] pair = key.split("\\|");
                if ((pair[0].equals(id) || pair[1].equals(id)) && "accepted".equals(Data.friendships.get(key))
                        && notNewer(friendshipTimes.get(key), stamp))
                    friends.add(friend(key, pair[0].equals(id) ? pair[1] : pair[0]));
            }
            List<Object> list = page(friends, req.getInt("page", 0), req.getInt("perpage", 10));
            if (list.isEmpty()) return fail("No friends found.");
            Map<String, Object> answer = ok("Friends.");
            answer.put("timestamp", stamp);
            answer.put("data", list);
            return answer;
        });

        route("user/requestaction", req -> {
            Map<String, Object> me = Data.user(req);
            if (me == null) return fail("Please log in again.");
            String id = (String) me.get("user_id"), other = req.get("friend_id");
            Map<String, Object> user = Data.users.get(other);
            if (user == null || other.equals(id)) return fail("No such user.");
            String mine = id + "|" + other, theirs = other + "|" + id;
            String type = req.get("type");
            if (type.equals("addfriend")) {
                if (Data.friends(id, other)) return fail("You are already friends with " + user.get("username") + ".");
                if (Data.friendships.containsKey(mine)) return fail("You have already sent a friend request to " + user.get("username") + ".");
                if (Data.friendships.containsKey(theirs)) return fail(user.get("username") + " has already sent you a friend request.");
                Data.friendships.put(mine, "pending");
                friendshipTimes.remove(mine);
                friendshipTimes.put(mine, Data.now());
                friendshipIds.put(mine, Data.nextId());
                Data.notify(other, id, "Friend", "friend_request", id);
                return ok("Your friend request has been sent.");
            } else if (type.equals("accept") || type.equals("decline")) {
                if (!"pending".equals(Data.friendships.get(theirs))) return fail("There is no friend request from " + user.get("username") + ".");
                if (type.equals("decline")) {
                    Data.friendships.remove(theirs);
                    return ok("The friend request has been deleted.");
                }
                Data.friendships.put(theirs, "accepted");
                friendshipTimes.remove(theirs);
                friendshipTimes.put(theirs, Data.now());
                Data.notify(other, id, "Friend", "friend_request_accepted", id);
                return ok("You are now friends with " + user.get("username") + ".");
            } else if (type.equals("unfriend")) {
                if (!Data.friends(id, other)) return fail("You are not friends with " + user.get("username") + ".");
                Data.friendships.remove(mine);
                Data.friendships.remove(theirs);
                return ok("You are no longer friends with " + user.get("username") + ".");
            }
            return fail("Unknown request action.");
        });

        route("search", req -> {
            Map<String, Object> me = Data.user(req);
            if (me == null) return fail("Please log in again.");
            String stamp = Posts.stamp(req);
            String keyword = req.get("keyword").trim().toLowerCase();
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> user : Data.users.values()) {
                if (user != me && matches(user, keyword))
                    found.add(obj("id", user.get("user_id"), "createdTimestamp", "", "type", "user",
                            "name", user.get("username"), "img", user.get("profile_picture")));
            }
            for (Map<String, Object> event : Data.events.values()) {
                String name = String.valueOf(event.get("event_name"));
                String created = event.containsKey("createdTimestamp") ? String.valueOf(event.get("createdTimestamp")) : "";
                if (name.toLowerCase().contains(keyword) && notNewer(created, stamp))
                    found.add(obj("id", event.get("id"), "createdTimestamp", created, "type", "event", "name", name,
                            "img", event.containsKey("imgname") ? event.get("imgname") : ""));
            }
            List<Object> list = page(found, req.getInt("page", 0), req.getInt("perpage", 25));
            if (list.isEmpty()) return fail("No users or events found.");
            Map<String, Object> answer = ok("Search results.");
            answer.put("timestamp", stamp);
            answer.put("result", list);
            return answer;
        });

        route("message/list", req -> threads(req, ""));

        route("message/search", req -> threads(req, req.get("user").trim().toLowerCase()));

        route("message/remove", req -> {
            Map<String, Object> me = Data.user(req);
            if (me == null) return fail("Please log in again.");
            String id = (String) me.get("user_id"), other = req.get("messge_by");
            boolean removed = false;
            for (Map<String, Object> message : Data.messages) {
                if (between(message, id, other) && !removedFor(message, id)) {
                    removedBy(message).add(id);
                    removed = true;
                }
            }
            return removed ? ok("The message thread has been deleted.") : fail("There is no such message thread.");
        });

        route("message/compose", req -> {
            Map<String, Object> me = Data.user(req);
            if (me == null) return fail("Please log in again.");
            String id = (String) me.get("user_id");
            String text = req.get("message").trim();
            List<String> to = new ArrayList<>();
            for (String other : req.get("to").split(",")) {
                if (other.trim().isEmpty()) continue;
                if (!Data.users.containsKey(other.trim()) || other.trim().equals(id)) return fail("No such user.");
                if (!to.contains(other.trim())) to.add(other.trim());
            }
            if (to.isEmpty()) return fail("Please select friends.");
            if (text.isEmpty()) return fail("Please insert message description.");
            for (String other : to) {
                Data.messages.add(obj("id", Data.nextId(), "from", id, "to", other, "message", text, "time", Data.now(),
                        "read", Boolean.FALSE, "removed", new ArrayList<String>()));
            }
            return ok(to.size() == 1 ? "Your message has been sent." : "Your message has been sent to " + to.size() + " friends.");
        });

        route("message/detail", req -> {
            Map<String, Object> me = Data.user(req);
            if (me == null) return fail("Please log in again.");
            String id = (String) me.get("user_id"), other = req.get("from");
            String stamp = Posts.stamp(req);
            List<Object> thread = new ArrayList<>();
            for (int i = Data.messages.size() - 1; i >= 0; i--) {
                Map<String, Object> message = Data.messages.get(i);
                if (!between(message, id, other) || removedFor(message, id)) continue;
                if (message.get("to").equals(id)) message.put("read", Boolean.TRUE);
                if (!notNewer((String) message.get("time"), stamp)) continue;
                Map<String, Object> sender = Data.users.get(message.get("from"));
                thread.add(obj("id", message.get("id"), "message", message.get("message"), "to", message.get("to"),
                        "from", message.get("from"), "created_date", Posts.datetime(message),
                        "message_datetime", message.get("time"), "name", sender.get("first_name") + " " + sender.get("last_name"),
                        "username", sender.get("username"), "profile_picture", sender.get("profile_picture")));
            }
            int page = req.getInt("page", 0);
            List<Object> list = page(thread, page, req.getInt("perpage", 10));
            if (list.isEmpty() && page > 0) return fail("No more messages.");
            Map<String, Object> answer = ok("Messages.");
            answer.put("timestamp", stamp);
            answer.put("messages", list);
            return answer;
        });
    }

    /** Whether a time (seconds, or nothing) is not after the timestamp. */
    static boolean notNewer(String time, String stamp) {
        try {
            return Long.parseLong(time) <= Long.parseLong(stamp);
        } catch (NumberFormatException | NullPointerException e) {
            return true;
        }
    }

    /** Whether the user's names hold the keyword (any user when the keyword is empty). */
    static boolean matches(Map<String, Object> user, String keyword) {
        if (user == null) return false;
        for (String field : new String[]{"username", "first_name", "last_name", "nick_name"}) {
            if (String.valueOf(user.get(field)).toLowerCase().contains(keyword)) return true;
        }
        return String.valueOf(user.get("first_name") + " " + user.get("last_name")).toLowerCase().contains(keyword);
    }

    /** The friendships, the latest asked or accepted first. */
    static List<String> newestFirst() {
        List<String> keys = new ArrayList<>(Data.friendships.keySet());
        List<String> changes = new ArrayList<>(friendshipTimes.keySet()); // the last changed last
        keys.sort((a, b) -> {
            int byTime = Long.compare(Long.parseLong(friendshipTimes.getOrDefault(b, "0")), Long.parseLong(friendshipTimes.getOrDefault(a, "0")));
            return byTime != 0 ? byTime : Integer.compare(changes.indexOf(b), changes.indexOf(a));
        });
        return keys;
    }

    /** A row of the friend lists: the other user of a friendship. */
    static Map<String, Object> friend(String key, String other) {
        Map<String, Object> user = Data.users.get(other);
        return obj("user_friends_id", friendshipIds.getOrDefault(key, key), "user_id", other, "email_address", user.get("email_address"),
                "first_name", user.get("first_name"), "last_name", user.get("last_name"),
                "profile_picture", user.get("profile_picture"),
                "status", "accepted".equals(Data.friendships.get(key)) ? "Accepted" : "Pending", "username", user.get("username"));
    }

    /** The user's conversations, the latest message of each, newest first, whose other user's name holds the keyword. */
    static Map<String, Object> threads(Req req, String keyword) {
        Map<String, Object> me = Data.user(req);
        if (me == null) return fail("Please log in again.");
        String id = (String) me.get("user_id");
        String stamp = Posts.stamp(req);
        List<String> others = new ArrayList<>();
        List<Object> threads = new ArrayList<>();
        for (int i = Data.messages.size() - 1; i >= 0; i--) {
            Map<String, Object> message = Data.messages.get(i);
            if (!message.get("from").equals(id) && !message.get("to").equals(id) || removedFor(message, id)) continue;
            if (!notNewer((String) message.get("time"), stamp)) continue;
            String other = (String) (message.get("from").equals(id) ? message.get("to") : message.get("from"));
            if (others.contains(other)) continue;
            others.add(other);
            Map<String, Object> user = Data.users.get(other);
            if (!matches(user, keyword)) continue;
            threads.add(obj("id", message.get("id"), "message", message.get("message"), "to", message.get("to"),
                    "from", message.get("from"), "created_date", Posts.datetime(message),
                    "created_timestamp", message.get("time"), "user", other, "name", user.get("username"),
                    "username", user.get("username"), "profile_picture", user.get("profile_picture")));
        }
        List<Object> list = page(threads, req.getInt("page", 0), req.getInt("perpage", 10));
        if (list.isEmpty()) return fail(keyword.isEmpty() ? "No messages found." : "No conversations found.");
        Map<String, Object> answer = ok("Messages.");
        answer.put("timestamp", stamp);
        answer.put("messages", list);
        return answer;
    }

    static boolean between(Map<String, Object> message, String a, String b) {
        return message.get("from").equals(a) && message.get("to").equals(b) || message.get("from").equals(b) && message.get("to").equals(a);
    }

    @SuppressWarnings("unchecked")
    static List<String> removedBy(Map<String, Object> message) {
        return (List<String>) message.get("removed");
    }

    static boolean removedFor(Map<String, Object> message, String id) {
        return removedBy(message).contains(id);
    }
}
