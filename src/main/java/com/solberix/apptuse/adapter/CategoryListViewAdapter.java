/*
 * Lists CatHolder categories as single-line rows, showing each name with "&amp;" turned back into
 * "&". Row views are inflated from crow_list_category_single once and reused through a Holder kept
 * in the view tag. getItem returns the same decoded name that getView displays. The constructor
 * also loads two Roboto typefaces from the app's assets and obtains the shared DatabaseHelper and
 * a PreferenceHelper.
 */
package com.solberix.apptuse.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.CatHolder;
import com.solberix.apptuse.staticconstant.FontStyle;

import java.util.ArrayList;
import java.util.List;

public class CategoryListViewAdapter extends BaseAdapter {

	Context context;
	Typeface regularFont, thinFont;
	DatabaseHelper databaseHelper;

	private LayoutInflater inflater;
	private PreferenceHelper preferenceHelper;
	/**
	 * Public and held by reference, so changes the caller makes to the list show up as row
	 * changes; a null list gives a count of 0.
	 */
	public List<CatHolder> categories = new ArrayList<CatHolder>();

	/**
	 * Raw List parameter: the elements are taken to be CatHolder, and any other type shows up only
	 * as a ClassCastException in getItem or getView.
	 */
	public CategoryListViewAdapter(Context context, List data) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		categories = data;
		databaseHelper = DatabaseHelper.getInstance(context);
		preferenceHelper = new PreferenceHelper(context);
		regularFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Regular.ttf");
		thinFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Thin.ttf");

	}

	private class Holder {

		TextView tvCategoryName;

	}

	@Override
	public int getCount() {
		int size = categories == null ? 0 : categories.size();
		CustomLogger.showLog("Category", "inside clvadapter count :" + size);
		return size;
	}

	@Override
	public Object getItem(int position) {
		CatHolder cat = categories.get(position);
		// Decodes "&amp;" to "&", as getView does for the name it shows.
		return cat.getCategoryname().replaceAll("&amp;", "&");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomLogger.showLog("Category", "inside getview()");
		Holder holder;

		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.crow_list_category_single, parent,
					false);
			holder = new Holder();

			holder.tvCategoryName = (TextView) convertView
					.findViewById(R.id.tvCategoryName);
			
			// The typeface is set only when the row is created; recycled rows keep it.
			holder.tvCategoryName.setTypeface(FontStyle.lightFont);
			
			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}

		CatHolder cat = categories.get(position);

		// Example: "Bread &amp; Butter" is shown as "Bread & Butter"; only this one entity is
		// decoded, and others such as "&quot;" stay as they are.
		holder.tvCategoryName.setText(cat.getCategoryname().replaceAll("&amp;", "&"));

		return convertView;
	}

}
