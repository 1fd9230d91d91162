/*
 * Collects a feedback subject and text and posts them to the user/addfeedback endpoint. A send tap
 * runs Check_validation, which starts the background request only when both fields are non-blank
 * and the device is online. The request also carries the login token and the page name last stored
 * in SharedPrefs. The reply's status field decides which dialog is shown, and back and cancel both
 * just close the screen.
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

public class Feed_back_Activity extends ActionBarActivity implements View.OnClickListener{

	Typeface d_light,d_medium;
	ImageView img_back;
	TextView txt_feed_back,txt_feedback_description;
	Button btn_send,btn_cancel;
	EditText edt_subject,edt_feedback_description;
	Request_loader Loader;
	SharedPrefs sharedPrefs;
	Comman_Dialog Comman_dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		init();
	}

	private void init(){

		// Both fonts are loaded from the app's assets folder and shared by the header,
		// description, buttons and input fields below.
		d_light=Typeface.createFromAsset(getAssets(),"Dosis_Light.ttf");
		d_medium=Typeface.createFromAsset(getAssets(),"Dosis_Medium.ttf");
		sharedPrefs=new SharedPrefs(this);
		Loader=new Request_loader(this);
		Comman_dialog=new Comman_Dialog(this);
		img_back=(ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		txt_feed_back=(TextView)findViewById(R.id.txt_feed_back);
		txt_feedback_description=(TextView)findViewById(R.id.txt_feedback_description);
		btn_send=(Button)findViewById(R.id.btn_send);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		btn_send.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		edt_subject=(EditText)findViewById(R.id.edt_subject);
		edt_feedback_description=(EditText)findViewById(R.id.edt_feedback_description);
		txt_feed_back.setTypeface(d_medium);
		txt_feedback_description.setTypeface(d_light);
		btn_send.setTypeface(d_medium);
		btn_cancel.setTypeface(d_medium);
		edt_subject.setTypeface(d_light);
		edt_feedback_description.setTypeface(d_light);
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
			case R.id.btn_send:
				Check_validation();
			break;

		default:
			break;
		}

	}

	/**
	 * Checks run in order and stop at the first failure: blank subject, blank text, then
	 * connectivity. Text made only of spaces counts as blank because it is trimmed first, and
	 * focus returns to the offending field.
	 */
	private void Check_validation() {
		if (edt_subject.getText().toString().trim().equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter subject of feedback.");
			edt_subject.requestFocus();
		}
		else if (edt_feedback_description.getText().toString().trim().equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please feedback.");
			edt_feedback_description.requestFocus();
		}
		else if (CommanMethod.isInternetOn(this)) {
			new User_feed_back_syns().execute();
		}
		else
		{
			Comman_dialog.Show_alert("You don't have internet connection.");
		}
	}
	/**
	 * Runs the post off the main thread. Responce_json starts empty, so a request that throws
	 * still hands a string to onPostExecute.
	 */
	private class User_feed_back_syns extends AsyncTask<String, Void, String>{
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
				nameValuePairs.add(new BasicNameValuePair("token",sharedPrefs.get_login_token()));
				nameValuePairs.add(new BasicNameValuePair("subject",edt_subject.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("feedback",edt_feedback_description.getText().toString().trim()));
				// page is whatever screen name was saved last, such as Forgot_Password_page, which
				// the forgot-password screen stores when it opens.
				nameValuePairs.add(new BasicNameValuePair("page",sharedPrefs.get_Page_name()));
				Log.e("subject", edt_subject.getText().toString().trim());
				Log.e("feedback", edt_feedback_description.getText().toString().trim());
				Log.e("page", sharedPrefs.get_Page_name());
				Responce_json = CommanMethod.postStringResponse("user/addfeedback", nameValuePairs,Feed_back_Activity.this);

			} catch (Exception e) {
				Log.e("Error_forgot",e.toString());
			}
			return Responce_json;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.e("Responce_fb", result);
			try {
				// An empty or non-JSON reply throws here and drops into the catch, which shows the
				// retry toast.
				JSONObject Responce = new JSONObject(result);
				// Status 200 shows the success dialog with the server message, 100 shows the
				// message as an alert, and any other status shows nothing.
				if(Responce.getString("status").equalsIgnoreCase("200"))
				{
					Comman_dialog.Show_register(Feed_back_Activity.this,Responce.getString("message"));
				}
				else if(Responce.getString("status").equalsIgnoreCase("100"))
				{
					Comman_dialog.Show_alert(Responce.getString("message"));
				}
			} catch (Exception e) {
				try {
					Log.e("Error_msg_feedback",e.toString());
					Toast.makeText(Feed_back_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			// Reached after both the normal path and a caught parse failure, so the loader is
			// hidden in either case.
			Loader.hidepDialog();
		}
	}
}
