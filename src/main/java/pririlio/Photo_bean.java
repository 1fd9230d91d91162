/*
 * Holds one photo's id, like count, comment count, image address and liked flag, all kept as
 * strings that are set through the constructor and can be changed through plain setters. It is
 * Serializable, so a list of these can go through Java serialization unchanged.
 */
package pririlio;

import java.io.Serializable;

public class Photo_bean implements Serializable {
    String like_couter;
    String Comment_counter;
    /**
     * isPhotoLike is a string like the counters, so no parsing or range check happens in this
     * class.
     */
    String id,isPhotoLike;
    String image_url;
    /**
     * The argument order is id, like count, comment count, image address, then liked flag, which
     * differs from the order the fields are declared in.
     */
    public Photo_bean(String id,String like_couter, String comment_counter, String image_url,String isPhotoLike) {
        this.id = id;
        this.like_couter = like_couter;
        Comment_counter = comment_counter;
        this.image_url = image_url;
        this.isPhotoLike=isPhotoLike;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getLike_couter() {
        return like_couter;
    }
    public void setLike_couter(String like_couter) {
        this.like_couter = like_couter;
    }
    public String getComment_counter() {
        return Comment_counter;
    }
    public void setComment_counter(String comment_counter) {
        Comment_counter = comment_counter;
    }
    public String getImage_url() {
        return image_url;
    }
    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIsPhotoLike() {
        return isPhotoLike;
    }

    public void setIsPhotoLike(String isPhotoLike) {
        this.isPhotoLike = isPhotoLike;
    }
}
