/*
 * Runs a multi-step account registration screen (terms, email, two "about you" pages, password,
 * then country, state and city), each step a layout shown or hidden in turn within one content
 * view. Forward moves come from the step buttons in onClick once their field checks pass; the
 * email step moves on only after the server answers the availability query. Backward moves, from
 * the back image or the hardware back key, walk the same chain in reverse. Country, state and city
 * lists are fetched one after another by AsyncTasks, and each selection stores the id from the
 * chosen row's tag and clears the levels below it. The submit button sends every field, those ids,
 * the device's ANDROID_ID and an optional picture as a multipart POST, and a status of 200 moves
 * on to LoginActivity.
 */
package com.galnolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sellania.AutocompleteCustomArrayAdapter;
import sellania.City_adpter;
import sellania.Country_adapter;
import sellania.CustomAutoCompleteTextChangedListener;
import sellania.CustomAutoCompleteView;
import sellania.State_adpter;

import pririlio.Country_item;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

/**
 * Handles clicks itself through onClick, which is registered on the back image, the terms text and
 * the six step buttons; every other view gets its own anonymous listener in init.
 */
public class SignupActivity extends ActionBarActivity implements
        OnClickListener {

    /**
     * Country list built by Select_country_async, with a placeholder entry at index 0; being
     * public and static, it outlives this instance and can be reached from other classes.
     */
    public static ArrayList<Country_item> list_country;
    public static ArrayList<Country_item> list_country_temp;
    /**
     * State list for the current country, rebuilt by Select_state_async after each country click.
     */
    public static ArrayList<Country_item> list_state;
    public static ArrayList<Country_item> list_state_temp;
    /**
     * City list for the current state, rebuilt by Select_city_async after each state click.
     */
    public static ArrayList<Country_item> list_city;
    public static ArrayList<Country_item> list_city_temp;
    Comman_Dialog Comman_dialog;
    Request_loader Loader;
    /**
     * State and city pickers; their text is cleared whenever a higher level is chosen, and their
     * item clicks store the ids sent on submit.
     */
    public CustomAutoCompleteView autocomplete_select_city,
            autocomplete_select_state;
    RadioGroup RadioGroup_name, RadioGroup_register_gender;
    Button btn_agree, btn_email_next, btn_about_next, btn_about_two_next,
            btn_protect_acc_next, btn_submit_register;
    SharedPrefs sharedPrefs;
    Typeface d_bold, d_light, d_book, d_medium;
    LinearLayout linear_terms, linear_signup_email, linear_about_you_one,
            linear_about_you_two, linear_protect_account, linear_country;
    TextView txt_terms, txt_signup_email, txt_about_you, txt_protect_account,
            txt_profile_pic, txt_term_description, txt_read, txt_enter_email,
            txt_email_description, txt_what_your_name, txt_name_specify,
            txt_which_name, txt_when_your_birthday, txt_what_gender,
            txt_which_type_pass, txt_create_account, txt_create_password,
            txt_join_social, txt_location;
    EditText edt_first_name, edt_last_name, edt_nick_name, edt_birthday,
            edt_password_register, edt_confirm_password_register,
            edt_email_register;
    ImageView img_wrong_email, img_right_email, img_wrong_password,
            img_right_password, img_wrong_confirm_password,
            img_right_confirm_password, img_wrong_fname, img_right_fname,
            img_wrong_lname, img_right_lname, img_wrong_nname, img_right_nname,
            img_wrong_dob, img_right_dob, img_back;
    CircleImageView img_user, img_user_copy;
    RadioButton radio_real_name, radio_nick_name, radio_reg_male,
            radio_reg_female;
    /**
     * Ids read from the tag of the chosen autocomplete row. They start empty and are cleared when
     * a parent level is picked again, so a state or city id is not carried over from an earlier
     * country choice.
     */
    String country_id = "", state_id = "", city_id = "";
    /**
     * Set only by the radio group listeners: show_name becomes "real" or "nick" and gender becomes
     * "male" or "female". Empty means no choice yet, which blocks the matching step button.
     */
    String show_name = "", gender = "";
    /**
     * Today's date, with the month shifted to 1–12, used as the exclusive upper bound for the
     * birthday.
     */
    int cal_year, cal_month, cal_day;
    /**
     * True once a usable photo preview has been set; User_signup_Async attaches thumbnail only
     * when this is true.
     */
    boolean flag = false;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera result from a gallery pick.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Latest captured or picked image, shared between onActivityResult and the upload task.
     */
    Bitmap thumbnail = null;
    private Country_adapter country_adapter;
    /**
     * The device's Settings.Secure.ANDROID_ID, read in init and sent as device_id.
     */
    private String android_id;
    /**
     * Country adapter built from list_country after the fetch succeeds; public, like
     * myAutoComplete, so other classes can reach it.
     */
    public ArrayAdapter<Country_item> myAdapter;
    public CustomAutoCompleteView myAutoComplete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        // All view lookups and listener wiring happen in init, which must run after setContentView
        // so that the findViewById calls resolve.
        init();
    }

    /**
     * Loads the Dosis fonts, binds every view, installs click, selection and text listeners,
     * applies the fonts and, if a network is available, starts the country fetch. The fetch comes
     * last so its result lands on fully wired views.
     */
    private void init() {
        // No photo is attached to the signup request until onActivityResult sets this.
        flag = false;
        // Type face for all text--
        d_bold = Typeface.createFromAsset(getAssets(), "Dosis_Bold.ttf");
        d_book = Typeface.createFromAsset(getAssets(), "Dosis_Book.ttf");

        d_light = Typeface.createFromAsset(getAssets(), "Dosis_Light.ttf");
        d_medium = Typeface.createFromAsset(getAssets(), "Dosis_Medium.ttf");

        // Object for shared preferences------
        sharedPrefs = new SharedPrefs(SignupActivity.this);
        // Request Loader-----
        Loader = new Request_loader(this);
        // Common dialog object-----
        Comman_dialog = new Comman_Dialog(this);

        // Auto complete views for country, state & city--
        myAutoComplete = (CustomAutoCompleteView) findViewById(R.id.myautocomplete);
        autocomplete_select_city = (CustomAutoCompleteView) findViewById(R.id.autocomplete_select_city);
        autocomplete_select_state = (CustomAutoCompleteView) findViewById(R.id.autocomplete_select_state);

        // for country name--
        myAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int pos, long id) {
                // A new country invalidates any earlier state and city, so both ids and both text
                // boxes are cleared before the state list is reloaded.
                state_id = "";
                city_id = "";
                autocomplete_select_state.setText("");
                autocomplete_select_city.setText("");

                // text view--
                RelativeLayout ll = (RelativeLayout) itemView;
                TextView txt = (TextView) ll.getChildAt(0);
                myAutoComplete.setText(txt.getText()
                        .toString());
                // The tag becomes country_id, which Select_state_async appends as the country_id
                // query value.
                country_id = (String) txt.getTag();

                if (CommanMethod.isInternetOn(SignupActivity.this)) {
                    Log.e("Country--id", "" + country_id);

                    // get state list--
                    new Select_state_async().execute();

                } else {
                    Comman_dialog
                            .Show_alert("You don't have internet connection.");
                }

            }
        });

        // for state name--
        autocomplete_select_state
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View itemView, int pos, long id) {
                        // Choosing a state clears only the city level; country_id is kept.
                        city_id = "";
                        autocomplete_select_city.setText("");

                        // text view--
                        RelativeLayout ll = (RelativeLayout) itemView;
                        TextView txt = (TextView) ll.getChildAt(0);
                        autocomplete_select_state.setText(txt
                                .getText().toString());

                        // The stored id feeds the state_id query value of Select_city_async.
                        state_id = (String) txt.getTag();
                        if (CommanMethod.isInternetOn(SignupActivity.this)) {
                            Log.e("state_id--id", "" + state_id);

                            // for getting city list---
                            new Select_city_async().execute();
                        } else {
                            Comman_dialog
                                    .Show_alert("You don't have internet connection.");
                        }
                    }
                });

        // for cities name--
        autocomplete_select_city
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View itemView, int pos, long id) {
                        Log.e("size1", "" + list_country_temp.size());

                        RelativeLayout ll = (RelativeLayout) itemView;
                        TextView txt = (TextView) ll.getChildAt(0);
                        autocomplete_select_city
                                .setText(txt.getText().toString());

                        // City is the last level, so its click only stores city_id and fetches
                        // nothing.
                        city_id = (String) txt.getTag();
                    }
                });

        // Add text change listner for country, state & cities--
        myAutoComplete
                .addTextChangedListener(new CustomAutoCompleteTextChangedListener(
                        this));
        autocomplete_select_state.addTextChangedListener(new State_adpter(
                SignupActivity.this));
        autocomplete_select_city.addTextChangedListener(new City_adpter(
                SignupActivity.this));

        // for select state--
        autocomplete_select_state.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the state box before any country text exists only warns. The check looks
                // at the visible text, not at country_id.
                if (myAutoComplete.getText().toString().equalsIgnoreCase(""))
                    Comman_dialog.Show_alert("Please select Country.");
            }
        });

        // for select city--
        autocomplete_select_city.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same guard one level down: the check is on the state text being empty, not on
                // state_id.
                if (autocomplete_select_state.getText().toString()
                        .equalsIgnoreCase(""))
                    Comman_dialog.Show_alert("Please select State.");
            }
        });

        // get current year, month & day--
        Calendar date = Calendar.getInstance();
        cal_year = date.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to line it up with the 1-based month
        // computed in the date picker callback.
        cal_month = date.get(Calendar.MONTH) + 1;
        cal_day = date.get(Calendar.DAY_OF_MONTH);

        // Read once here; User_signup_Async sends it as the device_id part.
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        img_user = (CircleImageView) findViewById(R.id.img_user);
        img_user_copy = (CircleImageView) findViewById(R.id.img_user_copy);
        edt_email_register = (EditText) findViewById(R.id.edt_email_register);
        edt_first_name = (EditText) findViewById(R.id.edt_first_name);
        edt_last_name = (EditText) findViewById(R.id.edt_last_name);
        edt_nick_name = (EditText) findViewById(R.id.edt_nick_name);
        edt_birthday = (EditText) findViewById(R.id.edt_birthday);
        edt_password_register = (EditText) findViewById(R.id.edt_password_register);
        edt_confirm_password_register = (EditText) findViewById(R.id.edt_confirm_password_register);

        linear_terms = (LinearLayout) findViewById(R.id.linear_terms);
        txt_terms = (TextView) findViewById(R.id.txt_terms);

        linear_signup_email = (LinearLayout) findViewById(R.id.linear_signup_email);
        txt_signup_email = (TextView) findViewById(R.id.txt_signup_email);

        linear_about_you_one = (LinearLayout) findViewById(R.id.linear_about_you_one);
        txt_about_you = (TextView) findViewById(R.id.txt_about_you);

        linear_about_you_two = (LinearLayout) findViewById(R.id.linear_about_you_two);

        linear_protect_account = (LinearLayout) findViewById(R.id.linear_protect_account);
        txt_protect_account = (TextView) findViewById(R.id.txt_protect_account);

        linear_country = (LinearLayout) findViewById(R.id.linear_country);
        txt_location = (TextView) findViewById(R.id.txt_location);

        RadioGroup_name = (RadioGroup) findViewById(R.id.RadioGroup_name);
        RadioGroup_register_gender = (RadioGroup) findViewById(R.id.RadioGroup_register_gender);

        radio_real_name = (RadioButton) findViewById(R.id.radio_real_name);
        radio_nick_name = (RadioButton) findViewById(R.id.radio_nick_name);
        radio_reg_male = (RadioButton) findViewById(R.id.radio_reg_male);
        radio_reg_female = (RadioButton) findViewById(R.id.radio_reg_female);

        // Right or wrong image for register--
        img_wrong_email = (ImageView) findViewById(R.id.img_wrong_email);
        img_right_email = (ImageView) findViewById(R.id.img_right_email);

        img_wrong_password = (ImageView) findViewById(R.id.img_wrong_password);
        img_right_password = (ImageView) findViewById(R.id.img_right_password);

        img_wrong_confirm_password = (ImageView) findViewById(R.id.img_wrong_confirm_password);
        img_right_confirm_password = (ImageView) findViewById(R.id.img_right_confirm_password);

        img_wrong_fname = (ImageView) findViewById(R.id.img_wrong_fname);
        img_right_fname = (ImageView) findViewById(R.id.img_right_fname);
        img_wrong_lname = (ImageView) findViewById(R.id.img_wrong_lname);
        img_right_lname = (ImageView) findViewById(R.id.img_right_lname);
        img_wrong_nname = (ImageView) findViewById(R.id.img_wrong_nname);
        img_right_nname = (ImageView) findViewById(R.id.img_right_nname);

        img_wrong_dob = (ImageView) findViewById(R.id.img_wrong_dob);
        img_right_dob = (ImageView) findViewById(R.id.img_right_dob);

        // The birthday text is filled only through the date picker, which writes yyyy-MM-dd.
        edt_birthday.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Select_birth_date();
            }
        });

        RadioGroup_name
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton rb = (RadioButton) findViewById(checkedId);

                        // Maps the checked button's label to show_name by exact text, with leading
                        // spaces included and case ignored. Any label other than " Real Name"
                        // yields "nick".
                        if (rb.getText().toString()
                                .equalsIgnoreCase(" Real Name"))
                            show_name = "real";
                        else
                            show_name = "nick";
                    }
                });

        RadioGroup_register_gender
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton rb = (RadioButton) findViewById(checkedId);

                        // Same label matching for gender: only "   Male" with its three leading
                        // spaces gives "male", and any other checked button gives "female".
                        if (rb.getText().toString()
                                .equalsIgnoreCase("   Male"))
                            gender = "male";
                        else
                            gender = "female";
                    }
                });

        // Text view declaration----
        txt_profile_pic = (TextView) findViewById(R.id.txt_profile_pic);
        txt_join_social = (TextView) findViewById(R.id.txt_join_social);
        txt_create_account = (TextView) findViewById(R.id.txt_create_account);
        txt_read = (TextView) findViewById(R.id.txt_read);
        txt_enter_email = (TextView) findViewById(R.id.txt_enter_email);
        txt_email_description = (TextView) findViewById(R.id.txt_email_description);
        txt_what_your_name = (TextView) findViewById(R.id.txt_what_your_name);
        txt_name_specify = (TextView) findViewById(R.id.txt_name_specify);
        txt_which_name = (TextView) findViewById(R.id.txt_which_name);
        txt_when_your_birthday = (TextView) findViewById(R.id.txt_when_your_birthday);
        txt_what_gender = (TextView) findViewById(R.id.txt_what_gender);
        txt_create_password = (TextView) findViewById(R.id.txt_create_password);
        txt_which_type_pass = (TextView) findViewById(R.id.txt_which_type_pass);
        txt_term_description = (TextView) findViewById(R.id.txt_term_description);
        // A tap on the terms description opens Privacy_Policy_Activity through onClick.
        txt_term_description.setOnClickListener(this);

        // Button declaration-----
        btn_agree = (Button) findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(this);
        btn_email_next = (Button) findViewById(R.id.btn_email_next);
        btn_email_next.setOnClickListener(this);
        btn_about_next = (Button) findViewById(R.id.btn_about_next);
        btn_about_next.setOnClickListener(this);
        btn_about_two_next = (Button) findViewById(R.id.btn_about_two_next);
        btn_about_two_next.setOnClickListener(this);
        btn_protect_acc_next = (Button) findViewById(R.id.btn_protect_acc_next);
        btn_protect_acc_next.setOnClickListener(this);
        btn_submit_register = (Button) findViewById(R.id.btn_submit_register);
        btn_submit_register.setOnClickListener(this);

        // The avatar and its caption both open the same photo source dialog.
        img_user.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        txt_profile_pic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        /**
         * Text chane listner
         */
        edt_email_register.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Hides whichever marker is showing before afterTextChanged decides again. The
                // else-if hides at most one, which is enough because this watcher makes only one
                // visible per edit.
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
                // Blank input, and text that fails isValidEmail, both show the wrong marker and
                // keep focus here. For example, "a@b" fails because the pattern needs a dotted
                // domain ending in two or more letters.
                if (edt_email_register.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    img_wrong_email.setVisibility(View.VISIBLE);
                    edt_email_register.requestFocus();
                } else if (!isValidEmail(edt_email_register.getText()
                        .toString().trim()
                        .trim())) {
                    img_wrong_email.setVisibility(View.VISIBLE);
                    edt_email_register.requestFocus();
                } else
                    img_right_email.setVisibility(View.VISIBLE);
            }
        });

        // for first name--
        edt_first_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only the wrong marker is cleared while typing; afterTextChanged hides the right
                // marker itself when the input goes blank.
                if (img_wrong_fname.getVisibility() == View.VISIBLE)
                    img_wrong_fname.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-blank text counts as valid for the name fields; whitespace-only input is
                // treated as empty through trim.
                if (edt_first_name.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    img_wrong_fname.setVisibility(View.VISIBLE);
                    img_right_fname.setVisibility(View.GONE);
                    edt_first_name.requestFocus();
                } else
                    img_right_fname.setVisibility(View.VISIBLE);
            }
        });

        // for last name--
        edt_last_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (img_wrong_lname.getVisibility() == View.VISIBLE)
                    img_wrong_lname.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the first name: blank shows the wrong marker and keeps focus,
                // anything else shows the right one.
                if (edt_last_name.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    img_wrong_lname.setVisibility(View.VISIBLE);
                    img_right_lname.setVisibility(View.GONE);
                    edt_last_name.requestFocus();
                } else
                    img_right_lname.setVisibility(View.VISIBLE);
            }
        });

        // for nick name--
        edt_nick_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (img_wrong_nname.getVisibility() == View.VISIBLE)
                    img_wrong_nname.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nick name follows the same rule and is required even when the real name is
                // chosen for display.
                if (edt_nick_name.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    img_wrong_nname.setVisibility(View.VISIBLE);
                    img_right_nname.setVisibility(View.GONE);
                    edt_nick_name.requestFocus();
                } else
                    img_right_nname.setVisibility(View.VISIBLE);
            }
        });

        edt_password_register.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clears the previous verdict on each keystroke so that afterTextChanged can show
                // exactly one marker.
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
                // Three checks in the same order as btn_protect_acc_next: blank, then the
                // character-class pattern on the trimmed text, then at least 8 characters on the
                // untrimmed text. "Ab1@" passes the pattern but fails here at 4 characters.
                if (edt_password_register.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    img_wrong_password.setVisibility(View.VISIBLE);
                    edt_password_register.requestFocus();
                } else if (!ispassword_valid(edt_password_register.getText()
                        .toString().trim())) {
                    img_wrong_password.setVisibility(View.VISIBLE);
                    edt_password_register.requestFocus();
                } else if (edt_password_register.getText().toString()
                        .length() < 8) {
                    img_wrong_password.setVisibility(View.VISIBLE);
                    edt_password_register.requestFocus();
                } else
                    img_right_password.setVisibility(View.VISIBLE);
            }
        });

        edt_confirm_password_register.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (img_wrong_confirm_password.getVisibility() == View.VISIBLE)
                    img_wrong_confirm_password.setVisibility(View.GONE);
                else if (img_right_confirm_password.getVisibility() == View.VISIBLE)
                    img_right_confirm_password.setVisibility(View.GONE);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Compares exactly, case and spaces included, against the current password text.
                // This runs only when the confirm field changes, so later password edits are
                // checked again by btn_protect_acc_next.
                if (edt_confirm_password_register.getText().toString()
                        .equalsIgnoreCase("")) {
                    img_wrong_confirm_password.setVisibility(View.VISIBLE);
                    edt_confirm_password_register.requestFocus();
                } else if (!edt_confirm_password_register.getText().toString()
                        .equals(edt_password_register.getText().toString())) {
                    img_wrong_confirm_password.setVisibility(View.VISIBLE);
                } else
                    img_right_confirm_password.setVisibility(View.VISIBLE);
            }
        });

        // Text view type face---
        txt_terms.setTypeface(d_medium);
        txt_signup_email.setTypeface(d_medium);
        txt_about_you.setTypeface(d_medium);
        txt_protect_account.setTypeface(d_medium);
        txt_location.setTypeface(d_medium);

        txt_join_social.setTypeface(d_bold);
        txt_create_account.setTypeface(d_medium);
        txt_term_description.setTypeface(d_light);
        btn_agree.setTypeface(d_bold);
        txt_read.setTypeface(d_light);
        txt_enter_email.setTypeface(d_bold);
        txt_email_description.setTypeface(d_light);
        edt_email_register.setTypeface(d_light);
        btn_email_next.setTypeface(d_bold);

        txt_profile_pic.setTypeface(d_bold);
        txt_what_your_name.setTypeface(d_bold);
        txt_name_specify.setTypeface(d_light);
        txt_which_name.setTypeface(d_bold);
        radio_real_name.setTypeface(d_light);
        radio_nick_name.setTypeface(d_light);
        edt_first_name.setTypeface(d_light);
        edt_last_name.setTypeface(d_light);
        edt_nick_name.setTypeface(d_light);
        btn_about_next.setTypeface(d_bold);

        txt_when_your_birthday.setTypeface(d_bold);
        edt_birthday.setTypeface(d_light);
        txt_what_gender.setTypeface(d_bold);
        radio_reg_male.setTypeface(d_light);
        radio_reg_female.setTypeface(d_light);
        btn_about_two_next.setTypeface(d_bold);

        txt_create_password.setTypeface(d_bold);
        txt_which_type_pass.setTypeface(d_bold);

        edt_password_register.setTypeface(d_light);
        edt_confirm_password_register.setTypeface(d_light);
        btn_protect_acc_next.setTypeface(d_bold);

        myAutoComplete.setTypeface(d_light);
        autocomplete_select_state.setTypeface(d_light);
        autocomplete_select_city.setTypeface(d_light);

        btn_submit_register.setTypeface(d_bold);

        // This is the only place the country fetch starts; without a network only an alert is
        // shown and the country box gets no adapter.
        if (CommanMethod.isInternetOn(this)) {
            // get country list--
            new Select_country_async().execute();
        } else {
            Comman_dialog.Show_alert("You don't have internet connection.");
        }

    }

    /**
     * Drives the step flow. Each step button checks its own fields, shows the first failure as an
     * alert (often with a marker and focus), and only when all checks pass swaps the current
     * step's layout for the next one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Walks one step back, testing from the last step to the first so the visible step
                // decides; from the terms step nothing matches and the activity finishes.
                // onKeyDown repeats this chain for the hardware back key.
                if (linear_country.getVisibility() == View.VISIBLE) {
                    linear_protect_account.setVisibility(View.VISIBLE);
                    txt_protect_account.setVisibility(View.VISIBLE);

                    linear_country.setVisibility(View.GONE);
                    txt_location.setVisibility(View.GONE);

                } else if (linear_protect_account.getVisibility() == View.VISIBLE) {
                    linear_about_you_two.setVisibility(View.VISIBLE);
                    txt_about_you.setVisibility(View.VISIBLE);

                    linear_protect_account.setVisibility(View.GONE);
                    txt_protect_account.setVisibility(View.GONE);

                } else if (linear_about_you_two.getVisibility() == View.VISIBLE) {
                    // Both about-you pages share the txt_about_you header, so only the layouts
                    // swap here.
                    linear_about_you_one.setVisibility(View.VISIBLE);
                    linear_about_you_two.setVisibility(View.GONE);
                } else if (linear_about_you_one.getVisibility() == View.VISIBLE) {
                    linear_about_you_one.setVisibility(View.GONE);
                    txt_about_you.setVisibility(View.GONE);

                    linear_signup_email.setVisibility(View.VISIBLE);
                    txt_signup_email.setVisibility(View.VISIBLE);

                } else if (linear_signup_email.getVisibility() == View.VISIBLE) {
                    linear_signup_email.setVisibility(View.GONE);
                    txt_signup_email.setVisibility(View.GONE);

                    linear_terms.setVisibility(View.VISIBLE);
                    txt_terms.setVisibility(View.VISIBLE);
                } else
                    finish();
                break;
            case R.id.txt_term_description:
                Intent intent_policy = new Intent(SignupActivity.this, Privacy_Policy_Activity.class);
                startActivity(intent_policy);
                break;
            case R.id.btn_agree:
                // The visibility guard makes a repeated tap harmless once the terms step has been
                // left.
                if (linear_terms.getVisibility() == View.VISIBLE) {
                    linear_terms.setVisibility(View.GONE);
                    txt_terms.setVisibility(View.GONE);

                    linear_signup_email.setVisibility(View.VISIBLE);
                    txt_signup_email.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_email_next:
                // Local format checks run first. Moving to the next step is left to
                // Check_email_async, which advances only when the server answers with status 200.
                if (edt_email_register.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    img_wrong_email.setVisibility(View.VISIBLE);
                    Comman_dialog.Show_alert("Please enter email id.");
                    edt_email_register.requestFocus();
                } else if (!isValidEmail(edt_email_register.getText()
                        .toString().trim()
                        .trim())) {
                    img_wrong_email.setVisibility(View.VISIBLE);
                    Comman_dialog.Show_alert("Please enter valid email id.");
                    edt_email_register.requestFocus();
                } else {
                    if (linear_signup_email.getVisibility() == View.VISIBLE) {

                        if (CommanMethod.isInternetOn(SignupActivity.this)) {
                            // check whether the email is available--
                            new Check_email_async().execute();
                        } else {
                            Comman_dialog
                                    .Show_alert("You don't have internet connection.");
                        }
                    }
                }
                break;
            case R.id.btn_about_next:
                // Checks run in order (name choice, first, last, nick) and stop at the first
                // failure. All three names are required whichever show_name is chosen.
                if (show_name.equalsIgnoreCase(""))
                    Comman_dialog.Show_alert("Please select real or nick name.");
                else if (edt_first_name.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    Comman_dialog.Show_alert("Please enter first name.");
                    img_wrong_fname.setVisibility(View.VISIBLE);
                    edt_first_name.requestFocus();
                } else if (edt_last_name.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    Comman_dialog.Show_alert("Please enter last name.");
                    img_wrong_lname.setVisibility(View.VISIBLE);
                    edt_last_name.requestFocus();
                } else if (edt_nick_name.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    Comman_dialog.Show_alert("Please enter nick name.");
                    img_wrong_nname.setVisibility(View.VISIBLE);
                    edt_nick_name.requestFocus();
                } else {
                    // Resets all three markers to right before moving on, since an earlier failed
                    // press may have set some to wrong.
                    if (linear_about_you_one.getVisibility() == View.VISIBLE) {
                        img_wrong_fname.setVisibility(View.GONE);
                        img_wrong_lname.setVisibility(View.GONE);
                        img_wrong_nname.setVisibility(View.GONE);

                        img_right_fname.setVisibility(View.VISIBLE);
                        img_right_lname.setVisibility(View.VISIBLE);
                        img_right_nname.setVisibility(View.VISIBLE);

                        linear_about_you_one.setVisibility(View.GONE);
                        linear_about_you_two.setVisibility(View.VISIBLE);

                    }
                }
                break;
            case R.id.btn_about_two_next:
                // Birthday and gender are both required; the picker only writes dates before
                // today, so no date check is repeated here.
                if (edt_birthday.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    Comman_dialog.Show_alert("Please select birth date.");
                    img_wrong_dob.setVisibility(View.VISIBLE);
                } else if (gender.equalsIgnoreCase("")) {
                    Comman_dialog.Show_alert("Please select gender.");
                } else {
                    if (linear_about_you_two.getVisibility() == View.VISIBLE) {
                        img_wrong_dob.setVisibility(View.GONE);

                        img_right_dob.setVisibility(View.VISIBLE);

                        linear_about_you_two.setVisibility(View.GONE);
                        txt_about_you.setVisibility(View.GONE);

                        linear_protect_account
                                .setVisibility(View.VISIBLE);
                        txt_protect_account.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_protect_acc_next:
                // The same three password checks as the watcher, then the confirm field must be
                // non-blank and exactly equal to the password.
                if (edt_password_register.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    img_wrong_password.setVisibility(View.VISIBLE);
                    Comman_dialog.Show_alert("Please enter password.");
                    edt_password_register.requestFocus();
                } else if (!ispassword_valid(edt_password_register.getText()
                        .toString().trim())) {
                    img_wrong_password.setVisibility(View.VISIBLE);
                    Comman_dialog
                            .Show_alert("Please enter a combination of numbers, upper case & lower case letters and symbols.");
                    edt_password_register.requestFocus();
                } else if (edt_password_register.getText().toString().length() < 8) {
                    img_wrong_password.setVisibility(View.VISIBLE);
                    Comman_dialog
                            .Show_alert("Your password is too short. please enter at-least 8 character.");
                    edt_password_register.requestFocus();
                } else if (edt_confirm_password_register.getText().toString()
                        .trim().equalsIgnoreCase("")) {
                    img_wrong_confirm_password.setVisibility(View.VISIBLE);
                    Comman_dialog.Show_alert("Please enter confirm password.");
                    edt_confirm_password_register.requestFocus();
                } else if (!edt_confirm_password_register.getText().toString()
                        .equals(edt_password_register.getText().toString())) {
                    img_wrong_confirm_password.setVisibility(View.VISIBLE);
                    Comman_dialog.Show_alert("Please enter same password.");
                } else {
                    // Advances only from the password step, swapping its layout and header for the
                    // location step.
                    if (linear_protect_account.getVisibility() == View.VISIBLE) {
                        img_right_password.setVisibility(View.VISIBLE);
                        img_wrong_password.setVisibility(View.GONE);

                        img_right_confirm_password
                                .setVisibility(View.VISIBLE);
                        img_wrong_confirm_password.setVisibility(View.GONE);

                        linear_protect_account.setVisibility(View.GONE);
                        txt_protect_account.setVisibility(View.GONE);

                        linear_country.setVisibility(View.VISIBLE);
                        txt_location.setVisibility(View.VISIBLE);

                    }
                }
                break;
            case R.id.btn_submit_register:
                // Only the visible text of each box is checked; the ids sent are the ones stored
                // by the most recent item clicks.
                if (myAutoComplete.getText().toString()
                        .equalsIgnoreCase(""))
                    Comman_dialog.Show_alert("Please select Country.");
                else if (autocomplete_select_state.getText().toString()
                        .equalsIgnoreCase(""))
                    Comman_dialog.Show_alert("Please select State.");
                else if (autocomplete_select_city.getText().toString()
                        .equalsIgnoreCase(""))
                    Comman_dialog.Show_alert("Please select City.");
                else {
                    // Registration runs off the main thread; the result handling in onPostExecute
                    // decides whether the screen closes.
                    if (CommanMethod.isInternetOn(SignupActivity.this)) {
                        // register the user by API--
                        new User_signup_Async().execute();
                    } else {
                        Comman_dialog
                                .Show_alert("You don't have internet connection.");
                    }
                }
                break;

        }
    }

    /**
     * Select birth date--
     */
    private void Select_birth_date() {

        // Opens the material date picker fragment and, on selection, accepts only dates strictly
        // before today, writing them as yyyy-MM-dd text.
        final DatePickerDialog dpd = new DatePickerDialog();

        dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, so 1 is added; month and day are then zero-padded to two
                // digits. For example, year 1990, monthOfYear 2 and day 7 give "1990-03-07".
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

                String date = year + "-" + selected_month + "-" + selected_day;

                // Compares year, then month, then day. Any earlier year passes; in the current
                // year an earlier month passes; in the current month only an earlier day passes.
                // If today is month 6 day 15, day 14 is accepted and day 15 shows "Not a valid
                // date", leaving the field unchanged.
                if (year < cal_year) {
                    edt_birthday.setText(date);
                    img_right_dob.setVisibility(View.VISIBLE);
                    img_wrong_dob.setVisibility(View.GONE);

                    // dismiss is called here only for accepted dates; a rejected date triggers the
                    // alert instead.
                    dpd.dismiss();
                    Log.e("Year", "" + year + cal_year);
                } else if (year == cal_year) {
                    if (month < cal_month) {
                        edt_birthday.setText(date);
                        img_right_dob.setVisibility(View.VISIBLE);
                        img_wrong_dob.setVisibility(View.GONE);
                        dpd.dismiss();
                    } else if (month == cal_month) {
                        if (dayOfMonth < cal_day) {
                            edt_birthday.setText(date);
                            img_right_dob.setVisibility(View.VISIBLE);
                            img_wrong_dob.setVisibility(View.GONE);
                            dpd.dismiss();
                        } else {
                            Log.e("Day", "" + dayOfMonth + cal_day);
                            img_wrong_dob.setVisibility(View.VISIBLE);
                            img_right_dob.setVisibility(View.GONE);
                            Comman_dialog.Show_alert("Not a valid date");
                        }
                    } else {
                        Log.e("Month", "" + month + cal_month);
                        img_wrong_dob.setVisibility(View.VISIBLE);
                        img_right_dob.setVisibility(View.GONE);
                        Comman_dialog.Show_alert("Not a valid date");
                    }
                } else {
                    Log.e("Year", "" + year + cal_year);
                    img_wrong_dob.setVisibility(View.VISIBLE);
                    img_right_dob.setVisibility(View.GONE);
                    Comman_dialog.Show_alert("Not a valid date");
                }
            }


        });

        // Shown through the activity's framework FragmentManager under the tag "Datepickerdialog".
        dpd.show(getFragmentManager(), "Datepickerdialog");

    }

    /**
     * Email validation----
     */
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

    /**
     * Matches when the text holds at least one digit, one lowercase letter, one uppercase letter
     * and one of @ # $ % ^ & + =, each tested by its own lookahead. It sets no length, so callers
     * test the 8-character minimum separately. "Pass1word" fails for lack of a symbol, while
     * "Pass1word@" passes.
     */
    public boolean ispassword_valid(String password) {
        boolean ispassword_valid = false;

        String passwordExpression = "^\\.*(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=]).*$";
        CharSequence inputStr = password;

        Pattern pattern = Pattern.compile(passwordExpression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            ispassword_valid = true;
        }
        return ispassword_valid;
    }

    // For devise back button------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on every press and steps back one page through the same chain
        // as the back image; only from the terms step does it finish the activity. Other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (linear_country.getVisibility() == View.VISIBLE) {
                linear_protect_account.setVisibility(View.VISIBLE);
                txt_protect_account.setVisibility(View.VISIBLE);

                linear_country.setVisibility(View.GONE);
                txt_location.setVisibility(View.GONE);

            } else if (linear_protect_account.getVisibility() == View.VISIBLE) {
                linear_about_you_two.setVisibility(View.VISIBLE);
                txt_about_you.setVisibility(View.VISIBLE);

                linear_protect_account.setVisibility(View.GONE);
                txt_protect_account.setVisibility(View.GONE);

            } else if (linear_about_you_two.getVisibility() == View.VISIBLE) {
                linear_about_you_one.setVisibility(View.VISIBLE);
                linear_about_you_two.setVisibility(View.GONE);
            } else if (linear_about_you_one.getVisibility() == View.VISIBLE) {
                linear_about_you_one.setVisibility(View.GONE);
                txt_about_you.setVisibility(View.GONE);

                linear_signup_email.setVisibility(View.VISIBLE);
                txt_signup_email.setVisibility(View.VISIBLE);

            } else if (linear_signup_email.getVisibility() == View.VISIBLE) {
                linear_signup_email.setVisibility(View.GONE);
                txt_signup_email.setVisibility(View.GONE);

                linear_terms.setVisibility(View.VISIBLE);
                txt_terms.setVisibility(View.VISIBLE);
            } else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For email checking---
     */
    private class Check_email_async extends AsyncTask<String, Void, String> {
        String Responce_json = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any failure leaves Responce_json empty; new JSONObject("") then throws in
                // onPostExecute, which ends in the retry toast.
                Responce_json = CommanMethod
                        .getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Check_email + "?email="
                                + edt_email_register.getText().toString());
            } catch (Exception e) {
                Log.e("Error", e.toString());
            }
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("Responce_email", result);
            try {
                JSONObject Responce = new JSONObject(result);
                // Status "200" advances to the first about-you page, guarded by the email step
                // still being visible; "100" shows the server's message; any other status only
                // hides the loader.
                if (Responce.getString("status").equalsIgnoreCase("200")) {

                    if (linear_signup_email.getVisibility() == View.VISIBLE) {
                        img_right_email.setVisibility(View.VISIBLE);
                        img_wrong_email.setVisibility(View.GONE);

                        linear_signup_email.setVisibility(View.GONE);
                        txt_signup_email.setVisibility(View.GONE);

                        linear_about_you_one
                                .setVisibility(View.VISIBLE);
                        txt_about_you.setVisibility(View.VISIBLE);

                    }

                } else if (Responce.getString("status").equalsIgnoreCase("100")) {
                    Comman_dialog.Show_alert(Responce.getString("message"));
                }

            } catch (Exception e) {

                try {

                    Log.e("Error_email", e.toString());
                    Toast.makeText(SignupActivity.this,
                            "Sorry, please try after some time.",
                            Toast.LENGTH_LONG).show();
                } catch (Exception e1) {

                    Loader.hidepDialog();
                }
            }
            // Runs after both the success path and the error branch, closing the loader opened in
            // onPreExecute.
            Loader.hidepDialog();

        }

    }

    /**
     * For selecting country---
     */
    private class Select_country_async extends AsyncTask<String, Void, String> {
        String Responce_json = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A plain request to the country endpoint with no query parameters.
                Responce_json = CommanMethod
                        .getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Country);

            } catch (Exception e) {
                Log.e("Error", e.toString());
            }
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // A fresh list is built on each run, led by a placeholder with id "0". The
                // server's "country" array then adds one item per element from its "id" and "name"
                // strings, so n countries give a list of n + 1.
                list_country = new ArrayList<Country_item>();
                list_country.add(new Country_item("0", "Select country"));

                Log.e("Responce_country", result);
                JSONObject country_main = new JSONObject(result);
                // getJSONArray throws when the "country" key is missing, which ends in the toast
                // branch with list_country holding only the placeholder.
                JSONArray country_array = country_main.getJSONArray("country");
                for (int i = 0; i < country_array.length(); i++) {
                    JSONObject object_code = country_array.getJSONObject(i);
                    Country_item country_item = new Country_item(
                            object_code.getString("id"),
                            object_code.getString("name"));
                    list_country.add(country_item);
                }

                // Set adapter to country list---
                myAdapter = new AutocompleteCustomArrayAdapter(
                        SignupActivity.this, R.layout.list_view_row, list_country);
                myAutoComplete.setAdapter(myAdapter);
            } catch (Exception e) {
                try {

                    Log.e("Error_msg_country", e.toString());
                    Toast.makeText(SignupActivity.this,
                            "Sorry, please try after some time.",
                            Toast.LENGTH_LONG).show();
                } catch (Exception e1) {

                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }
    }

    /**
     * For selecting state---
     */
    private class Select_state_async extends AsyncTask<String, Void, String> {
        String Responce_json = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // country_id is appended as the query value exactly as stored from the row tag.
                Responce_json = CommanMethod
                        .getStringResponse(Comman_url.Galnolia_url + Comman_api_name.State + "?country_id="
                                + country_id);

            } catch (Exception e) {
                Log.e("Error", e.toString());
            }
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Rebuilt for each country with a "0"/"Select state" head item; the previous list
                // object is replaced rather than cleared.
                list_state = new ArrayList<Country_item>();
                list_state.add(new Country_item("0", "Select state"));

                Log.e("Responce_state", result);
                JSONObject state_main = new JSONObject(result);
                // A missing "state" key throws here, leaving list_state with only its placeholder.
                JSONArray state_array = state_main.getJSONArray("state");
                for (int i = 0; i < state_array.length(); i++) {
                    JSONObject object_data = state_array.getJSONObject(i);
                    Country_item country_item = new Country_item(
                            object_data.getString("id"),
                            object_data.getString("name"));
                    list_state.add(country_item);
                }

                // The adapter is kept in the country_adapter field, which the city task overwrites
                // on its next run.
                country_adapter = new Country_adapter(SignupActivity.this,
                        R.layout.spinner_item, list_state);
            } catch (Exception e) {
                try {

                    Log.e("Error_msg_state", e.toString());
                    Toast.makeText(SignupActivity.this,
                            "Sorry, please try after some time.",
                            Toast.LENGTH_LONG).show();
                } catch (Exception e1) {

                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }
    }

    /**
     * For selecting City---
     */
    private class Select_city_async extends AsyncTask<String, Void, String> {
        String Responce_json = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loader.showpDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Responce_json = CommanMethod
                        .getStringResponse(Comman_url.Galnolia_url + Comman_api_name.City + "?state_id="
                                + state_id);

            } catch (Exception e) {
                Log.e("Error", e.toString());
            }
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Same shape as the state list: a "0"/"Select city" head item followed by one item
                // per element of the "city" array.
                list_city = new ArrayList<Country_item>();
                list_city.add(new Country_item("0", "Select city"));
                Log.e("Responce_", result);
                JSONObject city_main = new JSONObject(result);
                JSONArray data_array = city_main.getJSONArray("city");
                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject object_data = data_array.getJSONObject(i);
                    Country_item country_item = new Country_item(
                            object_data.getString("id"),
                            object_data.getString("name"));
                    list_city.add(country_item);
                }
                // Overwrites country_adapter, which the state task set earlier.
                country_adapter = new Country_adapter(SignupActivity.this,
                        R.layout.spinner_item, list_city);
            } catch (Exception e) {
                try {
                    Log.e("Error_msg_city", e.toString());
                    Toast.makeText(SignupActivity.this,
                            "Sorry, please try after some time.",
                            Toast.LENGTH_LONG).show();
                } catch (Exception e1) {

                    Loader.hidepDialog();
                }
            }
            Loader.hidepDialog();
        }
    }

    private void selectImage() {
        // Offers camera, gallery or cancel. The chosen row is matched by its label text, so the
        // strings in items and in the comparisons below must stay identical.
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(SignupActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // Without EXTRA_OUTPUT the camera app returns only a small bitmap in the
                    // "data" extra, which onActivityResult reads.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals("Choose from Library")) {
                    // ACTION_PICK on the external images collection, wrapped in a chooser; the
                    // result comes back under SELECT_FILE.
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            SELECT_FILE);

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

        // Only RESULT_OK is handled; a cancelled camera or gallery leaves thumbnail and flag as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                thumbnail = null;
                thumbnail = (Bitmap) data.getExtras().get("data");
                Log.e("img_activity_camera", String.valueOf(thumbnail));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The captured bitmap is also written as JPEG at quality 90 to a file named by the
                // current time in milliseconds at the root of external storage. Write errors are
                // only printed, and the preview is still set.
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                File sdCardDirectory = Environment.getExternalStorageDirectory();
                File destination = new File(sdCardDirectory,
                        System.currentTimeMillis() + ".jpg");
                FileOutputStream fo;
                try {
                    destination.createNewFile();
                    fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e1) {

                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                img_user.setImageBitmap(thumbnail);
                img_user_copy.setImageBitmap(thumbnail);
                // Set unconditionally for the camera path, unlike the gallery path, which depends
                // on decode success.
                flag = true;
            } else if (requestCode == SELECT_FILE) {
                thumbnail = null;
                Uri selectedImageUri = data.getData();
                // Resolves the picked content Uri to a file path through the MediaStore DATA
                // column; loadInBackground runs the query on the calling thread.
                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(this,
                        selectedImageUri, projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(column_index);
                cursor.close();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the image bounds into options and allocates no
                // pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selectedImagePath, options);
                final int REQUIRED_SIZE = 200;
                // halve the sample size until the image gets close to the required size
                int scale = 1;
                // Uses integer division throughout. For a 1600 × 1200 image, 800 and 600 are both
                // at least 200 so scale becomes 2; then 400 and 300 give 4; then 200 and 150 stop
                // the loop, and inSampleSize 4 decodes about 400 × 300. An image narrower or
                // shorter than 400 pixels keeps scale 1.
                while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                        && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                    scale *= 2;
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                thumbnail = BitmapFactory
                        .decodeFile(selectedImagePath, options);
                Log.e("img_activity_file", String.valueOf(thumbnail));

                img_user.setImageBitmap(thumbnail);
                img_user_copy.setImageBitmap(thumbnail);
                // flag follows decode success: if BitmapFactory cannot read the file, thumbnail
                // stays null and no picture is uploaded.
                flag = thumbnail != null;
            }
        }
    }

    /*****************************************************************
     * Signup Async
     **********************************************************************/
    private class User_signup_Async extends AsyncTask<Void, Void, String> {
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
                // The target is the base URL from Comman_url joined with the register endpoint
                // name from Comman_api_name.
                HttpPost postRequest = new HttpPost(
                        Comman_url.Galnolia_url + Comman_api_name.User_Register);

                // Uses BROWSER_COMPATIBLE multipart mode. Each text field goes in as a StringBody
                // part; email, names, password and birthday are trimmed, while show_name and
                // gender are sent as set by the radio listeners.
                MultipartEntity reqEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                reqEntity.addPart("email",
                        new StringBody(edt_email_register.getText().toString()
                                .trim()));
                Log.e("email", edt_email_register.getText().toString());

                reqEntity.addPart("show_name", new StringBody(show_name));
                Log.e("show_name", show_name);

                reqEntity.addPart("from_app", new StringBody("android"));
                Log.e("from_app", "android");

                reqEntity.addPart("first_name",
                        new StringBody(edt_first_name.getText().toString()
                                .trim()));
                Log.e("first_name", edt_first_name.getText().toString());

                reqEntity.addPart("nick_name",
                        new StringBody(edt_nick_name.getText().toString()
                                .trim()));
                Log.e("nick_name", edt_nick_name.getText().toString());

                reqEntity.addPart("last_name",
                        new StringBody(edt_last_name.getText().toString()
                                .trim()));
                Log.e("last_name", edt_last_name.getText().toString());

                reqEntity.addPart("password", new StringBody(
                        edt_password_register.getText().toString().trim()));

                reqEntity.addPart("gender", new StringBody(gender));
                Log.e("gender", gender);

                reqEntity.addPart("dob",
                        new StringBody(edt_birthday.getText().toString().trim()));
                Log.e("dob", edt_birthday.getText().toString().trim());

                // city, state and country carry the ids stored by the autocomplete clicks, not the
                // visible text.
                reqEntity.addPart("city", new StringBody(city_id));
                Log.e("city_id", city_id);

                reqEntity.addPart("state", new StringBody(state_id));
                Log.e("state_id", state_id);

                reqEntity.addPart("country", new StringBody(country_id));
                Log.e("country_id", country_id);

                reqEntity.addPart("device_id", new StringBody(android_id));
                Log.e("device_id--", android_id);

                // The picture is re-encoded at JPEG quality 100 and sent as the profile_picture
                // part with the fixed file name "ic_launcher.jpg".
                if (flag) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] data = bos.toByteArray();
                    ByteArrayBody bab = new ByteArrayBody(data, "ic_launcher.jpg");
                    reqEntity.addPart("profile_picture", bab);

                    Log.e("img_api", String.valueOf(thumbnail));
                    Log.e("img_api_boc===", String.valueOf(bab));
                }

                postRequest.setEntity(reqEntity);
                // execute blocks until the server answers, which is why the request sits in
                // doInBackground.
                HttpResponse responses = httpClient.execute(postRequest);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(responses.getEntity().getContent(),
                                "UTF-8"));
                String sResponse;
                StringBuilder s = new StringBuilder();

                // Lines are joined without separators, and Responce_json is updated after each
                // line. An exception mid-read returns the part read so far; one before any line
                // returns an empty string.
                while ((sResponse = reader.readLine()) != null) {
                    s = s.append(sResponse);
                    Responce_json = s.toString();
                }
            } catch (Exception e) {
                Log.e("errrrrr", e.toString());
            }
            return Responce_json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                if (result != null) {
                    try {
                        JSONObject Responce_main_object = new JSONObject(result);
                        Log.e("Response_signup", result);

                        // Status 200 shows a verify-email toast, opens LoginActivity and finishes
                        // this screen; status 100 shows the server message; any other status only
                        // hides the loader. An empty or non-JSON body lands in the JSONException
                        // branch.
                        if (Responce_main_object.getString("status")
                                .equalsIgnoreCase("200")) {
                            Toast.makeText(SignupActivity.this, "Please verify your email address.", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(SignupActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (Responce_main_object.getString("status")
                                .equalsIgnoreCase("100")) {
                            Comman_dialog.Show_alert(Responce_main_object
                                    .getString("message"));
                        }

                    } catch (JSONException e) {
                        Log.e("error_signup", e.toString());
                        Toast.makeText(SignupActivity.this,
                                "Sorry, please try after some time.",
                                Toast.LENGTH_LONG).show();

                        Loader.hidepDialog();
                    }

                }
            } catch (NullPointerException exception) {

            }
            // Reached on every path through onPostExecute, closing the loader opened in
            // onPreExecute.
            Loader.hidepDialog();
        }
    }
}
