package com.solberix.apptuse.helper;

import android.util.Log;

/**
 * The app's single logging point. Messages go to logcat at debug level while {@link #DEBUG} is
 * on; a null message is logged as "null".
 */
public class CustomLogger {

    /** Switch off to keep a release build quiet. */
    public static boolean DEBUG = true;

    public static void showLog(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
