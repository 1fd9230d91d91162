/*
 * Lets the user choose an event location on a map and hands it back through static fields of
 * Events. The starting point comes from geocoding the "event_address" extra into a draggable
 * marker, or from the device position when the geocoded longitude is zero. Tapping the map or
 * finishing a marker drag sends the new coordinates to a place lookup URL. Serch_marker_drag
 * fetches and parses the reply, and Add_marker_point replaces all markers with one at the returned
 * address. The Set button copies the coordinates to Events only once a place name is known.
 */
package com.galnolia;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import dravalix.CommanMethod;
import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.SharedPrefs;

import galnolia_map.GPSTracker;
import galnolia_map.PlaceDetailsJSONParser_drag;
import galnolia_map.Url_map_api;

public class Start_end_point_Activity extends FragmentActivity implements View.OnClickListener,GoogleMap.OnMarkerDragListener,GoogleMap.OnMapClickListener{
	Request_loader Loader;
	SharedPrefs sharedPrefs;
	Button btn_map_set,btn_map_cancel;
	Comman_Dialog Comman_dialog;
	AutoCompleteTextView edt_search_places;
	GPSTracker gps_track;
	GoogleMap map;
	double latitude=0.0;
	double longitude=0.0;
	String Beforedrag_place_name="";
	/**
	 * Device position read at start-up, used only to centre the camera when geocoding yields a
	 * zero longitude. It stays 0.0 if location is unavailable or reading it throws.
	 */
	double lat_current=0.0,logg_current=0.0;
	/**
	 * The coordinates that Set hands back. Geocoding, taps, drag ends and parsed lookup results
	 * all write them, in whichever order these happen.
	 */
	double final_latitude,final_longitude;
	/**
	 * An empty final_point_name blocks Set. A location counts as chosen only after geocoding
	 * succeeds or a lookup result is parsed.
	 */
	String check_type,final_point_name="",evnt_address="";
	LatLng address_latlng=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_event_place);
		init();
	}
	
	private void init() {
		Comman_dialog=new Comman_Dialog(Start_end_point_Activity.this);
		sharedPrefs=new SharedPrefs(Start_end_point_Activity.this);
		Loader=new Request_loader(Start_end_point_Activity.this);
		gps_track=new GPSTracker(Start_end_point_Activity.this);
		if (gps_track.canGetLocation())
		{try{
			   lat_current = gps_track.getLatitude();
			   logg_current = gps_track.getLongitude();
			   Log.e("lat_current",lat_current+"");
			   Log.e("logg_current",logg_current+"");
			  }catch(Exception e){}
		}
		else{
			gps_track.showSettingsAlert(Start_end_point_Activity.this);
		}
		btn_map_set=(Button)findViewById(R.id.btn_map_set);
		btn_map_set.setOnClickListener(this);
		btn_map_cancel=(Button)findViewById(R.id.btn_map_cancel);
		btn_map_cancel.setOnClickListener(this);
		
		Comman_dialog.Show_alert("Please tap on the screen and drag the pin on the map to your event location or your current location on the map.");
		// Get a handle to the Map Fragment 
		 SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		
		if (gps_track.canGetLocation())
		{   
			this.latitude = gps_track.getLatitude();
			this.longitude = gps_track.getLongitude();
		     fm.getMapAsync(new OnMapReadyCallback(){ 
					@Override
					public void onMapReady(GoogleMap map) {
					}
				});
	       String latlong = "Your Location is - \nLat: " + latitude + "\nLong: " + longitude;
	        Log.e("latlong",latlong+"");
		}
		else
		{ 
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps_track.showSettingsAlert(Start_end_point_Activity.this);
		} 
		 // The map is obtained before the listeners, the UI settings and geocoding, since
		 // getLocationFromAddress draws on it.
		 map=fm.getMap();
	     map.setMyLocationEnabled(true);
	     map.setOnMarkerDragListener(this);
	     map.setOnMapClickListener(this);
		
		UiSettings settings = map.getUiSettings();	
		settings.setMapToolbarEnabled(true);
		Intent in=getIntent();
		evnt_address=in.getStringExtra("event_address");
		Log.e("address_get_intent", evnt_address);
		// The returned LatLng is not used here; the method works through its effects on the final_
		// fields and on the map.
		getLocationFromAddress(evnt_address);
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_map_cancel:
			finish();
			break;
		case R.id.btn_map_set:
			if(final_point_name.equalsIgnoreCase(""))
			{
				Comman_dialog.Show_alert("Please select event location.");
			}
			else
			{
				// Only the coordinates are copied, as strings. The place name reaches Events
				// through Add_marker_point, not here.
				Events.latitude=String.valueOf(final_latitude);
				Events.longitude=String.valueOf(final_longitude);
				Log.e("final_latitude_set",final_latitude+"");
				Log.e("final_longitude_set",final_longitude+"");
				finish();
			}
		default:
			break;
		}
	}
	
	/**
	 * Geocodes on the calling thread, asking for up to five matches and using the first, with the
	 * progress dialog shown meanwhile. A null result returns null at once. An empty list or any
	 * other exception is printed, and the method returns address_latlng as it stood, which is null
	 * if nothing set it before.
	 */
	public LatLng getLocationFromAddress(String strAddress) {
        Loader.showpDialog();
        Geocoder coder = new Geocoder(this);
        List<Address> address;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                Loader.hidepDialog();
                return null;
            }
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();
             address_latlng = new LatLng(location.getLatitude(), location.getLongitude());
            final_latitude=address_latlng.latitude;
            final_longitude=address_latlng.longitude;
            // Setting the name here counts as choosing the location, so Set works without a tap.
            final_point_name=strAddress;
            Log.e("latitude_adres_method", address_latlng.latitude+"");
            Log.e("longitude_adres_method", address_latlng.longitude+"");
            Log.e("address_method", strAddress+"");
            
            // A zero longitude means the camera centres on the device position at zoom 15 instead
            // of placing a marker. final_point_name has still been set above.
            if(final_longitude==0.0)
            {
            	 LatLng current_location = new LatLng(lat_current,logg_current);
                 map.moveCamera(CameraUpdateFactory.newLatLngZoom(current_location, 15));
            }
            else
        	Add_address_marker(final_latitude,final_longitude,final_point_name);
        	
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Loader.hidepDialog();
        	return address_latlng; 	
        }
        
	/**
	 * Adds a draggable red marker titled with the address and animates the camera to it at zoom
	 * 15, without removing existing markers.
	 */
	private void Add_address_marker(double latitude_address, double longitude_address,String final_address)
	{
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng point = new LatLng(latitude_address,longitude_address);
        markerOptions.position(point);
        markerOptions.title(final_address);
        markerOptions.draggable(true);
        Log.e("latitude_wp", latitude_address+"");
        Log.e("longitude_wp", longitude_address+"");
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));	
        map.addMarker(markerOptions);
    }

	@Override
	public void onMarkerDragStart(Marker marker) { 
		Log.e("marker",marker.getTitle());
		// Remembers the marker title as it was when the drag began.
		Beforedrag_place_name=marker.getTitle();
	}
 
	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) { 
		LatLng dragPosition = marker.getPosition();
		  double dragLat = dragPosition.latitude;  
		  double dragLong = dragPosition.longitude;  
		  // The dragged position is recorded at once, so Set uses it even if the lookup below
		  // fails. A successful lookup then overwrites it with the lookup's own coordinates.
		  final_latitude=dragLat;
		  final_longitude=dragLong;

		  
		  Log.e("info","on drag end :"+dragLat+" dragLong :"+dragLong);
		  // Url_map_api builds the lookup address from the coordinates as strings, and
		  // Serch_marker_drag performs the request.
		  String Url_drag=Url_map_api.getPlaceDetailsUrl_name(String.valueOf(dragLat),String.valueOf(dragLong));
		  new Serch_marker_drag().execute(Url_drag);	  

	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Same flow as a drag end: record the tapped point, then look up a place for it.
		final_latitude=latLng.latitude;
		final_longitude=latLng.longitude;
		Log.e("latitude", latLng.latitude+"");
		Log.e("longitude",latLng.longitude+"");
		  String Url_drag=Url_map_api.getPlaceDetailsUrl_name(String.valueOf(latLng.latitude),String.valueOf(latLng.longitude));
		  Log.e("Url_drag",Url_drag+"");
		  new Serch_marker_drag().execute(Url_drag);
		  
	}
	
	//Serch_marker_drag Called for get marker detail.
		private class Serch_marker_drag extends AsyncTask<String, Void, String>{
			String Place_detail_data="";
			protected void onPreExecute() {
				super.onPreExecute();
				Loader.showpDialog();
			}
			@Override
			protected String doInBackground(String... url) {
				try{
					// On failure the empty string is returned, JSON parsing then fails in
					// onPostExecute, and the error is logged.
					Place_detail_data=CommanMethod.getStringResponse(url[0]);
				}catch(Exception e){
					Log.e("Serch_error", e.toString());
				}
				return Place_detail_data;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("Result",result+"error result");
				try{
					JSONObject jObject_data_placedetail=new JSONObject(result);
					PlaceDetailsJSONParser_drag placeDetailsJsonParser = new PlaceDetailsJSONParser_drag();
			        Log.e("resultonly---",result);
					List<HashMap<String, String>> list_placesdetail = placeDetailsJsonParser.parse(jObject_data_placedetail);
					Log.e("Place_details_parsed",list_placesdetail.size()+"");
		            // An empty parse result throws here at get(0). The exception is logged, and
		            // the markers and final_point_name stay as they were.
		            HashMap<String, String> hm = list_placesdetail.get(0);
		            Log.e("Place_details_size",list_placesdetail.size()+"");
		            double latitude = Double.parseDouble(hm.get("lat"));
		            double longitude = Double.parseDouble(hm.get("lng"));
		            Log.e("latitude",latitude+"");
		            Log.e("longitude",longitude+"");
		            String address=""+hm.get("formatted_address");
		            Log.e("longitude",address);
		            if(list_placesdetail.size()>0){
		            	Add_marker_point(list_placesdetail);
		            }
		            
		            
				}catch(Exception e){
					Log.e("Error_place_detail_drag", e.toString());
				}
				// The dialog is hidden after the catch, so it closes whether or not parsing
				// succeeded.
				Loader.hidepDialog();
			}
		}
		
		private void Add_marker_point(List<HashMap<String, String>> list_placesdetail) {
			// Removes every marker first, including the geocoded one from start-up, so only the
			// latest place is shown.
			map.clear();
			Log.e("Place_size",list_placesdetail.size()+"");
			HashMap<String, String> hm = list_placesdetail.get(0);
			double latitude= Double.parseDouble(hm.get("lat"));
			double longitude= Double.parseDouble(hm.get("lng"));
			
			Log.e("latitude",latitude+"");
			Log.e("longitude",longitude+"");
			LatLng point = new LatLng(latitude,longitude);
			// moveCamera keeps the current zoom, unlike the zoom-15 animation used for the
			// geocoded marker.
			map.moveCamera(CameraUpdateFactory.newLatLng(point));
			
			 MarkerOptions markerOptions = new MarkerOptions();
			    markerOptions.position(point);
			    markerOptions.title(hm.get("formatted_address"));
		        markerOptions.snippet("Latitude:"+latitude+","+"Longitude:"+longitude);
		        final_point_name=hm.get("formatted_address");
		        final_latitude=latitude;
		        final_longitude=longitude;
		        Log.e("final_point_name", final_point_name+"");
		        // Also publishes the address text to Events, so the caller receives the name
		        // alongside the coordinates copied on Set.
		        Events.location_adrs_map= final_point_name;
		        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		        // The marker is draggable so the user can refine the point; each drag end starts
		        // another lookup.
		        markerOptions.draggable(true);
		        map.addMarker(markerOptions);
		        
		        Log.e("latitude_add_marker", latitude+"");
		        Log.e("longitude_add_marker", longitude+""); 
              
			
		} 
		
}
