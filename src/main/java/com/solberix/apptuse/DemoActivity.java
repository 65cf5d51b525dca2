/*
 * Shows a grid of demo apps fetched from the network, and filters it as the user types into a
 * search view in the action bar. onCreate shows a spinner and sends message 600 to the handler.
 * When online that leads to 620, which runs GetAllApp with the same handler, and 630 then stores
 * msg.obj in the static lsApp and renders it. When offline, a dialog offers to retry the same
 * message or leave. Each render goes through displayData, and each search builds a new filtered
 * list from lsApp without changing it.
 */
package com.solberix.apptuse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.solberix.apptuse.adapter.AppGridAdapter;
import com.solberix.apptuse.backgroundtask.GetAllApp;
import com.solberix.apptuse.customcomponents.ProgressBarCircularIndeterminate;
import com.solberix.apptuse.helper.ConfirmationWindow;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appdata;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity class which facilities the functionality to perform search with the
 * list of demo apps.
 */
public class DemoActivity extends ActionBarActivity implements
		SearchView.OnQueryTextListener, View.OnClickListener {

	private GridView gvApp;
	private LinearLayout rlEmptyStore;
	AppGridAdapter lsadapter;
	private ProgressBarCircularIndeterminate pbDemo;
	/**
	 * Holds the full list from the last 630 message. It is static, so it outlives this activity
	 * and is shared by every instance. Search results are always built from it, not from what the
	 * grid currently shows.
	 */
	public static List<Appdata> lsApp = new ArrayList<Appdata>();
	private CharSequence appName;
	private TextView tvAppHeader;
	PreferenceHelper prefHelper;
	private ActionBar actionBar;
	/**
	 * Static so that closeSearch can reach it without an instance. It holds the view from the
	 * latest setCustomActionBar call, so closeSearch needs onCreate to have run first.
	 */
	private static SearchView srvSearchView;
	private ImageView ivrefresh;
	private Context context;
	private Intent intent;
	private String alertMessage;

	/**
	 * Method used to close the search view.
	 */
	public static void closeSearch() {

		// On the platform SearchView, setIconified(true) with text in the field only clears that
		// text. The second call is what collapses the view after a query was typed.
		srvSearchView.setIconified(true);
		srvSearchView.setIconified(true);
		if (!srvSearchView.isActivated()) {
			LoadActivity.flagToSearchClose = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_demo);
		pbDemo = (ProgressBarCircularIndeterminate) findViewById(R.id.pbDemo);
		pbDemo.setVisibility(View.VISIBLE);
		gvApp = (GridView) findViewById(R.id.gvAppList);
		gvApp.setVisibility(View.INVISIBLE);
		rlEmptyStore = (LinearLayout) findViewById(R.id.rlEmptyStore);
		rlEmptyStore.setVisibility(View.INVISIBLE);
		setCustomActionBar();
		// The handler gets this activity, and alertMessage is loaded, before message 600 can
		// trigger either a request or the offline dialog.
		handler.setapplictaionContext(this);
		alertMessage = getResources().getString(R.string.noInternetMessage);
		// Sends 600 rather than calling startRequest, so the network check always runs before the
		// first request.
		handler.sendEmptyMessage(600);
	}

	/**
	 * Method is used to kick start the process of making the network request.
	 */
	public void startRequest() {
		handler.sendEmptyMessage(620);
	}

	/**
	 * inner class that extends a generic handler class.
	 * Message codes: 600 checks the network and starts the request, 620
	 * fetches the app list, 630 shows the fetched list, 777 exits.
	 */
	UIHandler handler = new UIHandler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 777:
				StaticConstant.retryCount = 0;
				finish();
				break;
			case 600:
				if (Utils.isNetworkAvailable(context))
					startRequest();
				else
					showOfflineDialog(600);
				break;
			case 620:
				new GetAllApp(context, handler).execute();
				break;

			case 630:
				// The cast is unchecked; 630 relies on the sender putting a List<Appdata> in
				// msg.obj.
				lsApp = (List<Appdata>) msg.obj;
				displayData(lsApp);
				break;

			}
		}
	};

	/**
	 * Called to display the data retrieved from the server .
	 * 
	 * @param ls
	 *            contains list of the apps to display.
	 */
	public void displayData(List<Appdata> ls) {
		pbDemo.setVisibility(View.INVISIBLE);
		// An empty list, including a search with no matches, shows the empty-store panel instead
		// of the grid. A new adapter is still set, so the grid keeps no stale rows.
		if (ls.size() == 0) {
			gvApp.setVisibility(View.INVISIBLE);
			rlEmptyStore.setVisibility(View.VISIBLE);
		} else {
			gvApp.setVisibility(View.VISIBLE);
			rlEmptyStore.setVisibility(View.INVISIBLE);
		}
		lsadapter = new AppGridAdapter(this, ls);
		gvApp.setAdapter(lsadapter);
	}

	/**
	 * Called to show the confirmation dialog to connect to the network when
	 * network is unavailable.
	 */
	public void showOfflineDialog(final int constant) {

		new ConfirmationWindow(context, "No Internet", alertMessage, "Yes",
				"No") {
			@Override
			protected void setNegativeResponse() {
				super.setNegativeResponse();
				// "No" leaves the screen with the default back handling; the overridden
				// onBackPressed only collapses the search view.
				DemoActivity.super.onBackPressed();
			}

			@Override
			protected void setPositiveResponse() {
				// Yes re-sends the code that opened the dialog. With 600 the network is checked
				// again, and the dialog reappears while the device is still offline.
				handler.sendEmptyMessage(constant);
			}
		};

	}

	/**
	 * Method used to set the custom action bar associated with the demo
	 * activity.
	 */
	private void setCustomActionBar() {

		actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDefaultDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.crow_actionbar_demo);
		View crowActionBar = actionBar.getCustomView();
		actionBar
				.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#FF96B736")));
		tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName);
		srvSearchView = (SearchView) crowActionBar
				.findViewById(R.id.srvSearchView);

		ivrefresh = (ImageView) crowActionBar.findViewById(R.id.ivrefresh);
		ivrefresh.setOnClickListener(this);

		// The inner views of the platform SearchView are found by name through getIdentifier,
		// because their ids are not in the app's R class. The same text field is looked up three
		// times: for the text colour, the hint colour and the icon hint below.
		int searchSrcTextId = srvSearchView
				.getContext()
				.getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		EditText editext = (EditText) srvSearchView
				.findViewById(searchSrcTextId);
		editext.setTextColor(getResources().getColor(R.color.black));
		int searchTextViewId = srvSearchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		TextView searchTextView = (TextView) srvSearchView
				.findViewById(searchTextViewId);
		searchTextView.setHintTextColor(Color.parseColor("#FF929292"));

		int searchIconId = srvSearchView.getContext().getResources()
				.getIdentifier("android:id/search_button", null, null);
		ImageView searchIcon = (ImageView) srvSearchView
				.findViewById(searchIconId);
		searchIcon.setImageResource(R.drawable.ic_search_white_24dp);

		int searchCloseId = srvSearchView.getContext().getResources()
				.getIdentifier("android:id/search_close_btn", null, null);
		ImageView searchCloseIcon = (ImageView) srvSearchView
				.findViewById(searchCloseId);
		searchCloseIcon.setImageResource(R.drawable.ic_close_grey600_24dp);

		int searchPlateId = srvSearchView
				.getContext()
				.getResources()
				.getIdentifier("android:id/search_plate", null, null);
		View searchPlateView = srvSearchView.findViewById(searchPlateId);
		if (null != searchPlateView) {
			searchPlateView.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
		}
		int queryTextViewId = getResources().getIdentifier(
				"android:id/search_src_text", null, null);
		View autoComplete = srvSearchView.findViewById(queryTextViewId);
		String stringSearch = getString(R.string.search);
		try {
			// SearchAutoComplete is not public API, so its methods are called by reflection. If
			// any step fails, the stack trace is printed and the default hint stays.
			Class<?> clazz = Class
					.forName("android.widget.SearchView$SearchAutoComplete");

			// The hint is three spaces followed by the search label. The ImageSpan covers index 1,
			// the middle space, leaving one space on each side of the icon.
			SpannableStringBuilder hintWithIcon = new SpannableStringBuilder(
					"   ");
			hintWithIcon.append(stringSearch);

			Drawable hintIcon = getResources().getDrawable(
					R.drawable.ic_search_grey600_24dp);
			Method textSizeMethod = clazz.getMethod("getTextSize");
			// The icon is sized to 1.25 times the field's text size, truncated to int. For
			// example, a text size of 40px gives 50x50 bounds.
			int textSize = (int) (((Float) textSizeMethod.invoke(autoComplete))
					.floatValue() * 1.25);
			hintIcon.setBounds(0, 0, textSize, textSize);
			hintWithIcon.setSpan(new ImageSpan(hintIcon), 1, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			Method setHintMethod = clazz.getMethod("setHint", CharSequence.class);
			setHintMethod.invoke(autoComplete, hintWithIcon);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// mCursorDrawableRes is a field of TextView, not a view id.
			Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
			// The field is private, so access must be enabled before it is set. On failure only a
			// log line is written, and the default cursor stays.
			cursorField.setAccessible(true);
			cursorField.set(autoComplete, R.drawable.cursor);
		} catch (Exception e) {
			CustomLogger.showLog("india", "error occured in cursor data");
		}

		srvSearchView.setOnQueryTextListener(this);
		tvAppHeader.setText("Storefront Market Place");
		CustomLogger.showLog("beta", appName + " is app name ");
		tvAppHeader.setTypeface(FontStyle.regularFont);
		tvAppHeader.setVisibility(View.VISIBLE);

		// Closing shows the header again and restores the green bar. Returning false lets the
		// SearchView run its own close handling.
		srvSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				tvAppHeader.setVisibility(View.VISIBLE);
				actionBar.setDefaultDisplayHomeAsUpEnabled(false);
				actionBar.setDisplayHomeAsUpEnabled(false);
				actionBar.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#FF96B736")));
				return false;
			}
		});
		// Opening the search hides the title and turns the bar the same light colour as the search
		// plate, reversing what the close listener sets.
		srvSearchView.setOnSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvAppHeader.setVisibility(View.GONE);
				actionBar
						.setBackgroundDrawable(new ColorDrawable(Color
								.parseColor("#FFF8F8F8")));

			}
		});
		actionBar.setCustomView(crowActionBar);
		actionBar.show();

	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView's default handling; results are already
		// filtered as the text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Matching is a case-sensitive substring test on each app name. For example, "Map" keeps
		// "Maps Demo" but drops "maps". An empty query shows the whole stored list again.
		if (newText.length() != 0) {
			List<Appdata> listClone = new ArrayList<Appdata>();
			for (Appdata data : lsApp) {
				if (data.getAppname().contains(newText)) {
					CustomLogger.showLog("leo", "inside if match found"
							+ data.getAppname());
					listClone.add(data);
				}
			}
			displayData(listClone);
		} else {
			displayData(lsApp);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ivrefresh:
			pbDemo.setVisibility(View.VISIBLE);
			gvApp.setVisibility(View.INVISIBLE);
			// Refresh reuses message 600, so the network is checked again before a new GetAllApp
			// request.
			handler.sendEmptyMessage(600);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		srvSearchView.setIconified(true);
		if (srvSearchView.isActivated()) {
			srvSearchView.setIconified(true);
		}
	}

}
