/*
 * Lets the logged-in user edit their profile. The form is filled from the cached values in
 * SharedPrefs, checked in Check_validation, and posted by Profile_edit to user/editprofile. On
 * success the user object the server returns is written back to prefs. Two side flows run beside
 * it: a password dialog that starts Change_password_syns, and picture capture, pick or removal
 * that starts the multipart upload in Edit_profile_pic_async. The UI thread fills shared fields
 * (gender, show_name, image, thumbnail, old_pass, new_pass) before each task starts, and each task
 * shows Loader first and hides it when done.
 */
package com.galnolia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.entity.mime.HttpMultipartMode;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntity;
import ch.boye.httpclientandroidlib.entity.mime.content.ByteArrayBody;
import ch.boye.httpclientandroidlib.entity.mime.content.StringBody;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Comman_message;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

/**
 * Serves as the click listener for its own header, picture and save views and as the popup menu
 * handler, so each callback routes by view id or menu item id in a single switch.
 */
public class Edit_profile_Activity extends ActionBarActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

	ImageView img_back, img_search, img_user_header;
	TextView text_edit_profile, txt_change_password,txt_gender,txt_change_pic,txt_remove_pic;
	LinearLayout linear_change_picture, linear_remove_picture;
	CircleImageView img_user_photo;
	Typeface d_bold, d_light, d_medium, d_book;
	EditText edt_first_name_ep, edt_last_name_ep, edt_nick_name_ep, edt_email_ep, edt_birthday_ep, edt_about_me_ep, edt_interest_ep, edt_books_ep;
	RadioGroup RadioGroup_gender, RadioGroup_name;
	RadioButton radio_male, radio_female, radio_real_name, radio_nick_name;
	Button btn_save;
	/**
	 * gender holds "male" or "female". show_name stays empty until a name radio is checked, then
	 * holds "real" or "nick". image is reset to "" before a new picture is chosen and set to
	 * "remove" on removal, and the upload task reads it to decide what to send. old_pass and
	 * new_pass are filled just before the password task runs.
	 */
	String gender = "", old_pass = "", new_pass = "", image = "",show_name="";
	/**
	 * Last picture taken or picked, set on the UI thread in onActivityResult and compressed by the
	 * upload task whenever image is not "remove".
	 */
	Bitmap thumbnail = null;
	// Current date variable
	int cal_year, cal_month, cal_day;
	/**
	 * Built once in init and used by all three tasks: prefs supply the session token and cached
	 * profile, Loader is shown before each request and hidden after it, and Comman_dialog shows
	 * validation and server messages.
	 */
	SharedPrefs sharedPrefs;
	Request_loader Loader;
	Comman_Dialog Comman_dialog;


    // for getting from camera & gallary
	int REQUEST_CAMERA = 0, SELECT_FILE = 1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile);
		// init must follow setContentView, because every findViewById in it needs the inflated
		// layout.
		init();
	}

	private void init() {

		// Each call reads a font file from the app's assets, so these names must match files
		// shipped there.
		d_bold = Typeface.createFromAsset(getAssets(), "Dosis_Bold.ttf");
		d_book = Typeface.createFromAsset(getAssets(), "Dosis_Book.ttf");
		d_light = Typeface.createFromAsset(getAssets(), "Dosis_Light.ttf");
		d_medium = Typeface.createFromAsset(getAssets(), "Dosis_Medium.ttf");

		// for getting current date
		Calendar date = Calendar.getInstance();
		// Month is stored 1-based (Calendar.MONTH plus one) so it compares directly with the
		// picker's monthOfYear + 1 in Select_birth_date.
		cal_year = date.get(Calendar.YEAR);
		cal_month = date.get(Calendar.MONTH) + 1;
		cal_day = date.get(Calendar.DAY_OF_MONTH);

		sharedPrefs = new SharedPrefs(this);
		Loader = new Request_loader(this);
		Comman_dialog = new Comman_Dialog(this);

		// Records this screen's name in prefs before the views are set up.
		sharedPrefs.save_Page_name("User Edit Profile");

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setOnClickListener(this);
		
		img_user_header = (ImageView) findViewById(R.id.img_user_header);
		img_user_header.setOnClickListener(this);
		

		img_user_photo = (CircleImageView) findViewById(R.id.img_user_photo);
		
		linear_change_picture = (LinearLayout) findViewById(R.id.linear_change_picture);
		linear_change_picture.setOnClickListener(this);
		
		linear_remove_picture = (LinearLayout) findViewById(R.id.linear_remove_picture);
		linear_remove_picture.setOnClickListener(this);

		edt_first_name_ep = (EditText) findViewById(R.id.edt_first_name_ep);
		edt_last_name_ep = (EditText) findViewById(R.id.edt_last_name_ep);
		edt_nick_name_ep = (EditText) findViewById(R.id.edt_nick_name_ep);
		edt_email_ep = (EditText) findViewById(R.id.edt_email_ep);
		edt_birthday_ep = (EditText) findViewById(R.id.edt_birthday_ep);
		// Tapping the birthday field opens the date picker, which fills the field only with a date
		// before today.
		edt_birthday_ep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Select_birth_date();

			}
		});

		edt_about_me_ep = (EditText) findViewById(R.id.edt_about_me_ep);
		edt_interest_ep = (EditText) findViewById(R.id.edt_interest_ep);
		edt_books_ep = (EditText) findViewById(R.id.edt_books_ep);

		RadioGroup_gender=(RadioGroup) findViewById(R.id.RadioGroup_gender);
		
		radio_male=(RadioButton) findViewById(R.id.radio_male);
		radio_female=(RadioButton) findViewById(R.id.radio_female);

		text_edit_profile = (TextView) findViewById(R.id.text_edit_profile);
		text_edit_profile.setOnClickListener(this);
		
		txt_change_password = (TextView) findViewById(R.id.txt_change_password);
		txt_change_password.setOnClickListener(this);
		
		txt_gender = (TextView) findViewById(R.id.txt_gender);

		txt_change_pic = (TextView) findViewById(R.id.txt_change_pic);
		txt_remove_pic = (TextView) findViewById(R.id.txt_remove_pic);
		


	
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		

		text_edit_profile.setTypeface(d_bold);
		txt_change_password.setTypeface(d_light);
		txt_change_pic.setTypeface(d_light);
		txt_remove_pic.setTypeface(d_light);
		txt_gender.setTypeface(d_medium);
		
		edt_first_name_ep.setTypeface(d_light);
		edt_last_name_ep.setTypeface(d_light);
		edt_nick_name_ep.setTypeface(d_light);
		edt_email_ep.setTypeface(d_light);
		edt_birthday_ep.setTypeface(d_light);
		edt_about_me_ep.setTypeface(d_light);
		edt_interest_ep.setTypeface(d_light);
		edt_books_ep.setTypeface(d_light);
		
		radio_male.setTypeface(d_light);
		radio_female.setTypeface(d_light);
		
		
		
		btn_save.setTypeface(d_bold);
		
		RadioGroup_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The choice comes from the button's label, not its id. The text must equal "
				// Male" with its leading spaces (case is ignored), and any other label maps to
				// female.
				RadioButton rb = (RadioButton) findViewById(checkedId);

				if (rb.getText().toString().equalsIgnoreCase("   Male")) {
					gender = "male";
				} else {
					gender = "female";
				}
			}
		});
		
		RadioGroup_name=(RadioGroup) findViewById(R.id.RadioGroup_name);
		radio_real_name=(RadioButton) findViewById(R.id.radio_real_name);
		radio_nick_name=(RadioButton) findViewById(R.id.radio_nick_name);
		
		RadioGroup_name.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Same label matching: only " Real Name" with its leading space gives "real", and
				// anything else gives "nick". Because this listener is registered before
				// View_profile, the setChecked calls there fire it and fill show_name from the
				// stored value.
				RadioButton rb = (RadioButton) findViewById(checkedId);

				if (rb.getText().toString().equalsIgnoreCase(" Real Name")) {
					show_name = "real";
				} else {
					show_name = "nick";
				}
			}
		});
		
		

		// Must come last: the views exist and both radio listeners are attached by now, so
		// pre-checking the radios also sets show_name.
		View_profile();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.img_back:
			finish();
			break;
			
		case R.id.img_search:
			Intent int_search=new Intent(Edit_profile_Activity.this,SearchActivity.class);
			// The search screen is opened with the "check" extra set to the string "false".
			int_search.putExtra("check", "false");
			startActivity(int_search);
			
			break;
			
		case R.id.txt_change_password:
			Change_password();
			break;
			
        case R.id.img_user_header:

			// Popup built from the dashboard menu and anchored to the header image; the chosen
			// item is handled in onMenuItemClick.
			PopupMenu popupMenu = new PopupMenu(Edit_profile_Activity.this, v);
			popupMenu.setOnMenuItemClickListener(Edit_profile_Activity.this);
			popupMenu.inflate(R.menu.dashboard);
			popupMenu.show();
			break;
			
		case R.id.linear_change_picture:
			// Clearing image means the next upload sends the newly chosen bitmap rather than a
			// removal.
			image="";
			selectImage();
			break;
			
		case R.id.linear_remove_picture:
			Alert();
			break;
			
		case R.id.btn_save:
			Check_validation();
			break;
			
		default:
			break;
		}

	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		
		
		// Every item starts another screen. Messages, events, friends and feeds all open
		// MainActivity and differ only in the "check_frgment" extra.
		switch (item.getItemId()) {
		case R.id.profile:
			Intent int_profile=new Intent(this,Profile_own_Activity.class);
			startActivity(int_profile);
			break;
			
		case R.id.photos:
			Intent int_photo=new Intent(this,PhotosActivity.class);
			// Photos and videos are opened for the logged-in user's own id from prefs.
			int_photo.putExtra("user_id", sharedPrefs.getUser_id());
			startActivity(int_photo);
			
			break;
			
		case R.id.videos:
			
			Intent int_video=new Intent(this,VideosActivity.class);
			int_video.putExtra("user_id", sharedPrefs.getUser_id());
			startActivity(int_video);
			
			break;
			
		case R.id.messages:
			
			Intent int_message=new Intent(this,MainActivity.class);
			int_message.putExtra("check_frgment", "load_messages");
			startActivity(int_message);
			break;
			
		case R.id.events:
			
			Intent int_event=new Intent(this,MainActivity.class);
			int_event.putExtra("check_frgment", "load_events");
			startActivity(int_event);
			break;
			
		case R.id.friends:
			
			Intent int_friend=new Intent(this,MainActivity.class);
			int_friend.putExtra("check_frgment", "load_friend");
			startActivity(int_friend);
			break;
			
		case R.id.feeds:
			
			Intent int_feed=new Intent(this,MainActivity.class);
			int_feed.putExtra("check_frgment", "load_feeds");
			startActivity(int_feed);
			break;
			
		case R.id.calender:
			
			Intent int_cal=new Intent(this,Calender.class);
			startActivity(int_cal);
			break;
			
		case R.id.invite_friends:
			
			Intent int_invite_friend=new Intent(this,Invite_Friends_Activity.class);
			startActivity(int_invite_friend);
			break;
			
		case R.id.feed_back:
			Intent int_feedback=new Intent(this,Feed_back_Activity.class);
			startActivity(int_feedback);
			break;
			
		case R.id.logout:
			// Logout clears the stored user, opens the login screen and finishes this activity so
			// Back does not return here.
			MainActivity.clear_user(sharedPrefs);
			Intent int_logout = new Intent(this, LoginActivity.class);
			
			startActivity(int_logout);
			finish();
			break;

		default:
			break;
		}
		// Returns true for every id, unmatched ones included, so the click always counts as
		// handled.
		return true;
	}

	
	
	
	private void Alert() {
	
		// Confirmation cannot be dismissed by tapping outside or pressing Back; only its two
		// buttons close it.
		new MaterialDialog.Builder(this).title("Are you sure you want to remove your profile picture?")
        .positiveText("Ok")
        .negativeText("Cancel")
        .cancelable(false)
        .positiveColor(Color.parseColor("#3DD9FF"))
        .negativeColor(Color.parseColor("#2DE99F"))
        .callback(new MaterialDialog.ButtonCallback() {
        	
        	
            @Override
            public void onPositive(MaterialDialog dialog) {
            	// Removal only starts with a connection. The placeholder is shown and the shared
            	// bitmap cleared before the request, so the screen shows no picture whatever the
            	// server answers.
            	if (CommanMethod.isInternetOn(Edit_profile_Activity.this)) {
            		// "remove" makes the upload task send an empty profile_picture part instead of
            		// JPEG bytes.
            		image="remove";	
            		Comman_message.bitmap=null;
        			img_user_photo.setImageResource(R.drawable.no_images2);
					new Edit_profile_pic_async().execute();
				}else{
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
            	
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.cancel();
            }
        })
        .show();
			
	}

	private void Check_validation() {

		// Checks run in order and stop at the first failure, so at most one alert appears. Text
		// fields are trimmed, so whitespace-only input counts as empty, and the email format is
		// checked only once the field is non-empty.
		if(show_name.equalsIgnoreCase("")){
			Comman_dialog.Show_alert("Please select real or nick name.");
		}else if (edt_first_name_ep.getText().toString().trim().equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter fisrt name.");
			edt_first_name_ep.requestFocus();
		} else if (edt_last_name_ep.getText().toString().trim().equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter last name.");
			edt_last_name_ep.requestFocus();
		} else if (edt_nick_name_ep.getText().toString().trim().equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter nick name.");
			edt_nick_name_ep.requestFocus();
		} else if (edt_email_ep.getText().toString().trim().equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter email id.");
			edt_email_ep.requestFocus();
		} else if (!isValidEmail(edt_email_ep.getText().toString().trim().trim())) {
			Comman_dialog.Show_alert("Please enter valid email id.");
			edt_email_ep.requestFocus();
		} else if (edt_birthday_ep.getText().toString().trim().equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please select birth date.");
			edt_birthday_ep.requestFocus();
		} else {
			// The save request starts only after every check passes and a connection is present.
			if (CommanMethod.isInternetOn(this)) {

				new Profile_edit().execute();
			} else {
				Comman_dialog.Show_alert("You don't have internet connection.");
			}
		}

	}

	private void Select_birth_date() {

		// The picker opens without a preset date; its result is formatted and range-checked in the
		// listener below.
		DatePickerDialog dpd = new DatePickerDialog();
		dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

				// monthOfYear is 0-based, hence the +1. Month and day are zero-padded to two
				// digits: month index 2 and day 7 become "03" and "07".
				int month = monthOfYear + 1;
				String selected_month = "";

				if (month < 10) {
					selected_month = "0" + month;
				} else {
					selected_month = String.valueOf(month);
				}

				String selected_day = "";
				if (dayOfMonth < 10) {
					selected_day = "0" + dayOfMonth;
				} else {
					selected_day = String.valueOf(dayOfMonth);
				}

				// Gives year-MM-DD, the form sent as "dob" and the one the field shows.
				String date = year + "-" + selected_month + "-" + selected_day;

				// Only dates strictly before today are accepted. Today's own date fails the
				// innermost day check (dayOfMonth equals cal_day), and any later month or year
				// reaches an else branch that shows "Not a valid date" and leaves the field
				// unchanged.
				if (year < cal_year) {
					edt_birthday_ep.setText(date);
					Log.e("Year", year + "" + cal_year);
				} else if (year == cal_year) {
					if (month < cal_month) {
						edt_birthday_ep.setText(date);
					} else if (month == cal_month) {
						if (dayOfMonth < cal_day) {
							edt_birthday_ep.setText(date);
						} else {
							Log.e("Day", dayOfMonth + "" + cal_day);
							Comman_dialog.Show_alert("Not a valid date");
						}
					} else {
						Log.e("Month", month + "" + cal_month);
						Comman_dialog.Show_alert("Not a valid date");
					}

				} else {
					Log.e("Year", year + "" + cal_year);
					Comman_dialog.Show_alert("Not a valid date");
				}

			}
		});
		dpd.show(getFragmentManager(), "Datepickerdialog");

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
	 * Posts the edited profile. On status "200" it replaces the cached profile with the server's
	 * copy and closes the screen.
	 */
	private class Profile_edit extends AsyncTask<String, Void, String> {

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
				// City, state and country come from prefs, not from the form, so they are resent
				// unchanged. The token identifies the session.
				nameValuePairs.add(new BasicNameValuePair("email", edt_email_ep.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("show_name", show_name));
				nameValuePairs.add(new BasicNameValuePair("first_name", edt_first_name_ep.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("nick_name", edt_nick_name_ep.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("last_name", edt_last_name_ep.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("gender", gender));
				nameValuePairs.add(new BasicNameValuePair("dob", edt_birthday_ep.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("city", sharedPrefs.get_City_id()));
				nameValuePairs.add(new BasicNameValuePair("state", sharedPrefs.get_State_id()));
				nameValuePairs.add(new BasicNameValuePair("country", sharedPrefs.get_Country_id()));
				nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs.get_login_token()));
				nameValuePairs.add(new BasicNameValuePair("about_me", edt_about_me_ep.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("interest", edt_interest_ep.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("books", edt_books_ep.getText().toString().trim()));

				Log.e("email", edt_email_ep.getText().toString().trim());
				Log.e("show_name", sharedPrefs.get_Show_name());
				Log.e("first_name", edt_first_name_ep.getText().toString());
				Log.e("nick_name", edt_nick_name_ep.getText().toString());
				Log.e("last_name", edt_last_name_ep.getText().toString());
				Log.e("gender", gender);
				Log.e("dob", edt_birthday_ep.getText().toString().trim());
				Log.e("city_id", sharedPrefs.get_City_id());
				Log.e("state_id",sharedPrefs.get_State_id());
				Log.e("country_id",sharedPrefs.get_Country_id());
				Log.e("about_me", edt_about_me_ep.getText().toString().trim());
				Log.e("interest", edt_interest_ep.getText().toString().trim());
				Log.e("books", edt_books_ep.getText().toString().trim());

				// If building or posting the request throws, Responce_json stays "", and parsing
				// it in onPostExecute fails into the toast branch.
				Responce_json = CommanMethod.postStringResponse("user/editprofile", nameValuePairs, Edit_profile_Activity.this);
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
				Log.e("Responce_edit", result);
				// "200" caches every returned user field and finishes; "100" shows the server's
				// message and keeps the form open. Any other status does nothing but hide the
				// loader.
				if (Responce.getString("status").equalsIgnoreCase("200")) {

					JSONObject user_obj = Responce.getJSONObject("user");

					sharedPrefs.save_User_email(user_obj.getString("email_address"));
					sharedPrefs.save_First_name(user_obj.getString("first_name"));
					sharedPrefs.save_Last_name(user_obj.getString("last_name"));
					sharedPrefs.save_Nick_name(user_obj.getString("nick_name"));
					sharedPrefs.save_Profile_pic(user_obj.getString("profile_picture"));
					sharedPrefs.save_Gender(user_obj.getString("gender"));
					sharedPrefs.save_User_birthdate(user_obj.getString("dob"));
					sharedPrefs.save_City_id(user_obj.getString("city_id"));
					sharedPrefs.save_State_id(user_obj.getString("state_id"));
					sharedPrefs.save_Country_id(user_obj.getString("country_id"));
					sharedPrefs.save_username(user_obj.getString("username"));
					sharedPrefs.save_User_About_me(user_obj.getString("about_me"));
					sharedPrefs.save_User_Books(user_obj.getString("books"));
					sharedPrefs.save_User_Interest(user_obj.getString("interest"));
					sharedPrefs.save_Show_name(user_obj.getString("show_name"));
					// The screen closes only after all returned fields are saved to prefs.
					finish();

				}  else if (Responce.getString("status").equalsIgnoreCase("100")) {
					Comman_dialog.Show_alert(Responce.getString("message"));
				}

			} catch (Exception e) {
				try {
					Log.e("Error message", e.toString());
					Toast.makeText(Edit_profile_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					// Reached only if showing the toast itself throws; the loader is hidden again
					// below in any case.
					Loader.hidepDialog();
				}
			}
			// Runs on every path, so the progress dialog never stays up after a response or
			// failure.
			Loader.hidepDialog();
		}
	}

	private void View_profile() {

		// The photo is loaded only when a picture URL is cached; otherwise the layout's default
		// image stays.
		if (!sharedPrefs.get_Profile_pic().equalsIgnoreCase(""))

			Glide.with(this).load(sharedPrefs.get_Profile_pic()).into(img_user_photo);

		
		edt_first_name_ep.setText(sharedPrefs.get_First_name());
		edt_last_name_ep.setText(sharedPrefs.get_Last_name());
		edt_nick_name_ep.setText(sharedPrefs.get_Nick_name());
		edt_email_ep.setText(sharedPrefs.get_User_email());
		edt_birthday_ep.setText(sharedPrefs.get_User_birthdate());
		edt_about_me_ep.setText(sharedPrefs.get_User_About_me());
		edt_interest_ep.setText(sharedPrefs.get_User_Interest());
		edt_books_ep.setText(sharedPrefs.get_User_Books());
		
		// Any stored gender other than "Male" (case ignored), empty included, selects female.
		// gender is also set directly here because this value is what gets sent.
		if(sharedPrefs.get_Gender().equalsIgnoreCase("Male")){
			radio_male.setChecked(true);
			gender="male";
		}else{
			radio_female.setChecked(true);
			gender="female";
		}
		
		// Anything other than "real" selects the nick-name radio; the name listener then sets
		// show_name.
		if(sharedPrefs.get_Show_name().equalsIgnoreCase("real")){
			radio_real_name.setChecked(true);
			
		}else{
			radio_nick_name.setChecked(true);
		}
		

	}

	/**
	 * Sends the old and new passwords with the session token. Both success and failure are
	 * reported by showing the server's message.
	 */
	private class Change_password_syns extends AsyncTask<String, Void, String> {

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
				nameValuePairs.add(new BasicNameValuePair("token", sharedPrefs.get_login_token()));
				nameValuePairs.add(new BasicNameValuePair("old_password", old_pass));
				nameValuePairs.add(new BasicNameValuePair("new_password", new_pass));

				Responce_json = CommanMethod.postStringResponse("user/changepassword", nameValuePairs, Edit_profile_Activity.this);

			} catch (Exception e) {
				Log.e("Error_change_pass", e.toString());
			}

			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				Log.e("Responce_cp", result);
				JSONObject Responce = new JSONObject(result);

				// Statuses "200" and "100" are handled the same way; by this point the password
				// dialog is already closed.
				if (Responce.getString("status").equalsIgnoreCase("200")) {

					Comman_dialog.Show_alert(Responce.getString("message"));

				} else if (Responce.getString("status").equalsIgnoreCase("100")) {

					Comman_dialog.Show_alert(Responce.getString("message"));
				}
			} catch (Exception e) {
				try {
					Log.e("Error_change_password", e.toString());
					Toast.makeText(Edit_profile_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	private void Change_password() {

		// The dialog is sized from the display: on a 1080 by 1920 screen it becomes 1026 wide
		// (95%) and 1728 tall (90%).
		Display display = getWindowManager().getDefaultDisplay();

		final Dialog cp_dialog = new Dialog(Edit_profile_Activity.this);
		cp_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cp_dialog.setContentView(R.layout.change_password);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(cp_dialog.getWindow().getAttributes());
		lp.width = (display.getWidth() * 95 / 100);
		lp.height = (display.getHeight() * 90 / 100);
		lp.gravity = Gravity.CENTER;
		lp.verticalMargin = 10;
		cp_dialog.getWindow().setAttributes(lp);

		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		cp_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

		final EditText edt_current_password = (EditText) cp_dialog.findViewById(R.id.edt_current_password);

		final EditText edt_new_password = (EditText) cp_dialog.findViewById(R.id.edt_new_password);

		final EditText edt_reenter_password = (EditText) cp_dialog.findViewById(R.id.edt_reenter_password);

		Button btn_change_password = (Button) cp_dialog.findViewById(R.id.btn_change_password);

		Button btn_cancel = (Button) cp_dialog.findViewById(R.id.btn_cancel);

		ImageView img_close = (ImageView) cp_dialog.findViewById(R.id.img_close);

		TextView txt_forgot_password = (TextView) cp_dialog.findViewById(R.id.txt_forgot_password);

		img_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				cp_dialog.cancel();

			}
		});

		txt_forgot_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the forgot-password screen and closes this dialog behind it.
				Intent intnt_forgot = new Intent(Edit_profile_Activity.this, Forgot_password_Activity.class);
				startActivity(intnt_forgot);

				cp_dialog.cancel();

			}
		});

		btn_change_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empty fields, a password against the rule, a too short one and a mismatch keep the dialog open
				if (edt_current_password.getText().toString().trim().equalsIgnoreCase("")) {

					Comman_dialog.Show_alert("Please enter current password.");
					edt_current_password.requestFocus();
					return;

				} else if (edt_new_password.getText().toString().trim().equalsIgnoreCase("")) {

					Comman_dialog.Show_alert("Please enter new password.");
					edt_new_password.requestFocus();
					return;

				} else if (edt_reenter_password.getText().toString().trim().equalsIgnoreCase("")) {

					Comman_dialog.Show_alert("Please fill re-enter password.");
					edt_reenter_password.requestFocus();
					return;

				} else if (!ispassword_valid(edt_new_password.getText().toString().trim())) {

					// The rule check runs before the length check, so "abcdefg" gets this alert,
					// while "a1@" passes the rule and then fails as too short.
					Comman_dialog.Show_alert("you must enter at-least one special character and number.");
					return;

				} else if (edt_new_password.getText().toString().length() < 6) {

					// Length is measured on the untrimmed text and must be at least 6.
					Comman_dialog.Show_alert("Your password is too short.");
					edt_new_password.requestFocus();
					return;

				} else if (!edt_new_password.getText().toString().trim().equals(edt_reenter_password.getText().toString().trim())) {

					Comman_dialog.Show_alert("Please enter same password.");
					return;

				} else {
					// The passwords are copied into fields before the task starts, because
					// doInBackground reads them from there.
					if (CommanMethod.isInternetOn(Edit_profile_Activity.this)) {

						old_pass = edt_current_password.getText().toString().trim();
						new_pass = edt_new_password.getText().toString().trim();

						new Change_password_syns().execute();
					} else {
						Comman_dialog.Show_alert("You don't have internet connection.");
					}

				}
				// Reached after the task starts or after the no-connection alert, and the dialog
				// closes in both cases.
				cp_dialog.dismiss();

			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				cp_dialog.cancel();

			}
		});

		cp_dialog.show();

	}

	/**
	 * Case-insensitive full match using lookaheads: the text needs at least one digit, one letter
	 * (case-insensitive, so capitals count) and one of @#$%^&+=. "abc1@x" passes; "abc123" fails
	 * for lack of a symbol.
	 */
	public boolean ispassword_valid(String password) {
		boolean isValidPassword = false;

		String passwordExpression = "^\\.*(?=.*\\d)(?=.*[a-z])(?=.*[@#$%^&+=]).*$";
		CharSequence inputStr = password;
		Pattern pattern = Pattern.compile(passwordExpression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValidPassword = true;
		}
		return isValidPassword;
	}

	private void selectImage() {

		final CharSequence[] items = { "Take Photo", "Choose from Library", "Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(Edit_profile_Activity.this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The choice is found by comparing the item's label, so these strings must stay
				// equal to those in items.
				if (items[item].equals("Take Photo")) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The result returns to onActivityResult with REQUEST_CAMERA, and the picture
					// arrives in the "data" extra.
					startActivityForResult(intent, REQUEST_CAMERA);
				} else if (items[item].equals("Choose from Library")) {
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					// Wrapped in a chooser; the result returns with SELECT_FILE, and the image's
					// Uri is in data.getData().
					startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, leaving the current photo and thumbnail as they
		// were.
		if (resultCode == RESULT_OK) {

			if (requestCode == REQUEST_CAMERA) {
				
				thumbnail = null;
				// Without an output Uri the camera returns a small bitmap in the "data" extra, and
				// this is what is uploaded.
				thumbnail = (Bitmap) data.getExtras().get("data");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
				// A JPEG copy at quality 90 goes to the external storage root, named by the
				// current time in milliseconds. Write errors are only printed, and the upload goes
				// ahead anyway.
				File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
				FileOutputStream fo;
				try {
					destination.createNewFile();
					fo = new FileOutputStream(destination);
					fo.write(bytes.toByteArray());
					fo.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				img_user_photo.setImageBitmap(thumbnail);
				if (CommanMethod.isInternetOn(Edit_profile_Activity.this)) {
					new Edit_profile_pic_async().execute();
				} else {
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			} else if (requestCode == SELECT_FILE) {
				thumbnail = null;
				
				// The Uri is resolved to a file path through the media DATA column, read from the
				// cursor's first row.
				Uri selectedImageUri = data.getData();
				String[] projection = { MediaStore.MediaColumns.DATA };
				CursorLoader cursorLoader = new CursorLoader(this, selectedImageUri, projection, null, null, null);
				Cursor cursor = cursorLoader.loadInBackground();
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				cursor.moveToFirst();
				String selectedImagePath = cursor.getString(column_index);
				cursor.close();

				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the dimensions, without allocating pixels, so the
				// sample size can be chosen before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(selectedImagePath, options);
				final int REQUIRED_SIZE = 200;
				int scale = 1;
				// Halves until the next halving would drop either side below 200. For a 1600 by
				// 1200 image: at scale 1 the checks are 800 and 600, so 2; at 2 they are 400 and
				// 300, so 4; at 4 the height check gives 150, so the loop stops and the image
				// decodes at 400 by 300.
				while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE)
					scale *= 2;
				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;
				thumbnail = BitmapFactory.decodeFile(selectedImagePath, options);				
				
				img_user_photo.setImageBitmap(thumbnail);
				if (CommanMethod.isInternetOn(Edit_profile_Activity.this)) {
					new Edit_profile_pic_async().execute();
				} else {
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
		}

	}
	
	/**
	 * Uploads the new picture, or a removal request, as a multipart POST. On status "200" only the
	 * cached picture URL is updated.
	 */
	private class Edit_profile_pic_async extends AsyncTask<Void, Void, String> {

	    String Responce_json = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				HttpClient httpClient = new DefaultHttpClient();
				// The endpoint is the shared base URL followed by the picture API name from
				// Comman_api_name.
				HttpPost postRequest = new HttpPost(Comman_url.Galnolia_url + Comman_api_name.Edit_profile_pic);

				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				reqEntity.addPart("token", new StringBody(sharedPrefs.get_login_token()));
				// "remove" sends profile_picture as an empty string part; any other value sends
				// thumbnail's bytes.
				if (image.equalsIgnoreCase("remove")) {
					Log.e("image", "remove");
					reqEntity.addPart("profile_picture", new StringBody(""));
				} else {
					Log.e("image", "add");
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Recompressed at quality 100 and sent under a fixed file name, whatever the
					// picture's source.
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					byte[] data = bos.toByteArray();
					ByteArrayBody bab = new ByteArrayBody(data, "ic_launcher.jpg");
					reqEntity.addPart("profile_picture", bab);
				}
				postRequest.setEntity(reqEntity);
				HttpResponse responses = httpClient.execute(postRequest);
				BufferedReader reader = new BufferedReader(new InputStreamReader(responses.getEntity().getContent(), "UTF-8"));
				String sResponse;
				StringBuilder s = new StringBuilder();

				// Lines are appended with no separators, and Responce_json is updated after each
				// one, so it holds everything read so far.
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
					Responce_json = s.toString();
				}
			} catch (Exception e) {

			}
			// Any exception in the request leaves "", which then fails to parse and leads to the
			// toast.
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (result != null) {
					try {
						JSONObject Responce_main_object = new JSONObject(result);
						Log.e("Response_edit_pic", result);
						
						// Only the stored picture URL changes on success; the photo on screen was
						// already replaced before the upload.
						if(Responce_main_object.getString("status").equalsIgnoreCase("200")) {
							JSONObject user_obj=Responce_main_object.getJSONObject("user");
							sharedPrefs.save_Profile_pic(user_obj.getString("profile_picture"));

						}
						
						else if (Responce_main_object.getString("status").equalsIgnoreCase("100")){
							Comman_dialog.Show_alert(Responce_main_object.getString("message"));
							
						}
						

						

					} catch (Exception e) {
						Log.e("error_edit_pic", e.toString());
						Toast.makeText(Edit_profile_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
						 Loader.hidepDialog();
					}
				}
			} catch (NullPointerException e) {
			}

			// Hides the progress dialog on every path, including after the parse-failure branch
			// has already hidden it.
			Loader.hidepDialog();
		}
	}


	
	
}
