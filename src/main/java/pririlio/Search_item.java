/*
 * Holds one search hit, a user or an event, as an id, a timestamp, a type, a display name and an
 * image; values are stored as given, and type is not checked against any list here.
 */
package pririlio;

/**
 * A search result: a user or an event, told apart by type.
 */
public class Search_item {
    String id;
    String createdTimestamp;
    String type;
    String name;
    String img;

    public Search_item(String id, String createdTimestamp, String type, String name, String img) {
        this.id = id;
        this.createdTimestamp = createdTimestamp;
        this.type = type;
        this.name = name;
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
