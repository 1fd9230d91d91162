/*
 * Shows a screen where the user types one or more comma-separated email addresses and posts them,
 * together with the saved login token, to the server's user/invite endpoint. init loads the fonts,
 * creates the prefs, loader and dialog helpers, records the page name, shows a usage alert and
 * wires the views. Tapping invite checks connectivity and then starts Invite_friend. That task
 * shows the loader, posts on a worker thread, and back on the UI thread shows the reply's
 * "message" field before hiding the loader. The back arrow and cancel button both just finish the
 * activity.
 */
package com.galnolia;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.SharedPrefs;

public class Invite_Friends_Activity extends ActionBarActivity implements View.OnClickListener {
	Button btn_invite, btn_cancel;
	Typeface d_light, d_medium;
	TextView txt_invite, txt_invite_friends_header;
	EditText edt_invite_friend;
	ImageView img_back;
	SharedPrefs sharedPrefs;
	Request_loader Loader;
	Comman_Dialog Comman_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friends);
		// init must run after setContentView, because findViewById only finds views once the
		// layout has been inflated.
		init();
	}

	private void init() {
		d_light = Typeface.createFromAsset(getAssets(), "Dosis_Light.ttf");
		d_medium = Typeface.createFromAsset(getAssets(), "Dosis_Medium.ttf");
		sharedPrefs = new SharedPrefs(this);
		Loader = new Request_loader(this);
		Comman_dialog = new Comman_Dialog(this);
		sharedPrefs.save_Page_name("Invite friends to check out this app");
		// The usage hint appears every time the activity is created, before the user has typed
		// anything.
		Comman_dialog.Show_alert("For the multiple email address use , between two email address. (For example:- abc@gmail.com,xyz@yahoo.com)");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		edt_invite_friend = (EditText) findViewById(R.id.edt_invite_friend);
		txt_invite = (TextView) findViewById(R.id.txt_invite);
		txt_invite_friends_header = (TextView) findViewById(R.id.txt_invite_friends_header);
		btn_invite = (Button) findViewById(R.id.btn_invite);
		btn_invite.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		edt_invite_friend.setTypeface(d_light);
		txt_invite.setTypeface(d_medium);
		txt_invite_friends_header.setTypeface(d_medium);
		btn_invite.setTypeface(d_medium);
		btn_cancel.setTypeface(d_medium);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_invite:
			// When offline, only an alert is shown and no task is started.
			if (CommanMethod.isInternetOn(Invite_Friends_Activity.this)) {
				// A fresh task is built on each tap because an AsyncTask instance can be executed
				// only once.
				new Invite_friend().execute();
			} else {
				Comman_dialog.Show_alert("You don't have internet connection.");
			}
			break;
		default:
			break;
		}

	}

	private class Invite_friend extends AsyncTask<String, Void, String> {
		/**
		 * Starting as "" means a failed post returns an empty string, which makes the JSONObject
		 * constructor in onPostExecute throw and sends control to the toast branch.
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
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The token comes from SharedPrefs, where LoginActivity.onPostExecute stores the
				// server-issued token after a successful login.
				nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs
						.get_login_token()));
				// The whole trimmed field, commas included, is sent as a single "email" value;
				// this code does no splitting.
				nameValuePairs.add(new BasicNameValuePair("email",
						edt_invite_friend.getText().toString().trim()));
				Log.e("email", edt_invite_friend.getText().toString().trim());
				Responce_json = CommanMethod.postStringResponse("user/invite",
						nameValuePairs, Invite_Friends_Activity.this);

			} catch (Exception e) {
				Log.e("Error_forgot", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				Log.e("Responce_invite", result);
				JSONObject Responce = new JSONObject(result);
				// A reply that is not JSON or has no "message" key throws here and is handled by
				// the catch below.
				Comman_dialog.Show_register(Invite_Friends_Activity.this,
						Responce.getString("message"));
			} catch (Exception e) {
				try {
					Log.e("Error_msg_invite", e.toString());
					Toast.makeText(Invite_Friends_Activity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e2) {
					// The inner catch hides the loader only if showing the toast itself throws;
					// the normal path hides it on the last line.
					Loader.hidepDialog();
				}
			}
			// Runs after success and after the handled failure alike, so the progress dialog is
			// dismissed either way.
			Loader.hidepDialog();

		}

	}

}
