/*
 * Robolectric tests of a user's own profile, another user's profile, friend requests, the friends
 * grid and the photo and video lists, each reached from the dashboard as a user would. Every first
 * name gets a letters-only suffix from unique, so a search by name picks out one account. switchTo
 * logs out through the menu and logs in as someone else, so a test can play several users in turn.
 * post writes through the feed composer, and shown finds visible text under a view, which most
 * assertions rely on.
 */
package com.galnolia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.desmond.squarecamera.CameraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profiles, photos and videos: the user's own profile, another user's profile and friends, and
 * the photo and video lists, each reached from the dashboard as a user would.
 */
public class ProfilesTest extends AppTestBase {

    /**
     * One password for every account these tests sign up.
     */
    static final String PW = "Secret1@pw";

    /**
     * Another user's post is made first, so the own profile can be checked to leave it out.
     */
    @Test
    public void ownProfile() throws Exception {
        String bea = unique("Bea"), ann = unique("Ann");
        String beaMail = signUp(mail(), PW, bea), annMail = signUp(mail(), PW, ann);
        MainActivity main = logIn(beaMail, PW);
        // The first user posts first, so the profile checks below can confirm another user's post
        // is left out.
        post(main, "Bea was here", null, false);
        main = switchTo(main, annMail);
        post(main, "old clip", "https://videos.test/old.mp4", false);
        for (int i = 1; i <= 10; i++) post(main, "news " + i, null, false);

        menu(main, R.id.profile);
        Profile_own_Activity profile = next(main, Profile_own_Activity.class);
        assertEquals(ann + " Lee", text(profile, R.id.txt_user_name));
        assertEquals("Buffalo", text(profile, R.id.txt_user_location));
        assertEquals("Female", text(profile, R.id.txt_gander));
        LinearLayout rows = (LinearLayout) profile.findViewById(R.id.linear_user_posts_row);
        // The first page holds the ten newest posts. View more adds the older video post as row 10
        // and then hides itself.
        assertEquals(10, rows.getChildCount());
        assertEquals("news 10", text(rows.getChildAt(0), R.id.txt_status));
        click(profile, R.id.btn_view_more_profile_own);
        assertEquals(11, rows.getChildCount());
        assertEquals(View.GONE, profile.findViewById(R.id.btn_view_more_profile_own).getVisibility());
        assertNull(shown(rows, "Bea was here"));

        // Likes, the likers dialog and comments all work in place on a profile row.
        View news = rows.getChildAt(0);
        clickIn(news, R.id.txt_like);
        assertEquals("Unlike", text(news, R.id.txt_like));
        assertEquals(" 1 Likes", text(news, R.id.txt_like_count));
        clickIn(news, R.id.txt_like_count);
        assertNotNull(shown(dialogView(), "You"));
        clickIn(news, R.id.txt_like);
        assertEquals(" 0 Likes", text(news, R.id.txt_like_count));
        clickIn(news, R.id.txt_comment);
        View comments = dialogView();
        ((EditText) comments.findViewById(R.id.edt_add_comment)).setText("first!");
        clickIn(comments, R.id.btn_comment_submit);
        assertNotNull(shown(comments, "first!"));
        clickIn(news, R.id.txt_comment);
        assertNotNull(shown(dialogView(), "first!"));

        // Row 10 is the oldest post, the video, whose link is changed here and must then play the
        // new link.
        View clip = rows.getChildAt(10);
        clickIn(clip, R.id.txt_change_url);
        View popup = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ((EditText) popup.findViewById(R.id.edt_video_url)).setText("https://videos.test/new.mp4");
        clickIn(popup, R.id.btn_submit);
        assertEquals("Your video url has been updated.", ShadowToast.getTextOfLatestToast());
        clickIn(rows.getChildAt(10), R.id.relative_video);
        assertEquals("https://videos.test/new.mp4", shadowOf(profile).getNextStartedActivity().getDataString());

        // The post detail gets the row's status text as an intent extra.
        rows.getChildAt(0).performClick();
        assertEquals("news 10", next(profile, Post_detail_Activity.class).getIntent().getStringExtra("status"));
        // The photo and video screens opened from one's own profile must receive the user's own
        // id.
        String me = new dravalix.SharedPrefs(profile).getUser_id();
        click(profile, R.id.txt_photos);
        assertEquals(me, next(profile, PhotosActivity.class).getIntent().getStringExtra("user_id"));
        click(profile, R.id.txt_videos);
        assertEquals(me, next(profile, VideosActivity.class).getIntent().getStringExtra("user_id"));
        // The Friends link reopens the dashboard on page 1.
        click(profile, R.id.txt_friends);
        MainActivity friends = next(profile, MainActivity.class);
        assertEquals(1, ((android.support.v4.view.ViewPager) friends.findViewById(R.id.pager)).getCurrentItem());
        // A saved About me must show when the profile is opened again from the menu.
        click(profile, R.id.img_edit_profile);
        Edit_profile_Activity edit = next(profile, Edit_profile_Activity.class);
        type(edit, R.id.edt_about_me_ep, "Walks by the lake");
        click(edit, R.id.btn_save);
        menu(main, R.id.profile);
        assertEquals("Walks by the lake", text(next(main, Profile_own_Activity.class), R.id.txt_about_me));

        // The feed, loaded afresh, plays the new link too.
        main = next(launch(), MainActivity.class);
        // A freshly launched dashboard needs View more before the video post, the eleventh, is
        // loaded.
        click(main, R.id.btn_view_more_feeds);
        android.widget.ListView feed = (android.widget.ListView) main.findViewById(R.id.list_feeds);
        // populateItems lays out the list's child views, so getChildAt(10) exists.
        shadowOf(feed).populateItems();
        View feedClip = feed.getChildAt(10);
        clickIn(feedClip, R.id.relative_video);
        assertEquals("https://videos.test/new.mp4", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** Words with a backslash in a place post and in a post's detail, and ten comments scrolled to their end. */
    @Test
    public void ownProfileBackslashesAndTenComments() throws Exception {
        // Backslashes typed into a status and into a check-in post must come back unchanged on the
        // profile and in the post detail.
        MainActivity main = logIn(signUp(mail(), PW, unique("Lou")), PW);
        post(main, "Notes in C:\\users", null, false);
        // The location button goes through the composer straight to the place search.
        click(main, R.id.btn_feed_location);
        Post_photos_Activity composer = next(main, Post_photos_Activity.class);
        Search_location_Activity search = next(composer, Search_location_Activity.class);
        type(search, R.id.edt_search_location, "Central Park");
        click(search, R.id.btn_search_location);
        ListView places = (ListView) search.findViewById(R.id.list_search_location);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        resume(composer);
        type(composer, R.id.edt_post_status, "Met at C:\\users");
        click(composer, R.id.txt_post);
        assertTrue(composer.isFinishing());

        menu(main, R.id.profile);
        Profile_own_Activity profile = next(main, Profile_own_Activity.class);
        LinearLayout rows = (LinearLayout) profile.findViewById(R.id.linear_user_posts_row);
        assertEquals("Met at C:\\users", text(rows.getChildAt(0), R.id.txt_status));
        rows.getChildAt(1).performClick();
        Post_detail_Activity detail = next(profile, Post_detail_Activity.class);
        assertEquals("Notes in C:\\users", text(detail, R.id.txt_status));
        // Ten comments are sent as the logged-in user, to the post whose id the detail screen
        // received.
        for (int i = 1; i <= 10; i++)
            PostsTest.send("docomment", "type", "post", "id", detail.getIntent().getStringExtra("id"), "comment", "Word " + i);
        // Opened from the profile row, the ten comments must stay in one open list after
        // scrolling.
        assertEquals(1, PostsTest.commentListsAfterScroll(profile, rows.getChildAt(1).findViewById(R.id.txt_comment)));
    }

    /**
     * Walks both users through the friend button's states: Add Friend, Request sent, Respond, and
     * then Unfriend.
     */
    @Test
    public void otherProfile() throws Exception {
        String bea = unique("Bea"), ann = unique("Ann");
        String beaMail = signUp(mail(), PW, bea), annMail = signUp(mail(), PW, ann);
        MainActivity main = logIn(beaMail, PW);
        post(main, "Bea's news", null, false);
        main = switchTo(main, annMail);
        Profile_other_Activity profile = openProfile(main, bea + " Lee");
        assertEquals(bea + " Lee", text(profile, R.id.txt_user_name));
        assertEquals("Buffalo New York", text(profile, R.id.txt_user_location));
        assertNotNull(shown(profile.findViewById(R.id.linear_other_user_posts_row), "Bea's news"));
        assertEquals("Add Friend", text(profile, R.id.btn_add_friend));
        click(profile, R.id.btn_add_friend);
        assertEquals("Your friend request has been sent.", alert());
        assertEquals("Request sent", text(profile, R.id.btn_add_friend));

        main = switchTo(main, beaMail);
        profile = openProfile(main, ann + " Lee");
        assertEquals("Respond", text(profile, R.id.btn_add_friend));
        click(profile, R.id.btn_add_friend);
        // The textView_weekly choice returns the receiver's button to Add Friend, and that user
        // can then send a request back.
        clickIn(dialogView(), R.id.textView_weekly);
        assertEquals("Add Friend", text(profile, R.id.btn_add_friend));
        click(profile, R.id.btn_add_friend);
        assertEquals("Request sent", text(profile, R.id.btn_add_friend));

        main = switchTo(main, annMail);
        profile = openProfile(main, bea + " Lee");
        assertEquals("Respond", text(profile, R.id.btn_add_friend));
        click(profile, R.id.btn_add_friend);
        // The textView_daily choice makes the two friends, and the button reads Unfriend.
        clickIn(dialogView(), R.id.textView_daily);
        assertEquals("Unfriend", text(profile, R.id.btn_add_friend));
        click(profile, R.id.btn_send_message);
        View compose = dialogView();
        ((EditText) compose.findViewById(R.id.edt_msg_description)).setText("Hello Bea");
        clickIn(compose, R.id.btn_send);

        // A message sent from the profile must show on the receiver's message tab.
        main = switchTo(main, beaMail);
        click(main, R.id.relative_message);
        assertNotNull(shown(main.findViewById(R.id.linear_message_row), "Hello Bea"));
        profile = openProfile(main, ann + " Lee");
        assertEquals("Unfriend", text(profile, R.id.btn_add_friend));
        click(profile, R.id.btn_add_friend);
        assertEquals("Add Friend", text(profile, R.id.btn_add_friend));
        // Reopening the profile shows the unfriended state, which comes from the server and not
        // only from the screen's button.
        assertEquals("Add Friend", text(openProfile(main, ann + " Lee"), R.id.btn_add_friend));
    }

    /**
     * One user sends requests to two others, and both accept with the daily choice, so the first
     * has two friends.
     */
    @Test
    public void friendsOfAnother() throws Exception {
        String bea = unique("Bea"), ann = unique("Ann"), cy = unique("Cy");
        String beaMail = signUp(mail(), PW, bea), annMail = signUp(mail(), PW, ann), cyMail = signUp(mail(), PW, cy);
        MainActivity main = logIn(beaMail, PW);
        click(openProfile(main, ann + " Lee"), R.id.btn_add_friend);
        click(openProfile(main, cy + " Lee"), R.id.btn_add_friend);
        main = switchTo(main, cyMail);
        Profile_other_Activity profile = openProfile(main, bea + " Lee");
        click(profile, R.id.btn_add_friend);
        clickIn(dialogView(), R.id.textView_daily);
        main = switchTo(main, annMail);
        profile = openProfile(main, bea + " Lee");
        click(profile, R.id.btn_add_friend);
        clickIn(dialogView(), R.id.textView_daily);

        click(profile, R.id.txt_friends);
        Friend_list_other_Activity friends = next(profile, Friend_list_other_Activity.class);
        GridView grid = (GridView) friends.findViewById(R.id.grid_select_friend);
        // The grid holds both friends, in the order of acceptance checked below, and clicking a
        // cell opens that friend's profile.
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid), second = grid.getAdapter().getView(1, null, grid);
        assertNotNull(shown(first, ann + " Lee"));
        assertNotNull(shown(second, cy + " Lee"));
        grid.performItemClick(second, 1, 1);
        assertEquals(cy + " Lee", text(next(friends, Profile_other_Activity.class), R.id.txt_user_name));
    }

    @Test
    public void photos() throws Exception {
        String bea = unique("Bea"), ann = unique("Ann");
        String beaMail = signUp(mail(), PW, bea), annMail = signUp(mail(), PW, ann);
        MainActivity main = logIn(annMail, PW);
        // Two camera posts with a text post between them, so the photo grid must hold two cells
        // and skip the text.
        post(main, "lake", null, true);
        post(main, "just words", null, false);
        post(main, "hills", null, true);
        menu(main, R.id.photos);
        PhotosActivity photos = next(main, PhotosActivity.class);
        GridView grid = (GridView) photos.findViewById(R.id.grid_photos);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, photos.findViewById(R.id.txt_no_photos).getVisibility());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Photo_Details_Activity detail = next(photos, Photo_Details_Activity.class);
        String hills = detail.getIntent().getStringExtra("id");
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // Ids parse as integers, and the first cell's id is larger, so the grid lists the newest
        // picture first.
        assertTrue(Integer.parseInt(hills) > Integer.parseInt(next(photos, Photo_Details_Activity.class).getIntent().getStringExtra("id")));

        click(detail, R.id.img_like);
        assertEquals("1 Likes", text(detail, R.id.txt_likes));
        click(detail, R.id.txt_likes);
        assertNotNull(shown(dialogView(), "You"));
        click(detail, R.id.img_like);
        assertEquals("0 Likes", text(detail, R.id.txt_likes));
        click(detail, R.id.txt_comments);
        View comments = dialogView();
        ((EditText) comments.findViewById(R.id.edt_add_comment)).setText("pretty");
        clickIn(comments, R.id.btn_comment_submit);
        assertNotNull(shown(comments, "pretty"));

        // The second user has no photos of their own, but sees the first user's picture, its
        // comment and the commenter's name.
        main = switchTo(main, beaMail);
        menu(main, R.id.photos);
        assertEquals(View.VISIBLE, next(main, PhotosActivity.class).findViewById(R.id.txt_no_photos).getVisibility());
        Profile_other_Activity profile = openProfile(main, ann + " Lee");
        click(profile, R.id.txt_photos);
        photos = next(profile, PhotosActivity.class);
        grid = (GridView) photos.findViewById(R.id.grid_photos);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        detail = next(photos, Photo_Details_Activity.class);
        // This like gives a count of one, because the owner's own like was taken back above.
        click(detail, R.id.img_like);
        assertEquals("1 Likes", text(detail, R.id.txt_likes));
        click(detail, R.id.txt_comments);
        assertNotNull(shown(dialogView(), "pretty"));
        assertNotNull(shown(dialogView(), ann + " Lee"));
    }

