/*
 * Shows one map marker from the fragment's arguments. onCreateView reads the title and coordinates
 * into fields, passes the saved state to the MapView and asks for the map asynchronously;
 * onMapReady later places the marker and moves the camera to it. The fragment forwards its resume,
 * pause and view teardown to the MapView. The options menu hides sort, display and search and puts
 * this module's name in the toolbar.
 */
package com.solberix.apptuse.slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;

/**
 * Fragment for the "map" module: a map with one marker titled "markerTitle" at the "lat"/"long"
 * arguments (decimal strings), with the camera on it; titled "name".
 */
public class MapviewFragmentSlide extends Fragment implements OnMapReadyCallback {
    private MapView mapView;
    private String fragmentName;
    /**
     * Set in onCreateView before getMapAsync is called, so it is ready by the time onMapReady
     * reads it.
     */
    private LatLng position;
    private String markerTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mapview_slide, container, false);
        Bundle bun = getArguments();
        fragmentName = bun.getString("name");
        markerTitle = bun.getString("markerTitle");
        // Unparsable coordinates throw here, as the module cannot be shown without them.
        position = new LatLng(Double.parseDouble(bun.getString("lat")), Double.parseDouble(bun.getString("long")));
        CustomLogger.showLog("Alpha", "map at " + position.latitude + "," + position.longitude);

        mapView = (MapView) view.findViewById(R.id.mapView);
        // The MapView has to get onCreate from its host before getMapAsync; the bundle is null on
        // first creation.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions().position(position).title(markerTitle));
        // Jumps the camera straight to the marker at zoom level 15, without animating.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before super.onPause, the reverse of the order in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed with the view, not with the fragment, because onCreateView inflates
        // a new MapView each time it runs.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
        SlidingActivity.setTvAppName(fragmentName);
    }
}
