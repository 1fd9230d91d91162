package com.galnolia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import apistub.ApiServer;
import pririlio.Country_item;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the API stand-in, which it starts once on this machine
 * and points the app at through the galnolia.host setting. The app is started from its launcher
 * and driven from screen to screen as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static final AtomicInteger RUNNING = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("galnolia.host") == null) {
            String host = ApiServer.start(0).host;
            System.setProperty("galnolia.host", host);
            System.setProperty("galnolia.staticmap", host + "files/staticmap.png");
        }
    }

    /** The app's AsyncTasks run on a background thread that the tests can wait for. */
    @Before
    public void trackBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            BACKGROUND.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
    }

    /** Starts the activity that the manifest marks as launcher, as Android would. */
    protected Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galnolia");
        assertNotNull("no launcher", intent);
        return start(intent);
    }

    protected Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen that from has just asked for, and checks its type. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        return expected.cast(start(intent));
    }

    /** Lets the main thread run what is due, the answers of finished requests among it. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen paused and resumed, as when a screen it opened closes. */
    protected static void resume(Activity activity) throws InterruptedException {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        settle();
    }

    /** Scrolls the list to its end; Android tells the scroll listeners on the next frame. */
    protected static void scrollToEnd(ScrollView scroll) throws InterruptedException {
        scrollToEnd(scroll, 1);
    }

    /** The same, with that many frames passing before a page comes. */
    protected static void scrollToEnd(ScrollView scroll, int frames) throws InterruptedException {
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 250}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}})
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 10, touch[0], 10, touch[1], 0));
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        for (int i = 0; i < frames; i++)
            ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        settle();
    }

    /** Runs the main thread until no request is left running and their answers are shown. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (RUNNING.get() == 0) {
                idle();
                if (RUNNING.get() == 0) return;
            }
            Thread.sleep(10);
        }
        fail("requests still running");
    }

    /** Runs the main thread until the condition holds (requests run on background threads). */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Signs up through the intro screen's Sign-up button and the whole wizard; gives the email. */
    protected String signUp(String email, String password, String firstName) throws Exception {
        return signUp(email, password, firstName, null);
    }

    /** The same, choosing the picture at this address from the library as profile picture when one is given. */
    protected String signUp(String email, String password, String firstName, Uri picture) throws Exception {
        // a device has an id, which sign-up sends; Robolectric's has none until set
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        Activity home = launch();
        home.findViewById(R.id.btn_signup).performClick();
        SignupActivity s = next(home, SignupActivity.class);
        click(s, R.id.btn_agree);
        type(s, R.id.edt_email_register, email);
        click(s, R.id.btn_email_next);
        click(s, R.id.radio_real_name);
        type(s, R.id.edt_first_name, firstName);
        type(s, R.id.edt_last_name, "Lee");
        type(s, R.id.edt_nick_name, firstName.toLowerCase());
        if (picture != null) {
            click(s, R.id.txt_profile_pic);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
            settle();
        }
        click(s, R.id.btn_about_next);
        click(s, R.id.edt_birthday);
        pickDate(s, 1990, 6, 12);
        click(s, R.id.radio_reg_female);
        click(s, R.id.btn_about_two_next);
        type(s, R.id.edt_password_register, password);
        type(s, R.id.edt_confirm_password_register, password);
        click(s, R.id.btn_protect_acc_next);
        pick(s, R.id.myautocomplete, "United States");
        pick(s, R.id.autocomplete_select_state, "New York");
        pick(s, R.id.autocomplete_select_city, "Buffalo");
        click(s, R.id.btn_submit_register);
        next(s, LoginActivity.class);
        return email;
    }

    /** Logs in from the intro screen's Log-in button; gives the dashboard that opens. */
    protected MainActivity logIn(String email, String password) throws Exception {
        Activity home = launch();
        home.findViewById(R.id.btn_login).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        type(login, R.id.edt_email, email);
        type(login, R.id.edt_password, password);
        click(login, R.id.btn_login);
        return next(login, MainActivity.class);
    }

    static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks a date (month 1 to 12) in the date picker the activity shows, and taps OK. */
    static void pickDate(Activity activity, int year, int month, int day) throws InterruptedException {
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(year, month - 1, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        settle();
    }

    /** Types the name into the autocomplete field and taps its row in the list offered. */
    static void pick(Activity activity, int id, String name) throws InterruptedException {
        AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(id);
        field.setText(name);
        ListAdapter offered = field.getAdapter();
        for (int i = 0; i < offered.getCount(); i++) {
            if (((Country_item) offered.getItem(i)).getName().equals(name)) {
                field.getOnItemClickListener().onItemClick(null, offered.getView(i, null, (ViewGroup) field.getParent()), i, i);
                settle();
                return;
            }
        }
        fail(name + " not offered");
    }
}
