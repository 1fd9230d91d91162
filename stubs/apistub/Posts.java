/*
 * Registers the post, upload, feed, like and comment routes, each of which fails when Data.user
 * finds no logged-in user. A post is written first with an empty photoes list. post/uploadpicture
 * then stores each picture through storeFile and adds the same map both to the static photos map
 * and to that list, so the two stay in step. Likes and comments live in Data.likes and
 * Data.comments under "type|id", and owner decides whether the item exists and whom Data.notify
 * tells; a repeated like adds nothing and sends no second notification. Lists keep records that
 * notNewer finds no later than the paging stamp, and postJson, person, count and datetime shape
 * the rows. Record times are strings that notNewer and datetime parse as seconds.
 */
package apistub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static apistub.ApiServer.*;

/**
 * The API stand-in's posts area: writing a post (status, video link, location or photos), its
 * pictures, the home feed of the user and the user's friends, and the likes and comments of
 * anything likeable (post, photo, event, eventupdate), kept in Data by "type|id".
 */
class Posts {

    /** The pictures of all posts by id: id, post_id, user_id, photourl, time. Each post lists its own under "photoes". */
    static final Map<String, Map<String, Object>> photos = new LinkedHashMap<>();

    static void register() {
        route("post/write", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String type = req.get("type");
            String text = req.get("text").trim();
            if (type.equals("status") && text.isEmpty()) return fail("Please post something.");
            if (type.equals("video") && req.get("videourl").trim().isEmpty()) return fail("Please insert video url");
            if (type.equals("location") && (req.get("latitude").isEmpty() || req.get("longitude").isEmpty()))
                return fail("Please select a location.");
            if (!type.matches("status|video|location|photos")) return fail("Please post something.");
            Map<String, Object> post = new LinkedHashMap<>();
            String id = Data.nextId();
            post.put("id", id);
            post.put("user_id", user.get("user_id"));
            post.put("type", type);
            post.put("text", text);
            post.put("videourl", type.equals("video") ? req.get("videourl").trim() : "");
            boolean location = type.equals("location");
            post.put("latitude", location ? req.get("latitude") : "");
            post.put("longitude", location ? req.get("longitude") : "");
            post.put("place_name", location ? req.get("place_name") : "");
            post.put("time", Data.now());
            post.put("photoes", new ArrayList<Map<String, Object>>());
            Data.posts.put(id, post);
            Map<String, Object> answer = ok("Your post has been shared.");
            answer.put("id", id);
            return answer;
        });

