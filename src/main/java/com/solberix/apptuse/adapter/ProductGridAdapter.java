/*
 * Renders products from a database Cursor into grid or list cells, with the layout picked by a
 * numeric display type from preferences, and opens a product detail fragment through LoadActivity
 * when a cell is tapped. Each row moves the shared cursor to its position and reads columns by
 * fixed index: 1 id, 2 name, 4 image URL, 6 price, 7 special price and 16 call-for-pricing flag.
 * The price area shows one of three things: a dash for call-for-pricing items, a struck-through
 * price beside a special price, or a plain price. Images load through the loader returned by
 * StaticConstant.getInstance.
 */
package com.solberix.apptuse.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

public class ProductGridAdapter extends BaseAdapter {

	Holder holder;
	PreferenceHelper preferenceHelper;
	Context context;
	/**
	 * Read once per adapter from the "DisplayTypeValue" preference, so a change takes effect only
	 * in a new adapter.
	 */
	int displayType;

	private String currencyCode;
	private String symbol = "";
	private Activity activity;

	private Cursor products;
	private LayoutInflater inflater;

	/**
	 * Leaves products null, so getCount and getView throw until a cursor is set; the display type
	 * is read here as in the other constructor.
	 */
	public ProductGridAdapter(Context context, Activity activity) {
		CustomLogger.showLog("india", " inside progridadapter(onlycontext) ");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.activity = activity;
		preferenceHelper = new PreferenceHelper(context);
		// Integer.parseInt throws NumberFormatException if the stored value is not a decimal
		// integer, so construction fails in that case.
		displayType = Integer.parseInt(preferenceHelper
				.getPreference("DisplayTypeValue"));
	}

	public ProductGridAdapter(Context context, Activity activity,
			Cursor product) {
		CustomLogger.showLog("india", " inside progridadapter(cursor context) ");
		inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		products = product;
		this.activity = activity;
		preferenceHelper = new PreferenceHelper(context);
		displayType = Integer.parseInt(preferenceHelper
				.getPreference("DisplayTypeValue"));
		// Logs the cursor's count, so the cursor passed to this constructor must be non-null.
		CustomLogger.showLog("beta", "data 1 : countjoljol "
				+ products.getCount());

	}

	/**
	 * Only swaps the cursor reference; the grid redraws with it once notifyDataSetChanged is
	 * called.
	 */
	public void setCursorData(Cursor cursor) {
		products = cursor;
	}

	@Override
	public int getCount() {

		CustomLogger.showLog("Alpha ", "Count : " + products.getCount());
		return products.getCount();

	}

	@Override
	public Object getItem(int position) {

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
			// displayType must be 15, 16 or 17: any other value leaves rowView null, and the
			// findViewById calls below then throw.
			switch (displayType) {

			case 15:
				rowView = inflater.inflate(R.layout.crow_grid_product_single,
						parent, false);

				break;

			case 16:
				rowView = inflater.inflate(R.layout.crow_grid_listview_single_home_,
						parent, false);

				break;
				// Only the picture layout has its inner layout resized, so customrelative stays
				// null for the other two types.
				case 17:
					rowView = inflater.inflate(R.layout.crow_grid_product_single_picture,
							parent, false);
					
					holder.customrelative = (RelativeLayout) rowView.findViewById(R.id.customrelativelayoutiner);
					
					// square picture cell: height equals screen width
					DisplayMetrics display = context.getResources().getDisplayMetrics();
				    int width = display.widthPixels;
				    
				    ViewGroup.LayoutParams params = holder.customrelative.getLayoutParams();
				    // Example: on a 1080-pixel-wide screen the inner layout becomes 1080 pixels
				    // tall, whatever the column count.
				    params.height = width;
				   
				    holder.customrelative.setLayoutParams(params);
					

					break;
			}

			// All three layouts must supply each of these ids, since every lookup is used without
			// a null check.
			holder.tvProductName = (TextView) rowView
					.findViewById(R.id.tvProductName);
			holder.tvProductName.setTypeface(FontStyle.lightFont);
			holder.ivProduct = (ImageView) rowView.findViewById(R.id.ivProduct);
			holder.tvProductPrice = (TextView) rowView
					.findViewById(R.id.tvProductPrice);
			holder.tvProductPrice.setTypeface(FontStyle.lightFont);
			holder.tvProductSpecialPrice = (TextView) rowView
					.findViewById(R.id.tvProductSpecialPrice);
			holder.tvProductSpecialPrice.setTypeface(FontStyle.mediumFont);
			// tintedColor must be a string Color.parseColor accepts; it is applied once, when the
			// row is created.
			holder.tvProductSpecialPrice.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
			holder.tvProductid = (TextView) rowView
					.findViewById(R.id.tvProductId);
			holder.tvCurrency = (TextView) rowView
					.findViewById(R.id.tvCurrencySymbolProduct);
			holder.tvCurrency.setTypeface(FontStyle.lightFont);
			holder.tvCurrencySpecial = (TextView) rowView.findViewById(R.id.tvCurrencySymbolProduct2);
			holder.tvCurrencySpecial.setTypeface(FontStyle.mediumFont);
			holder.tvCurrencySpecial.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

				holder.progressBar = (ProgressBar) rowView
						.findViewById(R.id.progressbr);
				
			rowView.setTag(holder);
		} else {
			holder = (Holder) rowView.getTag();
		}

