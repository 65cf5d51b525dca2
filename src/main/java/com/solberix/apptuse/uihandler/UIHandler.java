package com.solberix.apptuse.uihandler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper; screens subclass it to receive their background tasks' messages.
 * The context is kept private so that it does not hide the screens' own context fields inside
 * their anonymous subclasses.
 */
public class UIHandler extends Handler {

    private Context applicationContext;

    public UIHandler() {
        super(Looper.getMainLooper());
    }

    public void setapplictaionContext(Context context) {
        this.applicationContext = context;
    }
}
