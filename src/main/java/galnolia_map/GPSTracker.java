package galnolia_map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

/**
 * The device's position from Android's LocationManager: the last known location of the GPS or the
 * network provider, read once when the tracker is made.
 */
public class GPSTracker {

	Context context;
	LocationManager locationManager;
	Location location;
	boolean canGetLocation = false;
	double latitude = 0.0;
	double longitude = 0.0;

	public GPSTracker(Context context) {
		this.context = context;
		getLocation();
	}

	/**
	 * A location can be had when either provider is on; the GPS fix is preferred to the network one
	 * when both are known.
	 */
	public Location getLocation() {
		try {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (isGPSEnabled || isNetworkEnabled) {
				canGetLocation = true;
				if (isNetworkEnabled) {
					location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				if (isGPSEnabled) {
					Location gps_location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (gps_location != null) {
						location = gps_location;
					}
				}
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
			}
		} catch (SecurityException e) {
			Log.e("GPSTracker", e.toString());
		} catch (Exception e) {
			Log.e("GPSTracker", e.toString());
		}
		return location;
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		if (location != null) {
			latitude = location.getLatitude();
		}
		return latitude;
	}

	public double getLongitude() {
		if (location != null) {
			longitude = location.getLongitude();
		}
		return longitude;
	}

	/**
	 * Asks the user to turn location on; Settings opens the system's location settings.
	 */
	public void showSettingsAlert(final Activity activity) {
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("Location settings")
				.setMessage("Location is not enabled. Do you want to go to the settings menu?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.show();
	}
}
