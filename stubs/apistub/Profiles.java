/*
 * Registers four routes that read Data.posts and Posts.photos for the user named in the request,
 * and each one fails without a logged-in user. The profile, photo and video lists drop records
 * newer than the paging stamp and put the latest stored record first before page cuts them:
 * getprofile does this by reversing, and the other two by inserting at index 0. getprofile derives
 * isFriend from Data.friendships in both directions and isSender from the viewer's own pending
 * request. updateurl changes a video post's link only for the post's owner.
 */
package apistub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static apistub.ApiServer.*;

/**
 * The API stand-in's profiles area: a user's profile with that user's posts, the pictures of the
 * user's photo posts, the user's video posts, and changing a video post's link. Lists are paged
 * from page 0, newest first, and keep to the timestamp of their first page.
 */
class Profiles {

    static void register() {
        route("user/getprofile", req -> {
            Map<String, Object> me = Data.user(req);
            if (me == null) return fail("Please log in again.");
            String viewer = (String) me.get("user_id"), id = req.get("user_id");
            Map<String, Object> user = Data.users.get(id);
            if (user == null) return fail("No such user.");
            String stamp = Posts.stamp(req);
            List<Map<String, Object>> own = new ArrayList<>();
            for (Map<String, Object> post : Data.posts.values()) {
                if (post.get("user_id").equals(id) && Posts.notNewer(post, stamp)) own.add(post);
            }
            Collections.reverse(own);
            int pageIndex = req.getInt("page", 0);
            List<Object> posts = new ArrayList<>();
            for (Map<String, Object> post : page(own, pageIndex, req.getInt("perpage", 10)))
                posts.add(Posts.postJson(post, viewer));
            if (posts.isEmpty() && pageIndex > 0) return fail("No more posts.");
            String mine = Data.friendships.get(viewer + "|" + id), theirs = Data.friendships.get(id + "|" + viewer);
            String isFriend = Data.friends(viewer, id) ? "Accepted" : mine != null || theirs != null ? "Pending" : "";
            Map<String, Object> result = obj("user_id", id, "first_name", user.get("first_name"), "last_name", user.get("last_name"),
                    "profile_picture", user.get("profile_picture"), "gender", user.get("gender"),
                    "about_me", user.get("about_me"), "interest", user.get("interest"), "books", user.get("books"),
                    "dob", user.get("dob"), "city", user.get("city"), "state", user.get("state"),
                    "isFriend", isFriend, "username", user.get("username"), "isSender", String.valueOf("pending".equals(mine)));
            Map<String, Object> answer = ok("Profile.");
            answer.put("timestamp", stamp);
            answer.put("result", result);
            answer.put("posts", posts);
            return answer;
        });

        route("user/photoes", req -> {
            Map<String, Object> me = Data.user(req);
            if (me == null) return fail("Please log in again.");
            String viewer = (String) me.get("user_id"), id = req.get("user_id");
            String stamp = Posts.stamp(req);
            List<Object> photos = new ArrayList<>();
            for (Map<String, Object> photo : Posts.photos.values()) {
                if (!photo.get("user_id").equals(id) || !Posts.notNewer(photo, stamp)) continue;
                String photoId = (String) photo.get("id");
                photos.add(0, obj("id", photoId, "post_id", photo.get("post_id"), "imgurl", photo.get("photourl"),
                        "caption", Data.posts.get(photo.get("post_id")).get("text"),
                        "like_count", Posts.count(Data.likes.get("photo|" + photoId)),
                        "comments_count", Posts.count(Data.comments.get("photo|" + photoId)),
                        "created_datetime", Posts.datetime(photo), "user_id", id, "created_timestamp", photo.get("time"),
                        "isPhotoLike", Posts.liked("photo", photoId, viewer) ? viewer : "null"));
            }
            List<Object> page = page(photos, req.getInt("page", 0), req.getInt("perpage", 10));
            if (page.isEmpty()) return fail("No more photoes available.");
            Map<String, Object> answer = ok("Photoes.");
            answer.put("timestamp", stamp);
            answer.put("photoes", page);
            return answer;
        });

        route("post/getvideos", req -> {
            if (Data.user(req) == null) return fail("Please log in again.");
            String id = req.get("userid");
            String stamp = Posts.stamp(req);
            List<Object> videos = new ArrayList<>();
            for (Map<String, Object> post : Data.posts.values()) {
                if (post.get("user_id").equals(id) && post.get("type").equals("video") && Posts.notNewer(post, stamp))
                    videos.add(0, obj("post_id", post.get("id"), "videourl", post.get("videourl")));
            }
            List<Object> page = page(videos, req.getInt("page", 0), req.getInt("perpage", 10));
            if (page.isEmpty()) return fail("No more videos available.");
            Map<String, Object> answer = ok("Videos.");
            answer.put("timestamp", stamp);
            answer.put("videos", page);
            return answer;
        });

        route("post/updateurl", req -> {
            Map<String, Object> me = Data.user(req);
            if (me == null) return fail("Please log in again.");
            Map<String, Object> post = Data.posts.get(req.get("postId"));
            if (post == null || !post.get("user_id").equals(me.get("user_id")) || !post.get("type").equals("video"))
                return fail("No such video post.");
            if (req.get("url").trim().isEmpty()) return fail("Please insert video url");
            post.put("videourl", req.get("url").trim());
            return ok("Your video url has been updated.");
        });
    }
}
