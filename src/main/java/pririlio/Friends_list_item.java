/*
 * Holds one friend or request: the friendship entry's id, the other user's id, email, names,
 * picture, username and a status string. Everything is stored as given and returned unchanged by
 * the getters.
 */
package pririlio;

/**
 * A friend or a pending friend request.
 */
public class Friends_list_item {
    /**
     * Distinct from user_id: one identifies the friendship entry and the other the user, so
     * callers must use the getter that matches the id they need.
     */
    String user_friends_id;
    String user_id;
    String email_address;
    String first_name;
    String last_name;
    String profile_picture;
    String status;
    String username;

    public Friends_list_item(String user_friends_id, String user_id, String email_address, String first_name, String last_name, String profile_picture, String status, String username) {
        this.user_friends_id = user_friends_id;
        this.user_id = user_id;
        this.email_address = email_address;
        this.first_name = first_name;
        this.last_name = last_name;
        this.profile_picture = profile_picture;
        this.status = status;
        this.username = username;
    }

    public String getUser_friends_id() {
        return user_friends_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getUsername() {
        return username;
    }
}
