/*
 * Decides when to ask the user to rate the app in the store, and shows that request as a
 * full-screen dialog. init must run first: it stores the context, package name and app title in
 * static fields, creates the preference helper, and then calls app_launched. app_launched counts
 * launches in preferences and records the first launch time. showRateDialog and its listeners read
 * those statics, so calling app_launched or showRateDialog before init fails on null fields. The
 * rate and never buttons both set the dontshowagain flag, which ends all later prompts; later only
 * dismisses.
 */
package com.solberix.apptuse.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;

public class AppRater {

	/**
	 * Days become milliseconds in int arithmetic in app_launched: 3 * 24 * 60 * 60 * 1000 =
	 * 259200000. That fits in an int, but a value above 24 days would overflow before the sum is
	 * widened to long.
	 */
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;
	private static PreferenceHelper prefs;
	private static String APP_TITLE = "";
	private static String APP_PNAME = "";
	/**
	 * Static state shared by all calls; the button listeners read context and prefs only when they
	 * are clicked.
	 */
	private static Context context = null;

	public static void init(Context mcontext) {
		context = mcontext;
		APP_PNAME = context.getPackageName();
		APP_TITLE = context.getString(R.string.app_name);
		prefs = new PreferenceHelper(context);
		app_launched();
	}

	/**
	 * Counts this launch, then prompts once 7 launches or 3 days since first launch are reached,
	 * unless the user rated or chose never to be asked.
	 */
	public static void app_launched() {

		CustomLogger.showLog("limo", prefs.getPrefernceBoolean("dontshowagain") + " : dont show again ");
		if (prefs.getPrefernceBoolean("dontshowagain"))
			return;
		/******* count number of launch **********/
		long launch_count = prefs.getLongPref("launch_count") + 1;
		CustomLogger.showLog("limo", launch_count + " : launch_count ");
		// Saved before any threshold check, so each call counts one launch even when no dialog is
		// shown.
		prefs.savePrefLong("launch_count", launch_count);

		/******* date firstLaunch **********/
		Long date_firstLaunch = prefs.getLongPref("date_firstlaunch");
		CustomLogger.showLog("limo", date_firstLaunch + " : date_firstLaunch ");
		// A stored 0 means no first launch has been recorded yet. This launch then becomes the
		// start time and no prompt check is made, so the earliest prompt comes on a later launch.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			CustomLogger.showLog("limo", date_firstLaunch + " : date_firstLaunch inside if");
			prefs.savePrefLong("date_firstlaunch", date_firstLaunch);
		} else {

			// The count is tested first, and the date only while the count is below 7. Example:
			// first launch on day 0, next launch on day 3 with count 2; 3 days have passed, so the
			// dialog shows. Nothing resets the count, so once it passes 7 the dialog returns on
			// every launch until dontshowagain is set.
			if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
				showRateDialog();
			} else if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				CustomLogger.showLog("limo", "show rate dialog");
				showRateDialog();
			}
		}

	}

	public static void showRateDialog() {
		// The translucent theme and the MATCH_PARENT layout below make the dialog cover the
		// screen. Back and outside taps are disabled, so one of the three buttons must close it.
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.appirater);

		RelativeLayout rlContainer = (RelativeLayout) dialog.findViewById(R.id.rlcontainerDiolog);
		// tintedColor must be a string that Color.parseColor accepts, such as #RRGGBB; otherwise
		// parseColor throws IllegalArgumentException.
		rlContainer.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

		TextView tvMessage = (TextView) dialog.findViewById(R.id.appirater_message_area);

		String message = (String) tvMessage.getText();
		// The layout text uses @ as a placeholder, and String.replace substitutes the app title at
		// every occurrence.
		message = message.replace("@", APP_TITLE);

		tvMessage.setText(message);
		tvMessage.setTextColor(Color.parseColor("#FFFFFF"));

		Button btnRate = (Button) dialog.findViewById(R.id.appirater_rate_button);
		String rateText = (String) btnRate.getText();
		rateText = rateText.replace("@", APP_TITLE);

		btnRate.setText(rateText);

		// button text in colorTint
		btnRate.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
		btnRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The market scheme opens the app's store page; a user who rated is not asked
				// again.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				prefs.savePrefernceBoolean("dontshowagain", true);
				CustomLogger.showLog("limo", "dont show again set it to true");
				dialog.dismiss();
			}
		});

		Button btnLater = (Button) dialog.findViewById(R.id.appirater_rate_later_button);
		// Later only dismisses; the stored count and date stay as they are, so the next
		// app_launched can prompt again.
		btnLater.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		Button btnNever = (Button) dialog.findViewById(R.id.appirater_cancel_button);
		btnNever.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Like rating, this button stops future prompts, by setting the flag app_launched
				// checks first.
				if (!prefs.getPrefernceBoolean("dontshowagain")) {
					CustomLogger.showLog("limo", "dont show again set it to true");
					prefs.savePrefernceBoolean("dontshowagain", true);
				}
				dialog.dismiss();
			}
		});

		// clears the blur behind the dialog

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.CENTER;
		// AND with the inverted bit clears only the blur flag and leaves the other window flags as
		// they were.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
		window.setAttributes(wlp);

		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		dialog.show();
	}
}
