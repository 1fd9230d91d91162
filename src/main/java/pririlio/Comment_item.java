/*
 * Holds one comment as received, with the author's id, names, picture and username. The getters
 * hand the stored strings back unchanged and nothing is checked or parsed, so commented_datetime
 * stays in whatever text form the caller gave.
 */
package pririlio;

/**
 * A comment and the user who wrote it.
 */
public class Comment_item {
    String user_id;
    String first_name;
    String last_name;
    String profile_picture;
    String comment;
    String commented_datetime;
    String username;

    /**
     * Seven String parameters in a fixed order; swapping two of them still compiles, so callers
     * must match this order.
     */
    public Comment_item(String user_id, String first_name, String last_name, String profile_picture, String comment, String commented_datetime, String username) {
        this.user_id = user_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.profile_picture = profile_picture;
        this.comment = comment;
        this.commented_datetime = commented_datetime;
        this.username = username;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getComment() {
        return comment;
    }

    public String getCommented_datetime() {
        return commented_datetime;
    }

    public String getUsername() {
        return username;
    }
}
