/*
 * Robolectric tests that drive the dashboard, the home feed, the post composer and the post detail
 * screen through their views, against the server the app talks to. Each test builds its own state:
 * it signs up fresh accounts, logs in as one, and uses send to act for that user without the UI.
 * The token and user id come from a new SharedPrefs each time, so send and idOf always act as
 * whoever logged in last, and a test must log in as a user before sending for them. The Gallery
 * provider stands in for the device's picture store, and the user-step helpers chain the composer,
 * picker and camera screens.
 */
package com.galnolia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.desmond.squarecamera.CameraActivity;
import com.txusballesteros.bubbles.BubbleLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import dravalix.CommanMethod;
import dravalix.SharedPrefs;
import pririlio.Feed_list_item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard, the home feed, writing posts of each kind, and a post's likes and comments. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostsTest extends AppTestBase {

    /**
     * One password shared by every account these tests sign up.
     */
    static final String PW = "abc123@x";

    /**
     * Checks the badges, tab syncing, the floating bubble, the menu routes, exit confirmation and
     * logout, all on one dashboard.
     */
    @Test
    public void dashboardTabsBadgesMenuBackAndBubble() throws Exception {
        // signUp's result is what logIn takes as the login, so a and b serve both as emails and as
        // handles for idOf.
        String a = signUp(mail(), PW, "Ann"), b = signUp(mail(), PW, "Bob");
        String annId = idOf(a);
        // Logging in as the second user after idOf makes the two sends below come from that user.
        logIn(b, PW);
        send("user/requestaction", "friend_id", annId, "type", "addfriend");
        send("message/compose", "to", annId, "message", "Hello Ann");
        // One friend request and one message from the other user should give a count of one on
        // each badge.
        MainActivity main = logIn(a, PW);
        assertEquals("1", text(main, R.id.txt_friend_count));
        assertEquals("1", text(main, R.id.txt_message_count));
        assertEquals("1", text(main, R.id.txt_notification_count));

        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        int[] tabs = {R.id.relative_home, R.id.relative_friend, R.id.relative_message, R.id.relative_event, R.id.relative_notification};
        int white = main.getResources().getColor(R.color.white);
        // Runs twice over the five tabs: the first pass clicks each header and the second moves
        // the pager directly. Either way, only the header of the current page may have the white
        // background. For example, i = 7 gives tab 2: the pager is set to page 2, and only tabs[2]
        // may be white.
        for (int i = 0; i < 2 * tabs.length; i++) {
            int tab = i % tabs.length;
            if (i < tabs.length) main.findViewById(tabs[tab]).performClick();
            else pager.setCurrentItem(tab);
            settle();
            assertEquals(tab, pager.getCurrentItem());
            for (int j = 0; j < tabs.length; j++)
                assertEquals(tab == j, ((ColorDrawable) main.findViewById(tabs[j]).getBackground()).getColor() == white);
        }
        // Visiting the friends tab hides its count badge.
        assertEquals(View.GONE, main.findViewById(R.id.txt_friend_count).getVisibility());

        // The floating bubble opens feedback; coming back to the dashboard leaves one bubble.
        resume(main);
        // Resuming twice checks that coming back to the dashboard again adds no second bubble.
        resume(main);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        int bubbles = 0;
        // Counts and clicks only BubbleLayout views placed directly under the content frame.
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof BubbleLayout) {
                bubbles++;
                content.getChildAt(i).performClick();
            }
        assertEquals(1, bubbles);
        assertEquals(Feed_back_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The tab each screen asks for through check_frgment: the profile's Friends link and its editor's menu.
        main.findViewById(R.id.img_user_dashboard).performClick();
        // This same popup menu is reused for the later menu checks, since its click listener stays
        // attached.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.profile));
        Profile_own_Activity profile = next(main, Profile_own_Activity.class);
        profile.findViewById(R.id.txt_friends).performClick();
        // The profile's Friends link reopens the dashboard on page 1.
        assertEquals(1, ((ViewPager) next(profile, MainActivity.class).findViewById(R.id.pager)).getCurrentItem());
        profile.findViewById(R.id.img_edit_profile).performClick();
        Edit_profile_Activity edit = next(profile, Edit_profile_Activity.class);
        // The editor's menu items ask the dashboard for pages 0 to 3, in this order.
        int[] asked = {R.id.feeds, R.id.friends, R.id.messages, R.id.events};
        for (int i = 0; i < asked.length; i++) {
            edit.findViewById(R.id.img_user_header).performClick();
            PopupMenu editMenu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(editMenu).getOnMenuItemClickListener().onMenuItemClick(editMenu.getMenu().findItem(asked[i]));
            assertEquals(i, ((ViewPager) next(edit, MainActivity.class).findViewById(R.id.pager)).getCurrentItem());
        }

        main.findViewById(R.id.img_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        int[] items = {R.id.photos, R.id.videos, R.id.calender, R.id.invite_friends, R.id.feed_back};
        Class<?>[] screens = {PhotosActivity.class, VideosActivity.class, Calender.class, Invite_Friends_Activity.class, Feed_back_Activity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // On the dashboard itself, these menu items move its own pager, and item i lands on page
        // i.
        int[] tabItems = {R.id.feeds, R.id.friends, R.id.messages, R.id.events};
        for (int i = 0; i < tabItems.length; i++) {
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(tabItems[i]));
            assertEquals(i, pager.getCurrentItem());
        }

        // Back on the last screen of the task asks first.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A fake task with a single activity, with the dashboard on top, makes back count as
        // leaving the app.
        task.numActivities = 1;
        task.topActivity = main.getComponentName();
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Back opens a confirmation dialog, and the dashboard only finishes once its positive
        // button is pressed.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(main.isFinishing());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(main.isFinishing());

        // Logout must both start the login screen and clear the stored token.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.logout));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs().get_login_token());
    }

    /**
     * Three users: the first and second become friends and the third stays a stranger, so only the
     * third's post must stay out of the first user's feed.
     */
    @Test
    public void homeFeedShowsOwnAndFriendsPostsNewestFirstTenAPage() throws Exception {
        String a = signUp(mail(), PW, "Cid"), b = signUp(mail(), PW, "Dee"), c = signUp(mail(), PW, "Eve");
        MainActivity main = logIn(c, PW);
        status(main, "Not a friend's post");
        String cidId = idOf(a);
        main = logIn(b, PW);
        // Read right after logIn, this is the second user's own id.
        String deeId = prefs().getUser_id();
        status(main, "Dee's post");
        send("user/requestaction", "friend_id", cidId, "type", "addfriend");
        main = logIn(a, PW);
        // As the first user, accept the request the second user sent above.
        send("user/requestaction", "friend_id", deeId, "type", "accept");
        for (int i = 1; i <= 10; i++) status(main, "Mine " + i);

        ListView list = feedList(main);
        // The first page holds ten rows, and all ten are the user's own posts, newest first.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Mine 10", rowText(list, 0, R.id.txt_status));
        assertTrue(rowText(list, 0, R.id.txt_username).startsWith("You"));
        Feeds feeds = feeds(main);
        feeds.getView().findViewById(R.id.btn_view_more_feeds).performClick();
        settle();
        // View more adds exactly one row, the friend's post: the stranger's post never arrives,
        // and the button hides once nothing is left.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("Dee's post", rowText(list, 10, R.id.txt_status));
        assertTrue(rowText(list, 10, R.id.txt_username).startsWith("Dee Lee"));
        assertEquals(View.GONE, feeds.getView().findViewById(R.id.btn_view_more_feeds).getVisibility());

        // A feed row built fresh and clicked opens the detail of that same post.
        list.getAdapter().getView(10, null, list).performClick();
        Post_detail_Activity detail = next(main, Post_detail_Activity.class);
        assertEquals("Dee's post", text(detail, R.id.txt_status));
    }

    /**
     * Covers the empty-post alert, an emoji inserted at the cursor, and a video-link post that the
     * feed plays.
     */
    @Test
    public void statusWithEmojiAndVideoLinkPosts() throws Exception {
        MainActivity main = logIn(signUp(mail(), PW, "Fay"), PW);
        Post_photos_Activity post = compose(main, R.id.btn_feed_status);
        click(post, R.id.txt_post);
        assertEquals("Please post something.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(post, R.id.edt_post_status, "Hi ");
        ((EditText) post.findViewById(R.id.edt_post_status)).setSelection(3);
        click(post, R.id.img_emjoi);
        // Clicks the first emoji of the first page in the picker.
        ViewGroup emoji = (ViewGroup) ((ViewGroup) post.findViewById(R.id.emojicons)).getChildAt(0);
        ((ViewGroup) emoji.getChildAt(0)).getChildAt(0).performClick();
        click(post, R.id.txt_post);
        assertTrue(post.isFinishing());
        assertEquals("Your post has been shared.", ShadowToast.getTextOfLatestToast());
        // Fetches the raw feed JSON with the current token, to see how the text was stored.
        String raw = CommanMethod.getStringResponse(System.getProperty("galnolia.host") + "api/user/feeds?token=" + prefs().get_login_token());
        // The raw response holds the surrogate pair as escape text with a doubled backslash, while
        // the row checked below must show the real character. So the app escapes on posting and
        // undoes it on display.
        assertTrue(raw, raw.contains("Hi \\\\ud83d\\\\ude00"));

        post = compose(main, R.id.btn_feed_video);
        // The video button opens the link dialog at once, so videoUrl fills the latest alert.
        videoUrl("https://videos.example/v/42");
        type(post, R.id.edt_post_status, "My video");
        click(post, R.id.txt_post);
        assertTrue(post.isFinishing());
        ListView list = feedList(main);
        assertTrue(rowText(list, 0, R.id.txt_username).contains("added video"));
        assertEquals("Hi \uD83D\uDE00", rowText(list, 1, R.id.txt_status));
        // The row's video area starts an activity whose data is the posted link.
        list.getAdapter().getView(0, null, list).findViewById(R.id.relative_video).performClick();
        assertEquals("https://videos.example/v/42", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void locationCheckInPostsThePlaceChosen() throws Exception {
        MainActivity main = logIn(signUp(mail(), PW, "Gus"), PW);
        // The location button sends the composer straight on to the place search.
        Post_photos_Activity post = compose(main, R.id.btn_feed_location);
        Search_location_Activity search = next(post, Search_location_Activity.class);
        type(search, R.id.edt_search_location, "Central Park");
        click(search, R.id.btn_search_location);
        ListView places = (ListView) search.findViewById(R.id.list_search_location);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        assertTrue(search.isFinishing());
        // The composer shows the chosen place only once it is resumed after the search screen
        // finishes.
        resume(post);
        assertEquals("Central Park, New York, NY, USA", text(post, R.id.txt_location_at));
        click(post, R.id.txt_post);
        assertTrue(post.isFinishing());

        ListView list = feedList(main);
        assertTrue(rowText(list, 0, R.id.txt_username).contains("Central Park, New York, NY, USA"));
        // Clicking a check-in row opens the map, with the coordinates passed as string extras.
        list.getAdapter().getView(0, null, list).performClick();
        Show_location_Activity map = next(main, Show_location_Activity.class);
        assertEquals("40.7829", map.getIntent().getStringExtra("latitude"));
        assertEquals("-73.9654", map.getIntent().getStringExtra("longitude"));
    }

    /**
     * Newest first: row 0 is the one camera picture and row 1 holds the three gallery pictures.
     */
    @Test
    public void picturesFromGalleryAndCameraAreUploadedAndShown() throws Exception {
        MainActivity main = logIn(signUp(mail(), PW, "Hal"), PW);
        galleryPost(main, 3);
        cameraPost(main, R.id.btn_feed_status);
        ListView list = feedList(main);
        assertTrue(rowText(list, 0, R.id.txt_username).contains("1 new photo"));
        assertTrue(rowText(list, 1, R.id.txt_username).contains("3 new photo"));
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.linear_multiple_photos).getVisibility());
        // A non-empty body from each post's first picture URL shows the upload reached the server.
        for (int i = 0; i < 2; i++) {
            String url = ((Feed_list_item) list.getAdapter().getItem(i)).getPhotoes().get(0).getImage_url();
            assertTrue(url, CommanMethod.getStringResponse(url).length() > 0);
        }
    }

    /** The two mends: a video link after pictures uploads nothing, and the camera after a video link uploads its picture. */
    @Test
    public void videoAfterPicturesAndCameraAfterVideo() throws Exception {
        // Two pictures are picked, then the composer switches to a video link: the post must come
        // out as a video, while the later camera-after-link post keeps exactly one photo.
        MainActivity main = logIn(signUp(mail(), PW, "Ida"), PW);
        Post_photos_Activity post = pickPictures(main, 2);
        click(post, R.id.txt_video);
        videoUrl("https://videos.example/v/7");
        type(post, R.id.edt_post_status, "Video instead");
        click(post, R.id.txt_post);
        assertTrue(post.isFinishing());
        assertEquals("Your post has been shared.", ShadowToast.getTextOfLatestToast());

        cameraPost(main, R.id.btn_feed_video);
        ListView list = feedList(main);
        assertEquals(1, ((Feed_list_item) list.getAdapter().getItem(0)).getPhotoes().size());
        assertEquals("video", ((Feed_list_item) list.getAdapter().getItem(1)).getPosttype());
    }

    /** A text post after the camera was given up on, a post the server refuses, and a picture gone before its upload. */
    @Test
    public void cancelledCameraRefusedPostAndLostPicture() throws Exception {
        MainActivity main = logIn(signUp(mail(), PW, "Kim"), PW);
        Post_photos_Activity post = compose(main, R.id.btn_feed_status);
        // The camera returns RESULT_CANCELED with no data, and the plain text post must still go
        // through.
        click(post, R.id.txt_camera);
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        type(post, R.id.edt_post_status, "No picture after all");
        click(post, R.id.txt_post);
        assertTrue(post.isFinishing());
        assertEquals("Your post has been shared.", ShadowToast.getTextOfLatestToast());

        post = compose(main, R.id.btn_feed_status);
        // Whitespace alone gets the same alert as an empty post, and no progress dialog is left
        // open.
        type(post, R.id.edt_post_status, "   ");
        click(post, R.id.txt_post);
        assertEquals("Please post something.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(waiting(post));

        post = pickPictures(main, 1);
        // Deletes all four files Gallery writes, so the chosen picture is gone by the time it is
        // uploaded. The composer must stay open, show the error toast and drop its progress
        // dialog.
        for (int i = 0; i < 4; i++) new File(post.getFilesDir(), "picture" + i + ".jpg").delete();
        click(post, R.id.txt_post);
        assertFalse(post.isFinishing());
        assertEquals("Sorry, please try after some time.", ShadowToast.getTextOfLatestToast());
        assertFalse(waiting(post));
    }

    /** Ten comments, scrolled to their end, stay in the one list that is open. */
    @Test
    public void tenCommentsScrolledToTheEndOpenOneList() throws Exception {
        // The gallery post is row 0 and the status is row 1. Ten comments go to the status and ten
        // to the second photo, and each comment list must open as a single dialog even after
        // scrolling to its end.
        MainActivity main = logIn(signUp(mail(), PW, "Lia"), PW);
        status(main, "Talk to me");
        galleryPost(main, 2);
        ListView list = feedList(main);
        Feed_list_item photos = (Feed_list_item) list.getAdapter().getItem(0);
        for (int i = 1; i <= 10; i++) {
            send("docomment", "type", "post", "id", ((Feed_list_item) list.getAdapter().getItem(1)).getId(), "comment", "Word " + i);
            send("docomment", "type", "photo", "id", photos.getPhotoes().get(1).getId(), "comment", "Look " + i);
        }
        list.getAdapter().getView(1, null, list).performClick();
        Post_detail_Activity detail = next(main, Post_detail_Activity.class);
        assertEquals(1, commentListsAfterScroll(detail, detail.findViewById(R.id.txt_comment)));
        list.getAdapter().getView(0, null, list).performClick();
        detail = next(main, Post_detail_Activity.class);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        assertEquals(1, commentListsAfterScroll(detail, pager.getChildAt(1).findViewById(R.id.txt_comment)));
    }

    /**
     * Likes and comments on a status, on the pages of a two-photo post, and on a single camera
     * photo. The like count text starts with a space.
     */
    @Test
    public void postDetailLikesAndCommentsForStatusAndPhotos() throws Exception {
        MainActivity main = logIn(signUp(mail(), PW, "Jo"), PW);
        status(main, "Like me");
        ListView list = feedList(main);
        list.getAdapter().getView(0, null, list).performClick();
        Post_detail_Activity detail = next(main, Post_detail_Activity.class);
        click(detail, R.id.txt_like);
        assertEquals("Unlike", text(detail, R.id.txt_like));
        assertEquals(" 1 Likes", text(detail, R.id.txt_like_count));
        click(detail, R.id.txt_like_count);
        assertEquals("You", text(((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.linear_likes_list)).getChildAt(0), R.id.txt_mesg_username));
        click(detail, R.id.txt_like);
        assertEquals("Like", text(detail, R.id.txt_like));
        assertEquals(" 0 Likes", text(detail, R.id.txt_like_count));
        comment(detail.findViewById(R.id.txt_comment), "First!");

        galleryPost(main, 2);
        list = feedList(main);
        list.getAdapter().getView(0, null, list).performClick();
        detail = next(main, Post_detail_Activity.class);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        View second = pager.getChildAt(1);
        second.findViewById(R.id.txt_like).performClick();
        settle();
        assertEquals(" 1 Likes", text(second, R.id.txt_like_count));
        // Liking the second photo leaves the first photo's count at zero.
        assertEquals(" 0 Likes", text(pager.getChildAt(0), R.id.txt_like_count));
        comment(second.findViewById(R.id.txt_comment), "Nice photo");
        // The comment added to the second photo must not appear under the first.
        pager.getChildAt(0).findViewById(R.id.txt_comment).performClick();
        settle();
        assertEquals(0, ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.linearcomment)).getChildCount());

        cameraPost(main, R.id.btn_feed_status);
        list = feedList(main);
        list.getAdapter().getView(0, null, list).performClick();
        detail = next(main, Post_detail_Activity.class);
        // A post with one photo uses the single-photo layout, not the pager.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relative_single).getVisibility());
        click(detail, R.id.txt_like);
        assertEquals(" 1 Likes", text(detail, R.id.txt_like_count));
        comment(detail.findViewById(R.id.txt_comment), "One photo");
    }

    // ---- what a user does ----

    /** Opens the comments, adds one, sees it, and finds it again when the comments open anew. */
    static void comment(View opener, String words) throws Exception {
        // The opener's comment list must be empty beforehand, since reopening must show exactly
        // the one comment added here.
        opener.performClick();
        settle();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edt_add_comment)).setText(words);
        popup.findViewById(R.id.btn_comment_submit).performClick();
        settle();
        LinearLayout rows = (LinearLayout) popup.findViewById(R.id.linearcomment);
        // The new comment must show at once as the last row of the open dialog.
        assertEquals(words, text(rows.getChildAt(rows.getChildCount() - 1), R.id.txt_mesg_description));
        opener.performClick();
        settle();
        rows = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.linearcomment);
        assertEquals(1, rows.getChildCount());
        assertEquals(words, text(rows.getChildAt(0), R.id.txt_mesg_description));
    }

    /** Opens the ten comments, scrolls them to their end, and gives how many comment lists the screen has open by then. */
    static int commentListsAfterScroll(Activity screen, View opener) throws Exception {
        // The opener's item must have exactly ten comments, or the first assertion fails.
        opener.performClick();
        settle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(10, ((LinearLayout) popup.findViewById(R.id.linearcomment)).getChildCount());
        scrollToEnd((ScrollView) popup.findViewById(R.id.scrool_comment_list));
        int open = 0;
        // getShownDialogs keeps dialogs that were closed, so only those still showing, opened by
        // this screen and holding a comment list are counted.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && opened(dialog, screen) && dialog.findViewById(R.id.linearcomment) != null) open++;
        return open;
    }

    /** Whether the screen's "please wait" is still up. */
    static boolean waiting(Activity screen) {
        // Only a ProgressDialog that is still showing and belongs to this screen counts as
        // waiting.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof ProgressDialog && dialog.isShowing() && opened(dialog, screen)) return true;
        return false;
    }

    /** Whether the screen opened the dialog. */
    static boolean opened(Dialog dialog, Activity screen) {
        // Unwraps ContextWrapper layers, such as a theme wrapper around the activity, until it
        // reaches the screen or a context that is not a wrapper.
        Context context = dialog.getContext();
        while (context != screen && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context == screen;
    }

    /**
     * The post buttons live in the feed fragment's view, not directly in the dashboard's layout.
     */
    Post_photos_Activity compose(MainActivity main, int button) throws Exception {
        feeds(main).getView().findViewById(button).performClick();
        return next(main, Post_photos_Activity.class);
    }

    /**
     * Writes a text-only post and requires the composer to finish, which a refused post would not
     * do.
     */
    void status(MainActivity main, String words) throws Exception {
        Post_photos_Activity post = compose(main, R.id.btn_feed_status);
        type(post, R.id.edt_post_status, words);
        click(post, R.id.txt_post);
        assertTrue(post.isFinishing());
    }

    /**
     * Fills whichever alert is latest, so it must be called while the video-link dialog is that
     * alert.
     */
    static void videoUrl(String url) throws Exception {
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) popup.findViewById(R.id.edt_video_url)).setText(url);
        popup.findViewById(R.id.btn_submit).performClick();
        settle();
    }

    /** Ticks the first n pictures of the gallery and goes on to the post screen. */
    Post_photos_Activity pickPictures(MainActivity main, int n) throws Exception {
        // Registers Gallery under the media authority, so the picker's MediaStore queries reach it
        // and get its four pictures.
        Robolectric.setupContentProvider(Gallery.class, "media");
        feeds(main).getView().findViewById(R.id.btn_feed_photos).performClick();
        MultiPhotoSelectActivity picker = next(main, MultiPhotoSelectActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.grid_multi_photo);
        // Each grid cell is built fresh, and clicking its image ticks that picture, so n must be
        // at most four.
        for (int i = 0; i < n; i++) grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_multi_photo).performClick();
        click(picker, R.id.btn_select_done);
        return next(picker, Post_photos_Activity.class);
    }

    /**
     * The composer must show one preview per picked picture before posting.
     */
    void galleryPost(MainActivity main, int n) throws Exception {
        Post_photos_Activity post = pickPictures(main, n);
        assertEquals(n, ((ViewGroup) post.findViewById(R.id.linear_post_photos)).getChildCount());
        click(post, R.id.txt_post);
        assertTrue(post.isFinishing());
        assertEquals("Your photo has been uploaded.", ShadowToast.getTextOfLatestToast());
    }

    /** Starts a post from the feed button given, takes a picture with the camera, and posts it. */
    void cameraPost(MainActivity main, int button) throws Exception {
        // With the video button, the link dialog appears first and must be filled before the
        // camera is used.
        Post_photos_Activity post = compose(main, button);
        if (button == R.id.btn_feed_video) videoUrl("https://videos.example/v/9");
        click(post, R.id.txt_camera);
        // Peeking leaves the camera intent queued for next to start, while keeping it to match the
        // result sent back to the composer.
        Intent asked = shadowOf(post).peekNextStartedActivity();
        CameraActivity camera = next(post, CameraActivity.class);
        shadowOf(post).receiveResult(asked, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The camera result must put a preview in the composer before it posts.
        assertEquals(View.VISIBLE, post.findViewById(R.id.img_camera).getVisibility());
        click(post, R.id.txt_post);
        assertTrue(post.isFinishing());
        assertEquals("Your photo has been uploaded.", ShadowToast.getTextOfLatestToast());
    }

    // ---- looking at the screens ----

    static Feeds feeds(MainActivity main) {
        // FragmentPagerAdapter tags each page with the pager id and position, and position 0 is
        // the feed.
        return (Feeds) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
    }

    /** The feed as it stands when the user comes back to the dashboard. */
    static ListView feedList(MainActivity main) throws Exception {
        // Resuming the dashboard makes the list show the posts made since it was last built.
        resume(main);
        return (ListView) feeds(main).getView().findViewById(R.id.list_feeds);
    }

    /**
     * Builds the row from the adapter with no recycled view, so it reflects the item at that
     * position even when the row is off screen.
     */
    static String rowText(ListView list, int row, int id) {
        return text(list.getAdapter().getView(row, null, list), id);
    }

    /**
     * Looks through the whole window, so views outside the content frame are found too.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // ---- the user and others ----

    static String mail() {
        // nanoTime keeps addresses distinct between calls and between runs.
        return "u" + System.nanoTime() + "@mail.test";
    }

    /**
     * A new instance each call reads the values stored by the latest login.
     */
    static SharedPrefs prefs() {
        return new SharedPrefs(RuntimeEnvironment.getApplication());
    }

    /**
     * This leaves the given user logged in, so later steps act as that user.
     */
    String idOf(String email) throws Exception {
        logIn(email, PW);
        return prefs().getUser_id();
    }

    /** What another user does elsewhere in the app, sent with the app's own request code while logged in as them. */
    static void send(String path, String... pairs) throws Exception {
        // The token of the user logged in last goes first, and the rest of the form comes from
        // pairs.
        ArrayList<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("token", prefs().get_login_token()));
        // The pairs alternate key and value. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < pairs.length; i += 2) form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        String answer = CommanMethod.postStringResponse(path, form, RuntimeEnvironment.getApplication());
        // Success means the response contains the status "200" in quotes. The assertion message
        // carries the raw response for diagnosis.
        assertTrue(answer, answer.contains("\"200\""));
    }

    /** The device's picture gallery: four pictures in the app's files. */
    public static class Gallery extends ContentProvider {
        /**
         * Ignores the uri, projection, selection and order. It rewrites four 64 by 64 JPEG files
         * on every query and returns one row per file, with its absolute path and an id from 0 to
         * 3.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            for (int i = 0; i < 4; i++) {
                File file = new File(getContext().getFilesDir(), "picture" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    // query cannot throw checked exceptions, so a failed write is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
                cursor.addRow(new Object[]{file.getAbsolutePath(), i});
            }
            return cursor;
        }

        /**
         * The remaining operations are inert, because the picker only ever queries.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