		// The cursor is shared by every row, so it is positioned before each read.
		products.moveToPosition(position);
		holder.tvProductName.setText(products.getString(2));
		// For "INR" the currency views are left untouched, so they show the layout's own text or
		// whatever an earlier bind set.
		String symbol = Utils.getCurrency(context);
		if (!symbol.equalsIgnoreCase("INR")) {
			holder.tvCurrency.setText(symbol);
			holder.tvCurrencySpecial.setText(symbol);
		}
		
		String callFlag = products.getString(16);

		// Call-for-pricing rows show "-" and hide every currency and special-price view.
		if (preferenceHelper.getPreference("callforPricing").equals(
				"true")
				&& callFlag.equals("1")) {

			holder.tvProductPrice.setText("-");
			// The strike-through flag is cleared here because a recycled row may still carry it
			// from a discounted product.
			holder.tvProductPrice.setPaintFlags(holder.tvProductPrice
					.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			holder.tvCurrency.setVisibility(View.GONE);
			holder.tvCurrencySpecial.setVisibility(View.GONE);
			holder.tvProductSpecialPrice.setVisibility(View.GONE);
			

		} else {
			// Shows again the views that an earlier call-for-pricing bind may have hidden.
			holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
			holder.tvCurrency.setVisibility(View.VISIBLE);

			holder.tvProductPrice.setVisibility(View.VISIBLE);
			holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
			
			// A non-empty special price in column 7 strikes through the regular price. Example:
			// price "100" with special "80" shows 100 struck out beside 80; an empty special shows
			// 100 plainly and hides the special-price views. Column 7 must not be null, since
			// length() is called on it.
			if (products.getString(7).length() != 0) {

				holder.tvProductPrice.setText("" + products.getString(6));
				holder.tvProductPrice
						.setPaintFlags(holder.tvProductPrice.getPaintFlags()
								| Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
				holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
				holder.tvProductSpecialPrice.setText(""
						+ products.getString(7));

			} else {
				holder.tvProductPrice.setText("" + products.getString(6));
				holder.tvProductPrice.setPaintFlags(holder.tvProductPrice
						.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
				holder.tvCurrencySpecial.setVisibility(View.GONE);
				holder.tvProductSpecialPrice.setVisibility(View.GONE);

			}
		}

		String imageUri = products.getString(4);
		CustomLogger.showLog("produts", "url for pgadapter : " + imageUri);
		CustomLogger.showLog("SQL", "url to load data  : " + imageUri);
		// The progress bar is hidden only on the placeholder path; with a URL it keeps its current
		// visibility.
		if (!TextUtils.isEmpty(imageUri)) {

			StaticConstant.getInstance(context)
					.load(imageUri)
					.into(holder.ivProduct);

		} else {
			StaticConstant.getInstance(context)
					.load(R.drawable.ic_placeholder)
					.into(holder.ivProduct);
			holder.progressBar.setVisibility(View.INVISIBLE);
		}

		holder.tvProductid.setText(products.getString(1));
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Moves the cursor again at tap time, because later getView calls move the shared
				// cursor to other rows.
				products.moveToPosition(position);

				Bundle b = new Bundle();
				b.putInt("position", position);
				b.putString("product_Id", products.getString(1));
				// Nothing happens unless LoadActivity has a current bundle. The category id and
				// name are copied into the new bundle only when that bundle holds the "category"
				// key.
				if (LoadActivity.getBundle() != null) {
					if (LoadActivity.getBundle().containsKey(
							"category")) {
						b.putString("category", "category");
						b.putInt("category_id", LoadActivity.getBundle()
								.getInt("category_id"));
						b.putString("name",
								LoadActivity.getBundle().getString("name"));
					}
					LoadActivity.individualFragment(b);
				}

			}

		});

		return rowView;
	}

	private class Holder {
		TextView tvProductName;
		ImageView ivProduct;
		TextView tvProductPrice, tvProductSpecialPrice, tvCurrency,tvCurrencySpecial;
		ProgressBar progressBar;
		TextView tvProductid;
		RelativeLayout customrelative;

	}
}
