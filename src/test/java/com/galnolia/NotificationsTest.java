/*
 * Robolectric tests that drive the app's notifications tab and the notification detail screen
 * against the live backend. Each test signs up two users and makes them friends. It creates
 * events, posts, likes and comments through the same API calls the app's screens send, then logs
 * in as the receiving user and checks the rows in tab 4 and the screens that open when a row is
 * clicked. The helpers read the token and user id from SharedPrefs, so each call acts as whoever
 * logged in last, and the order of logIn calls decides who does what.
 */
package com.galnolia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import dravalix.CommanMethod;
import dravalix.Comman_url;
import dravalix.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Notifications tab, and opening a notification. Friend requests, events and most
 * posts are made through the API paths the app's own screens send (those screens have their own
 * tests); the status post and its like go through Feeds, Post_photos_Activity and Post_detail_Activity.
 */
public class NotificationsTest extends AppTestBase {

    /**
     * One password shared by every user the tests sign up.
     */
    static final String PW = "Secret1#";

    @Test
    public void notificationsTab() throws Exception {
        String ann = signUp(email(), PW, "Ann"), ben = signUp(email(), PW, "Ben");
        logIn(ben, PW);
        // Read right after logging in as Ben, so this is Ben's id; it is used later to invite him
        // to an event.
        String benId = me();
        // Ben asks and Ann accepts; from here on prefs hold Ann's login, so the posts and the
        // event below are Ann's.
        MainActivity main = befriend(ann);
        // Ann's location post has empty text; it is the post Ben later comments on six times.
        api("post/write", "type", "location", "text", "", "latitude", "42.88", "longitude", "-78.87", "place_name", "Buffalo");
        tab(main, 0).getView().findViewById(R.id.btn_feed_status).performClick();
        Post_photos_Activity write = next(main, Post_photos_Activity.class);
        ((TextView) write.findViewById(R.id.edt_post_status)).setText("Sunny day");
        // Ann's "Sunny day" status, written after the location post, so it is newer.
        click(write, R.id.txt_post);
        String event = newEvent(benId);
        // Ann's "Bring cake" update; its id is fetched below so Ben can like it.
        api("event/statusupdate", "eventid", event, "status", "Bring cake");

        main = logIn(ben, PW);
        ListView feed = (ListView) tab(main, 0).getView().findViewById(R.id.list_feeds);
        // Items must be populated before getChildAt(0) returns a row; row 0 is taken as Ann's
        // newest post, the status.
        shadowOf(feed).populateItems();
        feed.getChildAt(0).performClick();
        Post_detail_Activity post = next(main, Post_detail_Activity.class);
        click(post, R.id.txt_like);
        // Item 1 of the first page is taken as the location post, which sits behind the newer
        // status post.
        String location = new JSONObject(api("user/feeds", "page", "0", "perpage", "10", "timestamp", ""))
                .getJSONArray("posts").getJSONObject(1).getString("post_id");
        for (int i = 0; i < 6; i++) api("docomment", "type", "post", "id", location, "comment", "Nice " + i);
        api("event/join", "eventid", event, "status", "coming");
        // Fetched before Ben posts "On my way", so index 0 is still Ann's "Bring cake" update.
        String update = new JSONObject(api("event/getstatus", "eventid", event, "page", "0", "perpage", "10", "timestamp", ""))
                .getJSONArray("statusupdates").getJSONObject(0).getString("id");
        api("event/statusupdate", "eventid", event, "status", "On my way");
        api("dolike", "type", "event", "id", event, "like", "1");
        api("dolike", "type", "eventupdate", "id", update, "like", "1");

        main = logIn(ann, PW);
        TextView badge = (TextView) main.findViewById(R.id.txt_notification_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // 12 = friend request 1 + post like 1 + comments 6 + join 1 + event status update 1 +
        // event like 1 + update like 1.
        assertEquals("12", badge.getText().toString());
        LinearLayout rows = openTab(main);
        // Only 10 rows show on the first page, newest first: the four event rows, then the six
        // comments.
        assertEquals(10, rows.getChildCount());
        assertEquals("Ben Lee Likes your event status.", row(rows, 0));
        assertEquals("Ben Lee Likes your event.", row(rows, 1));
        assertEquals("Ben Lee updates a status on event.", row(rows, 2));
        assertEquals("Ben Lee Joined Event.", row(rows, 3));
        assertEquals("Ben Lee commented on your location.", row(rows, 4));
        assertEquals(View.VISIBLE, rows.getChildAt(4).findViewById(R.id.img_notification).getVisibility());
        // Scrolled to the bottom, the next page comes.
        ScrollView scroll = (ScrollView) tab(main, 4).getView().findViewById(R.id.scroll_notification);
        // Feeds the ScrollView a down event and two move events, y going 300 to 200 to 100, like a
        // finger dragging the list upward, before the scroll below.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 100}})
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0));
        // Scrolls until the bottom of the visible area meets the bottom of the row list: scrollY =
        // rows.getBottom() - scroll.getHeight().
        scroll.scrollTo(0, rows.getBottom() - scroll.getHeight());
        // Android tells the scroll listeners on its next frame.
        Method frame = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        frame.setAccessible(true);
        frame.invoke(scroll.getViewTreeObserver());
        settle();
        // The second page adds the two oldest notifications, making 12 rows.
        assertEquals(12, rows.getChildCount());
        assertEquals("Ben Lee Likes your post.", row(rows, 10));
        assertEquals("Ben Lee Sent you a friend request.", row(rows, 11));
        // Seen once listed: the badge no longer counts them.
        main = logIn(ann, PW);
        assertEquals(View.GONE, main.findViewById(R.id.txt_notification_count).getVisibility());

