/*
 * Offers three ways in: open the sign-up page in a browser, view a guest app, or view the user's
 * own app. The app choices write the app id and demo flag into static fields of StaticConstant
 * before starting the next screen. Each app choice then finishes this activity, so Back does not
 * return here.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;

/**
 * Activity that lets the user view the demo as a guest, view their own app or
 * open the sign-up page.
 */
public class DemoControllerActivity extends Activity implements
		View.OnClickListener {
	PreferenceHelper preferenceHelper;
	private RelativeLayout rlHeaderLogoB;
	private RelativeLayout rlHeaderLogoS;
	private ImageView ivHeaderLogoS;
	private Button btnViewGuest;
	private Button btnViewApp;
	private RelativeLayout rlSignUp;
	private TextView tvSignUp;
	float from;
	float to;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_democontroller);
		preferenceHelper = new PreferenceHelper(this);
		rlHeaderLogoB = (RelativeLayout) findViewById(R.id.rlHeaderLogoB);
		btnViewGuest = (Button) findViewById(R.id.btnViewGuest);
		btnViewApp = (Button) findViewById(R.id.btnViewApp);
		tvSignUp=(TextView) findViewById(R.id.tvSignUp);
		rlSignUp=(RelativeLayout) findViewById(R.id.rlSignUp);
		String msg=getString(R.string.msg_signup);
		tvSignUp.setText(Html.fromHtml(msg));
		btnViewApp.setOnClickListener(this);
		btnViewGuest.setOnClickListener(this);
		tvSignUp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tvSignUp:
		// Uses an implicit VIEW intent, so whatever handles web links shows the page. This
		// activity stays open.
		Intent viewIntent =
		        new Intent("android.intent.action.VIEW", 
		        		Uri.parse("https://app.storefront.example/signup"));
		startActivity(viewIntent);
		break;
		case R.id.btnViewGuest:
			// Guest mode clears the demo flag and uses a fixed app id instead of any saved one.
			StaticConstant.isDemoActive = false;
			StaticConstant.appId="YOUR_GUEST_APP_ID";
			CustomLogger.showLog("Demo","DemoActive ( In view as guest) : "+StaticConstant.isDemoActive);
			// This variable is declared in the switch block's scope, so the btnViewApp case below
			// assigns the same variable.
			Intent intent = new Intent(DemoControllerActivity.this, SplashActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btnViewApp:
			// A saved app id counts only if its key exists and is non-empty. Then the saved id and
			// icon url become the shared values and the demo flag is set. Without one,
			// BarcodeActivity opens and the static values stay as they were.
			if (preferenceHelper.containsPreference("appidKey") && 
					preferenceHelper.getPreference("appidKey").length()!=0) {
				StaticConstant.appId = preferenceHelper
						.getPreference("appidKey");
				StaticConstant.isDemoActive = true;
				StaticConstant.imageUrl = preferenceHelper
						.getPreference("imageUrlDemoURLICON");
				intent = new Intent(DemoControllerActivity.this,
						SplashActivity.class);
				CustomLogger.showLog("Demo","DemoActive ( In view as App) : "+StaticConstant.isDemoActive);
				startActivity(intent);
				finish();
			} else {
				CustomLogger.showLog("Demo","DemoActive ( In view as App) : "+StaticConstant.isDemoActive);
				Intent sintent = new Intent(DemoControllerActivity.this, BarcodeActivity.class);
				startActivity(sintent);
				finish();
			}
			break;

		}

	}

}
