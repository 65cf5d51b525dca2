package com.solberix.apptuse;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.infographics.IAnalyticsMain;
import com.solberix.apptuse.staticconstant.URL;

import java.util.HashMap;

/**
 * The application: creates the usage counters, connects Parse push when the meta sync has stored
 * its keys, and hands out analytics trackers.
 */
public class UIApplication extends Application {

    public static IAnalyticsMain analytics;

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<String, Tracker> trackers = new HashMap<String, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = new IAnalyticsMain(this);

        PreferenceHelper preferenceHelper = new PreferenceHelper(this);
        String applicationId = preferenceHelper.getPreference("push_application_id");
        String clientKey = preferenceHelper.getPreference("push_client_key");
        if (applicationId.length() != 0 && clientKey.length() != 0) {
            Parse.initialize(new Parse.Configuration.Builder(this)
                    .applicationId(applicationId)
                    .clientKey(clientKey)
                    .server(URL.getBase())
                    .build());
        }
    }

    /**
     * @return the tracker for the name and the Analytics property id, made on first use and kept
     * per name and id, so a property id changed by a sync gets its own tracker
     */
    public synchronized Tracker getTracker(TrackerName trackerName, String propertyId) {
        String key = trackerName + ":" + propertyId;
        Tracker tracker = trackers.get(key);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(propertyId == null ? "" : propertyId);
            trackers.put(key, tracker);
        }
        return tracker;
    }
}
