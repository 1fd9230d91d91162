/*
 * Shows the detail of one notification: it reads intent extras that describe a post or photo,
 * picks one way to show its media (single image, static map for a location, image pager or video
 * link), and offers popups listing likes and comments fetched from the server page by page.
 * Tapping the like or comment label resets that list's paging fields and starts an AsyncTask. The
 * task's onPostExecute appends the parsed items to the shared list, then either builds the popup
 * (page 0) or redraws every row of the popup already open (later pages). Scrolling a popup to its
 * bottom raises the page counter and starts another task, but only while that list's flag is still
 * true. The page counter, timestamp, flag and list for each kind are plain fields: the background
 * request reads them and the UI thread changes them.
 */
package com.galnolia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import android.widget.EditText;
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
import com.rockerhieu.emojicon.EmojiconTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sellania.NotificationPagerAdapter;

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
 * The activity is registered as click listener only for the back image; every other view gets its
 * own anonymous listener inside init.
 */
public class Notification_detail_Activity extends ActionBarActivity implements View.OnClickListener{
	ImageView img_back, img_user, img_single;
	TextView txt_noti_detail, txt_username, txt_location, txt_view_like, txt_view_comment;
	EmojiconTextView txt_status;
	SharedPrefs sharedPrefs;
	ProgressWheel progress_wheel_single;
	RelativeLayout relative_single, relative_video;

	Typeface d_light, d_medium;
	String post_id, profile_pic, check_type, photo_id, joinstaus;
	String img_url, status_of_user, txt_user_share, latitude, longitude, place_name, check_event, videourl;
	LinearLayout linear_like_comment, linear_likes_list, linear_comment_list;
	Request_loader Loader;
	Comman_Dialog Comman_dialog;
	/**
	 * Height handed to NotificationPagerAdapter in pager mode, set in init to 60 percent of the
	 * display height.
	 */
	int image_height;
	ViewPager pager;
	VideoView videoview;
	/**
	 * Replaced by the serialized "photo_list" extra whenever the intent carries extras; its size
	 * decides whether pager mode is chosen.
	 */
	ArrayList<Photo_bean> images_list = new ArrayList<>();
	/**
	 * Empty for the first request of a list; afterwards holds the "timestamp" from the last 200
	 * response and is sent back with the next page request.
	 */
	String time_stamp_like_list = "", time_stamp_comment_list = "";
	/**
	 * Page numbers sent to the server; 0 makes the response open a new popup, any higher value
	 * makes it redraw the rows of the popup already shown.
	 */
	int page_count_like_list = 0, page_count_comment_list = 0;
	ArrayList<Like_list_item> like_list = new ArrayList<>();
	/**
	 * True while more pages may exist; a task sets it false when a page returns fewer than 10
	 * items or the status is "100", and the scroll listeners stop requesting once it is false.
	 */
	boolean flag_like = true, flag_comment = true;
	ArrayList<Comment_item> comment_list = new ArrayList<>();

