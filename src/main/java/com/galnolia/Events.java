/*
 * Runs an events screen that shows one of three panels at a time: a paged list of events the user
 * joined, a paged list of events the user created, and a two-page form for creating a new event.
 * init binds every view and listener and starts loading the joined list. Each list task appends
 * one page of parsed JSON to its list, then clears that list's container and rebinds every row; a
 * scroll listener asks for the next page when the view reaches the bottom. The form is checked by
 * Check_validation, which moves to page two and loads categories, and then by
 * Check_validation_two, which starts the multipart upload; on success Reset clears the form and
 * reloads the created list from its first page. Location, selected friends and the event picture
 * arrive through static fields that onResume reads when other screens close.
 */
package com.galnolia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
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

import com.bumptech.glide.Glide;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sellania.AutocompleteCustomArrayAdapter;
import sellania.Country_adapter;
import sellania.CustomAutoCompleteView;
import sellania.Event_city_adpter;
import sellania.Event_state_adpter;

import pririlio.Country_item;
import pririlio.Event_item;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Comman_message;
import dravalix.Request_loader;
import dravalix.Comman_url;
import dravalix.Comman_api_name;
import dravalix.SharedPrefs;

/**
 * Fragment whose single layout holds the joined list, the created list and both form pages; the
 * tab handlers, Check_validation, btn_cancel and Reset switch between them by setting visibility,
 * so one panel is visible at a time.
 */
