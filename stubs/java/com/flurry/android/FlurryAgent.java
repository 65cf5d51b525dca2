// Stand-in for com.flurry.android.FlurryAgent of the Flurry analytics SDK (not served by any
// registry). Only the members the app calls. Nothing is sent: sessions are logged, and events are
// logged and kept in a list that getLoggedEvents() (stand-in only) returns for tests.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgentStub";

    private static final List<String> events = new ArrayList<String>();

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "session start, key '" + apiKey + "'");
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session end");
    }

    public static synchronized void logEvent(String eventId) {
        events.add(eventId);
        Log.d(TAG, "event " + eventId);
    }

    /** Stand-in only: the events logged so far, oldest first. */
    public static synchronized List<String> getLoggedEvents() {
        return new ArrayList<String>(events);
    }
}