    @Test
    public void videos() throws Exception {
        String bea = unique("Bea"), ann = unique("Ann");
        String beaMail = signUp(mail(), PW, bea), annMail = signUp(mail(), PW, ann);
        MainActivity main = logIn(annMail, PW);
        // Eleven video posts, one more than a page.
        for (int i = 1; i <= 11; i++) post(main, "clip " + i, "https://videos.test/" + i + ".mp4", false);
        menu(main, R.id.videos);
        VideosActivity videos = next(main, VideosActivity.class);
        assertEquals(View.GONE, videos.findViewById(R.id.txt_no_videos).getVisibility());
        GridView grid = (GridView) videos.findViewById(R.id.grid_videos);
        // Ten a page: the second page comes as the end of the first is shown.
        assertEquals(11, grid.getAdapter().getCount());
        // Cell 0 is the newest clip. Playing it starts ACTION_VIEW with the link as data, and cell
        // 10 plays the first clip.
        clickIn(grid.getAdapter().getView(0, null, grid), R.id.img_play);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://videos.test/11.mp4", play.getDataString());
        clickIn(grid.getAdapter().getView(10, null, grid), R.id.img_play);
        assertEquals("https://videos.test/1.mp4", shadowOf(videos).getNextStartedActivity().getDataString());

        main = switchTo(main, beaMail);
        menu(main, R.id.videos);
        assertEquals(View.VISIBLE, next(main, VideosActivity.class).findViewById(R.id.txt_no_videos).getVisibility());
        // Another user's videos, opened from their profile, list newest first too.
        Profile_other_Activity profile = openProfile(main, ann + " Lee");
        click(profile, R.id.txt_videos);
        videos = next(profile, VideosActivity.class);
        grid = (GridView) videos.findViewById(R.id.grid_videos);
        clickIn(grid.getAdapter().getView(0, null, grid), R.id.img_play);
        assertEquals("https://videos.test/11.mp4", shadowOf(videos).getNextStartedActivity().getDataString());
    }

