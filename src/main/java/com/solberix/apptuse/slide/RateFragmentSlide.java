/*
 * Shows a rate-the-app screen whose message and button text have "@" replaced by the app name, and
 * opens this package's store details page when the button is tapped. It also hides the sort,
 * display-type and search menu items and sets the shared title to "Rate The App".
 */
package com.solberix.apptuse.slide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.databases.DatabaseHelper;

public class RateFragmentSlide extends Fragment {

	/**
	 * Static because launchMarket is static and reads it; onCreateView sets it to the host
	 * activity.
	 */
	static Context context;
	private TextView tvratemsg;
	ActionBar actionBar;
	private Button btnlaunch;
	private DatabaseHelper databaseHelper;
	private EditText etAppid;
	private Button tvbar;

	public static void launchMarket() {
		Uri uri = Uri.parse("market://details?id="
				+ context.getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
		}
	}

	public RateFragmentSlide() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required for onCreateOptionsMenu to be called for this fragment.
		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_rate, container, false);
		context = getActivity();
		
		databaseHelper = DatabaseHelper.getInstance(context);
		tvratemsg = (TextView) view.findViewById(R.id.tvratemsg);
		 // The cast expects the layout text to be a plain String; replace changes every "@", not
		 // only the first.
		 String rateMessage = (String) this.tvratemsg.getText();
	    rateMessage = rateMessage.replace("@", context.getString(R.string.app_name));
	    tvratemsg.setText(rateMessage);
	    tvbar = (Button) view.findViewById(R.id.tvbar);
	    String rateText = (String) this.tvbar.getText();
	    rateText = rateText.replace("@", context.getString(R.string.app_name));
	    tvbar.setText(rateText);

	    tvbar.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View view) {

	    		launchMarket();

	    	}

		   });

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		
		// The ids belong to the host activity's menu; findItem returns null when the menu lacks an
		// item.
		MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
		MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
		MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
		
		itemDisplayMenu.setVisible(false);
		itemSortMenu.setVisible(false);
		itemSearchMenu.setVisible(false);

		SlidingActivity.setTvAppName("Rate The App");

	}

}
