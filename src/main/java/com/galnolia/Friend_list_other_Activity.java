/*
 * Shows a paged grid of another user's friends, whose id arrives in the user_id extra, and opens a
 * friend's profile when a cell is tapped. The first page is requested at creation when the device
 * is online, and later pages from onScroll when the last cell comes into view. flag_friend_other
 * gates both paths: it is raised before each scroll-triggered request and lowered only by a reply
 * holding a full page of ten. A short page or a failed request therefore ends the loading. The
 * timestamp from each reply is sent back with the next request.
 */
package com.galnolia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sellania.Other_frnd_adpter;

import pririlio.Friends_list_item;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

public class Friend_list_other_Activity extends ActionBarActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	SharedPrefs sharedPrefs;
	Request_loader Loader;
	Comman_Dialog Comman_dialog;
	ImageView img_back;
	GridView grid_select_friend;
	ArrayList<Friends_list_item> friend_list;
	Other_frnd_adpter grid_select_friend_adapter;
	TextView txt_friend_list;
	/**
	 * time_stamp starts empty and is replaced by the timestamp of each reply with status 200.
	 */
	String time_stamp = "", user_id;
	String check_type = "";
	/**
	 * Zero-based page index sent as page; it is incremented just before each scroll-triggered
	 * request.
	 */
	int page_count = 0;
	boolean flag_friend_other = false;
	Display display;
	int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_list_other);
		init();
	}

	private void init() {
		user_id = getIntent().getStringExtra("user_id");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		display = getWindowManager().getDefaultDisplay();
		// A sixth of the display width is handed to the adapter, for example 180 on a
		// 1080-pixel-wide display.
		width=display.getWidth()/6;
		Log.e("width",""+width);
		sharedPrefs = new SharedPrefs(this);
		Loader = new Request_loader(this);
		Comman_dialog = new Comman_Dialog(this);

		txt_friend_list = (TextView) findViewById(R.id.txt_friend_list);
		grid_select_friend = (GridView) findViewById(R.id.grid_select_friend);
		grid_select_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter_view, View view, int position, long id) {
				Intent int_other_friend=new Intent(Friend_list_other_Activity.this,Profile_other_Activity.class);
				// position indexes friend_list directly, which relies on the adapter showing the
				// list in the same order.
				int_other_friend.putExtra("user_id",friend_list.get(position).getUser_id());
				startActivity(int_other_friend);
			}
		});
		grid_select_friend.setOnScrollListener(this);
		if (CommanMethod.isInternetOn(this)) {
			// The list is created only when the first request is made, and every later page
			// appends to this same list.
			friend_list = new ArrayList<Friends_list_item>();
			new Friend_list_async().execute();
		} else {
			Comman_dialog.Show_alert("You don't have internet connection.");
		}

	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Log.d("oncscroll", "onscroll");
		// Load the next page once the end of the grid is reached
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {

			// The raised flag also blocks duplicate requests while one is in flight, since
			// onScroll keeps firing as the grid moves.
			if (flag_friend_other == false) {
				flag_friend_other = true;
				page_count++;
				new Friend_list_async().execute();
			}

		}
	}

	/**
	 * Null becomes an empty string; anything else is form-encoded as UTF-8, so a b&c is sent as
	 * a+b%26c.
	 */
	private static String encodeParam(String value) throws java.io.UnsupportedEncodingException {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	private class Friend_list_async extends AsyncTask<String, Void, String> {
		String Responce_json = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// perpage=10 has to agree with the size check in onPostExecute that decides
				// whether another page may follow.
				Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.other_frind + "?token=" + encodeParam(sharedPrefs.get_login_token()) + "&perpage=10&page=" + page_count + "&timestamp=" + encodeParam(time_stamp) + "&user_id=" + encodeParam(user_id));
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
				Log.e("Responce_friend_list", result);
			JSONObject Responce = new JSONObject(result);
			if (Responce.getString("status").equalsIgnoreCase("200")) {
				time_stamp = Responce.getString("timestamp");
				JSONArray friends_array = Responce.getJSONArray("data");
				// Fewer than a full page means there is nothing more to load
				if (friends_array.length() < 10) {
					flag_friend_other = true;
				} else {
					flag_friend_other = false;
				}
				for (int i = 0; i < friends_array.length(); i++) {
					JSONObject object_friends = friends_array.getJSONObject(i);
					String user_friends_id = object_friends.getString("user_friends_id");
					// This user_id is a loop-local name that shadows the field, so the field keeps
					// the profile owner's id for the next request.
					String user_id = object_friends.getString("user_id");
					String email_address = object_friends.getString("email_address");
					String first_name = object_friends.getString("first_name");
					String last_name = object_friends.getString("last_name");
					String profile_picture = object_friends.getString("profile_picture");
					String status = object_friends.getString("status");
					String username = object_friends.getString("username");
					friend_list.add(new Friends_list_item(user_friends_id, user_id, email_address, first_name, last_name, profile_picture, status, username));

				}
				Log.e("size", "" + friend_list.size());
			} else if (Responce.getString("status").equalsIgnoreCase("100")) {

			}
			// The grid keeps its adapter and place; a later page only adds its friends to it
			if (grid_select_friend_adapter == null) {
				grid_select_friend_adapter = new Other_frnd_adpter(Friend_list_other_Activity.this, R.layout.select_friend_row, friend_list,width);
				grid_select_friend.setAdapter(grid_select_friend_adapter);
			} else grid_select_friend_adapter.notifyDataSetChanged();

			} catch (Exception e) {
				// After a failure the flag keeps its value. A first page that fails leaves the
				// grid empty, so onScroll never requests again, and a later page that fails leaves
				// the flag raised.
				Log.e("Error_msg_friend_list",e.toString());
				Toast.makeText(Friend_list_other_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
			}
			// Reached after both the normal path and a caught failure, so the loader is hidden in
			// either case.
			Loader.hidepDialog();
		}

	}
}
