/*
 * Holds one status update on an event, with its author's names and picture, its like and comment
 * counts and whether the viewer likes it. All values are Strings stored as given, and isLike is
 * the only field that can change after construction.
 */
package pririlio;

/**
 * A status update posted on an event.
 */
public class Event_update_item {
    String first_name;
    String last_name;
    String profile_picture;
    String id;
    String event_id;
    String user_id;
    String event_status;
    String like_count;
    String comment_count;
    String created_datetime;
    String created_timestamp;
    /**
     * Kept as text; setIsLike replaces it without touching like_count, so the stored count keeps
     * its old value after a toggle.
     */
    String isLike;

    /**
     * Twelve String parameters in a fixed order; a swapped pair still compiles.
     */
    public Event_update_item(String first_name, String last_name, String profile_picture, String id, String event_id, String user_id, String event_status, String like_count, String comment_count, String created_datetime, String created_timestamp, String isLike) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.profile_picture = profile_picture;
        this.id = id;
        this.event_id = event_id;
        this.user_id = user_id;
        this.event_status = event_status;
        this.like_count = like_count;
        this.comment_count = comment_count;
        this.created_datetime = created_datetime;
        this.created_timestamp = created_timestamp;
        this.isLike = isLike;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getId() {
        return id;
    }

    public String getEvent_status() {
        return event_status;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getCreated_datetime() {
        return created_datetime;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
