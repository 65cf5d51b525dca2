// Stand-in for com.google.android.gms.analytics.GoogleAnalytics of Google Play services analytics
// (not served by any registry). Only the members the app calls; nothing is sent anywhere: activity
// starts and stops are logged, and the trackers it makes keep their hits in memory.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static final String TAG = "GoogleAnalyticsStub";

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void reportActivityStart(Activity activity) {
        Log.d(TAG, "activity start " + activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity) {
        Log.d(TAG, "activity stop " + activity.getClass().getName());
    }
}
