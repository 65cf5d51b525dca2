/*
 * Builds a ProgressBar that is set indeterminate in both the code constructor and the
 * XML-inflation constructor, so it animates continuously without any progress value being
 * supplied.
 */
package com.solberix.apptuse.customcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate circular spinner.
 */
public class ProgressBarCircularIndeterminate extends ProgressBar {

    public ProgressBarCircularIndeterminate(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
