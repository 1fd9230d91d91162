/*
 * Shows the signed-in user's friends and pending friend requests inside a fragment, loading them
 * from the server page by page and letting the user unfriend, re-add, accept or decline. init
 * wires up the views and starts User_friend_list_async for page 0. Each response rebuilds the item
 * lists, and Bind_pending_friend_request and Bind_friend_list inflate one row per item and append
 * it to the layout. Row buttons start Request_action, which updates the tapped row through the
 * btn_temp fields that the click handler filled just before. page_count and time_stamp are shared
 * by the view-more button and the async task, and both travel in every list request.
 */
package com.galnolia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import pririlio.Friends_list_item;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

public class Friends extends Fragment {

	View rootView;
	LayoutInflater inflater;
	LinearLayout linear_friend_row, linear_pending_request, linear_line;
	Button btn_view_more_friend_list;
	ArrayList<Friends_list_item> user_friend_list, user_pending_friend_list;

	/**
	 * Empty until the first response arrives. After that it holds the server's timestamp, which is
	 * sent back with each later page request.
	 */
	String time_stamp = "";
	/**
	 * Zero-based page index. init resets it to 0, and the view-more button increments it before
	 * each further request.
	 */
	int page_count;
	TextView txt_frnd_reqst, txt_find_frnd, txt_no_friends, txt_no_request;
	Typeface d_bold;
	EditText edt_search;
	RelativeLayout relative_search;

	Request_loader Loader;
	SharedPrefs sharedPrefs;
	Comman_Dialog Comman_dialog;

	/**
	 * Buttons of the row tapped last. The click handlers set them, and
	 * Request_action.onPostExecute reads them to update that row once the server answers.
	 */
	Button btn_temp, btn_temp_delete, btn_temp_confirm;

	public View onCreateView(LayoutInflater a_inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init must run after rootView is assigned, because every view lookup in it goes through
		// rootView.
		rootView = a_inflater.inflate(R.layout.friends, container, false);
		init();

		return rootView;

	}

