package pririlio;

/**
 * A user in a likes list, or in Event_statistics_Activity's viewers and going, maybe and not-going
 * lists, which pass the username as first_name and leave last_name and username empty.
 */
public class Like_list_item {
    String user_id;
    String first_name;
    String last_name;
    String profile_picture;
    String username;

    public Like_list_item(String user_id, String first_name, String last_name, String profile_picture, String username) {
        this.user_id = user_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.profile_picture = profile_picture;
        this.username = username;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getUsername() {
        return username;
    }
}
