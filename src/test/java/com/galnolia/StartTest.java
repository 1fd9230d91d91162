/*
 * Robolectric tests of the app's start. Without a stored user, launch shows HomeActivity, whose
 * intro video points at files/producttour.mp4 and whose login and signup buttons open their
 * screens. With a user id saved in SharedPrefs, launch leads to MainActivity, where each of the
 * five tab buttons selects the pager page of the same index.
 */
package com.galnolia;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import dravalix.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: run alone (see the README), it also prints what the first screen shows.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstScreen() throws Exception {
        Activity home = launch();
        System.out.println("Screen " + home.getClass().getSimpleName() + ": " + texts(home.getWindow().getDecorView()));
        assertTrue(home instanceof HomeActivity);
        // The shadow returns the URI the VideoView was given, and the message argument puts that
        // URI in any failure.
        String video = shadowOf((android.widget.VideoView) home.findViewById(R.id.videoview_explainer)).getVideoURIString();
        assertTrue(video, video.endsWith("files/producttour.mp4"));

        home.findViewById(R.id.btn_login).performClick();
        next(home, LoginActivity.class);
        home = launch();
        home.findViewById(R.id.btn_signup).performClick();
        next(home, SignupActivity.class);
    }

    @Test
    public void storedUserGoesToTheDashboard() throws Exception {
        // Saving a user id before launch is what sends the start to MainActivity instead of
        // HomeActivity.
        new SharedPrefs(org.robolectric.RuntimeEnvironment.getApplication()).saveUser_id("1");
        Activity home = launch();
        MainActivity main = next(home, MainActivity.class);
        assertEquals("regular", main.getIntent().getStringExtra("check_frgment"));
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The order matters, because the tab at index i must select pager page i.
        int[] tabs = {R.id.relative_home, R.id.relative_friend, R.id.relative_message, R.id.relative_event, R.id.relative_notification};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            assertEquals(i, pager.getCurrentItem());
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
            // a non-null view shows that page i was created and not only selected.
            assertNotNull(main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView());
        }
    }

    /** The visible text on a screen, in order. */
    static String texts(View view) {
        // A view that is INVISIBLE or GONE gives nothing, and neither do its children, even the
        // visible ones.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        // Buttons and other TextView subclasses count too, and empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            // The walk is depth first, in child order: a layout holding a TextView "Hi" and a gone
            // Button "Go" gives "[Hi] ".
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
