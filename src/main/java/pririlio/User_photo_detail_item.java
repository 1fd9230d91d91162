/*
 * Holds one photo of a user's grid: its id and post id, image link, caption, like and comment
 * counts, dates, owner and the viewer's like flag. All ten values are Strings stored as given and
 * returned unchanged. Counts and is_like are never converted, and there is no setter, so a changed
 * like state needs a new item.
 */
package pririlio;

/**
 * A photo in a user's photo grid.
 */
public class User_photo_detail_item {
    String id;
    String post_id;
    String imgurl;
    String caption;
    String like_count;
    String comment_count;
    String created_datetime;
    String created_timestamp;
    String user_id;
    String is_like;

    public User_photo_detail_item(String id, String post_id, String imgurl, String caption, String like_count, String comment_count, String created_datetime, String created_timestamp, String user_id, String is_like) {
        this.id = id;
        this.post_id = post_id;
        this.imgurl = imgurl;
        this.caption = caption;
        this.like_count = like_count;
        this.comment_count = comment_count;
        this.created_datetime = created_datetime;
        this.created_timestamp = created_timestamp;
        this.user_id = user_id;
        this.is_like = is_like;
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getIs_like() {
        return is_like;
    }
}
