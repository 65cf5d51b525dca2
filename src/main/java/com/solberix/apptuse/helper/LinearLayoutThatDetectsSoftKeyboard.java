package com.solberix.apptuse.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells its listener whether the soft keyboard is showing. With a resizing
 * window the keyboard takes its height from the layout, so on each measure the height offered is
 * compared with the tallest offered at the same width: more than 100 dp less is taken to be the
 * keyboard. The listener hears the first state and then only changes.
 */
public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

    public interface Listener {
        void onSoftKeyboardShown(boolean isShowing);
    }

    private static final int KEYBOARD_MIN_DP = 100;

    private Listener listener;
    private Boolean lastShowing;
    private int lastWidth;
    private int maxHeight;

    public LinearLayoutThatDetectsSoftKeyboard(Context context) {
        super(context);
    }

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listener != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (width != lastWidth) {
                // a new width (rotation) starts a new reference height
                lastWidth = width;
                maxHeight = 0;
            }
            maxHeight = Math.max(maxHeight, height);
            boolean showing = maxHeight - height > KEYBOARD_MIN_DP * getResources().getDisplayMetrics().density;
            if (lastShowing == null || lastShowing != showing) {
                lastShowing = showing;
                listener.onSoftKeyboardShown(showing);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