	private void init() {

		d_bold = Typeface.createFromAsset(getActivity().getAssets(),
				"Dosis_Bold.ttf");

		sharedPrefs = new SharedPrefs(getActivity());
		Loader = new Request_loader(getActivity());
		Comman_dialog = new Comman_Dialog(getActivity());

		sharedPrefs.save_Page_name("Friend Request & Friends");

		linear_friend_row = (LinearLayout) rootView
				.findViewById(R.id.linear_friend_row);

		linear_pending_request = (LinearLayout) rootView
				.findViewById(R.id.linear_pending_request);

		btn_view_more_friend_list = (Button) rootView
				.findViewById(R.id.btn_view_more_friend_list);
		txt_frnd_reqst = (TextView) rootView.findViewById(R.id.txt_frnd_reqst);
		txt_find_frnd = (TextView) rootView.findViewById(R.id.txt_find_frnd);

		txt_no_friends = (TextView) rootView.findViewById(R.id.txt_no_friends);
		txt_no_request = (TextView) rootView.findViewById(R.id.txt_no_request);

		relative_search = (RelativeLayout) rootView
				.findViewById(R.id.relative_search);
		linear_line = (LinearLayout) rootView.findViewById(R.id.linear_line);
		edt_search = (EditText) rootView.findViewById(R.id.edt_search);

		// Opens the user search screen, passing "true" under the "check" extra.
		txt_find_frnd.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent int_search = new Intent(getActivity(),
						SearchActivity.class);
				int_search.putExtra("check", "true");
				startActivity(int_search);

			}
		});

		txt_frnd_reqst.setTypeface(d_bold);
		txt_find_frnd.setTypeface(d_bold);
		txt_no_friends.setTypeface(d_bold);
		txt_no_request.setTypeface(d_bold);

		btn_view_more_friend_list.setTypeface(d_bold);

		// Loads the next page. page_count is raised before the task starts, so doInBackground
		// reads the new value; for example, 0 becomes 1 for the second page.
		btn_view_more_friend_list.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (CommanMethod.isInternetOn(getActivity())) {

					page_count++;
					new User_friend_list_async().execute();

				} else {

					Comman_dialog
							.Show_alert("You don't have internet connection.");
				}

			}
		});

		// The first load always starts at page 0 with an empty timestamp, which also makes the
		// response handler build the pending-request list.
		if (CommanMethod.isInternetOn(getActivity())) {

			time_stamp = "";
			page_count = 0;
			new User_friend_list_async().execute();
		} else {

			Comman_dialog.Show_alert("You don't have internet connection.");
			Log.e("frnd", "frnd");

		}

	}

	/**
	 * Fetches one page of friends, plus the pending requests when page_count is 0, and shows the
	 * loader dialog while the request runs.
	 */
	private class User_friend_list_async extends AsyncTask<String, Void, String> {

		String Responce_json = "";

		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// Builds a GET URL with the login token, a page size of 10, the current page and
				// the stored timestamp; the first call sends page=0 and an empty timestamp. On any
				// exception Responce_json stays empty, so onPostExecute fails to parse it and
				// shows the toast.
				Responce_json = CommanMethod
						.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.User_friend_list
								+ "?token=" + sharedPrefs.get_login_token()
								+ "&perpage=10" + "&page=" + page_count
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

				// A fresh list is made per response, so Bind_friend_list appends only this page's
				// rows below the rows that earlier pages already added.
				user_friend_list = new ArrayList<Friends_list_item>();

				Log.e("Responce_friend_list", result);

				JSONObject Responce = new JSONObject(result);

				// Stored before the arrays are read, so the timestamp is already updated even if
				// parsing fails further down.
				time_stamp = Responce.getString("timestamp");

				// Pending requests are only loaded with the first page
				if (page_count == 0) {

					Log.e("count", "" + page_count);
					user_pending_friend_list = new ArrayList<Friends_list_item>();

					JSONArray pending_array = Responce
							.getJSONArray("pending");
					// Each field is read with getString, so a missing key throws and jumps to the
					// catch block before any pending row is bound.
					for (int i = 0; i < pending_array.length(); i++) {

						JSONObject object_friends = pending_array
								.getJSONObject(i);

						String user_friends_id = object_friends
								.getString("user_friends_id");
						String user_id = object_friends.getString("user_id");
						String email_address = object_friends
								.getString("email_address");
						String first_name = object_friends
								.getString("first_name");
						String last_name = object_friends
								.getString("last_name");
						String profile_picture = object_friends
								.getString("profile_picture");
						String status = object_friends.getString("status");
						String username = object_friends.getString("username");

						user_pending_friend_list
								.add(new Friends_list_item(user_friends_id,
										user_id, email_address, first_name,
										last_name, profile_picture, status,
										username));
					}

					if (user_pending_friend_list.size() > 0) {

						Bind_pending_friend_request();
						txt_no_request.setVisibility(View.GONE);
					} else {
						txt_no_request.setVisibility(View.VISIBLE);
					}

				}

				// If this array or any friend field is missing, the catch block runs after the
				// pending rows were already bound, so the screen shows requests but no friends.
				JSONArray friends_array = Responce.getJSONArray("friends");

				// The button is shown only when a full page of 10 comes back, which matches
				// perpage=10, and hidden after a shorter page.
				if (friends_array.length() == 10) {

					btn_view_more_friend_list.setVisibility(View.VISIBLE);
				} else {

					btn_view_more_friend_list.setVisibility(View.GONE);
				}

				for (int i = 0; i < friends_array.length(); i++) {

					JSONObject object_friends = friends_array.getJSONObject(i);

					String user_friends_id = object_friends
							.getString("user_friends_id");
					String user_id = object_friends.getString("user_id");
					String email_address = object_friends
							.getString("email_address");
					String first_name = object_friends.getString("first_name");
					String last_name = object_friends.getString("last_name");
					String profile_picture = object_friends
							.getString("profile_picture");
					String status = object_friends.getString("status");
					String username = object_friends.getString("username");

					user_friend_list.add(new Friends_list_item(user_friends_id,
							user_id, email_address, first_name, last_name,
							profile_picture, status, username));

				}

				// The empty-state text appears only for page 0. An empty later page just hides the
				// button above and leaves the existing rows in place.
				if (user_friend_list.size() > 0) {

					Bind_friend_list();
					txt_no_friends.setVisibility(View.GONE);
				} else if (page_count == 0) {
					txt_no_friends.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				// If showing the toast itself throws, the loader is hidden here; the call after
				// the block hides it in every case anyway.
				try {
					Log.e("Error_msg_friend_list", e.toString());
					Toast.makeText(getActivity(),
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
	 * Inflates one friends_request_row per item of the latest page and appends it to
	 * linear_friend_row. The delete button is hidden and the confirm button is relabelled, so it
	 * serves as the Unfriend or Add Friend toggle.
	 */
	private void Bind_friend_list() {

		Log.e("Total friend_list", "" + user_friend_list.size());

		for (int i = 0; i < user_friend_list.size(); i++) {

			final Friends_list_item item = user_friend_list.get(i);
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater
					.inflate(R.layout.friends_request_row, null, false);

			final ImageView img_user = (ImageView) view
					.findViewById(R.id.img_user);

			final Button btn_confirm = (Button) view
					.findViewById(R.id.btn_confirm);
			final Button btn_delete = (Button) view
					.findViewById(R.id.btn_delete);
			btn_delete.setVisibility(View.GONE);
			btn_confirm.setText("Unfriend");

			// An empty picture string falls back to the default avatar. A URL that fails to load
			// shows no_images2 instead.
			if (!item.getProfile_picture().equalsIgnoreCase("")) {
				Glide.with(getActivity()).load(item.getProfile_picture())
						.error(R.drawable.no_images2).into(img_user);
			} else {
				img_user.setImageResource(R.drawable.ic_friend_default_pic);
			}

			TextView txt_user_name = (TextView) view
					.findViewById(R.id.txt_user_name);
			txt_user_name.setText(item.getUsername());
			txt_user_name.setTypeface(d_bold);
			btn_confirm.setTypeface(d_bold);
			btn_delete.setTypeface(d_bold);

			// Tapping the name opens that user's profile, keyed by user_id.
			txt_user_name.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					Intent int_other_profile = new Intent(getActivity(),
							Profile_other_Activity.class);
					int_other_profile.putExtra("user_id", item.getUser_id());
					startActivity(int_other_profile);

				}
			});

			// The label decides the action: Unfriend sends unfriend and Add Friend sends
			// addfriend. After a successful addfriend the label becomes Request sent, which
			// matches neither branch, so further taps do nothing.
			btn_confirm.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					// Recorded before the task starts, so that onPostExecute knows which button to
					// relabel.
					btn_temp = btn_confirm;

					if (btn_confirm.getText().toString()
							.equalsIgnoreCase("Unfriend")) {
						if (CommanMethod.isInternetOn(getActivity())) {

							new Request_action().execute("unfriend",
									item.getUser_id());
						} else {

							Comman_dialog
									.Show_alert("You don't have internet connection.");
						}
					} else if (btn_confirm.getText().toString()
							.equalsIgnoreCase("Add Friend")) {
						if (CommanMethod.isInternetOn(getActivity())) {

							new Request_action().execute("addfriend",
									item.getUser_id());
						} else {

							Comman_dialog
									.Show_alert("You don't have internet connection.");
						}
					}
				}

			});

			linear_friend_row.addView(view);

		}

	}

	/**
	 * Builds one row per pending request with both buttons active and appends it to
	 * linear_pending_request. It is called only for page 0 responses that contain at least one
	 * request.
	 */
	private void Bind_pending_friend_request() {

		Log.e("Poending_friend_req", "" + user_pending_friend_list.size());

		for (int i = 0; i < user_pending_friend_list.size(); i++) {

			final Friends_list_item item = user_pending_friend_list.get(i);
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater
					.inflate(R.layout.friends_request_row, null, false);

			final ImageView img_user = (ImageView) view
					.findViewById(R.id.img_user);

			final Button btn_confirm = (Button) view
					.findViewById(R.id.btn_confirm);
			final Button btn_delete = (Button) view
					.findViewById(R.id.btn_delete);

			if (!item.getProfile_picture().equalsIgnoreCase("")) {
				Glide.with(getActivity()).load(item.getProfile_picture())
						.error(R.drawable.no_images2).into(img_user);
			} else {
				img_user.setImageResource(R.drawable.ic_friend_default_pic);
			}

			TextView txt_user_name = (TextView) view
					.findViewById(R.id.txt_user_name);

			txt_user_name.setTypeface(d_bold);
			btn_confirm.setTypeface(d_bold);
			btn_delete.setTypeface(d_bold);

			txt_user_name.setText(item.getUsername());

			txt_user_name.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent int_other_profile = new Intent(getActivity(),
							Profile_other_Activity.class);
					int_other_profile.putExtra("user_id", item.getUser_id());
					startActivity(int_other_profile);
				}
			});

			// Acts only while the label reads Confirm. After a successful accept the label becomes
			// Unfriend, so this listener ignores any further taps.
			btn_confirm.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					// Both buttons are stored because a successful accept hides delete and
					// relabels confirm.
					btn_temp_confirm = btn_confirm;
					btn_temp_delete = btn_delete;
					if (btn_confirm.getText().toString()
							.equalsIgnoreCase("Confirm")) {

						if (CommanMethod.isInternetOn(getActivity())) {

							new Request_action().execute("accept",
									item.getUser_id());
						} else {

							Comman_dialog
									.Show_alert("You don't have internet connection.");
						}
					}

				}
			});

			// Decline needs no label check. A successful decline hides both buttons of this row.
			btn_delete.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					btn_temp_delete = btn_delete;
					btn_temp_confirm = btn_confirm;
					if (CommanMethod.isInternetOn(getActivity())) {

						new Request_action().execute("decline",
								item.getUser_id());
					} else {

						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}

				}
			});
			linear_pending_request.addView(view);
		}
	}

	/**
	 * Posts a friend action to user/requestaction. execute takes the action type first and the
	 * friend's user id second. The type is kept in type_request so that onPostExecute can update
	 * the row buttons saved in btn_temp, btn_temp_confirm and btn_temp_delete.
	 */
	private class Request_action extends AsyncTask<String, Void, String> {

		String Responce_json = "", type_request = "";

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
				nameValuePairs.add(new BasicNameValuePair("type", params[0]));
				nameValuePairs.add(new BasicNameValuePair("friend_id",
						params[1]));

				Log.e("type", params[0]);
				Log.e("friend_id", params[1]);

				type_request = params[0];
				Responce_json = CommanMethod.postStringResponse(
						"user/requestaction", nameValuePairs,
						getActivity());

			} catch (Exception e) {

				Log.e("Error", e.toString());
			}

			return Responce_json;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				JSONObject Responce = new JSONObject(result);

				Log.e("json_response_request", result);

				// Status 200 shows the server message and updates the row by action type. Status
				// 100 only shows the message, and any other status changes nothing on screen.
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					
					Comman_dialog.Show_alert(Responce.getString("message"));
					
					// Unfriend turns the button into a green Add Friend, so the next tap sends a
					// new request. Addfriend turns it into Request sent.
					if (type_request.equalsIgnoreCase("unfriend")) {

						btn_temp.setText("Add Friend");
						btn_temp.setBackgroundColor(getResources().getColor(R.color.green_btn));
						
					} else if (type_request.equalsIgnoreCase("addfriend")) {

						btn_temp.setText("Request sent");
						btn_temp.setBackgroundColor(getResources().getColor(R.color.actionbar));
						
					} else if (type_request.equalsIgnoreCase("decline")) {

						btn_temp_confirm.setVisibility(View.GONE);
						btn_temp_delete.setVisibility(View.GONE);
						
					} else if (type_request.equalsIgnoreCase("accept")) {

						btn_temp_delete.setVisibility(View.GONE);
						btn_temp_confirm.setText("Unfriend");
						
					}
				}else if (Responce.getString("status").equalsIgnoreCase("100")) {
					
					Comman_dialog.Show_alert(Responce.getString("message"));
					
				}

			} catch (Exception e) {

				// The toast throws when the fragment has been detached meanwhile.
				try {
					Log.e("Error_message", e.toString());
					Toast.makeText(getActivity(),
							"Sorry, please try after some time.", Toast.LENGTH_LONG)
							.show();
				} catch (Exception e2) {
				}

			}

			Loader.hidepDialog();
		}

	}
}
