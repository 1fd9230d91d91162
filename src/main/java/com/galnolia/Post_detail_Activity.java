/*
 * Shows one feed post, either a photo post (a single image, or a swipeable pager when several
 * images arrive) or a status update, using values passed in the launching Intent, and lets the
 * user like or unlike it, see who liked it, read its comments and add one. Each network call runs
 * in one of four AsyncTask inner classes, which show the shared Request_loader dialog in
 * onPreExecute and hide it at the end of onPostExecute. Likes and comments are paged ten per
 * request. A click handler resets the page counter, server timestamp and "more pages" flag, the
 * page-0 response opens a popup dialog, and scrolling that popup to its bottom bumps the counter
 * and fetches again, after which every row gathered so far is redrawn. The paging state and the
 * post id live in activity fields that the tasks read when building requests and update in
 * onPostExecute.
 */
package com.galnolia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.TimeZone;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sellania.CustomPagerAdapter;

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
 * Implements OnClickListener only for the back arrow; every other view gets an anonymous listener
 * inside init().
 */
public class Post_detail_Activity extends ActionBarActivity implements OnClickListener{
	Request_loader Loader;
	Comman_Dialog Comman_dialog;
	SharedPrefs sharedPrefs;
	ImageView img_back, img_single, img_user;
	ViewPager pager;
	/**
	 * Height in pixels handed to the pager adapter for multi-photo posts, set once in init() from
	 * the display size.
	 */
	int image_height = 0;
	/**
	 * Photos of the post, replaced in init() by the serialized list from the Intent extras when
	 * the post type is "photo".
	 */
	ArrayList<Photo_bean> images_list = new ArrayList<Photo_bean>();
	CustomPagerAdapter mCustomPagerAdapter = null;
	TextView txt_username, txt_status, txt_post_detail, txt_like, txt_comment, txt_like_count, txt_comment_count_view_more;
	/**
	 * Post data copied from Intent extras in init(); post_id is later sent with every like,
	 * comment and list request.
	 */
	String check_type = "" , profile_pic = "", first_name = "", last_name = "", status = "", post_id = "", user_id_pro;
	/**
	 * like_count and comment_count hold server values as strings, and islike holds "true" when the
	 * current user has already liked the post.
	 */
	String like_count = "", comment_count = "", islike = "";
	RelativeLayout relative_single;
	ProgressWheel progress_wheel_single;
	/**
	 * Timestamp returned by the first like-list page and sent back with later pages, empty until
	 * that first response arrives.
	 */
	String time_stamp_like_list = "";
	/**
	 * Zero-based page index for the like list, reset to 0 by a click on the like count and
	 * incremented on each scroll to the bottom.
	 */
	int page_count_like_list = 0;
	ArrayList<Like_list_item> like_list = new ArrayList<Like_list_item>();
	/**
	 * linear_likes_list is reassigned every time Bind_Like_list builds a new popup, so later pages
	 * draw into the most recently opened dialog.
	 */
	LinearLayout linear_likes_list, linear_view_comments, linear_like_comment;
	/**
	 * Comment paging mirrors the like paging: page index plus the server timestamp taken from the
	 * first page.
	 */
	int page_count_comment_list = 0;
	String time_stamp_comment_list = "";
	/**
	 * Text of the comment being posted, written by the submit button before
	 * Do_Comment_on_event_status starts and read both in its background request and when its row
	 * is drawn.
	 */
	String Comments = "";
	/**
	 * Row container inside the current comment popup, also used by Do_Comment_on_event_status to
	 * append a freshly posted comment.
	 */
	LinearLayout linear_comment_list;
	ArrayList<Comment_item> comment_list = new ArrayList<Comment_item>();
	/**
	 * True while more pages may exist; a page shorter than ten items or a status "100" reply sets
	 * it false, so scrolling stops fetching.
	 */
	boolean flag_comment = true, flag_like = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_detail);
		
		init();
	}
	/**
	 * Reads the Intent, binds the views, picks the photo or status layout and wires the like and
	 * comment handlers; onCreate calls it right after setContentView, so every findViewById here
	 * resolves against post_detail.
	 */
	private void init()
	{
		sharedPrefs = new SharedPrefs(this);
		Loader = new Request_loader(this);
		Comman_dialog = new Comman_Dialog(this);
		// Stores the current screen name in shared preferences, where other code can read it.
		sharedPrefs.save_Page_name("Post Detail");
		Display display = getWindowManager().getDefaultDisplay();
		// Half the screen height in pixels; for example, a 1920-pixel-tall display gives an
		// image_height of 1920 * 50 / 100 = 960.
		image_height = display.getHeight() * 50 / 100;
		Intent intent = getIntent();
		// "check" decides the layout below: "photo" (in any case) takes the photo branch, and any
		// other value is treated as a status post.
		check_type = intent.getStringExtra("check");
		profile_pic = intent.getStringExtra("profile_pic");
		first_name = intent.getStringExtra("first_name");
		last_name = intent.getStringExtra("last_name");
		user_id_pro = intent.getStringExtra("user_id");
		Log.e("first_name", first_name);
		Log.e("last_name", last_name);
		status = intent.getStringExtra("status");
		linear_like_comment = (LinearLayout)findViewById(R.id.linear_like_comment);
		linear_view_comments = (LinearLayout)findViewById(R.id.linear_view_comments);
		img_back = (ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_single = (ImageView)findViewById(R.id.img_single);
		relative_single = (RelativeLayout)findViewById(R.id.relative_single);
		progress_wheel_single = (ProgressWheel)findViewById(R.id.progress_wheel_single);
		img_user = (ImageView)findViewById(R.id.img_user);
		txt_username = (TextView)findViewById(R.id.txt_username);
		txt_status = (TextView)findViewById(R.id.txt_status);
		txt_post_detail = (TextView)findViewById(R.id.txt_post_detail);
		pager = (ViewPager)findViewById(R.id.pager);
		txt_like = (TextView)findViewById(R.id.txt_like);
		txt_comment = (TextView)findViewById(R.id.txt_comment);
		txt_like_count = (TextView)findViewById(R.id.txt_like_count);
		txt_comment_count_view_more = (TextView)findViewById(R.id.txt_comment_count_view_more);
		
		Glide.with(Post_detail_Activity.this).load(profile_pic).into(img_user);
		// Turns Java-style escape sequences in the status text into real characters; if unescaping
		// throws, the raw string is shown instead.
		try {
			txt_status.setText(StringEscapeUtils.unescapeJava(status));
		} catch (Exception e) {
			txt_status.setText(status);
		}
		
		// Photo posts take one of two layouts depending on how many images were passed.
		if(check_type.equalsIgnoreCase("photo"))
		{
			Bundle bundle = getIntent().getExtras();
			if(bundle!=null)
			{
				// The list is read from the extras Bundle under "images_list", overwriting the
				// empty list created with the field.
				images_list = (ArrayList<Photo_bean>) bundle.getSerializable("images_list");
				Log.e("get_bundle_size", ""+images_list.size());
			}
			// More than one image: only the pager is shown and the single-image block and the
			// like/comment bar are hidden, so likes and comments are reachable only for
			// single-photo and status posts.
			if(images_list.size() > 1)
			{
				Log.e("condition", "if_multiple");
				relative_single.setVisibility(View.GONE);
				linear_like_comment.setVisibility(View.GONE);
				pager.setVisibility(View.VISIBLE);

				// Html.fromHtml renders the <b> tags as bold, so with three images the header
				// reads the user's name in bold followed by "added 3 new photo.".
				String user_name_photo = "<b>"+first_name+" "+last_name+"</b>"+"  added "+"<b>"+images_list.size()+" new photo.</b>"+" ";
				txt_username.setText(Html.fromHtml(user_name_photo));
				mCustomPagerAdapter = new CustomPagerAdapter(this, images_list, image_height);
				pager.setAdapter(mCustomPagerAdapter);
			}
			else
			{
				Log.e("condition", "else_single");
				// Single-photo case: the like and comment data come from the Intent, and the first
				// list element is drawn into img_single instead of the pager.
				post_id = intent.getStringExtra("id");
				like_count = intent.getStringExtra("like_count");
				comment_count = intent.getStringExtra("comment_count");
				islike = intent.getStringExtra("islike");
				Log.e("id_else", post_id);
				Log.e("like_count_else", like_count);
				Log.e("comment_count_else", comment_count);
				Log.e("islike_else", islike);
				relative_single.setVisibility(View.VISIBLE);
				linear_like_comment.setVisibility(View.VISIBLE);
				pager.setVisibility(View.GONE);
				String user_name_photo = "<b>"+first_name+" "+last_name+"</b>"+"  added "+"<b>"+images_list.size()+" new photo.</b>"+" ";
				txt_username.setText(Html.fromHtml(user_name_photo));
				txt_like_count.setText(" "+like_count+" Likes");
				// Loads the image as a Bitmap into a SimpleTarget so the progress wheel can be
				// hidden at the exact moment the bitmap is ready; until then the wheel stays
				// visible.
				Glide.with(Post_detail_Activity.this).load(images_list.get(0).getImage_url()).asBitmap().into(new SimpleTarget<Bitmap>() 
				{
			        @Override
			        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) 
			        {
			        	img_single.setImageBitmap(resource);
			        	progress_wheel_single.setVisibility(View.GONE);
			        }
			    });
				// comment_count is compared as a string, so only the exact value "0" hides the
				// "View N more comments" link; "3", for example, shows "View 3 more comments".
				if(comment_count.equalsIgnoreCase("0"))
				{
					linear_view_comments.setVisibility(View.GONE);
				}
				else
				{
					linear_view_comments.setVisibility(View.VISIBLE);
					txt_comment_count_view_more.setText("View "+comment_count+" more comments");
				}
			}
		}
		else
		{
			// Status post: neither the pager nor the single image is shown, only the header, the
			// status text and the like/comment bar.
			first_name = intent.getStringExtra("first_name");
			last_name = intent.getStringExtra("last_name");
			post_id = intent.getStringExtra("id");
			like_count = intent.getStringExtra("like_count");
			comment_count = intent.getStringExtra("comment_count");
			islike = intent.getStringExtra("islike");
			Log.e("id_get", post_id);
			Log.e("like_count_get", like_count);
			Log.e("comment_count_get", comment_count);
			Log.e("islike_get", islike);
			Log.e("first_name", first_name);
			pager.setVisibility(View.GONE);
			relative_single.setVisibility(View.GONE);
			linear_like_comment.setVisibility(View.VISIBLE);
			String user_name_status = "<b>"+first_name+" "+last_name+"</b>"+"  has updates the "+"<b>status.</b>"+" ";
			txt_username.setText(Html.fromHtml(user_name_status));
			txt_like_count.setText(" "+like_count+" Likes");
			if(comment_count.equalsIgnoreCase("0"))
			{
				linear_view_comments.setVisibility(View.GONE);
			}
			else
			{
				linear_view_comments.setVisibility(View.VISIBLE);
				txt_comment_count_view_more.setText("View "+comment_count+" more comments");
			}
		}
		// The label set here is state the like handler depends on: it reads this text to decide
		// whether the next tap likes or unlikes.
		if(islike.equalsIgnoreCase("true"))
		{
			txt_like.setText("Unlike");
		}
		else
		{
			txt_like.setText("Like");
		}
		// The current label picks the request: "Like" sends "1" and anything else (that is,
		// "Unlike") sends "0"; the label flips only after the server answers in
		// Do_Like_Unlike_event_status.
		txt_like.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String like;
				if(txt_like.getText().toString().equalsIgnoreCase("Like"))
				{
					like = "1";
				}
				else
				{
					like = "0";
				}
				if(CommanMethod.isInternetOn(Post_detail_Activity.this))
				{
					Log.e("like_log", like);
					new Do_Like_Unlike_event_status().execute(like);
				}
				else
				{
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
		});
		// Tapping the like count starts a fresh paged fetch: the list, flag, timestamp and page
		// are reset so the page-0 response builds a new popup through Bind_Like_list.
		txt_like_count.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(CommanMethod.isInternetOn(Post_detail_Activity.this))
				{
					like_list = new ArrayList<Like_list_item>();
					flag_like = true;
					time_stamp_like_list = "";
					page_count_like_list = 0;
					new Get_like_list_async().execute(post_id, "post");
				}
				else
				{
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
		});
		// Tapping "comment" resets comment paging the same way, so the page-0 response opens a new
		// comment popup via Bind_comment_list.
		txt_comment.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(CommanMethod.isInternetOn(Post_detail_Activity.this))
				{
					comment_list = new ArrayList<Comment_item>();
					time_stamp_comment_list = "";
					page_count_comment_list = 0;
					flag_comment = true;
					new Get_comment_list_async().execute(post_id, "post");
				}
				else
				{
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
		});
		// The "View N more comments" link runs exactly the same reset and fetch as the comment
		// button.
		txt_comment_count_view_more.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(CommanMethod.isInternetOn(Post_detail_Activity.this))
				{
					comment_list = new ArrayList<Comment_item>();
					time_stamp_comment_list = "";
					page_count_comment_list = 0;
					flag_comment = true;
					new Get_comment_list_async().execute(post_id, "post");
				}
				else
				{
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
		});
	}
	/**
	 * Builds and shows the likes popup from whatever like_list holds at call time, and hooks the
	 * scroll listener that asks for the following pages; Get_like_list_async calls it only for
	 * page 0.
	 */
	@SuppressWarnings("deprecation")
	public void Bind_Like_list()
	{
		Display display = getWindowManager().getDefaultDisplay();
		final Dialog dialog = new Dialog(Post_detail_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.like_list_popup);
		// The popup takes 95% of the display width and 90% of its height; on a 1080x1920 screen
		// that is 1026x1728 pixels, centred.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
		    lp.width = display.getWidth()*95/100;
		    lp.height = display.getHeight()*90/100;
		    lp.gravity = Gravity.CENTER;
			lp.verticalMargin = 10;
		dialog.getWindow().setAttributes(lp);
		linear_likes_list = (LinearLayout)dialog.findViewById(R.id.linear_likes_list);
		TextView txt_no_likes = (TextView)dialog.findViewById(R.id.txt_no_likes);
		final ScrollView scrool_likes_list = (ScrollView) dialog.findViewById(R.id.scrool_likes_list);
		OnScrollChangedListener onScrollChangedListener = new OnScrollChangedListener() 
		{
			@Override
			public void onScrollChanged() 
			{
				// load the next page once the list is scrolled to its bottom
				View view = scrool_likes_list.getChildAt(scrool_likes_list.getChildCount() - 1);
				// diff is 0 exactly when the bottom edge of the ScrollView's last child lines up
				// with the bottom of the visible area, that is, when the user has scrolled to the
				// very end.
				int diff = (view.getBottom() - (scrool_likes_list.getHeight() + scrool_likes_list
						.getScrollY()));
	 			if (diff == 0) 
				{
	 				if(CommanMethod.isInternetOn(Post_detail_Activity.this))
					{
	 					// Even at the bottom, nothing is requested once flag_like is false, so a
	 					// short or empty page ends the paging.
	 					if(flag_like)
	 					{
	 						page_count_like_list++;
	 						new Get_like_list_async().execute(post_id, "post");
	 					}
					}
					else
					{
						Comman_dialog.Show_alert("You don't have internet connection.");
					}
				}
			}
	    };
		// The scroll listener is registered lazily on the first touch, and registered again on a
		// fresh ViewTreeObserver if the one kept in observer is no longer alive, since calls on a
		// dead observer throw.
		scrool_likes_list.setOnTouchListener(new OnTouchListener() 
	    {
			private ViewTreeObserver observer;
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
								if (observer == null) 
				{
					observer = scrool_likes_list.getViewTreeObserver();
					observer.addOnScrollChangedListener(onScrollChangedListener);
				} 
				else if (!observer.isAlive()) 
				{
					observer.removeOnScrollChangedListener(onScrollChangedListener);
					observer = scrool_likes_list.getViewTreeObserver();
					observer.addOnScrollChangedListener(onScrollChangedListener);
				}
				// Returning false leaves the touch unconsumed, so the ScrollView still scrolls
				// normally.
				return false;
			}
	    });
		// An empty first page shows the "no likes" text, and the loop below adds no rows.
		if(like_list.size()==0)
		{
			txt_no_likes.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < like_list.size(); i++) 
		{
			Like_list_item item = like_list.get(i);
			final LayoutInflater inflater_co = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View child_likes = inflater_co.inflate(R.layout.comment_row, null);
			TextView txt_mesg_username = (TextView) child_likes.findViewById(R.id.txt_mesg_username);
			TextView txt_mesg_description = (TextView) child_likes.findViewById(R.id.txt_mesg_description);
			TextView txt_mesg_timedate = (TextView) child_likes.findViewById(R.id.txt_mesg_timedate);
			final ImageView img_mesg_userphoto = (ImageView) child_likes.findViewById(R.id.img_mesg_userphoto);
			// The row for the logged-in user reads "You", matched on user id against the id held
			// in shared preferences.
			if((item.getUser_id()).equalsIgnoreCase(sharedPrefs.getUser_id()))
			{
				txt_mesg_username.setText("You");
			}
			else
			{
				txt_mesg_username.setText(item.getUsername());
			}
			txt_mesg_description.setVisibility(View.GONE);
			// An empty picture URL skips the load, so that row keeps the layout's default image.
			if(!item.getProfile_picture().equalsIgnoreCase(""))
			{
				Glide.with(Post_detail_Activity.this).load(item.getProfile_picture()).asBitmap().into(new SimpleTarget<Bitmap>() 
				{
			        @Override
			        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) 
			        {
			        	img_mesg_userphoto.setImageBitmap(resource);
			        }
			    });
			}
			linear_likes_list.addView(child_likes);
		}
		dialog.show();
		
	}
	/**
	 * Builds and shows the comment popup from comment_list; type_posts is kept by the submit
	 * handler so a new comment is posted with the same type that was used to fetch the list.
	 */
	public void Bind_comment_list(final String type_posts)
	{
		final Dialog dialog = new Dialog(Post_detail_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.comment_list_popup);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
		    lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		    lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		final EditText edt_add_comment = (EditText)dialog.findViewById(R.id.edt_add_comment);
		ImageButton btn_comment_submit = (ImageButton)dialog.findViewById(R.id.btn_comment_submit);
		// Reassigning the field points later pages and newly posted comments at this dialog's
		// container.
		linear_comment_list = (LinearLayout)dialog.findViewById(R.id.linearcomment);
		btn_comment_submit.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// A comment that is empty after trimming, including one made only of spaces, is
				// rejected with an alert and nothing is sent.
				if(edt_add_comment.getText().toString().trim().equalsIgnoreCase(""))
				{
					Comman_dialog.Show_alert("Please enter comment.");
					edt_add_comment.requestFocus();
				}
				else
				{
					if(CommanMethod.isInternetOn(Post_detail_Activity.this))
					{
						// The text goes into the shared Comments field before the task starts,
						// since the task reads it in the background and again when drawing the new
						// row; the box is cleared right after the task is started.
						Comments = edt_add_comment.getText().toString().trim();
						new Do_Comment_on_event_status().execute(type_posts);
						edt_add_comment.setText("");
					}
					else
					{
						Comman_dialog.Show_alert("You don't have internet connection.");
					}
				}
			}
		});
		// Comment popup paging uses the same bottom-of-scroll test and lazy listener registration
		// as the like popup, with flag_comment as the stop condition.
		final ScrollView scrool_comment_list = (ScrollView) dialog.findViewById(R.id.scrool_comment_list);
		OnScrollChangedListener onScrollChangedListener = new OnScrollChangedListener() 
		{
			@Override
			public void onScrollChanged() 
			{
				// load the next page once the list is scrolled to its bottom
				View view = scrool_comment_list.getChildAt(scrool_comment_list.getChildCount() - 1);
				int diff = (view.getBottom() - (scrool_comment_list.getHeight() + scrool_comment_list
						.getScrollY()));
	 			if (diff == 0) 
				{
	 				if(CommanMethod.isInternetOn(Post_detail_Activity.this))
					{
	 					Log.e("s post detail", ""+flag_comment);
	 					if(flag_comment)
	 					{
	 						page_count_comment_list++;
	 						new Get_comment_list_async().execute(post_id, "post");
	 					}
					}
					else
					{
						Comman_dialog.Show_alert("You don't have internet connection.");
					}
				}
			}
	    };
		scrool_comment_list.setOnTouchListener(new OnTouchListener() 
	    {
			private ViewTreeObserver observer;
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
								if (observer == null) 
				{
					observer = scrool_comment_list.getViewTreeObserver();
					observer.addOnScrollChangedListener(onScrollChangedListener);
				} 
				else if (!observer.isAlive()) 
				{
					observer.removeOnScrollChangedListener(onScrollChangedListener);
					observer = scrool_comment_list.getViewTreeObserver();
					observer.addOnScrollChangedListener(onScrollChangedListener);
				}
				return false;
			}
	    });
		for (int i = 0; i < comment_list.size(); i++) 
		{
			Comment_item item = comment_list.get(i);
			final LayoutInflater inflater_co = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View child_comment = inflater_co.inflate(R.layout.comment_row, null);
			TextView txt_mesg_username = (TextView) child_comment.findViewById(R.id.txt_mesg_username);
			TextView txt_mesg_description = (TextView) child_comment.findViewById(R.id.txt_mesg_description);
			TextView txt_mesg_timedate = (TextView) child_comment.findViewById(R.id.txt_mesg_timedate);
			txt_mesg_timedate.setVisibility(View.VISIBLE);
			String formattedDate = null;
			// Server times are parsed as UTC and then formatted in the device's default time zone
			// with the same pattern, so a time of 10:00:00 in UTC shows as 15:30:00 on a device
			// set to UTC+5:30.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date;
			try 
			{
				date = df.parse(item.getCommented_datetime());

				df.setTimeZone(TimeZone.getDefault());
				formattedDate = df.format(date);
			} catch (ParseException e1) 
			{
				// If the text does not match the pattern, formattedDate stays null and the row is
				// given null as its time text.
				e1.printStackTrace();
			}
			txt_mesg_timedate.setText(formattedDate);
			final CircleImageView img_mesg_userphoto = (CircleImageView) child_comment.findViewById(R.id.img_mesg_userphoto);
			txt_mesg_username.setText(item.getUsername());
			txt_mesg_description.setText(item.getComment());
			if(!item.getProfile_picture().equalsIgnoreCase(""))
			{
				Glide.with(Post_detail_Activity.this).load(item.getProfile_picture()).into(img_mesg_userphoto);
			}
			linear_comment_list.addView(child_comment);
		}
		dialog.show();
	}

	/**
	 * Only the back arrow is handled here; it finishes the activity.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.img_back:
				finish();
				break;

			default:
				break;
		}
	}
	/**
	 * Sends a like ("1") or unlike ("0") for post_id and then updates the count and label from the
	 * server's reply.
	 */
	private class Do_Like_Unlike_event_status extends AsyncTask<String, Void, String>
	{
		String Responce_json = "";
		String like_check = "";
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			Loader.showpDialog();
		}
		@Override
		protected String doInBackground(String... params) 
		{
			try 
			{
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				
				// Form fields for the request: login token, the fixed type "post", the like value
				// passed to execute(), and the post id.
				nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs.get_login_token()));
				nameValuePairs.add(new BasicNameValuePair("type", "post"));
				nameValuePairs.add(new BasicNameValuePair("like", params[0]));
				nameValuePairs.add(new BasicNameValuePair("id", post_id));
				like_check = params[0];
				Log.e("type", "post");
				Log.e("like", params[0]);
				Log.e("id", post_id);
				// The response string is stored in Responce_json; if building or sending throws,
				// the empty initial value is returned and parsing it in onPostExecute fails.
				Responce_json = CommanMethod.postStringResponse("dolike", nameValuePairs, Post_detail_Activity.this);
			} 
			catch (Exception e) 
			{
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
						try 
			{
				// An empty or non-JSON result throws here and ends in the catch block below, which
				// shows a "try after some time" toast.
				JSONObject Responce = new JSONObject(result);
				Log.e("json_do_like", result);
				// Status "200" is handled as liked and "100" as unliked; both take the new count
				// from the reply, and any other status leaves the views as they were.
				if(Responce.getString("status").equalsIgnoreCase("200"))
				{
					txt_like_count.setText(" "+Responce.getString("like_count")+" Likes");
					txt_like.setText("Unlike");
				}
				else if(Responce.getString("status").equalsIgnoreCase("100"))
				{
					txt_like_count.setText(" "+Responce.getString("like_count")+" Likes");
					txt_like.setText("Like");
				}
			} 
			catch (Exception e) 
			{
				// The toast is wrapped in its own try so that a failure while showing it still
				// hides the loader.
				try {
					Log.e("Error_do_like", e.toString());
					Toast.makeText(Post_detail_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
				} catch (Exception e2) {
					Loader.hidepDialog();
				}
			}
			// Runs after both success and failure, so the loader shown in onPreExecute is always
			// hidden.
			Loader.hidepDialog();
		}
	}
	/**
	 * Fetches one page of users who liked the post and either opens the popup (page 0) or redraws
	 * the open popup with every item gathered so far.
	 */
	private class Get_like_list_async extends AsyncTask<String, Void, String>
	{
		String Responce_json = "";
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			Loader.showpDialog();
		}
		@Override
		protected String doInBackground(String... params) 
		{
			try 
			{
				// Reads page_count_like_list and time_stamp_like_list as they are when the request
				// is built; on the first page the timestamp parameter is sent empty, for example
				// "...&perpage=10&page=0&timestamp=".
				Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Like_list + "?token="+sharedPrefs.get_login_token()+"&id="+params[0]+"&type="+params[1]+"&perpage=10&page="+page_count_like_list+"&timestamp="+time_stamp_like_list);
			} 
			catch (Exception e) 
			{
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			Log.e("Responce_like_list", result);
			try 
			{
				JSONObject Responce = new JSONObject(result);
				if(Responce.getString("status").equalsIgnoreCase("200"))
				{
					// The timestamp from each reply is kept and sent with the next page request.
					time_stamp_like_list = Responce.getString("timestamp");
					JSONArray likedby_list_array = Responce.getJSONArray("likedby_list");
					
					// Fewer than ten items means this was the last page; for example, pages of 10
					// and then 4 items leave 14 rows and stop further requests.
					if(likedby_list_array.length() < 10)
					{
						flag_like = false;
					}	
					for (int i = 0; i < likedby_list_array.length(); i++)
					{
						JSONObject object_friends = likedby_list_array.getJSONObject(i);
						String user_id = object_friends.getString("user_id");
						String first_name = object_friends.getString("first_name");
						String last_name = object_friends.getString("last_name");
						String profile_picture = object_friends.getString("profile_picture");
						String username = object_friends.getString("username");
						like_list.add(new Like_list_item(user_id, first_name, last_name, profile_picture, username));
					}
					// Page 0 creates the dialog; later pages reuse linear_likes_list from the
					// dialog created last.
					if(page_count_like_list == 0)
					{
						Bind_Like_list();
					}
					else
					{
						// Later pages clear the container and redraw the whole accumulated list
						// rather than appending only the new items; these rows always show the
						// username, with no "You" substitution.
						linear_likes_list.removeAllViews();
						
						for (int i = 0; i < like_list.size(); i++) 
						{
							Like_list_item item = like_list.get(i);
							final LayoutInflater inflater_co = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View child_likes = inflater_co.inflate(R.layout.comment_row, null);
							TextView txt_mesg_username = (TextView) child_likes.findViewById(R.id.txt_mesg_username);
							TextView txt_mesg_description = (TextView) child_likes.findViewById(R.id.txt_mesg_description);
							TextView txt_mesg_timedate = (TextView) child_likes.findViewById(R.id.txt_mesg_timedate);
							final ImageView img_mesg_userphoto = (ImageView) child_likes.findViewById(R.id.img_mesg_userphoto);
							txt_mesg_username.setText(item.getUsername());
							txt_mesg_description.setVisibility(View.GONE);
							if(!item.getProfile_picture().equalsIgnoreCase(""))
							{
								Glide.with(Post_detail_Activity.this).load(item.getProfile_picture()).asBitmap().into(new SimpleTarget<Bitmap>() 
								{
							        @Override
							        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) 
							        {
							        	img_mesg_userphoto.setImageBitmap(resource);
							        }
							    });
							}
							linear_likes_list.addView(child_likes);
						}
					}
				}
				else if(Responce.getString("status").equalsIgnoreCase("100"))
				{
					flag_like = false;
				}
			} 
			catch (Exception e) 
			{
				try {
					Log.e("Error_like_list", e.toString());
					Toast.makeText(Post_detail_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
				} catch (Exception e2) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}
	/**
	 * Comment counterpart of Get_like_list_async, with the same page size, timestamp and stop-flag
	 * rules.
	 */
	private class Get_comment_list_async extends AsyncTask<String, Void, String>
	{
		String Responce_json = "";
		String type_temp;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			Loader.showpDialog();
		}
	@Override
		protected String doInBackground(String... params) 
		{
			try 
			{
				// The type is kept so onPostExecute can pass it to Bind_comment_list, which uses
				// it when posting a new comment.
				type_temp = params[1];
				Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Comment_list + "?token="+sharedPrefs.get_login_token()+"&id="+params[0]+"&type="+params[1]+"&perpage=10&page="+page_count_comment_list+"&timestamp="+time_stamp_comment_list);
			} 
			catch (Exception e) 
			{
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}
	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
	try 
		{
		Log.e("Rspne_get_comment_list", result);
			
		JSONObject Responce = new JSONObject(result);
		if(Responce.getString("status").equalsIgnoreCase("200"))
		{
			time_stamp_comment_list = Responce.getString("timestamp");
			JSONArray comment_list_array = Responce.getJSONArray("comment_list");
			// A page shorter than ten comments marks the end, so scrolling stops fetching.
			if(comment_list_array.length() < 10)
			{
				flag_comment = false;
			}
			for (int i = 0; i < comment_list_array.length(); i++)
			{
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
		}
		else if(Responce.getString("status").equalsIgnoreCase("100"))
		{
			flag_comment = false;
		}
		// This check sits outside the status test, so on page 0 the popup opens even for a status
		// "100" reply, showing no rows but still letting the user add a comment.
		if(page_count_comment_list == 0)
		{
			Bind_comment_list(type_temp);
		}
		else
		{
			// Later pages redraw every accumulated comment into the current popup, converting each
			// time from UTC to local time just as Bind_comment_list does.
			linear_comment_list.removeAllViews();
			for (int i = 0; i < comment_list.size(); i++) 
			{
				Comment_item item = comment_list.get(i);
				final LayoutInflater inflater_co = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View child_comment = inflater_co.inflate(R.layout.comment_row, null);
				TextView txt_mesg_username = (TextView) child_comment.findViewById(R.id.txt_mesg_username);
				TextView txt_mesg_description = (TextView) child_comment.findViewById(R.id.txt_mesg_description);
				TextView txt_mesg_timedate = (TextView) child_comment.findViewById(R.id.txt_mesg_timedate);
				txt_mesg_timedate.setVisibility(View.VISIBLE);
				String formattedDate = null;
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				df.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date date;
				try 
				{
					date = df.parse(item.getCommented_datetime());
					
					df.setTimeZone(TimeZone.getDefault());
					formattedDate = df.format(date);
				} catch (ParseException e1) 
				{
				
					e1.printStackTrace();
				}
				txt_mesg_timedate.setText(formattedDate);
				final CircleImageView img_mesg_userphoto = (CircleImageView) child_comment.findViewById(R.id.img_mesg_userphoto);
				txt_mesg_username.setText(item.getUsername());
				txt_mesg_description.setText(item.getComment());
				// Unlike Bind_comment_list, this redraw loads the picture without first checking
				// for an empty URL.
				Glide.with(Post_detail_Activity.this).load(item.getProfile_picture()).into(img_mesg_userphoto);
				linear_comment_list.addView(child_comment);
			}
		}
	} 
	catch (JSONException e) 
	{
		try {
			Log.e("Error_get_comment_list", e.toString());
			Toast.makeText(Post_detail_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
		} catch (Exception e2) {
			Loader.hidepDialog();
		}
	}
		Loader.hidepDialog();
	}
	}
	/**
	 * Posts the text in Comments for post_id and, on status "200", appends a row for it to the
	 * open comment popup without refetching the list.
	 */
	private class Do_Comment_on_event_status extends AsyncTask<String, Void, String>
	{
	String Responce_json = "";
	String type_temp = "";
	@Override
	protected void onPreExecute() 
	{
	super.onPreExecute();
	Loader.showpDialog();
	}
	@Override
	protected String doInBackground(String... params) 
	{
		try 
		{
			 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			 nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs.get_login_token()));
			 // The type given to execute() is the one that reached Bind_comment_list from the
			 // comment-list fetch.
			 nameValuePairs.add(new BasicNameValuePair("type", params[0]));
			 nameValuePairs.add(new BasicNameValuePair("comment", Comments));
			 nameValuePairs.add(new BasicNameValuePair("id", post_id));
			 type_temp = params[0];
			 Log.e("type", params[0]);
			 Log.e("comment", Comments);
			 Log.e("id", post_id);
			 Responce_json = CommanMethod.postStringResponse("docomment", nameValuePairs, Post_detail_Activity.this);
		} 
		catch (Exception e) 
		{
			Log.e("Error", e.toString());
		}
		return Responce_json;
	}
	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
		Log.e("json_do_comment", result);
		try 
		{
			JSONObject Responce = new JSONObject(result);
			if(Responce.getString("status").equalsIgnoreCase("200"))
			{
				// Connectivity is checked again before the row is added; without it only an alert
				// is shown even though the server accepted the comment.
				if(CommanMethod.isInternetOn(Post_detail_Activity.this))
				{
					final LayoutInflater inflater_co = (LayoutInflater) Post_detail_Activity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View child_comment = inflater_co.inflate(R.layout.comment_row, null);
					TextView txt_mesg_username = (TextView) child_comment.findViewById(R.id.txt_mesg_username);
					TextView txt_mesg_description = (TextView) child_comment.findViewById(R.id.txt_mesg_description);
					TextView txt_mesg_timedate = (TextView) child_comment.findViewById(R.id.txt_mesg_timedate);
					txt_mesg_timedate.setVisibility(View.VISIBLE);
					Calendar c = Calendar.getInstance(); 
					Log.e("Curent time =>",""+c.getTime());
					
					// The new row uses the device's current time in its default time zone with the
					// same pattern as the fetched rows, so it matches them once they are converted
					// to local time.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String formattedDate = df.format(c.getTime());
					Log.e("formated_date", ""+formattedDate);
					txt_mesg_timedate.setText(formattedDate);
					final CircleImageView img_mesg_userphoto = (CircleImageView) child_comment.findViewById(R.id.img_mesg_userphoto);
					// The name and photo come from the logged-in user's stored profile, since the
					// reply is used only for its status.
					txt_mesg_username.setText(sharedPrefs.get_First_name()+" "+sharedPrefs.get_Last_name());
					txt_mesg_description.setText(Comments);
					if(!sharedPrefs.get_Profile_pic().equalsIgnoreCase(""))
					{
						Glide.with(Post_detail_Activity.this).load(sharedPrefs.get_Profile_pic()).into(img_mesg_userphoto);
					}
					// The row is appended at the end of the current popup's container and is not
					// added to comment_list.
					linear_comment_list.addView(child_comment);
				}
				else
				{
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
			else if(Responce.getString("status").equalsIgnoreCase("100"))
			{
				
			}
		} 
		catch (JSONException e) 
		{
			try {
				Log.e("Error_do_comment", e.toString());
				Toast.makeText(Post_detail_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
			} catch (Exception e2) {
				Loader.hidepDialog();
			}
		}
		// Hides the loader after every outcome, including the JSON failure handled above.
		Loader.hidepDialog();
	}
}
}
