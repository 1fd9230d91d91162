/*
 * Hosts the main screen: a five-page ViewPager under a bottom bar of five tabs, a top bar with
 * back, search and a dashboard popup menu, and a floating bubble that opens feedback. Tab taps,
 * popup menu items and the start-up intent extra switch tabs the same way: restyle the bar with a
 * linear_*_background method, then move the pager with the matching *_fragment method, while
 * swipes only restyle. When online, onCreate sets the pager adapter and starts
 * Notification_count_async for the badge counts; offline, only an alert shows. Each onResume
 * rebuilds the bubble manager, and the back key and back icon share one exit check.
 */
package com.galnolia;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.txusballesteros.bubbles.BubbleLayout;
import com.txusballesteros.bubbles.BubblesManager;
import com.txusballesteros.bubbles.OnInitializedCallback;

import java.util.List;

import org.json.JSONObject;

import sellania.Tab_PagerAdapter;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Comman_message;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

/**
 * Registers itself as the listener for its own views and popup menu, so onClick and
 * onMenuItemClick dispatch on view and menu ids.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,PopupMenu.OnMenuItemClickListener{

    ImageView img_back,img_search,img_user_dashboard;
    ImageView img_home,img_friend,img_message,img_event,img_notification;
    RelativeLayout relative_home,relative_friend,relative_message,relative_event,relative_notification;
    ViewPager pager;
    /**
     * Badges over the friends, messages and notifications tabs, filled by Notification_count_async
     * and hidden again when the matching tab is tapped.
     */
    TextView txt_friend_count,txt_message_count,txt_notification_count;
    Tab_PagerAdapter tab_adapter;
    /**
     * Built in init before anything else runs; the count task reads the login token from
     * sharedPrefs.
     */
    SharedPrefs sharedPrefs;
    Comman_Dialog Comman_dialog;
    Request_loader Loader;
    /**
     * Replaced on every onResume; the feed_back menu item and the bubble click both call recycle
     * on it, so they depend on onResume having run first.
     */
    private BubblesManager bubblesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init must follow setContentView, since each findViewById in it reads the inflated
        // activity_main layout.
        init();
    }

    private void init() {
        sharedPrefs = new SharedPrefs(this);
        Comman_dialog = new Comman_Dialog(this);
        Loader = new Request_loader(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_user_dashboard = (ImageView) findViewById(R.id.img_user_dashboard);
        img_back.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_user_dashboard.setOnClickListener(this);

        img_home = (ImageView) findViewById(R.id.img_home);
        img_friend = (ImageView) findViewById(R.id.img_friend);
        img_message = (ImageView) findViewById(R.id.img_message);
        img_event = (ImageView) findViewById(R.id.img_event);
        img_notification = (ImageView) findViewById(R.id.img_notification);

        relative_home = (RelativeLayout) findViewById(R.id.relative_home);
        relative_friend = (RelativeLayout) findViewById(R.id.relative_friend);
        relative_message = (RelativeLayout) findViewById(R.id.relative_message);
        relative_event = (RelativeLayout) findViewById(R.id.relative_event);
        relative_notification = (RelativeLayout) findViewById(R.id.relative_notification);

        relative_home.setOnClickListener(this);
        relative_friend.setOnClickListener(this);
        relative_message.setOnClickListener(this);
        relative_event.setOnClickListener(this);
        relative_notification.setOnClickListener(this);

        txt_friend_count = (TextView) findViewById(R.id.txt_friend_count);
        txt_message_count = (TextView) findViewById(R.id.txt_message_count);
        txt_notification_count = (TextView) findViewById(R.id.txt_notification_count);
        pager = (ViewPager) findViewById(R.id.pager);

        // Keeps the bottom bar in step with swipes: page 0 is feed, 1 friends, 2 messages, 3
        // events and 4 notifications, the same indices the *_fragment methods pass to
        // setCurrentItem. Any other index leaves the bar unchanged.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                 if(position == 0){
                     linear_feed_background();
                }else if(position == 1){
                    linear_friend_background();
                }else if(position == 2){
                    linear_message_background();
                }else if(position == 3){
                    linear_event_background();
                }else if(position == 4){
                    linear_notification_background();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set and the count request started only when online; offline, the pager is
        // left with no adapter and no counts are fetched.
        if(CommanMethod.isInternetOn(MainActivity.this))
            {
                tab_adapter = new Tab_PagerAdapter(getSupportFragmentManager(),MainActivity.this);
                pager.setAdapter(tab_adapter);
                // Runs on the default AsyncTask executor; its result arrives in onPostExecute on
                // the UI thread, where the badges and the start-up tab are set.
                new Notification_count_async().execute();
                      }
        else
             {
                 Comman_dialog.Show_alert("You don't have internet connection.");
             }
    }

    /**
     * The five *_fragment methods only move the pager; each caller pairs one with the matching
     * background method. When the page actually changes, onPageSelected restyles the bar a second
     * time with the same result.
     */
    private void Feed_fragment() {
        pager.setCurrentItem(0);
    }

    private void Friend_fragment(){
        pager.setCurrentItem(1);
    }

    private void Message_fragment(){
        pager.setCurrentItem(2);
    }

    private void Event_fragment(){
        pager.setCurrentItem(3);
    }

    private void Notification_fragment(){
        pager.setCurrentItem(4);
    }

    /**
     * Each of the five background methods sets all five tabs, so the outcome doesn't depend on
     * which tab was active before: the chosen tab gets a white background and its hover icon, the
     * other four the actionbar colour and plain icon. A new tab has to be added to all five
     * methods.
     */
    private void linear_feed_background() {
        relative_home.setBackgroundColor(getResources().getColor(R.color.white));
        img_home.setImageResource(R.drawable.homehover);
        relative_friend.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_friend.setImageResource(R.drawable.man);
        relative_message.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_message.setImageResource(R.drawable.message2);
        relative_event.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_event.setImageResource(R.drawable.date2);
        relative_notification.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_notification.setImageResource(R.drawable.bell);
    }

    /**
     * Friends tab active, same pattern as linear_feed_background.
     */
    private void linear_friend_background() {
        relative_home.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_home.setImageResource(R.drawable.home);
        relative_friend.setBackgroundColor(getResources().getColor(R.color.white));
        img_friend.setImageResource(R.drawable.manhover);
        relative_message.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_message.setImageResource(R.drawable.message2);
        relative_event.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_event.setImageResource(R.drawable.date2);
        relative_notification.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_notification.setImageResource(R.drawable.bell);
    }


    /**
     * Messages tab active, same pattern.
     */
    private void linear_message_background() {
        relative_home.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_home.setImageResource(R.drawable.home);
        relative_friend.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_friend.setImageResource(R.drawable.man);
        relative_message.setBackgroundColor(getResources().getColor(R.color.white));
        img_message.setImageResource(R.drawable.message2hover);
        relative_event.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_event.setImageResource(R.drawable.date2);
        relative_notification.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_notification.setImageResource(R.drawable.bell);
    }


    /**
     * Events tab active, same pattern.
     */
    private void linear_event_background() {
        relative_home.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_home.setImageResource(R.drawable.home);
        relative_friend.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_friend.setImageResource(R.drawable.man);
        relative_message.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_message.setImageResource(R.drawable.message2);
        relative_event.setBackgroundColor(getResources().getColor(R.color.white));
        img_event.setImageResource(R.drawable.date2hover);
        relative_notification.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_notification.setImageResource(R.drawable.bell);
    }

    /**
     * Notifications tab active, same pattern.
     */
    private void linear_notification_background() {
        relative_home.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_home.setImageResource(R.drawable.home);
        relative_friend.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_friend.setImageResource(R.drawable.man);
        relative_message.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_message.setImageResource(R.drawable.message2);
        relative_event.setBackgroundColor(getResources().getColor(R.color.actionbar));
        img_event.setImageResource(R.drawable.date2);
        relative_notification.setBackgroundColor(getResources().getColor(R.color.white));
        img_notification.setImageResource(R.drawable.bellhover);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back :
                // getRunningTasks(10) lists up to ten tasks and entry 0 is read as the current
                // one. When that task holds a single activity and it is MainActivity, leaving
                // would close the app, so a confirm dialog shows; otherwise the activity just
                // finishes and the one below it returns.
                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List< ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(10);
                if(taskList.get(0).numActivities == 1 &&
                        taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())){
                    Alert();
                }else{
                    finish();
                }
                break;

            case R.id.img_search :
                Intent int_search = new Intent(MainActivity.this,SearchActivity.class);
                // SearchActivity receives the string "false" under key check, not a boolean extra.
                int_search.putExtra("check","false");
                startActivity(int_search);
                break;

            case R.id.img_user_dashboard :
                // The popup is anchored to the tapped icon and its items come back to
                // onMenuItemClick.
                PopupMenu popupMenu = new PopupMenu(MainActivity.this,v);
                popupMenu.setOnMenuItemClickListener(MainActivity.this);
                popupMenu.inflate(R.menu.dashboard);
                popupMenu.show();
                break;

            case R.id.relative_home :
                linear_feed_background();
                Feed_fragment();
                break;

            case R.id.relative_friend :
                // Opening the friends, messages or notifications tab hides its badge locally; the
                // counts are not fetched again here.
                txt_friend_count.setVisibility(View.GONE);
                linear_friend_background();
                Friend_fragment();
                break;

            case R.id.relative_message :
                txt_message_count.setVisibility(View.GONE);
                linear_message_background();
                Message_fragment();
                break;

            case R.id.relative_event :
                linear_event_background();
                Event_fragment();
                break;
            case R.id.relative_notification :
                txt_notification_count.setVisibility(View.GONE);
                linear_notification_background();
                Notification_fragment();
                break;

        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Items either open another activity or switch the pager in place, in the same
        // background-then-page order as tab taps; unlike tab taps, these don't hide any badge.
        switch (item.getItemId()){

            case R.id.profile :
                 Intent int_profile = new Intent(MainActivity.this,Profile_own_Activity.class);
                 startActivity(int_profile);
                 break;

            case R.id.photos :
                Intent int_photo = new Intent(MainActivity.this,PhotosActivity.class);
                // Photos and videos screens both get the stored user id under key user_id.
                int_photo.putExtra("user_id",sharedPrefs.getUser_id());
                startActivity(int_photo);
                break;

            case R.id.videos :
                Intent int_video = new Intent(MainActivity.this,VideosActivity.class);
                int_video.putExtra("user_id",sharedPrefs.getUser_id());
                startActivity(int_video);
                break;

            case R.id.messages :
                linear_message_background();
                Message_fragment();
                break;

            case R.id.events :
                linear_event_background();
                Event_fragment();
                break;

            case R.id.friends :
                linear_friend_background();
                Friend_fragment();
                break;

            case R.id.feeds :
                linear_feed_background();
                Feed_fragment();
                break;

            case R.id.calender :
                Intent int_cal = new Intent(MainActivity.this,Calender.class);
                startActivity(int_cal);
                break;

            case R.id.invite_friends :
                Intent int_invite_friend = new Intent(MainActivity.this, Invite_Friends_Activity.class);
                startActivity(int_invite_friend);
                break;

            case R.id.feed_back :
                // The bubble is taken down before leaving for feedback; onResume builds a new one
                // on return.
                bubblesManager.recycle();
                Intent int_feedback = new Intent(MainActivity.this, Feed_back_Activity.class);
                startActivity(int_feedback);
                break;

            case R.id.logout :
                // Logout wipes the stored profile and token, opens login and finishes this
                // activity, so back from login doesn't land here.
                clear_user(sharedPrefs);
                Intent int_logout = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(int_logout);
                finish();
                break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    /**
     * Static and package-visible, so any class in com.galnolia can call it without an instance.
     * Each stored profile, location and token field is overwritten with an empty string rather
     * than removed, and both static bitmaps on Comman_message are set to null.
     */
    static void clear_user(SharedPrefs sharedPrefs) {
        sharedPrefs.saveUser_id("");
        sharedPrefs.save_User_email("");
        sharedPrefs.save_First_name("");
        sharedPrefs.save_Last_name("");
        sharedPrefs.save_Nick_name("");
        sharedPrefs.save_Profile_pic("");
        sharedPrefs.save_Gender("");
        sharedPrefs.save_User_birthdate("");
        sharedPrefs.save_City_id("");
        sharedPrefs.save_City_name("");
        sharedPrefs.save_State_id("");
        sharedPrefs.save_State_name("");
        sharedPrefs.save_Country_id("");
        sharedPrefs.save_Country_name("");
        sharedPrefs.save_User_About_me("");
        sharedPrefs.save_User_Books("");
        sharedPrefs.save_User_Interest("");
        sharedPrefs.save_Show_name("");
        sharedPrefs.save_login_token("");
        sharedPrefs.save_Page_name("");
        sharedPrefs.save_Longitude("");
        sharedPrefs.save_Latitude("");
        sharedPrefs.save_Address("");
        Comman_message.bitmap = null;
        Comman_message.bitmap_event = null;
    }

    /**
     * cancelable(false) ignores outside taps and the back key, so only Ok, which finishes, or
     * Cancel, which closes the dialog, dismiss it.
     */
    private void Alert() {
        new MaterialDialog.Builder(this)
                .title("Press Ok to Exit the app or cancel")
                .positiveText("Ok")
                .negativeText("Cancel")
                .cancelable(false)
                .positiveColor(Color.parseColor("#3DD9FF"))
                .negativeColor(Color.parseColor("#2DE99F"))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        finish();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.cancel();
                    }

                })
                .show();
    }

    /**
     * Fetches badge counts, then picks the starting tab. Responce_json starts empty, so if the
     * request throws, onPostExecute gets an empty string, new JSONObject fails on it and the catch
     * shows the retry toast.
     */
    private class Notification_count_async extends AsyncTask<String,Void,String>{
        String Responce_json = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try
            {
                // The request URL is the base url, then the Notification_count endpoint, then the
                // stored login token as query parameter token.
                Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Notification_count + "?token="+sharedPrefs.get_login_token());
            }
            catch (Exception e)
            {
                Log.e("Error",e.toString());
            }
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Responce_",result);
            try
            {
                JSONObject Responce = new JSONObject(result);
                // status is compared as a string: "200" means success, "100" shows the server's
                // message in an alert, and any other status changes nothing.
                if(Responce.getString("status").equalsIgnoreCase("200")){
                    String count = Responce.getString("count");
                    String friendrequest = Responce.getString("friendrequest");
                    String message = Responce.getString("message");
                    // Each badge hides only for the exact text "0" and otherwise shows the
                    // server's value as is; for example friendrequest "3" shows 3 on the friends
                    // tab.
                    if(friendrequest.equalsIgnoreCase("0")){
                        txt_friend_count.setVisibility(View.GONE);
                    }else{
                        txt_friend_count.setVisibility(View.VISIBLE);
                        txt_friend_count.setText(friendrequest);
                    }
                    if(message.equalsIgnoreCase("0")){
                        txt_message_count.setVisibility(View.GONE);
                    }else{
                        txt_message_count.setVisibility(View.VISIBLE);
                        txt_message_count.setText(message);
                    }
                    if(count.equalsIgnoreCase("0")){
                        txt_notification_count.setVisibility(View.GONE);
                    }else{
                        txt_notification_count.setVisibility(View.VISIBLE);
                        txt_notification_count.setText(count);
                    }
                    // After a 200 response, the check_frgment extra of the launching intent picks
                    // the start tab: load_friend, load_messages, load_events or load_feeds,
                    // compared ignoring case. Any other value leaves the pager on its current
                    // page.
                    Intent inte = getIntent();
                    if(inte.getStringExtra("check_frgment").equalsIgnoreCase("load_friend")){
                        linear_friend_background();
                        Friend_fragment();
                    }else if(inte.getStringExtra("check_frgment").equalsIgnoreCase("load_messages")){
                        linear_message_background();
                        Message_fragment();
                    }else if(inte.getStringExtra("check_frgment").equalsIgnoreCase("load_events")){
                        linear_event_background();
                        Event_fragment();
                    }else if(inte.getStringExtra("check_frgment").equalsIgnoreCase("load_feeds")){
                        linear_feed_background();
                        Feed_fragment();
                    }
                }else if(Responce.getString("status").equalsIgnoreCase("100")){
                    Comman_dialog.Show_alert(Responce.getString("message"));
                }
            }
            catch (Exception e)
            {
                try
                {
                    // The log and toast sit in their own try, so an exception while showing the
                    // toast is swallowed here.
                    Log.e("Error_count",e.toString());
                    Toast.makeText(MainActivity.this,"Sorry, please try after some time.",Toast.LENGTH_LONG).show();
                }catch (Exception e1){
                }
            }
        }
    }

    private void addNewBubble() {
        // Inflated with no parent; BubblesManager.addBubble places it on screen.
        final BubbleLayout bubbleView = (BubbleLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.bubble_layout, null);
        final ImageView avatar = (ImageView) bubbleView.findViewById(R.id.avatar);
        bubbleView.setOnBubbleRemoveListener(new BubbleLayout.OnBubbleRemoveListener() {
            @Override
            public void onBubbleRemoved(BubbleLayout bubble) {

            }
        });
        bubbleView.setOnBubbleClickListener(new BubbleLayout.OnBubbleClickListener() {

            @Override
            public void onBubbleClick(BubbleLayout bubble) {
                // The avatar's visibility works as a one-shot guard: the first click hides it,
                // opens feedback and recycles the manager, and later clicks on this bubble find it
                // gone and do nothing.
                if(avatar.getVisibility() == View.VISIBLE){
                    avatar.setVisibility(View.GONE);
                    Intent int_feedback = new Intent(MainActivity.this, Feed_back_Activity.class);
                    startActivity(int_feedback);
                    bubblesManager.recycle();
                }

            }
        });
        // Adds the bubble at x 60, y 20 and lets it stick to the nearest screen edge.
        bubbleView.setShouldStickToWall(true);
        bubblesManager.addBubble(bubbleView, 60, 20);
    }

    /**
     * The bubble is only added once the manager reports it is ready, so addNewBubble runs from the
     * initialization callback, not straight after initialize().
     */
    private void initializeBubblesManager() {
        bubblesManager = new BubblesManager.Builder(this)
                .setTrashLayout(R.layout.bubble_trash_layout)
                .setInitializationCallback(new OnInitializedCallback() {
                    @Override
                    public void onInitialized() {
                        addNewBubble();
                    }
                })
                .build();
        bubblesManager.initialize();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume","yes");
        // The bubble of the last resume is taken away before a new manager puts up its own.
        if (bubblesManager != null) bubblesManager.recycle();
        // Runs on every resume, the first one after onCreate included, so bubblesManager is set
        // before any menu or bubble click can reach it.
        initializeBubblesManager();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same check as the back icon in onClick; other keys fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("KeyEvent_main","true");
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(10);

            // Ask before exiting when this is the only activity left in the task
            if (taskList.get(0).numActivities == 1 &&
                    taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
                Alert();
            }
            else
            {
                MainActivity.this.finish();
            }
            // Returning true stops the system back action, so the activity closes only through
            // finish here or in the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
 }