public class Events extends Fragment {
	View rootView;
	LayoutInflater inflater;
	TextView txt_joined, txt_e_created,txt_create_ev,txt_join_blue,
	txt_created_blue,txt_event_blue,txt_event_picture, txt_friend_name, txt_who_see_event,txt_create_event,txt_select_time_date;;
	LinearLayout linear_joined_row, linear_event_created_row, linear_joined,
	linear_created, linear_create_new_event, linear_create_event_page,
	linear_create_event_page_two;
	EditText edt_event_name, edt_event_address, edt_event_zip, edt_event_date,
	edt_event_time, edt_event_description, edt_select_friend;
	Request_loader Loader;
	SharedPrefs sharedPrefs;
	private Country_adapter country_adapter;
	/**
	 * Replaced by Select_state_for_event_async on every state load and attached to the state
	 * autocomplete; being static, it holds whichever list was loaded last.
	 */
	public static ArrayAdapter<Country_item> myAdapter;
	private ArrayList<Country_item> list_event_category;
	Spinner spinner_evnt_category;
	RadioButton radio_everyone, radio_invites_only;
	RadioGroup RadioGroup_see_event;
	Button btn_next, btn_create, btn_cancel;
	CheckBox check_show_map;
	public static View child;
	Comman_Dialog Comman_dialog;
	public static ArrayList<Country_item> list_state_temp;
	public static ArrayList<Country_item> list_city_temp;
	/**
	 * Read by onResume to build friend_id and friend_name, and by Check_validation_two to require
	 * at least one friend for an invites-only event; Reset swaps both for new empty lists.
	 */
	public static ArrayList<String> selected_id = new ArrayList<String>(),
			selected_name = new ArrayList<String>();
	/**
	 * Rebuilt by the state and city tasks on every load, each with a placeholder entry of id "0"
	 * first.
	 */
	public static ArrayList<Country_item> list_state, list_city;
	public static CustomAutoCompleteView autocomplete_select_state,
	autocomplete_select_city;
	/**
	 * Static so values set elsewhere are seen here; an empty latitude or longitude means no
	 * location is picked, which Check_validation rejects and onResume treats as no map to draw.
	 * Reset sets all three back to empty.
	 */
	public static String latitude = "", longitude = "", location_adrs_map = "";
	/**
	 * Set true by onResume when a captured bitmap is waiting, and false again by the
	 * create-new-event tab; Create_event_Async attaches the picture only when this is true.
	 */
	boolean has_event_picture = false;
	/**
	 * invites stays empty until a visibility radio is checked, then holds "public" or "friends"
	 * and is sent as "visibility"; show_map is kept as the text "true" or "false" because it is
	 * sent as a string part.
	 */
	String invites = "", state_id = "", city_id = "", friend_id = "",
			friend_name = "", show_map = "false";
	ScrollView scroll_events;
	CircleImageView img_event;
	ImageView img_map, img_pin;
	Typeface d_bold, d_book,d_light,d_medium;
	ArrayList<Event_item> event_created_list,event_joined_list;
	/**
	 * Empty for the first page; after each successful page the server's "timestamp" is stored here
	 * and sent with the next page request of the same list.
	 */
	String time_stamp="",time_stamp_joined_list="";
	/**
	 * Page numbers sent with each list request; the first request uses 0 and the scroll listener
	 * adds one before each later fetch, so the second request asks for page 1.
	 */
	int page_count=0,page_count_joined_list=0;
	/**
	 * Set true once a page returns fewer than 10 events or the server answers status "100"; while
	 * true the scroll listener stops asking for more pages of that list.
	 */
	boolean created_flag_scroll=false,joined_flag_scroll=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init looks up every view through rootView, so the layout must be inflated before it
		// runs.
		rootView = inflater.inflate(R.layout.events, container, false);
		init();
		return rootView;
	}

	private void init() {
		// Clears any bitmap left from an earlier visit so onResume does not show an old picture as
		// this event's picture.
		Comman_message.bitmap_event=null;
		d_bold=Typeface.createFromAsset(getActivity().getAssets(), "Dosis_Bold.ttf");
		d_book=Typeface.createFromAsset(getActivity().getAssets(), "Dosis_Book.ttf");
		d_light=Typeface.createFromAsset(getActivity().getAssets(), "Dosis_Light.ttf");
		d_medium=Typeface.createFromAsset(getActivity().getAssets(), "Dosis_Medium.ttf");
		event_created_list=new ArrayList<Event_item>();
		event_joined_list=new ArrayList<Event_item>();
		// init runs on every onCreateView, so the lists, paging and invite state start over each
		// time the view is rebuilt.
		time_stamp="";
		time_stamp_joined_list="";
		page_count=0;
		page_count_joined_list=0;
		invites="";
		created_flag_scroll=false;
		joined_flag_scroll=false;
		
		sharedPrefs = new SharedPrefs(getActivity());
		Loader = new Request_loader(getActivity());
		Comman_dialog = new Comman_Dialog(getActivity());

		Log.e("userid", "" + sharedPrefs.getUser_id());
		// The joined panel is what this screen first loads, so its page name is saved first.
		sharedPrefs.save_Page_name("Joined Events");

		// Today's date is captured once here for Select_event_date; one is added to Calendar.MONTH
		// because it counts from 0, matching the month the date picker callback builds.
		Calendar date = Calendar.getInstance();
		cal_year = date.get(Calendar.YEAR);
		cal_month = date.get(Calendar.MONTH) + 1;
		cal_day = date.get(Calendar.DAY_OF_MONTH);
		
		txt_joined = (TextView) rootView.findViewById(R.id.txt_joined);
		txt_e_created = (TextView) rootView.findViewById(R.id.txt_e_created);
		txt_create_ev = (TextView) rootView.findViewById(R.id.txt_create_ev);
		txt_select_time_date = (TextView) rootView.findViewById(R.id.txt_select_time_date);
		txt_joined.setTypeface(d_medium);
		txt_e_created.setTypeface(d_medium);
		txt_create_ev.setTypeface(d_medium);
		
		
		linear_joined_row = (LinearLayout) rootView
				.findViewById(R.id.linear_joined_row);
		linear_event_created_row = (LinearLayout) rootView
				.findViewById(R.id.linear_event_created_row);
		linear_create_event_page = (LinearLayout) rootView
				.findViewById(R.id.linear_create_event_page);
		linear_create_event_page_two = (LinearLayout) rootView
				.findViewById(R.id.linear_create_event_page_two);

		btn_next = (Button) rootView.findViewById(R.id.btn_next);
		btn_create = (Button) rootView.findViewById(R.id.btn_create);
		btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);

		linear_joined = (LinearLayout) rootView.findViewById(R.id.linear_joined);
		linear_created = (LinearLayout) rootView.findViewById(R.id.linear_created);
		linear_create_new_event = (LinearLayout) rootView.findViewById(R.id.linear_create_new_event);

		txt_join_blue = (TextView) rootView.findViewById(R.id.txt_join_blue);
		txt_created_blue = (TextView) rootView.findViewById(R.id.txt_created_blue);
		txt_event_blue = (TextView) rootView.findViewById(R.id.txt_event_blue);
		img_map = (ImageView) rootView.findViewById(R.id.img_map);
		img_event = (CircleImageView) rootView.findViewById(R.id.img_event);
		img_pin = (ImageView) rootView.findViewById(R.id.img_pin);
		txt_event_picture = (TextView) rootView.findViewById(R.id.txt_event_picture);
		txt_create_event = (TextView) rootView.findViewById(R.id.txt_create_event);
		txt_who_see_event = (TextView) rootView.findViewById(R.id.txt_who_see_event);

		edt_event_name = (EditText) rootView.findViewById(R.id.edt_event_name);
		edt_event_address = (EditText) rootView.findViewById(R.id.edt_event_address);
		edt_event_zip = (EditText) rootView.findViewById(R.id.edt_event_zip);
		edt_event_date = (EditText) rootView.findViewById(R.id.edt_event_date);
		edt_event_time = (EditText) rootView.findViewById(R.id.edt_event_time);
		edt_event_description = (EditText) rootView.findViewById(R.id.edt_event_description);
		edt_select_friend = (EditText) rootView.findViewById(R.id.edt_select_friend);
		txt_friend_name = (TextView) rootView.findViewById(R.id.txt_friend_name);
		spinner_evnt_category = (Spinner) rootView.findViewById(R.id.spinner_evnt_category);
		RadioGroup_see_event = (RadioGroup) rootView.findViewById(R.id.RadioGroup_see_event);
		radio_everyone = (RadioButton) rootView.findViewById(R.id.radio_everyone);
		radio_invites_only = (RadioButton) rootView.findViewById(R.id.radio_invites_only);
		edt_event_name.setTypeface(d_light);
		edt_event_address.setTypeface(d_light);
		edt_event_zip.setTypeface(d_light);
		txt_select_time_date.setTypeface(d_light);
		edt_event_date.setTypeface(d_light);
		edt_event_time.setTypeface(d_light);
		edt_event_description.setTypeface(d_light);
		btn_next.setTypeface(d_bold);
		btn_create.setTypeface(d_bold);
		btn_cancel.setTypeface(d_bold);
		txt_event_picture.setTypeface(d_bold);
		txt_create_event.setTypeface(d_bold);
		txt_who_see_event.setTypeface(d_medium);
		radio_everyone.setTypeface(d_light);
		radio_invites_only.setTypeface(d_light);
		txt_friend_name.setTypeface(d_bold);
		
		scroll_events = (ScrollView) rootView.findViewById(R.id.scroll_events);
		// The scroll listener is attached lazily on touch; returning false leaves the touch
		// unconsumed so the ScrollView still scrolls normally.
		scroll_events.setOnTouchListener(new View.OnTouchListener() {
			private ViewTreeObserver observer;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Re-attach the scroll listener when the observer is no longer alive
				if (observer == null) {
					 // On the first touch the current observer is stored and the paging listener
					 // is added to it.
					 observer = scroll_events.getViewTreeObserver();
					observer.addOnScrollChangedListener(onScrollChangedListener);
				} else if (!observer.isAlive()) {
					// A dead observer can no longer be used, so the listener is moved to the
					// view's current observer.
					observer.removeOnScrollChangedListener(onScrollChangedListener);
					observer = scroll_events.getViewTreeObserver();
					observer.addOnScrollChangedListener(onScrollChangedListener);
				}
				return false;
			}
			// Loads the next page of the visible list once the bottom is reached
			ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
				public void onScrollChanged() {
					// The last child of the ScrollView is its content, so its bottom edge is the
					// full content height.
					View view = scroll_events.getChildAt(scroll_events.getChildCount() - 1);
					try {
						// Distance left to scroll: with a content bottom of 2400, a view height of
						// 800 and a scroll offset of 1600 the result is 0, meaning the end is
						// reached; only an exact 0 triggers a load.
						int diff = (view.getBottom() - (scroll_events.getHeight() + scroll_events.getScrollY()));
						if (diff == 0) {
							// Whichever list panel is visible decides which list gets its next
							// page; on the form panels nothing is loaded.
							if(linear_joined_row.getVisibility()==View.VISIBLE){
								Log.e("joined_event","yes++++");
								if(!joined_flag_scroll){
									// The page counter is raised before the task starts because
									// its doInBackground reads the field when it builds the URL.
									page_count_joined_list++;
									new User_joined_event_list_async().execute();
								}
							}else if(linear_event_created_row.getVisibility()==View.VISIBLE){
								Log.e("created_event","yes===");
								if(!created_flag_scroll){
									page_count++;
									new User_created_event_list_async().execute();
								}
							}
						}
					} catch (NullPointerException e) {
						
					}
				}
			};
		});

		autocomplete_select_city = (CustomAutoCompleteView) rootView.findViewById(R.id.autocomplete_select_city);
		autocomplete_select_state = (CustomAutoCompleteView) rootView.findViewById(R.id.autocomplete_select_state);
		autocomplete_select_state.setTypeface(d_light);
		autocomplete_select_city.setTypeface(d_light);
		// The picked row is a RelativeLayout whose first child TextView holds the state name as
		// its text and the state id as its tag; the city text is cleared because a city chosen
		// earlier belongs to the old state.
		autocomplete_select_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
				autocomplete_select_city.setText("");
				RelativeLayout rl = (RelativeLayout) arg1;
				TextView tv = (TextView) rl.getChildAt(0);
				autocomplete_select_state.setText(tv.getText().toString());
				// The tag is cast to String; this id, not the typed text, is what
				// Create_event_Async sends as "state".
				state_id=(String) tv.getTag();
				if (CommanMethod.isInternetOn(getActivity())) {
					Log.e("state_id--id", ""+state_id);
					// Loads the cities of the picked state, using the state_id just stored.
					new Select_city_for_event_async().execute();
				} else {
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
		});
		autocomplete_select_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
				// Same row layout as the state list: the TextView's tag holds the city id that
				// Create_event_Async later sends as "city".
				RelativeLayout rl = (RelativeLayout) arg1;
				TextView tv = (TextView) rl.getChildAt(0);
				autocomplete_select_city.setText(tv.getText().toString());
				city_id=(String) tv.getTag();
				Log.e("city_id--id", ""+city_id);
			}
		});
		autocomplete_select_state.addTextChangedListener(new Event_state_adpter(getActivity()));
		autocomplete_select_city.addTextChangedListener(new Event_city_adpter(getActivity()));
		// Tapping the city box before any state is entered only shows a prompt; it does not stop
		// typing.
		autocomplete_select_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(autocomplete_select_state.getText().toString().equalsIgnoreCase("")){
					Comman_dialog.Show_alert("Please select State.");
				}
			}
		});

		// The map screen is opened only once an address has been typed, and receives that address
		// as the "event_address" extra.
		img_pin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(edt_event_address.getText().toString().equalsIgnoreCase("")){
					Comman_dialog.Show_alert("Please enter address.");
				}else {
					Intent int_select_address=new Intent(getActivity(),Start_end_point_Activity.class);
					int_select_address.putExtra("event_address", edt_event_address.getText().toString());
					startActivity(int_select_address);
				}
			}
		});

		// Both the picture and its label open the camera screen; onResume picks up
		// Comman_message.bitmap_event when this fragment comes back.
		img_event.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent int_capture=new Intent(getActivity(),Camera_activity.class);
				startActivity(int_capture);
			}
		});
		
		txt_event_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent int_capture=new Intent(getActivity(),Camera_activity.class);
				startActivity(int_capture);
			}
		});

		// Both the friend box and the names label open the friend picker with check_type "event";
		// onResume rebuilds friend_id and friend_name from selected_id and selected_name on
		// return.
		edt_select_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent int_select_friend = new Intent(getActivity(),Select_friend_Activity.class);
				int_select_friend.putExtra("check_type", "event");
				startActivity(int_select_friend);
			}
		});

		txt_friend_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent int_select_friend = new Intent(getActivity(),Select_friend_Activity.class);
				int_select_friend.putExtra("check_type", "event");
				startActivity(int_select_friend);
			}
		});

		 

		edt_event_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Select_event_date();
			}
		});

		edt_event_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Select_event_time();
			}
		});
		RadioGroup_see_event.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button is found by id and matched by its text, which includes a
				// leading space; any button whose text differs counts as invites-only.
				RadioButton rb = (RadioButton) rootView.findViewById(checkedId);
				if (rb.getText().toString().equalsIgnoreCase(" Everyone")) {
					invites = "public";
					edt_select_friend.setVisibility(View.GONE);
					txt_friend_name.setVisibility(View.GONE);
					// Choosing Everyone clears friend_id and hides the friend views, so no
					// recipients are sent for a public event.
					friend_id = "";
				} else {
					invites = "friends";
					edt_select_friend.setVisibility(View.VISIBLE);
					txt_friend_name.setVisibility(View.VISIBLE);
				}
			}
		});

		linear_joined.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharedPrefs.save_Page_name("Joined Events");
				// A list that already has items is shown as it is; a fetch starts only when it is
				// empty, and the panel switch below runs either way.
				if (event_joined_list.size() > 0) {

				} else {
					if (CommanMethod.isInternetOn(getActivity())) {
						new User_joined_event_list_async().execute();
					} else {
						Comman_dialog.Show_alert("You don't have internet connection.");
					}
				}

				linear_joined_row.setVisibility(View.VISIBLE);
				linear_event_created_row.setVisibility(View.GONE);
				linear_create_event_page.setVisibility(View.GONE);
				linear_create_event_page_two.setVisibility(View.GONE);
				txt_join_blue.setVisibility(View.VISIBLE);
				txt_created_blue.setVisibility(View.GONE);
				txt_event_blue.setVisibility(View.GONE);
			}
		});

		linear_created.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharedPrefs.save_Page_name("Created Events Listing");
				// Same rule as the joined tab: only an empty created list triggers a fetch before
				// the created panel is shown.
				if (event_created_list.size() > 0) {

				} else {
					if (CommanMethod.isInternetOn(getActivity())) {
						new User_created_event_list_async().execute();
					} else {
						Comman_dialog.Show_alert("You don't have internet connection.");
					}
				}

				linear_joined_row.setVisibility(View.GONE);
				linear_event_created_row.setVisibility(View.VISIBLE);
				linear_create_event_page.setVisibility(View.GONE);
				linear_create_event_page_two.setVisibility(View.GONE);
				txt_join_blue.setVisibility(View.GONE);
				txt_created_blue.setVisibility(View.VISIBLE);
				txt_event_blue.setVisibility(View.GONE);
			}
		});

		linear_create_new_event.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharedPrefs.save_Page_name("Create a New Event");
				linear_joined_row.setVisibility(View.GONE);
				linear_event_created_row.setVisibility(View.GONE);
				linear_create_event_page.setVisibility(View.VISIBLE);
				linear_create_event_page_two.setVisibility(View.GONE);
				
				// Starting a new event discards any previous map preview and picture, so only a
				// picture captured after this point can be sent.
				img_map.setImageBitmap(null);
				Comman_message.bitmap_event=null;
				has_event_picture = false;
				txt_join_blue.setVisibility(View.GONE);
				txt_created_blue.setVisibility(View.GONE);
				txt_event_blue.setVisibility(View.VISIBLE);

				if (CommanMethod.isInternetOn(getActivity())) {
					// States are reloaded each time this tab is opened, replacing list_state and
					// the state autocomplete's adapter.
					new Select_state_for_event_async().execute();
				} else {
					Comman_dialog.Show_alert("You don't have internet connection.");
				}
			}
		});

		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Check_validation();
			}
		});

		btn_create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Check_validation_two();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back from page two to page one; the fields already typed are kept.
				linear_joined_row.setVisibility(View.GONE);
				linear_event_created_row.setVisibility(View.GONE);
				linear_create_event_page.setVisibility(View.VISIBLE);
				linear_create_event_page_two.setVisibility(View.GONE);

			}
		});

		check_show_map = (CheckBox) rootView.findViewById(R.id.check_show_map);
		check_show_map
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The checkbox state is stored as text because Create_event_Async sends it
						// as the "show_map" string part.
						if (isChecked) {
							show_map = "true";
							Log.e("show_map", show_map);
						} else {
							show_map = "false";
							Log.e("show_map", show_map);
						}
					}
				});

		// First load of the joined list with page 0 and an empty timestamp, matching the panel
		// chosen above.
		if (CommanMethod.isInternetOn(getActivity())) {
			new User_joined_event_list_async().execute();
		} else {
			Comman_dialog.Show_alert("You don't have internet connection.");
			Log.e("event", "event");
		}
	}

	/**
	 * Checks page-one fields in a fixed order and stops at the first empty one, so each tap shows
	 * at most one alert; the location check has no field to focus. When all pass it shows page two
	 * and reloads the categories every time.
	 */
	private void Check_validation() {

		if (edt_event_name.getText().toString().trim().equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter event name.");
			edt_event_name.requestFocus();
		} else if (edt_event_address.getText().toString().trim()
				.equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter event address..");
			edt_event_address.requestFocus();
		} else if (autocomplete_select_state.getText().toString().trim()
				.equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter state.");
			autocomplete_select_state.requestFocus();
		} else if (autocomplete_select_city.getText().toString().trim()
				.equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter city.");
			autocomplete_select_city.requestFocus();
		} else if (edt_event_zip.getText().toString().trim()
				.equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter zip code.");
			edt_event_zip.requestFocus();
		} else if (latitude.equalsIgnoreCase("") || longitude.equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please click on pin and select event location on map.");
		}else if (edt_event_date.getText().toString().trim()
				.equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter event date.");
			edt_event_date.requestFocus();
		} else if (edt_event_time.getText().toString().trim()
				.equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter event time.");
			edt_event_time.requestFocus();
		}else if (edt_event_description.getText().toString().trim()
				.equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter event description.");
			edt_event_description.requestFocus();
		} else {
			linear_joined_row.setVisibility(View.GONE);
			linear_event_created_row.setVisibility(View.GONE);
			linear_create_event_page.setVisibility(View.GONE);
			linear_create_event_page_two.setVisibility(View.VISIBLE);
			
			 if (CommanMethod.isInternetOn(getActivity())) {
				 new Event_category_async().execute();
			 } else {
				 Comman_dialog.Show_alert("You don't have internet connection.");
			 }
		}
	}

	private void Check_validation_two() {
		// Placeholder category "0" is the first spinner entry added by Event_category_async, so
		// leaving the spinner untouched fails the first check.
		Country_item select_category = (Country_item) spinner_evnt_category
				.getSelectedItem();
		Log.e("size frnd", ""+selected_id.size());
		if (select_category.getId().equalsIgnoreCase("0")) {
			Comman_dialog.Show_alert("Please select event category.");
		} else if (invites.equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please select event invitties.");
		} else if (invites.equalsIgnoreCase("friends") && selected_id.size()<=0) {
			Comman_dialog.Show_alert("Please select friends.");
		} else {
			if (CommanMethod.isInternetOn(getActivity())) {
				new Create_event_Async().execute();
			} else {
				Comman_dialog.Show_alert("You don't have internet connection.");
			}
		}
	}

	/**
	 * Called after a successful create: clears the form, location, selected friends, map preview
	 * and show_map, then shows the created panel. When online it also restarts the created list at
	 * page 0 with an empty timestamp and a new list before fetching it.
	 */
	private void Reset() {

		Log.e("Reset", "Reset");
		latitude = "";
		longitude = "";
		location_adrs_map = "";
		friend_id = "";

		edt_event_name.setText("");
		edt_event_address.setText("");
		autocomplete_select_city.setText("");
		autocomplete_select_state.setText("");
		edt_event_zip.setText("");
		edt_event_date.setText("");
		edt_event_time.setText("");
		edt_event_description.setText("");
		img_event.setImageResource(R.drawable.ic_circle_create_event);
		edt_select_friend.setVisibility(View.GONE);
		txt_friend_name.setVisibility(View.GONE);
		// New empty lists replace the static selections, so onResume finds no friends to join on
		// its next run.
		selected_id = new ArrayList<String>();
		selected_name = new ArrayList<String>();
		img_map.setImageBitmap(null);
		check_show_map.setChecked(false);
		show_map="false";
		
		// Paging state is reset right before the fetch so the first request starts from page 0
		// again.
		if (CommanMethod.isInternetOn(getActivity())) {
			time_stamp="";
			page_count=0;
			created_flag_scroll=false;
			event_created_list=new ArrayList<Event_item>();
			new User_created_event_list_async().execute();
		} else {
			Comman_dialog.Show_alert("You don't have internet connection.");
		}
		
		linear_joined_row.setVisibility(View.GONE);
		linear_event_created_row.setVisibility(View.VISIBLE);
		linear_create_event_page.setVisibility(View.GONE);
		linear_create_event_page_two.setVisibility(View.GONE);
		txt_join_blue.setVisibility(View.GONE);
		txt_created_blue.setVisibility(View.VISIBLE);
		txt_event_blue.setVisibility(View.GONE);
	}

	/**
	 * Opens a date picker and writes the pick into the date field as zero-padded year-month-day,
	 * but only when it is strictly after the day captured in init; today or earlier shows an alert
	 * and leaves the field unchanged.
	 */
	private void Select_event_date() {

		com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd1 = new com.wdullaer.materialdatetimepicker.date.DatePickerDialog();
		dpd1.setOnDateSetListener(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
			public void onDateSet(
					com.wdullaer.materialdatetimepicker.date.DatePickerDialog view,
					int year, int monthOfYear, int dayOfMonth) {

				// The picker reports months from 0, so index 2 becomes month 3 and is padded to
				// "03"; a day of 7 becomes "07".
				int month = monthOfYear + 1;
				String formattedMonth = "" + month;
				String formattedDayOfMonth = "" + dayOfMonth;

				if (month < 10) {
					formattedMonth = "0" + month;
				}else {
					formattedMonth = String.valueOf(month);
				}
				if (dayOfMonth < 10) {
					formattedDayOfMonth = "0" + dayOfMonth;
				}else{
					formattedDayOfMonth=String.valueOf(dayOfMonth);
				}
				// DATE is stored before the check, so it holds the last pick even when that pick
				// is rejected.
				DATE = year + "-" + formattedMonth + "-"+ formattedDayOfMonth;
				// Compares year, then month, then day: a later year passes at once, the same year
				// needs a later month or the same month and a later day, so picking today's date
				// is rejected and tomorrow's is accepted.
				if(year>cal_year){
					edt_event_date.setText(DATE);
				} else if(year==cal_year){
					if(month>cal_month){
						edt_event_date.setText(DATE);
					} else if(month==cal_month){
						if(dayOfMonth>cal_day){
							edt_event_date.setText(DATE);
						} else {
							Comman_dialog.Show_alert("Not a valid date");
						}
					} else {
						Comman_dialog.Show_alert("Not a valid date");
					}
				}else {
					Comman_dialog.Show_alert("Not a valid date");
				}
				
			}
		});
		dpd1.show(getActivity().getFragmentManager(), "Datepickerdialog");
	}
	/**
	 * cal_hour and cal_minit are set each time the time picker opens; cal_year, cal_month and
	 * cal_day are set once by init.
	 */
	int cal_hour,cal_minit,cal_year,cal_day,cal_month;
	/**
	 * Opens a time picker that starts at the current hour and minute and writes the pick as
	 * 24-hour zero-padded hours and minutes; unlike the date, the time is not compared with now.
	 */
	private void Select_event_time() {
		TimePickerDialog tpd1 = new TimePickerDialog();
		Calendar time = Calendar.getInstance();
		cal_hour=time.get(Calendar.HOUR_OF_DAY);
		cal_minit=time.get(Calendar.MINUTE);
		tpd1.setStartTime(cal_hour, cal_minit);
		
		tpd1.setTitle("Select Event Time");
		DateFormat.is24HourFormat(getActivity());
		tpd1.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(RadialPickerLayout view, int hourOfDay,
					int minute) {
				String time = "";
				String formattedMinute = "";
				String hourString = "";
				// Pads each part to two digits: hour 9 and minute 5 give "09:05", hour 14 and
				// minute 30 give "14:30".
				if (hourOfDay < 10) {
					hourString = "0" + hourOfDay;
				}else {
					hourString =  ""+hourOfDay;
				}
				if (minute < 10) {
					formattedMinute = "0" + minute;
				}else {
					formattedMinute = ""+minute;
				}
				
				time = hourString + ":" + formattedMinute;
				Log.e("time_pick_24", time);
				edt_event_time.setText(time);
				// The AM/PM suffix is only logged; the field keeps the 24-hour text that
				// Create_event_Async sends.
				Log.e("time_pick_AM/PM", time + " " + getampm(hourOfDay));
				 
			}
		});
		tpd1.show(getActivity().getFragmentManager(), "Timepickerdialog");
	}

	/**
	 * Returns only the suffix for a 24-hour value: 0 and 1 to 11 give "AM", 12 and 13 to 23 give
	 * "PM"; the changes made to hour stay local and are not returned.
	 */
	private String getampm(int hour) {
		String ampm = "";
		if (hour == 0) {
			hour = hour + 12;
			ampm = "AM";
		} else if (hour == 12) {
			ampm = "PM";
		} else if (hour > 12) {
			hour = hour - 12;
			ampm = "PM";
		} else {
			ampm = "AM";
		}
		return ampm;
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.e("evnt_lat", latitude);
		Log.e("evnt_long", longitude);
		// A waiting bitmap is shown in the form and marked for upload; it stays in Comman_message
		// until the create-new-event tab or init clears it.
		if(Comman_message.bitmap_event!=null){
			img_event.setImageBitmap(Comman_message.bitmap_event);
			has_event_picture = true;
		}
		Log.e("frgment_resume", "yes");
		// Joins the selected ids with commas, for example "4" and "9" give "4,9", which is sent as
		// the "to" part; with no selection friend_id keeps its previous value.
		for (int i = 0; i < selected_id.size(); i++) {
			if (i == 0) {
				friend_id = selected_id.get(i);
			} else {
				friend_id = friend_id + "," + selected_id.get(i);
			}
		}
		Log.e("name_size", "" + selected_name.size());
		// Names are joined with a comma and a space for the label, for example "Ann, Bo".
		for (int j = 0; j < selected_name.size(); j++) {
			if (j == 0) {
				friend_name = selected_name.get(j);
			} else {
				friend_name = friend_name + ", " + selected_name.get(j);
			}
		}
		txt_friend_name.setText("Selected Friends:- " + friend_name);
		// The static map preview is loaded only once a latitude is set; the URL centres the map
		// and places its marker on the same point, at zoom 10 and 100x60 pixels.
		if(!latitude.equalsIgnoreCase("")){
		Glide.with(getActivity())
		.load(Comman_url.Static_map_url + "?center="+latitude+","+longitude+"&zoom=10&size=100x60&maptype=roadmap&markers=color:blue%7Clabel:S%7C"+latitude+","+longitude+"&key=YOUR_GOOGLE_MAPS_API_KEY")
		.into(img_map);	

		}
	}
	
	/**
	 * Inflates one row per created event and appends it to the created panel; callers clear the
	 * panel first, so each page load rebuilds every row from the whole list.
	 */
	private void Bind_event_created_list() {
		for (int i = 0; i < event_created_list.size(); i++) {
			final Event_item item = event_created_list.get(i);

			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view_event_created = inflater.inflate(R.layout.event_created_row, null, false);
			CircleImageView img_event = (CircleImageView) view_event_created.findViewById(R.id.img_event);
			TextView txt_event_nme = (TextView) view_event_created.findViewById(R.id.txt_event_nme);
			TextView txt_date_place = (TextView) view_event_created.findViewById(R.id.txt_date_place);
			TextView txt_coming = (TextView) view_event_created.findViewById(R.id.txt_coming);
			TextView txt_may_be = (TextView) view_event_created.findViewById(R.id.txt_may_be);
			TextView txt_not_coming = (TextView) view_event_created.findViewById(R.id.txt_not_coming);
			TextView txt_views = (TextView) view_event_created.findViewById(R.id.txt_views);
			txt_event_nme.setTypeface(d_bold);
			txt_date_place.setTypeface(d_medium);
			txt_coming.setTypeface(d_medium);
			txt_may_be.setTypeface(d_medium);
			txt_not_coming.setTypeface(d_medium);
			txt_views.setTypeface(d_medium);
			
			// Keeps only the text before the first space of event_date, so a date followed by a
			// time shows just the date; an empty value makes nextToken throw, which the calling
			// task's catch turns into the retry toast.
			StringTokenizer tokens = new StringTokenizer(item.getEvent_date(), " ");
			String first_date = tokens.nextToken();
			txt_event_nme.setText(item.getEvent_name());
			
			
			txt_coming.setText(item.getTotal_coming()+" coming | ");
			txt_may_be.setText(item.getTotal_maybe()+" May be coming | ");
			txt_not_coming.setText(item.getTotal_notcoming()+" Not coming ");
			txt_views.setText(item.getTotal_views()+" Views ");
			txt_date_place.setText(first_date + " " + "at" + " "
					+ item.getStreet_address() + " "+ item.getCityName());
			
			// An empty imgname leaves the row's default image from the layout.
			if(!item.getImgname().equalsIgnoreCase("")){
				Glide.with(getActivity()).load(item.getImgname()).into(img_event);
			}

			// Tapping a row opens the detail screen with check_type "created" and the event's id.
			view_event_created.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent int_event_created = new Intent(getActivity(),Event_Detail_Activity.class);
					int_event_created.putExtra("check_type", "created");
					int_event_created.putExtra("event_id", item.getId());
					startActivity(int_event_created);
				}
			});

			linear_event_created_row.addView(view_event_created);

		}
	}

	/**
	 * Same rebuild as the created list, but for joined events, with a "Posted by" line built from
	 * the creator's first and last names.
	 */
	private void Bind_joined_event_list() {
		for (int j = 0; j < event_joined_list.size(); j++) {
			final Event_item item = event_joined_list.get(j);
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view_joined_event = inflater.inflate(R.layout.events_joined_row,null, false);
			CircleImageView img_event = (CircleImageView) view_joined_event.findViewById(R.id.img_event);
			TextView txt_evnt_name = (TextView) view_joined_event.findViewById(R.id.txt_evnt_name);
			TextView txt_posted_by = (TextView) view_joined_event.findViewById(R.id.txt_posted_by);
			TextView txt_date = (TextView) view_joined_event.findViewById(R.id.txt_date);
			txt_evnt_name.setTypeface(d_bold);
			txt_posted_by.setTypeface(d_medium);
			txt_date.setTypeface(d_medium);
			
			StringTokenizer tokens = new StringTokenizer(item.getEvent_date(), " ");
			String first_date = tokens.nextToken();

			txt_evnt_name.setText(item.getEvent_name());
			txt_posted_by.setText("Posted by " + item.getFirst_name() + " "+ item.getLast_name());
			txt_date.setText(first_date + " at "+ item.getStreet_address() + " " + item.getCityName());
			
			if(!item.getImgname().equalsIgnoreCase("")){
				Glide.with(getActivity()).load(item.getImgname()).into(img_event);
			}

			linear_joined_row.addView(view_joined_event);

			// Joined rows open the detail screen with check_type "joined" so it can tell the two
			// lists apart.
			view_joined_event.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent int_joined_event = new Intent(getActivity(),Event_Detail_Activity.class);
					int_joined_event.putExtra("check_type", "joined");
					int_joined_event.putExtra("event_id", item.getId());
					startActivity(int_joined_event);
				}
			});
		}
	}

	/**
	 * Fetches one page of joined events, ten per page, using page_count_joined_list and the stored
	 * timestamp, then appends and rebinds on the main thread.
	 */
	private class User_joined_event_list_async extends AsyncTask<String, Void, String> {
		String Responce_json = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// On any failure the exception is only logged and the empty string is returned, so
				// onPostExecute's JSON parse fails and shows the retry toast.
				Responce_json = CommanMethod
						.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Event_joined_list + "?"
								+ "token=" + sharedPrefs.get_login_token()+"&perpage=10"+"&page="+page_count_joined_list+"&timestamp="+time_stamp_joined_list);

			} catch (Exception e) {
				Log.e("Error", "" + e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {

				Log.e("Rspne_joined_evnt_list", result);
				JSONObject Responce = new JSONObject(result);
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					
					// The returned timestamp is sent with the next page so later pages belong to
					// the same listing as the first.
					time_stamp_joined_list=Responce.getString("timestamp");
					JSONArray events_joined_array=Responce.getJSONArray("events");
					// A short page, from 0 to 9 events, is treated as the last one and stops
					// scroll paging for this list.
					if (events_joined_array.length() < 10) {
						joined_flag_scroll=true;
					}
					for (int i = 0; i < events_joined_array.length(); i++) {
						
						JSONObject object_events = events_joined_array.getJSONObject(i);
						String first_name=object_events.getString("first_name");
						String last_name=object_events.getString("last_name");
						String event_id=object_events.getString("id");
						String user_id=object_events.getString("user_id");
						String event_name=object_events.getString("event_name");
						String street_address=object_events.getString("street_address");
						String city=object_events.getString("city");
						String cityName=object_events.getString("cityName");
						String state=object_events.getString("state");
						String stateName=object_events.getString("stateName");
						String event_date=object_events.getString("event_date");
						String event_time=object_events.getString("event_time");
						String event_description=object_events.getString("event_description");
						String imgname=object_events.getString("imgname");
						String event_category_id=object_events.getString("event_category");
						int total_coming=object_events.getInt("total_coming");
						int total_maybe=object_events.getInt("total_maybe");
						int total_notcoming=object_events.getInt("total_notcoming");
						String total_views=object_events.getString("total_views");
						String createdTimestamp=object_events.getString("createdTimestamp");
						String eventCategory=object_events.getString("eventCategory");
						// Each event is appended, so the list grows page by page until init
						// rebuilds it.
						event_joined_list.add(new Event_item(first_name,last_name, event_id,user_id,event_name,street_address,city,cityName,state,stateName,event_date, event_time, event_description, imgname, event_category_id,total_views,createdTimestamp,eventCategory, total_coming, total_maybe, total_notcoming));
					}
					// The container is cleared and every row rebuilt from the whole list; a page
					// with no events leaves the current rows in place.
					if (event_joined_list.size() > 0) {
						linear_joined_row.removeAllViews();
						Bind_joined_event_list();
					}

				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					joined_flag_scroll=true;
				}
			} catch (Exception e) {
				// Making the toast can itself fail once the fragment has no activity; that inner
				// failure only hides the loader.
				try {
					Log.e("Error_joined_evnt_list", e.toString());
					Toast.makeText(getActivity(),
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception t) {
					Loader.hidepDialog();
				}
			}
			// Runs on every path, so the loader shown in onPreExecute is always hidden.
			Loader.hidepDialog();
		}
	}
	
	/**
	 * Same paging flow as the joined task, using page_count, time_stamp and created_flag_scroll,
	 * and rebinding the created panel.
	 */
	private class User_created_event_list_async extends AsyncTask<String, Void, String> {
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
						.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Event_created + "?"
								+ "token=" + sharedPrefs.get_login_token()+"&perpage=10"+"&page="+page_count+"&timestamp="+time_stamp);

			} catch (Exception e) {
				Log.e("Error", "" + e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {

				Log.e("Rspne_created_evnt_list", result);
				JSONObject Responce = new JSONObject(result);
				if (Responce.getString("status").equalsIgnoreCase("200")) {
					// Saved so the next created-list page is requested with the same timestamp.
					time_stamp=Responce.getString("timestamp");
					JSONArray events_array=Responce.getJSONArray("events");
					// Fewer than ten events ends scroll paging for the created list.
					if (events_array.length() < 10) {
						created_flag_scroll=true;
					}
					for (int i = 0; i < events_array.length(); i++) {
						
						JSONObject object_events = events_array.getJSONObject(i);
						String first_name=object_events.getString("first_name");
						String last_name=object_events.getString("last_name");
						String event_id=object_events.getString("id");
						String user_id=object_events.getString("user_id");
						String event_name=object_events.getString("event_name");
						String street_address=object_events.getString("street_address");
						String city=object_events.getString("city");
						String cityName=object_events.getString("cityName");
						String state=object_events.getString("state");
						String stateName=object_events.getString("stateName");
						String event_date=object_events.getString("event_date");
						String event_time=object_events.getString("event_time");
						String event_description=object_events.getString("event_description");
						String imgname=object_events.getString("imgname");
						String event_category_id=object_events.getString("event_category");
						int total_coming=object_events.getInt("total_coming");
						int total_maybe=object_events.getInt("total_maybe");
						int total_notcoming=object_events.getInt("total_notcoming");
						String total_views=object_events.getString("total_views");
						String createdTimestamp=object_events.getString("createdTimestamp");
						String eventCategory=object_events.getString("eventCategory");
						event_created_list.add(new Event_item(first_name,last_name, event_id,user_id,event_name,street_address,city,cityName,state,stateName,event_date, event_time, event_description, imgname, event_category_id,total_views,createdTimestamp,eventCategory, total_coming, total_maybe, total_notcoming));
					}
					Log.e("size_created_list", ""+event_created_list.size());
					// Clearing before Bind_event_created_list avoids showing earlier pages twice,
					// since the list already holds them.
					if (event_created_list.size() > 0) {
						linear_event_created_row.removeAllViews();
						Bind_event_created_list();
					}

				} else if (Responce.getString("status").equalsIgnoreCase("100")) {
					created_flag_scroll=true;
				}
			} catch (Exception e) {
				try {
					Log.e("Error_created_evnt_list", e.toString());
					Toast.makeText(getActivity(),
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception t) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	/**
	 * Loads event categories and rebuilds the category spinner, placing a placeholder first so
	 * Check_validation_two can detect no choice.
	 */
	private class Event_category_async extends AsyncTask<String, Void, String> {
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
						.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.Event_category + "?"
								+ "token=" + sharedPrefs.get_login_token());

			} catch (Exception e) {
				Log.e("Error", "" + e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {

				list_event_category = new ArrayList<Country_item>();
				// Id "0" marks the placeholder that Check_validation_two rejects.
				list_event_category.add(new Country_item("0", "Event Category"));

				Log.e("Responce_event_categoty", result);
				JSONObject Responce = new JSONObject(result);
				// Categories come in the array named "gratitude", each with an "id" and a "name".
				JSONArray gratitude_array = Responce.getJSONArray("gratitude");
				for (int i = 0; i < gratitude_array.length(); i++) {
					JSONObject object_code = gratitude_array.getJSONObject(i);
					list_event_category.add(new Country_item(object_code
							.getString("id"), object_code.getString("name")));
				}

				country_adapter = new Country_adapter(getActivity(),
						R.layout.spinner_item, list_event_category);
				// The spinner gets a new adapter on every load, so its selection returns to the
				// placeholder each time page two is opened.
				spinner_evnt_category.setAdapter(country_adapter);
			} catch (Exception e) {
				try {
					Log.e("Error_msg_evnt_category", e.toString());
					Toast.makeText(getActivity(),
							"Sorry, please try after some time.",
							Toast.LENGTH_LONG).show();
				} catch (Exception t) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	/**
	 * Loads the cities of the state in state_id into the static list_city, with a "City"
	 * placeholder of id "0" first.
	 */
	private class Select_city_for_event_async extends AsyncTask<String, Void, String> {
		String Responce_json = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// Sends state_id as set by the state autocomplete's item click just before this
				// task starts.
				Responce_json = CommanMethod
						.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.City + "?"
								+ "state_id=" + state_id);

			} catch (Exception e) {
				Log.e("Error", "" + e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				list_city = new ArrayList<Country_item>();
				list_city.add(new Country_item("0", "City"));
				
				Log.e("Responce_", result);
				JSONObject Responce = new JSONObject(result);
				JSONArray data_array = Responce.getJSONArray("city");
				for (int i = 0; i < data_array.length(); i++) {
					JSONObject object_data = data_array.getJSONObject(i);
					list_city.add(new Country_item(object_data.getString("id"),object_data.getString("name")));
				}

				country_adapter = new Country_adapter(getActivity(),R.layout.spinner_item, list_city);
			} catch (Exception e) {
				try {
					Log.e("Error_msg_city", e.toString());
					Toast.makeText(getActivity(),"Sorry, please try after some time.",Toast.LENGTH_LONG).show();
				} catch (Exception t) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	/**
	 * Loads the states of the user's saved country and attaches them to the state autocomplete
	 * through myAdapter.
	 */
	private class Select_state_for_event_async extends AsyncTask<String, Void, String> {
		String Responce_json = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// Country comes from SharedPrefs, not from anything picked on this screen.
				Responce_json = CommanMethod
						.getStringResponse(Comman_url.Galnolia_url + Comman_api_name.State + "?"
								+ "country_id="+ sharedPrefs.get_Country_id());

			} catch (Exception e) {
				Log.e("Error", "" + e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				list_state = new ArrayList<Country_item>();
				// A "State" placeholder with id "0" is placed first, as in the other pickers.
				list_state.add(new Country_item("0", "State"));
				
				Log.e("Responce_state", result);
				
				JSONObject Responce = new JSONObject(result);
				JSONArray state_array = Responce.getJSONArray("state");
				for (int i = 0; i < state_array.length(); i++) {
					JSONObject object_data = state_array.getJSONObject(i);
					list_state.add(new Country_item(object_data.getString("id"),object_data.getString("name")));
				}

				country_adapter = new Country_adapter(getActivity(),R.layout.spinner_item, list_state);
				// The autocomplete's adapter is replaced on every load, so typed suggestions come
				// from the latest state list.
				myAdapter = new AutocompleteCustomArrayAdapter(
						getActivity(), R.layout.list_view_row, list_state);
				autocomplete_select_state.setAdapter(myAdapter);
			} catch (Exception e) {
				try {
					Log.e("Error_msg_state", e.toString());
					Toast.makeText(getActivity(),"Sorry, please try after some time.",Toast.LENGTH_LONG).show();
				} catch (Exception t) {
					Loader.hidepDialog();
				}
			}
			Loader.hidepDialog();
		}
	}

	/**
	 * Sends the whole form to the create-event endpoint as one multipart POST of string parts,
	 * plus an optional JPEG picture, and joins the response lines into one string for
	 * onPostExecute.
	 */
	private class Create_event_Async extends AsyncTask<Void, Void, String> {
		String Responce_json="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 Loader.showpDialog();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				Country_item select_category = (Country_item) spinner_evnt_category.getSelectedItem();
				
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = new HttpPost(Comman_url.Galnolia_url + Comman_api_name.Create_event);
				
				// BROWSER_COMPATIBLE mode writes the parts the way a browser form upload does.
				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				
				reqEntity.addPart("token",new StringBody(sharedPrefs.get_login_token()));
				reqEntity.addPart("event_name",	new StringBody(edt_event_name.getText().toString().trim()));
				Log.e("event_name",	edt_event_name.getText().toString());
				reqEntity.addPart("street_address", new StringBody(edt_event_address.getText().toString().trim()));
				Log.e("street_address",	edt_event_address.getText().toString());
				// City and state are sent as ids taken from the tapped autocomplete rows, not the
				// text in the boxes.
				reqEntity.addPart("city", new StringBody(city_id));
				Log.e("city_id",	city_id);
				reqEntity.addPart("state", new StringBody(state_id));
				Log.e("state_id",	state_id);
				reqEntity.addPart("zip", new StringBody(edt_event_zip.getText().toString().trim()));
				Log.e("zip",	edt_event_zip.getText().toString());
				reqEntity.addPart("event_date",new StringBody(edt_event_date.getText().toString()));
				Log.e("event_date",	edt_event_date.getText().toString());
				reqEntity.addPart("event_time",new StringBody(edt_event_time.getText().toString().trim()));
				Log.e("event_time",	edt_event_time.getText().toString());
				reqEntity.addPart("event_description",new StringBody(edt_event_description.getText().toString().trim()));
				Log.e("event_description",	edt_event_description.getText().toString().trim());
				reqEntity.addPart("event_category",	new StringBody(select_category.getId()));
				Log.e("event_category",	select_category.getId());
				// invites is "public" or "friends" here, since Check_validation_two blocks an
				// empty value.
				reqEntity.addPart("visibility",	new StringBody(invites));
				Log.e("visibility",	invites);
				// friend_id is the comma-joined id list built in onResume, or empty for a public
				// event.
				reqEntity.addPart("to",	new StringBody(friend_id));
				Log.e("to",	friend_id);
				reqEntity.addPart("latitude",	new StringBody(latitude));
				Log.e("latitude",	latitude);
				reqEntity.addPart("longitude",	new StringBody(longitude));
				Log.e("longitude",	longitude);
				reqEntity.addPart("show_map",	new StringBody(show_map));
				Log.e("show_map",	show_map);

				 // The picture is sent only when one was captured after the create-new-event tab
				 // was opened.
				 if(has_event_picture==true){
					 
					 ByteArrayOutputStream bos = new ByteArrayOutputStream();
				     // The bitmap is compressed to JPEG at quality 100 and sent under a fixed file
				     // name as the "event_picture" part.
				     Comman_message.bitmap_event.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	                 byte[] data = bos.toByteArray();
	                 ByteArrayBody bab = new ByteArrayBody(data,"ic_launcher.jpg");
	                 reqEntity.addPart("event_picture", bab);
				 }

				postRequest.setEntity(reqEntity);

				HttpResponse responses = httpClient.execute(postRequest);

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(responses.getEntity().getContent(),
								"UTF-8"));

				String sResponse;
				StringBuilder s = new StringBuilder();

				// Lines are appended without separators, which still yields one JSON text; on any
				// failure the empty string is returned and the parse below fails.
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
					Responce_json = s.toString();
				}
			} catch (Exception e) {
				Log.e("Error_create_event", "" + e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.e("result_create_event",result);

			try {

				JSONObject Responce_main_object = new JSONObject(result);
				// On status 200 the form is reset and the created list reloaded before the
				// server's message is shown.
				if (Responce_main_object.getString("status").equalsIgnoreCase("200")) {
					Responce_main_object.getString("id");
					
					Reset();
					
					Comman_dialog.Show_alert(Responce_main_object.getString("message"));
					
				} else if (Responce_main_object.getString("status").equalsIgnoreCase("100")) {
					Comman_dialog.Show_alert(Responce_main_object.getString("message"));
				}
			} catch (JSONException t) {
				Log.e("error_crt_evnt", "" + t.toString());
				Toast.makeText(getActivity(),
						"Sorry, please try after some time.",Toast.LENGTH_LONG).show();
				Loader.hidepDialog();
			}
			// Hides the loader on every path, including after the JSON error handler.
			Loader.hidepDialog();
		}
	}
	
	/**
	 * Last formatted pick from Select_event_date, written even when that date is rejected.
	 */
	String DATE = "";

	
}