    // ---- a user's steps ----

    static String mail() {
        // nanoTime keeps addresses distinct between calls.
        return "u" + System.nanoTime() + "@mail.test";
    }

    /** A first name of letters only that no other user of the run has. */
    static String unique(String base) {
        // Takes nanoTime modulo 100000000, up to eight digits, and appends each digit d as the
        // letter 'a' + d. For example, a remainder of 305 gives "daf". Two names differ only if
        // their remainders differ.
        StringBuilder name = new StringBuilder(base);
        for (char c : String.valueOf(System.nanoTime() % 100000000).toCharArray()) name.append((char) ('a' + c - '0'));
        return name.toString();
    }

    /** Logs out from the dashboard menu and logs in as another user. */
    MainActivity switchTo(MainActivity main, String email) throws Exception {
        // Consumes the login screen that logout starts, then logs in anew.
        menu(main, R.id.logout);
        next(main, LoginActivity.class);
        return logIn(email, PW);
    }

    /**
     * Opens the menu from the user image and fires the chosen item's listener, then settles.
     */
    static void menu(MainActivity main, int item) throws Exception {
        main.findViewById(R.id.img_user_dashboard).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        settle();
    }

    /** Writes a post from the feed's composer: text, with a video link or a camera picture. */
    void post(MainActivity main, String text, String video, boolean picture) throws Exception {
        // The video button opens the link dialog, which is filled after the text. The status
        // button opens no dialog.
        click(main, video != null ? R.id.btn_feed_video : R.id.btn_feed_status);
        Post_photos_Activity composer = next(main, Post_photos_Activity.class);
        type(composer, R.id.edt_post_status, text);
        if (video != null) {
            View popup = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
            ((EditText) popup.findViewById(R.id.edt_video_url)).setText(video);
            clickIn(popup, R.id.btn_submit);
        }
        if (picture) {
            click(composer, R.id.txt_camera);
            // The camera start appears in both the for-result queue and the plain queue, and both
            // are consumed here.
            Intent shoot = shadowOf(composer).getNextStartedActivityForResult().intent;
            assertEquals(shoot, shadowOf(composer).getNextStartedActivity());
            // Builds the camera activity from the composer's own intent and returns its result to
            // the composer.
            ShadowActivity camera = shadowOf(Robolectric.buildActivity(CameraActivity.class, shoot).setup().get());
            shadowOf(composer).receiveResult(shoot, camera.getResultCode(), camera.getResultIntent());
        }
        click(composer, R.id.txt_post);
        assertTrue(composer.isFinishing());
    }

    /** Opens a user's profile from the search of the dashboard. */
    Profile_other_Activity openProfile(MainActivity main, String name) throws Exception {
        // Typing a name into the dashboard search lists matching users, and each row that shows
        // the exact name is clicked.
        click(main, R.id.img_search);
        SearchActivity search = next(main, SearchActivity.class);
        type(search, R.id.edt_search_main, name);
        settle();
        ViewGroup rows = (ViewGroup) search.findViewById(R.id.linear_search_row);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shown(rows.getChildAt(i), name) != null) rows.getChildAt(i).performClick();
        }
        // Returns the profile screen that the matching row started.
        return next(search, Profile_other_Activity.class);
    }

    static void clickIn(View root, int id) throws InterruptedException {
        // Settles after the click, so the work it starts finishes before the caller checks.
        root.findViewById(id).performClick();
        settle();
    }

    static View dialogView() {
        // Looks at the latest dialog's whole window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    static String alert() {
        // String.valueOf turns a missing message into the text "null" rather than throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The visible text view under root that shows this text, or null. */
    static TextView shown(View root, String text) {
        // A view that is not visible hides its whole subtree, so nothing under it counts.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Only an exact match of the full text counts.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        // Searches depth first and returns the first match in child order.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
