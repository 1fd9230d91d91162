package dravalix;

import android.graphics.Bitmap;

/**
 * The last picture taken by Camera_activity, shared with the screens that use it: bitmap for the
 * profile, bitmap_event for an event, and the photo's file path.
 */
public class Comman_message {
    public static Bitmap bitmap;
    public static Bitmap bitmap_event;
    public static String image_path;
}
