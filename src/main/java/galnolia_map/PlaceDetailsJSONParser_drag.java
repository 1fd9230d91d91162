package galnolia_map;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a geocode answer: one map per entry of "results", with keys lat, lng and
 * formatted_address. An answer without results gives an empty list.
 */
public class PlaceDetailsJSONParser_drag {

	public List<HashMap<String, String>> parse(JSONObject jObject) {
		List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray results = jObject.getJSONArray("results");
			for (int i = 0; i < results.length(); i++) {
				JSONObject result = results.getJSONObject(i);
				JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("lat", location.getString("lat"));
				hm.put("lng", location.getString("lng"));
				hm.put("formatted_address", result.getString("formatted_address"));
				places.add(hm);
			}
		} catch (Exception e) {
			Log.e("PlaceDetailsJSONParser", e.toString());
		}
		return places;
	}
}
