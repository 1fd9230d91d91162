/*
 * Holds the server endpoint paths as string constants, grouped by area: user account and friends,
 * messages, events, place lookups, likes and comments, posts and feeds, plus two int codes. Each
 * path is relative, with no leading slash. Joined to a base that ends in a slash, such as
 * Galnolia_url, User_Login gives HOST + "api/user/login". Nothing here builds or sends a request.
 */
package dravalix;

public class Comman_api_name {


    /**
     * Every field is a public static final constant set from a literal, so Java copies its value
     * into each class that reads it; after changing a path, recompile those classes too or they
     * keep the old one.
     */
    public final static String User_Login = "user/login";
    public final static String User_Register = "user/register";
    public final static String Forgot_password = "user/forgotpassword";
    public final static String Change_password = "user/changepassword";
    public final static String Edit_profile = "user/editprofile";
    public final static String Edit_profile_pic = "user/editprofilepicture";
    public final static String Get_user_profile = "user/getprofile";
    public final static String Feedback = "user/addfeedback";
    public final static String Notification_list = "user/notification";
    public final static String Notification_count = "user/notification/counter";
    public final static String User_friend_list = "user/requestlist";
    public final static String Request_friend = "user/requestaction";
    /**
     * Unlike most entries above, this path carries no area prefix, as do several below such as the
     * country, state, city, like, comment and eventupdate paths, so they sit straight under the
     * base.
     */
    public final static String User_search = "search";
    public final static String Invite_friend = "user/invite";
    public final static String User_photo_detail = "user/photoes";

    public final static String Compose_message = "message/compose";
    public final static String Messages_list = "message/list";
    public final static String Message_detail = "message/detail";
    public final static String Delete_message = "message/remove";
    public final static String Message_search = "message/search";


    public final static String Create_event = "event/create";
    public final static String Event_created = "event/createedlist";
    public final static String Event_joined_list = "event/joinedlist";
    public final static String Event_detail = "event/detail";
    public final static String Event_status = "event/join";
    public final static String Event_update_status = "event/statusupdate";
    public final static String Get_event_status = "event/getstatus";
    public final static String Event_statistics = "event/getstatistics";
    public final static String calenderlist = "event/calenderlist";

    public final static String Country = "country";
    public final static String State = "state";
    public final static String City = "city";

    public final static String Event_category = "gratitude";


    public final static String Do_like = "dolike";
    public final static String Do_Comment= "docomment";
    public final static String Comment_list = "commentlist";
    public final static String Like_list = "getlikedby";

    public final static String Check_email = "user/checkemail";
    public final static String Video = "producttour/video";

    public final static String Write_post = "post/write";

    public final static String Get_Feed_list = "user/feeds";
    public final static String Get_User_videos_list = "post/getvideos";

    public final static String Upload_post_photo = "post/uploadpicture";
    public final static String Update_url = "post/updateurl";

    public final static String eventupdate = "eventupdate";

    /**
     * These are the only two int constants, and their values differ, so a code compared against
     * them can tell one case from the other.
     */
    public final static int Take_Photo = 1;
    public final static int Gallery = 2;


    public final static String other_frind = "user/accepted";

}
