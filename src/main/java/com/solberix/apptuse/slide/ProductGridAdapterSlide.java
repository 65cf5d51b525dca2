/*
 * Binds rows of a product Cursor to cells of a list or grid, picking one of three row layouts from
 * the stored "DisplayTypeValue" preference. getView moves the cursor to the requested position and
 * fills a Holder (new or taken from a recycled view) with name, prices, currency symbol and image.
 * It then attaches a click listener that opens LoadActivity through SlidingActivity with the
 * product id. Prices are hidden when the "callforPricing" preference is "true" and the row's flag
 * column is "1". The cursor can be swapped with setCursorData, and getCount and getView read it
 * directly, so it has to be set before the adapter is shown.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

/**
 * it is a generic adapter which returns a view depends on the type of the
 * current display mode
 */
public class ProductGridAdapterSlide extends BaseAdapter {

	/**
	 * Obtained from the system service in each constructor and used only by getView to inflate row
	 * layouts.
	 */
	private LayoutInflater inflater = null;

	Context context;
	/**
	 * Holder of the row bound most recently; getView reassigns it on every call, either as a new
	 * Holder or from the recycled view's tag.
	 */
	Holder holder;
	PreferenceHelper preferenceHelper;
	/**
	 * Source rows; getView and the click listener both move this one cursor to a position before
	 * reading, so every read depends on that move.
	 */
	private Cursor products;
	private String symbol = "";
	private String currencyCode;
	/**
	 * Parsed once at construction, so a later change to the preference does not affect an existing
	 * adapter; Integer.parseInt throws NumberFormatException if the stored value is not an
	 * integer.
	 */
	int displayType;
	private Activity activity;

	/**
	 * @param activity
	 *            provide the activity reference
	 * @param context
	 *            provides the context of the current accessing class
	 */
	public ProductGridAdapterSlide(Context context, Activity activity) {
		CustomLogger.showLog("india", " inside progridadapter(onlycontext) ");
		// Leaves products unset, so setCursorData has to be called before getCount or getView,
		// which read the cursor with no null check.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.activity = activity;
		preferenceHelper = new PreferenceHelper(context);
		displayType = Integer.parseInt(preferenceHelper
				.getPreference("DisplayTypeValue"));
	}

	/**
	 * @param context
	 *            provides the context of the current accessing class
	 * @param product
	 *            represents cursor data
	 * @param activity
	 *            provide the activity reference
	 */
	public ProductGridAdapterSlide(Context context, Activity activity,
			Cursor product) {
		CustomLogger.showLog("india", " inside progridadapter(cursor context) ");
		// Inflates through the application context, while the passed context is kept for
		// resources, preferences and image loading.
		inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.products = product;
		this.activity = activity;
		preferenceHelper = new PreferenceHelper(context);
		displayType = Integer.parseInt(preferenceHelper
				.getPreference("DisplayTypeValue"));
		CustomLogger.showLog("beta", "data 1 : countjoljol "
				+ this.products.getCount());

	}

	public void setCursorData(Cursor cursor) {
		// Replaces the cursor without calling notifyDataSetChanged, so the list redraws only when
		// a refresh is triggered elsewhere.
		this.products = cursor;
	}

	@Override
	public int getCount() {
		CustomLogger.showLog("Alpha ", "Count : " + products.getCount());
		return products.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not row data; product fields are read from the cursor
		// instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow a product when the cursor changes.
		return position;
	}

