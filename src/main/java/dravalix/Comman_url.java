package dravalix;

public class Comman_url {
    public static final String LIVEBROADCAST = "galnolia";

    /**
     * Ends in a slash, so a path like "user/login" appended directly lands under api/.
     */
    public static final String Galnolia_url = "https://social-app.example/api/";
    public static final String Galnolia_url_web = "https://social-app.example/public/";


}
