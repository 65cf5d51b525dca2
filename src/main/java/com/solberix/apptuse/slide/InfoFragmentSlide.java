package com.solberix.apptuse.slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.PreferenceHelper;

/**
 * Fragment for the "contact" module: the address, phone and email that ContactHandler stored, with
 * call, email and message buttons, above a map with the contact's marker. Tapping the map expands
 * it over the details and shows the close item; SlidingActivity passes that item to closeMap.
 */
public class InfoFragmentSlide extends Fragment implements OnMapReadyCallback {
    /**
     * Static so closeMap can reach them; they hold the views and the close item of the most
     * recently created instance.
     */
    private static LinearLayout llContactDetails;
    private static MenuItem itemCloseMenu;

    private MapView mapView;
    private PreferenceHelper preferenceHelper;

    /**
     * Collapses the map back under the contact details and hides the close item.
     */
    public static void closeMap(MenuItem item) {
        llContactDetails.setVisibility(View.VISIBLE);
        item.setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        preferenceHelper = new PreferenceHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_slide, container, false);
        llContactDetails = (LinearLayout) view.findViewById(R.id.llContactDetails);
        TextView tvContactAddress = (TextView) view.findViewById(R.id.tvContactAddress);
        TextView tvContactPhone = (TextView) view.findViewById(R.id.tvContactPhone);
        TextView tvContactEmail = (TextView) view.findViewById(R.id.tvContactEmail);
        Button btnContactCall = (Button) view.findViewById(R.id.btnContactCall);
        Button btnContactEmail = (Button) view.findViewById(R.id.btnContactEmail);
        Button btnContactMessage = (Button) view.findViewById(R.id.btnContactMessage);

        final String phone = preferenceHelper.getPreference("contact_phone");
        final String email = preferenceHelper.getPreference("contact_email");
        tvContactAddress.setText(preferenceHelper.getPreference("contact_address"));
        tvContactPhone.setText(phone);
        tvContactEmail.setText(email);

        btnContactCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingActivity.dialCall(phone);
            }
        });
        btnContactEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingActivity.sendEmail(email);
            }
        });
        btnContactMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingActivity.sendSMS(phone);
            }
        });

        mapView = (MapView) view.findViewById(R.id.mapContact);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng position = new LatLng(Double.parseDouble(preferenceHelper.getPreference("contact_lat")),
                Double.parseDouble(preferenceHelper.getPreference("contact_long")));
        googleMap.addMarker(new MarkerOptions().position(position)
                .title(preferenceHelper.getPreference("contact_marker")));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f));
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The map takes the whole page while the details are gone; the close item undoes it.
                llContactDetails.setVisibility(View.GONE);
                itemCloseMenu.setVisible(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        // SlidingActivity keeps its own reference to this item private, so it is looked up here.
        itemCloseMenu = menu.findItem(R.id.CloseMenu);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
        SlidingActivity.setTvAppName(preferenceHelper.getPreference("contactTitleName"));
    }
}
