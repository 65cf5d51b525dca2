package com.solberix.apptuse.helper;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.solberix.apptuse.R;
import com.solberix.apptuse.staticconstant.FontStyle;

/**
 * A dialog that shows itself as soon as it is constructed. The positive button calls
 * {@link #setPositiveResponse()}, the negative one {@link #setNegativeResponse()}; callers
 * override those. An empty negative text means there is no negative button.
 */
public class ConfirmationWindow {

    public ConfirmationWindow(Context context, String title, String message, String positiveText,
                              String negativeText) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .title(title)
                .content(message)
                .positiveColorRes(R.color.appaccentcolor)
                .negativeColorRes(R.color.appaccentcolor)
                .typeface(FontStyle.mediumFont, FontStyle.thinFont)
                .positiveText(positiveText)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        setPositiveResponse();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        setNegativeResponse();
                    }
                });
        if (negativeText != null && negativeText.length() != 0) {
            builder.negativeText(negativeText);
        }
        builder.show();
    }

    /** Called on the positive button; the dialog has already closed. */
    protected void setPositiveResponse() {
    }

    /** Called on the negative button; the dialog has already closed. */
    protected void setNegativeResponse() {
    }
}
