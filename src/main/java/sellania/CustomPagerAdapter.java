/*
 * Shows a swipeable gallery with one page per Photo_bean. Each page has a Glide-loaded image, a
 * like counter, a Like/Unlike toggle and a link to the comments. Likes are sent by
 * Do_Like_Unlike_feed, whose result is written back into the views and bean captured on the last
 * tap. Tapping the like count or a comment link resets the paging fields and fetches page 0; that
 * response opens a dialog through Bind_Like_list or Bind_comment_list, and scrolling the dialog to
 * its bottom fetches later pages that rebuild its rows. All pages and async tasks share one set of
 * fields (id, page counters, timestamps, flags, lists), and every task shows Loader before its
 * request and hides it afterwards.
 */
package sellania;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.galnolia.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pririlio.Comment_item;
import pririlio.Like_list_item;
import pririlio.Photo_bean;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

/**
 * The fields below are shared by every instantiated page and every async task, so they always
 * describe whichever like or comment flow was started last.
 */
public class CustomPagerAdapter extends PagerAdapter {

    /**
     * Pixel height forced onto each page's image view; it is set once by the constructor.
     */
    int image_height = 0;

    Activity mContext;
    ArrayList<Photo_bean> image_list;

    /**
     * Set on each instantiateItem and read by Bind_Like_list to size its dialog, so that dialog
     * depends on at least one page having been instantiated.
     */
    Display display;
    /**
     * Timestamp returned by the server with the previous like-list page and sent back with the
     * next request; it is empty for page 0.
     */
    String time_stamp_like_list = "";

    /**
     * Zero-based page index sent as "page"; 0 makes the response open a new dialog, and any higher
     * value rebuilds the rows of the open one.
     */
    int page_count_like_list = 0;

    /**
     * Row container of the like dialog opened last; later pages clear it and fill it again.
     */
    LinearLayout linear_likes_list;
    ArrayList<Like_list_item> like_list = new ArrayList<>();
    /**
     * Views of the page whose Like button was tapped last; Do_Like_Unlike_feed writes its result
     * into these, and like_list_count is never set here.
     */
    TextView txt_new_like, txt_new_like_count;
    /**
     * Same role as page_count_like_list, but for comments.
     */
    int page_count_comment_list = 0;

    String time_stamp_comment_list = "";
    LinearLayout linear_comment_list;

    /**
     * Trimmed text of the comment being posted, kept so onPostExecute can show it in the new row.
     */
    String Comments = "";
    ArrayList<Comment_item> comment_list = new ArrayList<>();

    /**
     * Photo id used by the comment fetch, the comment post and the like-list scroll paging; those
     * tasks read this field rather than their params.
     */
    String id = "";

    /**
     * Stays true while more comment pages may exist; it is cleared when a page holds fewer than 10
     * items or the status is "100", which stops the scroll paging.
     */
    boolean flag_comment = true;
    SharedPrefs sharedPrefs;
    Request_loader Loader;
    Comman_Dialog Comman_dialog;
    /**
     * Like-list counterpart of flag_comment.
     */
    boolean flag_like = true;
    /**
     * Bean of the page tapped last, updated when the like result arrives so that a page rebuilt
     * later shows the new state.
     */
    Photo_bean photo_detail_temp;

    /**
     * Keeps a reference to the given list without copying it, so getCount and instantiateItem
     * always read its current contents.
     */
    public CustomPagerAdapter(Activity context, ArrayList<Photo_bean> image_list, int height) {
        mContext = context;
        this.image_list = image_list;
        image_height = height;

        Log.e("image_height", "" + image_height);
        Log.e("image_size", "" + image_list.size());
    }

    @Override
    public int getCount() {
        // One page per bean in image_list.
        return image_list.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view, so the view itself is the page key; the
        // cast assumes image_load's root is a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The display and the three helpers are recreated for each page, so later pages replace
        // the instances made for earlier ones.
        display = mContext.getWindowManager().getDefaultDisplay();
        View itemView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_load, container, false);

        sharedPrefs = new SharedPrefs(mContext);
        Loader = new Request_loader(mContext);
        Comman_dialog = new Comman_Dialog(mContext);