	/**
	 * Created only when the media mode is the image pager; stays null otherwise.
	 */
	NotificationPagerAdapter mCustomPagerAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_detail);
		init();
	}

	/**
	 * Must run after setContentView, because every findViewById here looks in the inflated
	 * notification_detail layout.
	 */
	private void init(){
		d_light = Typeface.createFromAsset(getAssets(), "Dosis_Light.ttf");
		d_medium = Typeface.createFromAsset(getAssets(), "Dosis_Medium.ttf");
		
		Display display = getWindowManager().getDefaultDisplay();
		// Multiplying before dividing keeps the percentage from truncating to zero in integer
		// math; a 1920 px tall display gives 1920*60/100 = 1152.
		image_height = display.getHeight() * 60/100;
		
		sharedPrefs = new SharedPrefs(this);
		Loader = new Request_loader(this);
		Comman_dialog = new Comman_Dialog(this);
		sharedPrefs.save_Page_name("Notification Detail");
		
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		img_user = (ImageView) findViewById(R.id.img_user);
		img_single = (ImageView) findViewById(R.id.img_single);
		progress_wheel_single = (ProgressWheel) findViewById(R.id.progress_wheel_single);
		txt_noti_detail = (TextView) findViewById(R.id.txt_noti_detail);
		txt_username = (TextView) findViewById(R.id.txt_username);
		txt_location = (TextView) findViewById(R.id.txt_location);
		txt_status = (EmojiconTextView) findViewById(R.id.txt_status);
		txt_view_like = (TextView) findViewById(R.id.txt_view_like);
		txt_view_comment = (TextView) findViewById(R.id.txt_view_comment);
		relative_single = (RelativeLayout) findViewById(R.id.relative_single);
		linear_like_comment = (LinearLayout) findViewById(R.id.linear_like_comment);
		
		txt_noti_detail.setTypeface(d_medium);
		txt_username.setTypeface(d_medium);
		
		// Absent values arrive as the string "null", which later checks compare against for
		// img_url, latitude, profile_pic and status_of_user.
		Intent intent = getIntent();
		profile_pic = intent.getStringExtra("profile_pic");
		post_id = intent.getStringExtra("post_id");
		Log.e("post_id_get", post_id);
		check_type = intent.getStringExtra("check_type");
		Log.e("check_type", check_type);
		img_url = intent.getStringExtra("img_url");
		status_of_user = intent.getStringExtra("status_of_user");
		txt_user_share = intent.getStringExtra("txt_user_share");
		latitude = intent.getStringExtra("latitude");
		longitude = intent.getStringExtra("longitude");
		place_name = intent.getStringExtra("place_name");
		check_event = intent.getStringExtra("check_event");
		photo_id = intent.getStringExtra("photo_id");
		videourl = intent.getStringExtra("videourl");
		joinstaus = intent.getStringExtra("joinstaus");
		Log.e("videourl", ""+videourl);
		Log.e("joinstaus", ""+joinstaus);
		pager = (ViewPager) findViewById(R.id.pager);
		videoview = (VideoView) findViewById(R.id.videoview);
		relative_video = (RelativeLayout) findViewById(R.id.relative_video);
		// Parsed once and declared final so the anonymous click listener below can capture it.
		final Uri new_video_uri = Uri.parse(videourl);
		relative_video.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Log.e("video_click", "video_click_yes");
					// ACTION_VIEW hands the video to another app; if no app can handle the URI,
					// startActivity throws and the catch shows a Toast instead.
					Intent intent = new Intent(Intent.ACTION_VIEW, new_video_uri);
			        startActivity(intent);
				}catch(Exception e){
					Toast.makeText(Notification_detail_Activity.this, "Sorry, seems like the video don't want to entertain you currently, please try again in sometime or contact the user who posted it!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			images_list = (ArrayList<Photo_bean>) bundle.getSerializable("photo_list");
			Log.e("get_bundle_size", ""+images_list.size());
		}
		
		// Media modes are tried in a fixed order: image URL, then location, then photo pager, then
		// video, and only the first match is applied. A notification with both img_url and
		// latitude set shows the image and no "at -" location text.
		if(!img_url.equalsIgnoreCase("null")){
			Log.e("loop", "image");
			relative_single.setVisibility(View.VISIBLE);
			pager.setVisibility(View.GONE);
			relative_video.setVisibility(View.GONE);
			// Glide decodes into a bitmap target, so the progress wheel is hidden only once the
			// bitmap has actually arrived.
			Glide.with(this).load(img_url)
			.asBitmap().into(new SimpleTarget<Bitmap>(){

				@Override
				public void onResourceReady(Bitmap resource,
						GlideAnimation glideAnimation) {
					img_single.setImageBitmap(resource);
					progress_wheel_single.setVisibility(View.GONE);
				}
			});
		} else if(!latitude.equalsIgnoreCase("null")){
			Log.e("loop", "location");
			relative_single.setVisibility(View.VISIBLE);
			pager.setVisibility(View.GONE);
			relative_video.setVisibility(View.GONE);
			// Builds a static map request centred on the coordinates, with a blue marker labelled
			// S at the same point; %7C is the URL-encoded vertical bar separating marker options.
			Glide.with(this).load(Comman_url.Static_map_url + "?center="+latitude+","+longitude+"&zoom=10&size=300x300&maptype=roadmap&markers=color:blue%7Clabel:S%7C"+latitude+","+longitude+"&key=YOUR_GOOGLE_MAPS_API_KEY")
					.into(img_single);
			// Hidden at once here because Glide loads straight into the ImageView rather than
			// reporting readiness through a callback.
			progress_wheel_single.setVisibility(View.GONE);
			txt_location.setText("at - "+place_name);
		} else if(images_list.size()>0){
			Log.e("loop", "pager");
			relative_single.setVisibility(View.GONE);
			pager.setVisibility(View.VISIBLE);
			relative_video.setVisibility(View.GONE);
			mCustomPagerAdapter = new NotificationPagerAdapter(this, images_list, image_height);
			pager.setAdapter(mCustomPagerAdapter);
		} else if(!videourl.equalsIgnoreCase("")){
			Log.e("loop", "video");
			relative_single.setVisibility(View.GONE);
			pager.setVisibility(View.GONE);
			relative_video.setVisibility(View.VISIBLE);
		}

		// Opens the map screen only when a latitude was given; in pure image mode latitude is
		// "null" and the tap does nothing.
		img_single.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!latitude.equalsIgnoreCase("null")){
					Intent in = new Intent(Notification_detail_Activity.this, Show_location_Activity.class);
					in.putExtra("latitude", latitude);
					in.putExtra("longitude", longitude);
					in.putExtra("address", place_name);
					startActivity(in);
				}
			}
		});

		txt_username.setText(txt_user_share);
		// Falls back to the bundled default picture when no profile picture was sent.
		if(!profile_pic.equalsIgnoreCase("null")){
			Glide.with(this).load(profile_pic)
			.asBitmap().into(new SimpleTarget<Bitmap>(){

				@Override
				public void onResourceReady(Bitmap resource,
						GlideAnimation glideAnimation) {
					img_user.setImageBitmap(resource);
				}
			});
		}  else{
			img_user.setImageResource(R.drawable.ic_friend_default_pic);
		}
		if(!status_of_user.equalsIgnoreCase("null")){
			// unescapeJava turns escape sequences such as a backslash-u code into real characters,
			// so emoji stored escaped render in the EmojiconTextView.
			txt_status.setText(StringEscapeUtils.unescapeJava(status_of_user));
		} else{
			txt_status.setVisibility(View.GONE);
		}

		// Clearing the list, flag, timestamp and page counter before each fetch makes every tap
		// start again at page 0, so a fresh popup is built instead of appending to an old one.
		// check_type picks the id sent: "Post" uses post_id, "Photo" uses photo_id, and any other
		// value sends nothing.
		txt_view_like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommanMethod.isInternetOn(Notification_detail_Activity.this)){
					like_list = new ArrayList<>();
					flag_like = true;
					time_stamp_like_list = "";
					page_count_like_list = 0;
					if(check_type.equalsIgnoreCase("Post")){
						new Get_like_list_async().execute(post_id, "post");
					} else if(check_type.equalsIgnoreCase("Photo")){
						new Get_like_list_async().execute(photo_id, "photo");
					}
				} else{
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
		});

		// Same reset-then-fetch sequence as the like label, applied to the comment paging fields.
		txt_view_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommanMethod.isInternetOn(Notification_detail_Activity.this)){
					comment_list = new ArrayList<>();
					time_stamp_comment_list = "";
					page_count_comment_list = 0;
					flag_comment = true;
					if(check_type.equalsIgnoreCase("Post")){
						new Get_comment_list_async().execute(post_id, "post");
					} else if(check_type.equalsIgnoreCase("Photo")){
						new Get_comment_list_async().execute(photo_id, "photo");
					}
				} else{
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
		});
	}

	/**
	 * Only the back image is routed here; it closes the activity.
	 */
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
	 * Builds the like popup at 95 percent of display width and 90 percent of height (a 1080 px
	 * wide screen gives 1026 px) and fills it from like_list. It stores the row container in
	 * linear_likes_list so Get_like_list_async can redraw later pages into the same popup.
	 */
	public void Bind_Like_list(){
		Display display = getWindowManager().getDefaultDisplay();
		Dialog dialog = new Dialog(Notification_detail_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.like_list_popup);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = display.getWidth() * 95/100;
		lp.height = display.getHeight() * 90/100;
		lp.gravity = Gravity.CENTER;
		lp.verticalMargin = 10;
		dialog.getWindow().setAttributes(lp);

		linear_likes_list = (LinearLayout) dialog.findViewById(R.id.linear_likes_list);
		TextView txt_no_likes = (TextView) dialog.findViewById(R.id.txt_no_likes);

		final ScrollView scrool_likes_list = (ScrollView) dialog.findViewById(R.id.scrool_likes_list);
		// The popup's scroll view is at its bottom when the last child's bottom equals the visible
		// height plus the scroll offset. For example, a child bottom of 2000 with height 800 and
		// scrollY 1200 gives diff 0.
		final OnScrollChangedListener onScrollChangedListener = new OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				View view = scrool_likes_list.getChildAt(scrool_likes_list.getChildCount() - 1);
				int diff = (view.getBottom() - (scrool_likes_list.getHeight() + scrool_likes_list.getScrollY()));

				// scrolled to the bottom: load the next page
				if (diff == 0) {
					if(CommanMethod.isInternetOn(Notification_detail_Activity.this)){
						// The counter is raised before the request, so the task asks for the next
						// page; once flag_like is false, further scrolls to the bottom request
						// nothing.
						if(flag_like){
							page_count_like_list++;
							if(check_type.equalsIgnoreCase("Post")){
								new Get_like_list_async().execute(post_id, "post");
							} else if(check_type.equalsIgnoreCase("Photo")){
								new Get_like_list_async().execute(photo_id, "photo");
							}
						}
					} else{
						Comman_dialog.Show_alert("You don't have internet connection.");
					}
				}
			}
		};

		// The scroll listener is attached on the first touch rather than up front. If the stored
		// ViewTreeObserver is no longer alive, a fresh one is fetched and the listener re-added.
		// Returning false leaves the touch unconsumed so the ScrollView still scrolls.
		scrool_likes_list.setOnTouchListener(new View.OnTouchListener() {

			private ViewTreeObserver observer;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// attach the scroll listener, re-attaching if the observer is no longer alive
				if (observer == null) {
					observer = scrool_likes_list.getViewTreeObserver();
					observer.addOnScrollChangedListener(onScrollChangedListener);
				} else if (!observer.isAlive()) {
					observer.removeOnScrollChangedListener(onScrollChangedListener);

					observer =  scrool_likes_list.getViewTreeObserver();
					observer.addOnScrollChangedListener(onScrollChangedListener);
				}

				return false;
			}
		});

		// An empty list still opens the popup, showing the no-likes message instead of rows.
		if(like_list.size()==0){
			txt_no_likes.setVisibility(View.VISIBLE);
		}

		for(int i=0; i<like_list.size(); i++){
			Like_list_item item = like_list.get(i);
			LayoutInflater inflater_co = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View child_likes = inflater_co.inflate(R.layout.comment_row, null);

			TextView txt_mesg_username = (TextView) child_likes.findViewById(R.id.txt_mesg_username);
			TextView txt_mesg_description = (TextView) child_likes.findViewById(R.id.txt_mesg_description);
			TextView txt_mesg_timedate = (TextView) child_likes.findViewById(R.id.txt_mesg_timedate);
			final ImageView img_mesg_userphoto = (ImageView) child_likes.findViewById(R.id.img_mesg_userphoto);

			// The signed-in user's own like is labelled "You" by comparing ids with the one saved
			// in SharedPrefs.
			if(item.getUser_id().equalsIgnoreCase(sharedPrefs.getUser_id())){
				txt_mesg_username.setText(("You"));
			} else{
				txt_mesg_username.setText(item.getUsername());
			}
			// Like rows reuse the comment_row layout, so the comment text field is hidden.
			txt_mesg_description.setVisibility(View.GONE);
			Glide.with(this).load(item.getProfile_picture()).asBitmap().into(new SimpleTarget<Bitmap>(){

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
	 * Builds the comment popup at full width with content height and hides the add-comment
	 * section, so the popup only lists comments. It keeps the row container in linear_comment_list
	 * for later pages.
	 */
	public void Bind_comment_list(final String type_posts){
		Dialog dialog = new Dialog(Notification_detail_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.comment_list_popup);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);

		EditText edt_add_comment = (EditText) dialog.findViewById(R.id.edt_add_comment);
		ImageButton btn_comment_submit = (ImageButton) dialog.findViewById(R.id.btn_comment_submit);
		linear_comment_list = (LinearLayout) dialog.findViewById(R.id.linearcomment);
		LinearLayout linear_comment = (LinearLayout) dialog.findViewById(R.id.linear_comment);
		linear_comment.setVisibility(View.GONE);

		final ScrollView scrool_comment_list = (ScrollView) dialog.findViewById(R.id.scrool_comment_list);
		final OnScrollChangedListener onScrollChangedListener = new OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				// Same bottom-of-scroll test as the like popup; a diff of 0 triggers the next
				// comment page while flag_comment is true.
				View view = scrool_comment_list.getChildAt(scrool_comment_list.getChildCount() - 1);
				int diff = (view.getBottom() - (scrool_comment_list.getHeight() + scrool_comment_list.getScrollY()));

				// scrolled to the bottom: load the next page
				if (diff == 0) {
					if(CommanMethod.isInternetOn(Notification_detail_Activity.this)){
						Log.e("s post detail", ""+flag_comment);
						if(flag_comment){
							page_count_comment_list++;
							if(check_type.equalsIgnoreCase("Post")){
								new Get_comment_list_async().execute(post_id, "post");
							} else if(check_type.equalsIgnoreCase("Photo")){
								new Get_comment_list_async().execute(photo_id, "photo");
							}
						}
					} else{
						Comman_dialog.Show_alert("You don't have internet connection.");
					}
				}
			}
		};

		scrool_comment_list.setOnTouchListener(new View.OnTouchListener() {

			private ViewTreeObserver observer;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// attach the scroll listener, re-attaching if the observer is no longer alive
				if (observer == null) {
					observer = scrool_comment_list.getViewTreeObserver();
					observer.addOnScrollChangedListener(onScrollChangedListener);
				} else if (!observer.isAlive()) {
					observer.removeOnScrollChangedListener(onScrollChangedListener);

					observer =  scrool_comment_list.getViewTreeObserver();
					observer.addOnScrollChangedListener(onScrollChangedListener);
				}

				return false;
			}
		});

		for(int i=0; i<comment_list.size(); i++){
			Comment_item item = comment_list.get(i);
			LayoutInflater inflater_co = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View child_comment = inflater_co.inflate(R.layout.comment_row, null);
			TextView txt_mesg_username = (TextView) child_comment.findViewById(R.id.txt_mesg_username);
			TextView txt_mesg_description = (TextView) child_comment.findViewById(R.id.txt_mesg_description);

			TextView txt_mesg_timedate = (TextView) child_comment.findViewById(R.id.txt_mesg_timedate);
			txt_mesg_timedate.setVisibility(View.VISIBLE);
			// The server time is parsed as UTC, then the same formatter is switched to the device
			// zone and formats it back. For example, 10:00:00 UTC shows as 15:30:00 on a device
			// set to UTC+5:30.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			String formattedDate = null;
			try {
				// If parsing fails, formattedDate stays null and the time view is left blank.
				Date date = df.parse(item.getCommented_datetime());
				df.setTimeZone(TimeZone.getDefault());
				formattedDate = df.format(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			txt_mesg_timedate.setText(formattedDate);

			CircleImageView img_mesg_userphoto = (CircleImageView) child_comment.findViewById(R.id.img_mesg_userphoto);

			txt_mesg_username.setText(item.getUsername());
			txt_mesg_description.setText(item.getComment());
			// Rows whose picture is an empty string skip the image load and keep the layout's
			// default image.
			if(!item.getProfile_picture().equalsIgnoreCase("")){
				Glide.with(this).load(item.getProfile_picture()).into(img_mesg_userphoto);
			}
			linear_comment_list.addView(child_comment);
		}
		dialog.show();
	}

	/**
	 * Fetches one page of comments. params[0] is the post or photo id and params[1] the type
	 * string ("post" or "photo"), which is kept in item_type for Bind_comment_list.
	 */
	private class Get_comment_list_async extends AsyncTask<String, Void, String>{
		String Responce_json = "", item_type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loader shown here is hidden at the end of onPostExecute on every path through
			// it.
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				item_type = params[1];
				// The query carries the login token, the id and type, a page size of 10, and the
				// current page counter and timestamp fields, read at the moment the request runs.
				Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Comment_list + "?token="+sharedPrefs.get_login_token()+"&id="+params[0]+"&type="+params[1]+"&perpage=10&page="+page_count_comment_list+"&timestamp="+time_stamp_comment_list);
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
				if(Responce.getString("status").equalsIgnoreCase("200")){
					time_stamp_comment_list = Responce.getString("timestamp");
					JSONArray comment_list_array = Responce.getJSONArray("comment_list");
					// Because the request asks for 10 per page, a shorter page marks the last one;
					// 7 items, for example, set flag_comment false so scrolling stops requesting.
					if(comment_list_array.length()<10){
						flag_comment = false;
					}
					for(int i=0; i<comment_list_array.length(); i++){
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
				} else if(Responce.getString("status").equalsIgnoreCase("100")){
					flag_comment = false;
				}
				// Page 0 opens a new popup. Later pages clear the open popup's rows and redraw the
				// whole accumulated comment_list, so after pages of 10, 10 and 4 items it shows 24
				// rows.
				if(page_count_comment_list==0){
					Bind_comment_list(item_type);
				} else{
					linear_comment_list.removeAllViews();
					for(int i=0; i<comment_list.size(); i++){
						Comment_item item = comment_list.get(i);
						LayoutInflater inflater_co = (LayoutInflater) Notification_detail_Activity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
						View child_comment = inflater_co.inflate(R.layout.comment_row, null);
						TextView txt_mesg_username = (TextView) child_comment.findViewById(R.id.txt_mesg_username);
						TextView txt_mesg_description = (TextView) child_comment.findViewById(R.id.txt_mesg_description);

						TextView txt_mesg_timedate = (TextView) child_comment.findViewById(R.id.txt_mesg_timedate);
						txt_mesg_timedate.setVisibility(View.VISIBLE);
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						df.setTimeZone(TimeZone.getTimeZone("UTC"));
						String formattedDate = null;
						try {
							Date date = df.parse(item.getCommented_datetime());
							df.setTimeZone(TimeZone.getDefault());
							formattedDate = df.format(date);
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						txt_mesg_timedate.setText(formattedDate);

						CircleImageView img_mesg_userphoto = (CircleImageView) child_comment.findViewById(R.id.img_mesg_userphoto);

						txt_mesg_username.setText(item.getUsername());
						txt_mesg_description.setText(item.getComment());
						Glide.with(Notification_detail_Activity.this).load(item.getProfile_picture()).into(img_mesg_userphoto);
						linear_comment_list.addView(child_comment);
					}
				}
			} catch (JSONException e) {
				try {
					Log.e("Error_get_comment_list", e.toString());
					Toast.makeText(Notification_detail_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	/**
	 * Fetches one page of likes with the same query shape as the comment task, using the like
	 * paging fields and the Like_list endpoint.
	 */
	private class Get_like_list_async extends AsyncTask<String, Void, String>{
		String Responce_json = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Like_list + "?token="+sharedPrefs.get_login_token()+"&id="+params[0]+"&type="+params[1]+"&perpage=10&page="+page_count_like_list+"&timestamp="+time_stamp_like_list);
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
				if(Responce.getString("status").equalsIgnoreCase("200")){
					// The saved timestamp goes out with the next page request so the server can
					// page against the same point.
					time_stamp_like_list = Responce.getString("timestamp");
					JSONArray likedby_list_array = Responce.getJSONArray("likedby_list");
					// Fewer than 10 entries means the last page, so flag_like goes false and the
					// scroll listener stops fetching.
					if(likedby_list_array.length()<10){
						flag_like = false;
					}
					for(int i=0; i<likedby_list_array.length(); i++){
						JSONObject object_friends = likedby_list_array.getJSONObject(i);
						String user_id = object_friends.getString("user_id");
						String first_name = object_friends.getString("first_name");
						String last_name = object_friends.getString("last_name");
						String profile_picture = object_friends.getString("profile_picture");
						String username = object_friends.getString("username");
						like_list.add(new Like_list_item(user_id, first_name, last_name, profile_picture, username));
					}
					// Here the popup is built or redrawn only inside the status-200 branch, so a
					// "100" response on page 0 opens no popup.
					if(page_count_like_list==0){
						Bind_Like_list();
					} else{
						// Later pages redraw every accumulated entry into the container saved by
						// Bind_Like_list, rather than appending only the new ones.
						linear_likes_list.removeAllViews();
						for(int i=0; i<like_list.size(); i++){
							Like_list_item item = like_list.get(i);
							LayoutInflater inflater_co = (LayoutInflater) Notification_detail_Activity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
							View child_likes = inflater_co.inflate(R.layout.comment_row, null);

							TextView txt_mesg_username = (TextView) child_likes.findViewById(R.id.txt_mesg_username);
							TextView txt_mesg_description = (TextView) child_likes.findViewById(R.id.txt_mesg_description);
							TextView txt_mesg_timedate = (TextView) child_likes.findViewById(R.id.txt_mesg_timedate);
							final ImageView img_mesg_userphoto = (ImageView) child_likes.findViewById(R.id.img_mesg_userphoto);

							txt_mesg_username.setText(item.getUsername());
							txt_mesg_description.setVisibility(View.GONE);
							// An empty picture string skips the Glide request, leaving the row's
							// default image.
							if(!item.getProfile_picture().equalsIgnoreCase("")){
								Glide.with(Notification_detail_Activity.this).load(item.getProfile_picture()).asBitmap().into(new SimpleTarget<Bitmap>(){

									@Override
									public void onResourceReady(Bitmap resource,
											GlideAnimation glideAnimation) {
										img_mesg_userphoto.setImageBitmap(resource);
									}
								});
							}
							linear_likes_list.addView(child_likes);
						}
					}
				} else if(Responce.getString("status").equalsIgnoreCase("100")){
					flag_like = false;
				}
			} catch (Exception e) {
				try {
					Log.e("Error_like_list", e.toString());
					Toast.makeText(Notification_detail_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}
}
