/*
 * Holds one feed post: text, post type, video link, place with latitude and longitude, photos,
 * counts, like state and the author's details. The constructor stores each argument as given, and
 * counts and coordinates stay as Strings that are never parsed here. videourl is the only field
 * with a setter.
 */
package pririlio;

import java.util.ArrayList;

/**
 * A post in a profile's feed; id is the post id. Callers leave feed_id, gratitude_id and gratitude_name empty.
 */
public class Feed_list_item {
    String feed_id;
    String id;
    String created_datetime;
    String comments_count;
    String like_count;
    String first_name;
    String last_name;
    String user_id;
    String profile_picture;
    String isLike;
    String text;
    String posttype;
    String videourl;
    String place_name;
    String gratitude_id;
    String gratitude_name;
    /**
     * The constructor keeps the caller's list itself, not a copy, and getPhotoes returns that same
     * list, so adding or removing photos through either reference changes what this post holds; a
     * null list stays null.
     */
    ArrayList<Photo_bean> photoes;
    String latitude;
    String longitude;
    String username;

    /**
     * Twenty positional parameters, nineteen of them Strings; a swapped pair compiles, so callers
     * must keep this order.
     */
    public Feed_list_item(String feed_id, String id, String created_datetime, String comments_count, String like_count, String first_name, String last_name, String user_id, String profile_picture, String isLike, String text, String posttype, String videourl, String place_name, String gratitude_id, String gratitude_name, ArrayList<Photo_bean> photoes, String latitude, String longitude, String username) {
        this.feed_id = feed_id;
        this.id = id;
        this.created_datetime = created_datetime;
        this.comments_count = comments_count;
        this.like_count = like_count;
        this.first_name = first_name;
        this.last_name = last_name;
        this.user_id = user_id;
        this.profile_picture = profile_picture;
        this.isLike = isLike;
        this.text = text;
        this.posttype = posttype;
        this.videourl = videourl;
        this.place_name = place_name;
        this.gratitude_id = gratitude_id;
        this.gratitude_name = gratitude_name;
        this.photoes = photoes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public String getCreated_datetime() {
        return created_datetime;
    }

    public String getComments_count() {
        return comments_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getText() {
        return text;
    }

    public String getPosttype() {
        return posttype;
    }

    public String getVideourl() {
        return videourl;
    }

    /**
     * Replaces the stored video link in place, so every holder of this item sees the new value.
     */
    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getPlace_name() {
        return place_name;
    }

    public ArrayList<Photo_bean> getPhotoes() {
        return photoes;
    }

    /**
     * Coordinates come back as the text given to the constructor; any conversion to a number
     * happens outside this class.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUsername() {
        return username;
    }
}
