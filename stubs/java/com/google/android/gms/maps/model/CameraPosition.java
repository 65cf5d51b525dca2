// Stand-in for com.google.android.gms.maps.model.CameraPosition of Google Play services maps (not
// served by any registry): the camera target and zoom a GoogleMap stand-in was moved to.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
