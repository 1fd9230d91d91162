/*
 * Shows the signed-in user's feed as a list that grows by pages of ten, and starts the post
 * composers or a post's own screen on tap. Load_first_page resets the paging cursor and the shared
 * user_feed_list, then runs Feed_list_async; "View more" only advances page_count and runs the
 * same task again, so each answer is appended to what is already shown. Feed_list_async turns
 * every post in the answer into a Feed_list_item and notifies Feeds_adapter, which builds one row
 * per post according to its posttype. The composer buttons set flag_new_post, and onResume uses it
 * to reload once from the first page.
 */
package com.galnolia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import pririlio.Feed_list_item;
import pririlio.Photo_bean;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Comman_api_name;
import dravalix.Comman_url;
import dravalix.Request_loader;
import dravalix.SharedPrefs;

/**
 * The home feed: the user's and friends' posts, ten per page, with "View more" for the next page.
 * The buttons on top start a new post of each kind; a tapped post opens as on the profile screens.
 */
public class Feeds extends Fragment {

	View rootView;
	ListView list_feeds;
	Button btn_view_more_feeds, btn_feed_status, btn_feed_video, btn_feed_location, btn_feed_photos;
	TextView txt_no_feeds;
	Typeface d_bold;
	/**
	 * Backing list for feeds_adapter, passed to it by reference, so adding to it or clearing it
	 * and then calling notifyDataSetChanged is how the list on screen changes; it is only touched
	 * on the main thread (init, onPostExecute, Load_first_page).
	 */
	ArrayList<Feed_list_item> user_feed_list = new ArrayList<Feed_list_item>();
	Feeds_adapter feeds_adapter;

	/**
	 * Paging cursor as in the other tabs: page_count from 0, and the timestamp of the last answer.
	 */
	String time_stamp = "";
	int page_count;
	/**
	 * Set when a composer button is used, so the feed reloads from the first page on return.
	 */
	boolean flag_new_post = false;

	Request_loader Loader;
	SharedPrefs sharedPrefs;
	Comman_Dialog Comman_dialog;

	public View onCreateView(LayoutInflater a_inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment attaches the returned view itself.
		rootView = a_inflater.inflate(R.layout.feeds, container, false);
		// Must run after rootView is set, since every findViewById in init looks inside it.
		init();
		return rootView;
	}

