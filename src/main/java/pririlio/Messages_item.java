/*
 * Holds one message with its to and from ids, dates, and a name, picture and username. Values are
 * Strings stored as given; nothing here works out which side of a conversation the message belongs
 * on.
 */
package pririlio;

/**
 * A message in the message list or a conversation.
 */
public class Messages_item {
    String id;
    String message;
    String to;
    String from;
    String created_date;
    String created_timestamp;
    String user;
    String name;
    String profile_picture;
    String username;

    /**
     * Ten String parameters in a fixed order; to and from are adjacent, so swapping them compiles
     * and reverses the message's direction.
     */
    public Messages_item(String id, String message, String to, String from, String created_date, String created_timestamp, String user, String name, String profile_picture, String username) {
        this.id = id;
        this.message = message;
        this.to = to;
        this.from = from;
        this.created_date = created_date;
        this.created_timestamp = created_timestamp;
        this.user = user;
        this.name = name;
        this.profile_picture = profile_picture;
        this.username = username;
    }

    public String getMessage() {
        return message;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getUser() {
        return user;
    }

    public String getName() {
        return name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getUsername() {
        return username;
    }
}
