/*
 * Shows one event's details and its list of status updates, and lets the user set attendance, post
 * updates, and like or comment on single updates. init binds the views and listeners, then starts
 * Event_all_updates_asyns; whenever that task finishes it starts Event_detail_async, so the event
 * header always loads after a page of updates. Each network task is an AsyncTask that shows the
 * shared Request_loader dialog in onPreExecute, sends a request in doInBackground and, in
 * onPostExecute, branches on the "status" field of a JSON reply, mostly "200" and "100". Paging
 * state for updates, comments and likes lives in activity fields (page counters, server
 * timestamps, stop flags), which the click and scroll listeners reset or advance before they start
 * a task. The comment and like popups are separate dialogs whose list layouts are kept in fields,
 * so later pages can refill them.
 */
package com.galnolia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import pririlio.Event_update_item;
import pririlio.Like_list_item;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

/**
 * Only the back arrow uses this class's onClick; the other clickable views get anonymous listeners
 * in init or in the bind methods.
 */
public class Event_Detail_Activity extends ActionBarActivity implements
		OnClickListener {
	/**
	 * Shared progress dialog: every task shows it in onPreExecute and hides it as the last step of
	 * onPostExecute, whichever branch ran.
	 */
	Request_loader Loader;
	TextView txt_evnt_detail, txt_event_detail, txt_event_name,
			txt_event_location, txt_event_d_t, txt_event_category,
			txt_event_creater_name,
			txt_going_count, txt_maybe_count, txt_not_going_count,
			txt_event_description, txt_event_update, txt_going, txt_maybe,
			txt_not_going, txt_eve_update, txt_no_event, txt_event_updates,
			txt_event_statistics, txt_like_new;
	/**
	 * The four faces are loaded from assets once in init and reused for every row and dialog built
	 * later.
	 */
	Typeface d_bold, d_book, d_light, d_medium;
	Comman_Dialog Comman_dialog;

	ImageView img_back, img_event, map_image, img_like_new;
	/**
	 * Replaced in init by the "event_id" intent extra and sent with every event-level request;
	 * update rows carry their own ids.
	 */
	String event_id = "";
	LinearLayout linear_going, linear_may_be, linear_not_going,
			linear_event_update_row, linear_comment_list, linear_likes_list,
			linear_show_map;
	/**
	 * Creator id, set only by Event_detail_async; until that reply arrives it is null, and the
	 * creator link passes that null to the profile screen.
	 */
	String user_id;
	View positiveAction;
	/**
	 * Id of the update whose comments or likes are open; row listeners set it, and the comment
	 * list, comment post and like-list scroll requests read it.
	 */
	String postid_comment;
	SharedPrefs sharedPrefs;
	EditText edt_event_updates, editText_update;
	Button btn_send_updates, btn_view_more;
	ScrollView scroll_event_detail;
	/**
	 * Holds every page of updates loaded so far; each new page is appended, and the rows are
	 * rebuilt from the whole list.
	 */
	ArrayList<Event_update_item> event_updates_list = new ArrayList<Event_update_item>();
	/**
	 * Server timestamp from the last page reply, sent back with the next page request; it is
	 * cleared to "" whenever the list reloads from page 0.
	 */
	String time_stamp = "";
	/**
	 * Zero-based page number; View more increments it before requesting, so the first tap asks for
	 * page 1.
	 */
	int page_count = 0;
	/**
	 * Set true once a page held fewer than 10 updates or the server answered "100"; while true,
	 * View more sends nothing.
	 */
	boolean flag_scroll = false;
	ProgressWheel progress_wheel;
	/**
	 * Comments of the update in postid_comment, pages appended; it is replaced with an empty list
	 * each time a row's comments are opened.
	 */
	ArrayList<Comment_item> comment_list;
	/**
	 * Text of the comment being posted; it is set before the task starts because both
	 * doInBackground and onPostExecute read it from here.
	 */
	String Comments = "";
	String time_stamp_comment_list = "";
	int page_count_comment_list = 0;

	/**
	 * Filled by Event_detail_async; while latitude is still "" the map thumbnail ignores taps.
	 */
	String latitude = "", longitude = "", street_address;
	String time_stamp_like_list = "";
	int page_count_like_list = 0;
	ArrayList<Like_list_item> like_list = new ArrayList<Like_list_item>();

	/**
	 * True while more comment or like pages may exist; a short page or a "100" reply clears them,
	 * and opening a list sets them back to true.
	 */
	boolean flag_comment = true, flag_like = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail);
		// init must follow setContentView, because every findViewById in it looks up views of the
		// event_detail layout.
		init();
	}

	/**
	 * Loads fonts, reads the intent, finds views and attaches listeners, then, if online, asks for
	 * the first page of updates, which in turn loads the event header.
	 */
	private void init() {
		d_bold = Typeface.createFromAsset(getAssets(), "Dosis_Bold.ttf");
		d_book = Typeface.createFromAsset(getAssets(), "Dosis_Book.ttf");
		d_light = Typeface.createFromAsset(getAssets(), "Dosis_Light.ttf");
		d_medium = Typeface.createFromAsset(getAssets(), "Dosis_Medium.ttf");
		sharedPrefs = new SharedPrefs(this);
		Loader = new Request_loader(this);
		Comman_dialog = new Comman_Dialog(this);
		flag_scroll = false;
		// Created before any comment listener exists, so the list is never null when a comment
		// page arrives.
		comment_list = new ArrayList<Comment_item>();
		txt_event_updates = (TextView) findViewById(R.id.txt_event_updates);
		txt_event_statistics = (TextView) findViewById(R.id.txt_event_statistics);

		Intent intent = getIntent();
		event_id = intent.getStringExtra("event_id");
		Log.e("evnt_id===", event_id);

		// The "check_type" extra must be present: equalsIgnoreCase is called on it, so a missing
		// extra throws NullPointerException.
		String Check_type = intent.getStringExtra("check_type");
		// "created" (any case) shows the update and statistics links and records that page name;
		// every other value hides both links.
		if (Check_type.equalsIgnoreCase("created")) {
			txt_event_updates.setVisibility(View.VISIBLE);
			txt_event_statistics.setVisibility(View.VISIBLE);
			sharedPrefs.save_Page_name("Detailed Screen for Events created by Me");
		} else {
			txt_event_updates.setVisibility(View.GONE);
			txt_event_statistics.setVisibility(View.GONE);
			sharedPrefs.save_Page_name("Joined Event’s Detailed Screen");
		}

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		img_event = (ImageView) findViewById(R.id.img_event);

		txt_eve_update = (TextView) findViewById(R.id.txt_eve_update);
		map_image = (ImageView) findViewById(R.id.map_image);
		map_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Latitude stays "" until Event_detail_async fills it, so an early tap opens
				// nothing; longitude and the address go along unchecked.
				if (!latitude.equalsIgnoreCase("")) {
					Intent in = new Intent(Event_Detail_Activity.this,
							Show_location_Activity.class);
					in.putExtra("latitude", latitude);
					in.putExtra("longitude", longitude);
					in.putExtra("address", street_address);
					startActivity(in);
				}
			}
		});

		// The popup sends its text through Update_event_asyns; this link is only visible on events
		// the user created.
		txt_event_updates.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Status_popup();
			}
		});

		txt_evnt_detail = (TextView) findViewById(R.id.txt_evnt_detail);
		txt_event_detail = (TextView) findViewById(R.id.txt_event_detail);
		txt_event_name = (TextView) findViewById(R.id.txt_event_name);
		txt_event_location = (TextView) findViewById(R.id.txt_event_location);
		txt_event_d_t = (TextView) findViewById(R.id.txt_event_d_t);
		txt_event_category = (TextView) findViewById(R.id.txt_event_category);
		txt_event_creater_name = (TextView) findViewById(R.id.txt_event_creater_name);

		txt_going_count = (TextView) findViewById(R.id.txt_going_count);
		txt_maybe_count = (TextView) findViewById(R.id.txt_maybe_count);
		txt_not_going_count = (TextView) findViewById(R.id.txt_not_going_count);
		txt_event_description = (TextView) findViewById(R.id.txt_event_description);
		txt_event_update = (TextView) findViewById(R.id.txt_event_update);

		txt_no_event = (TextView) findViewById(R.id.txt_no_event);
		txt_going = (TextView) findViewById(R.id.txt_going);
		txt_maybe = (TextView) findViewById(R.id.txt_maybe);
		txt_not_going = (TextView) findViewById(R.id.txt_not_going);

		linear_going = (LinearLayout) findViewById(R.id.linear_going);
		linear_may_be = (LinearLayout) findViewById(R.id.linear_may_be);
		linear_not_going = (LinearLayout) findViewById(R.id.linear_not_going);
		linear_show_map = (LinearLayout) findViewById(R.id.linear_show_map);

		// The three attendance rows differ only in the status word sent, "coming", "maybe" or
		// "notcoming", which Event_status_asyns also uses to pick its toast.
		linear_going.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommanMethod.isInternetOn(Event_Detail_Activity.this)) {
					new Event_status_asyns().execute("coming");
				} else {
					Comman_dialog
							.Show_alert("You don't have internet connection.");
				}
			}
		});

		linear_may_be.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommanMethod.isInternetOn(Event_Detail_Activity.this)) {
					new Event_status_asyns().execute("maybe");
				} else {
					Comman_dialog
							.Show_alert("You don't have internet connection.");
				}
			}
		});

		linear_not_going.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommanMethod.isInternetOn(Event_Detail_Activity.this)) {
					new Event_status_asyns().execute("notcoming");
				} else {
					Comman_dialog
							.Show_alert("You don't have internet connection.");
				}
			}
		});

		btn_view_more = (Button) findViewById(R.id.btn_view_more);

		btn_view_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When flag_scroll is set no request is made; otherwise the page number is raised
				// first, so after the first load (page 0) a tap asks for page 1.
				if (flag_scroll == true) {
					Log.e("scroll", "if");
				} else {
					Log.e("scroll", "else");
					if (CommanMethod.isInternetOn(Event_Detail_Activity.this)) {
						page_count = page_count + 1;
						new Event_all_updates_asyns().execute();
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}
			}
		});

		linear_event_update_row = (LinearLayout) findViewById(R.id.linear_event_update_row);

		edt_event_updates = (EditText) findViewById(R.id.edt_event_updates);
		btn_send_updates = (Button) findViewById(R.id.btn_send_updates);
		scroll_event_detail = (ScrollView) findViewById(R.id.scroll_event_detail);
		// Starts the screen scrolled to the top of the details.
		scroll_event_detail.fullScroll(View.FOCUS_UP);
		progress_wheel = (ProgressWheel) findViewById(R.id.progress_wheel);

		txt_evnt_detail.setTypeface(d_medium);
		txt_event_name.setTypeface(d_light);
		txt_event_location.setTypeface(d_light);
		txt_event_d_t.setTypeface(d_light);
		txt_event_category.setTypeface(d_light);
		txt_event_creater_name.setTypeface(d_light);

		txt_no_event.setTypeface(d_light);
		txt_going.setTypeface(d_light);
		txt_maybe.setTypeface(d_light);
		txt_not_going.setTypeface(d_light);
		txt_going_count.setTypeface(d_light);
		txt_maybe_count.setTypeface(d_light);
		txt_not_going_count.setTypeface(d_light);
		txt_event_detail.setTypeface(d_light);
		txt_event_update.setTypeface(d_light);
		edt_event_updates.setTypeface(d_light);

		// Passes the creator id set by Event_detail_async to the profile screen.
		txt_event_creater_name.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent int_profile_detail = new Intent(
						Event_Detail_Activity.this,
						Profile_other_Activity.class);
				int_profile_detail.putExtra("user_id", user_id);
				startActivity(int_profile_detail);
			}
		});

		txt_event_statistics.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Event_Detail_Activity.this,
						Event_statistics_Activity.class);
				intent.putExtra("event_id", event_id);
				startActivity(intent);
			}
		});

		txt_event_updates.setTypeface(d_bold);
		txt_event_statistics.setTypeface(d_bold);
		txt_eve_update.setTypeface(d_bold);
		txt_event_description.setTypeface(d_bold);
		btn_send_updates.setTypeface(d_bold);

		btn_send_updates.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This check uses the untrimmed text, so a text of only spaces passes it, and the
				// task then sends the trimmed text.
				if (edt_event_updates.getText().toString()
						.equalsIgnoreCase("")) {
					Comman_dialog.Show_alert("Please enter event updates.");
					edt_event_updates.requestFocus();
				} else {
					if (CommanMethod.isInternetOn(Event_Detail_Activity.this)) {
						new Update_event_status_asyns().execute();
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}
			}
		});

		// Resets paging so the first request is page 0 with an empty timestamp; when offline only
		// the alert shows, and the header does not load either, since Event_detail_async is
		// started only from the updates task.
		if (CommanMethod.isInternetOn(Event_Detail_Activity.this)) {
			time_stamp = "";
			page_count = 0;
			event_updates_list = new ArrayList<Event_update_item>();
			new Event_all_updates_asyns().execute();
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
		default:
			break;
		}
	}

	/**
	 * Appends one row per item in event_updates_list to linear_event_update_row, so callers clear
	 * that container first or rows would repeat. Each row's listeners capture that row's item and
	 * views, so later taps act on the right update.
	 */
	private void Bind_events_updates() {

		for (int j = 0; j < event_updates_list.size(); j++) {
			final Event_update_item item = event_updates_list.get(j);

			final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.event_detail_row, null,
					false);

			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.linear_likes);
			LinearLayout linear_comments = (LinearLayout) view
					.findViewById(R.id.linear_comments);
			ImageView img_like = (ImageView) view.findViewById(R.id.img_like);
			ImageView img_comment = (ImageView) view.findViewById(R.id.img_comment);
			final ImageView img_user = (ImageView) view
					.findViewById(R.id.img_user);
			TextView txt_username = (TextView) view
					.findViewById(R.id.txt_username);
			TextView txt_status_msg = (TextView) view
					.findViewById(R.id.txt_status_msg);
			TextView txt_date = (TextView) view.findViewById(R.id.txt_date);
			final TextView txt_likes = (TextView) view
					.findViewById(R.id.txt_likes);
			TextView txt_comments = (TextView) view
					.findViewById(R.id.txt_comments);

			txt_username.setTypeface(d_light);
			txt_status_msg.setTypeface(d_light);
			txt_date.setTypeface(d_light);
			txt_likes.setTypeface(d_light);
			txt_comments.setTypeface(d_light);

			// The placeholder shows while the avatar loads and stays if the load fails.
			Glide.with(this).load(item.getProfile_picture())
					.placeholder(R.drawable.ic_friend_default_pic)
					.into(img_user);

			// Server times are UTC; show them in the device's time zone
			Date date = null;
			String formattedDate = null;
			// The same formatter parses in UTC and then formats in the device zone; with a device
			// at UTC+5:30, a stored time of 10:00:00 is shown as 15:30:00. A parse failure leaves
			// formattedDate null, so the date text is blank.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				date = df.parse(item.getCreated_datetime());
				df.setTimeZone(TimeZone.getDefault());
				formattedDate = df.format(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			txt_date.setText(formattedDate);

			txt_username.setText(item.getFirst_name() + " "
					+ item.getLast_name() + " has updates the status.");
			txt_status_msg.setText(item.getEvent_status());
			txt_likes.setText(item.getLike_count() + " Likes");
			txt_comments.setText(item.getComment_count() + " comments");

			// Only the text "false" (any case) shows the gray icon; "true" or any other value
			// shows the blue one.
			if (item.getIsLike().equalsIgnoreCase("false")) {
				img_like.setImageResource(R.drawable.ic_like_gray);
			} else {
				img_like.setImageResource(R.drawable.ic_like_blue);
			}

			img_like.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores this row's icon and count in activity fields so
					// Do_Like_Unlike_event_status can update them; if another row is tapped before
					// the reply, that later row is the one updated.
					img_like_new = img_like;
					txt_like_new = txt_likes;

					// Flips the item's state before sending: "false" sends like "1" and marks it
					// "true"; anything else sends "0" and marks it "false".
					String like = "";
					if (item.getIsLike().equalsIgnoreCase("false")) {
						like = "1";
						item.setIsLike("true");
					} else {
						like = "0";
						item.setIsLike("false");
					}

					if (CommanMethod.isInternetOn(Event_Detail_Activity.this)) {
						Log.e("like_log", like);
						new Do_Like_Unlike_event_status().execute(item.getId(),
								like);
					} else {
						// Nothing was sent, so the update keeps its like state
						item.setIsLike(like.equals("1") ? "false" : "true");
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}
			});

			// Resets like paging and remembers the update id, so the scroll listener can request
			// later pages; page 0 opens the popup.
			txt_likes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommanMethod.isInternetOn(Event_Detail_Activity.this)) {
						like_list = new ArrayList<Like_list_item>();
						flag_like = true;
						time_stamp_like_list = "";
						page_count_like_list = 0;
						postid_comment = item.getId();
						new Get_like_list_async().execute(item.getId());
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}
			});

			// Get_comment_list_async reads the update id from postid_comment rather than from a
			// parameter, so it is set before the task starts.
			linear_comments.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommanMethod.isInternetOn(Event_Detail_Activity.this)) {
						postid_comment = item.getId();
						Log.e("post_id", postid_comment);

						comment_list = new ArrayList<Comment_item>();
						time_stamp_comment_list = "";
						page_count_comment_list = 0;
						flag_comment = true;
						new Get_comment_list_async().execute();
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}
			});

			linear_event_update_row.addView(view);
		}
	}

	/**
	 * Builds a new untitled popup sized from the display: on a 1080 x 1920 screen it is 1026 x
	 * 1728 pixels. It lists like_list and keeps its layout in linear_likes_list, so later pages
	 * can refill the same popup.
	 */
	public void Bind_Like_list() {
		Display display = getWindowManager().getDefaultDisplay();
		Dialog dialog = new Dialog(Event_Detail_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.like_list_popup);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = display.getWidth() * 95 / 100;
		lp.height = display.getHeight() * 90 / 100;
		lp.gravity = Gravity.CENTER;
		lp.verticalMargin = 10;
		dialog.getWindow().setAttributes(lp);

		linear_likes_list = (LinearLayout) dialog
				.findViewById(R.id.linear_likes_list);
		TextView txt_no_likes = (TextView) dialog
				.findViewById(R.id.txt_no_likes);
		final ScrollView scrool_likes_list = (ScrollView) dialog
				.findViewById(R.id.scrool_likes_list);

		// Loads the next page once the list is scrolled to the bottom
		OnScrollChangedListener onScrollChangedListener = new OnScrollChangedListener() {
			public void onScrollChanged() {
				// The gap between the last child's bottom and the viewport's bottom: a child
				// bottom of 2000 with height 1200 and scrollY 800 gives 0, the end of the list.
				// Only an exact 0 counts, so stopping one pixel short loads nothing.
				View view = scrool_likes_list.getChildAt(scrool_likes_list
						.getChildCount() - 1);
				int diff = (view.getBottom() - (scrool_likes_list.getHeight() + scrool_likes_list
						.getScrollY()));
				if (diff == 0) {
					if (CommanMethod.isInternetOn(Event_Detail_Activity.this)) {
						// Each bottom event while flag_like is true raises the page number and
						// requests the next page for the update in postid_comment.
						if (flag_like == true) {
							page_count_like_list++;
							new Get_like_list_async().execute(postid_comment);
						}
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}
			}
		};

		// The scroll listener is attached on the first touch and attached again to a fresh
		// observer if the old one is no longer alive; returning false leaves the touch to the
		// scroll view.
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

		// The empty-list text is only ever made visible here; otherwise it keeps the visibility
		// set in the layout.
		if (like_list.size() == 0) {
			txt_no_likes.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < like_list.size(); i++) {
			Like_list_item item = like_list.get(i);
			LayoutInflater inflater_co = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View child_likes = inflater_co.inflate(
					R.layout.comment_row, null);
			TextView txt_mesg_username1 = (TextView) child_likes
					.findViewById(R.id.txt_mesg_username);
			TextView txt_mesg_description1 = (TextView) child_likes
					.findViewById(R.id.txt_mesg_description);

			TextView txt_mesg_timedate = (TextView) child_likes
					.findViewById(R.id.txt_mesg_timedate);
			final ImageView img_mesg_userphoto = (ImageView) child_likes
					.findViewById(R.id.img_mesg_userphoto);

			// The signed-in user's own entry is labelled "You".
			if (item.getUser_id().equalsIgnoreCase(
					sharedPrefs.getUser_id())) {
				txt_mesg_username1.setText("You");
			} else {
				txt_mesg_username1.setText(item.getUsername());
			}

			txt_mesg_description1.setVisibility(View.GONE);

			// Loads the avatar as a bitmap into a SimpleTarget that sets it on the row's image
			// directly.
			Glide.with(this).load(item.getProfile_picture()).asBitmap().into(
					new SimpleTarget<Bitmap>() {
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
	 * Builds a full-width comment popup with an input box, lists comment_list, and keeps its list
	 * layout in linear_comment_list for posted comments and later pages.
	 */
	public void Bind_comment_list() {
		Dialog dialog = new Dialog(Event_Detail_Activity.this);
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
				// Empty or whitespace-only text is refused; valid text goes into Comments before
				// the field is cleared and before the task starts, because the task reads
				// Comments.
				if (edt_add_comment.getText().toString().trim()
						.equalsIgnoreCase("")) {
					Comman_dialog.Show_alert("Please enter comment.");
					edt_add_comment.requestFocus();
				} else {
					if (CommanMethod.isInternetOn(Event_Detail_Activity.this)) {
						Comments = edt_add_comment.getText().toString().trim();
						edt_add_comment.setText("");
						new Do_Comment_on_event_status().execute();
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}
				}
			}
		});

		final ScrollView scrool_comment_list = (ScrollView) dialog
				.findViewById(R.id.scrool_comment_list);

		// Loads the next page once the list is scrolled to the bottom
		OnScrollChangedListener onScrollChangedListener = new OnScrollChangedListener() {
			public void onScrollChanged() {
				View view = scrool_comment_list.getChildAt(scrool_comment_list
						.getChildCount() - 1);
				int diff = (view.getBottom() - (scrool_comment_list.getHeight() + scrool_comment_list
						.getScrollY()));
				if (diff == 0) {
					if (CommanMethod.isInternetOn(Event_Detail_Activity.this)) {
						if (flag_comment == true) {
							page_count_comment_list++;
							new Get_comment_list_async().execute();
						}
					} else {
						Comman_dialog
								.Show_alert("You don't have internet connection.");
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

			Comment_item item = comment_list.get(i);
			TextView txt_mesg_username, txt_mesg_description;
			LayoutInflater inflater_co = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View child_comment = inflater_co.inflate(
					R.layout.comment_row, null);
			txt_mesg_username = (TextView) child_comment
					.findViewById(R.id.txt_mesg_username);
			txt_mesg_description = (TextView) child_comment
					.findViewById(R.id.txt_mesg_description);
			TextView txt_mesg_timedate = (TextView) child_comment
					.findViewById(R.id.txt_mesg_timedate);
			txt_mesg_timedate.setVisibility(View.VISIBLE);

			Date date = null;
			String formattedDate = null;
			// Comment times are parsed in UTC and shown in the device zone, as in the update rows.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				date = df.parse(item.getCommented_datetime());
				df.setTimeZone(TimeZone.getDefault());
				formattedDate = df.format(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			txt_mesg_timedate.setText(formattedDate);

			final CircleImageView img_mesg_userphoto = (CircleImageView) child_comment
					.findViewById(R.id.img_mesg_userphoto);

			// The signed-in user's own comment is labelled "You".
			if (item.getUser_id().equalsIgnoreCase(
					sharedPrefs.getUser_id())) {
				txt_mesg_username.setText("You");
			} else {
				txt_mesg_username.setText(item.getUsername());
			}

			txt_mesg_description.setText(item.getComment());
			Glide.with(this).load(item.getProfile_picture()).into(img_mesg_userphoto);
			linear_comment_list.addView(child_comment);
		}
		dialog.show();
	}

	// ///////////////////////Materialish dialog start///////////////
	private void Status_popup() {
		// On Ok, non-empty text closes the dialog and goes to Update_event_asyns; empty text keeps
		// the dialog open and shows an alert. Cancel only closes it.
		MaterialDialog dialog = new MaterialDialog.Builder(Event_Detail_Activity.this)
				.title("Event Updates")
				.customView(R.layout.dialog_customview, true)
				.positiveText("Ok")
				.negativeText(android.R.string.cancel)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						if (!editText_update.getText().toString()
								.equalsIgnoreCase("")) {
							dialog.cancel();
							if (CommanMethod
									.isInternetOn(Event_Detail_Activity.this)) {
								new Update_event_asyns().execute(editText_update
										.getText().toString());
							} else {
								Comman_dialog
										.Show_alert("You don't have internet connection.");
							}
						} else {
							Comman_dialog.Show_alert("Please event updates.");
						}
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						dialog.cancel();
					}
				}).build();

		positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

		// Looked up after build and before show, so onPositive can read the field by the time Ok
		// can be pressed.
		editText_update = (EditText) dialog.getCustomView().findViewById(
				R.id.editText_emailid_popup);

		dialog.show();
		// ///////////////////////Materialish dialog end///////////////
	}

	// Update_event_asyns
	private class Update_event_asyns extends AsyncTask<String, Void, String> {
		/**
		 * Stays "" if the request throws; new JSONObject("") then throws, and the catch shows the
		 * retry toast.
		 */
		String Responce_json = "";
		/**
		 * Keeps the sent text so onPostExecute can show it once the server accepts it.
		 */
		String eventupdate = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("token",
						sharedPrefs.get_login_token()));
				// The popup text is sent as "status" to the "eventupdate" endpoint together with
				// the event id.
				nameValuePairs.add(new BasicNameValuePair("status", params[0]));
				nameValuePairs.add(new BasicNameValuePair("eventid", event_id));

				eventupdate = params[0];

				Log.e("status", params[0]);
				Log.e("eventid", event_id);

				Responce_json = CommanMethod.postStringResponse("eventupdate",
						nameValuePairs, Event_Detail_Activity.this);

			} catch (Exception e) {
				Log.e("Error_update_status", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				JSONObject Responce = new JSONObject(result);
				Log.e("Responce_update_event", result);
				// "200" shows the server message and puts the new text in the update field; "100"
				// only shows the message; any other status changes nothing on screen.
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					Comman_dialog.Show_alert(Responce.getString("message"));
					txt_event_update.setText(eventupdate);
				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					Comman_dialog.Show_alert(Responce.getString("message"));
				}

			} catch (Exception e) {
				try {
					Log.e("Error_update_event", e.toString());
					Toast.makeText(Event_Detail_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			// Runs after the try and the catch alike, so the loader is hidden on every path
			// through this method.
			Loader.hidepDialog();
		}
	}

	// Do_Comment_on_event_status
	private class Do_Comment_on_event_status extends
			AsyncTask<String, Void, String> {
		/**
		 * Stays "" if posting fails, which sends onPostExecute to its JSONException catch.
		 */
		String Responce_json = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("token",
						sharedPrefs.get_login_token()));
				// Uses the fixed type value "eventupdate", the same one sent by the like, comment
				// list and like list requests, with postid_comment as the target id.
				nameValuePairs.add(new BasicNameValuePair("type",
						"eventupdate"));
				nameValuePairs.add(new BasicNameValuePair("comment", Comments));
				nameValuePairs.add(new BasicNameValuePair("id", postid_comment));

				Log.e("type", "eventupdate");
				Log.e("comment", Comments);
				Log.e("id", postid_comment);

				Responce_json = CommanMethod.postStringResponse("docomment",
						nameValuePairs, Event_Detail_Activity.this);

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
				// On success the new comment is added to the open popup without a refetch. Its
				// time is the device's current local time formatted directly, while server times
				// are converted from UTC, and the name comes from shared preferences rather than
				// "You".
				if (Responce.getString("status").equalsIgnoreCase("200")) {

					LayoutInflater inflater_co = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View child_comment = inflater_co.inflate(
							R.layout.comment_row, null);
					TextView txt_mesg_username = (TextView) child_comment
							.findViewById(R.id.txt_mesg_username);
					TextView txt_mesg_description = (TextView) child_comment
							.findViewById(R.id.txt_mesg_description);
					TextView txt_mesg_timedate = (TextView) child_comment
							.findViewById(R.id.txt_mesg_timedate);
					txt_mesg_timedate.setVisibility(View.VISIBLE);

					Calendar c = Calendar.getInstance();
					Log.e("Curent time =>", "" + c.getTime());

					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String formattedDate = df.format(c.getTime());
					Log.e("formated_date", "" + formattedDate);

					txt_mesg_timedate.setText(formattedDate);

					final CircleImageView img_mesg_userphoto = (CircleImageView) child_comment
							.findViewById(R.id.img_mesg_userphoto);

					txt_mesg_username.setText(sharedPrefs.get_First_name()
							+ " " + sharedPrefs.get_Last_name());
					txt_mesg_description.setText(Comments);
					// The avatar is loaded only when a profile picture is stored; otherwise the
					// row keeps the layout's default image.
					if (!sharedPrefs.get_Profile_pic().equalsIgnoreCase("")) {
						Glide.with(Event_Detail_Activity.this).load(sharedPrefs.get_Profile_pic()).into(img_mesg_userphoto);
					}
					// Adds to the list layout of the most recently built comment popup.
					linear_comment_list.addView(child_comment);
				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
				}
			} catch (JSONException e) {
				try {
					Log.e("Error_do_comment", e.toString());
					Toast.makeText(Event_Detail_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	// Get_comment_list_async
	private class Get_comment_list_async extends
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
				// GET request with query values joined in order; page 0 with no timestamp ends in
				// "perpage=10&page=0&timestamp=".
				Responce_json = CommanMethod
						.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Comment_list
								+ "?token="
								+ sharedPrefs.get_login_token()
								+ "&id="
								+ postid_comment
								+ "&type=eventupdate&perpage=10&page="
								+ page_count_comment_list + "&timestamp="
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
					// Saved and sent back with the next page request.
					time_stamp_comment_list = Responce.getString("timestamp");
					JSONArray comment_list_array = Responce
							.getJSONArray("comment_list");
					// A page of fewer than 10 comments means no more pages: 7 items clears
					// flag_comment, so scrolling stops requesting. A full page of 10 leaves it
					// set, and if the next page answers "100" the flag is cleared there.
					if (comment_list_array.length() < 10) {
						flag_comment = false;
					}
					for (int i = 0; i < comment_list_array.length(); i++) {
						JSONObject object_events = comment_list_array
								.getJSONObject(i);
						String user_id = object_events.getString("user_id");
						String first_name = object_events
								.getString("first_name");
						String last_name = object_events.getString("last_name");
						String profile_picture = object_events
								.getString("profile_picture");
						String comment = object_events.getString("comment");
						String commented_datetime = object_events
								.getString("commented_datetime");
						String username = object_events.getString("username");

						comment_list.add(new Comment_item(user_id, first_name,
								last_name, profile_picture, comment,
								commented_datetime, username));
					}

				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					flag_comment = false;
				}

				// The first page opens the dialog; later pages refill its list
				if (page_count_comment_list == 0) {

					// Page 0 opens a new popup even after a "100" reply, which then lists nothing;
					// only a JSON error skips it.
					Bind_comment_list();

				} else {
					// Later pages clear the popup list and rebuild it from the whole comment_list.
					// These rows show the username even for the current user, unlike
					// Bind_comment_list.
					linear_comment_list.removeAllViews();
					for (int i = 0; i < comment_list.size(); i++) {
						Comment_item item = comment_list.get(i);
						TextView txt_mesg_username, txt_mesg_description;
						LayoutInflater inflater_co = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						final View child_comment = inflater_co.inflate(
								R.layout.comment_row, null);
						txt_mesg_username = (TextView) child_comment
								.findViewById(R.id.txt_mesg_username);
						txt_mesg_description = (TextView) child_comment
								.findViewById(R.id.txt_mesg_description);
						TextView txt_mesg_timedate = (TextView) child_comment
								.findViewById(R.id.txt_mesg_timedate);
						txt_mesg_timedate.setVisibility(View.VISIBLE);

						Date date = null;
						String formattedDate = null;
						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						df.setTimeZone(TimeZone.getTimeZone("UTC"));
						try {
							date = df.parse(item.getCommented_datetime());
							df.setTimeZone(TimeZone.getDefault());
							formattedDate = df.format(date);
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						txt_mesg_timedate.setText(formattedDate);

						final CircleImageView img_mesg_userphoto = (CircleImageView) child_comment
								.findViewById(R.id.img_mesg_userphoto);

						txt_mesg_username.setText(item.getUsername());
						txt_mesg_description.setText(item.getComment());
						Glide.with(Event_Detail_Activity.this).load(item.getProfile_picture()).into(img_mesg_userphoto);

						linear_comment_list.addView(child_comment);
					}
				}
			} catch (JSONException e) {
				try {
					Log.e("Error_get_comment_list", e.toString());
					Toast.makeText(Event_Detail_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	// Get_like_list_async
	private class Get_like_list_async extends AsyncTask<String, Void, String> {
		/**
		 * Stays "" if the request fails, which sends onPostExecute to its catch.
		 */
		String Responce_json = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The update id comes from params[0]; the page number and timestamp come from the
				// activity fields reset by the likes click.
				Responce_json = CommanMethod
						.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Like_list
								+ "?token="
								+ sharedPrefs.get_login_token()
								+ "&id="
								+ params[0]
								+ "&type=eventupdate&perpage=10&page="
								+ page_count_like_list + "&timestamp="
								+ time_stamp_like_list);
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
					// Fewer than 10 likers means the last page, so scrolling stops requesting.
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
					// The first page opens the dialog; later pages refill its list
					if (page_count_like_list == 0) {

						Bind_Like_list();

					} else {
						// Later pages clear the popup list and rebuild it from the whole
						// like_list, showing usernames without the "You" label.
						linear_likes_list.removeAllViews();
						for (int i = 0; i < like_list.size(); i++) {
							Like_list_item item = like_list.get(i);
							LayoutInflater inflater_co = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							final View child_likes = inflater_co.inflate(
									R.layout.comment_row, null);
							TextView txt_mesg_username1 = (TextView) child_likes
									.findViewById(R.id.txt_mesg_username);
							TextView txt_mesg_description1 = (TextView) child_likes
									.findViewById(R.id.txt_mesg_description);
							TextView txt_mesg_timedate = (TextView) child_likes
									.findViewById(R.id.txt_mesg_timedate);
							final ImageView img_mesg_userphoto = (ImageView) child_likes
									.findViewById(R.id.img_mesg_userphoto);

							txt_mesg_username1.setText(item.getUsername());
							txt_mesg_description1.setVisibility(View.GONE);

							// Empty picture values are skipped here, while Bind_Like_list passes
							// every value to Glide.
							if (!item.getProfile_picture().equalsIgnoreCase("")) {

								Glide.with(Event_Detail_Activity.this).load(item.getProfile_picture()).asBitmap().into(
										new SimpleTarget<Bitmap>() {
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
					// "100" ends paging for this list.
					flag_like = false;
				}
			} catch (Exception e) {
				try {
					Log.e("Error_like_list", e.toString());
					Toast.makeText(Event_Detail_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}

			}
			Loader.hidepDialog();
		}
	}

	// Do_Like_Unlike_event_status
	private class Do_Like_Unlike_event_status extends
			AsyncTask<String, Void, String> {
		/**
		 * params[0] is the update id and params[1] is "1" to like or "0" to unlike.
		 */
		String Responce_json = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("token",
						sharedPrefs.get_login_token()));
				nameValuePairs.add(new BasicNameValuePair("type",
						"eventupdate"));
				nameValuePairs.add(new BasicNameValuePair("like", params[1]));
				nameValuePairs.add(new BasicNameValuePair("id", params[0]));

				Log.e("type", "eventupdate");
				Log.e("like", params[1]);
				Log.e("id", params[0]);

				Responce_json = CommanMethod.postStringResponse("dolike",
						nameValuePairs, Event_Detail_Activity.this);
				Log.e("json_do_like", Responce_json);
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("json_do_like", "" + result);
			try {
				JSONObject Responce = new JSONObject(result);
				// The reply status picks the icon, "200" blue and "100" gray, both with the
				// server's like count, on the row stored in img_like_new and txt_like_new. The
				// item's isLike was already changed at tap time and is not touched here.
				if (Responce.getString("status").equalsIgnoreCase("200")) {

					txt_like_new.setText(Responce.getString("like_count")
							+ " Likes");
					img_like_new.setImageResource(R.drawable.ic_like_blue);
				} else if (Responce.getString("status").equalsIgnoreCase("100")) {

					txt_like_new.setText(Responce.getString("like_count")
							+ " Likes");
					img_like_new.setImageResource(R.drawable.ic_like_gray);
				}
			} catch (Exception e) {
				try {
					Log.e("Error_do_like", e.toString());
					Toast.makeText(Event_Detail_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	// Update_event_status_asyns
	private class Update_event_status_asyns extends
			AsyncTask<String, Void, String> {
		/**
		 * Stays "" if posting fails, which leads to the retry toast.
		 */
		String Responce_json = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("token",
						sharedPrefs.get_login_token()));
				// Reads the inline input on the background thread and sends it trimmed to
				// "event/statusupdate".
				nameValuePairs.add(new BasicNameValuePair("status",
						edt_event_updates.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("eventid", event_id));

				Log.e("status", edt_event_updates.getText().toString().trim());
				Log.e("eventid", event_id);

				Responce_json = CommanMethod.postStringResponse(
						"event/statusupdate", nameValuePairs,
						Event_Detail_Activity.this);
			} catch (Exception e) {
				Log.e("Error_update_status", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject Responce = new JSONObject(result);
				Log.e("Responce_update_status", result);
				if (Responce.getString("status").equalsIgnoreCase("200")) {

					 // On success the input is cleared and the update list reloads from page 0:
					 // list, timestamp, page number and rows are reset first, so the new update
					 // appears in order. That reload also starts Event_detail_async again through
					 // the chain.
					 edt_event_updates.setText("");
					 if (CommanMethod.isInternetOn(Event_Detail_Activity.this)) {
						 event_updates_list = new ArrayList<Event_update_item>();
						 time_stamp = "";
						 page_count = 0;
						 linear_event_update_row.removeAllViews();
						 new Event_all_updates_asyns().execute();
					 } else {
						 Comman_dialog.Show_alert("You don't have internet connection.");
					 }

					Toast.makeText(Event_Detail_Activity.this,
							Responce.getString("message"),
							Toast.LENGTH_LONG).show();
				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					Comman_dialog.Show_alert(Responce.getString("message"));
				}

			} catch (Exception e) {
				try {
					Log.e("Error_update_status", e.toString());
					Toast.makeText(Event_Detail_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	// Event_detail_async
	private class Event_detail_async extends AsyncTask<String, Void, String> {
		/**
		 * Stays "" if the request fails; the empty reply lands in the catch and shows the retry
		 * toast.
		 */
		String Responce_json = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// GET request carrying only the login token and this event's id.
				Responce_json = CommanMethod
						.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Event_detail+"?token="+ sharedPrefs.get_login_token() + "&eventid="+ event_id);
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("Responce_event_detail", result);
			try {
				JSONObject Responce = new JSONObject(result);
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					JSONObject result_obj = Responce.getJSONObject("event");
					// These discarded getString calls still throw JSONException when a key is
					// missing, sending the whole reply to the catch, so every key read here must
					// be present.
					result_obj.getString("id");
					user_id = result_obj.getString("user_id");
					String event_name = result_obj.getString("event_name");
					street_address = result_obj.getString("street_address");
					latitude = result_obj.getString("latitude");
					longitude = result_obj.getString("longitude");
					String show_map = result_obj.getString("show_map");
					String event_date = result_obj.getString("event_date");
					String event_time = result_obj.getString("event_time");
					String event_description = result_obj
							.getString("event_description");
					String event_updates = result_obj
							.getString("event_updates");
					String imgname = result_obj.getString("imgname");
					String total_coming = result_obj.getString("total_coming");
					String total_maybe = result_obj.getString("total_maybe");
					String total_notcoming = result_obj
							.getString("total_notcoming");
					result_obj.getString("total_views");
					result_obj.getString("comments_count");
					result_obj.getString("like_count");
					String first_name = result_obj.getString("first_name");
					String last_name = result_obj.getString("last_name");
					result_obj.getString("profile_picture");
					String event_category = result_obj.getString("gratitude_name");
					String cityname = result_obj.getString("cityname");
					result_obj.getString("statename");

					// With an image, the progress wheel hides only when the bitmap is ready, so a
					// failed load leaves it showing; an empty name shows the fallback picture and
					// hides the wheel at once.
					if (!imgname.equalsIgnoreCase("")) {

						Glide.with(Event_Detail_Activity.this).load(imgname).asBitmap().into(
								new SimpleTarget<Bitmap>() {
									@Override
									public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
										img_event.setImageBitmap(resource);
										progress_wheel.setVisibility(View.GONE);
									}
								});

					} else {
						img_event.setImageResource(R.drawable.no_images1);
						progress_wheel.setVisibility(View.GONE);
					}

					txt_event_name.setText(event_name);

					// Only the date part of event_date is shown
					StringTokenizer st = new StringTokenizer(event_date, " ");
					String first_date = st.nextToken();

					// Only the text "true" (any case) shows the map row, whose 50x50 static map
					// image is centred on and marked at the event's coordinates.
					if (show_map.equalsIgnoreCase("true")) {
						linear_show_map.setVisibility(View.VISIBLE);

						Glide.with(Event_Detail_Activity.this).load(Comman_url.Static_map_url + "?center="
								+ latitude + "," + longitude + "&zoom=10&size=50x50&maptype=roadmap&markers=color:blue%7Clabel:S%7C" + latitude + "," + longitude + "&key=" + "YOUR_GOOGLE_MAPS_API_KEY")
								.into(map_image);

					} else {
						linear_show_map.setVisibility(View.GONE);
					}

					txt_event_d_t.setText(first_date + " "
							+ event_time);

					txt_event_category.setText("Category:- " + event_category);
					txt_event_creater_name.setText("by " + first_name + " "
							+ last_name);
					txt_going_count.setText(total_coming + "");
					txt_maybe_count.setText(total_maybe + "");
					txt_not_going_count.setText(total_notcoming + "");
					txt_event_detail.setText(event_description);
					// Treats both "" and the text "null", which Android's org.json getString
					// returns for a JSON null, as no update.
					if (!event_updates.equalsIgnoreCase("")
							&& !event_updates.equalsIgnoreCase("null")) {
						txt_event_update.setText(event_updates);
					} else {
						txt_event_update.setText("No updates");
					}
					txt_event_location.setText("at " + street_address + " "
							+ cityname);

				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					Comman_dialog.Show_alert(Responce.getString("message"));
				}
			} catch (Exception e) {
				try {
					Log.e("Error_event_detail", e.toString());
					Toast.makeText(Event_Detail_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	// Event_all_updates_asyns
	private class Event_all_updates_asyns extends
			AsyncTask<String, Void, String> {
		/**
		 * Stays "" if the request fails; the empty reply is caught as a JSONException.
		 */
		String Responce_json = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// POST to "event/getstatus" with 10 per page, the current page_count and the
				// timestamp from the previous reply.
				final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("token",
						sharedPrefs.get_login_token()));
				nameValuePairs.add(new BasicNameValuePair("eventid", event_id));
				nameValuePairs.add(new BasicNameValuePair("perpage", "10"));
				nameValuePairs.add(new BasicNameValuePair("page", page_count
						+ ""));
				nameValuePairs
						.add(new BasicNameValuePair("timestamp", time_stamp));

				Responce_json = CommanMethod.postStringResponse(
						"event/getstatus", nameValuePairs,
						Event_Detail_Activity.this);

				Log.e("eventid", event_id);
				Log.e("perpage", "10");
				Log.e("page", page_count + "");
				Log.e("timestamp", time_stamp);
			} catch (Exception e) {
				Log.e("Error_status", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				Log.e("Responce_updates", result);
				JSONObject Responce = new JSONObject(result);
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					time_stamp = Responce.getString("timestamp");
					JSONArray statusupdates_array = Responce
							.getJSONArray("statusupdates");
					// A short page is the last one: the View more button is hidden and flag_scroll
					// blocks further requests.
					if (statusupdates_array.length() < 10) {
						flag_scroll = true;
						btn_view_more.setVisibility(View.GONE);
					}
					for (int i = 0; i < statusupdates_array.length(); i++) {
						JSONObject object_events = statusupdates_array
								.getJSONObject(i);
						String first_name = object_events
								.getString("first_name");
						String last_name = object_events.getString("last_name");
						String profile_picture = object_events
								.getString("profile_picture");
						String id = object_events.getString("id");
						// These locals shadow the activity's event_id and user_id fields, which
						// stay unchanged.
						String event_id = object_events.getString("event_id");
						String user_id = object_events.getString("user_id");
						String event_status = object_events
								.getString("event_status");
						String like_count = object_events
								.getString("like_count");
						String comment_count = object_events
								.getString("comments_count");
						String created_datetime = object_events
								.getString("created_datetime");
						String created_timestamp = object_events
								.getString("created_timestamp");
						String isLike = object_events.getString("isLike");

						event_updates_list.add(new Event_update_item(
								first_name, last_name, profile_picture, id,
								event_id, user_id, event_status, like_count,
								comment_count, created_datetime,
								created_timestamp, isLike));
					}

					Log.e("size_array_updates", event_updates_list.size() + "");

					// Rows are rebuilt only when this page added items: the container is cleared
					// and the whole list bound again, so page 0 with 10 and page 1 with 4 leaves
					// 14 rows and hides View more.
					if (statusupdates_array.length() > 0) {
						linear_event_update_row.removeAllViews();
						Bind_events_updates();
						txt_no_event.setVisibility(View.GONE);
					}

				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					// "100" ends paging; the empty-state text is shown only if no update was
					// loaded before.
					flag_scroll = true;
					btn_view_more.setVisibility(View.GONE);
					if (event_updates_list.size() == 0) {
						txt_no_event.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				Log.e("Error_updates", e.toString());
				Toast.makeText(Event_Detail_Activity.this,
						"Sorry, please try after some time.", Toast.LENGTH_LONG)
						.show();
			}
			Loader.hidepDialog();
			// Starts the header load after every updates reply, including errors, so each View
			// more tap also reloads the event details.
			new Event_detail_async().execute();
		}
	}

	// Event_status_asyns
	private class Event_status_asyns extends AsyncTask<String, Void, String> {
		/**
		 * Stays "" if the request fails; onPostExecute then shows the retry toast.
		 */
		String Responce_json = "";
		String status_event = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("token",
						sharedPrefs.get_login_token()));
				nameValuePairs.add(new BasicNameValuePair("status", params[0]));
				nameValuePairs.add(new BasicNameValuePair("eventid", event_id));

				// Kept so onPostExecute can choose the toast that matches the status sent.
				status_event = params[0];

				Log.e("status", params[0]);
				Log.e("eventid", event_id);

				Responce_json = CommanMethod.postStringResponse("event/join",
						nameValuePairs, Event_Detail_Activity.this);

			} catch (Exception e) {
				Log.e("Error_status", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject Responce = new JSONObject(result);
				Log.e("Responce_status", result);
				// On "200" the three attendance counts come from the reply's eventDetail object,
				// not from a local count, and the toast matches the status sent; "100" shows the
				// server message.
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					JSONObject obj_event_detail = Responce
							.getJSONObject("eventDetail");
					String coming_count = obj_event_detail
							.getString("total_coming");
					String maybe_count = obj_event_detail
							.getString("total_maybe");
					String not_coming_count = obj_event_detail
							.getString("total_notcoming");

					txt_going_count.setText(coming_count + "");
					txt_maybe_count.setText(maybe_count + "");
					txt_not_going_count.setText(not_coming_count + "");

					if (status_event.equalsIgnoreCase("coming")) {
						Toast.makeText(Event_Detail_Activity.this,
								"Thank You. Get ready for the event.", Toast.LENGTH_LONG)
								.show();
					} else if (status_event.equalsIgnoreCase("maybe")) {
						Toast.makeText(
								Event_Detail_Activity.this,
								"Decide soon. So that we can arrange a wonderful event for you.",
								Toast.LENGTH_LONG).show();
					} else if (status_event.equalsIgnoreCase("notcoming")) {
						Toast.makeText(
								Event_Detail_Activity.this,
								"It would be a great event. Let us know if you change your mind.",
								Toast.LENGTH_LONG).show();
					}

				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					Comman_dialog.Show_alert(Responce.getString("message"));
				}

			} catch (Exception e) {
				try {
					Log.e("Error_msg_status", e.toString());
					Toast.makeText(Event_Detail_Activity.this,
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
