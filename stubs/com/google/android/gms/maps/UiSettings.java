// Stand-in for the maps library's UiSettings: the map's on-screen controls, kept as flags.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean mapToolbarEnabled;

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
