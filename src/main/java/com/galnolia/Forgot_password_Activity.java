/*
 * Asks for an email address and sends it to the user/forgotpassword endpoint to start a password
 * reset. Opening the screen records Forgot_Password_page as the current page name in SharedPrefs,
 * the value the feedback screen later sends. A submit tap checks the address format and
 * connectivity before starting the background post. The status field of the reply picks the dialog
 * shown, and back and cancel both close the screen.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.SharedPrefs;

public class Forgot_password_Activity extends ActionBarActivity implements View.OnClickListener{

	Typeface d_light,d_medium;
	TextView txt_forgot_password_header,txt_forgot_pass_description;
	EditText edt_email_forgot_password;
	ImageView img_back;
	Button btn_submit,btn_cancel;
	Comman_Dialog Comman_dialog;
	Request_loader Loader;
	SharedPrefs sharedPrefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		init();
	}

	private void init(){
		d_light=Typeface.createFromAsset(getAssets(),"Dosis_Light.ttf");
		d_medium=Typeface.createFromAsset(getAssets(),"Dosis_Medium.ttf");
		sharedPrefs=new SharedPrefs(this);
		Loader=new Request_loader(this);
		Comman_dialog=new Comman_Dialog(this);
		sharedPrefs.save_Page_name("Forgot_Password_page");

		img_back=(ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		edt_email_forgot_password=(EditText)findViewById(R.id.edt_email_forgot_password);
		txt_forgot_password_header=(TextView)findViewById(R.id.txt_forgot_password_header);
		txt_forgot_pass_description=(TextView)findViewById(R.id.txt_forgot_pass_description);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		txt_forgot_password_header.setTypeface(d_medium);
		txt_forgot_pass_description.setTypeface(d_light);
		edt_email_forgot_password.setTypeface(d_light);
		btn_submit.setTypeface(d_medium);
		btn_cancel.setTypeface(d_medium);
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
			case R.id.btn_submit:
				Check_validation();
			break;

		default:
			break;
		}

	}

	/**
	 * Checks run in order: blank field, then format, then connectivity. Only the first failing
	 * check is reported, and it puts focus back on the email field.
	 */
	private void Check_validation() {
		if (edt_email_forgot_password.getText().toString().trim().equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter email id.");
			edt_email_forgot_password.requestFocus();
		}
		else if(!isValidEmail(edt_email_forgot_password.getText().toString().trim().trim()))
		{
			Comman_dialog.Show_alert("Please enter valid email id.");
			edt_email_forgot_password.requestFocus();
		}
		else if (CommanMethod.isInternetOn(this)) {
			new User_forgotpassword_syns().execute();
		}
		else
		{
			Comman_dialog.Show_alert("You don't have internet connection.");
		}
		
	}
	public boolean isValidEmail(String email) {
		boolean isValidEmail = false;

		String emailExpression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(emailExpression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValidEmail = true;
		}
		return isValidEmail;
	}

	/**
	 * Shows the loader, posts only the trimmed address, and falls back to the empty reply string
	 * if the request throws.
	 */
	private class User_forgotpassword_syns extends AsyncTask<String, Void, String>{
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
				nameValuePairs.add(new BasicNameValuePair("email",edt_email_forgot_password.getText().toString().trim()));
				Log.e("email",edt_email_forgot_password.getText().toString().trim());
				Responce_json = CommanMethod.postStringResponse("user/forgotpassword", nameValuePairs,Forgot_password_Activity.this);

			} catch (Exception e) {
				Log.e("Error_forgot",e.toString());
			}
			return Responce_json;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.e("Responce_fp", result);
			try {
				// A blank reply from a failed request cannot be parsed, so it lands in the catch
				// and shows the retry toast.
				JSONObject Responce = new JSONObject(result);
				// Status 200 shows the success dialog with the server message, 100 shows the
				// message as an alert, and other statuses are ignored.
				if(Responce.getString("status").equalsIgnoreCase("200"))
				{
					Comman_dialog.Show_register(Forgot_password_Activity.this,Responce.getString("message"));
				}
				else if(Responce.getString("status").equalsIgnoreCase("100"))
				{
					Comman_dialog.Show_alert(Responce.getString("message"));
				}
			} catch (Exception e) {
				try {
					Log.e("Error_msg_fp",e.toString());
					Toast.makeText(Forgot_password_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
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
