package galnolia_map;

import dravalix.Comman_url;

/**
 * URLs of the place lookups. The reverse geocode goes to the app's own API server, whose
 * geocode/json answers with the nearest known place.
 */
public class Url_map_api {

	public static String getPlaceDetailsUrl_name(String latitude, String longitude) {
		return Comman_url.Galnolia_url + "geocode/json?latlng=" + latitude + "," + longitude;
	}
}