        main = logIn(ben, PW);
        rows = openTab(main);
        // Ben's newest notification is Ann's Picnic invite; the text has a space before the final
        // period. The older row is her accepting his friend request.
        assertEquals("Ann Lee Sent you a request for event Picnic .", row(rows, 0));
        assertEquals("Ann Lee accepted your friend request.", row(rows, 1));
    }

    @Test
    public void openNotification() throws Exception {
        String ann = signUp(email(), PW, "Ann"), ben = signUp(email(), PW, "Ben");
        logIn(ben, PW);
        String benId = me();
        // After this, prefs hold Ann's login, so the event and every post below belong to Ann.
        befriend(ann);
        String event = newEvent(benId);
        String status = post("status", "text", "Hello there");
        // Gets one upload, so its detail shows a single photo.
        String one = post("photos");
        String photo = upload(one);
        // Gets two uploads, so its detail pager has two pages.
        String several = post("photos");
        upload(several);
        upload(several);
        String video = post("video", "text", "Watch", "videourl", "http://video.test/v.mp4");
        String place = post("location", "latitude", "42.88", "longitude", "-78.87", "place_name", "Buffalo");

        // Ben now acts. Newest first, Ann gets likes on place, video, several, photo, then a
        // comment and a like on the status, then the join.
        logIn(ben, PW);
        api("event/join", "eventid", event, "status", "coming");
        api("dolike", "type", "post", "id", status, "like", "1");
        api("docomment", "type", "post", "id", status, "comment", "Great news");
        api("dolike", "type", "photo", "id", photo, "like", "1");
        api("dolike", "type", "post", "id", several, "like", "1");
        api("dolike", "type", "post", "id", video, "like", "1");
        api("dolike", "type", "post", "id", place, "like", "1");

        MainActivity main = logIn(ann, PW);
        LinearLayout rows = openTab(main);
        assertEquals("Ben Lee Likes your location.", row(rows, 0));
        Notification_detail_Activity detail = open(main, rows, 0);
        // The place name is shown with an "at - " prefix.
        assertEquals("at - Buffalo", ((TextView) detail.findViewById(R.id.txt_location)).getText().toString());
        detail.findViewById(R.id.img_single).performClick();
        // Tapping the picture opens Show_location_Activity, which gets the post's latitude as a
        // string extra.
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(Show_location_Activity.class.getName(), map.getComponent().getClassName());
        assertEquals("42.88", map.getStringExtra("latitude"));

        assertEquals("Ben Lee Likes your video.", row(rows, 1));
        detail = open(main, rows, 1);
        detail.findViewById(R.id.relative_video).performClick();
        // Tapping the video hands its URL to a generic ACTION_VIEW intent.
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://video.test/v.mp4", viewer.getDataString());

        assertEquals("Ben Lee Likes your post.", row(rows, 2));
        detail = open(main, rows, 2);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pager).getVisibility());

        assertEquals("Ben Lee Likes your photo.", row(rows, 3));
        detail = open(main, rows, 3);
        // A post with one photo uses the single-picture layout rather than the pager.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relative_single).getVisibility());
        click(detail, R.id.txt_view_like);
        assertEquals("Ben Lee", text(ShadowDialog.getLatestDialog(), R.id.linear_likes_list));

        assertEquals("Ben Lee commented on your Post.", row(rows, 4));
        // Row 4 is Ben's comment on the status post, which Ben also liked, so its detail lists
        // both.
        detail = open(main, rows, 4);
        assertEquals("Hello there", ((TextView) detail.findViewById(R.id.txt_status)).getText().toString());
        click(detail, R.id.txt_view_comment);
        assertEquals("Great news", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.linearcomment)
                .findViewById(R.id.txt_mesg_description)).getText().toString());
        click(detail, R.id.txt_view_like);
        assertEquals("Ben Lee", text(ShadowDialog.getLatestDialog(), R.id.linear_likes_list));

        // Row 5, the like on the status post, is skipped.
        assertEquals("Ben Lee Joined Event.", row(rows, 6));
        // A join row opens Event_Detail_Activity directly, not Notification_detail_Activity, and
        // passes the event id.
        rows.getChildAt(6).performClick();
        Event_Detail_Activity shown = next(main, Event_Detail_Activity.class);
        assertEquals(event, shown.getIntent().getStringExtra("event_id"));
    }

    static String email() {
        // nanoTime keeps each address unique within a run, so repeated sign-ups don't collide.
        return "n" + System.nanoTime() + "@mail.test";
    }

    static SharedPrefs prefs() {
        // A new SharedPrefs on each call reads whatever login was stored last.
        return new SharedPrefs(RuntimeEnvironment.getApplication());
    }

    static String me() {
        return prefs().getUser_id();
    }

    /** The logged-in user asks the other to be friends, and the other, logged in, accepts. Gives the other's dashboard. */
    MainActivity befriend(String other) throws Exception {
        // Token and id are taken before logIn(other) replaces the stored login with the other
        // user's.
        String token = prefs().get_login_token(), id = me();
        MainActivity main = logIn(other, PW);
        // Sent with the first user's saved token. me() now returns the other user's id, so the
        // request goes to them.
        apiAs(token, "user/requestaction", "friend_id", me(), "type", "addfriend");
        // Sent as the other user, accepting the first user's id. Prefs are left on the other
        // user's login.
        api("user/requestaction", "friend_id", id, "type", "accept");
        return main;
    }

    /** An event the logged-in user makes for tomorrow, inviting the friend. */
    String newEvent(String friend) throws Exception {
        // Adds 2 * 86400000 ms, two days, to now and formats it yyyy-MM-dd in the default time
        // zone.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        return new JSONObject(api("event/create", "event_name", "Picnic", "street_address", "1 Main St", "city", "222",
                "state", "22", "zip", "14201", "latitude", "42.88", "longitude", "-78.87", "event_date", day,
                "event_time", "10:00", "event_description", "Food", "event_category", "3", "visibility", "friends",
                "to", friend)).getString("id");
    }

    String post(String type, String... fields) throws Exception {
        // Puts "type" and its value in front of the fields; for example, post("video", "text",
        // "Watch") sends type=video, text=Watch.
        String[] all = new String[fields.length + 2];
        all[0] = "type";
        all[1] = type;
        System.arraycopy(fields, 0, all, 2, fields.length);
        return new JSONObject(api("post/write", all)).getString("id");
    }

    /** Uploads a picture to the post as Post_photos_Activity does; gives the photo's id. */
    String upload(String postId) throws Exception {
        // Built by hand as a multipart request, since the picture goes as bytes and not as
        // name/value pairs.
        HttpPost request = new HttpPost(Comman_url.Galnolia_url + "post/uploadpicture");
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("token", new StringBody(prefs().get_login_token()));
        entity.addPart("postid", new StringBody(postId));
        // Three bytes are enough to stand as the picture file.
        entity.addPart("picture", new ByteArrayBody(new byte[]{1, 2, 3}, "ic_launcher.jpg"));
        request.setEntity(entity);
        String answer = EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity());
        // The server's answer is the assertion message, so a failure shows what it returned.
        assertEquals(answer, "200", new JSONObject(answer).getString("status"));
        return new JSONObject(answer).getString("id");
    }

    String api(String path, String... fields) throws Exception {
        // Uses the token of whoever logged in last.
        return apiAs(prefs().get_login_token(), path, fields);
    }

    /** Sends the fields as the app's screens do, with the user's token; checks the answer is 200. */
    static String apiAs(String token, String path, String... fields) throws Exception {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("token", token));
        // Fields must come in key/value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < fields.length; i += 2) pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        String answer = CommanMethod.postStringResponse(path, pairs, RuntimeEnvironment.getApplication());
        assertEquals(answer, "200", new JSONObject(answer).getString("status"));
        return answer;
    }

    static Fragment tab(MainActivity main, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; it
        // gives null if that page was never created.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    static LinearLayout openTab(MainActivity main) throws Exception {
        // Tapping the bell opens the notifications tab, position 4. After settling, the badge must
        // be hidden and the empty-list text gone.
        main.findViewById(R.id.relative_notification).performClick();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.txt_notification_count).getVisibility());
        View tab = tab(main, 4).getView();
        assertEquals(View.GONE, tab.findViewById(R.id.txt_no_notification).getVisibility());
        return (LinearLayout) tab.findViewById(R.id.linear_notification_row);
    }

    static String row(LinearLayout rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.txt_user_share)).getText().toString();
    }

    Notification_detail_Activity open(Activity main, LinearLayout rows, int i) throws Exception {
        rows.getChildAt(i).performClick();
        Notification_detail_Activity detail = next(main, Notification_detail_Activity.class);
        // The detail screen must repeat the row's text as its heading, which checks that the right
        // notification opened.
        assertEquals(row(rows, i), ((TextView) detail.findViewById(R.id.txt_username)).getText().toString());
        return detail;
    }

    static String text(Dialog dialog, int list) {
        View row = ((LinearLayout) dialog.findViewById(list)).getChildAt(0);
        // Fails when the dialog's list is empty, rather than throwing later on a null row.
        assertTrue(row != null);
        return ((TextView) row.findViewById(R.id.txt_mesg_username)).getText().toString();
    }
}
