/*
 * Fills the sliding navigation drawer with one row per Appcontent entry: an icon glyph built from
 * a hex code, the tab title, and colours that depend on whether the row is the selected one. The
 * selection is held in the static SlidingActivity.Itemcounter, and the colour strings come from
 * PreferenceHelper under StaticConstant.ColorConfig keys. A tap on an unselected row either runs a
 * one-off action through SlidingActivity's static helpers (call, email, SMS, browser, market,
 * share) or, for any other module type, makes that row selected and reloads the menu. Every tap
 * then closes the drawer.
 */
package com.solberix.apptuse.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.jsonclass.DataContent;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.List;

public class NavListViewAdapter extends BaseAdapter {

	Context context;
	List<Appcontent> navItems;
	Holder holder;
	private LayoutInflater inflater;
	private PreferenceHelper preference;
	private int currentPosition;

	public NavListViewAdapter(Context context, List<Appcontent> data, int currentPosition) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		preference = new PreferenceHelper(context);
		navItems = data;

	}

	private class Holder {

		TextView tvMenuName;
		TextView ivMenuLogo;
		

		RelativeLayout rlayoutnav;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		int size = navItems == null ? 0 : navItems.size();
		CustomLogger.showLog("india", "inside navlistadapter count :" + size);
		return size;
	}

	@Override
	public Object getItem(int position) {
		Appcontent menu = navItems.get(position);
		return menu;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CustomLogger.showLog("Category", "inside getview()");

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.crow_list_nav_single, parent,
					false);
			holder = new Holder();
			
			holder.rlayoutnav = (RelativeLayout) convertView
					.findViewById(R.id.rlayoutnav);

			holder.tvMenuName = (TextView) convertView
					.findViewById(R.id.tvItemName);
	        holder.tvMenuName.setTypeface(FontStyle.lightFont);

			holder.ivMenuLogo = (TextView) convertView.findViewById(R.id.ivLogoNav);
			
			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}

		// Set on every bind, before the glyph text, so recycled rows also draw the icon in
		// FontStyle.faFont.
		holder.ivMenuLogo.setTypeface(FontStyle.faFont);
		final Appcontent menu = navItems.get(position);
		try {

			// icon code comes as hex digits; prefix with '#' so Integer.decode parses it
			String iconCode = menu.getTabIconUnicode();
			String hexCode = "#"+iconCode;
			// Example: a code of "f015" becomes "#f015" and decodes to 61461, which the cast below
			// turns into a single char. A null or empty code becomes "#null" or "#", which
			// Integer.decode rejects with NumberFormatException, so the catch hides the icon.
			int codePoint = Integer.decode(hexCode);
			
			
			String glyph = Character.toString ((char) codePoint);
			System.out.println(glyph);

			holder.ivMenuLogo.setVisibility(View.VISIBLE);
			
			if (!TextUtils.isEmpty(iconCode)) {

				CustomLogger.showLog("leo", "image logo : " + codePoint);
				holder.ivMenuLogo.setText(glyph);
				
			} else {
				holder.ivMenuLogo.setVisibility(View.GONE);
			}

		} catch (Exception ex) {
			// Any failure while building the glyph hides the icon view, so a recycled row does not
			// keep the previous row's glyph.
			holder.ivMenuLogo.setVisibility(View.GONE);
			CustomLogger.showLog("Leo", " exception : " + ex.getMessage());
		}

		
		
		// getTabTitle must not return null, since replaceAll is called on it directly.
		String menuName=menu.getTabTitle().replaceAll("&amp;", "&");
		holder.tvMenuName.setText(menuName);
		CustomLogger.showLog("india", "menu name : " + menuName);

		
		// Highlights the row whose position equals the static selection index. The colour strings
		// are read from preferences on every bind, and Color.parseColor throws
		// IllegalArgumentException if a stored value is not a colour string such as "#RRGGBB".
		if(SlidingActivity.Itemcounter == position){
			holder.rlayoutnav.setBackgroundColor(Color.parseColor(preference.
					getPreference(StaticConstant.ColorConfig.SbSelect)));
			holder.ivMenuLogo.setTextColor(Color.parseColor(preference.
					getPreference(StaticConstant.ColorConfig.SbSelectText)));
			holder.tvMenuName.setTextColor(Color.parseColor(preference.
					getPreference(StaticConstant.ColorConfig.SbSelectText)));
			// The selected row's name switches to the regular font. The else branch puts the light
			// font back, which recycled rows need.
			holder.tvMenuName.setTypeface(FontStyle.regularFont);
		}
		else{
			holder.rlayoutnav.setBackgroundColor(Color.parseColor(preference.
					getPreference(StaticConstant.ColorConfig.SbBg)));
			holder.ivMenuLogo.setTextColor(Color.parseColor(preference.
					getPreference(StaticConstant.ColorConfig.SbText)));
			holder.tvMenuName.setTextColor(Color.parseColor(preference.
					getPreference(StaticConstant.ColorConfig.SbText)));
			holder.tvMenuName.setTypeface(FontStyle.lightFont);

		}
		
		
		// The listener is replaced on every bind, so it captures this row's position and
		// Appcontent.
		holder.rlayoutnav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				CustomLogger.showLog("mike", menu.getTabTitle() + " "+ position + " current position "+SlidingActivity.Itemcounter);
				// Tapping the row that is already selected skips every action and only closes the
				// drawer.
				if (SlidingActivity.Itemcounter != position) {

					// Reads StaticConstant.lsNav, not navItems, so the two lists must stay in
					// the same order.
					String modevalue = StaticConstant.lsNav.get(position)
							.getModuleType();
					// A switch on a String compares with equals, so module types must match these
					// lowercase literals exactly; a null type would throw NullPointerException.
					switch (modevalue) {
					case "call":

						DataContent dataCall = StaticConstant.lsNav.get(position)
								.getData();
						SlidingActivity.dialCall(dataCall
								.getPhone_number());

						break;

					case "email":

						DataContent dataemail = StaticConstant.lsNav.get(position)
								.getData();
						SlidingActivity.sendEmail(dataemail.getEmail());

						break;

					case "message":

						DataContent datasms = StaticConstant.lsNav.get(position)
								.getData();
						SlidingActivity.sendSMS(datasms
								.getPhone_number());

						break;

					case "externallink":

						DataContent datalink = StaticConstant.lsNav.get(position)
								.getData();
						SlidingActivity.openBrowser(datalink.getUrl());

						break;

					case "rate":

						SlidingActivity.launchMarket();
						break;

					case "share":
						SlidingActivity.share();
						break;

					default:
						// Only this branch changes the selection, so one-off actions such as a
						// call leave the previously selected row highlighted.
						SlidingActivity.Itemcounter=position;
						SlidingActivity.loadMenu();
						break;

					}

				}

				// Runs after every tap, whether or not the row was already selected.
				SlidingActivity.CloseDrawer();

			}
		});

		return convertView;
	}

}
