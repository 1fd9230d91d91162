/*
 * Serves two routes from the shared Data store: a badge counter and the user's paged notification
 * list. The counter walks Data.notifications, Data.friendships and Data.messages for the logged-in
 * user. The list keeps the user's notifications no later than the paging timestamp, reverses them
 * and pages them, then turns each into a row through row, which borrows Posts.person,
 * Posts.postJson and Events.times. Listing changes state: each paged notification gets seen set,
 * but the returned count is taken before that, and notification_id is the notification's position
 * in Data.notifications plus one.
 */
package apistub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static apistub.ApiServer.*;

/**
 * The API stand-in's notifications area: the counts on the dashboard's badges, and the user's
 * notifications, newest first, with what the Notifications rows and Notification_detail_Activity
 * read of the user who did it and of the post, photo or event it concerns.
 */
class Notifications {

    static void register() {
        route("user/notification/counter", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String id = (String) user.get("user_id");
            int count = 0, requests = 0, messages = 0;
            for (Map<String, Object> notification : Data.notifications) {
                if (id.equals(notification.get("to")) && !Boolean.TRUE.equals(notification.get("seen"))) count++;
            }
            for (Map.Entry<String, String> friendship : Data.friendships.entrySet()) {
                if (friendship.getKey().endsWith("|" + id) && friendship.getValue().equals("pending")) requests++;
            }
            for (Map<String, Object> message : Data.messages) {
                Object removed = message.get("removed");
                if (id.equals(message.get("to")) && !Boolean.TRUE.equals(message.get("read"))
                        && !(removed instanceof Collection && ((Collection<?>) removed).contains(id))) messages++;
            }
            // "message" is the count of unread messages here, not a text.
            return obj("status", "200", "count", String.valueOf(count), "friendrequest", String.valueOf(requests),
                    "message", String.valueOf(messages));
        });

        route("user/notification", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String id = (String) user.get("user_id");
            String timestamp = Posts.stamp(req);
            List<Map<String, Object>> mine = new ArrayList<>();
            int unseen = 0;
            for (Map<String, Object> notification : Data.notifications) {
                if (!id.equals(notification.get("to")) || !Posts.notNewer(notification, timestamp)) continue;
                mine.add(notification);
                if (!Boolean.TRUE.equals(notification.get("seen"))) unseen++;
            }
            Collections.reverse(mine);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> notification : page(mine, req.getInt("page", 0), req.getInt("perpage", 10))) {
                rows.add(row(notification, id));
                // Listed is seen: the dashboard's badge no longer counts it.
                notification.put("seen", Boolean.TRUE);
            }
            if (rows.isEmpty()) return fail("No more notifications.");
            Map<String, Object> answer = ok("Notifications.");
            answer.put("timestamp", timestamp);
            answer.put("count", String.valueOf(unseen));
            answer.put("notifications", rows);
            return answer;
        });
    }

    /** A notification as a row reads it: the one who did it, and the post, photo or event concerned
     *  ("null" for no picture, location or text, as the app tests). */
    static Map<String, Object> row(Map<String, Object> notification, String viewer) {
        Map<String, Object> row = Posts.person((String) notification.get("from"));
        String type = (String) notification.get("type"), id = (String) notification.get("id");
        row.put("notification_id", String.valueOf(Data.notifications.indexOf(notification) + 1));
        row.put("type", type);
        row.put("event", notification.get("event"));
        row.put("is_seen", Boolean.TRUE.equals(notification.get("seen")) ? "1" : "0");
        row.put("notification_datetime", Posts.datetime(notification));
        String[] empty = {"post_id", "place_name", "gratitude_id", "gratitude_name", "event_name", "event_description",
                "event_id", "photo_id", "status_id", "videourl", "joinstaus"};
        for (String field : empty) row.put(field, "");
        for (String field : new String[]{"text", "latitude", "longitude", "imgurl"}) row.put(field, "null");
        row.put("photoes", new ArrayList<Object>());
        Map<String, Object> photo = type.equals("Photo") ? Posts.photos.get(id) : null;
        Map<String, Object> post = photo != null ? Data.posts.get(photo.get("post_id")) : type.equals("Post") ? Data.posts.get(id) : null;
        if (post != null) {
            Map<String, Object> json = Posts.postJson(post, viewer);
            row.put("post_id", json.get("post_id"));
            for (String field : new String[]{"text", "latitude", "longitude", "place_name", "videourl"}) {
                Object value = json.get(field);
                if (value != null && !value.equals("")) row.put(field, value);
            }
            List<?> pictures = (List<?>) json.get("photoes");
            row.put("photoes", pictures);
            if (photo != null) {
                row.put("photo_id", id);
                row.put("imgurl", photo.get("photourl"));
            } else if (pictures.size() == 1) {
                row.put("imgurl", ((Map<?, ?>) pictures.get(0)).get("photourl"));
            }
        }
        Map<String, Object> event = type.equals("Event") ? Data.events.get(id) : null;
        Map<String, Object> update = type.startsWith("Event") && event == null ? Data.eventUpdates.get(id) : null;
        if (update != null) {
            row.put("status_id", id);
            event = Data.events.get(String.valueOf(update.get("event_id")));
        }
        if (event != null) {
            row.put("event_id", event.get("id"));
            row.put("event_name", event.get("event_name"));
            row.put("event_description", event.get("event_description"));
            row.put("gratitude_id", event.get("event_category"));
            row.put("gratitude_name", event.get("eventCategory"));
            String answer = Events.times(event, "answers").get(viewer);
            if (answer != null) row.put("joinstaus", answer);
        }
        return row;
    }
}
