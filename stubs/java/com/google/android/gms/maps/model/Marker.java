// Stand-in for com.google.android.gms.maps.model.Marker of Google Play services maps (not served by
// any registry): a marker the GoogleMap stand-in keeps. The public constructor is stand-in only.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
