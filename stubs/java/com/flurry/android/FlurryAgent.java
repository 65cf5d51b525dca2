// Stand-in for com.flurry.android.FlurryAgent of the Flurry analytics SDK (not served by any
// registry). Only the members the app calls. Nothing is sent: sessions and events are logged.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgentStub";

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "session start, key '" + apiKey + "'");
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session end");
    }

    public static void logEvent(String eventId) {
        Log.d(TAG, "event " + eventId);
    }
}
