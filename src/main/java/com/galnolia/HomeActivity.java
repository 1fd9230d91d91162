/*
 * Entry screen of the app. A signed-in user, recognised by a non-empty stored user id, is sent
 * straight to MainActivity. Otherwise the screen fetches an explainer video URL from the server
 * and plays it, and offers login and signup buttons. init does the setup and the branch,
 * Home_video_async makes the request and starts playback, and onClick routes the three buttons.
 */
package com.galnolia;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.SharedPrefs;

public class HomeActivity extends ActionBarActivity implements OnClickListener {

	Typeface d_light, d_medium;

	Button btn_login, btn_signup;
	TextView txt_social, txt_welcome, txt_video;

	VideoView videoview_explainer;
	ImageView img_back;

	Comman_Dialog Comman_dialog;
	Request_loader Loader;
	SharedPrefs sharedPrefs;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		init();
	}

	private void init() {

		d_light = Typeface.createFromAsset(getAssets(), "Dosis_Light.ttf");
		d_medium = Typeface.createFromAsset(getAssets(), "Dosis_Medium.ttf");

		Loader = new Request_loader(HomeActivity.this);
		Comman_dialog = new Comman_Dialog(this);
		sharedPrefs = new SharedPrefs(this);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		videoview_explainer = (VideoView) findViewById(R.id.videoview_explainer);

		txt_social = (TextView) findViewById(R.id.txt_social);
		txt_welcome = (TextView) findViewById(R.id.txt_welcome);
		txt_video = (TextView) findViewById(R.id.txt_video);

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		btn_signup = (Button) findViewById(R.id.btn_signup);
		btn_signup.setOnClickListener(this);

		txt_social.setTypeface(d_medium);
		txt_welcome.setTypeface(d_light);
		txt_video.setTypeface(d_light);

		btn_login.setTypeface(d_medium);
		btn_signup.setTypeface(d_medium);

		// The controller is anchored to the video view, so its playback controls appear over it.
		MediaController mediacontroller = new MediaController(HomeActivity.this);
		mediacontroller.setAnchorView(videoview_explainer);
		mediacontroller.setVisibility(View.VISIBLE);
		videoview_explainer.setMediaController(mediacontroller);
		mediacontroller.setMediaPlayer(videoview_explainer);
		
		// Logged-in users skip the intro screen
		if (sharedPrefs.getUser_id().equalsIgnoreCase("")) {
			
			if (CommanMethod.isInternetOn(this)) {

				new Home_video_async().execute();
			} else {

				Comman_dialog.Show_alert("You don't have internet connection.");
			}
		} else {
			
			// Calling finish removes this screen from the back stack, so Back from MainActivity
			// does not return here.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("check_frgment", "regular");
			startActivity(intent);
			finish();

		}

	}

	/**
	 * Posts an empty parameter list to producttour/video. On status 200 it sets the returned path
	 * as the video URI and starts playback; any other status leaves the video view empty and shows
	 * no message.
	 */
	private class Home_video_async extends AsyncTask<String, Void, String> {

		String Responce_json = "";

		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// An exception leaves Responce_json empty, so parsing in onPostExecute fails and the
			// toast is shown.
			try {

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


				Responce_json = CommanMethod.postStringResponse("producttour/video",
						nameValuePairs, HomeActivity.this);

			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.e("Responce_video", result);

			try {

				JSONObject Responce = new JSONObject(result);
				
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					
					String id = Responce.getString("id");
					String path = Responce.getString("path");
					
					Uri uri = Uri.parse(path);
					
					videoview_explainer.setVideoURI(uri);
					videoview_explainer.start();
					
				}

			} catch (Exception e) {

				try {
					Log.e("Error_msg_video", e.toString());
					Toast.makeText(HomeActivity.this,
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
	 * Back closes the screen. Login and signup open their screens and finish this one, so it is
	 * not left underneath them.
	 */
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.img_back:
			
			finish();
			
			break;
			
		case R.id.btn_login:

			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();

			break;

		case R.id.btn_signup:

			Intent intnt = new Intent(this, SignupActivity.class);
			startActivity(intnt);
			finish();

			break;
		}
		
	}

}
