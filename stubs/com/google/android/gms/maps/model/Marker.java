// Stand-in for the maps library's Marker: a marker on the map, keeping what it was added with.
package com.google.android.gms.maps.model;

public class Marker {
    private LatLng position;
    private final String title;
    private final String snippet;
    private final boolean draggable;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Where a drag leaves the marker. */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
