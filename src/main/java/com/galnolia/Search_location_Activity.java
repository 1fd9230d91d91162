/*
 * Searches places by the typed text and lists the matching addresses; a tap stores the chosen
 * place and closes the screen. Search checks for blank input and a connection, then
 * Search_place_async sends the text to geocode/json and parses the answer with
 * PlaceDetailsJSONParser_drag into list_places. The displayed addresses are built from list_places
 * in the same order, so a row's position is also its index there.
 */
package com.galnolia;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Comman_url;
import dravalix.Request_loader;
import dravalix.SharedPrefs;

import galnolia_map.PlaceDetailsJSONParser_drag;

/**
 * Finds places by name or address on the API's geocode/json. A tapped place is saved as the
 * post's latitude, longitude and address, which Post_photos_Activity shows when it resumes.
 */
public class Search_location_Activity extends Activity {

	EditText edt_search_location;
	Button btn_search_location;
	ListView list_search_location;
	TextView txt_no_location;
	ImageView img_back;
	Request_loader Loader;
	Comman_Dialog Comman_dialog;
	SharedPrefs sharedPrefs;
	/**
	 * Replaced whole by each answer; row positions in the list view index into it.
	 */
	List<HashMap<String, String>> list_places = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_location);
		init();
	}

	private void init() {
		Loader = new Request_loader(this);
		Comman_dialog = new Comman_Dialog(this);
		sharedPrefs = new SharedPrefs(this);

		edt_search_location = (EditText) findViewById(R.id.edt_search_location);
		btn_search_location = (Button) findViewById(R.id.btn_search_location);
		list_search_location = (ListView) findViewById(R.id.list_search_location);
		txt_no_location = (TextView) findViewById(R.id.txt_no_location);
		img_back = (ImageView) findViewById(R.id.img_back);

		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btn_search_location.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Search();
			}
		});

		edt_search_location.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Search();
					return true;
				}
				return false;
			}
		});

		list_search_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> hm = list_places.get(position);
				// The place goes to shared preferences rather than a result Intent, which is how
				// the composer gets it when it resumes.
				sharedPrefs.save_Latitude(hm.get("lat"));
				sharedPrefs.save_Longitude(hm.get("lng"));
				sharedPrefs.save_Address(hm.get("formatted_address"));
				finish();
			}
		});
	}

	private void Search() {
		// Text that is empty or only spaces is rejected before any request.
		if (edt_search_location.getText().toString().trim().equalsIgnoreCase("")) {
			Comman_dialog.Show_alert("Please enter a place to search.");
		} else if (CommanMethod.isInternetOn(this)) {
			// The trimmed text is passed on as params[0].
			new Search_place_async().execute(edt_search_location.getText().toString().trim());
		} else {
			Comman_dialog.Show_alert("You don't have internet connection.");
		}
	}

	private class Search_place_async extends AsyncTask<String, Void, String> {

		/**
		 * Stays empty when the request throws, so the JSON parse fails and the toast is shown.
		 */
		String Responce_json = "";

		protected void onPreExecute() {
			super.onPreExecute();
			Loader.showpDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The text is URL-encoded so spaces and symbols survive in the query; "New York"
				// is sent as "New+York".
				Responce_json = CommanMethod.getStringResponse(Comman_url.Galnolia_url + "geocode/json?address="
						+ URLEncoder.encode(params[0], "UTF-8"));
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			return Responce_json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				Log.e("Responce_search_place", result);
				// The parse replaces list_places before the adapter is rebuilt from it, so taps
				// match the rows shown.
				list_places = new PlaceDetailsJSONParser_drag().parse(new JSONObject(result));
				ArrayList<String> addresses = new ArrayList<String>();
				for (int i = 0; i < list_places.size(); i++) {
					// A result without formatted_address shows as a null entry.
					addresses.add(list_places.get(i).get("formatted_address"));
				}
				list_search_location.setAdapter(new ArrayAdapter<String>(Search_location_Activity.this,
						android.R.layout.simple_list_item_1, addresses));
				// The label shows only when the parsed answer has no places.
				txt_no_location.setVisibility(addresses.size() == 0 ? View.VISIBLE : View.GONE);
			} catch (Exception e) {
				Log.e("Error_search_place", e.toString());
				Toast.makeText(Search_location_Activity.this, "Sorry, please try after some time.", Toast.LENGTH_LONG).show();
			}
			// Runs after both success and failure, closing the loader opened in onPreExecute.
			Loader.hidepDialog();
		}
	}
}
