/*
 * Lets the user pick friends from a paged, searchable grid, either for an event or for a message,
 * depending on the "check_type" intent extra. Friend_list_async fetches one page of ten friends
 * for the current search text, page number and server timestamp. It appends them to friend_list,
 * then builds the grid adapter for the current mode on the first page or refreshes it on later
 * pages. Scrolling to the bottom of the grid requests the next page, and editing the search text
 * starts a new list from page zero. Done closes the screen only when the shared selection list for
 * the current mode is non-empty.
 */
package com.galnolia;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sellania.Grid_Select_friend_adapter;
import sellania.Grid_Select_friend_message_adapter;

import pririlio.Friends_list_item;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.SharedPrefs;
import dravalix.Comman_url;
import dravalix.Comman_api_name;

public class Select_friend_Activity extends ActionBarActivity implements View.OnClickListener{
	TextView txt_select_friend,txt_done;
	ImageView img_back;
	EditText edt_search_message;
	GridView grid_select_friend;
	Typeface d_medium;
	SharedPrefs sharedPrefs;
	Request_loader Loader;
	Comman_Dialog Comman_dialog;
	Grid_Select_friend_adapter grid_select_friend_adapter;
	Grid_Select_friend_message_adapter grid_select_friend_message_adapter;
	/**
	 * A new search replaces this list with a new object rather than clearing it. Each running task
	 * compares its own reference against this field to tell whether its results are still wanted.
	 */
	ArrayList<Friends_list_item>friend_list=new ArrayList<Friends_list_item>();
	Display display;
	int width;
	ArrayList<String> seleced_all_member_id=new ArrayList<String>();
	ArrayList<String> seleced_all_member_message_id=new ArrayList<String>();
	/**
	 * Timestamp returned by the server with the previous page. It is sent back with the next
	 * request and reset to empty when a new search starts.
	 */
	String time_stamp="";
	String check_type="";
	/**
	 * Zero-based page index sent with each request. A value of 0 also means a fresh adapter is
	 * built instead of the existing one being refreshed.
	 */
	int page_count=0;
	/**
	 * Allows one next-page request at a time. The scroll handler clears it before starting a load,
	 * and a response sets it again only when it holds a full page of ten.
	 */
	boolean flag_scroll=true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_friend);
		init(); 
	}
	private void init() {
		d_medium=Typeface.createFromAsset(getAssets(), "Dosis_Medium.ttf");
		edt_search_message=(EditText)findViewById(R.id.edt_search_message);
		sharedPrefs=new SharedPrefs(Select_friend_Activity.this);
		Loader=new Request_loader(Select_friend_Activity.this);
		Comman_dialog=new Comman_Dialog(Select_friend_Activity.this);
		sharedPrefs.save_Page_name("Select_friend_page");
		display = getWindowManager().getDefaultDisplay();
		// One sixth of the screen width, handed to the adapters; for example, 1080 pixels gives
		// 180.
		width = display.getWidth() / 6;
		Log.e("width",width+"");
		check_type=getIntent().getStringExtra("check_type");
		Log.e("checking_type",check_type);
		if(check_type.equalsIgnoreCase("message"))
			sharedPrefs.save_Page_name("Select Friend to send message");
		else
			sharedPrefs.save_Page_name(""); 
		
		img_back=(ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		txt_select_friend=(TextView)findViewById(R.id.txt_select_friend);
		txt_select_friend.setTypeface(d_medium);
		txt_done=(TextView)findViewById(R.id.txt_done);
		txt_done.setOnClickListener(this);
		txt_done.setTypeface(d_medium);
		
		friend_list=new ArrayList<Friends_list_item>();
		grid_select_friend=(GridView)findViewById(R.id.grid_select_friend);
		
		// Loads the next page once the grid is scrolled to its bottom
		ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				  // The last visible child sits at the exact bottom when its bottom edge equals
				  // the grid height plus the scroll offset, which makes diff 0. If the grid has no
				  // children, view is null and the NullPointerException is swallowed below.
				  View view = grid_select_friend.getChildAt(grid_select_friend.getChildCount() - 1);
				  try
				  {
					  int diff = (view.getBottom() - (grid_select_friend.getHeight() + grid_select_friend.getScrollY()));
					  if (diff == 0)
					  {
						  if (CommanMethod.isInternetOn(Select_friend_Activity.this))
						  {  
						  if(flag_scroll){
							  flag_scroll=false;
							  // The page is advanced before the task starts, so the request
							  // carries the new page number.
							  page_count++;
						  new Friend_list_async().execute();}
						  }
						  else
						  {  Comman_dialog.Show_alert("You don't have internet connection.");
						  }
					  }
				  }
				  catch(NullPointerException e){
					  
				  }
			}
		};
		// The scroll listener is attached on the first touch, and re-attached to a fresh observer
		// if the stored one is no longer alive. Returning false leaves the touch to the grid, so
		// it still scrolls.
		grid_select_friend.setOnTouchListener(new GridView.OnTouchListener() {
	        private ViewTreeObserver observer;
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            if(observer == null) {
	                observer = grid_select_friend.getViewTreeObserver();
	                observer.addOnScrollChangedListener(onScrollChangedListener);
	            } else if (!observer.isAlive()) {
	                observer.removeOnScrollChangedListener(onScrollChangedListener);
	                observer = grid_select_friend.getViewTreeObserver();
	                observer.addOnScrollChangedListener(onScrollChangedListener);
	            }

	            return false;
	        }
	    });
	
		// First load: page 0 with an empty search text and an empty timestamp.
		if(CommanMethod.isInternetOn(Select_friend_Activity.this))
		{
			new Friend_list_async().execute();
		}
		else
		{
			Comman_dialog.Show_alert("You don't have internet connection.");
		}
		
		edt_search_message.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.e("onTextChanged","onTextChanged");							
				if(CommanMethod.isInternetOn(Select_friend_Activity.this))
				{  
					// Runs on every keystroke. A new list object means tasks started for the
					// previous text fail the identity check in onPostExecute and are dropped. Page
					// and timestamp return to their starting values so the request starts over.
					friend_list=new ArrayList<Friends_list_item>();
					time_stamp="";
					page_count=0;
					new Friend_list_async().execute();
				}
				else
				{ 
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(edt_search_message.getText().toString().equalsIgnoreCase(""))
				{
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_done:
			// Done is accepted only if the static selection list for this mode, the same list
			// handed to the adapter, has at least one entry. Any other check_type does nothing.
			if(check_type.equalsIgnoreCase("event"))
			{  if(Events.selected_id.size()==0)
				Comman_dialog.Show_alert("Please select friends.");
			   else 
			finish();}
			else if(check_type.equalsIgnoreCase("message"))
			{
				if(Messages.selected_id_message.size()==0)
					Comman_dialog.Show_alert("Please select friends.");
				   else 
				finish();
			}
			break;
			
		default:
			break;
		}
	}
	
	//Friend_list_async Called for get list of friend for "Select friend"
	private class Friend_list_async extends AsyncTask<String, Void, String>{
		String Responce_json="";
		// the search this task belongs to; a newer keyword makes a new list
		ArrayList<Friends_list_item> list=friend_list;
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... param)
		{
			try{
				// The page size is fixed at 10 and the search text is URL-encoded as UTF-8. If
				// anything throws, the response stays an empty string, which then fails JSON
				// parsing and shows the retry toast.
				Responce_json=CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.User_friend_list + "?token="+sharedPrefs.get_login_token()+"&perpage=10"+"&page="+page_count+"&timestamp="+time_stamp+"&keyword="+URLEncoder.encode(edt_search_message.getText().toString(),"UTF-8"));
			}
			catch(Exception e){
				Log.e("Error",e.toString());
			}
			return Responce_json;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Results for a search that has since been replaced are ignored without touching the
			// grid or flag_scroll.
			if(list!=friend_list)
				return;
			try
			{
				Log.e("Responce_friend_list", result);
				JSONObject Responce=new JSONObject(result);
				time_stamp=Responce.getString("timestamp");
				// The "pending" array is read but not kept. If it is absent, the JSON exception
				// takes the toast path and no friends are added.
				Responce.getJSONArray("pending");
				JSONArray friends_array=Responce.getJSONArray("friends");
				// A short page marks the end of the list. For example, 10 friends keeps scrolling
				// enabled for the next page, while 7 stops further loads.
				if(friends_array.length()<10)
					flag_scroll=false;
				else
					flag_scroll=true;
				for(int i=0;i<friends_array.length();i++){
					JSONObject object_friends=friends_array.getJSONObject(i);
					String user_friends_id=object_friends.getString("user_friends_id");
					String user_id=object_friends.getString("user_id");
					String email_address=object_friends.getString("email_address");
					String first_name=object_friends.getString("first_name");
					String last_name=object_friends.getString("last_name");
					String profile_picture=object_friends.getString("profile_picture");
					String status=object_friends.getString("status");
					String username=object_friends.getString("username");
					// Each friend is appended to friend_list, the list object handed to the
					// adapter when page 0 built it.
					friend_list.add(new Friends_list_item(user_friends_id,user_id,email_address,first_name,last_name,profile_picture,status,username));
				}
				Log.e("size",friend_list.size()+"");
				if(check_type.equalsIgnoreCase("event")){
					Log.e("check_type_if",check_type);
					// a later page adds to the list the grid already shows, keeping its scroll
					if(page_count>0)
						grid_select_friend_adapter.notifyDataSetChanged();
					else{
					// Page 0 builds the event adapter over friend_list with the cell width and the
					// static selection lists of Events.
					grid_select_friend_adapter=new Grid_Select_friend_adapter(Select_friend_Activity.this,R.layout.select_friend_row,friend_list,width,Events.selected_id,Events.selected_name,seleced_all_member_id);
					grid_select_friend.setAdapter(grid_select_friend_adapter);}
				 }
				else if(check_type.equalsIgnoreCase("message")){
					Log.e("check_type_else",check_type);
					if(page_count>0)
						grid_select_friend_message_adapter.notifyDataSetChanged();
					else{
					// Page 0 in message mode builds the message adapter with the static selection
					// lists of Messages instead.
					grid_select_friend_message_adapter=new Grid_Select_friend_message_adapter(Select_friend_Activity.this,R.layout.select_friend_row,friend_list,width,Messages.selected_id_message,Messages.selected_name_message,seleced_all_member_message_id);
					grid_select_friend.setAdapter(grid_select_friend_message_adapter);}
				 }
			}
			catch(Exception e){ 
				try
				{  Log.e("Error_msg_friend_list", e.toString());
				   // The toast has its own try block, so a failure while showing it cannot escape
				   // onPostExecute.
				   Toast.makeText(Select_friend_Activity.this, "Sorry, please try after some time.",Toast.LENGTH_LONG).show();
				}
				catch(Exception e1){}
			}
		}
	}

}
