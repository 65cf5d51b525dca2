/*
 * Binds a list of Appdata entries to grid cells, each showing the app name and an icon view, and
 * opens SplashActivity when a cell is tapped. getView inflates crow_grid_app for each new cell and
 * caches its views in a Holder stored as the view tag, which later binds read back. A tap copies
 * the entry's id and icon URL into static fields of StaticConstant before starting SplashActivity.
 * The intent carries no extras, so the selection travels only through those static fields.
 */
package com.solberix.apptuse.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.SplashActivity;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appdata;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter extends BaseAdapter {

	Holder holder;
	PreferenceHelper preferenceHelper;
	Context context;
	Target target = new Target() {

		@Override
		public void onPrepareLoad(Drawable paramDrawable) {
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		}

		@Override
		public void onBitmapFailed(Drawable paramDrawable) {
		}
	};

	/**
	 * Starts empty for the context-only constructor, so getCount reports 0 until a list is
	 * supplied; the other constructor stores the caller's list by reference.
	 */
	private List<Appdata> appdata = new ArrayList<Appdata>();
	/**
	 * Static, so each constructor call replaces the inflater used by every instance of this
	 * adapter.
	 */
	private static LayoutInflater inflater;

	public AppGridAdapter(Context context) {
		CustomLogger.showLog("india", " inside progridadapter(onlycontext) ");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public AppGridAdapter(Context context, List<Appdata> product) {
		CustomLogger.showLog("india", " inside progridadapter(cursor context) ");
		inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		appdata = product;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid never calls getView on it.
		return appdata == null ? 0 : appdata.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position boxed as an Integer, not the Appdata entry.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		CustomLogger.showLog("Alpha ", "getView() + position : " + position);
		if (convertView == null) {
			holder = new Holder();
			rowView = inflater.inflate(R.layout.crow_grid_app, parent, false);

			holder.tvProductName = (TextView) rowView
					.findViewById(R.id.tvAppName);
			holder.tvProductName.setTypeface(FontStyle.lightFont);
			holder.ivProduct = (ImageView) rowView.findViewById(R.id.ivAppName);

			holder.progressBar = (ProgressBar) rowView
					.findViewById(R.id.pbAppgrid);

			rowView.setTag(holder);
		} else {
			holder = (Holder) rowView.getTag();
		}

		final Appdata data = appdata.get(position);

		
		holder.tvProductName.setText(data.getAppname());

		String imageUri = data.getAppIcon();
		CustomLogger.showLog("produts", "url for pgadapter : " + imageUri);

		// With a non-empty icon URL, the cell gets R.drawable.ic_launcher through the
		// StaticConstant image loader and the progress bar is hidden. With a null or empty URL the
		// bar is shown and the image view is not touched.
		if (!TextUtils.isEmpty(imageUri)) {
			StaticConstant.getInstance(context)
					.load(R.drawable.ic_launcher)
					.into(holder.ivProduct);
			holder.progressBar.setVisibility(View.GONE);

			

		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
		}

		// Integer.parseInt throws NumberFormatException unless the app id is a decimal integer, so
		// every entry's id must be numeric.
		holder.appId = Integer.parseInt(data.getAppid());
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the entry again by the captured position at click time, so it reflects the
				// list as it is when tapped.
				Appdata data = appdata.get(position);
				StaticConstant.appId=data.getAppid();
				StaticConstant.imageUrl= data.getAppIcon();
				Intent i = new Intent(context, SplashActivity.class);
				context.startActivity(i);

			}

		});

		return rowView;
	}

	private class Holder {
		TextView tvProductName;
		ImageView ivProduct;
		int appId;
		ProgressBar progressBar;
		Bitmap bitmap;
	}

}
