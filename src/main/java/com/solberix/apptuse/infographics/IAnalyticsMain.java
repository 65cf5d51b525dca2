package com.solberix.apptuse.infographics;

import android.content.Context;
import android.content.SharedPreferences;

import com.solberix.apptuse.helper.CustomLogger;

/**
 * In-app usage counters: launches, page views, sessions and foreground time. They live in their
 * own SharedPreferences file, so {@link #cleanPref()} (run after a successful meta sync) clears
 * only them. The methods are static; UIApplication creates the instance, which sets the context.
 */
public class IAnalyticsMain {

    private static final String PREF_FILE = "apptuse_analytics";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String PAGE_COUNT = "page_count";
    private static final String SESSION_COUNT = "session_count";
    private static final String FOREGROUND_MS = "foreground_ms";
    private static final String RESUMED_AT = "resumed_at";

    private static Context context;

    public IAnalyticsMain(Context context) {
        IAnalyticsMain.context = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    private static synchronized void add(String key, long amount) {
        SharedPreferences prefs = prefs();
        prefs.edit().putLong(key, prefs.getLong(key, 0) + amount).apply();
    }

    /** One more launch of the app. */
    public static void startLaunchCount() {
        add(LAUNCH_COUNT, 1);
    }

    /** One more page view. */
    public static void setPageCount() {
        add(PAGE_COUNT, 1);
    }

    /** Opens a foreground interval. */
    public static void Resume() {
        prefs().edit().putLong(RESUMED_AT, System.currentTimeMillis()).apply();
    }

    /** Closes the open foreground interval, adding its length to the foreground time. */
    public static synchronized void Pause() {
        long resumedAt = prefs().getLong(RESUMED_AT, 0);
        if (resumedAt > 0) {
            prefs().edit().remove(RESUMED_AT).apply();
            add(FOREGROUND_MS, System.currentTimeMillis() - resumedAt);
        }
    }

    /** Ends the session: closes any open interval and counts the session. */
    public static void Stop() {
        Pause();
        add(SESSION_COUNT, 1);
    }

    /** Logs the counters. */
    public static void display() {
        SharedPreferences prefs = prefs();
        CustomLogger.showLog("IAnalyticsMain", "launches " + prefs.getLong(LAUNCH_COUNT, 0)
                + ", pages " + prefs.getLong(PAGE_COUNT, 0)
                + ", sessions " + prefs.getLong(SESSION_COUNT, 0)
                + ", foreground ms " + prefs.getLong(FOREGROUND_MS, 0));
    }

    /** @return the counters as request parameters, for the meta sync that clears them */
    public static String getPayload() {
        SharedPreferences prefs = prefs();
        return LAUNCH_COUNT + "=" + prefs.getLong(LAUNCH_COUNT, 0)
                + "&" + PAGE_COUNT + "=" + prefs.getLong(PAGE_COUNT, 0)
                + "&" + SESSION_COUNT + "=" + prefs.getLong(SESSION_COUNT, 0)
                + "&" + FOREGROUND_MS + "=" + prefs.getLong(FOREGROUND_MS, 0);
    }

    /** Resets every counter; an open foreground interval stays open. */
    public static synchronized void cleanPref() {
        prefs().edit().remove(LAUNCH_COUNT).remove(PAGE_COUNT).remove(SESSION_COUNT)
                .remove(FOREGROUND_MS).apply();
    }
}
