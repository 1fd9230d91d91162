/*
 * Shows who viewed an event and who answered coming, maybe or not coming, fetched from the server
 * for the event id passed in the launching intent. On start it requests monthly statistics. The
 * filter dialog can ask for weekly or monthly data, or daily data for a date picked in a date
 * picker. Each request runs in a background task that refills four shared lists and rebuilds four
 * row containers from them. Tapping one of four headers then shows the matching panel, its
 * highlight marker and, for an empty list, its "none" label.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pririlio.Like_list_item;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

/**
 * Handles both the back button and the four tab headers through onClick; the filter icon and the
 * inflated rows use their own anonymous listeners.
 */
public class Event_statistics_Activity extends ActionBarActivity implements OnClickListener{
	ImageView img_back,imageViewfilter;
	LinearLayout linear_viewers,linear_coming,linear_maybe,linear_not_coming;
	LinearLayout linear_view,linear_come,linear_maybe_main,linear_not_come;
	LinearLayout linear_viewers_row,linear_coming_row,linear_maybe_row,linear_not_coming_row;
	TextView txt_evnt_statistics,txt_viewers,txt_joined,txt_maybe,txt_notcoming;
	TextView txt_viewer_blue,txt_coming_blue,txt_maybe_blue,txt_notcoming_blue;
	TextView txt_no_viewers,txt_no_coming,txt_no_maybe,txt_no_coming_not;
	Typeface d_light,d_medium;
	SharedPrefs sharedPrefs;
	Comman_Dialog Comman_dialog;
	/**
	 * The four lists are only appended to while a response is parsed, so each caller swaps in new
	 * empty lists before starting a request; the tab handlers read their sizes to choose the
	 * empty-state labels.
	 */
	ArrayList<Like_list_item> viewers_list = new ArrayList<Like_list_item>();
	ArrayList<Like_list_item> coming_list = new ArrayList<Like_list_item>();
	ArrayList<Like_list_item> not_coming_list = new ArrayList<Like_list_item>();
	ArrayList<Like_list_item> may_be_list = new ArrayList<Like_list_item>();
	/**
	 * Read once from the "event_id" intent extra and sent as the eventid query parameter on every
	 * request.
	 */
	String eventid = "";
	/**
	 * Holds the last filter chosen in the popup; Call_daily_api only sends a request while it is
	 * "daily".
	 */
	String filter_value = "";
	/**
	 * Stays empty until a date is picked. The first request in init sends this empty value as the
	 * date, and weekly and monthly requests pass "" directly.
	 */
	String statistics_date = "";
	/**
	 * Shown in onPreExecute and hidden at the end of onPostExecute, so it covers the whole
	 * request.
	 */
	Request_loader Loader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_statistics);
		
		// All view lookups and the first request happen in init, after setContentView, because
		// findViewById needs the inflated layout.
		init();
	}

	/**
	 * Order matters here: the shared prefs, loader and dialog helpers are created before the first
	 * request is started at the end, since the task and its callbacks use them.
	 */
	private void init() {
		d_light = Typeface.createFromAsset(getAssets(), "Dosis_Light.ttf");
		d_medium = Typeface.createFromAsset(getAssets(), "Dosis_Medium.ttf");
		sharedPrefs = new SharedPrefs(this);
		Loader = new Request_loader(this);
		Comman_dialog = new Comman_Dialog(Event_statistics_Activity.this);
		// Records the current page name; filter_popup overwrites it with "Filter Event" when the
		// dialog opens.
		sharedPrefs.save_Page_name("Event Statistics");
		eventid = getIntent().getStringExtra("event_id");
		
		
		img_back = (ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		imageViewfilter =(ImageView)findViewById(R.id.imageViewfilter);
		
		linear_viewers = (LinearLayout)findViewById(R.id.linear_viewers);
		linear_coming = (LinearLayout)findViewById(R.id.linear_coming);
		linear_maybe = (LinearLayout)findViewById(R.id.linear_maybe);
		linear_not_coming = (LinearLayout)findViewById(R.id.linear_not_coming);
		
		// The four headers share this activity's onClick, which tells them apart by view id.
		linear_viewers.setOnClickListener(this);
		linear_coming.setOnClickListener(this);
		linear_maybe.setOnClickListener(this);
		linear_not_coming.setOnClickListener(this);
		
		
		linear_viewers_row = (LinearLayout)findViewById(R.id.linear_viewers_row);
		linear_coming_row = (LinearLayout)findViewById(R.id.linear_coming_row);
		linear_maybe_row = (LinearLayout)findViewById(R.id.linear_maybe_row);
		linear_not_coming_row = (LinearLayout)findViewById(R.id.linear_not_coming_row);

		linear_view = (LinearLayout)findViewById(R.id.linear_view);
		linear_come = (LinearLayout)findViewById(R.id.linear_come);
		linear_maybe_main = (LinearLayout)findViewById(R.id.linear_maybe_main);
		linear_not_come = (LinearLayout)findViewById(R.id.linear_not_come);

		txt_evnt_statistics = (TextView)findViewById(R.id.txt_evnt_statistics);
		txt_viewers = (TextView)findViewById(R.id.txt_viewers);
		txt_joined = (TextView)findViewById(R.id.txt_joined);
		txt_maybe = (TextView)findViewById(R.id.txt_maybe);
		txt_notcoming = (TextView)findViewById(R.id.txt_notcoming);
		txt_viewer_blue = (TextView)findViewById(R.id.txt_viewer_blue);
		txt_coming_blue = (TextView)findViewById(R.id.txt_coming_blue);
		txt_maybe_blue = (TextView)findViewById(R.id.txt_maybe_blue);
		txt_notcoming_blue = (TextView)findViewById(R.id.txt_notcoming_blue);
		
		txt_evnt_statistics.setTypeface(d_medium);
		txt_viewers.setTypeface(d_medium);
		txt_joined.setTypeface(d_medium);
		txt_maybe.setTypeface(d_medium);
		txt_notcoming.setTypeface(d_medium);
		

		txt_no_viewers = (TextView)findViewById(R.id.txt_no_viewers);
		txt_no_coming = (TextView)findViewById(R.id.txt_no_coming);
		txt_no_maybe = (TextView)findViewById(R.id.txt_no_maybe);
		txt_no_coming_not = (TextView)findViewById(R.id.txt_no_coming_not);
		
		imageViewfilter.setOnClickListener(new OnClickListener() {
			

			public void onClick(View v) {
				
				filter_popup();
			}
		});
		// Without a connection no request is made, the lists stay empty and only an alert is
		// shown.
		if(CommanMethod.isInternetOn(this)){
			// Fresh lists keep a repeated request from appending to the entries of an earlier one.
			viewers_list = new ArrayList<Like_list_item>();
			coming_list = new ArrayList<Like_list_item>();
			not_coming_list  = new ArrayList<Like_list_item>();
			may_be_list = new ArrayList<Like_list_item>();
			// The first argument becomes the date query parameter and the second the filter, so
			// the opening load is a monthly request with an empty date.
			new Event_statistics_async().execute(statistics_date,"monthly");
		} else {
			Comman_dialog.Show_alert("You don't have internet connection.");
		}
	}

	/**
	 * Each header case shows exactly one of the four panels and one of the four highlight labels
	 * and hides the other three of each, so the screen always has a single active tab.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.linear_viewers:
			
			// The empty-state label is decided from the list as it is at tap time, so it follows
			// the most recent parsed response.
			if(viewers_list.size()==0){
				txt_no_viewers.setVisibility(View.VISIBLE);
			} else{
				txt_no_viewers.setVisibility(View.GONE);
			}
			
			linear_view.setVisibility(View.VISIBLE);
			linear_come.setVisibility(View.GONE);
			linear_maybe_main.setVisibility(View.GONE);
			linear_not_come.setVisibility(View.GONE);
			txt_viewer_blue.setVisibility(View.VISIBLE);
			txt_coming_blue.setVisibility(View.GONE);
			txt_maybe_blue.setVisibility(View.GONE);
			txt_notcoming_blue.setVisibility(View.GONE);

			break;
		case R.id.linear_coming:
			
			if(coming_list.size()==0){
				txt_no_coming.setVisibility(View.VISIBLE);
			} else{
				txt_no_coming.setVisibility(View.GONE);
			}
			linear_view.setVisibility(View.GONE);
			linear_come.setVisibility(View.VISIBLE);
			linear_maybe_main.setVisibility(View.GONE);
			linear_not_come.setVisibility(View.GONE);
			txt_viewer_blue.setVisibility(View.GONE);
			txt_coming_blue.setVisibility(View.VISIBLE);
			txt_maybe_blue.setVisibility(View.GONE);
			txt_notcoming_blue.setVisibility(View.GONE);
			break;
			
		case R.id.linear_maybe:
			
			if(may_be_list.size()==0){
				txt_no_maybe.setVisibility(View.VISIBLE);
			} else{
				txt_no_maybe.setVisibility(View.GONE);
			}
			linear_view.setVisibility(View.GONE);
			linear_come.setVisibility(View.GONE);
			linear_maybe_main.setVisibility(View.VISIBLE);
			linear_not_come.setVisibility(View.GONE);
			txt_viewer_blue.setVisibility(View.GONE);
			txt_coming_blue.setVisibility(View.GONE);
			txt_maybe_blue.setVisibility(View.VISIBLE);
			txt_notcoming_blue.setVisibility(View.GONE);
			break;	
			
		case R.id.linear_not_coming:

			if(not_coming_list.size()==0){
				txt_no_coming_not.setVisibility(View.VISIBLE);
			} else{
				txt_no_coming_not.setVisibility(View.GONE);
			}
			linear_view.setVisibility(View.GONE);
			linear_come.setVisibility(View.GONE);
			linear_maybe_main.setVisibility(View.GONE);
			linear_not_come.setVisibility(View.VISIBLE);
			txt_viewer_blue.setVisibility(View.GONE);
			txt_coming_blue.setVisibility(View.GONE);
			txt_maybe_blue.setVisibility(View.GONE);
			txt_notcoming_blue.setVisibility(View.VISIBLE);
			break;	
			
		default:
			break;
		}
	}

	/**
	 * Builds a fresh dialog on every call. Weekly and monthly close it and start a request at
	 * once, while daily closes it and defers the request until a date is picked.
	 */
	public void filter_popup(){
		
		sharedPrefs.save_Page_name("Filter Event");
		
		 Display display = Event_statistics_Activity.this.getWindowManager().getDefaultDisplay();  
		final Dialog dialog = new Dialog(Event_statistics_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_filter);
		

		// Dialog takes 90% of the screen width and is centered
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    lp.copyFrom(dialog.getWindow().getAttributes());
	    // Multiplying before dividing keeps integer precision: a 1080-pixel-wide display gives
	    // 1080*90/100 = 972 pixels.
	    lp.width = (display.getWidth()*90/100);
	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    lp.gravity = Gravity.CENTER;
	    dialog.getWindow().setAttributes(lp);
	    
		TextView textView_daily = (TextView) dialog.findViewById(R.id.textView_daily);
		
		TextView textView_weekly = (TextView) dialog.findViewById(R.id.textView_weekly);
		
		TextView textView_monthly = (TextView) dialog.findViewById(R.id.textView_monthly);
		
		
		textView_daily.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// filter_value is set before the date picker opens because Call_daily_api checks
				// it when the date arrives.
				filter_value = "daily";
				dialog.cancel();
				Select_event_statistics_date();
			}
		});
		
		textView_weekly.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				filter_value = "weekly";
				if(CommanMethod.isInternetOn(Event_statistics_Activity.this)){
					viewers_list = new ArrayList<Like_list_item>();
					coming_list = new ArrayList<Like_list_item>();
					not_coming_list  = new ArrayList<Like_list_item>();
					may_be_list = new ArrayList<Like_list_item>();
					// Weekly requests send an empty date, so the server gets only the filter
					// value.
					new Event_statistics_async().execute("",filter_value);
				} else {
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
		});
		
		textView_monthly.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				dialog.cancel();
				filter_value = "monthly";
				if(CommanMethod.isInternetOn(Event_statistics_Activity.this)){
					viewers_list = new ArrayList<Like_list_item>();
					coming_list = new ArrayList<Like_list_item>();
					not_coming_list  = new ArrayList<Like_list_item>();
					may_be_list = new ArrayList<Like_list_item>();
					// Same as weekly, with "monthly" as the filter and an empty date.
					new Event_statistics_async().execute("",filter_value);
				} else {
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
		});

		
		dialog.show();
		
	}
	
	/**
	 * Runs one statistics request: params[0] is the date and params[1] is the filter. The
	 * background step only fetches the text, and all parsing and view changes happen in
	 * onPostExecute on the UI thread.
	 */
	private class Event_statistics_async extends AsyncTask<String, Void, String>{
		
		/**
		 * Starts as an empty string, so a failed fetch returns "" rather than a partial body.
		 */
		String Responce_json = "";
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				// The query string joins the saved login token, the event id, the date and the
				// filter without further encoding, so each value must already be usable inside a
				// URL.
				Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Event_statistics + "?token="+sharedPrefs.get_login_token()+"&eventid="+eventid+"&date="+params[0]+"&filter="+params[1]);
			} catch(Exception e){
				// A failed fetch is only logged; the empty result then fails JSON parsing in
				// onPostExecute, which shows the retry toast.
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			Log.e("Rspne_event_statistics", result);
			try{
				
				// Parsing comes before the rows are cleared, so a body that is not JSON throws
				// here and leaves the previous rows on screen.
				JSONObject Responce = new JSONObject(result);
				// The rows of the last filter go whatever this one answers
				linear_viewers_row.removeAllViews();
				linear_coming_row.removeAllViews();
				linear_maybe_row.removeAllViews();
				linear_not_coming_row.removeAllViews();
				// Only status "200" fills the lists and rebuilds the rows; "100" shows the server
				// message, and any other status shows nothing, leaving the rows cleared.
				if(Responce.getString("status").equalsIgnoreCase("200")){
					
					// getJSONArray and getString throw if a key is missing, which jumps to the
					// catch block. In that case the lists may already hold the entries parsed so
					// far, but no rows are rebuilt.
					JSONArray viewers_array = Responce.getJSONArray("viewers");
					
					for(int i=0;i<viewers_array.length();i++){
						JSONObject viewers_obj = viewers_array.getJSONObject(i);
						
						String user_id = viewers_obj.getString("user_id");
						String username = viewers_obj.getString("username");
						String profile_picture = viewers_obj.getString("profile_picture");
						
						// Only id, username and picture come from the server; the two other
						// constructor arguments are always empty strings.
						viewers_list.add(new Like_list_item(user_id, username,"", profile_picture, ""));
					}
					
					Log.e("size_viewers", ""+viewers_list.size());
					// The empty-state labels are set here for every category, because the active
					// panel may already be on screen when the response arrives.
					if(viewers_list.size()>0){
						txt_no_viewers.setVisibility(View.GONE);
					} else {
						txt_no_viewers.setVisibility(View.VISIBLE);
					}
					JSONArray coming_array = Responce.getJSONArray("coming");

					for(int i=0;i<coming_array.length();i++){
						JSONObject coming_obj = coming_array.getJSONObject(i);
						
						String user_id = coming_obj.getString("user_id");
						String username = coming_obj.getString("username");
						String profile_picture = coming_obj.getString("profile_picture");
						
						coming_list.add(new Like_list_item(user_id, username,"", profile_picture, ""));
					}
					
					Log.e("size_coming", ""+coming_list.size());
					if(coming_list.size()>0){
						txt_no_coming.setVisibility(View.GONE);
					} else {
						txt_no_coming.setVisibility(View.VISIBLE);
					}
					
					JSONArray notcoming_array = Responce.getJSONArray("notcoming");
					
					for(int i=0;i<notcoming_array.length();i++){
						JSONObject not_coming_obj = notcoming_array.getJSONObject(i);
						
						String user_id = not_coming_obj.getString("user_id");
						String username = not_coming_obj.getString("username");
						String profile_picture = not_coming_obj.getString("profile_picture");
						
						not_coming_list.add(new Like_list_item(user_id, username,"", profile_picture, ""));
					}
					
					Log.e("size_not_coming_list", ""+not_coming_list.size());
					if(not_coming_list.size()>0){
						txt_no_coming_not.setVisibility(View.GONE);
					} else {
						txt_no_coming_not.setVisibility(View.VISIBLE);
					}

					JSONArray maybe_array = Responce.getJSONArray("maybe");
					
					for(int i=0;i<maybe_array.length();i++){
						JSONObject maybe_obj = maybe_array.getJSONObject(i);
						
						String user_id = maybe_obj.getString("user_id");
						String username = maybe_obj.getString("username");
						String profile_picture = maybe_obj.getString("profile_picture");
						
						may_be_list.add(new Like_list_item(user_id, username,"", profile_picture, ""));
					}
					
					Log.e("size_may_be_list", ""+may_be_list.size());
					if(may_be_list.size()>0){
						txt_no_maybe.setVisibility(View.GONE);
					} else {
						txt_no_maybe.setVisibility(View.VISIBLE);
					}
					// Each Bind method appends one row per list entry to a container that was
					// cleared above, so calling them once per response avoids duplicate rows.
					Bind_viewers_list();
					Bind_coming_list();
					Bind_maybe_list();
					Bind_notcoming_list();
					
				} else if(Responce.getString("status").equalsIgnoreCase("100")){
					// Status "100" carries a server message that is shown as an alert.
					Comman_dialog.Show_alert(Responce.getString("message"));
				}
			} catch(Exception e){
				// The toast is wrapped separately so that a failure while showing it still hides
				// the loader.
				try{
					Log.e("Error_evnt_statistics", e.toString());
					Toast.makeText(Event_statistics_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
				} catch(Exception e1){
					Loader.hidepDialog();
				}
				
			}
			// Reached on every path out of the try block, so the loader is always dismissed once
			// the task finishes.
			Loader.hidepDialog();
		}
		
	}

	/**
	 * Inflates one comment_row per viewer, hides its description and shows the name from
	 * getFirst_name. Unlike the other three lists, the whole row opens the user's profile, not
	 * just the name text.
	 */
	private void Bind_viewers_list(){
		
		Log.e("method_viewers", "viewers");
		for(int i=0;i<viewers_list.size();i++){
			final Like_list_item item = viewers_list.get(i);
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the row's own layout parameters are not applied
			// until addView attaches it.
			View child_viewers = li.inflate(R.layout.comment_row, null);
			
			final TextView txt_mesg_username = (TextView)child_viewers.findViewById(R.id.txt_mesg_username);
			TextView txt_mesg_description = (TextView)child_viewers.findViewById(R.id.txt_mesg_description);
			TextView txt_mesg_timedate = (TextView)child_viewers.findViewById(R.id.txt_mesg_timedate);
			final CircleImageView img_mesg_userphoto = (CircleImageView)child_viewers.findViewById(R.id.img_mesg_userphoto);
			
			txt_mesg_description.setVisibility(View.GONE);
			txt_mesg_username.setText(item.getFirst_name());
			
			// An empty picture string gets the placeholder drawable at once; any other value is
			// loaded with Glide.
			if (item.getProfile_picture().equalsIgnoreCase("")) {
				img_mesg_userphoto.setImageResource(R.drawable.no_images2);
			} else {
				
				// Glide decodes the bitmap off the UI thread and onResourceReady sets it on this
				// row's image, so pictures can appear after the rows are already shown.
				Glide.with(this).load(item.getProfile_picture()).asBitmap().into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
						img_mesg_userphoto.setImageBitmap(resource);
					}
				});
			}
			
			child_viewers.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					Intent int_other_profile = new Intent(Event_statistics_Activity.this, Profile_other_Activity.class);
	    			// The user id is captured from the final item of this loop turn, so each row
	    			// opens its own user's profile.
	    			int_other_profile.putExtra("user_id",  item.getUser_id());
	    			startActivity(int_other_profile);
				}
			});
			linear_viewers_row.addView(child_viewers);
		}
	}

	/**
	 * Builds the coming rows in the same way as the viewer rows, but only the username text is
	 * clickable.
	 */
	private void Bind_coming_list(){
		
		Log.e("method_coming", "coming");
		for(int i=0;i<coming_list.size();i++){
			final Like_list_item item = coming_list.get(i);
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View child_coming = li.inflate(R.layout.comment_row, null);
			
			TextView txt_mesg_username = (TextView)child_coming.findViewById(R.id.txt_mesg_username);
			TextView txt_mesg_description = (TextView)child_coming.findViewById(R.id.txt_mesg_description);
			TextView txt_mesg_timedate = (TextView)child_coming.findViewById(R.id.txt_mesg_timedate);
			final CircleImageView img_mesg_userphoto = (CircleImageView)child_coming.findViewById(R.id.img_mesg_userphoto);
			
			txt_mesg_description.setVisibility(View.GONE);
			txt_mesg_username.setText(item.getFirst_name());
			
			if (item.getProfile_picture().equalsIgnoreCase("")) {
				img_mesg_userphoto.setImageResource(R.drawable.no_images2);
			} else {
				
				Glide.with(this).load(item.getProfile_picture()).asBitmap().into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
						img_mesg_userphoto.setImageBitmap(resource);
					}
				});
			}
			
			txt_mesg_username.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					Intent int_other_profile = new Intent(Event_statistics_Activity.this, Profile_other_Activity.class);
	    			int_other_profile.putExtra("user_id",  item.getUser_id());
	    			startActivity(int_other_profile);
				}
			});
			linear_coming_row.addView(child_coming);
		}
	}
	
	/**
	 * Builds the maybe rows from may_be_list; only the username text opens the profile.
	 */
	private void Bind_maybe_list(){
		
		Log.e("method_maybe", "maybe");
		for(int i=0;i<may_be_list.size();i++){
			final Like_list_item item = may_be_list.get(i);
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View child_maybe = li.inflate(R.layout.comment_row, null);
			
			TextView txt_mesg_username = (TextView)child_maybe.findViewById(R.id.txt_mesg_username);
			TextView txt_mesg_description = (TextView)child_maybe.findViewById(R.id.txt_mesg_description);
			TextView txt_mesg_timedate = (TextView)child_maybe.findViewById(R.id.txt_mesg_timedate);
			final CircleImageView img_mesg_userphoto = (CircleImageView)child_maybe.findViewById(R.id.img_mesg_userphoto);
			
			txt_mesg_description.setVisibility(View.GONE);
			txt_mesg_username.setText(item.getFirst_name());
			
			if (item.getProfile_picture().equalsIgnoreCase("")) {
				img_mesg_userphoto.setImageResource(R.drawable.no_images2);
			} else {
				
				Glide.with(this).load(item.getProfile_picture()).asBitmap().into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
						img_mesg_userphoto.setImageBitmap(resource);
					}
				});
			}
			
			txt_mesg_username.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					Intent int_other_profile = new Intent(Event_statistics_Activity.this, Profile_other_Activity.class);
	    			int_other_profile.putExtra("user_id",  item.getUser_id());
	    			startActivity(int_other_profile);
				}
			});
			
			linear_maybe_row.addView(child_maybe);
		}
	}
	
	/**
	 * Builds the not-coming rows from not_coming_list; only the username text opens the profile.
	 */
	private void Bind_notcoming_list(){
		
		Log.e("method_not_coming", "not_coming");
		for(int i=0;i<not_coming_list.size();i++){
			final Like_list_item item = not_coming_list.get(i);
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View child_notcoming = li.inflate(R.layout.comment_row, null);
			
			TextView txt_mesg_username = (TextView)child_notcoming.findViewById(R.id.txt_mesg_username);
			TextView txt_mesg_description = (TextView)child_notcoming.findViewById(R.id.txt_mesg_description);
			TextView txt_mesg_timedate = (TextView)child_notcoming.findViewById(R.id.txt_mesg_timedate);
			final CircleImageView img_mesg_userphoto = (CircleImageView)child_notcoming.findViewById(R.id.img_mesg_userphoto);
			
			txt_mesg_description.setVisibility(View.GONE);
			txt_mesg_username.setText(item.getFirst_name());
			
			if (item.getProfile_picture().equalsIgnoreCase("")) {
				img_mesg_userphoto.setImageResource(R.drawable.no_images2);
			} else {
				
				Glide.with(this).load(item.getProfile_picture()).asBitmap().into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
						img_mesg_userphoto.setImageBitmap(resource);
					}
				});
			}
	
			txt_mesg_username.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					Intent int_other_profile = new Intent(Event_statistics_Activity.this, Profile_other_Activity.class);
	    			int_other_profile.putExtra("user_id",  item.getUser_id());
	    			startActivity(int_other_profile);
				}
			});
			
			linear_not_coming_row.addView(child_notcoming);
		}
	}
	
	/**
	 * Opens a material date picker; the request is only made once a date is confirmed, so
	 * dismissing the picker sends nothing.
	 */
	private void Select_event_statistics_date(){
		
		DatePickerDialog dpd = new DatePickerDialog();
		dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view,
					int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, so 2 becomes month 3.
				int month = monthOfYear + 1;
				String selected_month ;
				// Single-digit values get a leading zero, so month 3 becomes "03" and day 5
				// becomes "05".
				if(month<10){
					selected_month = 0+""+ month;
				}else{
					selected_month = String.valueOf(month);
				}
				
				String selected_day;
				if(dayOfMonth < 10){
					selected_day = 0 + ""+ dayOfMonth;
				}else{
					selected_day = String.valueOf(dayOfMonth);
				}
				// Builds a year-month-day string with hyphens, for example year, then "03", then
				// "05".
				statistics_date = year + "-" + selected_month + "-" + selected_day ;
				Log.e("date_year", statistics_date);
				// The date is stored in the field before the call because Call_daily_api reads it
				// from there.
				Call_daily_api();
			}
		});
		
	   dpd.show(getFragmentManager(), "Datepickerdialog"); 
	
	}
	/**
	 * Sends a daily request for statistics_date only while the popup's last choice is "daily", and
	 * otherwise does nothing.
	 */
	private void Call_daily_api(){
		
		if(filter_value.equalsIgnoreCase("daily")){
			if(CommanMethod.isInternetOn(this)){
				// Fresh lists keep the daily results from being appended to those of the previous
				// request.
				viewers_list = new ArrayList<Like_list_item>();
				coming_list = new ArrayList<Like_list_item>();
				not_coming_list  = new ArrayList<Like_list_item>();
				may_be_list = new ArrayList<Like_list_item>();
				new Event_statistics_async().execute(statistics_date,filter_value);
			} else {
				Comman_dialog.Show_alert("You don't have internet connection.");
			}
		}
	}
}
