/*
 * Shows the message carried by the launching intent in a one-button alert dialog over this
 * activity, and finishes the activity when the dialog is confirmed or cancelled. onCreate copies
 * the intent extras into the message and title fields before calling displayAlert. displayAlert
 * inflates a custom layout and writes only the message into it.
 */
package com.solberix.apptuse.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;

public class Notification extends Activity {
    /**
     * These defaults remain only when there is no intent; getStringExtra returns null for a
     * missing key, so an intent without these extras leaves the fields null.
     */
    private String message = " ";
    private String title = " ";

    /**
     * ************** called on creation of Notification ************
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent extra = getIntent();
        if (extra != null) {
            message = extra.getStringExtra("message");
            title = extra.getStringExtra("title");
        }
        displayAlert();
    }

    /**
     * ************** creating a Alert Dialog and displaying on the launched
     * screen ************
     */
    void displayAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Notification.this);
        alertDialog.setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
                // Finishing after dismissing closes this screen, so the user returns to whatever
                // was below it.
                finish();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // Cancelling with back or a tap outside closes the screen as Ok does.
                finish();
            }
        });
        // Inflated with no parent because setView later places the view inside the dialog's own
        // container.
        View v = LayoutInflater.from(Notification.this).inflate(R.layout.crow_alert_dialog, null);
        TextView tvMessage = (TextView) v.findViewById(R.id.tvMessagealert);
        tvMessage.setText(message);
        CustomLogger.showLog("notification", "message : " + message);
        alertDialog.setView(v);
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * ************** calls itself recursively ************
     */
    void destroyNotification() {
        destroyNotification();
    }
}
