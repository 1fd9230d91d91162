/*
 * Shows another user's profile. It reads a user_id intent extra, fetches that user's details and a
 * paged list of their posts, and draws each post as a row in a scrolling column. Every network
 * call is an AsyncTask whose onPostExecute parses a JSON reply and branches on a "status" of "200"
 * or "100" before touching views. The tasks share state through activity fields. Page counters and
 * server timestamps drive paging for posts, likes and comments, while id, Comments, message_text
 * and the txt_new_like views carry the target chosen in a click handler into the task that handler
 * starts. The first page of likes or comments opens a dialog, and later pages rebuild that
 * dialog's list in place.
 */
package com.galnolia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnScrollChangedListener;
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

import org.apache.commons.lang3.StringEscapeUtils;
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
 * Implements OnClickListener itself, so one switch in onClick handles the back arrow, the friend
 * button, messaging and the photo, video and friends links. The other widgets get anonymous
 * listeners set up in init, Bind_user_feeds and the dialog builders.
 */
public class Profile_other_Activity extends ActionBarActivity implements
		View.OnClickListener {

	ImageView img_back;
	SharedPrefs sharedPrefs;
	/**
	 * Four weights of one font family, loaded from assets in init and applied to the headers, body
	 * texts and buttons.
	 */
	Typeface d_bold, d_book, d_light, d_medium;
	ImageView img_user_profile;
	/**
	 * txt_new_like and txt_new_like_count are not bound in init. A row's Like click points them at
	 * that row's views, so Do_Like_Unlike_feed knows which row to update when its reply arrives.
	 */
	TextView txt_profile, txt_about_main_header, txt_interest_main_header,
			txt_books_main_header, txt_posts, txt_photos, txt_videos,
			txt_friends, txt_user_name, txt_gander, txt_birth_date,
			txt_user_location, txt_about_me, txt_interest_me, txt_books_me,
			txt_new_like, txt_new_like_count;
	Button btn_add_friend, btn_send_message, btn_view_more_profile;

	/**
	 * Each AsyncTask below shows this loader in onPreExecute and hides it at the end of
	 * onPostExecute, including after a JSON failure.
	 */
	Request_loader Loader;
	Comman_Dialog Comman_dialog;
	LinearLayout linear_comment_list, linear_likes_list;
	/**
	 * Whose profile is shown, taken from the user_id extra. It is also sent as friend_id by
	 * Request_action, as the recipient by Compose_message, and as user_id in the profile request.
	 */
	String user_id = "";
	/**
	 * Filled from the compose dialog right before Compose_message starts. That task reads it on
	 * its worker thread.
	 */
	String message_text = "";
	/**
	 * Bound by Video_url_popup and read by Update_video_url_api both while posting and after the
	 * reply, so it always refers to the most recent popup's field.
	 */
	EditText edt_video_url;
	LinearLayout linear_other_user_posts_row, linear_buttons;
	/**
	 * Holds the latest video URL popup, so its own Submit and Cancel buttons can dismiss it.
	 */
	AlertDialog alertDialog;
	/**
	 * The post whose video URL is being edited. It is set by that row's change-URL click and
	 * updated in memory by Update_video_url_api on success.
	 */
	Feed_list_item feed_temp;

	ProgressWheel progress_wheel;
	ScrollView scroll_profile_other;

	/**
	 * Paging state for posts. time_stamp holds the value returned with the last page and is sent
	 * back on the next request.
	 */
	String time_stamp = "";
	/**
	 * Zero-based page number for posts. Each View More tap increases it before the request is
	 * sent.
	 */
	int page_count = 0;
	/**
	 * Turns true once a page comes back with fewer than 10 posts or with status 100. After that,
	 * View More taps only log.
	 */
	boolean flag_scroll = false;
	/**
	 * Collects posts from every page loaded so far. Bind_user_feeds redraws the whole list after
	 * each non-empty page.
	 */
	ArrayList<Feed_list_item> user_feed_list = new ArrayList<Feed_list_item>();

	/**
	 * Paging state for the likes dialog. It is reset by a tap on a row's like count and advanced
	 * by scrolling the dialog to its bottom.
	 */
	String time_stamp_like_list = "";
	int page_count_like_list = 0;
	ArrayList<Like_list_item> like_list = new ArrayList<Like_list_item>();

	/**
	 * Paging state for the comments dialog. It is reset by a tap on a row's Comment or View
	 * comments link and advanced by scrolling to the bottom.
	 */
	int page_count_comment_list = 0;
	String time_stamp_comment_list = "";
	/**
	 * Text of the comment being posted. It is set in the comment dialog just before
	 * Do_Comment_on_event_status runs, and that task reads it both in the background and when it
	 * builds the new row.
	 */
	String Comments = "";
	ArrayList<Comment_item> comment_list = new ArrayList<Comment_item>();
	/**
	 * Post id whose likes or comments are open. comment_list_type keeps the comment type so later
	 * comment pages ask for the same kind.
	 */
	String id = "";
	String comment_list_type = "";
	/**
	 * True while more pages may exist. A short page or a status 100 reply sets them false, and
	 * opening a list sets them true again.
	 */
	boolean flag_comment = true, flag_like = true;

	/**
	 * Inflates profile_other_user and leaves all setup to init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_other_user);
		init();
	}

	/**
	 * Loads fonts, binds views and listeners, then starts the first profile-and-posts request. The
	 * fetch comes last, so every view its onPostExecute fills is already bound.
	 */
	private void init() {

		d_bold = Typeface.createFromAsset(this.getAssets(), "Dosis_Bold.ttf");
		d_book = Typeface.createFromAsset(this.getAssets(), "Dosis_Book.ttf");
		d_light = Typeface.createFromAsset(this.getAssets(), "Dosis_Light.ttf");
		d_medium = Typeface.createFromAsset(this.getAssets(),
				"Dosis_Medium.ttf");

		sharedPrefs = new SharedPrefs(this);
		Loader = new Request_loader(this);
		Comman_dialog = new Comman_Dialog(this);

		// Records this screen's name through SharedPrefs. Send_message later overwrites it with a
		// message-specific label.
		sharedPrefs.save_Page_name("Friend’s Profile");

		flag_scroll = false;
		// Read from the extra as given. The equalsIgnoreCase call below is made on this value, so
		// the extra has to be present.
		user_id = getIntent().getStringExtra("user_id");
		Log.e("get_userid", user_id);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		linear_other_user_posts_row = (LinearLayout) findViewById(R.id.linear_other_user_posts_row);
		linear_buttons = (LinearLayout) findViewById(R.id.linear_buttons);

		// This local id is the signed-in user's id. It is separate from the id field of the same
		// name, which tracks the post whose likes or comments are open.
		String id = sharedPrefs.getUser_id();

		// Own profile: hide the friend / message buttons
		if (user_id.equalsIgnoreCase(id)) {
			linear_buttons.setVisibility(View.GONE);
		}

		progress_wheel = (ProgressWheel) findViewById(R.id.progress_wheel);

		img_user_profile = (ImageView) findViewById(R.id.img_user_profile);

		btn_add_friend = (Button) findViewById(R.id.btn_add_friend);
		btn_send_message = (Button) findViewById(R.id.btn_send_message);

		btn_add_friend.setOnClickListener(this);
		btn_send_message.setOnClickListener(this);

		txt_profile = (TextView) findViewById(R.id.txt_profile);
		txt_about_main_header = (TextView) findViewById(R.id.txt_about_main_header);
		txt_interest_main_header = (TextView) findViewById(R.id.txt_interest_main_header);
		txt_books_main_header = (TextView) findViewById(R.id.txt_books_main_header);
		txt_posts = (TextView) findViewById(R.id.txt_posts);
		txt_photos = (TextView) findViewById(R.id.txt_photos);
		txt_videos = (TextView) findViewById(R.id.txt_videos);
		txt_friends = (TextView) findViewById(R.id.txt_friends);
		txt_photos.setOnClickListener(this);
		txt_videos.setOnClickListener(this);
		txt_friends.setOnClickListener(this);

		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_gander = (TextView) findViewById(R.id.txt_gander);
		txt_birth_date = (TextView) findViewById(R.id.txt_birth_date);
		txt_user_location = (TextView) findViewById(R.id.txt_user_location);
		txt_about_me = (TextView) findViewById(R.id.txt_about_me);
		txt_interest_me = (TextView) findViewById(R.id.txt_interest_me);
		txt_books_me = (TextView) findViewById(R.id.txt_books_me);

		btn_add_friend.setTypeface(d_bold);
		btn_send_message.setTypeface(d_bold);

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

		scroll_profile_other = (ScrollView) findViewById(R.id.scroll_profile_other);
		// Starts the profile scrolled to the top.
		scroll_profile_other.fullScroll(ScrollView.FOCUS_UP);

		btn_view_more_profile = (Button) findViewById(R.id.btn_view_more_profile);
		// Each tap while flag_scroll is false asks for the next page. The first tap moves
		// page_count from 0 to 1, and the request carries the timestamp from the previous reply.
		// Replies are appended to user_feed_list.
		btn_view_more_profile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (flag_scroll) {
					Log.e("scroll", "if");
				} else {
					Log.e("scroll", "else");
					if (CommanMethod.isInternetOn(Profile_other_Activity.this)) {
						page_count++;
						new User_profile_detail_async().execute();
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}
			}
		});

		// Resets paging so the first request asks for page 0 with an empty timestamp into a fresh
		// list. Without the reset, a rerun of init would append to old posts.
		if (CommanMethod.isInternetOn(Profile_other_Activity.this)) {
			time_stamp = "";
			page_count = 0;
			user_feed_list = new ArrayList<Feed_list_item>();
			new User_profile_detail_async().execute();
		} else {
			Comman_dialog.Show_alert("You don't have internet connection.");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.btn_add_friend:
			// The button's current label decides the action. Unfriend sends unfriend, Add Friend
			// sends addfriend, and Respond opens the accept/decline popup. Any other label, such
			// as Request sent, does nothing. Labels are set by User_profile_detail_async and
			// Request_action.
			if (btn_add_friend.getText().toString()
					.equalsIgnoreCase("Unfriend")) {

				if (CommanMethod.isInternetOn(Profile_other_Activity.this)) {
					new Request_action().execute("unfriend", user_id);
				} else {
					Comman_dialog
							.Show_alert("You don't have internet connection.");
				}

			} else if (btn_add_friend.getText().toString()
					.equalsIgnoreCase("Add Friend")) {

				if (CommanMethod.isInternetOn(Profile_other_Activity.this)) {
					new Request_action().execute("addfriend", user_id);
				} else {
					Comman_dialog
							.Show_alert("You don't have internet connection.");
				}
			} else if (btn_add_friend.getText().toString()
					.equalsIgnoreCase("Respond")) {
				Respond_popup();
			}

			break;

		// The photo, video and friends links each open their own screen with this profile's
		// user_id as the only extra.
		case R.id.txt_photos:
			Intent int_photo;
			int_photo = new Intent(Profile_other_Activity.this,
					PhotosActivity.class);
			int_photo.putExtra("user_id", user_id);
			startActivity(int_photo);

			break;

		case R.id.btn_send_message:
			Send_message();
			break;

		case R.id.txt_videos:
			Intent int_video;
			int_video = new Intent(Profile_other_Activity.this,
					VideosActivity.class);
			int_video.putExtra("user_id", user_id);
			startActivity(int_video);
			break;

		case R.id.txt_friends:
			Intent int_other_friend;
			int_other_friend = new Intent(Profile_other_Activity.this,
					Friend_list_other_Activity.class);
			int_other_friend.putExtra("user_id", user_id);
			startActivity(int_other_friend);
			break;

		default:
			break;
		}
	}

	/**
	 * Reuses the dialog_filter layout with its header hidden and relabels its three text rows as
	 * Confirm, Delete and Cancel. Confirm sends accept and Delete sends decline through
	 * Request_action, each closing the popup before checking the connection.
	 */
	public void Respond_popup() {

		TextView txt_confirm, txt_delete, txt_cancel;

		Display display = getWindowManager().getDefaultDisplay();
		final Dialog dialog = new Dialog(Profile_other_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_filter);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		// Width is 90 percent of the display in integer math, so a 1080-pixel-wide display gives
		// 972. Height wraps the content.
		lp.width = display.getWidth() * 90 / 100;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);

		RelativeLayout relative_head = (RelativeLayout) dialog
				.findViewById(R.id.relative_head);
		relative_head.setVisibility(View.GONE);

		txt_confirm = (TextView) dialog.findViewById(R.id.textView_daily);
		txt_confirm.setText("Confirm");

		txt_delete = (TextView) dialog.findViewById(R.id.textView_weekly);
		txt_delete.setText("Delete");

		txt_cancel = (TextView) dialog.findViewById(R.id.textView_monthly);
		txt_cancel.setText("Cancel");

		txt_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

				if (CommanMethod.isInternetOn(Profile_other_Activity.this)) {
					new Request_action().execute("accept", user_id);
				} else {
					Comman_dialog
							.Show_alert("You don't have internet connection.");
				}
			}
		});

		txt_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

				if (CommanMethod.isInternetOn(Profile_other_Activity.this)) {
					new Request_action().execute("decline", user_id);
				} else {
					Comman_dialog
							.Show_alert("You don't have internet connection.");
				}
			}
		});
		txt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}

	/**
	 * Opens the compose dialog with the recipient field hidden, because the recipient is always
	 * this profile's user_id. On Send it copies the typed text into message_text before
	 * Compose_message starts.
	 */
	private void Send_message() {
		sharedPrefs
				.save_Page_name("Send Message by visiting your friend’s profile");
		message_text = "";
		EditText edt_to;
		final EditText edt_msg_description;
		Button btn_send, btn_cancel;

		Display display = getWindowManager().getDefaultDisplay();
		final Dialog send_msg_dialog = new Dialog(Profile_other_Activity.this);
		send_msg_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		send_msg_dialog.setContentView(R.layout.compose_new_message);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(send_msg_dialog.getWindow().getAttributes());
		lp.width = display.getWidth() * 90 / 100;
		// 70 percent of display height next to 90 percent of width: a 1080 by 1920 display gives a
		// 972 by 1344 dialog.
		lp.height = display.getHeight() * 70 / 100;

		lp.gravity = Gravity.CENTER;
		send_msg_dialog.getWindow().setAttributes(lp);
		// A transparent window background, so only the inflated layout's own background shows
		// around the form.
		send_msg_dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));

		edt_to = (EditText) send_msg_dialog.findViewById(R.id.edt_to);
		edt_to.setVisibility(View.GONE);

		edt_msg_description = (EditText) send_msg_dialog
				.findViewById(R.id.edt_msg_description);
		btn_send = (Button) send_msg_dialog.findViewById(R.id.btn_send);
		btn_cancel = (Button) send_msg_dialog.findViewById(R.id.btn_cancel);

		btn_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (CommanMethod.isInternetOn(Profile_other_Activity.this)) {
					message_text = edt_msg_description.getText().toString();
					new Compose_message().execute();
				} else {
					Comman_dialog
							.Show_alert("You don't have internet connection.");
				}

				// The dialog closes after Send whether or not a connection was found. Without one,
				// only the alert remains.
				send_msg_dialog.cancel();
			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				send_msg_dialog.cancel();
			}
		});

		send_msg_dialog.show();
	}

	/**
	 * Builds the comments dialog from comment_list as it stands after the first page. It stores
	 * the dialog's container in linear_comment_list so later pages and newly posted comments land
	 * in it. type_posts is sent with any comment posted from this dialog.
	 */
	public void Bind_comment_list(final String type_posts) {
		final Dialog dialog = new Dialog(Profile_other_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.comment_list_popup);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);

		final EditText edt_add_comment = (EditText) dialog
				.findViewById(R.id.edt_add_comment);
		ImageButton btn_comment_submit = (ImageButton) dialog
				.findViewById(R.id.btn_comment_submit);

		linear_comment_list = (LinearLayout) dialog
				.findViewById(R.id.linearcomment);

		btn_comment_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Whitespace-only input counts as empty, because the text is trimmed before the
				// comparison.
				if (edt_add_comment.getText().toString().trim()
						.equalsIgnoreCase("")) {
					Comman_dialog.Show_alert("Please enter comment.");
					edt_add_comment.requestFocus();
				} else {
					if (CommanMethod
							.isInternetOn(Profile_other_Activity.this)) {
						// Comments is captured before the field is cleared.
						// Do_Comment_on_event_status reads Comments and the id field, so both must
						// be set before execute.
						Comments = edt_add_comment.getText().toString().trim();
						edt_add_comment.setText("");
						new Do_Comment_on_event_status().execute(type_posts);
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}
			}
		});
		final ScrollView scrool_comment_list = (ScrollView) dialog
				.findViewById(R.id.scrool_comment_list);

		// Loads the next page of comments once scrolled to the bottom
		final OnScrollChangedListener onScrollChangedListener = new OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				// The ScrollView's last child is its content. When the content's bottom equals the
				// visible height plus the scroll offset, the list is at its end. For example, a
				// bottom of 2000 with height 800 and scrollY 1200 gives a diff of 0.
				View view = scrool_comment_list
						.getChildAt(scrool_comment_list.getChildCount() - 1);

				int diff = (view.getBottom() - (scrool_comment_list
						.getHeight() + scrool_comment_list.getScrollY()));

				if (diff == 0) {

					if (CommanMethod
							.isInternetOn(Profile_other_Activity.this)) {
						// page_count_comment_list is raised before the request, so successive
						// bottom hits ask for pages 1, 2 and so on, with the same id and
						// comment_list_type.
						if (flag_comment) {
							page_count_comment_list++;
							new Get_comment_list_async().execute(id, comment_list_type);
						}
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}

			}
		};
		// The scroll listener is attached on the first touch, not when the dialog is built. It is
		// moved to a fresh ViewTreeObserver if the held one is no longer alive. Returning false
		// leaves the touch for the ScrollView to handle.
		scrool_comment_list.setOnTouchListener(new OnTouchListener() {

			private ViewTreeObserver observer;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (observer == null) {
					observer = scrool_comment_list.getViewTreeObserver();
					observer
							.addOnScrollChangedListener(onScrollChangedListener);
				} else if (!observer.isAlive()) {
					observer
							.removeOnScrollChangedListener(onScrollChangedListener);
					observer = scrool_comment_list.getViewTreeObserver();
					observer
							.addOnScrollChangedListener(onScrollChangedListener);
				}

				return false;
			}
		});

		for (int i = 0; i < comment_list.size(); i++) {
			Comment_item item = comment_list.get(i);
			LayoutInflater inflater_co = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View child_comment = inflater_co.inflate(R.layout.comment_row, null);

			TextView txt_mesg_username = (TextView) child_comment
					.findViewById(R.id.txt_mesg_username);
			TextView txt_mesg_description = (TextView) child_comment
					.findViewById(R.id.txt_mesg_description);
			TextView txt_mesg_timedate = (TextView) child_comment
					.findViewById(R.id.txt_mesg_timedate);
			txt_mesg_timedate.setVisibility(View.VISIBLE);

			// Server time is UTC; show it in the local time zone
			String formattedDate = null;
			// Parsing under UTC and formatting under the default zone shifts the clock. A stored
			// 10:00:00 shows as 15:30:00 on a device at UTC+05:30. On a parse failure,
			// formattedDate stays null.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date;
			try {
				date = df.parse(item.getCommented_datetime());
				df.setTimeZone(TimeZone.getDefault());
				formattedDate = df.format(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			txt_mesg_timedate.setText(formattedDate);

			CircleImageView img_mesg_userphoto = (CircleImageView) child_comment
					.findViewById(R.id.img_mesg_userphoto);

			// Comments by the signed-in user are labelled You. Other comments show their username.
			if (item.getUser_id().equalsIgnoreCase(sharedPrefs.getUser_id())) {
				txt_mesg_username.setText("You");
			} else {
				txt_mesg_username.setText(item.getUsername());
			}
			txt_mesg_description.setText(item.getComment());
			Glide.with(Profile_other_Activity.this)
					.load(item.getProfile_picture()).into(img_mesg_userphoto);

			linear_comment_list.addView(child_comment);
		}

		dialog.show();
	}

	/**
	 * Builds the likes dialog from like_list after the first page and keeps its container in
	 * linear_likes_list for later pages. The dialog is 95 by 90 percent of the display, for
	 * example 1026 by 1728 on 1080 by 1920.
	 */
	public void Bind_Like_list() {

		Display display = getWindowManager().getDefaultDisplay();
		final Dialog dialog = new Dialog(Profile_other_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.like_list_popup);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = display.getWidth() * 95 / 100;
		lp.height = display.getHeight() * 90 / 100;
		lp.gravity = Gravity.CENTER;
		lp.verticalMargin = 10.0f;
		dialog.getWindow().setAttributes(lp);

		linear_likes_list = (LinearLayout) dialog
				.findViewById(R.id.linear_likes_list);
		TextView txt_no_likes = (TextView) dialog
				.findViewById(R.id.txt_no_likes);

		final ScrollView scrool_likes_list = (ScrollView) dialog
				.findViewById(R.id.scrool_likes_list);
		// Loads the next page of likes once scrolled to the bottom
		final OnScrollChangedListener onScrollChangedListener = new OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {

				View view = scrool_likes_list
						.getChildAt(scrool_likes_list.getChildCount() - 1);

				int diff = (view.getBottom() - (scrool_likes_list.getHeight() + scrool_likes_list
						.getScrollY()));
				if (diff == 0) {

					if (CommanMethod
							.isInternetOn(Profile_other_Activity.this)) {
						// Later like pages always ask with type post and the id field set by the
						// like-count tap that opened the dialog.
						if (flag_like) {
							page_count_like_list++;
							new Get_like_list_async().execute(id, "post");
						}
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}

			}
		};

		// The same lazy registration as in the comments dialog: attach on the first touch,
		// reattach if the observer has died, and never consume the touch.
		scrool_likes_list.setOnTouchListener(new OnTouchListener() {

			private ViewTreeObserver observer;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (observer == null) {
					observer = scrool_likes_list.getViewTreeObserver();
					observer
							.addOnScrollChangedListener(onScrollChangedListener);
				} else if (!observer.isAlive()) {
					observer
							.removeOnScrollChangedListener(onScrollChangedListener);
					observer = scrool_likes_list.getViewTreeObserver();
					observer
							.addOnScrollChangedListener(onScrollChangedListener);
				}

				return false;
			}
		});

		// The empty-state text is shown only when the first page brought no likes. It is not
		// hidden again here.
		if (like_list.size() == 0) {
			txt_no_likes.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < like_list.size(); i++) {
			Like_list_item item = like_list.get(i);
			LayoutInflater inflater_co = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Like rows reuse the comment_row layout with the description hidden. The time view is
			// left as the layout sets it.
			View child_likes = inflater_co.inflate(R.layout.comment_row, null);

			TextView txt_mesg_username = (TextView) child_likes
					.findViewById(R.id.txt_mesg_username);
			TextView txt_mesg_description = (TextView) child_likes
					.findViewById(R.id.txt_mesg_description);
			TextView txt_mesg_timedate = (TextView) child_likes
					.findViewById(R.id.txt_mesg_timedate);
			final ImageView img_mesg_userphoto = (ImageView) child_likes
					.findViewById(R.id.img_mesg_userphoto);

			if (item.getUser_id().equalsIgnoreCase(sharedPrefs.getUser_id())) {
				txt_mesg_username.setText("You");
			} else {
				txt_mesg_username.setText(item.getUsername());
			}
			txt_mesg_description.setVisibility(View.GONE);

			// Loaded as a bitmap into a SimpleTarget, so the image is set by hand in the callback
			// once Glide delivers it.
			Glide.with(Profile_other_Activity.this)
					.load(item.getProfile_picture()).asBitmap()
					.into(new SimpleTarget<Bitmap>() {

						@Override
						public void onResourceReady(Bitmap resource,
								GlideAnimation glideAnimation) {
							img_mesg_userphoto.setImageBitmap(resource);
						}
					});
			linear_likes_list.addView(child_likes);
		}

		dialog.show();
	}

	/**
	 * Appends one feeds_row per entry in user_feed_list. Its only caller clears the container
	 * first, so each call redraws every loaded page. The header, body and media depend on
	 * posttype: status, video, location or photos. Any other type gets only the shared parts:
	 * date, avatar, likes and comments.
	 */
	private void Bind_user_feeds() {
		Log.e("feed_list", user_feed_list.size() + "");

		for (int i = 0; i < user_feed_list.size(); i++) {

			final Feed_list_item item = user_feed_list.get(i);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view_feed = inflater.inflate(R.layout.feeds_row, null,
					false);

			ImageView img_user = (ImageView) view_feed.findViewById(R.id.img_user);
			TextView txt_username = (TextView) view_feed.findViewById(R.id.txt_username);
			TextView txt_date_time = (TextView) view_feed
					.findViewById(R.id.txt_date_time);

			// Server time is UTC; show it in the local time zone
			String formattedDate = null;
			// The same UTC-to-local conversion as for comments. On a parse failure, the row's date
			// text is left null.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				Date date = df.parse(item.getCreated_datetime());
				df.setTimeZone(TimeZone.getDefault());
				formattedDate = df.format(date);
			} catch (ParseException e2) {
				e2.printStackTrace();
			}
			txt_date_time.setText(formattedDate);

			RelativeLayout relative_event = (RelativeLayout) view_feed
					.findViewById(R.id.relative_event);
			TextView txt_event_name = (TextView) view_feed
					.findViewById(R.id.txt_event_name);
			TextView txt_event_date = (TextView) view_feed
					.findViewById(R.id.txt_event_date);
			ImageView img_event = (ImageView) view_feed.findViewById(R.id.img_event);
			TextView txt_status = (TextView) view_feed.findViewById(R.id.txt_status);
			LinearLayout linear_photo_video_location = (LinearLayout) view_feed
					.findViewById(R.id.linear_photo_video_location);
			RelativeLayout relative_video = (RelativeLayout) view_feed
					.findViewById(R.id.relative_video);
			VideoView video_view = (VideoView) view_feed
					.findViewById(R.id.video_view);
			ImageView img_play = (ImageView) view_feed.findViewById(R.id.img_play);
			TextView txt_change_url = (TextView) view_feed
					.findViewById(R.id.txt_change_url);

			ImageView img_location = (ImageView) view_feed
					.findViewById(R.id.img_location);
			FrameLayout frame_camera = (FrameLayout) view_feed
					.findViewById(R.id.frame_camera);
			final ImageView img_camera = (ImageView) view_feed.findViewById(R.id.img_camera);
			final ProgressWheel progress_camera = (ProgressWheel) view_feed
					.findViewById(R.id.progress_camera);

			LinearLayout linear_multiple_photos = (LinearLayout) view_feed
					.findViewById(R.id.linear_multiple_photos);
			final ImageView img_multiple_one = (ImageView) view_feed
					.findViewById(R.id.img_multiple_one);
			final ImageView img_multiple_two = (ImageView) view_feed
					.findViewById(R.id.img_multiple_two);

			final ProgressWheel progress_one = (ProgressWheel) view_feed
					.findViewById(R.id.progress_one);
			final ProgressWheel progress_two = (ProgressWheel) view_feed
					.findViewById(R.id.progress_two);

			ImageView img_plus_more = (ImageView) view_feed
					.findViewById(R.id.img_plus_more);

			final TextView txt_like = (TextView) view_feed.findViewById(R.id.txt_like);
			final TextView txt_comment = (TextView) view_feed
					.findViewById(R.id.txt_comment);
			final TextView txt_like_count = (TextView) view_feed
					.findViewById(R.id.txt_like_count);
			LinearLayout linear_view_comments = (LinearLayout) view_feed
					.findViewById(R.id.linear_view_comments);
			TextView txt_comment_count_view_more = (TextView) view_feed
					.findViewById(R.id.txt_comment_count_view_more);

			String date = item.getCreated_datetime();
			StringTokenizer stringTokenizer = new StringTokenizer(date, " ");
			String token_date = stringTokenizer.nextToken();

			// The avatar is requested only for a non-empty URL. Otherwise the row keeps its layout
			// image.
			if (!item.getProfile_picture().equalsIgnoreCase("")) {
				Glide.with(this).load(item.getProfile_picture())
						.placeholder(R.drawable.ic_friend_default_pic)
						.into(img_user);
			}

			// The label set here is what the like click later reads to choose the value it sends.
			// Unlike on screen means the next tap sends 0.
			if (item.getIsLike().equalsIgnoreCase("true")) {
				txt_like.setText("Unlike");
			} else {
				txt_like.setText("Like");
			}

			// Gives a leading space plus the count, for example " 12 Likes". Do_Like_Unlike_feed
			// writes the same format.
			txt_like_count.setText(" " + item.getLike_count() + " Likes");

			// The view-comments strip is hidden only when the count string is exactly "0". Any
			// other value shows it with the count.
			if (item.getComments_count().equalsIgnoreCase("0")) {
				linear_view_comments.setVisibility(View.GONE);
			} else {
				linear_view_comments.setVisibility(View.VISIBLE);
				txt_comment_count_view_more.setText("View "
						+ (item.getComments_count()) + "comments");
			}

			if (item.getPosttype().equalsIgnoreCase("status")) {
				String user_name_statuss;
				if (item.getUser_id().equalsIgnoreCase(sharedPrefs.getUser_id())) {
					user_name_statuss = "<b>You</b>  have updated the <b>status.</b> ";
				} else {
					// The username is HTML-encoded before Html.fromHtml, so markup characters in a
					// name show as text and only the fixed bold tags take effect.
					user_name_statuss = "<b>" + TextUtils.htmlEncode(item.getUsername()) + "</b>  had updated the <b>status.</b> ";
				}
				txt_username.setText(Html.fromHtml(user_name_statuss));
				
				// unescapeJava turns escape sequences in the post text, such as backslash-n, into
				// real characters. If it throws, the raw text is shown instead.
				try {
					txt_status.setText(StringEscapeUtils.unescapeJava((item
							.getText())));
				} catch (Exception e) {
					txt_status.setText(item.getText());
				}
				linear_photo_video_location.setVisibility(View.GONE);
			} else if (item.getPosttype().equalsIgnoreCase("video")) {
				String user_name_video;
				// On the signed-in user's own video posts, a change-URL link appears. It remembers
				// the item in feed_temp before opening the popup, so a successful update can be
				// stored on that item.
				if (item.getUser_id().equalsIgnoreCase(sharedPrefs.getUser_id())) {
					user_name_video = "<b>You</b>  added <b>video.</b> ";
					txt_change_url.setVisibility(View.VISIBLE);
					txt_change_url.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							feed_temp = item;
							Video_url_popup(item.getId());
						}
					});
				} else {
					user_name_video = "<b>" + TextUtils.htmlEncode(item.getUsername()) + "</b>  added <b>video.</b> ";
					txt_change_url.setVisibility(View.GONE);
				}
				txt_username.setText(Html.fromHtml(user_name_video));
				
				try {
					txt_status.setText(StringEscapeUtils.unescapeJava((item
							.getText())));
				} catch (Exception e) {
					txt_status.setText(item.getText());
				}
				
				relative_video.setVisibility(View.VISIBLE);

				Log.e("url", item.getVideourl());
				// The URI is parsed once, when the row is built. The click hands it to any app
				// that accepts ACTION_VIEW, and any exception, such as no app accepting the link,
				// becomes a toast.
				final Uri new_video_uri = Uri.parse(item.getVideourl());
				relative_video.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							final Intent intent = new Intent(Intent.ACTION_VIEW,
									new_video_uri);
							Profile_other_Activity.this.startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(
									Profile_other_Activity.this,
									"Sorry, seems like the video don't want to entertain you currently, please try again in sometime or contact the user who posted it!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else if (item.getPosttype().equalsIgnoreCase("location")) {
				String user_name_location;
				if (item.getUser_id().equalsIgnoreCase(sharedPrefs.getUser_id())) {
					user_name_location = "<b>You</b>  were at-  <b>" + TextUtils.htmlEncode(item.getPlace_name()) + "</b> ";
				} else {
					user_name_location = "<b>" + TextUtils.htmlEncode(item.getUsername()) + "</b>  was at-  <b>" + TextUtils.htmlEncode(item.getPlace_name()) + "</b> ";
				}
				txt_username.setText(Html.fromHtml(user_name_location));
				try {
					txt_status.setText(StringEscapeUtils.unescapeJava((item
							.getText())));
				} catch (Exception e) {
					txt_status.setText(item.getText());
				}

				img_location.setVisibility(View.VISIBLE);

				// The static map URL puts both the center and a marker at the post's latitude and
				// longitude, at zoom 15 and 400 by 200 size. %7C is the URL-encoded pipe that
				// separates the marker options.
				Glide.with(Profile_other_Activity.this)
						.load(Comman_url.Static_map_url + "?center="
								+ item.getLatitude()
								+ ","
								+ item.getLongitude()
								+ "&zoom=15&size=400x200&maptype=roadmap&markers=color:blue%7Clabel:S%7C"
								+ item.getLatitude()
								+ ","
								+ item.getLongitude()
								+ "&key=YOUR_API_KEY")
						.into(img_location);
			} else if (item.getPosttype().equalsIgnoreCase("photos")) {
				Log.e("getUser_id_photo", "" + item.getUser_id());
				Log.e("sharedPrefs_photo", "" + sharedPrefs.getUser_id());
				String user_name_photo;
				if (item.getUser_id().equalsIgnoreCase(sharedPrefs.getUser_id())) {
					// The number in the header is the size of the photo list, for example "added 3
					// new photo."
					user_name_photo = "<b>You</b>  added  <b>"+ item.getPhotoes().size() + " new photo.</b> ";
				} else {
					user_name_photo = "<b>" + TextUtils.htmlEncode(item.getUsername()) + "</b>  added  <b>" + item.getPhotoes().size() + " new photo.</b> ";
				}
				txt_username.setText(Html.fromHtml(user_name_photo));
				try {
					txt_status.setText(StringEscapeUtils.unescapeJava((item
							.getText())));
				} catch (Exception e) {
					txt_status.setText(item.getText());
				}

				// One photo fills the single-image frame. Two or more photos fill the two-image
				// strip with only the first two URLs. Each image's progress wheel is hidden only
				// when its bitmap arrives.
				if (item.getPhotoes().size() == 1) {
					frame_camera.setVisibility(View.VISIBLE);

					Glide.with(this).load(item.getPhotoes().get(0).getImage_url()).asBitmap().into(new SimpleTarget<Bitmap>() {

						@Override
						public void onResourceReady(Bitmap resource,
								GlideAnimation glideAnimation) {
							img_camera.setImageBitmap(resource);
							progress_camera.setVisibility(View.GONE);
						}
					});
				} else if (item.getPhotoes().size() > 1) {
					linear_multiple_photos.setVisibility(View.VISIBLE);

					// With exactly two photos, the plus-more image is hidden. For three or more,
					// it keeps whatever visibility the layout gives it.
					if (item.getPhotoes().size() == 2) {
						img_plus_more.setVisibility(View.GONE);
					}

					Glide.with(this).load(item.getPhotoes().get(0).getImage_url()).asBitmap().into(new SimpleTarget<Bitmap>() {

						@Override
						public void onResourceReady(Bitmap resource,
								GlideAnimation glideAnimation) {
							img_multiple_one.setImageBitmap(resource);
							progress_one.setVisibility(View.GONE);
						}
					});

					Glide.with(this).load(item.getPhotoes().get(1).getImage_url()).asBitmap().into(new SimpleTarget<Bitmap>() {

						@Override
						public void onResourceReady(Bitmap resource,
								GlideAnimation glideAnimation) {
							img_multiple_two.setImageBitmap(resource);
							progress_two.setVisibility(View.GONE);
						}
					});
				}
			}
			// Points the shared like views at this row before starting the task, so the reply
			// updates this row even if other rows exist. A Like label sends 1 and any other label
			// sends 0.
			txt_like.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					txt_new_like = txt_like;
					txt_new_like_count = txt_like_count;
					String like;
					if (txt_like.getText().toString().equalsIgnoreCase("Like")) {
						like = "1";
					} else {
						like = "0";
					}
					if (CommanMethod.isInternetOn(Profile_other_Activity.this)) {
						Log.e("like_log", like);
						new Do_Like_Unlike_feed().execute(like, item.getId(),
								"post");
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}
			});

			// Resets all like paging state and sets id to this post before asking for page 0. A
			// page 0 reply opens a new likes dialog.
			txt_like_count.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (CommanMethod.isInternetOn(Profile_other_Activity.this)) {
						like_list = new ArrayList<Like_list_item>();
						flag_like = true;
						time_stamp_like_list = "";
						page_count_like_list = 0;
						id = item.getId();
						new Get_like_list_async().execute(item.getId(), "post");
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}
			});

			// Resets comment paging and sets id before asking for page 0 with type post. The reset
			// happens before the connection check, so it takes effect even when no request is
			// sent.
			txt_comment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					comment_list = new ArrayList<Comment_item>();
					time_stamp_comment_list = "";
					page_count_comment_list = 0;
					flag_comment = true;
					if (CommanMethod.isInternetOn(Profile_other_Activity.this)) {

						id = item.getId();
						new Get_comment_list_async().execute(id, "post");
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}

				}
			});

			// Does the same as the Comment link: it resets comment paging and opens the first page
			// of this post's comments.
			txt_comment_count_view_more.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					comment_list = new ArrayList<Comment_item>();
					time_stamp_comment_list = "";
					page_count_comment_list = 0;
					flag_comment = true;
					if (CommanMethod.isInternetOn(Profile_other_Activity.this)) {
						id = item.getId();
						new Get_comment_list_async().execute(id, "post");
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}
			});

			// A tap elsewhere on the row opens the detail screen. Photo posts also pass the photo
			// list, location posts open the map screen with coordinates and place name, and status
			// and video posts open the detail screen marked status.
			view_feed.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (item.getPosttype().equalsIgnoreCase("photos")) {
						Intent in_photo = new Intent(
								Profile_other_Activity.this,
								Post_detail_Activity.class);
						in_photo.putExtra("check", "photo");
						in_photo.putExtra("images_list", item.getPhotoes());
						in_photo.putExtra("profile_pic",
								item.getProfile_picture());
						in_photo.putExtra("user_id", item.getUser_id());
						if (sharedPrefs.getUser_id().equalsIgnoreCase(
								item.getUser_id())) {
							// The detail screen gets You as first name for the signed-in user's
							// own posts, and an empty last name in every case.
							in_photo.putExtra("first_name", "You");
						} else {
							in_photo.putExtra("first_name", item.getUsername());
						}
						in_photo.putExtra("last_name", "");
						in_photo.putExtra("status", item.getText());
						in_photo.putExtra("id", item.getId());
						in_photo.putExtra("like_count", item.getLike_count());
						in_photo.putExtra("comment_count",
								item.getComments_count());
						in_photo.putExtra("islike", item.getIsLike());
						Profile_other_Activity.this.startActivity(in_photo);
					} else if (item.getPosttype().equalsIgnoreCase("location")) {
						Intent in = new Intent(Profile_other_Activity.this,
								Show_location_Activity.class);
						in.putExtra("latitude", item.getLatitude());
						in.putExtra("longitude", item.getLongitude());
						in.putExtra("address", item.getPlace_name());
						startActivity(in);
					} else {
						Intent in_status = new Intent(
								Profile_other_Activity.this,
								Post_detail_Activity.class);
						in_status.putExtra("check", "status");
						in_status.putExtra("profile_pic",
								item.getProfile_picture());
						in_status.putExtra("user_id", item.getUser_id());
						if (sharedPrefs.getUser_id().equalsIgnoreCase(
								item.getUser_id())) {
							in_status.putExtra("first_name", "You");
						} else {
							in_status.putExtra("first_name", item.getUsername());
						}
						in_status.putExtra("last_name", "");
						in_status.putExtra("status", item.getText());
						in_status.putExtra("id", item.getId());
						in_status.putExtra("like_count", item.getLike_count());
						in_status.putExtra("comment_count",
								item.getComments_count());
						in_status.putExtra("islike", item.getIsLike());
						Profile_other_Activity.this.startActivity(in_status);
					}
				}
			});

			linear_other_user_posts_row.addView(view_feed);
		}

	}

	/**
	 * Builds the URL popup. An empty field shows an alert and keeps the popup open. Otherwise it
	 * starts Update_video_url_api for post_id and dismisses the popup. alertDialog is assigned
	 * before show, so it is set by the time either button can be tapped.
	 */
	private void Video_url_popup(final String post_id) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater
				.inflate(R.layout.video_url_popup, null);
		dialogBuilder.setView(dialogView);

		edt_video_url = (EditText) dialogView.findViewById(R.id.edt_video_url);
		Button btn_submit = (Button) dialogView.findViewById(R.id.btn_submit);
		Button btn_cancle = (Button) dialogView.findViewById(R.id.btn_cancle);

		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edt_video_url.getText().toString().equalsIgnoreCase("")) {
					Comman_dialog.Show_alert("Please insert video url");
				} else {
					if (CommanMethod.isInternetOn(Profile_other_Activity.this)) {
						new Update_video_url_api().execute(post_id);
						alertDialog.dismiss();
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}
			}
		});

		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		alertDialog = dialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Posts token, postId and the field's URL to post/updateurl. On status 200 it shows the server
	 * message and stores the new URL on feed_temp. A status 100 reply changes nothing.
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
				nameValuePairs.add(new BasicNameValuePair("token",
						sharedPrefs.get_login_token()));
				nameValuePairs.add(new BasicNameValuePair("postId", params[0]));
				nameValuePairs.add(new BasicNameValuePair("url", edt_video_url
						.getText().toString()));
				Log.e("postId", params[0]);
				Log.e("url", edt_video_url.getText().toString());

				Responce_json = CommanMethod.postStringResponse(
						"post/updateurl", nameValuePairs,
						Profile_other_Activity.this);
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				JSONObject Responce = new JSONObject(result);
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					Toast.makeText(Profile_other_Activity.this,
							Responce.getString("message"), Toast.LENGTH_LONG)
							.show();
					// Only the in-memory item changes. The row's views and its click target keep
					// the URI parsed when the row was built.
					feed_temp.setVideourl(edt_video_url.getText().toString());
				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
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
	 * Posts the comment in Comments for the post in the id field, with the given type. On success
	 * it appends a row for it to the open comments dialog.
	 */
	private class Do_Comment_on_event_status extends
			AsyncTask<String, Void, String> {

		String Responce_json = "";
		String type_temp = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs
						.get_login_token()));
				nameValuePairs.add(new BasicNameValuePair("type", params[0]));
				nameValuePairs.add(new BasicNameValuePair("comment", Comments));
				nameValuePairs.add(new BasicNameValuePair("id", id));
				// Kept but not read. Only params[0] decides the type sent.
				type_temp = params[0];

				Log.e("type", params[0]);
				Log.e("comment", Comments);
				Log.e("id", id);

				Responce_json = CommanMethod.postStringResponse(
						"docomment", nameValuePairs,
						Profile_other_Activity.this);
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

				if (Responce.getString("status").equalsIgnoreCase("200")) {

					if (CommanMethod.isInternetOn(Profile_other_Activity.this)) {
						LayoutInflater inflater_co = (LayoutInflater) Profile_other_Activity.this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View child_comment = inflater_co.inflate(
								R.layout.comment_row, null);

						TextView txt_mesg_username = (TextView) child_comment
								.findViewById(R.id.txt_mesg_username);
						TextView txt_mesg_description = (TextView) child_comment
								.findViewById(R.id.txt_mesg_description);
						TextView txt_mesg_timedate = (TextView) child_comment
								.findViewById(R.id.txt_mesg_timedate);
						txt_mesg_timedate.setVisibility(View.VISIBLE);

						// A just-posted comment shows the device's current time in the default
						// zone. That matches listed comments, which are converted from UTC to the
						// same zone.
						Calendar c = Calendar.getInstance();
						Log.e("Curent time =>", "" + c.getTime());

						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String formattedDate = df.format(c.getTime());
						Log.e("formated_date", "" + formattedDate);

						txt_mesg_timedate.setText(formattedDate);
						CircleImageView img_mesg_userphoto = (CircleImageView) child_comment
								.findViewById(R.id.img_mesg_userphoto);

						// The new row shows the signed-in user's first and last names from
						// SharedPrefs, not the You label used when the list is drawn from
						// comment_list.
						txt_mesg_username.setText(sharedPrefs
								.get_First_name()
								+ " "
								+ sharedPrefs.get_Last_name());
						txt_mesg_description.setText(Comments);

						if (!sharedPrefs.get_Profile_pic().equalsIgnoreCase("")) {
							Glide.with(Profile_other_Activity.this)
									.load(sharedPrefs.get_Profile_pic())
									.into(img_mesg_userphoto);
						}

						// Only the view is added. comment_list is unchanged, so a later page that
						// rebuilds the dialog from comment_list shows this comment only if the
						// server returns it.
						linear_comment_list.addView(child_comment);
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
				}
			} catch (JSONException e1) {
				try {
					Log.e("Error_do_comment", e1.toString());
					Toast.makeText(Profile_other_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e2) {
					Loader.hidepDialog();
				}
			}

			Loader.hidepDialog();
		}
	}

	/**
	 * Fetches one page of 10 comments for an id and type, then either opens the dialog (page 0) or
	 * redraws the whole open list from comment_list (later pages).
	 */
	private class Get_comment_list_async extends
			AsyncTask<String, Void, String> {

		String Responce_json = "";
		String type_temp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {

			// id, type
			try {
				type_temp = params[1];
				// Recorded so the comment dialog's scroll listener can ask for later pages of the
				// same type.
				comment_list_type = params[1];
				// For page 0 after a reset, the query ends with perpage=10&page=0&timestamp= and
				// an empty value. Later pages send the timestamp saved from the previous reply.
				Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url
						+ Comman_api_name.Comment_list + "?token="
						+ sharedPrefs.get_login_token()
						+ "&id="
						+ params[0]
						+ "&type="
						+ params[1]
						+ "&perpage=10&page="
						+ page_count_comment_list
						+ "&timestamp="
						+ time_stamp_comment_list);
			} catch (Exception e) {
				Log.e("Error", e.toString());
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
					// Saved before parsing the items, so the next page request carries the
					// server's value from this reply.
					time_stamp_comment_list = Responce.getString("timestamp");
					JSONArray comment_list_array = Responce
							.getJSONArray("comment_list");

					for (int i = 0; i < comment_list_array.length(); i++) {
						// This check runs for each element, so a short page ends paging only when
						// it holds at least one comment.
						if (comment_list_array.length() < 10) {
							flag_comment = false;
						}
						JSONObject object_comment = comment_list_array
								.getJSONObject(i);

						String user_id = object_comment.getString("user_id");
						String first_name = object_comment
								.getString("first_name");
						String last_name = object_comment.getString("last_name");
						String profile_picture = object_comment
								.getString("profile_picture");
						String comment = object_comment.getString("comment");
						String commented_datetime = object_comment
								.getString("commented_datetime");
						String username = object_comment.getString("username");

						// Items are appended, never replaced. The list resets only when a Comment
						// or View comments link is tapped.
						comment_list.add(new Comment_item(user_id, first_name,
								last_name, profile_picture, comment,
								commented_datetime,username));
					}
				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					// A status 100 reply ends paging but still falls through to the bind step
					// below, so page 0 opens an empty dialog.
					flag_comment = false;
				}

				// First page opens the dialog; later pages rebuild its list
				if (page_count_comment_list == 0) {
					Bind_comment_list(type_temp);
				} else {
					// Every later page clears the container and redraws all accumulated comments,
					// so 3 pages of 10 produce 30 rows rather than 10 added ones.
					linear_comment_list.removeAllViews();
					for (int i = 0; i < comment_list.size(); i++) {
						Comment_item item = comment_list.get(i);

						LayoutInflater inflater_co = (LayoutInflater) Profile_other_Activity.this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View child_comment = inflater_co.inflate(
								R.layout.comment_row, null);

						TextView txt_mesg_username = (TextView) child_comment
								.findViewById(R.id.txt_mesg_username);
						TextView txt_mesg_description = (TextView) child_comment
								.findViewById(R.id.txt_mesg_description);
						TextView txt_mesg_timedate = (TextView) child_comment
								.findViewById(R.id.txt_mesg_timedate);
						txt_mesg_timedate.setVisibility(View.VISIBLE);

						String formattedDate = null;
						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						df.setTimeZone(TimeZone.getTimeZone("UTC"));
						Date date;
						try {
							date = df.parse(item.getCommented_datetime());
							df.setTimeZone(TimeZone.getDefault());
							formattedDate = df.format(date);
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						txt_mesg_timedate.setText(formattedDate);

						CircleImageView img_mesg_userphoto = (CircleImageView) child_comment
								.findViewById(R.id.img_mesg_userphoto);
						// Rows redrawn here always show the username, even for the signed-in
						// user's own comments.
						txt_mesg_username.setText(item.getUsername());
						txt_mesg_description.setText(item.getComment());
						Glide.with(Profile_other_Activity.this)
								.load(item.getProfile_picture())
								.into(img_mesg_userphoto);

						linear_comment_list.addView(child_comment);
					}
				}

			} catch (JSONException e) {
				try {
					Log.e("Error_get_comment_list", e.toString());
					Toast.makeText(Profile_other_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	/**
	 * Fetches one page of 10 likes for an id and type. Page 0 opens the likes dialog, and later
	 * pages redraw its list from like_list.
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

			// id, type
			try {
				Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url
						+ Comman_api_name.Like_list + "?token="
						+ sharedPrefs.get_login_token()
						+ "&id="
						+ params[0]
						+ "&type="
						+ params[1]
						+ "&perpage=10&page="
						+ page_count_like_list
						+ "&timestamp=" + time_stamp_like_list);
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
					JSONArray likedby_list_array = Responce
							.getJSONArray("likedby_list");

					// Fewer than 10 items means the last page, so scrolling to the bottom stops
					// requesting more.
					if (likedby_list_array.length() < 10) {
						flag_like = false;
					}
					for (int i = 0; i < likedby_list_array.length(); i++) {
						JSONObject object_friends = likedby_list_array
								.getJSONObject(i);

						String user_id = object_friends.getString("user_id");
						String first_name = object_friends
								.getString("first_name");
						String last_name = object_friends.getString("last_name");
						String profile_picture = object_friends
								.getString("profile_picture");

						String username = object_friends.getString("username");

						like_list.add(new Like_list_item(user_id, first_name,
								last_name, profile_picture, username));
					}

					// First page opens the dialog; later pages rebuild its list
					if (page_count_like_list == 0) {
						Bind_Like_list();
					} else {
						linear_likes_list.removeAllViews();
						for (int i = 0; i < like_list.size(); i++) {
							Like_list_item item = like_list.get(i);
							LayoutInflater inflater_co = (LayoutInflater) Profile_other_Activity.this
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View child_likes = inflater_co.inflate(
									R.layout.comment_row, null);

							TextView txt_mesg_username = (TextView) child_likes
									.findViewById(R.id.txt_mesg_username);
							TextView txt_mesg_description = (TextView) child_likes
									.findViewById(R.id.txt_mesg_description);
							TextView txt_mesg_timedate = (TextView) child_likes
									.findViewById(R.id.txt_mesg_timedate);
							final ImageView img_mesg_userphoto = (ImageView) child_likes
									.findViewById(R.id.img_mesg_userphoto);

							txt_mesg_username.setText(item.getUsername());
							txt_mesg_description.setVisibility(View.GONE);
							// Rows redrawn here skip the image request when the picture URL is
							// empty, leaving the layout's image.
							if (!item.getProfile_picture().equalsIgnoreCase(""))
							{
							Glide.with(Profile_other_Activity.this)
									.load(item.getProfile_picture())
									.asBitmap()
									.into(new SimpleTarget<Bitmap>() {

										@Override
										public void onResourceReady(
												Bitmap resource,
												GlideAnimation glideAnimation) {
											img_mesg_userphoto
													.setImageBitmap(resource);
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
					Toast.makeText(Profile_other_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	/**
	 * Sends a like or unlike for one id and type, then updates the row views stored in
	 * txt_new_like and txt_new_like_count.
	 */
	private class Do_Like_Unlike_feed extends
			AsyncTask<String, Void, String> {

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
				nameValuePairs.add(new BasicNameValuePair("token",
						sharedPrefs.get_login_token()));
				nameValuePairs.add(new BasicNameValuePair("type", params[2]));
				nameValuePairs.add(new BasicNameValuePair("like", params[0]));
				nameValuePairs.add(new BasicNameValuePair("id", params[1]));
				like_check = params[0];
				Log.e("type", params[2]);
				Log.e("like", params[0]);
				Log.e("id", params[1]);

				Responce_json = CommanMethod.postStringResponse("dolike",
						nameValuePairs, Profile_other_Activity.this);
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				JSONObject Responce = new JSONObject(result);
				Log.e("json_do_like", result);
				// The label follows the reply status, not the value sent. Status 200 gives Unlike
				// and status 100 gives Like, each with the like_count taken from the reply.
				if (Responce.getString("status").equalsIgnoreCase("200")) {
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
	 * Posts message_text to user_id through message/compose and shows the server's message in an
	 * alert.
	 */
	private class Compose_message extends AsyncTask<String, Void, String> {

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

				nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs
						.get_login_token()));
				nameValuePairs.add(new BasicNameValuePair("to", user_id));
				nameValuePairs
						.add(new BasicNameValuePair("message", message_text));

				Log.e("to", user_id);
				Log.e("message", message_text);

				Responce_json = CommanMethod.postStringResponse("message/compose",
								nameValuePairs, Profile_other_Activity.this);
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				JSONObject Responce = new JSONObject(result);
				Log.e("json_compose_message", result);
				// Both statuses show the server's message text. Only an unparseable reply shows
				// the generic toast.
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					Comman_dialog.Show_alert(Responce.getString("message"));
				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					Comman_dialog.Show_alert(Responce.getString("message"));
				}
			} catch (Exception e) {
				try {
					Log.e("Error_compose_message", e.toString());
					Toast.makeText(Profile_other_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	/**
	 * Fetches the profile plus one page of 10 posts for user_id. It fills the header fields, sets
	 * the friend button from the friendship state, appends the posts to user_feed_list and redraws
	 * all rows.
	 */
	private class User_profile_detail_async extends
			AsyncTask<String, Void, String> {

		String Responce_json = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// page_count and time_stamp are read when the task runs, so the View More handler
				// must raise page_count before calling execute.
				Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url
						+ Comman_api_name.Get_user_profile + "?token="
						+ sharedPrefs.get_login_token()
						+ "&user_id="
						+ user_id
						+ "&perpage=10&page="
						+ page_count
						+ "&timestamp=" + time_stamp);
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				Log.e("Responce_user_profile", result);
				JSONObject Responce = new JSONObject(result);
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					// The timestamp from this reply is sent with the next page request.
					time_stamp = Responce.getString("timestamp");
					JSONObject result_obj = Responce.getJSONObject("result");

					String user_id_api = result_obj.getString("user_id");
					String first_name = result_obj.getString("first_name");
					String last_name = result_obj.getString("last_name");
					String profile_picture = result_obj
							.getString("profile_picture");
					final String gender = result_obj.getString("gender");
					String about_me = result_obj.getString("about_me");
					String interest = result_obj.getString("interest");
					String books = result_obj.getString("books");
					String dob = result_obj.getString("dob");
					String city = result_obj.getString("city");
					String state = result_obj.getString("state");
					String isFriend = result_obj.getString("isFriend");
					final String username = result_obj.getString("username");
					String isSender = result_obj.getString("isSender");

					// With a picture URL, the progress wheel stays until the bitmap arrives.
					// Without one, a default drawable is shown and the wheel is hidden at once.
					if (!profile_picture.equalsIgnoreCase("")) {
						Glide.with(Profile_other_Activity.this)
						.load(profile_picture).asBitmap()
						.into(new SimpleTarget<Bitmap>() {

							@Override
							public void onResourceReady(Bitmap resource,
									GlideAnimation glideAnimation) {
								img_user_profile.setImageBitmap(resource);
								progress_wheel.setVisibility(View.GONE);
							}
						});
					} else {
						img_user_profile.setImageResource(R.drawable.no_images1);
						progress_wheel.setVisibility(View.GONE);
					}

					txt_user_name.setText(username);
					txt_birth_date.setText(dob);
					txt_gander.setText(gender);
					txt_user_location.setText(city + " " + state);
					// Empty about, interest and books values each show Not Available instead of a
					// blank.
					if (about_me.equalsIgnoreCase("")) {
						txt_about_me.setText("Not Available");
					} else {
						txt_about_me.setText(about_me);
					}

					if (interest.equalsIgnoreCase("")) {
						txt_interest_me.setText("Not Available");
					} else {
						txt_interest_me.setText(interest);
					}

					if (books.equalsIgnoreCase("")) {
						txt_books_me.setText("Not Available");
					} else {
						txt_books_me.setText(books);
					}

					// Accepted gives Unfriend. Pending gives Request sent when the signed-in user
					// sent the request, and Respond otherwise. Any other isFriend value leaves the
					// label as the layout set it.
					if (isFriend.equalsIgnoreCase("Accepted")) {
						btn_add_friend.setText("Unfriend");
					} else if (isFriend.equalsIgnoreCase("Pending")) {
						if (isSender.equalsIgnoreCase("true")) {
							btn_add_friend.setText("Request sent");
						} else {
							btn_add_friend.setText("Respond");
						}
					}

					JSONArray posts_array = Responce.getJSONArray("posts");

					// Fewer than a full page means there are no more posts
					if (posts_array.length() < 10) {
						flag_scroll = true;
						btn_view_more_profile.setVisibility(View.GONE);
					}

					for (int i = 0; i < posts_array.length(); i++) {
						JSONObject object_post = posts_array
								.getJSONObject(i);

						final String post_id = object_post
								.getString("post_id");
						String created_datetime = object_post
								.getString("created_datetime");
						String comments_count = object_post
								.getString("comments_count");
						String like_count = object_post
								.getString("like_count");
						String first_namep = object_post
								.getString("first_name");
						String last_namep = object_post
								.getString("last_name");
						String profile_picturep = object_post
								.getString("profile_picture");

						String isLike = object_post.getString("isLike");
						String text = object_post.getString("text");
						String posttype = object_post.getString("posttype");
						String videourl = object_post.getString("videourl");

						String place_name = object_post
								.getString("place_name");
						String latitude = object_post.getString("latitude");
						String longitude = object_post.getString("longitude");

						ArrayList<Photo_bean> image_list = new ArrayList<Photo_bean>();

						JSONArray photoes_array = object_post
								.getJSONArray("photoes");
						for (int j = 0; j < photoes_array.length(); j++) {
							JSONObject objectimage = photoes_array
									.getJSONObject(j);

							String photourl = objectimage.getString("photourl");
							String id_photo = objectimage.getString("id");
							String like_count_photo = objectimage
									.getString("like_count");
							String comment_count = objectimage
									.getString("comments_count");
							String isPhotoLike = objectimage
									.getString("isPhotoLike");

							image_list.add(new Photo_bean(id_photo,
									like_count_photo, comment_count, photourl,
									isPhotoLike));
						}

						// Every post is built with the profile's user_id and username. So the You
						// labels in Bind_user_feeds appear only when the profile is the signed-in
						// user's own.
						user_feed_list
								.add(new Feed_list_item("", post_id,
										created_datetime, comments_count,
										like_count, first_namep, last_namep,
										user_id_api, profile_picturep, isLike,
										text, posttype, videourl, place_name,
										"", "", image_list, latitude,
										longitude, username));
					}
					Log.e("size_other_profile", user_feed_list.size() + "");
					// An empty page leaves the rows already drawn. A non-empty page clears the
					// container and redraws all accumulated posts.
					if (posts_array.length() > 0) {
						linear_other_user_posts_row.removeAllViews();
						Bind_user_feeds();
					}
				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					// A status 100 reply stops paging and hides View More, the same as a short
					// page.
					flag_scroll = true;
					btn_view_more_profile.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				Log.e("Error_user_profile", e.toString());
				try {
					Toast.makeText(Profile_other_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}

			Loader.hidepDialog();
		}
	}

	/**
	 * Sends a friendship action, one of accept, decline, unfriend or addfriend, for one friend_id.
	 * On success it relabels the friend button so its next tap picks the follow-up action.
	 */
	private class Request_action extends AsyncTask<String, Void, String> {

		String Responce_json = "";
		String type_request = "";

		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs
						.get_login_token()));
				nameValuePairs.add(new BasicNameValuePair("type", params[0]));
				nameValuePairs.add(new BasicNameValuePair("friend_id",
						params[1]));

				Log.e("type", params[0]);
				Log.e("friend_id", params[1]);
				type_request = params[0];
				Responce_json = CommanMethod.postStringResponse(
						"user/requestaction", nameValuePairs,
						Profile_other_Activity.this);
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject Responce = new JSONObject(result);
				Log.e("json_response_request", result);
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					Comman_dialog.Show_alert(Responce.getString("message"));

					// Request types: 'accept', 'decline', 'unfriend', 'addfriend'
					if (type_request.equalsIgnoreCase("unfriend")) {
						btn_add_friend.setText("Add Friend");
						btn_add_friend.setBackgroundColor(getResources()
								.getColor(R.color.green_btn));
					} else if (type_request.equalsIgnoreCase("addfriend")) {
						btn_add_friend.setText("Request sent");

					} else if (type_request.equalsIgnoreCase("accept")) {
						btn_add_friend.setText("Unfriend");
					} else if (type_request.equalsIgnoreCase("decline")) {
						btn_add_friend.setText("Add Friend");
						btn_add_friend.setBackgroundColor(getResources()
								.getColor(R.color.green_btn));
					}
				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					// On status 100 the server's message is shown and the button keeps its label,
					// so the same action can be tried again.
					Comman_dialog.Show_alert(Responce.getString("message"));
				}

			} catch (Exception e) {
				try {
					Log.e("Error_message", e.toString());
					Toast.makeText(Profile_other_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

}
