/*
 * Shows a message thread with one other user and lets the user reply. init reads the from, to and
 * user_name extras, then starts a background fetch of the first page. The view-more button fetches
 * each later page by raising the page counter first. Fetched messages pile up in message_list, and
 * Bind_message_list redraws the whole list after each fetch. A successful send clears the list,
 * timestamp and paging state, then fetches page zero again so the new message appears.
 */
package com.galnolia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import pririlio.Messages_item;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

public class Message_Conversation_Activity extends ActionBarActivity implements
		OnClickListener {
	TextView txt_user_nme, txt_nomsg;
	ScrollView ScrollView_temp;
	LinearLayout LinearLayout_add_row;
	ImageView img_back;
	SharedPrefs sharedPrefs;
	Request_loader Loader;
	Button btn_send, btn_view_more_msg;
	EditText edt_msg_send;
	Comman_Dialog Comman_dialog;
	String to, from, user_name;
	/**
	 * Starts empty, so the first request sends an empty timestamp; it is replaced by the server's
	 * value after each status-200 fetch and cleared again after a successful send.
	 */
	String time_stamp_message_detail = "";
	/**
	 * Holds every message fetched since the last reset, in server order; each fetch appends to it
	 * and never replaces it.
	 */
	ArrayList<Messages_item> message_list;
	/**
	 * Zero-based page index sent with each fetch; the first view-more tap makes it 1 before that
	 * request runs.
	 */
	int page_count_message_detail = 0;
	Typeface d_bold, d_book, d_light, d_medium;
	/**
	 * Lets the view-more button fetch; it turns false once a page has fewer than 10 items or the
	 * server answers status 100, and true again after a full page or a send.
	 */
	boolean message_flag_scroll = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgconversation);
		init();

	}

	/**
	 * Views must be found before the first fetch starts, because its onPostExecute changes
	 * btn_view_more_msg and txt_nomsg.
	 */
	private void init() {
		Intent intent = this.getIntent();
		from = intent.getStringExtra("from");
		to = intent.getStringExtra("to");
		user_name = intent.getStringExtra("user_name");

		d_bold = Typeface.createFromAsset(getAssets(), "Dosis_Bold.ttf");
		d_book = Typeface.createFromAsset(getAssets(), "Dosis_Book.ttf");
		d_light = Typeface.createFromAsset(getAssets(), "Dosis_Light.ttf");
		d_medium = Typeface.createFromAsset(getAssets(), "Dosis_Medium.ttf");
		sharedPrefs = new SharedPrefs(this);
		Loader = new Request_loader(this);
		Comman_dialog = new Comman_Dialog(this);
		LinearLayout_add_row = (LinearLayout) findViewById(R.id.LinearLayout_add_row);
		edt_msg_send = (EditText) findViewById(R.id.edt_msg_send);
		ScrollView_temp = (ScrollView) findViewById(R.id.ScrollView_temp);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		btn_view_more_msg = (Button) findViewById(R.id.btn_view_more_msg);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Only an exactly empty field is skipped; text made only of spaces is still sent.
				if (!edt_msg_send.getText().toString().equalsIgnoreCase("")) {
					if (CommanMethod.isInternetOn(Message_Conversation_Activity.this)) {

						new Compose_message().execute();

					} else {

						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}

				}
			}
		});
		btn_view_more_msg.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (CommanMethod.isInternetOn(Message_Conversation_Activity.this)) {
					if (message_flag_scroll) {

						// Raised before the task starts, so doInBackground reads the new page
						// number.
						page_count_message_detail++;

						new Message_conversation_async().execute();

					}
				} else {

					Comman_dialog
							.Show_alert("You don't have internet connection.");
				}

			}
		});

		txt_user_nme = (TextView) findViewById(R.id.txt_user_nme);
		txt_user_nme.setText(user_name);

		txt_nomsg = (TextView) findViewById(R.id.txt_nomsg);

		// Without a connection, no list is created and no fetch runs, so the screen stays empty
		// until a send succeeds.
		if (CommanMethod.isInternetOn(Message_Conversation_Activity.this)) {
			message_list = new ArrayList<Messages_item>();
			new Message_conversation_async().execute();

		} else {

			Comman_dialog
					.Show_alert("You don't have internet connection.");
		}
	}

	/**
	 * Only the back icon uses the activity as its listener; the send and view-more buttons have
	 * their own listeners.
	 */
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
	 * Fetches one page of messages; the loader is shown before the request and hidden at the end
	 * of onPostExecute.
	 */
	private class Message_conversation_async extends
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

				// perpage is fixed at 10 and matches the short-page check below, so the two
				// numbers must change together.
				Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Message_detail + "?"
						+ "token="
						+ sharedPrefs.get_login_token()
						+ "&perpage="
						+ 10
						+ "&page="
						+ page_count_message_detail
						+ "&timestamp="
						+ time_stamp_message_detail
						+ "&from="
						+ from);

			} catch (Exception e) {
				Log.e("Error", e.toString());

			}

			// If the request throws, this returns the empty string, the JSON parse in
			// onPostExecute fails, and the user sees the retry toast.
			return Responce_json;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {

				Log.e("Rspne_message_list", result);

				JSONObject Responce = new JSONObject(result);

				if (Responce.getString("status").equalsIgnoreCase("200")) {

					// The stored timestamp is sent with the next page request.
					time_stamp_message_detail = Responce
							.getString("timestamp");

					JSONArray messages_array = Responce
							.getJSONArray("messages");
					Log.e("messages_array.length()",
							"" + messages_array.length());

					// A short page means there are no older messages left
					if (messages_array.length() < 10) {
						// Example: a thread of exactly 10 messages first returns a full page and
						// keeps the button; the next page has fewer than 10 items and hides it.
						message_flag_scroll = false;
						btn_view_more_msg.setVisibility(Button.GONE);

					} else {
						message_flag_scroll = true;
						btn_view_more_msg.setVisibility(Button.VISIBLE);
					}

					// Items are appended in the order the server sends them, and the bind loop
					// reverses that order for display.
					for (int i = 0; i < messages_array.length(); i++) {

						String id, message, message_datetime, profile_picture, name, username, created_date, to, from;

						JSONObject object_message = messages_array
								.getJSONObject(i);

						id = object_message.getString("id");
						message = object_message.getString("message");
						to = object_message.getString("to");
						from = object_message.getString("from");
						created_date = object_message.getString("created_date");
						message_datetime = object_message
								.getString("message_datetime");
						name = object_message.getString("name");
						username = object_message.getString("username");
						profile_picture = object_message
								.getString("profile_picture");

						message_list.add(new Messages_item(id, message, to,
								from, created_date, message_datetime, "", name,
								profile_picture, username));

					}

					Log.e("messagelist_size", "" + message_list.size());

					// A status-200 reply with no items and an empty list shows the no-messages
					// text; status 100 only stops paging.
					if (message_list.size() > 0) {

						Bind_message_list();
						txt_nomsg.setVisibility(TextView.GONE);

					} else {

						txt_nomsg.setVisibility(TextView.VISIBLE);
					}

				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					message_flag_scroll = false;

				}

			} catch (Exception e) {

				// The toast sits in its own try, so a failure there still reaches the loader hide.
				try {

					Log.e("Error_message_detail", e.toString());

					Toast.makeText(Message_Conversation_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception ex) {

					Loader.hidepDialog();
				}
			}
			// Runs after both the success path and the error path.
			Loader.hidepDialog();
		}
	}

	/**
	 * Rebuilds every row from message_list on each call, so the work grows with each page loaded.
	 */
	void Bind_message_list() {

		// Clearing first stops earlier pages from showing twice, since the whole list is added
		// again.
		LinearLayout_add_row.removeAllViews();

		// The list holds newest first; add rows oldest first
		for (int j = message_list.size() - 1; j >= 0; j--) {

			final Messages_item item = message_list.get(j);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each row is inflated with no parent; its layout has a left and a right block, and
			// only one of them is made visible below.
			View view_msg = inflater.inflate(R.layout.message_detail_row, null,
					false);

			RelativeLayout relative_msg_date_left = (RelativeLayout) view_msg
					.findViewById(R.id.relative_msg_date_left);
			CircleImageView img_user_left = (CircleImageView) view_msg
					.findViewById(R.id.img_user_left);
			TextView txt_user_nme_left = (TextView) view_msg
					.findViewById(R.id.txt_user_nme_left);
			TextView txt_msg_left = (TextView) view_msg
					.findViewById(R.id.txt_msg_left);
			TextView txt_msgtime_left = (TextView) view_msg
					.findViewById(R.id.txt_msgtime_left);

			RelativeLayout relative_msg_date_right = (RelativeLayout) view_msg
					.findViewById(R.id.relative_msg_date_right);
			CircleImageView img_user_right = (CircleImageView) view_msg
					.findViewById(R.id.img_user_right);
			TextView txt_user_name_right = (TextView) view_msg
					.findViewById(R.id.txt_user_name_right);
			TextView txt_msg_right = (TextView) view_msg
					.findViewById(R.id.txt_msg_right);
			TextView txt_msgtime_right = (TextView) view_msg
					.findViewById(R.id.txt_msgtime_right);

			// Dates come in UTC and are shown in the device time zone
			String formattedDate = null;
			// One formatter both parses and formats: it reads the stored time as UTC, then
			// switches zone. Example: 10:00:00 UTC on a UTC+2 device shows as 12:00:00.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("UTC"));

			try {

				Date date = df.parse(item.getCreated_date());
				df.setTimeZone(TimeZone.getDefault());
				formattedDate = df.format(date);

				Log.e("formattedDate", "" + formattedDate);

			} catch (ParseException e) {
				// If parsing fails, formattedDate stays null and the time label shows no text.
				e.printStackTrace();
			}

			// The side is chosen by comparing the sender id with the logged-in user's id, ignoring
			// case; the user's own messages go on the right.
			if (item.getFrom().equalsIgnoreCase(sharedPrefs.getUser_id())) {

				relative_msg_date_right.setVisibility(RelativeLayout.VISIBLE);
				// Glide is called only for a non-empty picture URL, so rows without one keep the
				// layout's default image.
				if (!item.getProfile_picture().equalsIgnoreCase("")) {
					Glide.with(Message_Conversation_Activity.this)
							.load(item.getProfile_picture()).into(img_user_right);
				}
				txt_user_name_right.setText(item.getUsername());
				txt_msg_right.setText(item.getMessage());
				txt_msgtime_right.setText(formattedDate);

			} else {

				relative_msg_date_left.setVisibility(RelativeLayout.VISIBLE);
				if (!item.getProfile_picture().equalsIgnoreCase("")) {
					Glide.with(Message_Conversation_Activity.this)
							.load(item.getProfile_picture()).into(img_user_left);
				}

				txt_user_nme_left.setText(item.getUsername());
				txt_msg_left.setText(item.getMessage());
				txt_msgtime_left.setText(formattedDate);

			}

			// Rows are added oldest first, so the newest message ends up at the bottom.
			LinearLayout_add_row.addView(view_msg);

			// Asks the scroll view to move to its bottom edge after each row, so the latest
			// messages are in view.
			ScrollView_temp.scrollTo(0, ScrollView_temp.getBottom());
		}

	}

	/**
	 * Posts the typed message. It shows no loader of its own; the refetch after a successful send
	 * shows one.
	 */
	private class Compose_message extends AsyncTask<String, Void, String> {
		String Responce_json = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			try {

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs
						.get_login_token()));
				// The recipient is the from extra, the same id the fetch sends as from.
				nameValuePairs.add(new BasicNameValuePair("to", from));
				nameValuePairs.add(new BasicNameValuePair("message", edt_msg_send
						.getText().toString()));

				Log.e("to", from);
				Log.e("message", edt_msg_send.getText().toString());

				// Posts to a relative path, not a URL built from Comman_url like the fetch's.
				Responce_json = CommanMethod.postStringResponse("message/compose",
						nameValuePairs, Message_Conversation_Activity.this);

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
				
				// On success, the field, list, timestamp, page and scroll flag are all reset
				// before page zero is fetched again.
				if (Responce.getString("status").equalsIgnoreCase("200")) {

					if (CommanMethod.isInternetOn(Message_Conversation_Activity.this)) {
				
				
				edt_msg_send.setText("");

				message_list = new ArrayList<Messages_item>();

				time_stamp_message_detail = "";
				page_count_message_detail = 0;
				message_flag_scroll = true;

				new Message_conversation_async().execute();
					} else {

						Comman_dialog
								.Show_alert("You don't have internet connection.");
					}

				} else if (Responce.getString("status").equalsIgnoreCase("100")) {

					// On status 100, the server's own message text is shown to the user.
					Comman_dialog.Show_alert(Responce.getString("message"));

				}

			} catch (Exception e) {

				try {

					Log.e("Error_compose_message", e.toString());

					Toast.makeText(Message_Conversation_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception ex) {

				}

			}

		}
	}

}