        final Photo_bean photo_detail = image_list.get(position);

        final ImageView imge_view = (ImageView) itemView.findViewById(R.id.imageView);
        final ProgressWheel progress_wheel = (ProgressWheel) itemView.findViewById(R.id.progress_wheel);
        // The height is forced before the image arrives, so the page keeps its size while the
        // progress wheel shows.
        imge_view.getLayoutParams().height = image_height;

        final TextView txt_like = (TextView) itemView.findViewById(R.id.txt_like);
        TextView txt_comment = (TextView) itemView.findViewById(R.id.txt_comment);
        TextView txt_like_count = (TextView) itemView.findViewById(R.id.txt_like_count);
        TextView txt_comment_count_view_more = (TextView) itemView.findViewById(R.id.txt_comment_count_view_more);
        LinearLayout linear_view_comments = (LinearLayout) itemView.findViewById(R.id.linear_view_comments);

        // The bitmap is set by hand in a SimpleTarget, and the progress wheel is hidden only when
        // a bitmap arrives; on a failed load it stays visible.
        Glide.with(mContext).load(photo_detail.getImage_url()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                imge_view.setImageBitmap(resource);
                progress_wheel.setVisibility(View.GONE);
            }
        });
        txt_like_count.setText(" " + photo_detail.getLike_couter() + " Likes");

        // The count is compared as a string: only "0" hides the comment row, while any other
        // value, such as "12", shows it with that number.
        if (photo_detail.getComment_counter().equalsIgnoreCase("0")) {
            linear_view_comments.setVisibility(View.GONE);
        } else {
            linear_view_comments.setVisibility(View.VISIBLE);
            txt_comment_count_view_more.setText("View " + photo_detail.getComment_counter() + "more comments");
        }

        Log.e("is_photo_like", "" + photo_detail.getIsPhotoLike());
        // The literal string "null" marks a photo the user has not liked; any other value, such as
        // a like id stored after a like, shows "Unlike".
        if (photo_detail.getIsPhotoLike().equalsIgnoreCase("null")) {
            txt_like.setText("Like");
        } else {
            txt_like.setText("Unlike");
        }


        txt_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures this page's views and bean into fields because the async result has no
                // other link to the page; if another page is tapped before the reply, the reply
                // updates that later page.
                txt_new_like = txt_like;
                txt_new_like_count = txt_like_count;


                photo_detail_temp = photo_detail;

                String like = "";
                // The action follows the label: "Like" sends "1" and anything else sends "0", so
                // the label must agree with the server state.
                if (txt_like.getText().toString().equalsIgnoreCase("Like")) {
                    like = "1";
                } else {
                    like = "0";
                }
                if (CommanMethod.isInternetOn(mContext)) {

                    Log.e("like_log", like);

                    // Parameter order is like flag, photo id, then type, matching how
                    // doInBackground reads params[0..2].
                    new Do_Like_Unlike_feed().execute(like, photo_detail.getId(), "photo");
                } else {
                    Comman_dialog.Show_alert("You don't have internet connection.");
                }


            }
        });
        txt_like_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (CommanMethod.isInternetOn(mContext)) {

                    // Resets the list, flag, timestamp and page to 0 so that the response opens a
                    // new dialog instead of appending to an old one.
                    like_list = new ArrayList<>();
                    flag_like = true;

                    time_stamp_like_list = "";
                    page_count_like_list = 0;
                    // Stored so the scroll listener in Bind_Like_list can request further pages of
                    // the same photo.
                    id = photo_detail.getId();

                    new Get_like_list_async().execute(photo_detail.getId(), "photo");
                } else {
                    Comman_dialog.Show_alert("You don't have internet connection.");
                }


            }
        });
        txt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommanMethod.isInternetOn(mContext)) {

                    // Get_comment_list_async reads id, the page counter and the timestamp from
                    // fields, so all of them must be set before execute.
                    id = photo_detail.getId();

                    // A fresh list so that comments of a photo opened earlier do not mix into this
                    // one.
                    comment_list = new ArrayList<>();
                    time_stamp_comment_list = "";
                    page_count_comment_list = 0;
                    flag_comment = true;

                    new Get_comment_list_async().execute();
                } else {
                    Comman_dialog.Show_alert("You don't have internet connection.");
                }


            }
        });
        txt_comment_count_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommanMethod.isInternetOn(mContext)) {

                    // Same reset as the comment link above; both open the comment dialog from page
                    // 0.
                    id = photo_detail.getId();

                    comment_list = new ArrayList<>();

                    time_stamp_comment_list = "";
                    page_count_comment_list = 0;
                    flag_comment = true;

                    new Get_comment_list_async().execute();
                } else {
                    Comman_dialog.Show_alert("You don't have internet connection.");
                }


            }
        });


        // The page must be added to the container before it is returned as the key object.
        container.addView(itemView);

        return itemView;
    }

    /**
     * Builds and shows a new like dialog from the contents of like_list; it runs only after page 0
     * of the like list arrives. The size is 95% of the screen width and 90% of its height, so a
     * 1080×1920 display gives a 1026×1728 dialog.
     */
    public void Bind_Like_list() {

        final Dialog dialog;

        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.like_list_popup);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (display.getWidth() * 95) / 100;
        lp.height = (display.getHeight() * 90) / 100;
        lp.gravity = Gravity.CENTER;
        lp.verticalMargin = 10;

        dialog.getWindow().setAttributes(lp);

        // Kept in a field so that later like pages can rebuild the rows of this dialog.
        linear_likes_list = (LinearLayout) dialog.findViewById(R.id.linear_likes_list);
        final TextView txt_no_likes = (TextView) dialog.findViewById(R.id.txt_no_likes);


        final ScrollView scrool_likes_list = (ScrollView) dialog.findViewById(R.id.scrool_likes_list);

        // Loads the next page once the list is scrolled to its bottom
        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // The last child is the scroll content; diff is the distance between its bottom
                // and the bottom of the visible area. With a content bottom of 2000, a height of
                // 1500 and scrollY 500, diff is 0 and the next page is fetched.
                View view = scrool_likes_list.getChildAt(scrool_likes_list
                        .getChildCount() - 1);

                int diff = (view.getBottom() - (scrool_likes_list.getHeight() + scrool_likes_list
                        .getScrollY()));


                if (diff == 0) {
                    if (CommanMethod.isInternetOn(mContext)) {
                        // The page counter is raised before the fetch so that the response is
                        // treated as a later page and appended instead of opening a new dialog.
                        if (flag_like) {
                            page_count_like_list++;
                            new Get_like_list_async().execute(id, "photo");
                        }
                    } else {
                        Comman_dialog.Show_alert("You don't have internet connection.");
                    }
                }

            }
        };

        // The scroll listener is attached on the first touch and attached again to a new observer
        // once the old one is no longer alive; returning false lets the scroll view handle the
        // touch as usual.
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
        // The empty message is only shown here, for an empty first page; later pages never change
        // it.
        if (like_list.size() == 0) {
            txt_no_likes.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < like_list.size(); i++) {
            final Like_list_item item = like_list.get(i);

            LayoutInflater inflater_co = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            // Like rows reuse comment_row with the description hidden; the time field is left as
            // the layout sets it.
            final View child_likes = inflater_co.inflate(R.layout.comment_row, null);

            TextView txt_mesg_username = (TextView) child_likes.findViewById(R.id.txt_mesg_username);
            TextView txt_mesg_description = (TextView) child_likes.findViewById(R.id.txt_mesg_description);
            TextView txt_mesg_timedate = (TextView) child_likes.findViewById(R.id.txt_mesg_timedate);
            final ImageView img_mesg_userphoto = (ImageView) child_likes.findViewById(R.id.img_mesg_userphoto);

            // The current user is compared by user id, ignoring case, and shown as "You".
            if (item.getUser_id().equalsIgnoreCase(sharedPrefs.getUser_id())) {
                txt_mesg_username.setText("You");
            } else {
                txt_mesg_username.setText(item.getUsername());
            }


            txt_mesg_description.setVisibility(View.GONE);


            // No placeholder is set, so a row whose picture fails to load keeps the layout's
            // default image.
            Glide.with(mContext).load(item.getProfile_picture()).asBitmap().into(new SimpleTarget<Bitmap>() {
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
     * Builds and shows a full-width comment dialog from comment_list, with an input box for
     * posting a new comment to the photo in id.
     */
    public void Bind_comment_list() {

        final Dialog dialog;

        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_list_popup);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;


        dialog.getWindow().setAttributes(lp);


        final EditText edt_add_comment = (EditText) dialog.findViewById(R.id.edt_add_comment);
        ImageButton btn_comment_submit = (ImageButton) dialog.findViewById(R.id.btn_comment_submit);
        // Kept in a field so that later comment pages and new posted comments can be added to this
        // dialog.
        linear_comment_list = (LinearLayout) dialog.findViewById(R.id.linearcomment);


        btn_comment_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected with an alert; otherwise the trimmed
                // text is saved in Comments and the box is cleared before the request.
                if (edt_add_comment.getText().toString().trim().equalsIgnoreCase("")) {

                    Comman_dialog.Show_alert("Please enter comment.");
                    edt_add_comment.requestFocus();

                } else {
                    if (CommanMethod.isInternetOn(mContext)) {

                        Comments = edt_add_comment.getText().toString().trim();
                        edt_add_comment.setText("");

                        new Do_Comment_on_event_status().execute();
                    } else {
                        Comman_dialog.Show_alert("You don't have internet connection.");
                    }
                }
            }
        });


        // Scroll paging works as in the like dialog, gated by flag_comment and using
        // page_count_comment_list.
        final ScrollView scrool_comment_list = (ScrollView) dialog.findViewById(R.id.scrool_comment_list);

        // Loads the next page once the list is scrolled to its bottom
        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                View view = scrool_comment_list.getChildAt(scrool_comment_list
                        .getChildCount() - 1);

                int diff = (view.getBottom() - (scrool_comment_list.getHeight() + scrool_comment_list
                        .getScrollY()));


                if (diff == 0) {
                    if (CommanMethod.isInternetOn(mContext)) {
                        if (flag_comment) {
                            page_count_comment_list++;
                            new Get_comment_list_async().execute();
                        }
                    } else {
                        Comman_dialog.Show_alert("You don't have internet connection.");
                    }
                }

            }
        };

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


        for (int i = 0; i < comment_list.size(); i++) {
            final Comment_item item = comment_list.get(i);

            LayoutInflater inflater_co = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            final View child_comment = inflater_co.inflate(R.layout.comment_row, null);

            TextView txt_mesg_username = (TextView) child_comment.findViewById(R.id.txt_mesg_username);
            TextView txt_mesg_description = (TextView) child_comment.findViewById(R.id.txt_mesg_description);
            TextView txt_mesg_timedate = (TextView) child_comment.findViewById(R.id.txt_mesg_timedate);
            txt_mesg_timedate.setVisibility(View.VISIBLE);

            String formattedDate = null;

            // The stored time is parsed as UTC and formatted again in the device zone, so
            // "12:00:00" UTC shows as "17:30:00" on a device five and a half hours ahead.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date;
            try {
                date = df.parse(item.getCommented_datetime());
                df.setTimeZone(TimeZone.getDefault());
                formattedDate = df.format(date);
            } catch (ParseException e) {
                // On a parse failure formattedDate stays null, and the time field then shows empty
                // text.
                e.printStackTrace();
            }

            txt_mesg_timedate.setText(formattedDate);

            final CircleImageView img_mesg_userphoto = (CircleImageView) child_comment.findViewById(R.id.img_mesg_userphoto);

            if (item.getUser_id().equalsIgnoreCase(sharedPrefs.getUser_id())) {
                txt_mesg_username.setText("You");
            } else {
                txt_mesg_username.setText(item.getUsername());
            }

            txt_mesg_description.setText(item.getComment());


            // Comment rows load the picture straight into the CircleImageView, unlike the like
            // rows, which go through a SimpleTarget.
            Glide.with(mContext).load(item.getProfile_picture()).into(img_mesg_userphoto);


            linear_comment_list.addView(child_comment);
        }


        dialog.show();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added; the cast needs the page root to be a
        // LinearLayout.
        container.removeView((LinearLayout) object);
    }


    /**
     * Posts the text in Comments to the photo in id and, on success, adds the new comment to the
     * open dialog; its execute params are ignored.
     */
    private class Do_Comment_on_event_status extends AsyncTask<String, Void, String> {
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

                // The form sends token, type "photo", the comment text and the photo id.
                nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs.get_login_token()));
                nameValuePairs.add(new BasicNameValuePair("type", "photo"));
                nameValuePairs.add(new BasicNameValuePair("comment", Comments));
                nameValuePairs.add(new BasicNameValuePair("id", id));


                Log.e("type", "photo");
                Log.e("comment", Comments);
                Log.e("id", id);


                // Any exception leaves Responce_json as "", so parsing fails in onPostExecute and
                // the retry toast is shown.
                Responce_json = CommanMethod.postStringResponse("docomment", nameValuePairs, mContext);
            } catch (Exception e) {
                Log.e("Error", e.toString());
            }


            return Responce_json;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("json_do_comment", result);

            try {

                JSONObject Responce = new JSONObject(result);

                // On "200" the new row is built locally instead of fetching the list again; a
                // "100" status changes nothing.
                if (Responce.getString("status").equalsIgnoreCase("200")) {

                    // Connectivity is checked again here, so if the device went offline after a
                    // successful post, the alert is shown and no row is added.
                    if (CommanMethod.isInternetOn(mContext)) {


                        LayoutInflater inflater_co = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                        final View child_comment = inflater_co.inflate(R.layout.comment_row, null);

                        TextView txt_mesg_username = (TextView) child_comment.findViewById(R.id.txt_mesg_username);
                        TextView txt_mesg_description = (TextView) child_comment.findViewById(R.id.txt_mesg_description);
                        TextView txt_mesg_timedate = (TextView) child_comment.findViewById(R.id.txt_mesg_timedate);
                        txt_mesg_timedate.setVisibility(View.VISIBLE);

                        final Calendar c = Calendar.getInstance();
                        Log.e("Curent time =>", "" + c.getTime());

                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The row shows the device's current local time instead of a time from the
                        // server.
                        String formattedDate = df.format(c.getTime());
                        Log.e("formated_date", "" + formattedDate);

                        txt_mesg_timedate.setText(formattedDate);

                        final CircleImageView img_mesg_userphoto = (CircleImageView) child_comment.findViewById(R.id.img_mesg_userphoto);


                        // The poster's name comes from the stored first and last names, not "You"
                        // as in rows built from the list.
                        txt_mesg_username.setText(sharedPrefs.get_First_name() + " " + sharedPrefs.get_Last_name());
                        txt_mesg_description.setText(Comments);


                        // An empty stored picture URL is skipped and the layout's default image
                        // stays.
                        if (!sharedPrefs.get_Profile_pic().equalsIgnoreCase("")) {
                            Glide.with(mContext).load(sharedPrefs.get_Profile_pic()).into(img_mesg_userphoto);
                        }


                        linear_comment_list.addView(child_comment);
                    } else {
                        Comman_dialog.Show_alert("You don't have internet connection.");
                    }

                } else if (Responce.getString("status").equalsIgnoreCase("100")) {

                }

            } catch (JSONException e) {
                // If the toast fails, the loader is hidden inside the catch; hidepDialog also runs
                // again just below, so on that path it is called twice.
                try {
                    Log.e("Error_do_comment", e.toString());
                    Toast.makeText(mContext, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }

    }


    /**
     * Fetches one page of up to 10 comments for the photo in id and either opens the comment
     * dialog (page 0) or rebuilds its rows (later pages).
     */
    private class Get_comment_list_async extends AsyncTask<String, Void, String> {
        String Responce_json = "";

        @Override
        protected void onPreExecute() {


            super.onPreExecute();

            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // The request is a GET with token, id, type "photo", perpage 10, page and
                // timestamp in the query string; no value is URL-encoded here.
                Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Comment_list + "?token=" + sharedPrefs.get_login_token() + "&id=" + id + "&type=photo&perpage=10&page=" + page_count_comment_list + "&timestamp=" + time_stamp_comment_list);
            } catch (Exception e) {
                Log.e("Error", e.toString());
            }


            return Responce_json;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Rspne_get_comment_list", result);


            try {

                JSONObject Responce = new JSONObject(result);

                if (Responce.getString("status").equalsIgnoreCase("200")) {

                    // The server's timestamp is saved and sent with the next page request.
                    time_stamp_comment_list = Responce.getString("timestamp");

                    JSONArray comment_list_array = Responce.getJSONArray("comment_list");

                    // A short page ends paging: 7 items clear the flag, while exactly 10 keep it
                    // set, so the next scroll asks for one more page that may come back empty.
                    if (comment_list_array.length() < 10) {
                        flag_comment = false;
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


                        comment_list.add(new Comment_item(user_id, first_name, last_name, profile_picture, comment, commented_datetime, username));
                    }

                    Log.e("comment_list", "" + comment_list.size());

                } else if (Responce.getString("status").equalsIgnoreCase("100")) {

                    flag_comment = false;
                }


                // This runs for "200" and "100" alike, so page 0 always opens the dialog, even
                // with no comments; later pages clear the rows and rebuild them from the whole
                // accumulated comment_list.
                if (page_count_comment_list == 0) {
                    Bind_comment_list();
                } else {

                    linear_comment_list.removeAllViews();

                    for (int i = 0; i < comment_list.size(); i++) {
                        final Comment_item item = comment_list.get(i);

                        LayoutInflater inflater_co = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                        final View child_comment = inflater_co.inflate(R.layout.comment_row, null);

                        TextView txt_mesg_username = (TextView) child_comment.findViewById(R.id.txt_mesg_username);
                        TextView txt_mesg_description = (TextView) child_comment.findViewById(R.id.txt_mesg_description);
                        TextView txt_mesg_timedate = (TextView) child_comment.findViewById(R.id.txt_mesg_timedate);
                        txt_mesg_timedate.setVisibility(View.VISIBLE);
                        String formattedDate = null;
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        df.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date;
                        try {
                            date = df.parse(item.getCommented_datetime());
                            df.setTimeZone(TimeZone.getDefault());
                            formattedDate = df.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        txt_mesg_timedate.setText(formattedDate);
                        final CircleImageView img_mesg_userphoto = (CircleImageView) child_comment.findViewById(R.id.img_mesg_userphoto);

                        // Rows rebuilt on later pages show the username without the "You"
                        // substitution used in Bind_comment_list.
                        txt_mesg_username.setText(item.getUsername());

                        txt_mesg_description.setText(item.getComment());

                        Glide.with(mContext).load(item.getProfile_picture()).into(img_mesg_userphoto);


                        linear_comment_list.addView(child_comment);
                    }
                }


            } catch (JSONException e) {

                Log.e("Error_get_comment_list", e.toString());

                try {
                    Toast.makeText(mContext, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    Loader.hidepDialog();
                }

            }
            Loader.hidepDialog();
        }

    }

    /**
     * Fetches one page of up to 10 users who liked params[0] (type params[1]), then opens the like
     * dialog for page 0 or rebuilds its rows for later pages.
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


                // Unlike the comment fetch, id and type come from the execute params, while the
                // page and timestamp still come from fields.
                Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Like_list + "?token=" + sharedPrefs.get_login_token() + "&id=" + params[0] + "&type=" + params[1] + "&perpage=10&page=" + page_count_like_list + "&timestamp=" + time_stamp_like_list);
            } catch (Exception e) {
                Log.e("Error", e.toString());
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

                    time_stamp_like_list = Responce.getString("timestamp");

                    JSONArray likedby_list_array = Responce.getJSONArray("likedby_list");
                    // Fewer than 10 entries means the last page, so further scroll paging stops.
                    if (likedby_list_array.length() < 10) {
                        flag_like = false;
                    }
                    for (int i = 0; i < likedby_list_array.length(); i++) {

                        JSONObject object_friends = likedby_list_array.getJSONObject(i);

                        // user_id uses optString, so a missing key gives "" instead of failing; a
                        // missing name or picture throws and drops the whole page through the
                        // catch below.
                        String user_id = object_friends.optString("user_id");
                        String first_name = object_friends.getString("first_name");
                        String last_name = object_friends.getString("last_name");
                        String profile_picture = object_friends.getString("profile_picture");
                        String username = object_friends.getString("username");

                        like_list.add(new Like_list_item(user_id, first_name, last_name, profile_picture, username));
                    }


                    // The dialog is opened or rebuilt only in the "200" branch, so a "100" reply
                    // for page 0 opens no dialog at all.
                    if (page_count_like_list == 0) {
                        Bind_Like_list();
                    } else {
                        linear_likes_list.removeAllViews();

                        for (int i = 0; i < like_list.size(); i++) {
                            final Like_list_item item = like_list.get(i);

                            LayoutInflater inflater_co = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                            final View child_likes = inflater_co.inflate(R.layout.comment_row, null);

                            TextView txt_mesg_username = (TextView) child_likes.findViewById(R.id.txt_mesg_username);
                            TextView txt_mesg_description = (TextView) child_likes.findViewById(R.id.txt_mesg_description);
                            TextView txt_mesg_timedate = (TextView) child_likes.findViewById(R.id.txt_mesg_timedate);
                            final ImageView img_mesg_userphoto = (ImageView) child_likes.findViewById(R.id.img_mesg_userphoto);

                            txt_mesg_username.setText(item.getUsername());

                            txt_mesg_description.setVisibility(View.GONE);

                            // An empty picture URL is skipped, so no load is started for it.
                            if (!item.getProfile_picture().equalsIgnoreCase("")) {
                                Glide.with(mContext).load(item.getProfile_picture()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                        img_mesg_userphoto.setImageBitmap(resource);
                                    }
                                });
                            }

                            linear_likes_list.addView(child_likes);
                        }
                    }
                } else if (Responce.getString("status").equalsIgnoreCase("100")) {
                    flag_like = false;
                }

            } catch (Exception e) {
                try {
                    Log.e("Error_like_list", e.toString());
                    Toast.makeText(mContext, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }

    }


    /**
     * Posts a like ("1") or an unlike ("0") for a photo, then updates the tapped page's label,
     * count and bean from the server reply.
     */
    private class Do_Like_Unlike_feed extends AsyncTask<String, Void, String> {
        String Responce_json = "";

        String like_check = "";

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

                // The like flag sent is kept on the task, but the outcome below is decided only by
                // the returned status.
                like_check = params[0];
                Log.e("type", params[2]);
                Log.e("like", params[0]);
                Log.e("id", params[1]);

                // On any exception the empty response makes onPostExecute fail to parse and show
                // the retry toast.
                Responce_json = CommanMethod.postStringResponse("dolike", nameValuePairs, mContext);
            } catch (Exception e) {
                Log.e("Error", e.toString());
            }


            return Responce_json;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("json_do_like", result);

            try {

                JSONObject Responce = new JSONObject(result);

                // "200" marks the photo as liked and saves the returned id as isPhotoLike, so a
                // page built again shows "Unlike"; "100" marks it unliked with the "null" sentinel
                // that instantiateItem checks. Both take the count from the reply.
                if (Responce.getString("status").equalsIgnoreCase("200")) {

                    txt_new_like_count.setText(" " + Responce.getString("like_count") + " Likes");

                    txt_new_like.setText("Unlike");
                    photo_detail_temp.setIsPhotoLike(Responce.getString("id"));
                    photo_detail_temp.setLike_couter(Responce.getString("like_count"));

                } else if (Responce.getString("status").equalsIgnoreCase("100")) {
                    txt_new_like.setText("Like");
                    txt_new_like_count.setText(" " + Responce.getString("like_count") + " Likes");
                    photo_detail_temp.setIsPhotoLike("null");
                    photo_detail_temp.setLike_couter(Responce.getString("like_count"));

                }
            } catch (Exception e) {
                // The loader is hidden in the inner catch and again after the try, as in the other
                // tasks.
                try {
                    Log.e("Error_do_like", e.toString());
                    Toast.makeText(mContext, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }

    }
}
