/*
 * Implements the login screen, which checks the email and password as they are typed and again on
 * submit, then posts the credentials to user/login. init binds the views and attaches two
 * TextWatchers that switch between the wrong and right icons next to each field. It also adds a
 * checkbox that toggles password masking. Check_validation repeats the email checks, requires only
 * a non-empty password, checks connectivity and starts Login_operation. On status "200" the task
 * copies the returned user fields into SharedPrefs and opens MainActivity; on "100" it shows the
 * server message. The device's ANDROID_ID is sent as the request token.
 */
package com.galnolia;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class LoginActivity extends ActionBarActivity implements View.OnClickListener {
	Button btn_login, btn_signup;
	TextView txt_forgot_password, txt_social, txt_login;
	Typeface d_bold, d_book, d_light, d_medium;
	EditText edt_email, edt_password;
	CheckBox check_passowrd;
	ImageView img_back, img_wrong_email, img_right_email, img_wrong_password,
			img_right_password;
	SharedPrefs sharedPrefs;
	Request_loader Loader;
	Comman_Dialog Comman_dialog;
	private String android_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		init();
	}

	private void init() {
		// Read once per creation; Login_operation sends it as the "token" parameter of the login
		// request.
		android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
		d_bold = Typeface.createFromAsset(getAssets(), "Dosis_Bold.ttf");
		d_book = Typeface.createFromAsset(getAssets(), "Dosis_Book.ttf");
		d_light = Typeface.createFromAsset(getAssets(), "Dosis_Light.ttf");
		d_medium = Typeface.createFromAsset(getAssets(), "Dosis_Medium.ttf");
		sharedPrefs = new SharedPrefs(this);
		Loader = new Request_loader(this);
		Comman_dialog = new Comman_Dialog(this);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_wrong_email = (ImageView) findViewById(R.id.img_wrong_email);
		img_right_email = (ImageView) findViewById(R.id.img_right_email);
		img_wrong_password = (ImageView) findViewById(R.id.img_wrong_password);
		img_right_password = (ImageView) findViewById(R.id.img_right_password);
		txt_social = (TextView) findViewById(R.id.txt_social);
		txt_login = (TextView) findViewById(R.id.txt_login);
		edt_email = (EditText) findViewById(R.id.edt_email);
		edt_password = (EditText) findViewById(R.id.edt_password);
		edt_email.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Hides whichever icon is showing so afterTextChanged can show the right one;
				// because of the else, the wrong icon is hidden first if both happen to be
				// visible.
				if (img_wrong_email.getVisibility() == View.VISIBLE)
					img_wrong_email.setVisibility(View.GONE);
				else if (img_right_email.getVisibility() == View.VISIBLE)
					img_right_email.setVisibility(View.GONE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Checks run in order: empty, then pattern; only a non-empty string that matches
				// isValidEmail gets the right icon.
				if (edt_email.getText().toString().trim()
						.equalsIgnoreCase("")) {
					img_wrong_email.setVisibility(View.VISIBLE);
					edt_email.requestFocus();
				} else if (!isValidEmail(edt_email.getText().toString().trim()
						.trim())) {
					img_wrong_email.setVisibility(View.VISIBLE);
					edt_email.requestFocus();
				} else {
					img_right_email.setVisibility(View.VISIBLE);
				}

			}
		});
		edt_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (img_wrong_password.getVisibility() == View.VISIBLE)
					img_wrong_password.setVisibility(View.GONE);
				else if (img_right_password.getVisibility() == View.VISIBLE)
					img_right_password.setVisibility(View.GONE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A password gets the right icon only when it is non-empty, matches
				// ispassword_valid and is at least 6 characters long; for example "a1@" passes the
				// pattern but fails on length.
				if (edt_password.getText().toString().trim()
						.equalsIgnoreCase("")) {
					img_wrong_password.setVisibility(View.VISIBLE);
					edt_password.requestFocus();
				} else if (!ispassword_valid(edt_password.getText().toString()
						.trim())) {
					img_wrong_password.setVisibility(View.VISIBLE);
					edt_password.requestFocus();
				}

				else if(edt_password.getText().toString().length()<6)
				{
					// The length test uses the untrimmed text, while the pattern test uses the
					// trimmed text.
					img_wrong_password.setVisibility(View.VISIBLE);
					edt_password.requestFocus();
				}
				else {
					img_right_password.setVisibility(View.VISIBLE);
				}

			}
		});
		check_passowrd = (CheckBox) findViewById(R.id.check_passowrd);
		txt_forgot_password = (TextView) findViewById(R.id.txt_forgot_password);
		txt_forgot_password.setOnClickListener(this);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_signup = (Button) findViewById(R.id.btn_signup);
		btn_login.setOnClickListener(this);
		btn_signup.setOnClickListener(this);
		check_passowrd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked shows the password as plain text; unchecked masks it again.
						if (isChecked) {
							edt_password
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else {
							edt_password
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}

					}
				});
		txt_social.setTypeface(d_medium);
		txt_login.setTypeface(d_bold);
		edt_email.setTypeface(d_light);
		edt_password.setTypeface(d_light);
		check_passowrd.setTypeface(d_light);
		txt_forgot_password.setTypeface(d_light);
		btn_login.setTypeface(d_bold);
		btn_signup.setTypeface(d_bold);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_forgot_password:
			// Forgot password and signup open on top of this screen without finishing it, so Back
			// returns here.
			Intent intnt_forgot = new Intent(LoginActivity.this,
					Forgot_password_Activity.class);
			startActivity(intnt_forgot);
			break;
		case R.id.btn_login:
			Check_validation();
			break;
		case R.id.btn_signup:
			Intent intnt = new Intent(LoginActivity.this, SignupActivity.class);
			startActivity(intnt);
			break;
		default:
			break;
		}

	}

	private void Check_validation() {
		// Submit does not apply the password pattern or length rule; those only drive the icon in
		// the watcher.
		if (edt_email.getText().toString().trim().equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter email id.");
			img_wrong_email.setVisibility(View.VISIBLE);
			edt_email.requestFocus();
		} else if (!isValidEmail(edt_email.getText().toString().trim().trim())) {
			img_wrong_email.setVisibility(View.VISIBLE);
			Comman_dialog.Show_alert("Please enter valid email id.");
			edt_email.requestFocus();
		} else if (edt_password.getText().toString().trim()
				.equalsIgnoreCase("")) {
			img_wrong_password.setVisibility(View.VISIBLE);
			Comman_dialog.Show_alert("Please enter password.");
			edt_password.requestFocus();
		} else {
			// Reached only when both fields pass, so the icons are set to the valid state before
			// the connectivity check.
			img_right_email.setVisibility(View.VISIBLE);
			img_right_password.setVisibility(View.VISIBLE);
			img_wrong_password.setVisibility(View.GONE);
			img_wrong_email.setVisibility(View.GONE);
			if (CommanMethod.isInternetOn(LoginActivity.this)) {
				new Login_operation().execute();
			} else {
				Comman_dialog.Show_alert("You don't have internet connection.");
			}
		}
	}

	/* Email Validation */
	public boolean isValidEmail(String email) {
		boolean isValidEmail = false;
		String emailExpression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(emailExpression,
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValidEmail = true;
		}
		return isValidEmail;
	}

	/* password Validation */
	public boolean ispassword_valid(String password) {
		boolean isValidPassword = false;
		// The lookaheads require at least one digit, one letter (any case, because of
		// CASE_INSENSITIVE) and one of @#$%^&+=, with length unrestricted. For example "abc1@x"
		// matches, but "abc123" fails because it has no symbol.
		String passwordExpression = "^\\.*(?=.*\\d)(?=.*[a-z])(?=.*[@#$%^&+=]).*$";
		CharSequence inputStr = password;
		Pattern pattern = Pattern.compile(passwordExpression,
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValidPassword = true;
		}
		return isValidPassword;
	}
	private class Login_operation extends AsyncTask<String, Void, String> {
		/**
		 * Stays "" if the post throws, which makes JSON parsing in onPostExecute fail and show the
		 * toast.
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
				nameValuePairs.add(new BasicNameValuePair("email_id",
						edt_email.getText().toString().trim()));
				// The password is sent trimmed, matching the trimmed text that the validation
				// checked.
				nameValuePairs.add(new BasicNameValuePair("password",
						edt_password.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("token",
						android_id));
				Log.e("email_id", edt_email.getText().toString().trim());
				Log.e("token",  android_id);
				Responce_json = CommanMethod.postStringResponse("user/login",
						nameValuePairs, LoginActivity.this);

			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("json_response_login", result);
			try {
				JSONObject Responce = new JSONObject(result);
				// The status is compared as a string; any value other than "200" or "100" changes
				// nothing but the loader.
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					Log.e("if", "yes");
					// The fields are saved one by one, so a missing key throws partway through,
					// keeping the values already saved and going to the toast instead of
					// navigating.
					JSONObject user_obj = Responce.getJSONObject("user");
					sharedPrefs.saveUser_id(user_obj.getString("user_id"));
					sharedPrefs.save_User_email(user_obj
							.getString("email_address"));
					sharedPrefs
							.save_First_name(user_obj.getString("first_name"));
					sharedPrefs
							.save_Last_name(user_obj.getString("last_name"));
					sharedPrefs
							.save_Nick_name(user_obj.getString("nick_name"));
					sharedPrefs.save_Profile_pic(user_obj
							.getString("profile_picture"));
					sharedPrefs.save_Gender(user_obj.getString("gender"));
					sharedPrefs.save_User_birthdate(user_obj.getString("dob"));
					sharedPrefs.save_City_id(user_obj.getString("city_id"));
					sharedPrefs.save_City_name(user_obj.getString("city"));
					sharedPrefs.save_State_id(user_obj.getString("state_id"));
					sharedPrefs.save_State_name(user_obj.getString("state"));
					sharedPrefs
							.save_Country_id(user_obj.getString("country_id"));
					sharedPrefs
							.save_Country_name(user_obj.getString("country"));
					sharedPrefs.save_username(user_obj.getString("username"));
					sharedPrefs.save_User_About_me(user_obj
							.getString("about_me"));
					sharedPrefs.save_User_Books(user_obj.getString("books"));
					sharedPrefs.save_User_Interest(user_obj
							.getString("interest"));
					sharedPrefs.save_Show_name(user_obj.getString("show_name"));
					// This server-issued token, not android_id, is what Invite_Friends_Activity
					// later sends with its requests.
					sharedPrefs.save_login_token(user_obj.getString("token"));
					Intent int_main = new Intent(LoginActivity.this,
							MainActivity.class);
					// MainActivity receives "check_frgment" set to "regular".
					int_main.putExtra("check_frgment", "regular");
					startActivity(int_main);
					// Finishing removes the login screen from the back stack, so Back from
					// MainActivity does not return here.
					finish();
				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					// Status "100" shows the server's own message and keeps the user on this
					// screen.
					Comman_dialog.Show_alert(Responce.getString("message"));
				}
			} catch (Exception e) {
				try {
					Log.e("Error_message", e.toString());
					Toast.makeText(LoginActivity.this,
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e2) {
					Loader.hidepDialog();
				}
			}
			// Runs after every outcome, dismissing the dialog that onPreExecute showed.
			Loader.hidepDialog();

		}

	}
}