	private void init() {

		// Loaded once per view creation and applied to the five buttons and the empty-feed label
		// below.
		d_bold = Typeface.createFromAsset(getActivity().getAssets(), "Dosis_Bold.ttf");

		sharedPrefs = new SharedPrefs(getActivity());
		Loader = new Request_loader(getActivity());
		Comman_dialog = new Comman_Dialog(getActivity());

		// Records the current page name; the photos button overwrites it with "Post Photo Screen"
		// before leaving.
		sharedPrefs.save_Page_name("Home Feeds");

		list_feeds = (ListView) rootView.findViewById(R.id.list_feeds);
		txt_no_feeds = (TextView) rootView.findViewById(R.id.txt_no_feeds);
		btn_view_more_feeds = (Button) rootView.findViewById(R.id.btn_view_more_feeds);
		btn_feed_status = (Button) rootView.findViewById(R.id.btn_feed_status);
		btn_feed_video = (Button) rootView.findViewById(R.id.btn_feed_video);
		btn_feed_location = (Button) rootView.findViewById(R.id.btn_feed_location);
		btn_feed_photos = (Button) rootView.findViewById(R.id.btn_feed_photos);

		btn_view_more_feeds.setTypeface(d_bold);
		btn_feed_status.setTypeface(d_bold);
		btn_feed_video.setTypeface(d_bold);
		btn_feed_location.setTypeface(d_bold);
		btn_feed_photos.setTypeface(d_bold);
		txt_no_feeds.setTypeface(d_bold);

		// The adapter wraps user_feed_list itself, so it sees later changes without being rebuilt.
		feeds_adapter = new Feeds_adapter(getActivity(), user_feed_list);
		list_feeds.setAdapter(feeds_adapter);

		// Status, video and location go straight to the composer through New_post, each with the
		// check string Post_photos_Activity receives.
		btn_feed_status.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				New_post("status");
			}
		});
		btn_feed_video.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				New_post("video");
			}
		});
		btn_feed_location.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				New_post("location");
			}
		});
		btn_feed_photos.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Pictures are picked first; the picker then opens Post_photos_Activity with
				// check "multiphoto" and the chosen paths.
				flag_new_post = true;
				sharedPrefs.save_Page_name("Post Photo Screen");
				Intent intent = new Intent(getActivity(), MultiPhotoSelectActivity.class);
				Bundle bundle = new Bundle();
				// An empty selectedItems list makes the picker start with nothing ticked.
				bundle.putStringArrayList("selectedItems", new ArrayList<String>());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		btn_view_more_feeds.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (CommanMethod.isInternetOn(getActivity())) {
					// The page number is raised before the request is sent; when offline,
					// page_count is left unchanged and only the alert shows.
					page_count++;
					new Feed_list_async().execute();
				} else {
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
		});

		// The first page loads on every view creation; onResume reloads only when flag_new_post is
		// set.
		Load_first_page();
	}

	private void New_post(String check) {
		// Set before leaving so that the onResume which follows the composer's return reloads the
		// feed.
		flag_new_post = true;
		Intent intent = new Intent(getActivity(), Post_photos_Activity.class);
		intent.putExtra("check", check);
		startActivity(intent);
	}

	private void Load_first_page() {
		if (CommanMethod.isInternetOn(getActivity())) {
			// Empty timestamp and page 0 ask the server for the newest page; the list is emptied
			// at once so old posts vanish, and View more stays hidden until an answer holds a full
			// page. When offline nothing is reset and only the alert shows.
			time_stamp = "";
			page_count = 0;
			user_feed_list.clear();
			feeds_adapter.notifyDataSetChanged();
			btn_view_more_feeds.setVisibility(View.GONE);
			new Feed_list_async().execute();
		} else {
			Comman_dialog.Show_alert("You don't have internet connection.");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (flag_new_post) {
			// Cleared before reloading so that later resumes, such as coming back from a post's
			// detail screen, keep the current list and scroll position.
			flag_new_post = false;
			Load_first_page();
		}
	}

	/**
	 * Fetches one page of the feed and appends its posts to the list.
	 */
	private class Feed_list_async extends AsyncTask<String, Void, String> {

		/**
		 * Stays empty when the request throws, so onPostExecute gets "", the JSONObject parse
		 * fails and the catch shows the toast.
		 */
		String Responce_json = "";

		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the main thread before the request; hidepDialog at the end of onPostExecute
			// closes it on both success and failure.
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// For page_count 2 this asks for "...?token=<login
				// token>&perpage=10&page=2&timestamp=<last timestamp>"; the first page sends an
				// empty timestamp.
				Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url
						+ Comman_api_name.Get_Feed_list + "?token=" + sharedPrefs.get_login_token()
						+ "&perpage=10" + "&page=" + page_count + "&timestamp=" + time_stamp);
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				Log.e("Responce_feeds", result);
				JSONObject Responce = new JSONObject(result);

				// Status is compared as a string: "200" appends the page; "100" only hides View
				// more; any other status leaves the list and button as they were.
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					// Each answer's timestamp replaces the cursor sent with the next page request.
					time_stamp = Responce.getString("timestamp");
					JSONArray posts_array = Responce.getJSONArray("posts");

					// A full page of 10 means there may be more.
					if (posts_array.length() == 10) {
						// When the last page holds exactly ten posts the button still shows; the
						// next request then returns fewer, possibly zero, and hides it.
						btn_view_more_feeds.setVisibility(View.VISIBLE);
					} else {
						btn_view_more_feeds.setVisibility(View.GONE);
					}

					for (int i = 0; i < posts_array.length(); i++) {
						JSONObject object_feed = posts_array.getJSONObject(i);

						// Every key is read with getString, which throws on a missing key; that
						// jumps to the catch, so the rest of this page is not added and the toast
						// shows.
						String post_id = object_feed.getString("post_id");
						String user_id = object_feed.getString("user_id");
						String username = object_feed.getString("username");
						String created_datetime = object_feed.getString("created_datetime");
						String comments_count = object_feed.getString("comments_count");
						String like_count = object_feed.getString("like_count");
						String first_name = object_feed.getString("first_name");
						String last_name = object_feed.getString("last_name");
						String profile_picture = object_feed.getString("profile_picture");
						String isLike = object_feed.getString("isLike");
						String text = object_feed.getString("text");
						String posttype = object_feed.getString("posttype");
						String videourl = object_feed.getString("videourl");
						String place_name = object_feed.getString("place_name");
						String latitude = object_feed.getString("latitude");
						String longitude = object_feed.getString("longitude");

						// Built for every post; "photoes" must be present even for non-photo
						// posts, though it can be an empty array.
						ArrayList<Photo_bean> image_list = new ArrayList<Photo_bean>();
						JSONArray photoes_array = object_feed.getJSONArray("photoes");
						for (int j = 0; j < photoes_array.length(); j++) {
							JSONObject objectimage = photoes_array.getJSONObject(j);
							image_list.add(new Photo_bean(objectimage.getString("id"),
									objectimage.getString("like_count"),
									objectimage.getString("comments_count"),
									objectimage.getString("photourl"),
									objectimage.getString("isPhotoLike")));
						}

						// Appended, never inserted, so pages accumulate in request order under the
						// posts already shown.
						user_feed_list.add(new Feed_list_item("", post_id, created_datetime, comments_count,
								like_count, first_name, last_name, user_id, profile_picture, isLike, text,
								posttype, videourl, place_name, "", "", image_list, latitude, longitude, username));
					}

				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					btn_view_more_feeds.setVisibility(View.GONE);
				}

				feeds_adapter.notifyDataSetChanged();
				// The empty label depends on the whole list, not this page, so an empty later page
				// keeps the earlier posts visible.
				txt_no_feeds.setVisibility(user_feed_list.size() > 0 ? View.GONE : View.VISIBLE);

			} catch (Exception e) {
				try {
					Log.e("Error_msg_feeds", e.toString());
					Toast.makeText(getActivity(), "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
				} catch (Exception e2) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	/**
	 * Draws each post into a fresh feeds_row, as the profile screens do.
	 */
	private class Feeds_adapter extends ArrayAdapter<Feed_list_item> {

		Context context;
		ArrayList<Feed_list_item> feed_list;

		Feeds_adapter(Context context, ArrayList<Feed_list_item> feed_list) {
			// The same list goes to ArrayAdapter, so getCount follows user_feed_list.
			super(context, R.layout.feeds_row, feed_list);
			this.context = context;
			this.feed_list = feed_list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Feed_list_item item = feed_list.get(position);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is ignored, so each row starts
			// from its layout's own visibilities and the branches below only switch on what a
			// posttype needs.
			View view_feed = inflater.inflate(R.layout.feeds_row, parent, false);

			ImageView img_user = (ImageView) view_feed.findViewById(R.id.img_user);
			TextView txt_username = (TextView) view_feed.findViewById(R.id.txt_username);
			TextView txt_date_time = (TextView) view_feed.findViewById(R.id.txt_date_time);
			TextView txt_status = (TextView) view_feed.findViewById(R.id.txt_status);
			LinearLayout linear_photo_video_location = (LinearLayout) view_feed.findViewById(R.id.linear_photo_video_location);
			RelativeLayout relative_video = (RelativeLayout) view_feed.findViewById(R.id.relative_video);
			ImageView img_location = (ImageView) view_feed.findViewById(R.id.img_location);
			FrameLayout frame_camera = (FrameLayout) view_feed.findViewById(R.id.frame_camera);
			final ImageView img_camera = (ImageView) view_feed.findViewById(R.id.img_camera);
			final ProgressWheel progress_camera = (ProgressWheel) view_feed.findViewById(R.id.progress_camera);
			LinearLayout linear_multiple_photos = (LinearLayout) view_feed.findViewById(R.id.linear_multiple_photos);
			final ImageView img_multiple_one = (ImageView) view_feed.findViewById(R.id.img_multiple_one);
			final ImageView img_multiple_two = (ImageView) view_feed.findViewById(R.id.img_multiple_two);
			final ProgressWheel progress_one = (ProgressWheel) view_feed.findViewById(R.id.progress_one);
			final ProgressWheel progress_two = (ProgressWheel) view_feed.findViewById(R.id.progress_two);
			ImageView img_plus_more = (ImageView) view_feed.findViewById(R.id.img_plus_more);
			TextView txt_like = (TextView) view_feed.findViewById(R.id.txt_like);
			TextView txt_comment = (TextView) view_feed.findViewById(R.id.txt_comment);
			TextView txt_like_count = (TextView) view_feed.findViewById(R.id.txt_like_count);
			LinearLayout linear_view_comments = (LinearLayout) view_feed.findViewById(R.id.linear_view_comments);
			TextView txt_comment_count_view_more = (TextView) view_feed.findViewById(R.id.txt_comment_count_view_more);

			// Server times are UTC; they are shown in the device's time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			String formattedDate = item.getCreated_datetime();
			try {
				Date date = sdf.parse(item.getCreated_datetime());
				// The date was parsed as UTC; switching the same formatter to the device zone
				// before format prints local time. On a parse failure the raw server string stays
				// in formattedDate.
				sdf.setTimeZone(TimeZone.getDefault());
				formattedDate = sdf.format(date);
			} catch (ParseException e) {
				Log.e("date_feed", e.toString());
			}
			txt_date_time.setText(formattedDate);

			Glide.with(context).load(item.getProfile_picture()).placeholder(R.drawable.ic_friend_default_pic).into(img_user);

			// Only "true", in any case, shows Unlike; any other value shows Like.
			if (item.getIsLike().equalsIgnoreCase("true")) {
				txt_like.setText("Unlike");
			} else {
				txt_like.setText("Like");
			}
			txt_like_count.setText(" " + item.getLike_count() + " Likes");
			// The comments row is hidden only when the count string is exactly "0".
			if (item.getComments_count().equalsIgnoreCase("0")) {
				linear_view_comments.setVisibility(View.GONE);
			} else {
				linear_view_comments.setVisibility(View.VISIBLE);
				txt_comment_count_view_more.setText("View " + item.getComments_count() + "comments");
			}

			// "You" for the user's own posts, the poster's username otherwise.
			boolean own = item.getUser_id().equalsIgnoreCase(sharedPrefs.getUser_id());
			// The username is HTML-encoded because the label is built with Html.fromHtml; only the
			// bold tags added here are meant as markup.
			String name = own ? "<b>You</b>" : "<b>" + TextUtils.htmlEncode(item.getUsername()) + "</b>";

			try {
				// unescapeJava turns escape sequences in the stored text, such as a backslash-n
				// pair, into the characters they name; if it throws on a malformed escape, the raw
				// text is shown instead.
				txt_status.setText(StringEscapeUtils.unescapeJava(item.getText()));
			} catch (Exception e) {
				txt_status.setText(item.getText());
			}

			// posttype chooses the headline and media area; a type matching none of the four
			// leaves the headline as the layout defines it.
			if (item.getPosttype().equalsIgnoreCase("status")) {
				txt_username.setText(Html.fromHtml(name + (own ? "  have" : "  had") + " updated the <b>status.</b> "));
				linear_photo_video_location.setVisibility(View.GONE);
			} else if (item.getPosttype().equalsIgnoreCase("video")) {
				txt_username.setText(Html.fromHtml(name + "  added <b>video.</b> "));
				relative_video.setVisibility(View.VISIBLE);
				// Opened with ACTION_VIEW; if no installed app handles the URI, startActivity
				// throws and the toast is shown instead.
				final Uri new_video_uri = Uri.parse(item.getVideourl());
				relative_video.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, new_video_uri));
						} catch (Exception e) {
							Toast.makeText(getActivity(), "Sorry, seems like the video don't want to entertain you currently, please try again in sometime or contact the user who posted it!", Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else if (item.getPosttype().equalsIgnoreCase("location")) {
				// The place name is HTML-encoded for the same reason as the username.
				txt_username.setText(Html.fromHtml(name + (own ? "  were" : "  was") + " at-  <b>"
						+ TextUtils.htmlEncode(item.getPlace_name()) + "</b> "));
				img_location.setVisibility(View.VISIBLE);
				// A 400x200 road map at zoom 15, centred on the post's coordinates with one marker
				// at the same point.
				Glide.with(context)
						.load(Comman_url.Static_map_url + "?center=" + item.getLatitude() + "," + item.getLongitude()
								+ "&zoom=15&size=400x200&maptype=roadmap&markers=color:blue%7Clabel:S%7C"
								+ item.getLatitude() + "," + item.getLongitude() + "&key=YOUR_MAPS_API_KEY")
						.into(img_location);
			} else if (item.getPosttype().equalsIgnoreCase("photos")) {
				// The headline count is the size of the photo list.
				txt_username.setText(Html.fromHtml(name + "  added  <b>" + item.getPhotoes().size() + " new photo.</b> "));
				// One photo uses frame_camera; two or more show the first two in
				// linear_multiple_photos, and img_plus_more is hidden only at exactly two, so
				// three or more keep it visible. With no photos neither area is switched on.
				if (item.getPhotoes().size() == 1) {
					frame_camera.setVisibility(View.VISIBLE);
					// The bitmap is set and the spinner hidden only in onResourceReady, that is,
					// once the image has loaded.
					Glide.with(context).load(item.getPhotoes().get(0).getImage_url()).asBitmap().into(new SimpleTarget<Bitmap>() {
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
					Glide.with(context).load(item.getPhotoes().get(0).getImage_url()).asBitmap().into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
							img_multiple_one.setImageBitmap(resource);
							progress_one.setVisibility(View.GONE);
						}
					});
					Glide.with(context).load(item.getPhotoes().get(1).getImage_url()).asBitmap().into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
							img_multiple_two.setImageBitmap(resource);
							progress_two.setVisibility(View.GONE);
						}
					});
				}
			}

			// Likes and comments are handled on the post's own screen, which a tap opens.
			OnClickListener open_post = new OnClickListener() {
				public void onClick(View v) {
					Open_post(item);
				}
			};
			// The whole row and the like and comment labels all open the post, since nothing is
			// changed from this list.
			view_feed.setOnClickListener(open_post);
			txt_like.setOnClickListener(open_post);
			txt_comment.setOnClickListener(open_post);
			txt_comment_count_view_more.setOnClickListener(open_post);

			return view_feed;
		}
	}

	/**
	 * Opens a post as the profile screens do: location posts on the map, the rest in
	 * Post_detail_Activity.
	 */
	private void Open_post(Feed_list_item item) {
		// Sent as first_name with an empty last_name: "You" for the user's own posts, the username
		// for others.
		String first_name = sharedPrefs.getUser_id().equalsIgnoreCase(item.getUser_id()) ? "You" : item.getUsername();
		// Location posts open the map screen with the coordinates and place name and never reach
		// Post_detail_Activity.
		if (item.getPosttype().equalsIgnoreCase("location")) {
			Intent in = new Intent(getActivity(), Show_location_Activity.class);
			in.putExtra("latitude", item.getLatitude());
			in.putExtra("longitude", item.getLongitude());
			in.putExtra("address", item.getPlace_name());
			startActivity(in);
			return;
		}
		Intent in_post = new Intent(getActivity(), Post_detail_Activity.class);
		// Only photo posts send "photo" and the image list; every other type, video included, is
		// sent as "status".
		if (item.getPosttype().equalsIgnoreCase("photos")) {
			in_post.putExtra("check", "photo");
			in_post.putExtra("images_list", item.getPhotoes());
		} else {
			in_post.putExtra("check", "status");
		}
		in_post.putExtra("profile_pic", item.getProfile_picture());
		in_post.putExtra("user_id", item.getUser_id());
		in_post.putExtra("first_name", first_name);
		in_post.putExtra("last_name", "");
		in_post.putExtra("status", item.getText());
		in_post.putExtra("id", item.getId());
		in_post.putExtra("like_count", item.getLike_count());
		in_post.putExtra("comment_count", item.getComments_count());
		in_post.putExtra("islike", item.getIsLike());
		startActivity(in_post);
	}
}
