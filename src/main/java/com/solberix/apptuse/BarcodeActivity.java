/*
 * Gates entry to a demo app behind an app id and a code that are first checked on the device and
 * then against a server, and opens the app when both checks pass. Clicking launch hides the
 * keyboard and calls validate. A matching code posts message 13 to the handler. If the device is
 * online, the handler hides the form, shows the progress bar and runs GetVerified on the check URL
 * with the id appended. The handler is passed to GetVerified, and it treats message 14 as success,
 * which saves the id and opens the splash screen, and message 15 as failure, which resets the form
 * and shows an error.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.solberix.apptuse.backgroundtask.GetVerified;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.LinearLayoutThatDetectsSoftKeyboard;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

public class BarcodeActivity extends Activity implements View.OnClickListener, LinearLayoutThatDetectsSoftKeyboard.Listener {

    private Button btnlaunch;
    private EditText etAppid, etPassword;
    private ProgressBar pbBar;
    private PreferenceHelper preferenceHelper;
    private DatabaseHelper databaseHelper;
    private View vEditor;
    private String alertMessage, AlertTitle;

    Context context;

    /**
     * Message codes drive the flow: 13 starts verification, 14 loads the app, and 15 reports a
     * failed reply carried in msg.obj as a String.
     */
    UIHandler handler = new UIHandler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 13:
                        // Without a network, the offline dialog's Yes button re-sends 13, so the
                        // check is retried from this same branch.
                        if (Utils.isNetworkAvailable(BarcodeActivity.this.context)) {
                            // setUi runs before the request so the form cannot be submitted again
                            // while GetVerified is running.
                            setUi();
                            String url = URL.getAppIdCheck() + etAppid.getText();
                            CustomLogger.showLog("leo", "url auth:" + url);
                            new GetVerified(url, handler, BarcodeActivity.this.context).execute();
                        } else {
                            showOfflineDialog(13);
                        }
                        break;
                    case 14:
                        loadApp();
                        break;
                    case 15:
                        // Both fields are cleared so a retry needs fresh input, and redoUI undoes
                        // setUi.
                        etAppid.setText("");
                        etPassword.setText("");
                        redoUI();
                        String reply = (String) msg.obj;
                        CustomLogger.showLog("demo", "reply : " + reply);
                        // A reply of exactly "data" means the id itself was rejected; any other
                        // reply gets the generic data error.
                        if (reply.equals("data")) {
                            String data = getString(R.string.error_invalid_appid);
                            showAlert(data, "Oops...");
                        } else {
                            String data = getString(R.string.error_data);
                            showAlert(data, "Oops...");
                        }
                        break;
                }
            } catch (Exception e) {
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_demo);
        context = this;
        databaseHelper = DatabaseHelper.getInstance(context);
        preferenceHelper = new PreferenceHelper(this);
        handler.setapplictaionContext(this);
        LinearLayoutThatDetectsSoftKeyboard mainLayout = (LinearLayoutThatDetectsSoftKeyboard) findViewById(R.id
                .llmaindemo);
        mainLayout.setListener(this);
        btnlaunch = (Button) findViewById(R.id.btnlaunch);
        etAppid = (EditText) findViewById(R.id.etAppid);
        etPassword = (EditText) findViewById(R.id.etPassword);
        // OR-ing in the visible-password variation keeps the typed code readable and keeps the
        // field's other input flags.
        etPassword.setInputType(etPassword.getInputType() | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        pbBar = (ProgressBar) findViewById(R.id.pbBar);
        vEditor = findViewById(R.id.vEditor);
        btnlaunch.setOnClickListener(this);
        // The offline dialog strings are loaded once here and reused by showOfflineDialog.
        alertMessage = getResources().getString(R.string.noInternetMessage);
        AlertTitle = getResources().getString(R.string.nointernet);

    }

    /**
     * Stores the verified id in the static StaticConstant.appId for this process and under
     * "appidKey" in preferences, and marks demo mode as active. It then replaces this screen with
     * SplashActivity, and finish() stops Back from returning here.
     */
    private void loadApp() {
        String app_id = etAppid.getText().toString();
        StaticConstant.appId = app_id;
        preferenceHelper.saveName("appidKey", app_id);
        StaticConstant.isDemoActive = true;
        Intent intent = new Intent(BarcodeActivity.this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Hides every input and shows only the progress bar; redoUI is the exact inverse.
     */
    public void setUi() {
        btnlaunch.setVisibility(View.INVISIBLE);
        etAppid.setVisibility(View.INVISIBLE);
        etPassword.setVisibility(View.INVISIBLE);
        pbBar.setVisibility(View.VISIBLE);
        vEditor.setVisibility(View.INVISIBLE);
    }

    public void redoUI() {
        btnlaunch.setVisibility(View.VISIBLE);
        etAppid.setVisibility(View.VISIBLE);
        vEditor.setVisibility(View.VISIBLE);
        etPassword.setVisibility(View.VISIBLE);
        pbBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnlaunch:

                String app_id = etAppid.getText().toString();
                String password = etPassword.getText().toString();
                // Nothing happens on an empty id or code, so validate never gets an empty
                // password, which startsWith would accept for any hash.
                if (app_id != null && app_id.length() != 0 && password != null && password.length() != 0) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before validating so it does not cover the progress
                    // bar or the alert.
                    inputManager.hideSoftInputFromWindow(vEditor.getWindowToken(), 0);
                    validate();
                }
                break;
        }
    }

    private void validate() {

        String app_id = etAppid.getText().toString();
        String password = etPassword.getText().toString();
        String token = app_id + "SALT_PLACEHOLDER";
        // Upper-casing makes the check case-sensitive. For example, with a hash beginning "9F3A",
        // the codes "9", "9F" and "9F3A" pass but "9f" fails. A code longer than the 32-character
        // hash never passes.
        String hash = Utils.md5Java(token).toUpperCase();

        // The entered password must be a prefix of the upper-case MD5 of the salted app id
        if (hash.startsWith(password)) {
            // Only the local check has passed at this point; message 13 still checks the network
            // and asks the server.
            handler.sendEmptyMessage(13);
        } else {
            String data = getString(R.string.error_cred);
            showAlert(data, "Oops...");
        }
    }

    /**
     * Single-button dialog used for every error on this screen; OK only dismisses it.
     */
    private void showAlert(final String message, String alertTitle) {

        final String okString = context.getResources().getString(R.string.okString);
        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .title(alertTitle)
                .content(message)
                .positiveColorRes(R.color.appaccentcolor)
                .typeface(FontStyle.mediumFont, FontStyle.thinFont)
                .positiveText(okString)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The constant is the message re-sent on Yes, so this dialog can retry any step. No leaves
     * through onBackPressed.
     */
    public void showOfflineDialog(final int constant) {

        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .title(AlertTitle)
                .content(alertMessage)
                .positiveColorRes(R.color.appaccentcolor)
                .negativeColorRes(R.color.appaccentcolor)
                .typeface(FontStyle.mediumFont, FontStyle.thinFont)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        handler.sendEmptyMessage(constant);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        onBackPressed();
                    }
                }).show();
    }

    /**
     * Back opens DemoControllerActivity and finishes this screen instead of popping the back
     * stack.
     */
    @Override
    public void onBackPressed() {
        Intent sintent = new Intent(this, DemoControllerActivity.class);
        startActivity(sintent);
        finish();
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
        if (isShowing) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnlaunch.getLayoutParams();
            params.setMargins(0, 0, 0, Utils.dpToPx(10, Resources.getSystem()));
            btnlaunch.setLayoutParams(params);
        } else {
            CustomLogger.showLog("toast", "lost focus");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnlaunch.getLayoutParams();
            params.setMargins(0, 0, 0, Utils.dpToPx(80, Resources.getSystem()));
            btnlaunch.setLayoutParams(params);
        }

    }
}
