// Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Play services maps
// (not served by any registry); same name and method as the real interface.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
