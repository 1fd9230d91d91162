package dravalix;

public class Comman_url {
    public static final String LIVEBROADCAST = "galnolia";

    /**
     * The server that both bases below live on. The setting galnolia.host (for example
     * "http://127.0.0.1:8089/") points the app at another server, such as the API stand-in.
     */
    static final String HOST = System.getProperty("galnolia.host", "https://social-app.example/");

    /**
     * Ends in a slash, so a path like "user/login" appended directly lands under api/.
     */
    public static final String Galnolia_url = HOST + "api/";
    public static final String Galnolia_url_web = HOST + "public/";

    /**
     * The map picture service that the screens ask for static maps; the setting galnolia.staticmap
     * points it elsewhere, such as at the stand-in's placeholder.
     */
    public static final String Static_map_url = System.getProperty("galnolia.staticmap", "https://maps.googleapis.com/maps/api/staticmap");


}
