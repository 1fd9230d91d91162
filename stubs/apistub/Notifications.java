package apistub;

import java.util.Collection;
import java.util.Map;

import static apistub.ApiServer.*;

/**
 * The API stand-in's notifications area: the counts on the dashboard's badges.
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
    }
}
