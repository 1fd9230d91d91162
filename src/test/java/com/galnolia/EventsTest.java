/*
 * Drives the app's events feature end to end under Robolectric, from sign-up through the event
 * form, lists, detail, statistics, calendar and map screens, checking both what the screens show
 * and what the server stored. Most tests start with friends(), which fills the ava, ben, avaId,
 * benId and benToken fields later steps read, so it must run before them in the same test.
 * createEvent and the small view helpers walk each form step; every click helper ends in settle(),
 * so background requests have answered before the next read. PlaceGeocoder replaces the device's
 * Geocoder so address lookups go to the server's geocode path.
 */
package com.galnolia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.desmond.squarecamera.CameraActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import dravalix.CommanMethod;
import dravalix.Comman_url;
import dravalix.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events, the calendar and maps, from the app's start with two users who are friends. */
@Config(shadows = EventsTest.PlaceGeocoder.class)
public class EventsTest extends AppTestBase {

    /**
     * The device's geocoding service, which Robolectric's Geocoder leaves unanswered (a name lookup
     * waits a minute and fails): this one asks the API stand-in's place lookup.
     */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Builds the URL from Comman_url.Galnolia_url plus the encoded name, parses its "results"
         * array and turns up to max entries into Address objects. Only latitude and longitude are
         * set on them. With max 1 and three results one Address comes back; with no results, or
         * max 0, the list is empty.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) throws Exception {
            // URLEncoder turns spaces into '+', so "Central Park" is sent as "Central+Park"; the
            // request runs synchronously on whichever thread asked the Geocoder.
            JSONArray results = new JSONObject(CommanMethod.getStringResponse(Comman_url.Galnolia_url + "geocode/json?address="
                    + URLEncoder.encode(name, "UTF-8"))).getJSONArray("results");
            List<Address> found = new ArrayList<>();
            // Bounded by both max and the number of results, so a short answer never makes
            // getJSONObject throw.
            for (int i = 0; i < Math.min(max, results.length()); i++) {
                JSONObject place = results.getJSONObject(i).getJSONObject("geometry").getJSONObject("location");
                Address address = new Address(Locale.getDefault());
                address.setLatitude(place.getDouble("lat"));
                address.setLongitude(place.getDouble("lng"));
                found.add(address);
            }
            return found;
        }
    }

    /**
     * One password serves every account, at sign-up and at each later logIn.
     */
    static final String PW = "Secret1@pw";
    /**
     * JUnit builds a fresh test instance per test method, so these hold only what friends() set in
     * the current test.
     */
    String ava, ben, avaId, benId, benToken;

    @Test
    public void createEvent() throws Exception {
        // Each refused call taps Next with one more field filled and expects the next alert, so
        // the order of these steps follows the order in which the form checks its fields.
        MainActivity main = friends();
        View ev = eventsTab(main);
        click(ev, R.id.linear_create_new_event);
        refused(ev, R.id.btn_next, "Please enter event name.");
        put(ev, R.id.edt_event_name, "Picnic");
        refused(ev, R.id.btn_next, "Please enter event address..");
        put(ev, R.id.edt_event_address, "Central Park");
        refused(ev, R.id.btn_next, "Please enter state.");
        // pick takes an Activity; the activity's findViewById also reaches the views of the events
        // fragment inside it.
        pick(main, R.id.autocomplete_select_state, "New York");
        refused(ev, R.id.btn_next, "Please enter city.");
        pick(main, R.id.autocomplete_select_city, "Buffalo");
        refused(ev, R.id.btn_next, "Please enter zip code.");
        put(ev, R.id.edt_event_zip, "14201");
        refused(ev, R.id.btn_next, "Please click on pin and select event location on map.");
        click(ev, R.id.img_pin);
        // Tapping the pin asks main to start the pin screen; next builds it from that intent.
        Start_end_point_Activity pin = next(main, Start_end_point_Activity.class);
        GoogleMap map = map(pin);
        // Title and latitude are joined with '|' so one assertEquals checks both and a failure
        // shows both values; the same trick is used for the other multi-field checks below.
        assertEquals("Central Park|40.7829", map.getMarkers().get(0).getTitle() + "|" + map.getCameraPosition().target.latitude);
        map.performMapClick(new LatLng(52.5, 13.4));
        // The tap can start background work that changes the marker; settle waits for it before
        // the title is read.
        settle();
        Marker marker = map.getMarkers().get(0);
        assertEquals("Brandenburg Gate, Pariser Platz, 10117 Berlin, Germany", marker.getTitle());
        map.performMarkerDrag(marker, new LatLng(37.7, -122.4));
        // A drag moves the marker, and after settling its title follows the new position.
        settle();
        assertEquals("Golden Gate Park, San Francisco, CA, USA", map.getMarkers().get(0).getTitle());
        click(pin, R.id.btn_map_set);
        assertTrue(pin.isFinishing());
        // The pin screen finishing does not resume the form by itself; resume replays pause and
        // resume so main picks up what the pin screen left in Events.latitude and
        // Events.longitude.
        resume(main);
        // The stored pair is 37.7694, -122.4862 and not the raw dragged point 37.7, -122.4.
        assertEquals("37.7694|-122.4862", Events.latitude + "|" + Events.longitude);
        refused(ev, R.id.btn_next, "Please enter event date.");
        click(ev, R.id.edt_event_date);
        Calendar day = Calendar.getInstance();
        // Today is picked first and refused with "Not a valid date"; three days ahead is accepted.
        pickDate(main, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        assertEquals("Not a valid date", alert());
        String date = pickDay(main, ev, 3);
        // Yesterday is refused too, and the field keeps the earlier accepted date.
        pickDay(main, ev, -1);
        assertEquals("Not a valid date", alert());
        assertEquals(date, text(ev, R.id.edt_event_date));
        refused(ev, R.id.btn_next, "Please enter event time.");
        pickTime(main, ev);
        refused(ev, R.id.btn_next, "Please enter event description.");
        put(ev, R.id.edt_event_description, "Bring food");
        click(ev, R.id.txt_event_picture);
        Camera_activity camera = next(main, Camera_activity.class);
        click(camera, R.id.txt_photo);
        // Camera_activity starts the square camera for a result; the test builds that activity
        // from the very intent and hands its result code and intent back through receiveResult, as
        // Android would when it closes.
        Intent shot = shadowOf(camera).getNextStartedActivityForResult().intent;
        Activity square = Robolectric.buildActivity(CameraActivity.class, shot).setup().get();
        shadowOf(camera).receiveResult(shot, shadowOf(square).getResultCode(), shadowOf(square).getResultIntent());
        assertTrue(camera.isFinishing());
        resume(main);
        // The == compares identity: the form's image view must hold the same Bitmap object as
        // Comman_message.bitmap_event, not just an equal picture.
        assertTrue(((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) ev.findViewById(R.id.img_event)).getDrawable())
                .getBitmap() == dravalix.Comman_message.bitmap_event);
        // Ticking this box makes the stored event's show_map "true", checked against the server
        // below.
        click(ev, R.id.check_show_map);
        click(ev, R.id.btn_next);
        refused(ev, R.id.btn_create, "Please select event category.");
        ((Spinner) ev.findViewById(R.id.spinner_evnt_category)).setSelection(3);
        refused(ev, R.id.btn_create, "Please select event invitties.");
        click(ev, R.id.radio_invites_only);
        refused(ev, R.id.btn_create, "Please select friends.");
        selectFriend(main, ev);
        assertEquals("Selected Friends:- Ben Lee", text(ev, R.id.txt_friend_name));
        click(ev, R.id.btn_create);
        assertEquals("Your event has been created.", alert());
        // Row 0 of the created list is the event just made, so that list shows newest first.
        assertEquals("Picnic", text(row(ev, R.id.linear_event_created_row, 0), R.id.txt_event_nme));

        // Reads the event back as Ben, the invitee, so this also proves the invitation reached
        // him; the date is stored as the picked day plus " 00:00:00".
        JSONObject kept = api("event/joinedlist", benToken).getJSONArray("events").getJSONObject(0);
        assertEquals("Picnic|Central Park|Buffalo|14201|" + date + " 00:00:00|Bring food|Meetup|37.7694|-122.4862|true",
                kept.getString("event_name") + "|" + kept.getString("street_address") + "|" + kept.getString("cityName")
                        + "|" + kept.getString("zip") + "|" + kept.getString("event_date") + "|" + kept.getString("event_description")
                        + "|" + kept.getString("eventCategory") + "|" + kept.getString("latitude") + "|" + kept.getString("longitude")
                        + "|" + kept.getString("show_map"));
        // A non-empty download of imgname shows the camera picture was uploaded with the event.
        assertTrue(AccountsTest.fetch(kept.getString("imgname")).length > 0);
        createEvent(main, "Brunch", false);
        // The second event takes row 0, pushing Picnic down.
        assertEquals("Brunch", text(row(ev, R.id.linear_event_created_row, 0), R.id.txt_event_nme));
    }

    @Test
    public void eventLists() throws Exception {
        MainActivity main = friends();
        // Even-numbered events get the map shown, so E2, E4 and so on have show_map set and the
        // odd ones do not.
        for (int i = 1; i <= 11; i++) createEvent(main, "E" + i, i % 2 == 0);
        View ev = eventsTab(main);
        click(ev, R.id.linear_created);
        LinearLayout created = (LinearLayout) ev.findViewById(R.id.linear_event_created_row);
        // Only the first page of 10 arrives at first; scrolling to the end fetches the second page
        // with the 11th event.
        assertEquals(10, created.getChildCount());
        scrollToEnd((ScrollView) ev.findViewById(R.id.scroll_events));
        assertEquals(11, created.getChildCount());
        // Newest first: E11 heads the list and E1, the oldest, is row 10.
        assertEquals("E11|E1", text(row(ev, R.id.linear_event_created_row, 0), R.id.txt_event_nme) + "|"
                + text(row(ev, R.id.linear_event_created_row, 10), R.id.txt_event_nme));
        row(ev, R.id.linear_event_created_row, 10).performClick();
        Event_Detail_Activity detail = next(main, Event_Detail_Activity.class);
        assertEquals("E1", text(detail.getWindow().getDecorView(), R.id.txt_event_name));

        // Logging in again launches the app from its launcher, this time as Ben, who sees the same
        // 11 events in his joined list.
        main = logIn(ben, PW);
        ev = eventsTab(main);
        LinearLayout joined = (LinearLayout) ev.findViewById(R.id.linear_joined_row);
        assertEquals(10, joined.getChildCount());
        scrollToEnd((ScrollView) ev.findViewById(R.id.scroll_events));
        assertEquals(11, joined.getChildCount());
        // With 11 events newest first, row 9 is E2, created by Ava; being even, E2 has its map
        // shown, which the detail screen's visible map section confirms.
        assertEquals("E2|Posted by Ava Lee", text(row(ev, R.id.linear_joined_row, 9), R.id.txt_evnt_name) + "|"
                + text(row(ev, R.id.linear_joined_row, 9), R.id.txt_posted_by));
        row(ev, R.id.linear_joined_row, 9).performClick();
        detail = next(main, Event_Detail_Activity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_show_map).getVisibility());
        // The statistics link is hidden because Ben did not create the event.
        assertEquals(View.GONE, detail.findViewById(R.id.txt_event_statistics).getVisibility());
    }

    @Test
    public void eventDetail() throws Exception {
        MainActivity main = friends();
        createEvent(main, "Party", true);
        Event_Detail_Activity d = openJoined(logIn(ben, PW));
        assertEquals("Party|at Central Park Buffalo|Category:- Meetup|by Ava Lee|No updates", text(d, R.id.txt_event_name)
                + "|" + text(d, R.id.txt_event_location) + "|" + text(d, R.id.txt_event_category) + "|"
                + text(d, R.id.txt_event_creater_name) + "|" + text(d, R.id.txt_event_update));
        // Answering "going" and then "maybe" gives counts 0|1|0, so a new answer replaces the old
        // one instead of adding to it.
        click(d, R.id.linear_going);
        assertEquals("Thank You. Get ready for the event.", ShadowToast.getTextOfLatestToast());
        click(d, R.id.linear_may_be);
        assertEquals("0|1|0", text(d, R.id.txt_going_count) + "|" + text(d, R.id.txt_maybe_count) + "|" + text(d, R.id.txt_not_going_count));
        // Eleven updates make one more than a page, so Ava's view below needs a second page.
        for (int i = 1; i <= 11; i++) {
            type(d, R.id.edt_event_updates, "Update " + i);
            click(d, R.id.btn_send_updates);
        }
        assertEquals("Update 11", text(row(d, R.id.linear_event_update_row, 0), R.id.txt_status_msg));
        click(d, R.id.txt_event_creater_name);
        // Tapping the creator's name opens her profile with her user id as the "user_id" extra.
        assertEquals(avaId, next(d, Profile_other_Activity.class).getIntent().getStringExtra("user_id"));

        Event_Detail_Activity own = openCreated(logIn(ava, PW), 0);
        // The first page shows 10 updates; View more loads the 11th and then hides itself because
        // no more remain.
        assertEquals(10, count(own, R.id.linear_event_update_row));
        click(own, R.id.btn_view_more);
        assertEquals(11, count(own, R.id.linear_event_update_row));
        assertEquals(View.GONE, own.findViewById(R.id.btn_view_more).getVisibility());
        click(own, R.id.txt_event_updates);
        // The headline editor is a MaterialDialog; its custom view holds the text field and its
        // positive button saves it into txt_event_update.
        MaterialDialog headline = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) headline.getCustomView().findViewById(R.id.editText_emailid_popup)).setText("Bring chairs");
        headline.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals("Bring chairs", text(own, R.id.txt_event_update));
        View update = row(own, R.id.linear_event_update_row, 0);
        update.findViewById(R.id.img_like).performClick();
        settle();
        // One like from Ava makes the count "1 Likes", and the likers list names her own like
        // "You".
        assertEquals("1 Likes", text(update, R.id.txt_likes));
        update.findViewById(R.id.txt_likes).performClick();
        settle();
        Dialog likers = ShadowDialog.getLatestDialog();
        assertEquals("You", text(row(likers.getWindow().getDecorView(), R.id.linear_likes_list, 0), R.id.txt_mesg_username));
        update.findViewById(R.id.linear_comments).performClick();
        settle();
        Dialog comments = ShadowDialog.getLatestDialog();
        ((EditText) comments.findViewById(R.id.edt_add_comment)).setText("Count me in");
        comments.findViewById(R.id.btn_comment_submit).performClick();
        settle();
        update.findViewById(R.id.linear_comments).performClick();
        settle();
        View comment = row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.linearcomment, 0);
        // Reopening the comments dialog fetches the list again, so the comment just sent must come
        // back from the server.
        assertEquals("You: Count me in", text(comment, R.id.txt_mesg_username) + ": " + text(comment, R.id.txt_mesg_description));
    }

    @Test
    public void pagesPastTheEnd() throws Exception {
        MainActivity main = friends();
        createEvent(main, "Quiz", false);
        Event_Detail_Activity d = openJoined(logIn(ben, PW));
        // Exactly 10 updates fill one page, so the next page asked for is empty.
        for (int i = 1; i <= 10; i++) {
            type(d, R.id.edt_event_updates, "Update " + i);
            click(d, R.id.btn_send_updates);
        }
        Event_Detail_Activity own = openCreated(logIn(ava, PW), 0);
        click(own, R.id.btn_view_more);
        // View more past a full page leaves 10 rows: the empty page adds nothing and repeats
        // nothing.
        assertEquals(10, count(own, R.id.linear_event_update_row));
        View update = row(own, R.id.linear_event_update_row, 0);
        update.findViewById(R.id.linear_comments).performClick();
        settle();
        Dialog comments = ShadowDialog.getLatestDialog();
        for (int i = 1; i <= 10; i++) {
            ((EditText) comments.findViewById(R.id.edt_add_comment)).setText("Comment " + i);
            comments.findViewById(R.id.btn_comment_submit).performClick();
            settle();
        }
        // Dismissing first means the showing-dialog count below only sees dialogs opened by the
        // reopen or by the scroll.
        comments.dismiss();
        update.findViewById(R.id.linear_comments).performClick();
        settle();
        comments = ShadowDialog.getLatestDialog();
        scrollToEnd((ScrollView) comments.findViewById(R.id.scrool_comment_list));
        // Scrolling to the end of a full page of comments must not open another comments dialog,
        // and the empty next page adds no rows.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shown -> shown.isShowing()
                && shown.findViewById(R.id.scrool_comment_list) != null).count());
        assertEquals(10, ((ViewGroup) comments.findViewById(R.id.linearcomment)).getChildCount());
    }

    @Test
    public void eventStatistics() throws Exception {
        MainActivity main = friends();
        createEvent(main, "Gala", false);
        Event_statistics_Activity stats = statistics(main);
        // Right after creation the invited friend already appears in the viewers list, before he
        // has answered.
        assertEquals("Ben Lee", text(row(stats, R.id.linear_viewers_row, 0), R.id.txt_mesg_username));
        Event_Detail_Activity d = openJoined(logIn(ben, PW));
        click(d, R.id.linear_not_going);
        stats = statistics(logIn(ava, PW));
        // After Ben answers "not going" he leaves the viewers list and is the only entry among
        // those not coming.
        assertEquals("0|0|1", count(stats, R.id.linear_viewers_row) + "|" + count(stats, R.id.linear_coming_row) + "|"
                + count(stats, R.id.linear_not_coming_row));
        click(stats, R.id.linear_not_coming);
        assertEquals(View.VISIBLE, stats.findViewById(R.id.linear_not_come).getVisibility());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        filter(stats, R.id.textView_daily);
        // The daily filter asks for a date; yesterday holds no answers, so the list empties and an
        // alert explains why.
        pickDate(stats, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, count(stats, R.id.linear_not_coming_row));
        assertEquals("Nobody viewed or answered the event in this period.", alert());
        filter(stats, R.id.textView_weekly);
        // The weekly filter reaches today again and brings Ben's answer back.
        assertEquals(1, count(stats, R.id.linear_not_coming_row));
        row(stats, R.id.linear_not_coming_row, 0).findViewById(R.id.txt_mesg_username).performClick();
        assertEquals(benId, next(stats, Profile_other_Activity.class).getIntent().getStringExtra("user_id"));
    }

    @Test
    public void calendar() throws Exception {
        MainActivity main = friends();
        String date = createEvent(main, "Fair", false);
        main = logIn(ben, PW);
        click(openJoined(main), R.id.linear_going);
        click(main, R.id.img_user_dashboard);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.calender));
        Calender cal = next(main, Calender.class);
        String month = text(cal, R.id.txt_currentMonth);
        // The event is dated tomorrow, which can fall in next month; the calendar then has to move
        // forward before the day's cell exists.
        if (!date.startsWith(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()))) click(cal, R.id.imgbtn_nextMonth);
        View day = cell(cal, date);
        // The day holding an event is drawn with calender_button_other, read back through the
        // shadow's resource id.
        assertEquals(R.drawable.calender_button_other, shadowOf(day.getBackground()).getCreatedFromResId());
        day.performClick();
        // Tapping the day opens a dialog listing its events; row 0 is the one created.
        View event = row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.linearcomment, 0);
        assertEquals("Fair", text(event, R.id.txt_evnt_name));
        event.performClick();
        assertEquals("Fair", text(next(cal, Event_Detail_Activity.class), R.id.txt_event_name));
        // Next, then two previous taps exercise both month buttons after the detail screen has
        // been opened from the calendar.
        click(cal, R.id.imgbtn_nextMonth);
        click(cal, R.id.imgbtn_prevMonth);
        click(cal, R.id.imgbtn_prevMonth);
        assertTrue(!text(cal, R.id.txt_currentMonth).equals(month) || !date.startsWith(month));
    }

    /** Today on the 29th to 31st (set through the device's time zone, as Java's clock can't be set), then to a shorter month. */
    @Test
    public void calendarFromMonthEnd() throws Exception {
        // A fresh account with no events is enough, since only month navigation is checked.
        MainActivity main = logIn(signUp(AccountsTest.email(), PW, "Cy"), PW);
        long now = new java.util.Date().getTime();
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC")), month = null;
        int button = 0;
        // Tries day offsets 0, -1, +1, -2, +2 up to ±24, each at noon UTC, for a day numbered
        // above the length of the month after or before it. Example: on 30 January offset 0
        // already works, since February has 28 or 29 days, so month becomes 1 February with the
        // next-month button.
        for (int k = 0; k <= 48 && month == null; k++) {
            today.setTimeInMillis(now);
            today.set(Calendar.HOUR_OF_DAY, 12);
            today.add(Calendar.DAY_OF_MONTH, k % 2 == 0 ? k / 2 : -(k + 1) / 2);
            for (int step : new int[]{1, -1}) {
                Calendar other = (Calendar) today.clone();
                other.set(Calendar.DAY_OF_MONTH, 1);
                other.add(Calendar.MONTH, step);
                // The offset from now must fit an int, because SimpleTimeZone takes its raw offset
                // in int milliseconds; 24 days is about 2.07e9, just under Integer.MAX_VALUE.
                if (month == null && today.get(Calendar.DAY_OF_MONTH) > other.getActualMaximum(Calendar.DAY_OF_MONTH)
                        && Math.abs(today.getTimeInMillis() - now) < Integer.MAX_VALUE) {
                    month = other;
                    button = step > 0 ? R.id.imgbtn_nextMonth : R.id.imgbtn_prevMonth;
                }
            }
        }
        // A month with no qualifying day in reach skips the test instead of failing it.
        Assume.assumeTrue("no 29th to 31st within a time zone's reach", month != null);
        TimeZone zone = TimeZone.getDefault();
        // A zone shifted by (chosen noon UTC minus now) makes the local clock read the chosen day
        // at about noon, so the app sees that day as today.
        TimeZone.setDefault(new SimpleTimeZone((int) (today.getTimeInMillis() - now), "MonthEnd"));
        try {
            click(main, R.id.img_user_dashboard);
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.calender));
            Calender cal = next(main, Calender.class);
            click(cal, button);
            // The header must show the target month's full name and year, so moving from a 31st
            // into a shorter month lands on that month rather than overflowing past it.
            assertEquals(String.format("%tB %<tY", month), text(cal, R.id.txt_currentMonth));
            // The 1st of the target month must exist as an enabled cell, proving the grid was
            // rebuilt for that month.
            cell(cal, String.format("%tF", month));
        } finally {
            // Restores the real default zone even when an assertion fails, so later tests are not
            // shifted.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void showLocation() throws Exception {
        MainActivity main = friends();
        createEvent(main, "Dance", true);
        Event_Detail_Activity d = openCreated(main, 0);
        ShadowLocationManager location = shadowOf((LocationManager) d.getSystemService(android.content.Context.LOCATION_SERVICE));
        // With location off, the show-location screen still places a marker on the event's own
        // place.
        location.setLocationEnabled(false);
        click(d, R.id.map_image);
        Marker place = ((SupportMapFragment) next(d, Show_location_Activity.class).getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap().getMarkers().get(0);
        assertEquals("Central Park|40.7829", place.getTitle() + "|" + place.getPosition().latitude);
        location.setLocationEnabled(true);
        // With GPS on, the marker stays on the event's place and the camera centres on its
        // latitude.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(d, R.id.map_image);
        Show_location_Activity shown = next(d, Show_location_Activity.class);
        GoogleMap map = ((SupportMapFragment) shown.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        Marker marker = map.getMarkers().get(0);
        assertEquals("Central Park|40.7829|-73.9654", marker.getTitle() + "|" + marker.getPosition().latitude + "|" + marker.getPosition().longitude);
        assertEquals(40.7829, map.getCameraPosition().target.latitude, 0);
    }

    // ---- helpers ----

    /** Signs up Ava and Ben and makes them friends (Ava asks, Ben accepts, through the paths the app's friend screens call); Ava is logged in. */
    MainActivity friends() throws Exception {
        // Each user gets a new email and a full sign-up through the wizard, which relaunches the
        // app each time.
        ava = signUp(AccountsTest.email(), PW, "Ava");
        ben = signUp(AccountsTest.email(), PW, "Ben");
        // Ben logs in once so his id and token can be read from the app's SharedPrefs; Ava logs in
        // last, so the dashboard returned is hers.
        SharedPrefs b = new SharedPrefs(logIn(ben, PW));
        benId = b.getUser_id();
        benToken = b.get_login_token();
        MainActivity main = logIn(ava, PW);
        SharedPrefs a = new SharedPrefs(main);
        avaId = a.getUser_id();
        // The friendship is made by calling the API directly with each user's token; both answers
        // must report status "200" before the tests rely on it.
        assertEquals("200", api("user/requestaction", a.get_login_token(), "type=addfriend&friend_id=" + benId).getString("status"));
        assertEquals("200", api("user/requestaction", benToken, "type=accept&friend_id=" + a.getUser_id()).getString("status"));
        return main;
    }

    /** Creates an event through the whole form, Ben invited; gives its date. */
    String createEvent(MainActivity main, String name, boolean showMap) throws Exception {
        View ev = eventsTab(main);
        click(ev, R.id.linear_create_new_event);
        put(ev, R.id.edt_event_name, name);
        put(ev, R.id.edt_event_address, "Central Park");
        pick(main, R.id.autocomplete_select_state, "New York");
        pick(main, R.id.autocomplete_select_city, "Buffalo");
        put(ev, R.id.edt_event_zip, "14201");
        click(ev, R.id.img_pin);
        Start_end_point_Activity pin = next(main, Start_end_point_Activity.class);
        // The pin is accepted where the screen puts it, so the event's location is whatever the
        // pin screen starts with.
        click(pin, R.id.btn_map_set);
        resume(main);
        // One day ahead, because the form refuses today and past dates.
        String date = pickDay(main, ev, 1);
        pickTime(main, ev);
        put(ev, R.id.edt_event_description, "Come along");
        if (showMap) click(ev, R.id.check_show_map);
        click(ev, R.id.btn_next);
        ((Spinner) ev.findViewById(R.id.spinner_evnt_category)).setSelection(3);
        click(ev, R.id.radio_invites_only);
        selectFriend(main, ev);
        click(ev, R.id.btn_create);
        assertEquals("Your event has been created.", alert());
        return date;
    }

    View eventsTab(MainActivity main) throws InterruptedException {
        click(main, R.id.relative_event);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so this finds the page at position 3 and returns its root view.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3").getView();
    }

    void selectFriend(MainActivity main, View ev) throws Exception {
        click(ev, R.id.edt_select_friend);
        Select_friend_Activity select = next(main, Select_friend_Activity.class);
        GridView grid = (GridView) select.findViewById(R.id.grid_select_friend);
        // Robolectric does not lay out the grid, so populateItems makes it create child views from
        // its adapter before getChildAt can find them.
        shadowOf(grid).populateItems();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every tile titled "Ben Lee" is tapped; if none exists nothing fails here, only the
            // later checks.
            if (text(grid.getChildAt(i), R.id.txt_member_name).equals("Ben Lee")) grid.getChildAt(i).performClick();
        }
        click(select, R.id.txt_done);
        assertTrue(select.isFinishing());
        resume(main);
    }

    /** Picks the date days ahead in the form's date picker; gives it as yyyy-MM-dd. */
    String pickDay(MainActivity main, View ev, int days) throws InterruptedException {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        click(ev, R.id.edt_event_date);
        pickDate(main, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        // %tF formats the Calendar as yyyy-MM-dd, the form the server's event_date starts with.
        return String.format("%tF", day);
    }

    void pickTime(MainActivity main, View ev) throws InterruptedException {
        click(ev, R.id.edt_event_time);
        TimePickerDialog picker = (TimePickerDialog) main.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // OK is tapped without changing the preset time, which is enough for the form to count a
        // time as entered.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        settle();
    }

    Event_Detail_Activity openJoined(MainActivity main) throws Exception {
        // Row 0 of the joined list is the newest invitation.
        row(eventsTab(main), R.id.linear_joined_row, 0).performClick();
        return next(main, Event_Detail_Activity.class);
    }

    Event_Detail_Activity openCreated(MainActivity main, int index) throws Exception {
        View ev = eventsTab(main);
        click(ev, R.id.linear_created);
        // The created tab has to be chosen first, because the events page opens on the joined
        // list.
        row(ev, R.id.linear_event_created_row, index).performClick();
        return next(main, Event_Detail_Activity.class);
    }

    Event_statistics_Activity statistics(MainActivity main) throws Exception {
        Event_Detail_Activity own = openCreated(main, 0);
        // Only the event's creator gets the statistics link, so main must be the creator's
        // dashboard.
        click(own, R.id.txt_event_statistics);
        return next(own, Event_statistics_Activity.class);
    }

    static void filter(Event_statistics_Activity stats, int choice) throws InterruptedException {
        click(stats, R.id.imageViewfilter);
        // The filter dialog's choice views are looked up by id in the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        settle();
    }

    static View cell(Calender cal, String date) {
        GridView grid = (GridView) cal.findViewById(R.id.calendar_grid);
        shadowOf(grid).populateItems();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View day = grid.getChildAt(i).findViewById(R.id.btn_cal_day);
            // Day cells carry their date as "yyyy-MM-dd 00:00:00" in their tag; disabled cells
            // with that tag are skipped.
            if ((date + " 00:00:00").equals(day.getTag()) && day.isEnabled()) return day;
        }
        // Throwing AssertionError fails the test and names the missing date.
        throw new AssertionError("no day " + date);
    }

    static GoogleMap map(Start_end_point_Activity pin) {
        return ((SupportMapFragment) pin.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** Drags the list up, scrolls it to its end and lets the frame that follows tell the scroll listeners. */
    static JSONObject api(String path, String token, String... query) throws Exception {
        // Appends the token and, when given, only the first query string; further ones are
        // ignored. The call runs synchronously on the test thread and its answer is parsed as one
        // JSON object.
        return new JSONObject(CommanMethod.getStringResponse(Comman_url.Galnolia_url + path + "?token=" + token
                + (query.length > 0 ? "&" + query[0] : "")));
    }

    static void refused(View root, int button, String message) throws InterruptedException {
        // Only the latest alert is read, so the message checked is the one this tap raised.
        click(root, button);
        assertEquals(message, alert());
    }

    static void click(View root, int id) throws InterruptedException {
        // A View-based twin of the base class's click, for views inside fragments and dialogs; it
        // settles the same way.
        root.findViewById(id).performClick();
        settle();
    }

    static void put(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    static String text(View root, int id) {
        // An EditText is a TextView, so this reads typed fields as well as labels.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static View row(View root, int list, int index) {
        // For an index past the last child getChildAt gives null, and the caller's next
        // findViewById then throws.
        return ((ViewGroup) root.findViewById(list)).getChildAt(index);
    }

    static View row(Activity activity, int list, int index) {
        return row(activity.getWindow().getDecorView(), list, index);
    }

    static int count(Activity activity, int list) {
        return ((ViewGroup) activity.findViewById(list)).getChildCount();
    }

    static String alert() {
        // String.valueOf turns a null message into "null", so a dialog with no message fails the
        // comparison rather than throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
