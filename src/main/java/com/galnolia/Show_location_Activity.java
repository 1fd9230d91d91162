/*
 * Shows one place on a map. The place's latitude, longitude and name arrive as intent strings and
 * are drawn as a red marker, with the camera zoomed to level 15. The device location is read
 * through GPSTracker, or its settings prompt is shown when location is unavailable, and the map's
 * my-location layer is switched on.
 */
package com.galnolia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import dravalix.Comman_Dialog;
import dravalix.Request_loader;
import dravalix.SharedPrefs;

import galnolia_map.GPSTracker;

public class Show_location_Activity extends FragmentActivity implements View.OnClickListener {
	Request_loader Loader;
	SharedPrefs sharedPrefs;
	Comman_Dialog Comman_dialog;
	GPSTracker gps_track;
	GoogleMap map;
	double latitude=0.0;
	double longitude=0.0;
	String place_name="",get_latitude="",get_longitude="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_location);
		init();
	}
	
	private void init() {
		Comman_dialog=new Comman_Dialog(Show_location_Activity.this);
		sharedPrefs=new SharedPrefs(Show_location_Activity.this);
		Loader=new Request_loader(Show_location_Activity.this);
		gps_track=new GPSTracker(Show_location_Activity.this);
		Intent in=getIntent(); 
		 // The coordinates stay strings until Add_marker parses them, so a missing or non-numeric
		 // extra makes Double.parseDouble throw there.
		 get_latitude=in.getStringExtra("latitude");
		 get_longitude=in.getStringExtra("longitude");
		 place_name=in.getStringExtra("address");
		
		// Get a handle to the Map Fragment
		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		
		if (gps_track.canGetLocation()) 
		{
			this.latitude = gps_track.getLatitude();
			this.longitude = gps_track.getLongitude();
		} 
		else
		{ 
			// can't get location             
			// GPS or Network is not enabled            
			// Ask user to enable GPS/network in settings            
			gps_track.showSettingsAlert(Show_location_Activity.this);      
		}
		// The place's marker comes from the intent, so it is shown whether or not the device's location is known
		fm.getMapAsync(new OnMapReadyCallback()
		{ 
			@Override
			public void onMapReady(GoogleMap map) {
				Add_marker();
			} 
		});
		
		// The map field is filled synchronously here. Add_marker, run from the ready callback,
		// draws on this field rather than on the callback's own map argument.
		map=fm.getMap();
		map.setMyLocationEnabled(true);
	} 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}  
	
	private void Add_marker() {
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng point = new LatLng(Double.parseDouble(get_latitude), Double.parseDouble(get_longitude));
        markerOptions.position(point);
        markerOptions.title(place_name);
        Log.e("latitude_wp", get_latitude+"");
        Log.e("longitude_wp", get_longitude+"");
         // Level 15 centres the camera on the place at street scale before the marker is added.
         map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));	
        map.addMarker(markerOptions);
    }
}
