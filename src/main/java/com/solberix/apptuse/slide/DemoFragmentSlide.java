/*
 * Lets the user type an app id and launch it in demo mode. The launch button stores the id and the
 * demo flag in StaticConstant, starts SplashActivity and finishes the host activity. Other code
 * reads that static state, for example CheckoutFragmentSlide, which picks its currency preference
 * by isDemoActive. The fragment also hides the sort, display-type and search menu items, sets the
 * shared title, and has small helpers for the camera check and a simple alert.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solberix.apptuse.R;
import com.solberix.apptuse.SplashActivity;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;

public class DemoFragmentSlide extends Fragment {

    ActionBar actionBar;
    private Button btnlaunch;
    private DatabaseHelper databaseHelper;
    Context context;
    private EditText etAppid;
    private Button tvbar;


    private static final int ZBAR_QR_SCANNER_REQUEST = 0;
    /**
     * handleMessage has only a default case, so every message is dropped, and any exception inside
     * it is swallowed.
     */
    UIHandler handler = new UIHandler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    default:
                        break;
                }
            } catch (Exception exception) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demo, container, false);

        context = getActivity();
        databaseHelper = DatabaseHelper.getInstance(context);
        // The handler gets the activity as its context before any click can happen.
        handler.setapplictaionContext(getActivity());
        btnlaunch = (Button)view.findViewById(R.id.btnlaunch);
        etAppid = (EditText)view.findViewById(R.id.etAppid);
        tvbar = (Button)view.findViewById(R.id.tvbar);

        btnlaunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String app_id = etAppid.getText().toString();
                // An empty app id starts nothing.
                if(app_id.length() != 0){
                    // These static fields are set before SplashActivity starts, so it and later
                    // screens see the new app id and demo mode.
                    StaticConstant.appId = app_id;
                    StaticConstant.isDemoActive = true;
                    Intent intent = new Intent(context,SplashActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }
        });

        return view;
    }

    /**
     * Returns true only if the device reports the camera feature.
     */
    public boolean isCameraAvailable() {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);

        // The same three menu actions are hidden as on the cart screen.
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);

        SlidingActivity.setTvAppName("Enter the Demo AppId");

    }

    private void showDialog(String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener means OK just closes the dialog.
        builder.setPositiveButton("OK", null);
        builder.show();
    }
}
