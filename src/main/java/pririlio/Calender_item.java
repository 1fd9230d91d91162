package pririlio;

/**
 * A marked calendar day: the day of the month, the colour of its mark and the event. Callers leave title empty.
 */
public class Calender_item {
    String day;
    String title;
    String colorcode;
    String event_id;

    public Calender_item(String day, String title, String colorcode, String event_id) {
        this.day = day;
        this.title = title;
        this.colorcode = colorcode;
        this.event_id = event_id;
    }

    public String getColorcode() {
        return colorcode;
    }
}
