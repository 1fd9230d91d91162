/*
 * Drives the account screens through Robolectric as a user would: it clicks and types into real
 * activities, follows each started activity with next, and reads outcomes from alert dialogs,
 * toasts and the stored SharedPrefs. Most tests first register an account through signUp, using a
 * unique address from email(), and then log in, so each run creates new accounts. fetch reads
 * pages and pictures straight from their URLs.
 */
package com.galnolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.txusballesteros.bubbles.BubbleLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import dravalix.Comman_url;
import dravalix.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, log-in and the rest of the account's screens, from the app's start. */
public class AccountsTest extends AppTestBase {

    /**
     * Mixes upper and lower case, a digit and a symbol, which the sign-up password rule asks for;
     * the all-lowercase "secret1@pw" used in signUpWizard lacks a capital and is refused.
     */
    static final String PASSWORD = "Secret1@pw";

    @Test
    public void signUpWizard() throws Exception {
        // Registers an address first, so the wizard's email step meets one already taken and must
        // stay on that step.
        String taken = signUp(email(), PASSWORD, "Taken");
        Activity home = launch();
        home.findViewById(R.id.btn_signup).performClick();
        SignupActivity s = next(home, SignupActivity.class);
        click(s, R.id.btn_agree);
        type(s, R.id.edt_email_register, taken);
        click(s, R.id.btn_email_next);
        assertEquals("This email address is already registered.", alert());
        assertTrue(s.findViewById(R.id.linear_signup_email).isShown());
        // Swapping ".test" for ".example" gives a fresh, unregistered address with a longer
        // top-level domain.
        String email = email().replace(".test", ".example");
        type(s, R.id.edt_email_register, email);
        click(s, R.id.btn_email_next);
        // The email panel being hidden shows that the wizard moved on to the next step.
        assertFalse(s.findViewById(R.id.linear_signup_email).isShown());
        click(s, R.id.radio_nick_name);
        type(s, R.id.edt_first_name, "Ann");
        type(s, R.id.edt_last_name, "Lee");
        type(s, R.id.edt_nick_name, "annie");
        takePhoto(s, R.id.txt_profile_pic);
        click(s, R.id.btn_about_next);
        click(s, R.id.edt_birthday);
        // Today's date as a birthday is refused. Calendar.MONTH counts from 0, so +1 turns it into
        // the 1-based month that pickDate takes, as the 1991, 3, 9 pick below shows.
        Calendar today = Calendar.getInstance();
        pickDate(s, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        assertEquals("Not a valid date", alert());
        click(s, R.id.edt_birthday);
        pickDate(s, 1991, 3, 9);
        // Month 3 and day 9 come back zero-padded as 1991-03-09.
        assertEquals("1991-03-09", text(s, R.id.edt_birthday));
        click(s, R.id.radio_reg_female);
        click(s, R.id.btn_about_two_next);
        type(s, R.id.edt_password_register, "secret1@pw");
        type(s, R.id.edt_confirm_password_register, "secret1@pw");
        click(s, R.id.btn_protect_acc_next);
        assertEquals("Please enter a combination of numbers, upper case & lower case letters and symbols.", alert());
        type(s, R.id.edt_password_register, PASSWORD);
        type(s, R.id.edt_confirm_password_register, PASSWORD);
        click(s, R.id.btn_protect_acc_next);
        // Picks go country, then state, then city; the stored names are checked after logging in.
        pick(s, R.id.myautocomplete, "Australia");
        pick(s, R.id.autocomplete_select_state, "Queensland");
        pick(s, R.id.autocomplete_select_city, "Cairns");
        click(s, R.id.btn_submit_register);
        // Sign-up ends with a toast asking for verification and opens the login screen, not the
        // main one.
        assertEquals("Please verify your email address.", ShadowToast.getTextOfLatestToast());
        next(s, LoginActivity.class);

        SharedPrefs kept = new SharedPrefs(logIn(email, PASSWORD));
        // One joined string compares all nine stored fields at once; "nick" records the nick-name
        // radio choice made above.
        assertEquals("Ann|Lee|annie|nick|female|1991-03-09|Cairns|Queensland|Australia", kept.get_First_name() + "|"
                + kept.get_Last_name() + "|" + kept.get_Nick_name() + "|" + kept.get_Show_name() + "|" + kept.get_Gender()
                + "|" + kept.get_User_birthdate() + "|" + kept.get_City_name() + "|" + kept.get_State_name() + "|" + kept.get_Country_name());
        // The stored picture is a URL; a non-empty download shows that the taken photo was kept
        // and can be fetched.
        assertTrue(fetch(kept.get_Profile_pic()).length > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures as a device does: no path, no picture
    public void signUpWithPictureWithoutPath() throws Exception {
        // The Album provider answers every query with a null path, so signing up with its picture
        // URI must leave the profile picture empty.
        Robolectric.setupContentProvider(Album.class, "album");
        String email = signUp(email(), PASSWORD, "Jo", Uri.parse("content://album/1"));
        assertEquals("", new SharedPrefs(logIn(email, PASSWORD)).get_Profile_pic());
    }

    /** A picture provider (an online album, say) that gives no file path for its pictures. */
    public static class Album extends PostsTest.Gallery {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // One row holding a single null fits only a query that asks for exactly one column;
            // MatrixCursor.addRow throws when the value count differs from the column count.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{null});
            return cursor;
        }
    }

    @Test
    public void logIn() throws Exception {
        String email = signUp(email(), PASSWORD, "Bo");
        Activity home = launch();
        home.findViewById(R.id.btn_login).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        // Each click checks the next validation in order: empty email, "bo@mail" with no dot in
        // its domain, empty password, then a wrong password, before the right one gets through.
        click(login, R.id.btn_login);
        assertEquals("Please enter email id.", alert());
        type(login, R.id.edt_email, "bo@mail");
        click(login, R.id.btn_login);
        assertEquals("Please enter valid email id.", alert());
        type(login, R.id.edt_email, email);
        click(login, R.id.btn_login);
        assertEquals("Please enter password.", alert());
        type(login, R.id.edt_password, "Wrong1@pw");
        click(login, R.id.btn_login);
        assertEquals("Invalid email id or password.", alert());
        type(login, R.id.edt_password, PASSWORD);
        click(login, R.id.btn_login);
        SharedPrefs kept = new SharedPrefs(next(login, MainActivity.class));
        // The expected values come from the account signUp made for "Bo"; the username is the two
        // names joined by a space, here "Bo Lee".
        assertEquals(email + "|Bo|Bo Lee|Buffalo", kept.get_User_email() + "|" + kept.get_First_name() + "|"
                + kept.get_username() + "|" + kept.get_City_name());
        // A successful log-in must leave both the user id and the login token non-empty.
        assertFalse(kept.getUser_id().isEmpty() || kept.get_login_token().isEmpty());
    }

    @Test
    public void longTopLevelDomain() throws Exception {
        String email = signUp(email().replace(".test", ".example"), PASSWORD, "Lu");
        Edit_profile_Activity edit = editProfile(logIn(email, PASSWORD));
        // Saving finishes the screen only when the form is accepted, so isFinishing shows that the
        // .example address passed the edit screen's checks.
        click(edit, R.id.btn_save);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void forgottenPassword() throws Exception {
        String email = signUp(email(), PASSWORD, "Cy");
        Activity home = launch();
        home.findViewById(R.id.btn_login).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        click(login, R.id.txt_forgot_password);
        Forgot_password_Activity forgot = next(login, Forgot_password_Activity.class);
        // A leading "x" makes an address that is not registered.
        type(forgot, R.id.edt_email_forgot_password, "x" + email);
        click(forgot, R.id.btn_submit);
        assertEquals("This email address is not registered with us.", alert());
        type(forgot, R.id.edt_email_forgot_password, email);
        click(forgot, R.id.btn_submit);
        assertEquals("A link to reset your password has been sent to your email address.", alert());
        // The screen stays open until OK is pressed, and OK then finishes it.
        assertFalse(forgot.isFinishing());
        ok();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void termsAndPrivacy() throws Exception {
        Activity home = launch();
        home.findViewById(R.id.btn_signup).performClick();
        SignupActivity signup = next(home, SignupActivity.class);
        click(signup, R.id.txt_term_description);
        Privacy_Policy_Activity p = next(signup, Privacy_Policy_Activity.class);
        View terms = p.findViewById(R.id.linear_term_description), privacy = p.findViewById(R.id.linear_policy_description);
        // Each header toggles its section: terms opens terms, policy then switches to policy, and
        // policy again closes both.
        click(p, R.id.relative_terms);
        assertTrue(terms.isShown() && !privacy.isShown());
        click(p, R.id.relative_policy);
        assertTrue(!terms.isShown() && privacy.isShown());
        click(p, R.id.relative_policy);
        assertFalse(terms.isShown() || privacy.isShown());
        // Both web views have loaded their pages even while both sections are closed, so their
        // URLs are read directly.
        String termsPage = shadowOf((WebView) p.findViewById(R.id.webView_term)).getLastLoadedUrl();
        String privacyPage = shadowOf((WebView) p.findViewById(R.id.webView_privacy)).getLastLoadedUrl();
        assertEquals(Comman_url.Galnolia_url_web + "front/index/terms", termsPage);
        assertEquals(Comman_url.Galnolia_url_web + "front/index/privacy", privacyPage);
        // Downloads the live pages and checks for their headings, so this passes only while those
        // pages can be reached.
        assertTrue(new String(fetch(termsPage)).contains("Terms of use"));
        assertTrue(new String(fetch(privacyPage)).contains("Privacy policy"));
    }

    @Test
    public void editProfile() throws Exception {
        String email = signUp(email(), PASSWORD, "Di");
        Edit_profile_Activity edit = editProfile(logIn(email, PASSWORD));
        // The fields start filled from the signed-up account, with the nick name shown as "di".
        assertEquals("Di|Lee|di|" + email, text(edit, R.id.edt_first_name_ep) + "|" + text(edit, R.id.edt_last_name_ep)
                + "|" + text(edit, R.id.edt_nick_name_ep) + "|" + text(edit, R.id.edt_email_ep));
        click(edit, R.id.img_search);
        // The search button starts its screen with the extra "check" set to the string "false".
        assertEquals("false", shadowOf(edit).getNextStartedActivity().getStringExtra("check"));
        type(edit, R.id.edt_first_name_ep, "Dora");
        type(edit, R.id.edt_about_me_ep, "Hiker");
        type(edit, R.id.edt_books_ep, "Maps");
        click(edit, R.id.btn_save);
        assertTrue(edit.isFinishing());
        // Checked twice: in the stored prefs right after saving, and again after a fresh log-in,
        // which must bring back the same values.
        assertEquals("Dora|Hiker|Maps", stored(edit));
        assertEquals("Dora|Hiker|Maps", stored(logIn(email, PASSWORD)));
    }

    @Test
    public void changeAndRemovePicture() throws Exception {
        String email = signUp(email(), PASSWORD, "Ed");
        Edit_profile_Activity edit = editProfile(logIn(email, PASSWORD));
        takePhoto(edit, R.id.linear_change_picture);
        String picture = new SharedPrefs(edit).get_Profile_pic();
        assertTrue(fetch(picture).length > 0);
        assertEquals(picture, new SharedPrefs(logIn(email, PASSWORD)).get_Profile_pic());
        // Removing asks for confirmation in a MaterialDialog, whose positive button is pressed on
        // the next line.
        click(edit, R.id.linear_remove_picture);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        // After removal, a new log-in brings back an empty picture.
        assertEquals("", new SharedPrefs(logIn(email, PASSWORD)).get_Profile_pic());
    }

    @Test
    public void changePassword() throws Exception {
        String email = signUp(email(), PASSWORD, "Flo");
        Edit_profile_Activity edit = editProfile(logIn(email, PASSWORD));
        // A wrong current password is refused first.
        Dialog dialog = changePassword(edit, "Wrong1@pw", "Newer2#pw", "Newer2#pw");
        assertEquals("Your current password is wrong.", alert());
        // "Newer2pw" has no symbol and is refused, and the dialog stays open for another try.
        dialog = changePassword(edit, PASSWORD, "Newer2pw", "Newer2pw");
        assertEquals("you must enter at-least one special character and number.", alert());
        assertTrue(dialog.isShowing());
        // The dialog's forgot link opens the reset screen.
        dialog.findViewById(R.id.txt_forgot_password).performClick();
        next(edit, Forgot_password_Activity.class);
        changePassword(edit, PASSWORD, "Newer2#pw", "Newer2#pw");
        assertEquals("Your password has been changed.", alert());

        // Log-in with the old password must now fail, and the new password must succeed.
        Activity home = launch();
        home.findViewById(R.id.btn_login).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        type(login, R.id.edt_email, email);
        type(login, R.id.edt_password, PASSWORD);
        click(login, R.id.btn_login);
        assertEquals("Invalid email id or password.", alert());
        logIn(email, "Newer2#pw");
    }

    @Test
    public void logOut() throws Exception {
        MainActivity main = logIn(signUp(email(), PASSWORD, "Gus"), PASSWORD);
        SharedPrefs kept = new SharedPrefs(main);
        // Location is saved first, so the check below can see that log-out clears it too.
        kept.save_Latitude("52.5");
        kept.save_Longitude("13.4");
        menu(main, R.id.logout);
        next(main, LoginActivity.class);
        // The concatenation equals "" only if every value is the empty string; a null would add
        // "null" and fail.
        assertEquals("", kept.getUser_id() + kept.get_login_token() + kept.get_First_name() + kept.get_Latitude() + kept.get_Longitude());
        assertFalse("the launcher skips its intro screen", launch().isFinishing());
    }

    @Test
    public void editProfileMenu() throws Exception {
        Edit_profile_Activity edit = editProfile(logIn(signUp(email(), PASSWORD, "Gil"), PASSWORD));
        menu(edit, R.id.img_user_header, R.id.feed_back);
        next(edit, Feed_back_Activity.class);
        menu(edit, R.id.img_user_header, R.id.logout);
        next(edit, LoginActivity.class);
        assertFalse("the launcher skips its intro screen", launch().isFinishing());
    }

    @Test
    public void sendFeedback() throws Exception {
        MainActivity main = logIn(signUp(email(), PASSWORD, "Hal"), PASSWORD);
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        // Clicks every BubbleLayout among the content view's direct children; the bubble opens
        // feedback just as the menu item does.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BubbleLayout) content.getChildAt(i).performClick();
        }
        next(main, Feed_back_Activity.class);
        menu(main, R.id.feed_back);
        Feed_back_Activity feedback = next(main, Feed_back_Activity.class);
        click(feedback, R.id.btn_send);
        assertEquals("Please enter subject of feedback.", alert());
        type(feedback, R.id.edt_subject, "Colours");
        type(feedback, R.id.edt_feedback_description, "More blue, please.");
        click(feedback, R.id.btn_send);
        assertEquals("Thank you for your feedback.", alert());
        ok();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void inviteFriends() throws Exception {
        MainActivity main = logIn(signUp(email(), PASSWORD, "Ida"), PASSWORD);
        menu(main, R.id.invite_friends);
        Invite_Friends_Activity invite = next(main, Invite_Friends_Activity.class);
        // Two comma-separated addresses give the count of 2 in the reply.
        type(invite, R.id.edt_invite_friend, "ann@mail.test,bob@mail.test");
        click(invite, R.id.btn_invite);
        assertEquals("2 invitations have been sent.", alert());
        ok();
        assertTrue(invite.isFinishing());
    }

    static String email() {
        // nanoTime differs on each call in practice, so each test signs up with an address no
        // earlier run has used.
        return "u" + System.nanoTime() + "@mail.test";
    }

    static String alert() {
        // Reads the newest AlertDialog, so if the step under test shows none, the message of an
        // earlier dialog is read again.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static void ok() throws InterruptedException {
        // Presses the newest dialog's OK and lets the work it starts finish before returning.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String stored(Activity activity) {
        SharedPrefs kept = new SharedPrefs(activity);
        return kept.get_First_name() + "|" + kept.get_User_About_me() + "|" + kept.get_User_Books();
    }

    /** Taps the view that offers a photo, chooses the camera and gives back its picture. */
    static void takePhoto(Activity activity, int id) throws InterruptedException {
        click(activity, id);
        // Item 0 of the chooser is the camera, as the action check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 16 by 16 bitmap is returned in the "data" extra, where ACTION_IMAGE_CAPTURE puts its
        // picture when no output file is given.
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        settle();
    }

    /** Chooses an item of the dashboard's menu. */
    static void menu(MainActivity main, int item) throws InterruptedException {
        menu(main, R.id.img_user_dashboard, item);
    }

    /** Chooses an item of the menu that a screen's button opens. */
    static void menu(Activity screen, int button, int item) throws InterruptedException {
        click(screen, button);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the chosen item instead of tapping the item on
        // screen.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        settle();
    }

    /** Dashboard menu, Profile, then its edit button. */
    Edit_profile_Activity editProfile(MainActivity main) throws Exception {
        menu(main, R.id.profile);
        Profile_own_Activity profile = next(main, Profile_own_Activity.class);
        click(profile, R.id.img_edit_profile);
        return next(profile, Edit_profile_Activity.class);
    }

    static Dialog changePassword(Activity edit, String current, String password, String again) throws InterruptedException {
        click(edit, R.id.txt_change_password);
        // The change-password form is the newest dialog; its three fields are filled before
        // submitting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_current_password)).setText(current);
        ((EditText) dialog.findViewById(R.id.edt_new_password)).setText(password);
        ((EditText) dialog.findViewById(R.id.edt_reenter_password)).setText(again);
        dialog.findViewById(R.id.btn_change_password).performClick();
        settle();
        // Returned so the caller can check that the dialog is still showing after a refused
        // change.
        return dialog;
    }

    static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; with a 4096-byte
            // buffer, a 10000-byte body takes at least three reads.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
