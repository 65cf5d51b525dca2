// Stand-in for com.google.android.gms.maps.MapView of Google Play services maps (not served by any
// registry). The view is blank; getMapAsync calls back at once with a map object that keeps what
// it is given; a click on the view (performClick) is passed to the map's OnMapClickListener.
// The lifecycle calls do nothing here.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
        setClickable(true);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        map.click();
        return true;
    }

    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
    }
}
