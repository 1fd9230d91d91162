/*
 * Shows the signed-in user's notifications as rows in a ScrollView, ten per page, and loads more
 * pages as the list is scrolled. init sets up the views and helpers and installs the scroll and
 * touch listeners, then starts the first request if the device is online. Each request runs in
 * Notification_list_async, which sends the login token, page number and saved timestamp, then
 * appends the parsed items to notification_list. Afterwards the whole list is redrawn through
 * Bind_notification. page_count, time_stamp and flag_scroll are shared between the scroll listener
 * and the task, so each page request follows the previous one. Tapping a row opens an event or
 * post detail screen chosen by the notification's type.
 */
package com.galnolia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pririlio.Notification_item;
import pririlio.Photo_bean;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

public class Notifications extends Fragment{

	View rootView;
	LinearLayout linear_notification_row;
	ScrollView scroll_notification;
	LayoutInflater inflater;
	SharedPrefs sharedPrefs;
	Request_loader Loader;
	Typeface d_bold, d_light, d_medium, d_book;
	Comman_Dialog Comman_dialog;
	/**
	 * Holds every notification loaded so far, across all pages. Bind_notification redraws from
	 * this whole list, so earlier pages stay on screen after a new page arrives.
	 */
	ArrayList<Notification_item> notification_list=new ArrayList<Notification_item>();
    /**
     * The server's timestamp from the last successful page. It is empty for the first request and
     * sent back with each later page.
     */
    String time_stamp="";
    /**
     * The page number sent to the server. It is 0 for the first load and is raised by one before
     * each scroll-triggered request, giving pages 0, 1, 2 and so on.
     */
    int page_count;
    /**
     * While true, reaching the bottom starts no request. It is set before a request starts and
     * cleared only when a full page of ten items arrives.
     */
    boolean flag_scroll=false;
    TextView txt_no_notification;
	/**
	 * Kept in a field so the same instance can be added by the touch listener and removed in
	 * onDestroyView.
	 */
	ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.notifications, container, false);
		
		// init looks views up through rootView, so it must run after the inflate above.
		init();
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the scroll listener so scroll callbacks stop once the fragment's view is gone.
		scroll_notification.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
	}

	private void init(){
		
		d_bold=Typeface.createFromAsset(getActivity().getAssets(), "Dosis_Bold.ttf");
		d_book=Typeface.createFromAsset(getActivity().getAssets(), "Dosis_Book.ttf");
		d_light=Typeface.createFromAsset(getActivity().getAssets(), "Dosis_Light.ttf");
		d_medium=Typeface.createFromAsset(getActivity().getAssets(), "Dosis_Medium.ttf");
	
		sharedPrefs = new SharedPrefs(getActivity());
		Loader = new Request_loader(getActivity());
		Comman_dialog = new Comman_Dialog(getActivity());
		
		// Starts unblocked so the first scroll to the bottom can request page 1.
		flag_scroll=false;
		sharedPrefs.save_Page_name("Notifications List");
		
		linear_notification_row=(LinearLayout)rootView.findViewById(R.id.linear_notification_row);
		txt_no_notification=(TextView)rootView.findViewById(R.id.txt_no_notification);
		scroll_notification=(ScrollView) rootView.findViewById(R.id.scroll_notification);
		// loads the next page once the list is scrolled to its bottom
		onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		
		    @Override
		    public void onScrollChanged() {
		    	// The ScrollView's last child is the scrolling content. If there is none,
		    	// getChildAt returns null and the NullPointerException from getBottom is caught
		    	// below, so nothing loads.
		    	View view = scroll_notification.getChildAt(scroll_notification.getChildCount() - 1);
	    		 try {
	    		     // Distance between the content's bottom edge and the visible bottom edge. For
	    		     // example, content bottom 2400, view height 800 and scroll offset 1600 give
	    		     // 2400 - 2400 = 0, which means fully scrolled.
	    		     int diff = (view.getBottom()-(scroll_notification.getHeight()+scroll_notification.getScrollY()));

	    		     if (diff == 0) {
	    		         	// The flag is set before the request so repeated scroll events at the
	    		         	// bottom start only one request for the next page.
	    		         	if(!flag_scroll){
	    		         		flag_scroll=true;
	    		         		page_count=page_count+1;
	    		         		new Notification_list_async().execute();
	    		         	}
	    		     }

	    		} catch (NullPointerException e) {

	    		}
			}
		};
		
		// attaches the scroll listener, re-attaching when the observer is no longer alive
		scroll_notification.setOnTouchListener(new View.OnTouchListener() {
		    private ViewTreeObserver observer;

		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        // The listener is attached on the first touch rather than in init.
		        if (observer == null) {
		            observer = scroll_notification.getViewTreeObserver();
		            observer.addOnScrollChangedListener(onScrollChangedListener);
		        } else if (!observer.isAlive()) {
		            observer.removeOnScrollChangedListener(onScrollChangedListener);
		            observer = scroll_notification.getViewTreeObserver();
		            observer.addOnScrollChangedListener(onScrollChangedListener);
		        }
		        // Returning false lets the ScrollView still handle the touch and scroll normally.
		        return false;
		    }
		});

		if(CommanMethod.isInternetOn(getActivity())){
			// A fresh load resets paging: empty timestamp, page 0 and an empty list.
			time_stamp="";
			page_count=0;
			notification_list=new ArrayList<Notification_item>();
			new Notification_list_async().execute();
		}else{
			// When offline no request is made, so the list stays empty until the fragment's view
			// is created again.
			Comman_dialog.Show_alert("You don't have internet connection.");
			Log.e("notification", "notification");
		}
	}
	
	/**
	 * Fetches one page of notifications off the main thread, then parses it and redraws the list
	 * on the main thread. A progress dialog is shown for the whole request.
	 */
	private class Notification_list_async extends AsyncTask<String, Void, String>{

		/**
		 * Stays empty if the request throws. The empty string then fails JSON parsing in
		 * onPostExecute and ends in the error toast.
		 */
		String Responce_json="";

		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Query string: token from SharedPrefs, a fixed page size of 10, the current
				// page_count, and time_stamp, which is empty on the first call.
				Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Notification_list + "?token="
						+sharedPrefs.get_login_token()+"&perpage=10&page="+page_count+"&timestamp="+time_stamp);
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("Rspnc_notification_list", result);

			try {
				// Any missing key or malformed body throws JSONException, which jumps to the toast
				// below. Items already appended from this page stay in notification_list but are
				// not drawn.
				JSONObject Responce = new JSONObject(result);

				// The status is compared as text and without regard to case. Statuses other than
				// 200 and 100 change nothing, so flag_scroll keeps its current value.
				if(Responce.getString("status").equalsIgnoreCase("200")){
					// Saved so the next page request sends the timestamp returned with this page.
					time_stamp=Responce.getString("timestamp");
					Responce.getString("count");

					JSONArray notifications_array=Responce.getJSONArray("notifications");
					
					// The threshold matches perpage=10. A page of 7 items blocks further loading,
					// while a page of exactly 10 re-enables it, even if the next page then comes
					// back short or with status 100.
					if(notifications_array.length()<10){
						flag_scroll=true;
					}else{
						flag_scroll=false;
					}
					
					// Every listed key must be present on each item, because getString throws on a
					// missing key and abandons the rest of the page.
					for (int i = 0; i < notifications_array.length(); i++) {
						JSONObject object_notification = notifications_array
								.getJSONObject(i);
						String user_id = object_notification.getString("user_id");
						String first_name = object_notification.getString("first_name");
						String last_name = object_notification.getString("last_name");
						String profile_picture = object_notification.getString("profile_picture");
						String text = object_notification.getString("text");
						String post_id = object_notification.getString("post_id");
						String latitude = object_notification.getString("latitude");
						String longitude = object_notification.getString("longitude");
						String place_name = object_notification.getString("place_name");
						String gratitude_id = object_notification.getString("gratitude_id");
						String gratitude_name = object_notification.getString("gratitude_name");
						String event_name = object_notification.getString("event_name");
						String event_description = object_notification.getString("event_description");
						String notification_id = object_notification.getString("notification_id");
						String type = object_notification.getString("type");
						String event = object_notification.getString("event");
						String is_seen = object_notification.getString("is_seen");
						String notification_datetime = object_notification.getString("notification_datetime");
						String imgurl = object_notification.getString("imgurl");
						String event_id = object_notification.getString("event_id");
						String photo_id = object_notification.getString("photo_id");
						String status_id = object_notification.getString("status_id");
						String username = object_notification.getString("username");
						String videourl = object_notification.getString("videourl");
						String joinstaus = object_notification.getString("joinstaus");
						
						ArrayList<Photo_bean> image_list=new ArrayList<Photo_bean>();
						
						// Each item must carry a photoes array, possibly empty. Its entries become
						// Photo_bean objects passed on to the detail screen when the row is
						// tapped.
						JSONArray photoes_array=object_notification.getJSONArray("photoes");
						
						for (int j = 0; j < photoes_array.length(); j++) {
							
							JSONObject objectimage = photoes_array.getJSONObject(j);
							
							String photourl = objectimage.getString("photourl");
							String id_photo = objectimage.getString("id");
							String like_count_photo = objectimage.getString("like_count");
							String comment_count = objectimage.getString("comments_count");
							String isPhotoLike = objectimage.getString("isPhotoLike");
							
							image_list.add(new Photo_bean(id_photo, like_count_photo, comment_count, photourl, isPhotoLike));
						}
						
						notification_list.add(new Notification_item(user_id, first_name, last_name,
								profile_picture, text, post_id, latitude,
								longitude, place_name, gratitude_id,
								gratitude_name, event_name, event_description,
								notification_id, type, event, is_seen,
								notification_datetime, imgurl, event_id,
								photo_id, status_id, username, videourl, joinstaus, image_list));
					}	
					
					Log.e("size_array_notification", ""+notification_list.size());
					
					if(notification_list.size()>0){
						// Clears the existing rows before Bind_notification redraws the full list,
						// so earlier pages are not shown twice.
						linear_notification_row.removeAllViews();
						Bind_notification();
						// The empty-list message is hidden only once at least one item exists. An
						// empty first page leaves it as the layout sets it.
						txt_no_notification.setVisibility(View.GONE);
					}
				}else if(Responce.getString("status").equalsIgnoreCase("100")){
					// Status 100 stops further page requests.
					flag_scroll=true;
				}
			} catch (JSONException e) {
				Log.e("Error_notification_list", e.toString());
				// Also reached when the request failed, because the empty response is not valid
				// JSON.
				Toast.makeText(getActivity(), "Sorry, please try after some time.", Toast.LENGTH_LONG).show();	
			}
			// Runs on success and on parse failure alike, so the dialog opened in onPreExecute is
			// always closed here.
			Loader.hidepDialog();
		}
	}
	
	/**
	 * Builds one row view per item in notification_list and appends it to linear_notification_row.
	 * The row's text, thumbnail and like/time area depend on the item's type and event. A
	 * combination of type and event not handled below leaves the row's views as the layout defines
	 * them.
	 */
	private void Bind_notification(){
		
		for(int i=0;i<notification_list.size();i++){
			
			final Notification_item item=notification_list.get(i);
			
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			View view = inflater.inflate(R.layout.notifications_row, null, false);
			
			CircleImageView img_user=(CircleImageView)view.findViewById(R.id.img_user);
			final TextView txt_user_share=(TextView)view.findViewById(R.id.txt_user_share);
			ImageView img_notification=(ImageView)view.findViewById(R.id.img_notification);
			LinearLayout linear_like=(LinearLayout)view.findViewById(R.id.linear_like);
			TextView txt_time=(TextView)view.findViewById(R.id.txt_time);
			ImageView img_notify_like=(ImageView)view.findViewById(R.id.img_notify_like);
			
			// An empty profile picture URL shows the bundled placeholder instead of calling Glide.
			if(!item.getProfile_picture().equalsIgnoreCase("")){
    			Glide.with(getActivity()).load(item.getProfile_picture()).into(img_user);
    	    }else{
    	    	img_user.setImageResource(R.drawable.no_images2);
    	    }
			
			if(item.getType().equalsIgnoreCase("Event")){
				
				// The username and event name are HTML-escaped before being embedded, so only the
				// <b> tag is read as markup. For example, a name "A&B" becomes "A&amp;B" and
				// displays as "A&B".
				String event_request_html=TextUtils.htmlEncode(item.getUsername())+" Sent you a request for event <b>"+TextUtils.htmlEncode(item.getEvent_name())+"</b> .";
				
				if(item.getEvent().equalsIgnoreCase("event_join")){
					txt_user_share.setText(item.getUsername()+" Joined Event.");
				}else if(item.getEvent().equalsIgnoreCase("status_update")){
					txt_user_share.setText(item.getUsername()+" updates a status on event.");
				}else if(item.getEvent().equalsIgnoreCase("event_request")){
					txt_user_share.setText(Html.fromHtml(event_request_html));
				}else if(item.getEvent().equalsIgnoreCase("liked")){
					txt_user_share.setText(item.getUsername()+" Likes your event.");
					linear_like.setVisibility(View.VISIBLE);
					txt_time.setText(item.getNotification_datetime());
				}else if(item.getEvent().equalsIgnoreCase("commented")){
					txt_user_share.setText(item.getUsername()+" commented on your event.");
				}
				else if (item.getEvent().equalsIgnoreCase("one_day_remaine"))
				{
					// For reminder events the message depends on the user's join status: coming,
					// notcoming or maybe. Any other status leaves the text unset.
					if(item.getJoinstaus().equalsIgnoreCase("coming")){
						txt_user_share.setText("Hey "+item.getUsername()+" just to remind you, don't miss to go to "+item.getEvent_name()+" tomorrow.");
					}else if(item.getJoinstaus().equalsIgnoreCase("notcoming")){
						txt_user_share.setText("Hey "+item.getUsername()+" Any plans to attend "+item.getEvent_name()+"? Its happening tomorrow");
					}else if(item.getJoinstaus().equalsIgnoreCase("maybe")){
						txt_user_share.setText("Hey "+item.getUsername()+" just to remind you about "+item.getEvent_name()+" which is tomorrow. Still not decided?");
					}
				}else if (item.getEvent().equalsIgnoreCase("two_day_remaine"))
				{
					if(item.getJoinstaus().equalsIgnoreCase("coming")){
						txt_user_share.setText("Hey "+item.getUsername()+" just 2 days to go before "+item.getEvent_name()+" is getting started. Get prepared.");
					}else if(item.getJoinstaus().equalsIgnoreCase("notcoming")){
						txt_user_share.setText("Hey "+item.getUsername()+" Any plans to attend "+item.getEvent_name()+"?");
					}else if(item.getJoinstaus().equalsIgnoreCase("maybe")){
						txt_user_share.setText("Hey "+item.getUsername()+" just 2 days to go before "+item.getEvent_name()+" is getting started.");
					}
				}else if (item.getEvent().equalsIgnoreCase("three_day_remaine"))
				{
					if(item.getJoinstaus().equalsIgnoreCase("coming")){
						txt_user_share.setText("Hey "+item.getUsername()+" just 3 days to go before "+item.getEvent_name()+" is getting started. Get prepared.");
					}else if(item.getJoinstaus().equalsIgnoreCase("notcoming")){
						txt_user_share.setText("Hey "+item.getUsername()+" Any plans to attend "+item.getEvent_name()+"?");
					}else if(item.getJoinstaus().equalsIgnoreCase("maybe")){
						txt_user_share.setText("Hey "+item.getUsername()+" just 3 days to go before "+item.getEvent_name()+" is getting started.");
					}
				}else if (item.getEvent().equalsIgnoreCase("event_completed"))
				{
					if(item.getJoinstaus().equalsIgnoreCase("coming")){
						txt_user_share.setText("Have you been to "+item.getEvent_name()+" yesterday? Share thoughts on your experience at the "+item.getEvent_name());
					}else if(item.getJoinstaus().equalsIgnoreCase("notcoming")){
						txt_user_share.setText(item.getEvent_name()+" went interesting, have a look at what happened yesterday.");
					}else if(item.getJoinstaus().equalsIgnoreCase("maybe")){
						txt_user_share.setText("Seems like you have not been to "+item.getEvent_name()+" yesterday.Click here to see what happened");
					}
				}else if (item.getEvent().equalsIgnoreCase("event_day"))
				{
					// On the event's day the message does not depend on join status.
					txt_user_share.setText(item.getEvent_name()+" event is today.");
				}
				
			}else if(item.getType().equalsIgnoreCase("EventUpdate")){
				// EventUpdate rows show only text. Tapping them opens the same event screen as
				// Event rows.
				if(item.getEvent().equalsIgnoreCase("liked")){
					txt_user_share.setText(item.getUsername()+" Likes your event status.");
				}else if(item.getEvent().equalsIgnoreCase("commented")){
					txt_user_share.setText(item.getUsername()+" commented on your event status.");
				}
			}else if(item.getType().equalsIgnoreCase("Friend")){
				// Friend rows get text but no click action, because the listener below handles
				// only Event, EventUpdate, Post and Photo.
				if(item.getEvent().equalsIgnoreCase("friend_request")){
					txt_user_share.setText(item.getUsername()+" Sent you a friend request.");
				}else if(item.getEvent().equalsIgnoreCase("friend_request_accepted")){
					txt_user_share.setText(item.getUsername()+" accepted your friend request.");
				}
			}
			else if(item.getType().equalsIgnoreCase("Post")){
				// Post rows choose their thumbnail in order: image URL, then location, then video,
				// then plain post. The literal text "null" in imgurl or latitude marks that the
				// field has no value.
				if(item.getEvent().equalsIgnoreCase("liked")){
					if(!item.getImgurl().equalsIgnoreCase("null")){
						img_notification.setVisibility(View.VISIBLE);
						Glide.with(getActivity()).load(item.getImgurl()).into(img_notification);
						txt_user_share.setText(item.getUsername()+" Likes your photo.");
						linear_like.setVisibility(View.VISIBLE);
						txt_time.setText(item.getNotification_datetime());
					}
					else if(!item.getLatitude().equalsIgnoreCase("null"))
					{
						img_notification.setVisibility(View.VISIBLE);
						// Builds a static map request centred on the post's coordinates, 100x60
						// pixels, with one marker at the same point.
						Glide.with(getActivity()).load(Comman_url.Static_map_url + "?center="+item.getLatitude()+","+item.getLongitude()
								+"&zoom=10&size=100x60&maptype=roadmap&markers=color:blue%7Clabel:S%7C"+item.getLatitude()+","+item.getLongitude()
								+"&key=YOUR_GOOGLE_API_KEY").into(img_notification);
						txt_user_share.setText(item.getUsername()+" Likes your location.");
						linear_like.setVisibility(View.VISIBLE);
						txt_time.setText(item.getNotification_datetime());
					}
					else if(!item.getVideourl().equalsIgnoreCase(""))
					{
						// Video posts get text only; no thumbnail is loaded for them.
						txt_user_share.setText(item.getUsername()+" Likes your video.");
						linear_like.setVisibility(View.VISIBLE);
						txt_time.setText(item.getNotification_datetime());
					}
					else{
						txt_user_share.setText(item.getUsername()+" Likes your post.");
						linear_like.setVisibility(View.VISIBLE);
						txt_time.setText(item.getNotification_datetime());
					}
				}else if(item.getEvent().equalsIgnoreCase("commented")){
					// Comment notifications use the same precedence as likes but never show the
					// time field. The location branch explicitly hides the like area.
					if(!item.getImgurl().equalsIgnoreCase("null")){
						img_notification.setVisibility(View.VISIBLE);
						Glide.with(getActivity()).load(item.getImgurl()).into(img_notification);
						txt_user_share.setText(item.getUsername()+" commented on your photo.");
					}else if(!item.getLatitude().equalsIgnoreCase("null"))
					{
						img_notification.setVisibility(View.VISIBLE);
						Glide.with(getActivity()).load(Comman_url.Static_map_url + "?center="+item.getLatitude()+","+item.getLongitude()
								+"&zoom=10&size=100x60&maptype=roadmap&markers=color:blue%7Clabel:S%7C"+item.getLatitude()+","+item.getLongitude()
								+"&key=YOUR_GOOGLE_API_KEY").into(img_notification);
						txt_user_share.setText(item.getUsername()+" commented on your location.");
						Log.e("comment", "location");
						linear_like.setVisibility(View.GONE);
					}
					else if(!item.getVideourl().equalsIgnoreCase(""))
					{
						txt_user_share.setText(item.getUsername()+" commented on your video.");
					}
					else{
						txt_user_share.setText(item.getUsername()+" commented on your Post.");
					}
				}
			}else if(item.getType().equalsIgnoreCase("Photo")){
				if(item.getEvent().equalsIgnoreCase("liked")){
					txt_user_share.setText(item.getUsername()+" Likes your photo.");
					linear_like.setVisibility(View.VISIBLE);
					txt_time.setText(item.getNotification_datetime());
					// When there is no image URL, the placeholder is set on img_notification
					// without changing its visibility.
					if(!item.getImgurl().equalsIgnoreCase("null")){
						img_notification.setVisibility(View.VISIBLE);
						Glide.with(getActivity()).load(item.getImgurl()).into(img_notification);
					}else{
						img_notification.setImageResource(R.drawable.no_images1);
					}
				}else if(item.getEvent().equalsIgnoreCase("commented")){
					txt_user_share.setText(item.getUsername()+" commented on your photo.");
					if(!item.getImgurl().equalsIgnoreCase("null")){
						Log.e("comment", "photo");
						img_notification.setVisibility(View.VISIBLE);
						Glide.with(getActivity()).load(item.getImgurl()).into(img_notification);
						txt_user_share.setText(item.getUsername()+" commented on your photo.");
					}else{
						img_notification.setImageResource(R.drawable.no_images1);
					}
				}
			}
			
			// The listener reads item and txt_user_share when tapped, which is why both are
			// declared final.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(item.getType().equalsIgnoreCase("Event")||item.getType().equalsIgnoreCase("EventUpdate")){
						// Event and EventUpdate rows both open the event screen with only the
						// event id and a "notification" marker.
						Intent int_event_created = new Intent(getActivity(),
								Event_Detail_Activity.class);
						int_event_created.putExtra("check_type", "notification");
						int_event_created.putExtra("event_id", item.getEvent_id());
						startActivity(int_event_created);
					}else if(item.getType().equalsIgnoreCase("Post")){
						// Post and Photo rows send identical extras. These include the row's
						// displayed sentence, so the detail screen can show the same text, and the
						// item's photo list.
						Intent int_post = new Intent(getActivity(),
								Notification_detail_Activity.class);
						int_post.putExtra("post_id", item.getPost_id());
						int_post.putExtra("photo_id", item.getPhoto_id());
						int_post.putExtra("check_event", item.getEvent());
						int_post.putExtra("check_type", item.getType());
						int_post.putExtra("profile_pic", item.getProfile_picture());
						int_post.putExtra("status_of_user", item.getText());
						int_post.putExtra("img_url", item.getImgurl());
						int_post.putExtra("txt_user_share", txt_user_share.getText().toString());
						int_post.putExtra("latitude", item.getLatitude());
						int_post.putExtra("longitude", item.getLongitude());
						int_post.putExtra("place_name", item.getPlace_name());
						int_post.putExtra("videourl", item.getVideourl());
						int_post.putExtra("joinstaus", item.getJoinstaus());
						int_post.putExtra("photo_list",item.getPhotoes());
						startActivity(int_post);
					}else if(item.getType().equalsIgnoreCase("Photo")){
						Log.e("photo", "yeas");
						Intent int_photo = new Intent(getActivity(),
								Notification_detail_Activity.class);
						int_photo.putExtra("post_id", item.getPost_id());
						int_photo.putExtra("photo_id", item.getPhoto_id());
						int_photo.putExtra("check_event", item.getEvent());
						int_photo.putExtra("check_type", item.getType());
						int_photo.putExtra("profile_pic", item.getProfile_picture());
						int_photo.putExtra("status_of_user", item.getText());
						int_photo.putExtra("img_url", item.getImgurl());
						int_photo.putExtra("txt_user_share", txt_user_share.getText().toString());
						int_photo.putExtra("latitude", item.getLatitude());
						int_photo.putExtra("longitude", item.getLongitude());
						int_photo.putExtra("place_name", item.getPlace_name());
						int_photo.putExtra("videourl", item.getVideourl());
						int_photo.putExtra("joinstaus", item.getJoinstaus());
						int_photo.putExtra("photo_list",item.getPhotoes());
						startActivity(int_photo);
					}
				}
			});
			// Rows are appended in list order, so older pages appear above newer ones.
			linear_notification_row.addView(view);
		}
	}
}
