/*
 * Holds one event as plain values: organiser names, address, date, time, description, image name,
 * category and counts. The constructor stores every argument as given and each getter returns it
 * unchanged. Nothing is parsed or validated, so dates, times and total_views stay as text, while
 * the three attendance totals are ints.
 */
package pririlio;

/**
 * A created or joined event; id is the event id.
 */
public class Event_item {
    String first_name;
    String last_name;
    String id;
    String user_id;
    String event_name;
    String street_address;
    String city;
    String cityName;
    String state;
    String stateName;
    String event_date;
    String event_time;
    String event_description;
    String imgname;
    String event_category_id;
    String total_views;
    String createdTimestamp;
    String eventCategory;
    /**
     * The going, maybe and not-going totals are ints, unlike total_views, which is stored as text.
     */
    int total_coming;
    int total_maybe;
    int total_notcoming;

    /**
     * Twenty-one positional parameters, eighteen of them Strings; passing two strings in the wrong
     * order compiles without warning, so callers must follow this exact order, which ends with the
     * coming, maybe and not-coming totals.
     */
    public Event_item(String first_name, String last_name, String id, String user_id, String event_name, String street_address, String city, String cityName, String state, String stateName, String event_date, String event_time, String event_description, String imgname, String event_category_id, String total_views, String createdTimestamp, String eventCategory, int total_coming, int total_maybe, int total_notcoming) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.id = id;
        this.user_id = user_id;
        this.event_name = event_name;
        this.street_address = street_address;
        this.city = city;
        this.cityName = cityName;
        this.state = state;
        this.stateName = stateName;
        this.event_date = event_date;
        this.event_time = event_time;
        this.event_description = event_description;
        this.imgname = imgname;
        this.event_category_id = event_category_id;
        this.total_views = total_views;
        this.createdTimestamp = createdTimestamp;
        this.eventCategory = eventCategory;
        this.total_coming = total_coming;
        this.total_maybe = total_maybe;
        this.total_notcoming = total_notcoming;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getId() {
        return id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getStreet_address() {
        return street_address;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Returned as the caller's text; no date format is imposed here.
     */
    public String getEvent_date() {
        return event_date;
    }

    public String getImgname() {
        return imgname;
    }

    public String getTotal_views() {
        return total_views;
    }

    public int getTotal_coming() {
        return total_coming;
    }

    public int getTotal_maybe() {
        return total_maybe;
    }

    public int getTotal_notcoming() {
        return total_notcoming;
    }
}
