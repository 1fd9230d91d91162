/*
 * Holds a notification of any kind in one flat shape: who acted, the type, the seen flag and time,
 * plus fields for the post, event or photo it concerns. The constructor stores each argument as
 * given and never checks which fields suit the type, so fields of other kinds simply hold whatever
 * the caller passed. Getters return stored values unchanged; there are no setters, so an item
 * stays as built.
 */
package pririlio;

import java.util.ArrayList;

/**
 * A notification, with the post, event or photo it is about.
 */
public class Notification_item {
    String user_id;
    String first_name;
    String last_name;
    String profile_picture;
    String text;
    String post_id;
    String latitude;
    String longitude;
    String place_name;
    String gratitude_id;
    String gratitude_name;
    String event_name;
    String event_description;
    String notification_id;
    String type;
    String event;
    /**
     * Kept as text, not a boolean.
     */
    String is_seen;
    String notification_datetime;
    String imgurl;
    String event_id;
    String photo_id;
    String status_id;
    String username;
    String videourl;
    String joinstaus;
    /**
     * The caller's list itself, not a copy; getPhotoes returns the same list, so changes made
     * through either reference are shared.
     */
    ArrayList<Photo_bean> photoes;

    /**
     * Twenty-six positional parameters, twenty-five of them Strings; a swapped pair of strings
     * compiles silently, so callers must match this order exactly, with the photo list last.
     */
    public Notification_item(String user_id, String first_name, String last_name, String profile_picture, String text, String post_id, String latitude, String longitude, String place_name, String gratitude_id, String gratitude_name, String event_name, String event_description, String notification_id, String type, String event, String is_seen, String notification_datetime, String imgurl, String event_id, String photo_id, String status_id, String username, String videourl, String joinstaus, ArrayList<Photo_bean> photoes) {
        this.user_id = user_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.profile_picture = profile_picture;
        this.text = text;
        this.post_id = post_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.place_name = place_name;
        this.gratitude_id = gratitude_id;
        this.gratitude_name = gratitude_name;
        this.event_name = event_name;
        this.event_description = event_description;
        this.notification_id = notification_id;
        this.type = type;
        this.event = event;
        this.is_seen = is_seen;
        this.notification_datetime = notification_datetime;
        this.imgurl = imgurl;
        this.event_id = event_id;
        this.photo_id = photo_id;
        this.status_id = status_id;
        this.username = username;
        this.videourl = videourl;
        this.joinstaus = joinstaus;
        this.photoes = photoes;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getText() {
        return text;
    }

    public String getPost_id() {
        return post_id;
    }

    /**
     * Latitude and longitude stay as text; nothing converts or validates them here.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlace_name() {
        return place_name;
    }

    public String getEvent_name() {
        return event_name;
    }

    /**
     * Returned as the raw text given; the class defines no list of allowed values.
     */
    public String getType() {
        return type;
    }

    public String getEvent() {
        return event;
    }

    public String getNotification_datetime() {
        return notification_datetime;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public String getUsername() {
        return username;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getJoinstaus() {
        return joinstaus;
    }

    public ArrayList<Photo_bean> getPhotoes() {
        return photoes;
    }
}
