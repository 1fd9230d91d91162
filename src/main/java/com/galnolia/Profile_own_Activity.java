/*
 * Shows the signed-in user's own profile. Header fields come from SharedPrefs, while the user's
 * posts are fetched from the server ten at a time and drawn as rows in linear_user_posts_row. Each
 * row can like or unlike its post, open paged like and comment lists in dialogs, add a comment,
 * change a video post's URL, or open a detail screen. All network work runs in AsyncTask
 * subclasses whose onPostExecute writes into shared activity fields: page counters, timestamps,
 * item lists, id and the last tapped like views. A list dialog's page-zero request must open it
 * before scroll pagination can run, because opening assigns the layout later pages rebuild.
 */
package com.galnolia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pririlio.Comment_item;
import pririlio.Feed_list_item;
import pririlio.Like_list_item;
import pririlio.Photo_bean;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

/**
 * Activity that is also the click listener for the back, edit-profile, photos, videos and friends
 * views registered in init; the view-more button and every feed row use their own anonymous
 * listeners instead.
 */
public class Profile_own_Activity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Four Dosis weights loaded from the assets folder in init and applied to the header, counter
     * and detail text views.
     */
    Typeface d_bold, d_book, d_light, d_medium;
    ImageView img_back, img_edit_profile, img_user_profile;
    TextView txt_profile, txt_about_main_header, txt_interest_main_header, txt_books_main_header;
    TextView txt_posts, txt_photos, txt_videos, txt_friends, txt_user_name, txt_gander, txt_birth_date;
    TextView txt_user_location, txt_about_me, txt_interest_me, txt_books_me;
    Request_loader Loader;
    Comman_Dialog Comman_dialog;
    SharedPrefs sharedPrefs;
    ProgressWheel progress_wheel;
    Button btn_view_more_profile_own;
    /**
     * Timestamp returned by the last successful profile page. It is sent back with the next page
     * request, and init resets it to empty, so page zero goes out with an empty timestamp value.
     */
    String time_stamp = "";
    /**
     * Zero-based page number for the posts request. View_profile requests page 0, and each
     * view-more press raises it before starting the task, so the first press asks for page 1.
     */
    int page_count = 0;
    /**
     * Becomes true once a posts page returns fewer than ten entries or status 100. From then on
     * the view-more button is hidden and a click on it only logs, sending no request.
     */
    boolean flag_scroll = false;
    /**
     * All posts loaded so far across pages. Each successful page appends to it and the whole list
     * is redrawn; while it is empty, View_profile requests page zero on every resume.
     */
    ArrayList<Feed_list_item> user_feed_list = new ArrayList<>();
    LinearLayout linear_user_posts_row;
    /**
     * Like label and count of the row tapped last. Do_Like_Unlike_feed updates these two views
     * instead of a row it was given, so they are assigned in the row's click handler before the
     * task starts.
     */
    TextView txt_new_like, txt_new_like_count;
    /**
     * Held as a field so the popup's submit and cancel listeners can dismiss the dialog that
     * Video_url_popup creates after wiring them.
     */
    AlertDialog alertDialog;
    /**
     * The URL field of the open video popup; Update_video_url_api reads it in the background and
     * again in onPostExecute, after the popup has been dismissed.
     */
    EditText edt_video_url;
    /**
     * Post whose video URL is being changed, set when its change-url label is tapped and updated
     * in place once the server accepts the new URL.
     */
    Feed_list_item temp_feed;
    ScrollView scroll_profile_own;

    //----- Like & Comment List

    String time_stamp_like_list = "";
    /**
     * Paging state for the likes dialog: page number, server timestamp and the likers loaded so
     * far. Tapping a row's like count resets all three and flag_like before fetching page zero.
     */
    int page_count_like_list = 0;
    ArrayList<Like_list_item> like_list = new ArrayList<>();
    /**
     * Paging state for the comment dialog, reset the same way whenever a row's comment or
     * view-comments label is tapped.
     */
    int page_count_comment_list = 0;
    String time_stamp_comment_list = "";
    ArrayList<Comment_item> comment_list = new ArrayList<>();
    LinearLayout linear_likes_list, linear_comment_list;
    /**
     * Post id the like or comment dialog was last opened for. Scroll pagination and
     * Do_Comment_on_event_status both send this id, so it must match the dialog on screen.
     */
    String id = "";
    /**
     * comment_list_type is written by Get_comment_list_async for later pages; Comments holds the
     * trimmed text of the comment being submitted until Do_Comment_on_event_status sends it and
     * draws it as a row.
     */
    String comment_list_type = "",Comments="";
    /**
     * Both are set true again whenever a dialog is opened, so the first scroll to the bottom can
     * request page 1; a short page or status 100 sets them false and stops paging.
     */
    boolean flag_comment = true, flag_like = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_own);
        // init must run after setContentView because it looks up every view of the profile_own
        // layout by id.
        init();
    }

    private void init() {
        // Resetting the paging state here means the first View_profile, run from onResume, sees an
        // empty feed list and requests page zero with an empty timestamp.
        time_stamp = ""; page_count = 0;user_feed_list = new ArrayList<>();
        d_bold = Typeface.createFromAsset(getAssets(), "Dosis_Bold.ttf");
        d_book = Typeface.createFromAsset(getAssets(), "Dosis_Book.ttf");
        d_light = Typeface.createFromAsset(getAssets(), "Dosis_Light.ttf");
        d_medium = Typeface.createFromAsset(getAssets(), "Dosis_Medium.ttf");
        sharedPrefs = new SharedPrefs(this);
        Loader = new Request_loader(this);
        Comman_dialog = new Comman_Dialog(this);
        sharedPrefs.save_Page_name("User Profile");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_edit_profile = (ImageView)findViewById(R.id.img_edit_profile);
        img_edit_profile.setOnClickListener(this);
        linear_user_posts_row = (LinearLayout) findViewById(R.id.linear_user_posts_row);
        //----- TextView Font---------
        txt_profile = (TextView) findViewById(R.id.txt_profile);
        txt_about_main_header = (TextView) findViewById(R.id.txt_about_main_header);
        txt_interest_main_header = (TextView) findViewById(R.id.txt_interest_main_header);
        txt_books_main_header = (TextView) findViewById(R.id.txt_books_main_header);
        txt_posts = (TextView) findViewById(R.id.txt_posts);
        txt_photos = (TextView) findViewById(R.id.txt_photos);
        txt_videos = (TextView) findViewById(R.id.txt_videos);
        txt_friends = (TextView) findViewById(R.id.txt_friends);
        // Among the counter labels only photos, videos and friends get this listener; txt_posts
        // stays without one.
        txt_photos.setOnClickListener(this);
        txt_videos.setOnClickListener(this);
        txt_friends.setOnClickListener(this);
        img_user_profile = (ImageView) findViewById(R.id.img_user_profile);
        progress_wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        txt_gander = (TextView) findViewById(R.id.txt_gander);
        txt_birth_date = (TextView) findViewById(R.id.txt_birth_date);
        txt_user_location = (TextView) findViewById(R.id.txt_user_location);
        txt_about_me = (TextView) findViewById(R.id.txt_about_me);
        txt_interest_me = (TextView) findViewById(R.id.txt_interest_me);
        txt_books_me = (TextView) findViewById(R.id.txt_books_me);

        txt_profile.setTypeface(d_medium);
        txt_about_main_header.setTypeface(d_bold);
        txt_interest_main_header.setTypeface(d_bold);
        txt_books_main_header.setTypeface(d_bold);
        txt_posts.setTypeface(d_medium);
        txt_photos.setTypeface(d_medium);
        txt_videos.setTypeface(d_medium);
        txt_friends.setTypeface(d_medium);
        txt_user_name.setTypeface(d_light);
        txt_gander.setTypeface(d_light);
        txt_birth_date.setTypeface(d_light);
        txt_user_location.setTypeface(d_light);
        txt_about_me.setTypeface(d_light);
        txt_interest_me.setTypeface(d_light);
        txt_books_me.setTypeface(d_light);
        scroll_profile_own = (ScrollView) findViewById(R.id.scroll_profile_own);

        // Starts the profile at the top of its scroll view.
        scroll_profile_own.fullScroll(ScrollView.FOCUS_UP);

        btn_view_more_profile_own = (Button) findViewById(R.id.btn_view_more_profile_own);
        // The view-more button loads the next posts page into the same list, with its own listener
        // rather than the activity's onClick.
        btn_view_more_profile_own.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once flag_scroll is set the last page has already arrived, so the press only
                // logs and sends no request.
                if (flag_scroll) {
                    Log.e("scroll", "if");
                } else {
                    Log.e("scroll", "else");
                    if (CommanMethod.isInternetOn(Profile_own_Activity.this)) {
                        // page_count is raised before the task reads it. Example: after page 0 has
                        // loaded, the first press requests page 1 along with the timestamp page 0
                        // returned, and the rows are then redrawn from all loaded posts.
                        page_count++;
                        new User_profile_detail_async().execute();
                    } else
                        Comman_dialog.Show_alert("You don't have internet connection.");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles only the views registered with this activity in init. The photos and videos
        // screens receive the signed-in user's id from SharedPrefs, while the friends and edit
        // screens get no user id.
        switch (v.getId()) {
            //----- Back Button----------
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_photos:
                Intent int_photo = new Intent(Profile_own_Activity.this, PhotosActivity.class);
                int_photo.putExtra("user_id", sharedPrefs.getUser_id());
                startActivity(int_photo);
                break;
            case R.id.txt_videos:
                Intent int_video = new Intent(Profile_own_Activity.this, VideosActivity.class);
                int_video.putExtra("user_id", sharedPrefs.getUser_id());
                startActivity(int_video);
                break;
            case R.id.txt_friends:
                Intent int_friend = new Intent(Profile_own_Activity.this, MainActivity.class);
                int_friend.putExtra("check_frgment","load_friend");
                startActivity(int_friend);
                break;
            case R.id.img_edit_profile:
                Intent int_edit_profile = new Intent(Profile_own_Activity.this, Edit_profile_Activity.class);
                startActivity(int_edit_profile);
                break;

        }
    }

    /**
     * Fills the header from values stored in SharedPrefs and starts the page-zero posts request
     * only when no posts are loaded. Called from onResume, so header text is refreshed on each
     * return to this screen, while posts are fetched once per activity instance.
     */
    private void View_profile() {
        // An empty stored picture URL shows the bundled no_images1 drawable and hides the spinner
        // at once; otherwise Glide loads the bitmap and the spinner is hidden when the bitmap is
        // ready.
        if (!sharedPrefs.get_Profile_pic().equalsIgnoreCase("")) {
            Glide.with(this).load(sharedPrefs.get_Profile_pic()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    img_user_profile.setImageBitmap(resource);
                    progress_wheel.setVisibility(View.GONE);
                }
            });
        } else {
            img_user_profile.setImageResource(R.drawable.no_images1);
            progress_wheel.setVisibility(View.GONE);
        }
        txt_user_name.setText(sharedPrefs.get_username());
        txt_birth_date.setText(sharedPrefs.get_User_birthdate());
        txt_about_me.setText(sharedPrefs.get_User_About_me());
        txt_user_location.setText(sharedPrefs.get_City_name());
        txt_interest_me.setText(sharedPrefs.get_User_Interest());
        txt_books_me.setText(sharedPrefs.get_User_Books());
        // Any stored gender other than Male, in any letter case, is shown as Female, including an
        // empty value.
        if (sharedPrefs.get_Gender().equalsIgnoreCase("Male")) {
            txt_gander.setText("Male");
        } else {
            txt_gander.setText("Female");
        }
        // The size check keeps later resumes from fetching page zero again and appending duplicate
        // posts. If page zero brought no posts the list stays empty and each resume asks again.
        if(user_feed_list.size()<=0) {
        // Without a connection only an alert is shown; since the list is still empty, the next
        // resume tries the request again.
        if (CommanMethod.isInternetOn(this)) {
            Log.e("api_call","yes");
            new User_profile_detail_async().execute();
        } else
            Comman_dialog.Show_alert("You don't have internet connection.");
    }}

    @Override
    protected void onResume() {
        super.onResume();
        // Running View_profile here instead of in onCreate refreshes the header whenever this
        // screen returns to the foreground.
        View_profile();
    }



    /**
     * Builds and shows a new comment dialog from comment_list; Get_comment_list_async calls it for
     * page zero. type_posts is the type that task was given and is sent with each new comment. It
     * points linear_comment_list at this dialog's container, which later pages and new comments
     * write into.
     */
    public void Bind_comment_list(final String type_posts) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_list_popup);
        // The dialog's window attributes are copied first so only size and gravity change: full
        // screen width, height fitting the content, centred.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        final EditText edt_add_comment = (EditText) dialog.findViewById(R.id.edt_add_comment);
        ImageButton btn_comment_submit = (ImageButton) dialog.findViewById(R.id.btn_comment_submit);

        linear_comment_list = (LinearLayout) dialog.findViewById(R.id.linearcomment);

        btn_comment_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected with an alert and focus goes back to
                // the field.
                if (edt_add_comment.getText().toString().trim().equalsIgnoreCase("")) {
                    Comman_dialog.Show_alert("Please enter comment.");
                    edt_add_comment.requestFocus();
                } else {
                    if (CommanMethod.isInternetOn(Profile_own_Activity.this)) {
                        // The trimmed text is kept in Comments before the field is cleared,
                        // because the task reads Comments in the background when sending and again
                        // when drawing the new row.
                        Comments = edt_add_comment.getText().toString().trim();
                        edt_add_comment.setText("");
                        // type_posts becomes the comment type, while the post id comes from the id
                        // field set when the dialog was opened.
                        new Do_Comment_on_event_status().execute(type_posts);
                    } else
                        Comman_dialog.Show_alert("You don't have internet connection.");
                }
            }
        });
        final ScrollView scrool_comment_list = (ScrollView) dialog.findViewById(R.id.scrool_comment_list);
        final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The scroll view's last child is its content; diff is how far that content
                // extends below the visible window. Example: content bottom 1500, view height 600
                // and scrollY 900 give 0, the end of the list.
                View view = scrool_comment_list.getChildAt(scrool_comment_list.getChildCount() - 1);

                int diff = (view.getBottom() - (scrool_comment_list.getHeight() + scrool_comment_list.getScrollY()));

                // Only an exact zero counts as reaching the end; any positive diff means more
                // content is still below.
                if (diff == 0) {
                    // your pagination code
                    if (CommanMethod.isInternetOn(Profile_own_Activity.this)) {
                        if (flag_comment) {
                            page_count_comment_list++;
                            // id and comment_list_type hold the post and type of the most recent
                            // Get_comment_list_async. The next page is requested for the same post
                            // the dialog was opened for.
                            new Get_comment_list_async().execute(id, comment_list_type);
                        }
                    } else
                        Comman_dialog.Show_alert("You don't have internet connection.");

                }
            }
        };

        // The scroll listener is attached on the first touch rather than when the dialog is built.
        // If the saved observer is no longer alive, a fresh one is taken from the view and the
        // listener is added to it. Returning false leaves the touch to the ScrollView, so
        // scrolling still works.
        scrool_comment_list.setOnTouchListener(new View.OnTouchListener() {

            private ViewTreeObserver observer;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (observer == null) {
                    observer = scrool_comment_list.getViewTreeObserver();
                    observer.addOnScrollChangedListener(onScrollChangedListener);
                } else if (!observer.isAlive()) {
                    observer.removeOnScrollChangedListener(onScrollChangedListener);
                    observer = scrool_comment_list.getViewTreeObserver();
                    observer.addOnScrollChangedListener(onScrollChangedListener);
                }

                return false;
            }

        });

        // Rows for the comments already loaded are drawn before the dialog is shown, one
        // comment_row per entry in list order.
        for (int i = 0; i < comment_list.size(); i++) {
            final Comment_item item = comment_list.get(i);
            LayoutInflater inflater_co = (LayoutInflater) Profile_own_Activity.this.getSystemService(Profile_own_Activity.LAYOUT_INFLATER_SERVICE);
            View child_comment = inflater_co.inflate(R.layout.comment_row, null);
            TextView txt_mesg_username = (TextView) child_comment.findViewById(R.id.txt_mesg_username);
            TextView txt_mesg_description = (TextView) child_comment.findViewById(R.id.txt_mesg_description);
            TextView txt_mesg_timedate = (TextView) child_comment.findViewById(R.id.txt_mesg_timedate);
            txt_mesg_timedate.setVisibility(View.VISIBLE);
            Date date = null;
            // The server time is parsed as UTC and formatted again in the device's default zone
            // with the same pattern; for example 12:00:00 UTC shows as 14:00:00 on a device two
            // hours ahead. If parsing fails, formattedDate stays null and the stack trace is
            // printed.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String formattedDate = null;
            try {
                date = sdf.parse(item.getCommented_datetime());
                sdf.setTimeZone(TimeZone.getDefault());
                formattedDate = sdf.format(date);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            txt_mesg_timedate.setText(formattedDate);
            CircleImageView img_mesg_userphoto = (CircleImageView) child_comment.findViewById(R.id.img_mesg_userphoto);
            // Comments by the signed-in user are labelled You; ids are compared ignoring case.
            if (item.getUser_id().equalsIgnoreCase(sharedPrefs.getUser_id())) {
                txt_mesg_username.setText("You");
            } else txt_mesg_username.setText(item.getUsername());
            txt_mesg_description.setText(item.getComment());
            // The commenter's avatar is loaded straight into the circular view from its URL.
            Glide.with(Profile_own_Activity.this).load(item.getProfile_picture()).into(img_mesg_userphoto);
            linear_comment_list.addView(child_comment);
        }

        dialog.show();
    }


    /**
     * Builds and shows a new likes dialog from like_list; Get_like_list_async calls it after a
     * successful page zero. It points linear_likes_list at this dialog's container, which later
     * pages clear and rebuild.
     */
    public void Bind_Like_list() {
        Display display = getWindowManager().getDefaultDisplay();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.like_list_popup);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // The dialog takes 95 percent of the display width and 90 percent of its height, with
        // integer division dropping fractions; a 1080 by 1920 display gives 1026 by 1728 pixels.
        lp.width  = (display.getWidth() * 95 / 100);
        lp.height = (display.getHeight() * 90 / 100);
        lp.gravity = Gravity.CENTER;
        lp.verticalMargin = 10;
        dialog.getWindow().setAttributes(lp);
        linear_likes_list = (LinearLayout) dialog.findViewById(R.id.linear_likes_list);
        TextView txt_no_likes = (TextView) dialog.findViewById(R.id.txt_no_likes);

        final ScrollView scrool_likes_list = (ScrollView) dialog.findViewById(R.id.scrool_likes_list);
        final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Same end-of-content test as the comment dialog. At zero the next like page is
                // requested for the id field with type post, while flag_like is still true.
                View view = scrool_likes_list.getChildAt(scrool_likes_list.getChildCount() - 1);

                int diff = (view.getBottom() - (scrool_likes_list.getHeight() + scrool_likes_list.getScrollY()));

                if (diff == 0) {
                    // your pagination code
                    if (CommanMethod.isInternetOn(Profile_own_Activity.this)) {
                        if (flag_like) {
                            page_count_like_list++;
                            new Get_like_list_async().execute(id,"post");
                        }
                    } else
                        Comman_dialog.Show_alert("You don't have internet connection.");

                }
            }
        };

        // Same lazy listener registration as the comment dialog, with the same fresh-observer step
        // and the touch left to the ScrollView.
        scrool_likes_list.setOnTouchListener(new View.OnTouchListener() {

            private ViewTreeObserver observer;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (observer == null) {
                    observer = scrool_likes_list.getViewTreeObserver();
                    observer.addOnScrollChangedListener(onScrollChangedListener);
                } else if (!observer.isAlive()) {
                    observer.removeOnScrollChangedListener(onScrollChangedListener);
                    observer = scrool_likes_list.getViewTreeObserver();
                    observer.addOnScrollChangedListener(onScrollChangedListener);
                }

                return false;
            }

        });
        // An empty like_list shows the no-likes label; the container below it stays empty.
        if(like_list.size()==0){
            txt_no_likes.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < like_list.size(); i++) {
            final Like_list_item item = like_list.get(i);
            LayoutInflater inflater_co = (LayoutInflater) Profile_own_Activity.this.getSystemService(Profile_own_Activity.LAYOUT_INFLATER_SERVICE);
            // Like rows reuse the comment_row layout with the description hidden; the time view is
            // left as the layout defines it.
            View child_likes = inflater_co.inflate(R.layout.comment_row, null);
            TextView txt_mesg_username = (TextView) child_likes.findViewById(R.id.txt_mesg_username);
            TextView txt_mesg_description = (TextView) child_likes.findViewById(R.id.txt_mesg_description);
            TextView txt_mesg_timedate = (TextView) child_likes.findViewById(R.id.txt_mesg_timedate);
            final ImageView img_mesg_userphoto = (ImageView) child_likes.findViewById(R.id.img_mesg_userphoto);

            // The signed-in user is labelled You; everyone else shows their username.
            if (item.getUser_id().equalsIgnoreCase(sharedPrefs.getUser_id())) {
                txt_mesg_username.setText("You");
            } else txt_mesg_username.setText(item.getUsername());
            txt_mesg_description.setVisibility(View.GONE);

                // The avatar is loaded as a bitmap and set when ready; nothing is shown in the
                // view until then.
                Glide.with(this).load(item.getProfile_picture()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        img_mesg_userphoto.setImageBitmap(resource);
                    }
                });

            linear_likes_list.addView(child_likes);
        }

        dialog.show();
    }


    /**
     * Appends one inflated feeds_row per post in user_feed_list to linear_user_posts_row, in list
     * order. It never removes rows itself, so callers clear the container first. Each row's
     * listeners capture its own item, so a tap acts on the post that row was built from.
     */
    private void Bind_feeds() {
        Log.e("feed_list", "" + user_feed_list.size());
        for (int i = 0; i < user_feed_list.size(); i++) {
            final Feed_list_item item = user_feed_list.get(i);
            //------- Add Rows --------
            LayoutInflater inflater = (LayoutInflater) Profile_own_Activity.this.getSystemService(Profile_own_Activity.LAYOUT_INFLATER_SERVICE);
            View view_feed = inflater.inflate(R.layout.feeds_row, null, false);
            ImageView img_user = (ImageView) view_feed.findViewById(R.id.img_user);
            TextView txt_username = (TextView) view_feed.findViewById(R.id.txt_username);
            TextView txt_date_time = (TextView) view_feed.findViewById(R.id.txt_date_time);

            Date date = null;
            // Same UTC to device zone conversion as the comment rows; a creation time that fails
            // to parse leaves formattedDate null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String formattedDate = null;
            try {
                date = sdf.parse(item.getCreated_datetime());
                sdf.setTimeZone(TimeZone.getDefault());
                formattedDate = sdf.format(date);
            } catch (ParseException e2) {
                e2.printStackTrace();
            }
            txt_date_time.setText(formattedDate);

            RelativeLayout relative_event = (RelativeLayout) view_feed.findViewById(R.id.relative_event);
            TextView txt_event_name = (TextView) view_feed.findViewById(R.id.txt_event_name);
            TextView txt_event_date = (TextView) view_feed.findViewById(R.id.txt_event_date);
            ImageView img_event = (ImageView) view_feed.findViewById(R.id.img_event);
            TextView txt_status = (TextView) view_feed.findViewById(R.id.txt_status);
            LinearLayout linear_photo_video_location = (LinearLayout) view_feed.findViewById(R.id.linear_photo_video_location);
            RelativeLayout relative_video = (RelativeLayout) view_feed.findViewById(R.id.relative_video);
            VideoView video_view = (VideoView) view_feed.findViewById(R.id.video_view);
            ImageView img_play = (ImageView) view_feed.findViewById(R.id.img_play);
            TextView txt_change_url = (TextView) view_feed.findViewById(R.id.txt_change_url);
            ImageView img_location = (ImageView) view_feed.findViewById(R.id.img_location);
            FrameLayout frame_camera = (FrameLayout) view_feed.findViewById(R.id.frame_camera);
            ImageView img_camera = (ImageView) view_feed.findViewById(R.id.img_camera);
            ProgressWheel progress_camera = (ProgressWheel) view_feed.findViewById(R.id.progress_camera);
            LinearLayout linear_multiple_photos = (LinearLayout) view_feed.findViewById(R.id.linear_multiple_photos);
            ImageView img_multiple_one = (ImageView) view_feed.findViewById(R.id.img_multiple_one);
            ImageView img_multiple_two = (ImageView) view_feed.findViewById(R.id.img_multiple_two);
            ProgressWheel progress_one = (ProgressWheel) view_feed.findViewById(R.id.progress_one);
            ProgressWheel progress_two = (ProgressWheel) view_feed.findViewById(R.id.progress_two);
            ImageView img_plus_more = (ImageView) view_feed.findViewById(R.id.img_plus_more);
            TextView txt_like = (TextView) view_feed.findViewById(R.id.txt_like);
            TextView txt_comment = (TextView) view_feed.findViewById(R.id.txt_comment);
            final TextView txt_like_count = (TextView) view_feed.findViewById(R.id.txt_like_count);
            LinearLayout linear_view_comments = (LinearLayout) view_feed.findViewById(R.id.linear_view_comments);
            TextView txt_comment_count_view_more = (TextView) view_feed.findViewById(R.id.txt_comment_count_view_more);
            final String date_time = item.getCreated_datetime();
            final StringTokenizer st = new StringTokenizer(date_time, " ");
            String date_temp = st.nextToken();
            // The default friend picture is shown while the poster's picture loads.
            Glide.with(this).load(item.getProfile_picture()).placeholder(R.drawable.ic_friend_default_pic).into(img_user);
            // An isLike of true, in any case, starts the label at Unlike. The like click later
            // reads this label to choose between liking and unliking.
            if (item.getIsLike().equalsIgnoreCase("true")) {
                txt_like.setText("Unlike");
            } else txt_like.setText("Like");
            // A like_count of 5 shows as " 5 Likes", with the leading space.
            txt_like_count.setText(" " + item.getLike_count() + " Likes");
            // The view-comments link is hidden only when the count is exactly the string 0; any
            // other value shows it with the count.
            if (item.getComments_count().equalsIgnoreCase("0")) {
                linear_view_comments.setVisibility(View.GONE);
            } else {
                linear_view_comments.setVisibility(View.VISIBLE);
                txt_comment_count_view_more.setText("View " + item.getComments_count() + "comments");
            }
            // Post type picks the header text and which media view is shown: status, video,
            // location and photos each have a branch; any other type gets neither header text nor
            // media.
            if (item.getPosttype().equalsIgnoreCase("status")) {
                txt_username.setText(Html.fromHtml("<b>You</b>  have updated the <b>status.</b> "));
                linear_photo_video_location.setVisibility(View.GONE);
                // unescapeJava turns Java escape sequences in the post text back into characters;
                // if it throws, the raw text is shown instead.
                try {
                    txt_status.setText(org.apache.commons.lang3.StringEscapeUtils.unescapeJava(item.getText()));
                } catch (Exception e2) {
                    txt_status.setText(item.getText());
                }
            } else if (item.getPosttype().equalsIgnoreCase("video")) {
                String user_name_video = "<b>You</b>  added <b>video.</b> ";
                // Only video rows show the change-url label. The tap saves the item in temp_feed
                // so Update_video_url_api can update it once the server accepts the new URL.
                txt_change_url.setVisibility(View.VISIBLE);
                txt_change_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        temp_feed = item;
                        Video_url_popup(item.getId());
                    }
                });
                txt_username.setText(Html.fromHtml(user_name_video));
                try {
                    txt_status.setText(org.apache.commons.lang3.StringEscapeUtils.unescapeJava(item.getText()));
                } catch (Exception e2) {
                    txt_status.setText(item.getText());
                }
                relative_video.setVisibility(View.VISIBLE);
                Log.e("url", item.getVideourl());
                // Tapping the video area hands the parsed URI to whichever app handles
                // ACTION_VIEW; if starting that app throws, such as when none handles the URI, a
                // toast is shown.
                final Uri new_video_uri = Uri.parse(item.getVideourl());
                relative_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(new_video_uri);
                            startActivity(intent);
                        }catch (Exception e1){
                            Toast.makeText(Profile_own_Activity.this, "Sorry, seems like the video don't want to entertain you currently, please try again in sometime or contact the user who posted it!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (item.getPosttype().equalsIgnoreCase("location")) {
                txt_username.setText(Html.fromHtml("<b>You</b>  were at-  <b>" + item.getPlace_name() + "</b> "));
                try {
                    txt_status.setText(org.apache.commons.lang3.StringEscapeUtils.unescapeJava(item.getText()));
                } catch (Exception e2) {
                    txt_status.setText(item.getText());
                }
                img_location.setVisibility(View.VISIBLE);
                // Location rows load a static road map image from the map service URL, centred on
                // the post's coordinates at zoom 15 and 400 by 200 pixels, with a marker at the
                // same point.
                Glide.with(Profile_own_Activity.this)
                        .load(Comman_url.Static_map_url + "?center=" + item.getLatitude() + "," + item.getLongitude() + "&zoom=15&size=400x200&maptype=roadmap&markers=color:blue%7Clabel:S%7C" + item.getLatitude() + "," + item.getLongitude() + "&key=YOUR_MAPS_API_KEY")
                        .into(img_location);
            } else if (item.getPosttype().equalsIgnoreCase("photos")) {
                // The header counts the post's photos, for example "You added 3 new photo."
                txt_username.setText(Html.fromHtml("<b>You</b>  added  <b>" + item.getPhotoes().size() + " new photo.</b> "));
                try {
                    txt_status.setText(org.apache.commons.lang3.StringEscapeUtils.unescapeJava(item.getText()));
                } catch (Exception e2) {
                    txt_status.setText(item.getText());
                }
                // One photo fills the single camera frame. Two or more fill the two slots with the
                // first two photos, and the plus-more image stays visible only when there are more
                // than two. A photos post with an empty list shows neither.
                if (item.getPhotoes().size() == 1) {
                    frame_camera.setVisibility(View.VISIBLE);
                    Glide.with(Profile_own_Activity.this).load(item.getPhotoes().get(0).getImage_url()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            img_camera.setImageBitmap(resource);
                            progress_camera.setVisibility(View.GONE);
                        }
                    });
                } else if (item.getPhotoes().size() > 1) {
                    linear_multiple_photos.setVisibility(View.VISIBLE);
                    if (item.getPhotoes().size() == 2) {
                        img_plus_more.setVisibility(View.GONE);
                    }
                    Glide.with(Profile_own_Activity.this).load(item.getPhotoes().get(0).getImage_url()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            img_multiple_one.setImageBitmap(resource);
                            progress_one.setVisibility(View.GONE);
                        }
                    });
                    Glide.with(Profile_own_Activity.this).load(item.getPhotoes().get(1).getImage_url()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            img_multiple_two.setImageBitmap(resource);
                            progress_two.setVisibility(View.GONE);
                        }
                    });
                }
            }

            // The clicked row's views are copied into txt_new_like and txt_new_like_count before
            // the request, because the task updates those fields. The current label chooses the
            // action: Like sends 1, any other label sends 0.
            txt_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_new_like = txt_like;
                    txt_new_like_count = txt_like_count;
                    String like = "";
                    if (txt_like.getText().toString().equalsIgnoreCase("Like")) {
                        like = "1";
                    } else like = "0";
                    if (CommanMethod.isInternetOn(Profile_own_Activity.this)) {
                        Log.e("like_log", like);
                        new Do_Like_Unlike_feed().execute(like, item.getId(),"post");
                    } else
                        Comman_dialog.Show_alert("You don't have internet connection.");
                }
            });

            // Tapping the count resets all like paging state and the shared id before fetching
            // page zero, which opens a fresh likes dialog.
            txt_like_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommanMethod.isInternetOn(Profile_own_Activity.this)) {
                        like_list = new ArrayList<>();
                        flag_like = true;
                        time_stamp_like_list = "";
                        page_count_like_list = 0;
                        id = item.getId();
                        new Get_like_list_async().execute(item.getId(), "post");
                    } else
                        Comman_dialog.Show_alert("You don't have internet connection.");
                }
            });

            // Comment taps reset the comment paging state, even without a connection, then store
            // the post id and fetch page zero of type post, which opens a fresh comment dialog.
            txt_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment_list = new ArrayList<>();
                    time_stamp_comment_list = "";
                    page_count_comment_list = 0;
                    flag_comment = true;
                    if (CommanMethod.isInternetOn(Profile_own_Activity.this)) {
                        id = item.getId();
                        new Get_comment_list_async().execute(id, "post");
                    } else
                        Comman_dialog.Show_alert("You don't have internet connection.");
                }
            });

            // The view-comments link behaves exactly like the comment label: reset, store the id,
            // fetch page zero.
            txt_comment_count_view_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment_list = new ArrayList<>();
                    time_stamp_comment_list = "";
                    page_count_comment_list = 0;
                    flag_comment = true;
                    if (CommanMethod.isInternetOn(Profile_own_Activity.this)) {
                        id = item.getId();
                        new Get_comment_list_async().execute(id, "post");
                    } else
                        Comman_dialog.Show_alert("You don't have internet connection.");
                }
            });

            // Tapping anywhere else on the row opens a detail screen chosen by post type.
            view_feed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Photo posts pass the whole photo list as an extra, so its elements must be
                    // serializable for the Intent. first_name is You and last_name is empty
                    // because every row here is the user's own post.
                    if (item.getPosttype().equalsIgnoreCase("photos")) {
                        Intent in_photo = new Intent(Profile_own_Activity.this, Post_detail_Activity.class);
                        in_photo.putExtra("check", "photo");
                        in_photo.putExtra("images_list", item.getPhotoes());
                        in_photo.putExtra("profile_pic", item.getProfile_picture());
                        in_photo.putExtra("user_id", item.getUser_id());
                        in_photo.putExtra("first_name", "You");
                        Log.e("first_name", "You");
                        in_photo.putExtra("last_name", "");
                        in_photo.putExtra("status", item.getText());
                        in_photo.putExtra("id", item.getId());
                        in_photo.putExtra("like_count", item.getLike_count());
                        in_photo.putExtra("comment_count", item.getComments_count());
                        in_photo.putExtra("islike", item.getIsLike());
                        startActivity(in_photo);
                    } else if (item.getPosttype().equalsIgnoreCase("location")) {
                        // Location posts open the map screen with the post's coordinates and place
                        // name.
                        Intent in = new Intent(Profile_own_Activity.this, Show_location_Activity.class);
                        in.putExtra("latitude", item.getLatitude());
                        in.putExtra("longitude", item.getLongitude());
                        in.putExtra("address", item.getPlace_name());
                        startActivity(in);
                    } else {
                        // Every other type, video included, opens the detail screen in status mode
                        // without a photo list.
                        Intent in_status = new Intent(Profile_own_Activity.this, Post_detail_Activity.class);
                        in_status.putExtra("check", "status");
                        in_status.putExtra("profile_pic", item.getProfile_picture());
                        in_status.putExtra("user_id", item.getUser_id());
                        in_status.putExtra("first_name", "You");
                        Log.e("first_name", "You");
                        in_status.putExtra("last_name", "");
                        in_status.putExtra("status", item.getText());
                        in_status.putExtra("id", item.getId());
                        in_status.putExtra("like_count", item.getLike_count());
                        in_status.putExtra("comment_count", item.getComments_count());
                        in_status.putExtra("islike", item.getIsLike());
                        startActivity(in_status);
                    }
                }
            });

            linear_user_posts_row.addView(view_feed);

        }
    }


    /**
     * Opens a dialog to enter a new video URL for post_id. The field and the dialog are kept in
     * fields because the button listeners and Update_video_url_api use them after this method
     * returns; temp_feed must already hold the post.
     */
    private void Video_url_popup(String post_id) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.video_url_popup, null);
        dialogBuilder.setView(dialogView);

        edt_video_url = (EditText) dialogView.findViewById(R.id.edt_video_url);

        Button btn_submit = (Button) dialogView.findViewById(R.id.btn_submit);
        Button btn_cancle = (Button) dialogView.findViewById(R.id.btn_cancle);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; surrounding whitespace is not trimmed
                // before sending.
                if (edt_video_url.getText().toString().equalsIgnoreCase("")) {
                    Comman_dialog.Show_alert("Please insert video url");
                } else {
                    if (CommanMethod.isInternetOn(Profile_own_Activity.this)) {
                        // The dialog is dismissed right after the task starts; the task still
                        // reads the URL from edt_video_url, whose text survives the dismissal.
                        new Update_video_url_api().execute(post_id);
                        alertDialog.dismiss();
                    } else Comman_dialog.Show_alert("You don't have internet connection.");
                }
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // alertDialog is assigned here, after the listeners are set but before the dialog is
        // shown, so it is in place before any button can be tapped.
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Posts the token, post id and entered URL to post/updateurl. On status 200 it shows the
     * server's message, writes the URL into temp_feed and redraws every row; other statuses leave
     * the rows as they are.
     */
    private class Update_video_url_api extends AsyncTask<String, Void, String> {
        String Responce_json = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs.get_login_token()));
                nameValuePairs.add(new BasicNameValuePair("postId", params[0]));
                nameValuePairs.add(new BasicNameValuePair("url", edt_video_url.getText().toString()));
                Log.e("postId", params[0]);
                Log.e("url", edt_video_url.getText().toString());
                Responce_json = CommanMethod.postStringResponse("post/updateurl", nameValuePairs, Profile_own_Activity.this);

            } catch (Exception e1) {
                Log.e("Error", e1.toString());
            }
            // On an exception Responce_json stays empty, so onPostExecute fails to parse it and
            // only logs.
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject Responce = new JSONObject(result);
                if (Responce.getString("status").equalsIgnoreCase("200")) {
                    Toast.makeText(Profile_own_Activity.this, Responce.getString("message"), Toast.LENGTH_LONG).show();
                    temp_feed.setVideourl(edt_video_url.getText().toString());
                    // Each row keeps the URI it was built with, so the rows are rebuilt to play
                    // the new URL.
                    linear_user_posts_row.removeAllViews();
                    Bind_feeds();

                } else if (Responce.getString("status").equalsIgnoreCase("100")) {

                }
            } catch (Exception e) {
                try {
                    Log.e("Error_do_like", e.toString());

                } catch (Exception e1) {
                    Loader.hidepDialog();
                }
            }
            // The progress dialog opened in onPreExecute is hidden at the end of onPostExecute
            // whatever the outcome.
            Loader.hidepDialog();
        }
    }


    /**
     * Sends the comment held in Comments for the post in id, with the type given as its only
     * parameter, to docomment. On status 200 it appends a row to the open comment dialog;
     * comment_list itself is not changed.
     */
    private class Do_Comment_on_event_status extends AsyncTask<String, Void, String> {
        String Responce_json = "",type_temp="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs.get_login_token()));
                nameValuePairs.add(new BasicNameValuePair("type", params[0]));
                nameValuePairs.add(new BasicNameValuePair("comment", Comments));
                nameValuePairs.add(new BasicNameValuePair("id", id));
                type_temp=params[0];
                Log.e("type", params[0]);
                Log.e("comment", Comments);
                Log.e("id", id);
                Responce_json = CommanMethod.postStringResponse("docomment", nameValuePairs, Profile_own_Activity.this);

            } catch (Exception e1) {
                Log.e("Error", e1.toString());
            }
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("json_do_comment", result);
            try {
                // An empty or non-JSON response throws JSONException here and ends in the toast
                // below.
                JSONObject Responce = new JSONObject(result);
                if (Responce.getString("status").equalsIgnoreCase("200")) {
                    if (CommanMethod.isInternetOn(Profile_own_Activity.this)) {
                        LayoutInflater inflater_co = (LayoutInflater) Profile_own_Activity.this.getSystemService(Profile_own_Activity.LAYOUT_INFLATER_SERVICE);
                        View child_comment = inflater_co.inflate(R.layout.comment_row, null);
                        TextView txt_mesg_username = (TextView) child_comment.findViewById(R.id.txt_mesg_username);
                        TextView txt_mesg_description = (TextView) child_comment.findViewById(R.id.txt_mesg_description);
                        TextView txt_mesg_timedate = (TextView) child_comment.findViewById(R.id.txt_mesg_timedate);
                        txt_mesg_timedate.setVisibility(View.VISIBLE);
                        // The new row's time is the device clock formatted in its default zone,
                        // whereas loaded comments convert server time from UTC.
                        Calendar c = Calendar.getInstance();
                        Log.e("Curent time =>", "" + c.getTime());
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String formattedDate = df.format(c.getTime());
                        Log.e("formated_date", "" + formattedDate);
                        txt_mesg_timedate.setText(formattedDate);

                        CircleImageView img_mesg_userphoto = (CircleImageView) child_comment.findViewById(R.id.img_mesg_userphoto);
                        // The new row shows the stored first and last name rather than the You
                        // label used for loaded comments.
                        txt_mesg_username.setText(sharedPrefs.get_First_name() + " " + sharedPrefs.get_Last_name());
                        txt_mesg_description.setText(Comments);
                        if (!sharedPrefs.get_Profile_pic().equalsIgnoreCase("")) {
                            Glide.with(Profile_own_Activity.this).load(sharedPrefs.get_Profile_pic()).into(img_mesg_userphoto);
                        }
                        // linear_comment_list belongs to the comment dialog opened most recently,
                        // so the row is added at the bottom of that dialog.
                        linear_comment_list.addView(child_comment);
                    } else Comman_dialog.Show_alert("You don't have internet connection.");
                } else if (Responce.getString("status").equalsIgnoreCase("100")) {

                }
            } catch (JSONException e) {
                try {
                    Log.e("Error_do_comment", e.toString());
                    Toast.makeText(Profile_own_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }
    }

    /**
     * Fetches one page of comments for the parameters (post id, type) and appends them to
     * comment_list. The page number and timestamp come from the shared fields, so callers set
     * those before starting it.
     */
    private class Get_comment_list_async extends AsyncTask<String, Void, String> {
        String Responce_json = "",type_temp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Both fields are written on the background thread; the UI reads them only
                // afterwards, in onPostExecute and in later scroll events.
                type_temp=params[1];
                // comment_list_type keeps the type for scroll pagination, which starts a new task with
                // (id, comment_list_type).
                comment_list_type=params[1];
                // Asks for ten comments per page; the token comes from SharedPrefs and the page
                // and timestamp from the comment paging fields.
                Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Comment_list + "?token=" + sharedPrefs.get_login_token() + "&id=" + params[0] + "&type=" + params[1] + "&perpage=10&page=" + page_count_comment_list + "&timestamp=" + time_stamp_comment_list);

            } catch (Exception e1) {
                Log.e("Error", e1.toString());
            }
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Log.e("Rspne_get_comment_list", result);
                JSONObject Responce = new JSONObject(result);
                if (Responce.getString("status").equalsIgnoreCase("200")) {
                    // The server's timestamp is saved and sent with the next comment page request.
                    time_stamp_comment_list = Responce.getString("timestamp");
                    JSONArray comment_list_array = Responce.getJSONArray("comment_list");
                    // A page shorter than ten ends paging. Example: pages of 10 and then 4 set
                    // flag_comment false on the second, so further scrolling asks for nothing; a
                    // final full page of 10 needs one more empty page to stop.
                    if(comment_list_array.length()<10){
                        flag_comment=false;
                    }
                    for (int i = 0; i < comment_list_array.length(); i++) {
                        JSONObject object_comment = comment_list_array.getJSONObject(i);
                        String user_id = object_comment.getString("user_id");
                        String first_name = object_comment.getString("first_name");
                        String last_name = object_comment.getString("last_name");
                        String profile_picture = object_comment.getString("profile_picture");
                        String comment = object_comment.getString("comment");
                        String commented_datetime = object_comment.getString("commented_datetime");
                        String username = object_comment.getString("username");

                        comment_list.add(new Comment_item(user_id,first_name,last_name,profile_picture,comment,commented_datetime,username));
                    }
                }else if(Responce.getString("status").equalsIgnoreCase("100")){
                    // Status 100 only ends paging; the dialog is still opened or rebuilt below
                    // from whatever comment_list holds.
                    flag_comment=false;
                }
                // The first page opens a new dialog through Bind_comment_list. A later page
                // rebuilds the rows of the dialog already open, even when it brings none.
                // For example, a first page of 10 opens the dialog, and a second page of 4 makes
                // 14, which clears linear_comment_list and re-adds all 14 rows in place.
                if(page_count_comment_list==0){
                    Bind_comment_list(type_temp);
                }else {
                    linear_comment_list.removeAllViews();
                    for (int i = 0; i < comment_list.size(); i++) {
                        final Comment_item item = comment_list.get(i);
                        LayoutInflater inflater_co = (LayoutInflater) Profile_own_Activity.this.getSystemService(Profile_own_Activity.LAYOUT_INFLATER_SERVICE);
                        View child_comment = inflater_co.inflate(R.layout.comment_row, null);
                        TextView txt_mesg_username = (TextView) child_comment.findViewById(R.id.txt_mesg_username);
                        TextView txt_mesg_description = (TextView) child_comment.findViewById(R.id.txt_mesg_description);
                        TextView txt_mesg_timedate = (TextView) child_comment.findViewById(R.id.txt_mesg_timedate);
                        txt_mesg_timedate.setVisibility(View.VISIBLE);
                        Date date = null;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String formattedDate = null;
                        try {
                            date = sdf.parse(item.getCommented_datetime());
                            sdf.setTimeZone(TimeZone.getDefault());
                            formattedDate = sdf.format(date);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        txt_mesg_timedate.setText(formattedDate);
                        CircleImageView img_mesg_userphoto = (CircleImageView) child_comment.findViewById(R.id.img_mesg_userphoto);
                        txt_mesg_username.setText(item.getUsername());
                        txt_mesg_description.setText(item.getComment());
                        Glide.with(Profile_own_Activity.this).load(item.getProfile_picture()).into(img_mesg_userphoto);
                        linear_comment_list.addView(child_comment);
                    }
                }

            } catch (JSONException e) {
                try {
                    Log.e("Error_get_comment_list", e.toString());
                    Toast.makeText(Profile_own_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }
    }

    /**
     * Fetches one page of likers for the parameters (post id, type) and appends them to like_list,
     * using the like paging fields for page and timestamp. A dialog is opened or rebuilt only on
     * status 200; status 100 only ends paging.
     */
    private class Get_like_list_async extends AsyncTask<String, Void, String> {
        String Responce_json = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Asks for ten likers per page; the page number and timestamp come from the like
                // paging fields set by the caller.
                Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Like_list + "?token=" + sharedPrefs.get_login_token() + "&id=" + params[0] + "&type=" + params[1] + "&perpage=10&page=" + page_count_like_list + "&timestamp=" + time_stamp_like_list);

            } catch (Exception e1) {
                Log.e("Error", e1.toString());
            }
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Responce_like_list", result);
            try {
                JSONObject Responce = new JSONObject(result);
                if (Responce.getString("status").equalsIgnoreCase("200")) {
                    // The server's timestamp is saved and sent with the next like page request.
                    time_stamp_like_list = Responce.getString("timestamp");
                    JSONArray likedby_list_array = Responce.getJSONArray("likedby_list");
                    // A page shorter than ten sets flag_like false, so scrolling to the bottom
                    // stops requesting pages.
                    if (likedby_list_array.length()<10) {
                        flag_like = false;
                    }
                    for (int i = 0; i < likedby_list_array.length(); i++) {
                        JSONObject object_friends = likedby_list_array.getJSONObject(i);
                        String user_id = object_friends.getString("user_id");
                        String first_name = object_friends.getString("first_name");
                        String last_name = object_friends.getString("last_name");
                        String profile_picture = object_friends.getString("profile_picture");
                        String username = object_friends.getString("username");
                        like_list.add(new Like_list_item(user_id,first_name, last_name, profile_picture, username));
                    }
                    // Same rule as the comment list. The first page opens a new dialog. A later
                    // page clears the rows in the open linear_likes_list and rebuilds them from
                    // the whole like_list, so earlier pages are never shown twice.
                    if (page_count_like_list == 0) {
                        Bind_Like_list();
                    } else {
                        linear_likes_list.removeAllViews();
                        for (int i = 0; i < like_list.size(); i++) {
                            final Like_list_item item = like_list.get(i);
                            LayoutInflater inflater_co = (LayoutInflater) Profile_own_Activity.this.getSystemService(Profile_own_Activity.LAYOUT_INFLATER_SERVICE);
                            View child_likes = inflater_co.inflate(R.layout.comment_row, null);
                            TextView txt_mesg_username = (TextView) child_likes.findViewById(R.id.txt_mesg_username);
                            TextView txt_mesg_description = (TextView) child_likes.findViewById(R.id.txt_mesg_description);
                            TextView txt_mesg_timedate = (TextView) child_likes.findViewById(R.id.txt_mesg_timedate);
                            final ImageView img_mesg_userphoto = (ImageView) child_likes.findViewById(R.id.img_mesg_userphoto);
                            txt_mesg_username.setText(item.getUsername());
                            txt_mesg_description.setVisibility(View.GONE);

                            // Rebuilt rows skip Glide when the liker's picture URL is empty,
                            // leaving the layout's image in place.
                            if (!item.getProfile_picture().equalsIgnoreCase("")) {

                                Glide.with(Profile_own_Activity.this).load(item.getProfile_picture()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                        img_mesg_userphoto.setImageBitmap(resource);
                                    }
                                });
                            }

                            linear_likes_list.addView(child_likes);
                        }
                    }
                }else if(Responce.getString("status").equalsIgnoreCase("100")){
                    // On status 100 nothing is drawn, so for page zero no likes dialog opens.
                    flag_like=false;
                }

            } catch (Exception e) {
                try {
                    Log.e("Error_like_list", e.toString());
                    Toast.makeText(Profile_own_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }
    }

    /**
     * Parameters are (like flag, post id, type): 1 likes and 0 unlikes, posted to dolike with the
     * login token. Status 200 shows Unlike and 100 shows Like, and both set the count from the
     * response's like_count; both writes go to the views of the row tapped last.
     */
    private class Do_Like_Unlike_feed extends AsyncTask<String, Void, String> {
        String Responce_json = "",like_check = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs.get_login_token()));
                nameValuePairs.add(new BasicNameValuePair("type", params[2]));
                nameValuePairs.add(new BasicNameValuePair("like", params[0]));
                nameValuePairs.add(new BasicNameValuePair("id", params[1]));
                like_check = params[0];
                Log.e("type", params[2]);
                Log.e("like", params[0]);
                Log.e("id", params[1]);
                Responce_json = CommanMethod.postStringResponse("dolike", nameValuePairs, Profile_own_Activity.this);

            } catch (Exception e1) {
                Log.e("Error", e1.toString());
            }
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject Responce = new JSONObject(result);
                Log.e("json_do_like", result);
                if (Responce.getString("status").equalsIgnoreCase("200")) {
                    // Example: a response like_count of 6 shows " 6 Likes" on the tapped row.
                    txt_new_like_count.setText(" " + Responce.getString("like_count") + " Likes");
                    txt_new_like.setText("Unlike");

                } else if (Responce.getString("status").equalsIgnoreCase("100")) {
                    txt_new_like.setText("Like");
                    txt_new_like_count.setText(" " + Responce.getString("like_count") + " Likes");
                }
            } catch (Exception e) {
                try {
                    Log.e("Error_do_like", e.toString());

                } catch (Exception e1) {
                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }
    }

    /**
     * Fetches one page of the signed-in user's posts using page_count and time_stamp, appends them
     * to user_feed_list and redraws all rows. Status 200 with a short page or status 100 ends
     * paging and hides the view-more button.
     */
    private class User_profile_detail_async extends AsyncTask<String, Void, String> {
        String Responce_json = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Ten posts per page for the user id stored in SharedPrefs, with the page and
                // timestamp read from the activity fields at run time.
                Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Get_user_profile + "?token=" + sharedPrefs.get_login_token() + "&user_id=" + sharedPrefs.getUser_id() + "&perpage=10&page=" + page_count + "&timestamp=" + time_stamp);
            } catch (Exception e1) {
                Log.e("Error", e1.toString());
            }
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Responce_user_profile", result);
            try {
                JSONObject Responce = new JSONObject(result);
                if (Responce.getString("status").equalsIgnoreCase("200")) {
                    // The server's timestamp is saved and sent with the next page request.
                    time_stamp = Responce.getString("timestamp");
                    JSONArray posts_array = Responce.getJSONArray("posts");
                    // Fewer than ten posts marks the last page. A full page of ten keeps the
                    // button, and the next press may then return none and hide it.
                    if (posts_array.length() < 10) {
                        flag_scroll = true;
                        btn_view_more_profile_own.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < posts_array.length(); i++) {
                        // getString and getJSONArray throw JSONException when a key is missing,
                        // which jumps to the catch: posts already parsed from this page stay in
                        // user_feed_list but are not drawn until a later successful page redraws
                        // the list.
                        JSONObject object_post = posts_array.getJSONObject(i);
                        String post_id = object_post.getString("post_id");
                        String created_datetime = object_post.getString("created_datetime");
                        String comments_count = object_post.getString("comments_count");
                        String like_count = object_post.getString("like_count");
                        String first_namep = object_post.getString("first_name");
                        String last_namep = object_post.getString("last_name");
                        String profile_picturep = object_post.getString("profile_picture");
                        String isLike = object_post.getString("isLike");
                        String text = object_post.getString("text");
                        String posttype = object_post.getString("posttype");
                        String videourl = object_post.getString("videourl");
                        String place_name = object_post.getString("place_name");
                        String latitude = object_post.getString("latitude");
                        String longitude = object_post.getString("longitude");
                        ArrayList<Photo_bean> image_list = new ArrayList<>();
                        // Every post's photos are read into Photo_bean objects; an empty photoes
                        // array gives an empty list, which photo rows treat as no images.
                        JSONArray photoes_array = object_post.getJSONArray("photoes");
                        for (int j = 0; j < photoes_array.length(); j++) {
                            JSONObject objectimage = photoes_array.getJSONObject(j);
                            String photourl = objectimage.getString("photourl");
                            String id_photo = objectimage.getString("id");
                            String like_count_photo = objectimage.getString("like_count");
                            String comment_count = objectimage.getString("comments_count");
                            String isPhotoLike = objectimage.getString("isPhotoLike");

                            image_list.add(new Photo_bean(id_photo, like_count_photo, comment_count, photourl, isPhotoLike));

                        }

                        // Fields this response has no value for are passed to Feed_list_item as
                        // empty strings.
                        user_feed_list.add(new Feed_list_item("", post_id, created_datetime, comments_count,
                                like_count, first_namep, last_namep, "", profile_picturep, isLike, text, posttype, videourl, place_name, "", "", image_list,latitude,longitude, ""));
                    }
                    Log.e("size_array_profile_own", "" + user_feed_list.size());
                    // Rows are cleared and rebuilt from the whole list, so pages of 10 and then 3
                    // leave 13 rows, each drawn once.
                    if (user_feed_list.size() > 0) {
                        linear_user_posts_row.removeAllViews();
                        Bind_feeds();
                    }

                } else if (Responce.getString("status").equalsIgnoreCase("100")) {
                    // Status 100 ends paging without touching the rows already drawn.
                    flag_scroll = true;
                    btn_view_more_profile_own.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A response that cannot be parsed, including an empty one after a failed request,
                // only logs and shows a retry toast.
                Log.e("Error_user_profile", e.toString());
                try {
                    Toast.makeText(Profile_own_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    Loader.hidepDialog();
                }
            }
            // hidepDialog runs after every outcome, closing the progress dialog opened in
            // onPreExecute.
            Loader.hidepDialog();
        }
    }

}
