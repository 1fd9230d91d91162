// Stand-in for the maps library's SupportMapFragment: a plain view holding a GoogleMap that draws nothing.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        view.setBackgroundColor(Color.rgb(229, 227, 223));
        // A tap on the map is a tap where the camera looks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.performMapClick(map.getCameraPosition().target);
            }
        });
        return view;
    }

    /** The map at once (older API). */
    public GoogleMap getMap() {
        return map;
    }

    /** Hands over the map once the caller's current work on the main thread is done. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