	/**
	 * Caches a row's child views in the view's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	private class Holder {
		TextView tvProductName;
		TextView tvProductPrice;
		TextView tvProductSpecialPrice;
		ImageView ivProduct;
		TextView tvProductid;
		TextView tvCurrency;
		TextView tvCurrencySpecial;
		RelativeLayout customrelative;
		ProgressBar progressBar;
	}

	public View getView(final int position, View view, ViewGroup parent) {

		CustomLogger.showLog("Alpha ", "getView() + position : " + position);

		// Views are inflated and looked up only when the parent offers no recycled view; reuse
		// relies on the recycled view carrying a Holder tag set by this adapter.
		if (view == null) {

			holder = new Holder();
			switch (displayType) {
			case 15:
				view = inflater.inflate(R.layout.crow_grid_product_single,
						parent, false);
				break;

			case 16:
				view = inflater.inflate(
						R.layout.crow_grid_listview_single_home_, parent, false);
				break;

			case 17:
				view = inflater.inflate(
						R.layout.crow_grid_product_single_picture, parent,
						false);

				// square picture cell: height follows the screen width
				holder.customrelative = (RelativeLayout) view.findViewById(R.id.customrelativelayoutiner);
				// widthPixels is the full screen width; on a 1080-pixel-wide screen the cell
				// becomes 1080 pixels tall.
				DisplayMetrics display = context.getResources().getDisplayMetrics();
				int width = display.widthPixels;
				ViewGroup.LayoutParams lp = holder.customrelative.getLayoutParams();
				lp.height = width;
				holder.customrelative.setLayoutParams(lp);

				break;
			}

			holder.tvProductName = (TextView) view
					.findViewById(R.id.tvProductName);
			holder.tvProductName.setTypeface(FontStyle.lightFont);
			holder.ivProduct = (ImageView) view.findViewById(R.id.ivProduct);
			holder.tvProductPrice = (TextView) view
					.findViewById(R.id.tvProductPrice);
			holder.tvProductPrice.setTypeface(FontStyle.lightFont);
			holder.tvProductSpecialPrice = (TextView) view
					.findViewById(R.id.tvProductSpecialPrice);
			holder.tvProductSpecialPrice.setTypeface(FontStyle.mediumFont);
			// Color.parseColor throws IllegalArgumentException if the configured colour string
			// cannot be parsed.
			holder.tvProductSpecialPrice.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
			holder.tvProductid = (TextView) view
					.findViewById(R.id.tvProductId);
			holder.tvCurrency = (TextView) view
					.findViewById(R.id.tvCurrencySymbolProduct);
			holder.tvCurrency.setTypeface(FontStyle.lightFont);
			holder.tvCurrencySpecial = (TextView) view
					.findViewById(R.id.tvCurrencySymbolProduct2);
			holder.tvCurrencySpecial.setTypeface(FontStyle.mediumFont);
			holder.tvCurrencySpecial.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
			holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbr);

			view.setTag(holder);
		}

		else
			holder = (Holder) view.getTag();

		// Positions the shared cursor before any column read; the indices below are fixed
		// positions in the cursor's columns.
		products.moveToPosition(position);

		holder.tvProductName.setText(products.getString(2));

	    // Read on each bind; when it equals "INR" in any case, both currency views keep whatever
	    // text they already had, from the layout or an earlier bind.
	    String symbol = Utils.getCurrency(context);
		if (!symbol.equalsIgnoreCase("INR")) {
			holder.tvCurrency.setText(symbol);
			holder.tvCurrencySpecial.setText(symbol);
		}
		// With callforPricing "true" and this flag "1", the row shows "-" as its price and hides
		// both currency symbols and the special price.
		String callFlag = products.getString(16);
		//call for pricing
		if(preferenceHelper.getPreference("callforPricing").equals("true") && (callFlag.equals("1"))){
			
			
			holder.tvProductPrice.setText("-");
			// Clears strike-through that a recycled view may still carry from a discounted row.
			holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			holder.tvCurrency.setVisibility(View.GONE);
			holder.tvCurrencySpecial.setVisibility(View.GONE);
			holder.tvProductSpecialPrice.setVisibility(View.GONE);
		}
		
		else{
			
		
		// Restores visibility that a call-for-pricing row may have set to GONE on this recycled
		// view.
		holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
		holder.tvCurrency.setVisibility(View.VISIBLE);
		holder.tvProductPrice.setVisibility(View.VISIBLE);
		holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);

		// A non-empty column 7 marks a special price: with column 6 "100" and column 7 "80", 100
		// is struck through beside 80; with column 7 empty, 100 shows plainly and the special
		// fields are hidden.
		if (products.getString(7).length() != 0) {
			
			holder.tvProductPrice.setText("" + products.getString(6));
			holder.tvProductPrice.setPaintFlags(holder.tvProductPrice
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvCurrencySpecial.setVisibility(View.VISIBLE);

			holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
			holder.tvProductSpecialPrice.setText("" + products.getString(7));

		} else {
			holder.tvProductPrice.setText("" + products.getString(6));
			holder.tvProductPrice.setPaintFlags(holder.tvProductPrice
					.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			holder.tvCurrencySpecial.setVisibility(View.GONE);
			holder.tvProductSpecialPrice.setVisibility(View.GONE);

		}
	}
		
		String imageUri;

		// Column 4 holds the image URI passed to the image loader.
		imageUri = products.getString(4);

		CustomLogger.showLog("produts", "url for pgadapter : " + imageUri);

		CustomLogger.showLog("SQL", "url to load data  : " + imageUri);
		// An empty image URI loads the placeholder, so a recycled row never keeps the previous
		// product's image.
		if(!TextUtils.isEmpty(imageUri)){
            StaticConstant.getInstance(context).load(imageUri).into(holder.ivProduct);
		}else{
			StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(holder.ivProduct);
			holder.progressBar.setVisibility(View.VISIBLE);
		}
		// Column 1 is the product id, shown in a text view and sent again on click.
		holder.tvProductid.setText(products.getString(1));

		// A fresh listener is set on every bind so a recycled view opens the product at its
		// current position; the captured position is applied to the cursor again because other
		// binds move it.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				products.moveToPosition(position);
				Bundle bundleToSend = new Bundle();
				bundleToSend.putInt("position", position);
				bundleToSend.putString("product_Id",
						products.getString(1));
				// The bundle travels under the "bundle" extra; the activity given to the
				// constructor has to be a SlidingActivity for the cast below.
				bundleToSend.putInt("fragmentToLoad", 3000);
				Intent intent = new Intent(activity, LoadActivity.class);
				intent.putExtra("bundle", bundleToSend);
				((SlidingActivity)activity).startNew(intent);

			}
		});

		return view;
	}

}
