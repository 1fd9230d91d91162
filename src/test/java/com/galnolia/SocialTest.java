/*
 * Robolectric tests drive the app's friend, search and message screens by clicking real views,
 * then read the results back from views, fragments and the latest shadow dialogs. Users come
 * either from the sign-up screens through user, or straight from API calls through members when a
 * list must hold more rows than one page. A test logs one user in, acts, then calls switchTo to
 * log out through the dashboard menu and log in as another user to check the other side. Each
 * action whose answer an assertion needs is followed by settle. Names come from unique, so a
 * search or row lookup for one test's name cannot match users made by other tests.
 */
package com.galnolia;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static com.galnolia.NotificationsTest.apiAs;
import static com.galnolia.StartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends, search and messages, each from the app's start, between users made through sign-up.
 */
public class SocialTest extends AppTestBase {

    /**
     * Every user made here shares this password, and logIn and switchTo pass it back, so a change
     * here reaches all tests at once.
     */
    static final String PASSWORD = "abc@123";

    @Test
    public void friendsTab() throws Exception {
        String ann = unique("Ann"), bob = unique("Bob"), cid = unique("Cid");
        // user gives back the email, which is the lowercased name plus "@mail.test"; logIn and
        // switchTo take that email, while searches and rows take the display name.
        String a = user(ann), b = user(bob), c = user(cid);
        MainActivity main = logIn(a, PASSWORD);
        Profile_other_Activity profile = profile(main, bob);
        click(profile, R.id.btn_add_friend);
        // Sending a request relabels the profile's own button, so the same view is read again
        // after the click.
        assertEquals("Request sent", text(profile.getWindow().getDecorView(), R.id.btn_add_friend));
        main = switchTo(main, c);
        // Cid also asks Bob, so Bob ends up with two pending requests: one to confirm and one to
        // delete.
        click(profile(main, bob), R.id.btn_add_friend);

        main = switchTo(main, b);
        // The count badge on Bob's dashboard reflects the two pending requests before any is
        // answered.
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.txt_friend_count));
        // Position 1 of the dashboard pager is the friends fragment.
        View friends = tab(main, R.id.relative_friend, 1);
        // Both rows are taken before any click, and later assertions reuse these same row views,
        // which the confirm and delete buttons change in place.
        View annRow = row(friends, R.id.linear_pending_request, ann), cidRow = row(friends, R.id.linear_pending_request, cid);
        annRow.findViewById(R.id.btn_confirm).performClick();
        settle();
        assertEquals("Unfriend", text(annRow, R.id.btn_confirm));
        // Once a request is confirmed, the button turns into Unfriend and the delete button is
        // hidden.
        assertEquals(View.GONE, annRow.findViewById(R.id.btn_delete).getVisibility());
        cidRow.findViewById(R.id.btn_delete).performClick();
        settle();
        assertEquals(View.GONE, cidRow.findViewById(R.id.btn_confirm).getVisibility());
        annRow.findViewById(R.id.txt_user_name).performClick();
        // A profile shows the first name followed by " Lee", the last name the assertions expect
        // for every user made here.
        assertEquals(ann + " Lee", text(next(main, Profile_other_Activity.class).getWindow().getDecorView(), R.id.txt_user_name));
        main = switchTo(main, c);
        // Because Bob deleted Cid's request, Cid's view of Bob's profile offers Add Friend again.
        assertEquals("Add Friend", text(profile(main, bob).getWindow().getDecorView(), R.id.btn_add_friend));

        main = switchTo(main, a);
        friends = tab(main, R.id.relative_friend, 1);
        View bobRow = row(friends, R.id.linear_friend_row, bob);
        // On Ann's side Bob is now a friend row; its confirm button unfriends, then the same
        // button sends a fresh request.
        bobRow.findViewById(R.id.btn_confirm).performClick();
        settle();
        assertEquals("Add Friend", text(bobRow, R.id.btn_confirm));
        bobRow.findViewById(R.id.btn_confirm).performClick();
        settle();
        assertEquals("Request sent", text(bobRow, R.id.btn_confirm));

        friends = tab(switchTo(main, b), R.id.relative_friend, 1);
        row(friends, R.id.linear_pending_request, ann);
        // Bob sees Ann's new request as pending while his friends list is empty, so the no-friends
        // text shows alongside the request.
        assertEquals(View.VISIBLE, friends.findViewById(R.id.txt_no_friends).getVisibility());
    }

    @Test
    public void friendsViewMore() throws Exception {
        // members gives each user as {email, token, id}; index 0 is the only one made.
        String[] ann = members("Ann", 1)[0];
        for (String[] pal : members("Pal", 11)) {
            // Each pal asks Ann with the pal's token and Ann accepts with hers, giving Ann 11
            // friends without touching any screen.
            apiAs(pal[1], "user/requestaction", "friend_id", ann[2], "type", "addfriend");
            apiAs(ann[1], "user/requestaction", "friend_id", pal[2], "type", "accept");
        }
        View friends = tab(logIn(ann[0], PASSWORD), R.id.relative_friend, 1);
        ViewGroup rows = (ViewGroup) friends.findViewById(R.id.linear_friend_row);
        View more = friends.findViewById(R.id.btn_view_more_friend_list);
        // The friends list shows 10 rows first; one press of view more adds the 11th and hides the
        // button, since nothing is left to load.
        assertEquals(10, rows.getChildCount());
        more.performClick();
        settle();
        assertEquals(11, rows.getChildCount());
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void search() throws Exception {
        String zoe = unique("Zoe");
        // Zoe is only signed up and never logs in here; Bob does the searching.
        user(zoe);
        MainActivity main = logIn(user(unique("Bob")), PASSWORD);
        main.findViewById(R.id.img_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        // Typing the name in lowercase shows the search matching regardless of case.
        type(search, R.id.edt_search_main, zoe.toLowerCase());
        settle();
        ViewGroup rows = (ViewGroup) search.findViewById(R.id.linear_search_row);
        assertEquals(1, rows.getChildCount());
        // texts renders each text view as "[text] ", so the row reads as name then "User".
        assertEquals("[" + zoe + " Lee] [User] ", texts(rows.getChildAt(0)));
        rows.getChildAt(0).performClick();
        assertEquals(zoe + " Lee", text(next(search, Profile_other_Activity.class).getWindow().getDecorView(), R.id.txt_user_name));

        // No user name contains "nobody" followed by this unique name, so the list empties and the
        // no-item text appears.
        type(search, R.id.edt_search_main, "nobody" + zoe);
        settle();
        assertEquals(0, rows.getChildCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.txt_no_item).getVisibility());
    }

    @Test
    public void searchPages() throws Exception {
        String zoe = unique("Zoe"), fair = unique("Fair");
        members(zoe, 1);
        String[] bob = members("Bob", 1)[0];
        // Sixty public events named fair plus a number give more matches than two pages hold, and
        // no user has that name.
        for (int i = 0; i < 60; i++) {
            apiAs(bob[1], "event/create", "event_name", fair + " " + i, "street_address", "1 Main St", "city", "222", "state", "22",
                    "zip", "14201", "latitude", "42.88", "longitude", "-78.87", "event_date", "2099-01-01", "event_time", "10:00",
                    "event_description", "Food", "event_category", "3", "visibility", "public", "to", "");
        }
        // Login comes after the API calls, so the screens opened next already see all 60 events.
        MainActivity main = logIn(bob[0], PASSWORD);
        main.findViewById(R.id.img_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        ViewGroup rows = (ViewGroup) search.findViewById(R.id.linear_search_row);
        type(search, R.id.edt_search_main, zoe);
        settle();
        assertEquals(1, rows.getChildCount());
        // typed quickly: the first keystroke's answer comes after the second
        type(search, R.id.edt_search_main, "fa");
        type(search, R.id.edt_search_main, fair);
        settle();
        // Only the first 25 of the 60 events are listed after the last keystroke settles.
        assertEquals(25, rows.getChildCount());
        // scroll frames at the bottom before the next page has come load it once
        scrollToEnd((ScrollView) search.findViewById(R.id.scroll_search), 2);
        // Two scroll frames at the bottom still load just one more page: 50 rows, not 60.
        assertEquals(50, rows.getChildCount());

        // the friends tab's search lists users only: events alone find nothing
        tab(main, R.id.relative_friend, 1).findViewById(R.id.txt_find_frnd).performClick();
        // This search is opened from the friends tab rather than the dashboard's search icon.
        search = next(main, SearchActivity.class);
        rows = (ViewGroup) search.findViewById(R.id.linear_search_row);
        type(search, R.id.edt_search_main, zoe);
        settle();
        assertEquals(1, rows.getChildCount());
        type(search, R.id.edt_search_main, fair);
        settle();
        assertEquals(0, rows.getChildCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.txt_no_item).getVisibility());
    }

    @Test
    public void messagesTab() throws Exception {
        String ann = unique("Ann"), bob = unique("Bob"), cid = unique("Cid");
        String a = user(ann), b = user(bob), c = user(cid);
        MainActivity main = logIn(b, PASSWORD);
        // Bob writes first and Cid second, so Cid's thread is the newer one.
        send(profile(main, ann), "Hello from Bob");
        main = switchTo(main, c);
        send(profile(main, ann), "Hello from Cid");

        main = switchTo(main, a);
        View messages = tab(main, R.id.relative_message, 2);
        ViewGroup rows = (ViewGroup) messages.findViewById(R.id.linear_message_row);
        // The list puts the newest thread first, so Cid's row comes before Bob's.
        assertEquals(2, rows.getChildCount());
        assertTrue(texts(rows.getChildAt(0)).startsWith("[" + cid + " Lee] [Hello from Cid] "));
        assertTrue(texts(rows.getChildAt(1)).startsWith("[" + bob + " Lee] [Hello from Bob] "));

        ((EditText) messages.findViewById(R.id.edt_search_message)).setText(bob.toLowerCase());
        settle();
        assertEquals(1, rows.getChildCount());
        assertTrue(texts(rows.getChildAt(0)).startsWith("[" + bob + " Lee] "));
        // typed quickly: the first keystroke's answer comes after the second
        ((EditText) messages.findViewById(R.id.edt_search_message)).setText("b");
        ((EditText) messages.findViewById(R.id.edt_search_message)).setText(bob.toLowerCase());
        settle();
        assertEquals(1, rows.getChildCount());
        ((EditText) messages.findViewById(R.id.edt_search_message)).setText("nobody");
        settle();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.txt_no_search).getVisibility());

        ((EditText) messages.findViewById(R.id.edt_search_message)).setText("");
        settle();
        row(messages, R.id.linear_message_row, cid).findViewById(R.id.img_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals(1, rows.getChildCount());
        assertTrue(texts(rows.getChildAt(0)).startsWith("[" + bob + " Lee] "));

        messages = tab(switchTo(main, c), R.id.relative_message, 2);
        // After Ann deletes the thread, Cid still sees it with Cid's own message, so deletion only
        // removes it from Ann's list.
        assertTrue(texts(messages.findViewById(R.id.linear_message_row)).startsWith("[" + ann + " Lee] [Hello from Cid] "));
    }

    @Test
    public void messagesPaging() throws Exception {
        String[] ann = members("Ann", 1)[0];
        StringBuilder to = new StringBuilder();
        // Every pal's id is joined with a trailing comma into one recipient list, so a single
        // compose call makes 21 threads.
        for (String[] pal : members("Pal", 21)) to.append(pal[2]).append(',');
        apiAs(ann[1], "message/compose", "to", to.toString(), "message", "Hello all");
        View messages = tab(logIn(ann[0], PASSWORD), R.id.relative_message, 2);
        ViewGroup rows = (ViewGroup) messages.findViewById(R.id.linear_message_row);
        ScrollView scroll = (ScrollView) messages.findViewById(R.id.scroll_messages);
        // Pages hold 10 threads: 10, then 20 after one bottom scroll, then 21.
        assertEquals(10, rows.getChildCount());
        // scroll frames at the bottom before the next page has come load it once
        scrollToEnd(scroll, 2);
        assertEquals(20, rows.getChildCount());
        scrollToEnd(scroll, 1);
        assertEquals(21, rows.getChildCount());
        // deleting a thread at the end loads the list from its start, which pages again
        rows.getChildAt(0).findViewById(R.id.img_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        // Twenty threads remain, but the list reloads from its start and shows 10, and the next
        // scroll gives 20 again.
        assertEquals(10, rows.getChildCount());
        scrollToEnd(scroll, 1);
        assertEquals(20, rows.getChildCount());
    }

    @Test
    public void compose() throws Exception {
        String ann = unique("Ann"), bob = unique("Bob"), cid = unique("Cid");
        String a = user(ann), b = user(bob), c = user(cid);
        MainActivity main = logIn(a, PASSWORD);
        // Both profiles are opened from Ann's dashboard, then Bob and Cid each confirm, making
        // them Ann's only friends.
        click(profile(main, bob), R.id.btn_add_friend);
        click(profile(main, cid), R.id.btn_add_friend);
        for (String friend : new String[]{b, c}) {
            main = switchTo(main, friend);
            row(tab(main, R.id.relative_friend, 1), R.id.linear_pending_request, ann).findViewById(R.id.btn_confirm).performClick();
            settle();
        }

        main = switchTo(main, a);
        View messages = tab(main, R.id.relative_message, 2);
        messages.findViewById(R.id.linear_compose_message).performClick();
        messages.findViewById(R.id.btn_send).performClick();
        // Sending with no recipients picked only raises an alert, and the same compose form is
        // then reused.
        assertEquals("Please select friends.", alert());
        messages.findViewById(R.id.edt_to).performClick();
        Select_friend_Activity select = next(main, Select_friend_Activity.class);
        GridView grid = (GridView) select.findViewById(R.id.grid_select_friend);
        // The friend picker lists exactly Ann's two friends.
        assertEquals(2, grid.getAdapter().getCount());
        for (String friend : new String[]{bob, cid}) {
            type(select, R.id.edt_search_message, friend.toLowerCase());
            settle();
            assertEquals(1, grid.getAdapter().getCount());
            // populateItems makes the grid build its item views, so getChildAt(0) exists to be
            // clicked after each filter.
            shadowOf(grid).populateItems();
            grid.getChildAt(0).findViewById(R.id.linear_friends).performClick();
        }
        click(select, R.id.txt_done);
        assertTrue(select.isFinishing());
        // The picker is finishing, so main is resumed for the compose form to show the picked
        // names.
        resume(main);
        assertEquals("Selected Friends:- " + bob + " Lee, " + cid + " Lee", text(messages, R.id.txt_friend_name));
        messages.findViewById(R.id.btn_send).performClick();
        // With recipients picked, an empty message body is the next thing refused.
        assertEquals("Please insert message description.", alert());
        ((EditText) messages.findViewById(R.id.edt_msg_description)).setText("Party at mine");
        messages.findViewById(R.id.btn_send).performClick();
        settle();
        // The confirmation counts the recipients: 2 here.
        assertEquals("Your message has been sent to 2 friends.", alert());

        for (String friend : new String[]{b, c}) {
            main = switchTo(main, friend);
            // Each receiver's dashboard badge shows one unread message, and the thread lists Ann's
            // name and text.
            assertEquals("1", text(main.getWindow().getDecorView(), R.id.txt_message_count));
            assertTrue(texts(tab(main, R.id.relative_message, 2)).contains("[" + ann + " Lee] [Party at mine] "));
        }
        main = switchTo(main, a);
        // The sender gets no badge at all: the count view is hidden, not showing zero.
        assertEquals(View.GONE, main.findViewById(R.id.txt_message_count).getVisibility());
    }

    @Test
    public void conversation() throws Exception {
        String ann = unique("Ann"), bob = unique("Bob");
        String a = user(ann), b = user(bob);
        MainActivity main = logIn(b, PASSWORD);
        send(profile(main, ann), "Hi Ann");

        main = switchTo(main, a);
        ((ViewGroup) tab(main, R.id.relative_message, 2).findViewById(R.id.linear_message_row)).getChildAt(0).performClick();
        Message_Conversation_Activity talk = next(main, Message_Conversation_Activity.class);
        ViewGroup thread = (ViewGroup) talk.findViewById(R.id.LinearLayout_add_row);
        assertEquals(1, thread.getChildCount());
        // Messages from the other user sit on the left, one's own on the right.
        assertEquals("Hi Ann", text(thread.getChildAt(0), R.id.txt_msg_left));
        for (int i = 1; i <= 10; i++) {
            type(talk, R.id.edt_msg_send, "Reply " + i);
            click(talk, R.id.btn_send);
        }
        // With 11 messages in the thread only the latest 10 show, so Hi Ann drops off and Reply 1
        // is on top.
        assertEquals(10, thread.getChildCount());
        assertEquals("Reply 1", text(thread.getChildAt(0), R.id.txt_msg_right));
        assertEquals("Reply 10", text(thread.getChildAt(9), R.id.txt_msg_right));
        click(talk, R.id.btn_view_more_msg);
        // View more loads the one older message at the top and then hides itself.
        assertEquals(11, thread.getChildCount());
        assertEquals("Hi Ann", text(thread.getChildAt(0), R.id.txt_msg_left));
        assertEquals(View.GONE, talk.findViewById(R.id.btn_view_more_msg).getVisibility());

        main = switchTo(main, b);
        ((ViewGroup) tab(main, R.id.relative_message, 2).findViewById(R.id.linear_message_row)).getChildAt(0).performClick();
        thread = (ViewGroup) next(main, Message_Conversation_Activity.class).findViewById(R.id.LinearLayout_add_row);
        // On Bob's side the replies are on the left, and index 9 is the newest of the 10 shown.
        assertEquals("Reply 10", text(thread.getChildAt(9), R.id.txt_msg_left));
    }

    /** A name of letters only that no other test uses. */
    static String unique(String name) {
        // The name keeps its given prefix and gains nine letters.
        StringBuilder out = new StringBuilder(name);
        String digits = Long.toString(System.nanoTime());
        // The last nine digits of nanoTime map 0 to 'a' through 9 to 'j'; a tail of 123456789
        // turns "Ann" into "Annbcdefghij".
        for (char digit : digits.substring(digits.length() - 9).toCharArray()) out.append((char) ('a' + digit - '0'));
        return out.toString();
    }

    /** Signs up a user with that first name; gives the email. */
    String user(String firstName) throws Exception {
        // The email is the lowercased first name at mail.test, which is what signUp gives back.
        return signUp(firstName.toLowerCase() + "@mail.test", PASSWORD, firstName);
    }

    /** Users as sign-up makes them, through the API, for lists longer than a page; gives each one's email, token and id. */
    static String[][] members(String firstName, int count) throws Exception {
        String[][] made = new String[count][];
        for (int i = 0; i < count; i++) {
            String name = unique(firstName), email = name.toLowerCase() + "@mail.test";
            // Registering takes an empty token; the last name Lee matches what the screens are
            // expected to show.
            apiAs("", "user/register", "email", email, "first_name", name, "last_name", "Lee", "nick_name", name,
                    "password", PASSWORD, "country", "2", "state", "22", "city", "222");
            // A login right after register gets the token and id the other API calls and the
            // recipient lists need.
            JSONObject user = new JSONObject(apiAs("", "user/login", "email_id", email, "password", PASSWORD)).getJSONObject("user");
            made[i] = new String[]{email, user.getString("token"), user.getString("user_id")};
        }
        return made;
    }

    /** Logs out from the dashboard's menu and logs the other user in, as the app's start would. */
    MainActivity switchTo(MainActivity main, String email) throws Exception {
        // Logout is an item of the popup menu that the dashboard's user icon opens.
        main.findViewById(R.id.img_user_dashboard).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.logout, 0);
        // Settling lets the logout finish before the next login starts.
        settle();
        return logIn(email, PASSWORD);
    }

    /** Opens a tab of the dashboard and gives its view. */
    static View tab(MainActivity main, int button, int position) throws Exception {
        main.findViewById(button).performClick();
        settle();
        // The tag is the one FragmentPagerAdapter gives each page; the fragment must already
        // exist, or the lookup returns null and getView throws.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** Finds the user through the dashboard's search and opens the profile. */
    Profile_other_Activity profile(MainActivity main, String name) throws Exception {
        main.findViewById(R.id.img_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        type(search, R.id.edt_search_main, name);
        settle();
        ((ViewGroup) search.findViewById(R.id.linear_search_row)).getChildAt(0).performClick();
        return next(search, Profile_other_Activity.class);
    }

    /** Sends a message from a profile's Send message box. */
    static void send(Profile_other_Activity profile, String message) throws Exception {
        profile.findViewById(R.id.btn_send_message).performClick();
        // The Send message box is the latest dialog, and its fields are looked up inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_msg_description)).setText(message);
        dialog.findViewById(R.id.btn_send).performClick();
        settle();
        // Each send must end with this confirmation alert, or the test fails here.
        assertEquals("Your message has been sent.", alert());
    }

    /** The row of a list that shows the text. */
    static View row(View screen, int list, String text) {
        ViewGroup rows = (ViewGroup) screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row is found by substring, so the first row whose texts contain the text wins.
            if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        // The failure lists the whole list's texts to show what was there instead.
        throw new AssertionError("no row with " + text + " in " + texts(rows));
    }

    static String text(View view, int id) {
        // The view with that id must be a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String alert() {
        // Only the most recent alert dialog is read, so call this right after the action that
        // raises it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
