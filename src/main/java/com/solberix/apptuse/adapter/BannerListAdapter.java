/*
 * Shows a list of strings, one per row of crow_list_banner_single in the light font, with no click
 * handling; rows are recycled through a Holder kept in the view tag.
 */
package com.solberix.apptuse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;

import java.util.ArrayList;

public class BannerListAdapter extends BaseAdapter {

	TextView ProductSortName;

	Holder holder;

	PreferenceHelper preferenceHelper;
	private ArrayList<String> LinkName;
	Context context;

	public BannerListAdapter(Context context, ArrayList<String> biDemArrList) {
		this.context = context;
		this.LinkName = biDemArrList;

		preferenceHelper = new PreferenceHelper(context);
	}

	public int getCount() {
		// The list passed to the constructor must be non-null, since size() is called on it
		// directly.
		return LinkName.size();
	}

	public Object getItem(int position) {
		// Returns null for every position, so callers cannot fetch a row's string through getItem.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		holder = null;

		if (convertView == null) {

			holder = new Holder();
			// Inflated with a null root, so the parent's layout parameters are not applied to the
			// row's root view.
			convertView = View.inflate(context, R.layout.crow_list_banner_single, null);
			holder.tvBannerListName = (TextView) convertView.findViewById(R.id.tvBannerListName);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tvBannerListName.setText(LinkName.get(position));
		// The typeface is set again on every bind, not only when the row is created.
		holder.tvBannerListName.setTypeface(FontStyle.lightFont);

		return convertView;
	}

	private class Holder {

		TextView tvBannerListName;

	}
}