        route("post/uploadpicture", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            Map<String, Object> post = Data.posts.get(req.get("postid"));
            if (post == null || !post.get("user_id").equals(user.get("user_id"))) return fail("No such post.");
            byte[] picture = req.files.get("picture");
            if (picture == null || picture.length == 0) return fail("Please select a picture.");
            String id = Data.nextId();
            Map<String, Object> photo = obj("id", id, "post_id", post.get("id"), "user_id", post.get("user_id"),
                    "photourl", storeFile(picture, "jpg"), "time", Data.now());
            photos.put(id, photo);
            photosOf(post).add(photo);
            Map<String, Object> answer = ok("Your photo has been uploaded.");
            answer.put("id", id);
            answer.put("photourl", photo.get("photourl"));
            return answer;
        });

        route("user/feeds", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String viewer = (String) user.get("user_id");
            String timestamp = stamp(req);
            List<Map<String, Object>> feed = new ArrayList<>();
            for (Map<String, Object> post : Data.posts.values()) {
                String owner = (String) post.get("user_id");
                if ((owner.equals(viewer) || Data.friends(viewer, owner)) && notNewer(post, timestamp)) feed.add(post);
            }
            Collections.reverse(feed);
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> post : page(feed, req.getInt("page", 0), req.getInt("perpage", 10)))
                page.add(postJson(post, viewer));
            if (page.isEmpty()) return fail("No more posts.");
            Map<String, Object> answer = ok("Feeds.");
            answer.put("timestamp", timestamp);
            answer.put("posts", page);
            return answer;
        });

        route("dolike", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String type = req.get("type"), id = req.get("id");
            String owner = owner(type, id);
            if (owner == null) return fail("No such " + type + ".");
            String liker = (String) user.get("user_id");
            List<String> likers = Data.likes.computeIfAbsent(type + "|" + id, k -> new ArrayList<>());
            Map<String, Object> answer;
            if (req.get("like").equals("1")) {
                if (!likers.contains(liker)) {
                    likers.add(liker);
                    Data.notify(owner, liker, notificationType(type), "liked", id);
                }
                answer = ok("You liked it.");
                // A like is known by its item and its liker, so the liker's id stands for it.
                answer.put("id", liker);
            } else {
                likers.remove(liker);
                answer = fail("You unliked it.");
            }
            answer.put("like_count", String.valueOf(likers.size()));
            return answer;
        });

        route("docomment", req -> {
            Map<String, Object> user = Data.user(req);
            if (user == null) return fail("Please log in again.");
            String type = req.get("type"), id = req.get("id");
            String owner = owner(type, id);
            if (owner == null) return fail("No such " + type + ".");
            if (req.get("comment").trim().isEmpty()) return fail("Please enter comment.");
            String from = (String) user.get("user_id");
            List<Map<String, Object>> list = Data.comments.computeIfAbsent(type + "|" + id, k -> new ArrayList<>());
            list.add(obj("user_id", from, "comment", req.get("comment").trim(), "time", Data.now()));
            Data.notify(owner, from, notificationType(type), "commented", id);
            Map<String, Object> answer = ok("Your comment has been posted.");
            answer.put("comments_count", String.valueOf(list.size()));
            return answer;
        });

        route("commentlist", req -> {
            if (Data.user(req) == null) return fail("Please log in again.");
            String timestamp = stamp(req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> comment : Data.comments.getOrDefault(req.get("type") + "|" + req.get("id"), new ArrayList<>())) {
                if (!notNewer(comment, timestamp)) continue;
                Map<String, Object> row = person((String) comment.get("user_id"));
                row.put("comment", comment.get("comment"));
                row.put("commented_datetime", datetime(comment));
                list.add(row);
            }
            int pageIndex = req.getInt("page", 0);
            List<Map<String, Object>> page = page(list, pageIndex, req.getInt("perpage", 10));
            // The first page answers even when there are no comments yet, so the list still opens.
            if (page.isEmpty() && pageIndex > 0) return fail("No more comments.");
            Map<String, Object> answer = ok("Comments.");
            answer.put("timestamp", timestamp);
            answer.put("comment_list", page);
            return answer;
        });

        route("getlikedby", req -> {
            if (Data.user(req) == null) return fail("Please log in again.");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String liker : Data.likes.getOrDefault(req.get("type") + "|" + req.get("id"), new ArrayList<>()))
                list.add(person(liker));
            int pageIndex = req.getInt("page", 0);
            List<Map<String, Object>> page = page(list, pageIndex, req.getInt("perpage", 10));
            // The first page answers even when nobody liked it yet, so the list can say so.
            if (page.isEmpty() && pageIndex > 0) return fail("No more likes.");
            Map<String, Object> answer = ok("Liked by.");
            answer.put("timestamp", stamp(req));
            answer.put("likedby_list", page);
            return answer;
        });
    }

    /** A post as the feed and the profile screens read it, for the user viewer. */
    static Map<String, Object> postJson(Map<String, Object> post, String viewer) {
        String id = (String) post.get("id");
        Map<String, Object> json = person((String) post.get("user_id"));
        json.put("post_id", id);
        json.put("created_datetime", datetime(post));
        json.put("comments_count", count(Data.comments.get("post|" + id)));
        json.put("like_count", count(Data.likes.get("post|" + id)));
        json.put("isLike", String.valueOf(liked("post", id, viewer)));
        json.put("text", post.get("text"));
        json.put("posttype", post.get("type"));
        json.put("videourl", post.get("videourl"));
        json.put("place_name", post.get("place_name"));
        json.put("latitude", post.get("latitude"));
        json.put("longitude", post.get("longitude"));
        List<Object> pictures = new ArrayList<>();
        for (Map<String, Object> photo : photosOf(post)) {
            String photoId = (String) photo.get("id");
            pictures.add(obj("id", photoId, "photourl", photo.get("photourl"),
                    "like_count", count(Data.likes.get("photo|" + photoId)),
                    "comments_count", count(Data.comments.get("photo|" + photoId)),
                    "isPhotoLike", liked("photo", photoId, viewer) ? viewer : "null"));
        }
        json.put("photoes", pictures);
        return json;
    }

    /** The fields of a user that lists of people read: user_id, first_name, last_name, username, profile_picture. */
    static Map<String, Object> person(String userId) {
        Map<String, Object> user = Data.users.get(userId);
        return obj("user_id", userId, "first_name", user.get("first_name"), "last_name", user.get("last_name"),
                "username", user.get("username"), "profile_picture", user.get("profile_picture"));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> photosOf(Map<String, Object> post) {
        return (List<Map<String, Object>>) post.get("photoes");
    }

    /** Who is told of a like or comment on the item: the user who made it, or null if there is no such item. */
    static String owner(String type, String id) {
        Map<String, Object> item = type.equals("post") ? Data.posts.get(id) : type.equals("photo") ? photos.get(id)
                : type.equals("event") ? Data.events.get(id) : type.equals("eventupdate") ? Data.eventUpdates.get(id) : null;
        return item == null ? null : (String) item.get("user_id");
    }

    /** The type a notification row is drawn by: Post, Photo, Event or EventUpdate. */
    static String notificationType(String type) {
        return type.equals("eventupdate") ? "EventUpdate" : Character.toUpperCase(type.charAt(0)) + type.substring(1);
    }

    static boolean liked(String type, String id, String userId) {
        List<String> likers = Data.likes.get(type + "|" + id);
        return likers != null && likers.contains(userId);
    }

    static String count(List<?> list) {
        return String.valueOf(list == null ? 0 : list.size());
    }

    /** The paging time: the one the app sent back, or now for a first page. */
    static String stamp(Req req) {
        return req.get("timestamp").trim().isEmpty() ? Data.now() : req.get("timestamp").trim();
    }

    static boolean notNewer(Map<String, Object> record, String timestamp) {
        return Long.parseLong((String) record.get("time")) <= Long.parseLong(timestamp);
    }

    /** A record's time as the app shows it: yyyy-MM-dd HH:mm:ss in UTC. */
    static String datetime(Map<String, Object> record) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(Long.parseLong((String) record.get("time")) * 1000));
    }
}
