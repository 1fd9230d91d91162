// Stand-in for the maps library's BitmapDescriptor: a marker icon, here only its hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
