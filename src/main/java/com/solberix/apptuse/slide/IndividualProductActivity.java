/*
 * Shows one product's detail page from a locally stored row keyed by the product id in the
 * intent's "bundle" extra, and refreshes that row from the server when it has no update time or is
 * at least two hours old. onCreate draws the name, price and image through initInitial. It then
 * either queues message 852, whose handler case shows a progress dialog and starts
 * GetIndividualProduct, or calls initProductAttributes directly; the handler's 853 case dismisses
 * the dialog and calls initProductAttributes. That method reopens the product cursor and fills the
 * brand, code, specification table and description. It also decides from option and variant counts
 * and the first variant whether add to cart is offered, and builds one row per option. Picking an
 * option value rebuilds the option string, looks up the matching variant and runs setPrice and
 * dynamicOptions again, while scrolling swaps two copies of the tab bar and hides the details
 * prompt.
 */
package com.solberix.apptuse.slide;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.UIApplication.TrackerName;
import com.solberix.apptuse.ViewProductImageFragment;
import com.solberix.apptuse.backgroundtask.GetIndividualProduct;
import com.solberix.apptuse.customcomponents.CustomScrollView;
import com.solberix.apptuse.customcomponents.CustomScrollView.ScrollViewListener;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.ConfirmationWindow;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Option;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IndividualProductActivity extends ActionBarActivity implements OnClickListener, ScrollViewListener {

	/**
	 * shareUrl is filled from the row's "shareurl" column in initProductAttributes and sent as the
	 * text of the share intent.
	 */
	public String shareUrl = "", imageUri = "";
	private ActionBar actionBar;
	private String productName;
	private ImageView ivImageProduct;
	/**
	 * ProductPrice shows the base price, struck through when a special price exists; SpecailPrice
	 * then shows the lower actual price beside it.
	 */
	private TextView ProductPrice, SpecailPrice, ProductName, Description, brand, productCode, tvImagecount;
	/**
	 * Lives in the custom action bar view and is assigned in setCustomActionBar; setCartCount
	 * hides it when the cart is empty.
	 */
	TextView tvCartCount;
	/**
	 * Holds the most recently inflated option row while dynamicOptions loops.
	 */
	View vDynamicOption;
	/**
	 * Scroll view whose listener is this activity, so scrolling reaches onScrollChanged.
	 */
	private CustomScrollView svindi;
	/**
	 * lltabbarinside scrolls with the content while lltabbaroutside is a second copy of the tab
	 * bar; the outside copy is shown only while the inside one sits lower on screen than it.
	 */
	private LinearLayout llViewDetails, lvOptions, lltabbarinside, lltabbaroutside;
	private ImageButton ibfav, ibshare, ibfavOutside, ibshareOutside;
	/**
	 * One add-to-cart button per tab bar copy; both go to the same onClick case and are coloured
	 * with the configured buy colour.
	 */
	private LinearLayout tvAddToCart, tvAddToCartOutside, SpecailPriceContainer;
	private TextView tvAddInside, tvAddOutside;
	private TextView tvDetails, tvCurrencySymbol, tvCurrencySymbol2;
	/**
	 * llIndicator is the image count badge, shown only when more than one image url is known;
	 * rlpopUp is the banner animated by popMessageAnimate.
	 */
	private RelativeLayout llIndicator, rlpopUp;
	private View view;
	private TextView tvPopupMessage;
	public String description;
	/**
	 * btnUicart is the view moved by SlideToAboveCart.
	 */
	private RelativeLayout btnnUimain, btnUicart;
	public Button optionvalue,optionvalue_cancel;
	private ImageView ivbtnUIMain, ivbtnUIcart;
	public Context context;
	/**
	 * This is a tracker object used to report screen views
	 */
	private Tracker tracker;
	/**
	 * Google Analytics tracking code read from the preferences
	 */
	private String appKeyGoogleAnalytics;
	/**
	 * Kept open between initProductAttributes and later clicks, because the favourite and
	 * add-to-cart handlers read column 1 from it; initProductAttributes closes and replaces it on
	 * each call.
	 */
	private Cursor productCursor;
	private DatabaseHelper databaseHelper;
	private String productImage;
	/**
	 * The intent's "bundle" extra; setPrice also stores "variantId" in it and dynamicOptions
	 * stores "optionsvalues", so later clicks read the current variant from here.
	 */
	private Bundle productbundle;
	/**
	 * Built from the row's "other_images" column and handed to the image viewer.
	 */
	private List<String> imageUrls;
	/**
	 * Row index read from each product cursor; 0 selects the first row.
	 */
	private int position = 0;
	private String productId = "";
	private int categoryId = 0;
	private String category_name = "";
	public View vSpecContainer;
	String attributeGroup;
	/**
	 * Passed as "pageno" to the image viewer so it opens on that page.
	 */
	private int currentPageNo = 0;
	public String productPrice;
	/**
	 * productActualPrice is the price stored with cart and favourite entries; setPrice replaces it
	 * with the selected variant's price or special price.
	 */
	public String productSpecialPrice, productActualPrice;
	/**
	 * True while the product is not a favourite; set from the database in initProductAttributes
	 * and inverted on every favourite click.
	 */
	private boolean canAddFavourite;

	// false until the product is shown, so nothing is added before its data has loaded
	private Boolean addToCartAvailable = false;
	/**
	 * Whether option rows are built; set only in initProductAttributes from the option and variant
	 * counts.
	 */
	private Boolean showOptionsFlag = true;

	private String appKeyFlurry = "";

	private String[][] products = null;

	/**
	 * Value of the "availability" column; setPrice offers add to cart only for "1" and labels "0"
	 * as out of stock.
	 */
	private String availabilityProduct;

	private PreferenceHelper preferenceHelper;
	private String alertMessage;

	/**
	 * Handler for handling background threads
	 */
	UIHandler handler = new UIHandler() {
		// Runs each step of loading on the UI thread: 852 starts the server request, 853 shows the
		// stored result. Any exception thrown in either case is caught and dropped below.
		@Override
		public void handleMessage(Message msg) {

			try {

				switch (msg.what) {

				// fetch the product from the server
				case 852:
				
					CustomLogger.showLog("india", "product data fetched ");
					// The payload carries the product id and the url targets the individual
					// product endpoint; the task is also given this handler.
					String payload = Utils.genrateProductIdPayload(context, productId);
					String url = Utils.buildUrl(URL.getIndividualProduct(), payload, context);
					// Touching outside does not close the dialog, so it stays up until case 853
					// dismisses it.
					progressDialog = new ProgressDialog(IndividualProductActivity.this);
					progressDialog.setCanceledOnTouchOutside(false);
					String loadingMessage = getString(R.string.loadingmsg);
					progressDialog.setMessage(loadingMessage);
					progressDialog.show();
					new GetIndividualProduct(IndividualProductActivity.this, url, handler).execute();
					break;

				// product stored, show it
				case 853:
					// progressDialog is created only in case 852, so this case expects 852 to have
					// run first.
					progressDialog.dismiss();
					initProductAttributes();
					break;

				default:
					break;

				}
			}

			catch (Exception e) {

			}
		}
	};
	/**
	 * Created in the handler's 852 case and dismissed in its 853 case.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Reads the product id from the intent, builds the static views and action bar, draws the
	 * stored row, then chooses between fetching from the server and drawing from the database.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_individual_product);
		// The intent must carry a "bundle" extra holding "product_Id"; either missing value makes
		// the calls below fail.
		productbundle = getIntent().getExtras().getBundle("bundle");
		CustomLogger.showLog("Alpha", "Product id at inprodfrag" + productbundle.getString("product_Id"));

		// category_id is optional and stays 0 when absent.
		if (productbundle.containsKey("category_id"))
			categoryId = productbundle.getInt("category_id");

		productId = productbundle.getString("product_Id");

		databaseHelper = DatabaseHelper.getInstance(this);
		context = getApplicationContext();

		// Created before any FontStyle font field is read below.
		new FontStyle(this);

		preferenceHelper = new PreferenceHelper(this);
		// The Google Analytics code comes from preferences; the same tracker is requested again in
		// initInitial, where the screen view is sent.
		appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
		((UIApplication) getApplication()).getTracker(TrackerName.APP_TRACKER, appKeyGoogleAnalytics);

		appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");

		actionBar = getSupportActionBar();

		// Needs actionBar from the line above and databaseHelper for the cart count, so it must
		// stay after both.
		setCustomActionBar();
		svindi = (CustomScrollView) findViewById(R.id.svIndi);
		svindi.setScrollViewListener(this);

		TextView tvdescTitle = (TextView) findViewById(R.id.tvdescTitle);
		tvdescTitle.setTypeface(FontStyle.regularFont);

		TextView SpecTitle = (TextView) findViewById(R.id.SpecTitle);
		SpecTitle.setTypeface(FontStyle.regularFont);

		ProductName = (TextView) findViewById(R.id.current_productname);
		ProductName.setTypeface(FontStyle.regularFont);

		llViewDetails = (LinearLayout) findViewById(R.id.llViewDetails);
		tvDetails = (TextView) findViewById(R.id.tvDetails);
		tvDetails.setTypeface(FontStyle.lightFont);
		tvDetails.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

		llViewDetails.setOnClickListener(this);
		lltabbarinside = (LinearLayout) findViewById(R.id.lltabbarinside);
		lltabbaroutside = (LinearLayout) findViewById(R.id.lltabbaroutside);

		tvAddInside = (TextView) findViewById(R.id.tvAddInside);
		tvAddInside.setTypeface(FontStyle.regularFont);
		tvAddInside.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

		tvAddOutside = (TextView) findViewById(R.id.tvAddOutside);
		tvAddOutside.setTypeface(FontStyle.regularFont);

		tvAddOutside.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

		tvAddToCartOutside = (LinearLayout) findViewById(R.id.tvAddToCartOutside);
		tvAddToCart = (LinearLayout) findViewById(R.id.tvAddToCart);

		// The buy colour is read from preferences into the shared colour config before the buttons
		// use it; Color.parseColor throws IllegalArgumentException if the stored value is not a
		// colour string.
		StaticConstant.ColorConfig.buyColor = preferenceHelper.getPreference(StaticConstant.ColorConfig.BuyColor);
		CustomLogger.showLog("color", "checkout color : " + StaticConstant.ColorConfig.buyColor);

		tvAddToCart.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));
		tvAddToCartOutside.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));

		ibfav = (ImageButton) findViewById(R.id.ibfav);
		// Same tint as the inactive favourite state; initProductAttributes resets it from the
		// stored favourite status.
		ibfav.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
		 
		ibshare = (ImageButton) findViewById(R.id.ibshare);
		ibshare.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
		 
		ibfavOutside = (ImageButton) findViewById(R.id.ibfavOutside);
		ibfavOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
     
		ibshareOutside = (ImageButton) findViewById(R.id.ibshareOutside);

		ibshareOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
		ivImageProduct = (ImageView) findViewById(R.id.ivImageProduct);
		tvImagecount = (TextView) findViewById(R.id.tvImagecount);
		llIndicator = (RelativeLayout) findViewById(R.id.CenterIndicator);

		ivImageProduct.setOnClickListener(this);
		llIndicator.setOnClickListener(this);
		ibfav.setOnClickListener(this);
		ibshare.setOnClickListener(this);
		tvAddToCart.setOnClickListener(this);

		ibfavOutside.setOnClickListener(this);
		ibshareOutside.setOnClickListener(this);
		tvAddToCartOutside.setOnClickListener(this);

		// Brought to the front so the banner draws over the scroll content, and kept invisible
		// until popMessageAnimate shows it.
		rlpopUp = (RelativeLayout) findViewById(R.id.rlpopUp);
		rlpopUp.bringToFront();
		tvPopupMessage = (TextView) findViewById(R.id.tvPopUpMessage);
		rlpopUp.setVisibility(View.INVISIBLE);
		
		// An empty update time means no refresh time is stored for this product.
		String updateTime = databaseHelper.getProductUpdateStatus(productId);
		CustomLogger.showLog("india", "updated time for " + productId + " is " + updateTime);

		long updateDuration;
		// -1 stands for no timestamp; it is only logged, since the branch below tests updateTime
		// again.
		if (updateTime.equals("")) {
			updateDuration = -1;
		} else {
			updateDuration = Utils.timeDuration(updateTime);
		}

		CustomLogger.showLog("Beta", "update time : " + updateDuration);

		// initInitial reads row 0 of the stored product without checking for it, so a row must
		// exist before this activity starts, even when updateTime is empty.
		initInitial();
		// set the context for UI Handler
		handler.setapplictaionContext(IndividualProductActivity.this);

		/*
		 * If updated time entry in database is empty then directly make http
		 * request
		 */
		if (updateTime.equals("")) {

			// fetch the product if internet is available.
			if (Utils.isNetworkAvailable(context)) {
				// Posted rather than run inline, so the request and its dialog start after
				// onCreate returns.
				handler.sendEmptyMessage(852);

			} else {
				// display no internet dialog on screen
				showOfflineDialog();
				// Without a network the stored row is still shown after the no-internet dialog.
				initProductAttributes();
			}
		}
		/*
		 * else check for duration
		 */
		else {

			// refetch when the stored data is at least two hours old
			if (updateDuration >= 2 * 3600 * 1000) {

				// fetch the product if internet is available.
				if (Utils.isNetworkAvailable(context)) {
					CustomLogger.showLog("Beta", "product data localy exists");
					handler.sendEmptyMessage(852);
				} else {

					CustomLogger.showLog("india", "first time");
					showOfflineDialog();
					initProductAttributes();
				}

			} else {
				// Recent enough, so the stored row is shown without a request.
				initProductAttributes();
			}
			CustomLogger.showLog("Beta", "product data localy exists");

		}

	}

	/**
	 * Hides the action bar badge when the cart count is 0, else shows the number; it runs at
	 * action bar setup and after each add to cart.
	 */
	private void setCartCount() {

		int cartcount = databaseHelper.getCartCount();

		if (cartcount == 0) {
			tvCartCount.setVisibility(View.GONE);
		} else {
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText("" + cartcount);
		}

	}

	/**
	 * Replaces the action bar with a tinted custom view holding the cart icon and count.
	 */
	private void setCustomActionBar() {

		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.tintedColor)));

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		// This later call wins over the false set above, so the up arrow shows with the indicator
		// set next.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);

		actionBar.setCustomView(R.layout.crow_actionbar_individual);
		View mCustomView = actionBar.getCustomView();
		mCustomView.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
		RelativeLayout rlTabCount = (RelativeLayout) mCustomView.findViewById(R.id.rlTabCount);
		rlTabCount.setOnClickListener(this);

		// tvCartCount is assigned here, so setCartCount must not run before this line.
		tvCartCount = (TextView) mCustomView.findViewById(R.id.tvCartCount);
		tvCartCount.setTypeface(FontStyle.lightFont);
		ImageView ivCartimg = (ImageView) mCustomView.findViewById(R.id.ivCartimg);
		ivCartimg.setBackgroundResource(R.drawable.ic_cart_action);
		ivCartimg.getBackground().setColorFilter(Color.parseColor("#FFFFFFFF"), PorterDuff.Mode.MULTIPLY);
		setCartCount();
		actionBar.setCustomView(mCustomView);
	}

	/**
	 * Defers every item to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handles the image and count badge, both favourite buttons, both share buttons, both
	 * add-to-cart buttons and the details prompt.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ivImageProduct:
		case R.id.CenterIndicator:
			imageClicked();
			break;
		case R.id.ibfav:
		case R.id.ibfavOutside: {
			String message;
			// canAddFavourite is true while the product is not yet a favourite, so a click adds
			// it. The flag is inverted on every click.
			if (canAddFavourite) {
				// An addable product is stored under cursor column 1 with the variant id from the
				// bundle and the actual price; otherwise under productId with variant "0" and the
				// base price. Double.parseDouble throws if that price is empty or not a number.
				if (addToCartAvailable) {
					databaseHelper.addFav(productCursor.getString(1), productbundle.getString("variantId"),
							Double.parseDouble(productActualPrice));
				} else {
					databaseHelper.addFav(productId, "0", Double.parseDouble(productPrice));
				}
				message = getString(R.string.prodaddedtofav);
				// Both favourite buttons switch to the filled icon so the inside and outside tab
				// bars agree.
				ibfav.setBackgroundResource(R.drawable.ic_fav_tab_);
				ibfav.getBackground().setColorFilter(Color.parseColor("#ffe74c3c"), PorterDuff.Mode.MULTIPLY);
				ibfavOutside.setBackgroundResource(R.drawable.ic_fav_tab_);
				ibfavOutside.getBackground().setColorFilter(Color.parseColor("#ffe74c3c"), PorterDuff.Mode.MULTIPLY);
				canAddFavourite = false;
			} else {
				canAddFavourite = true;
				message = getString(R.string.prodremfromfav);
				ibfav.setBackgroundResource(R.drawable.ic_favourites_holo);
				ibfav.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
				ibfavOutside.setBackgroundResource(R.drawable.ic_favourites_holo);
				ibfavOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
				// Removal uses productId whichever form was used to add.
				databaseHelper.removeFav(productId);
			}
			CustomLogger.showLog("steel", "clicked fav");
			// The banner shows for 2 seconds on the favourite colour.
			popMessageAnimate(message, "#ffe74c3c");
			break;
		}
		case R.id.ibshare:
		case R.id.ibshareOutside:
			// Plain text share with the product url as text and the product name as subject.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, productName);
			startActivity(Intent.createChooser(shareIntent, "Choose an Email client :"));
			break;
		case R.id.tvAddToCart:
		case R.id.tvAddToCartOutside:
			
			// The cursor is moved back to the product row before reading column 1; the variant id
			// comes from the bundle entry written by setPrice, and the actual price is the
			// variant's price or special price.
			if(addToCartAvailable) {
			productCursor.moveToPosition(position);
			String message;
			CustomLogger.showLog("india", "variant Id : " + productbundle.getInt("variantId"));
			databaseHelper.addToCart(IndividualProductActivity.this, productCursor.getString(1),
					productbundle.getString("variantId"), Double.parseDouble(productActualPrice));
			setCartCount();
			message = getString(R.string.addedtocart);

			CustomLogger.showLog("steel", "clicked cart");
			popMessageAnimate(message, StaticConstant.ColorConfig.tintedColor);
			break;
			}
			else{
				// When add to cart is unavailable, an alert with the unavailable title and message
				// is built instead.
				alertMessage = getResources().getString(R.string.errorAddtoCart);
				String alertTitle = getResources().getString(R.string.unavailable);
				String okString = getResources().getString(R.string.okString);
				new ConfirmationWindow(this, alertTitle, alertMessage, okString, "") {
					@Override
					protected void setPositiveResponse() {
						super.setPositiveResponse();

					}
				};
				
				break;
				}
		case R.id.llViewDetails:

			// Scrolls down by half the image height over 500 ms and hides the prompt; a 600 px
			// image scrolls to y = 300.
			int height = ivImageProduct.getHeight();
			int halfImageHeight=height/2;
			ObjectAnimator objectAnimator = ObjectAnimator.ofInt(svindi, "scrollY", new int[] { 0,halfImageHeight }).setDuration(500);
			objectAnimator.start();
			llViewDetails.setVisibility(View.GONE);
			svindi.scrollTo(0, halfImageHeight);

			break;
		
		}

	}

	/**
	 * initializing product attributes initially from product cursor
	 */

	private void initInitial() {

		// Uses its own cursor, closed at the end, and reads columns by fixed index: 2 name, 6 base
		// price, 7 special price, 8 actual price; this first drawing is redone by
		// initProductAttributes and setPrice.
		Cursor productCursor = databaseHelper.getProductData(productId);
		productCursor.moveToPosition(position);
		productName = productCursor.getString(2);
		productName = productName.trim();
		// Doubled single quotes in the stored name are collapsed, so "Men''s" becomes "Men's".
		productName = productName.replace("''", "'");
		ProductName.setText(productName);

		productImage = productCursor.getString(productCursor.getColumnIndex("image"));
		productPrice = productCursor.getString(6);

		productActualPrice = productCursor.getString(8);
		productSpecialPrice = productCursor.getString(7);
		String imageUri = productImage;
		// get GA tracker
		tracker = ((UIApplication) getApplication()).getTracker(TrackerName.APP_TRACKER, appKeyGoogleAnalytics);
		tracker.setScreenName("Individual Product Screen of" + productName);
		tracker.send(new HitBuilders.AppViewBuilder().build());

		tvCurrencySymbol = (TextView) findViewById(R.id.tvCurrencySymbol);
		tvCurrencySymbol.setTypeface(FontStyle.lightFont);
		
		tvCurrencySymbol2 = (TextView) findViewById(R.id.tvCurrencySymbol2);
		tvCurrencySymbol2.setTypeface(FontStyle.regularFont);
		tvCurrencySymbol2.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
		
		SpecailPriceContainer = (LinearLayout) findViewById(R.id.special_price_container);
		// Any currency other than INR is written into both symbol views; for INR the layout's own
		// text stays.
		String symbol = Utils.getCurrency(context);
		if (!symbol.equalsIgnoreCase("INR")) {
			tvCurrencySymbol.setText(symbol);
			tvCurrencySymbol2.setText(symbol);
		}
		ProductPrice = (TextView) findViewById(R.id.current_productprice);
		ProductPrice.setTypeface(FontStyle.lightFont);
		
		SpecailPrice = (TextView) findViewById(R.id.current_productspecialprice);
		SpecailPrice.setTypeface(FontStyle.regularFont);
		SpecailPrice.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
		
		// Without a special price only the actual price shows, unstruck, with the special
		// container hidden. With one the base price is struck through and the actual price
		// shown beside it, as setPrice does. setPrice later redraws both from the variant.
		if (productSpecialPrice == null || productSpecialPrice.length() == 0)
		{
			ProductPrice.setText(productActualPrice);
			ProductPrice.setPaintFlags(ProductPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			// INVISIBLE keeps the container's space here, while setPrice uses GONE.
			SpecailPriceContainer.setVisibility(View.INVISIBLE);
			tvCurrencySymbol.setVisibility(View.VISIBLE);
		}

		else {
			ProductPrice.setText(productPrice);
			ProductPrice.setPaintFlags(ProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			SpecailPriceContainer.setVisibility(View.VISIBLE);
			SpecailPrice.setText(productActualPrice);
		}
		 
		// Images are loaded only for a non-empty url.
		if (!TextUtils.isEmpty(imageUri)) {
			StaticConstant.getInstance(context).load(imageUri).into(ivImageProduct);
		}
		// The count badge stays hidden until initProductAttributes knows how many images there
		// are.
		llIndicator.setVisibility(View.INVISIBLE);
		productCursor.close();
	}

	/**
	 * initializing product attributes n Views
	 */
	@SuppressLint("NewApi")
	private void initProductAttributes() {

		// Draws the full product from the database row: text fields, images, favourite state,
		// specification table, description, price and option rows, then sets the tab bar and
		// details prompt for the top of the page.
		CustomLogger.showLog("Beta", "Inside initProductAttributes");
		// Closes any cursor left from an earlier call before opening a new one.
		if (productCursor != null) {
			productCursor.close();
		}
		productCursor = databaseHelper.getProductData(productId);
		productCursor.moveToPosition(position);

		// get details of values from database
		productId = productCursor.getString(productCursor.getColumnIndex("product_id"));
		productName = productCursor.getString(productCursor.getColumnIndex("name"));
		productName = productName.trim();
		productName = productName.replace("''", "'");

		shareUrl = productCursor.getString(productCursor.getColumnIndex("shareurl"));
		productPrice = productCursor.getString(productCursor.getColumnIndex("price"));
		productActualPrice = productCursor.getString(productCursor.getColumnIndex("best_price"));

		productSpecialPrice = productCursor.getString(productCursor.getColumnIndex("special_price"));
		description = productCursor.getString(productCursor.getColumnIndex("description"));

		// A null description column would throw here.
		description = description.replace("''", "'");

		String strList = productCursor.getString(productCursor.getColumnIndex("other_images"));
		

		productImage = productCursor.getString(productCursor.getColumnIndex("image"));

		// Checking of null
		if (productCursor.getString(productCursor.getColumnIndex("attribute_group")) == null) {
			attributeGroup = "";
		} else {
			attributeGroup = productCursor.getString(productCursor.getColumnIndex("attribute_group"));
			attributeGroup = attributeGroup.replace("''", "'");
		}

		CustomLogger.showLog("india", "images url : " + strList);
		CustomLogger.showLog("foxtrox", attributeGroup);

		// get details of options count and variants count of a product
		int optionCount, variantCount;
		// The counts are stored as strings; an empty value counts as 0, and any other non-number
		// makes Integer.parseInt throw.
		if (productCursor.getString(productCursor.getColumnIndex("optionscount")).equalsIgnoreCase("")) {
			optionCount = 0;
		} else {
			optionCount = Integer.parseInt(productCursor.getString(productCursor.getColumnIndex("optionscount")));
		}

		if (productCursor.getString(productCursor.getColumnIndex("variantscount"))
				.equalsIgnoreCase("")) {
			variantCount = 0;
		} else {
			variantCount = Integer.parseInt(productCursor.getString(11));
		}

		// The list is stored as "[a, b]": brackets are removed and it is split on commas with
		// surrounding spaces, so "[u1, u2 ,u3]" gives three urls. An empty value gives one empty
		// entry, so the count reads 1 and the badge stays hidden.
		strList = strList.replaceAll("\\[", "");
		strList = strList.replaceAll("\\]", "");
		imageUrls = Arrays.asList(strList.split("\\s*,\\s*"));

		// description of products

		Description = (TextView) findViewById(R.id.desc);
		Description.setTypeface(FontStyle.lightFont);
		LinearLayout llbrandArea = (LinearLayout) findViewById(R.id.llbrandarea);
		TextView brandname = (TextView) findViewById(R.id.tvbrandTitle);
		brandname.setTypeface(FontStyle.regularFont);
		brand = (TextView) findViewById(R.id.tvbrandValue);
		brand.setTypeface(FontStyle.thinFont);

		LinearLayout llproductCodeArea = (LinearLayout) findViewById(R.id.llproductCodeArea);
		TextView productCodeName = (TextView) findViewById(R.id.tvproductCodetitle);
		productCodeName.setTypeface(FontStyle.regularFont);
		productCode = (TextView) findViewById(R.id.tvProductCode);
		productCode.setTypeface(FontStyle.thinFont);

		// initiliazing imageurl

		String imageUri = productImage;

		if (!TextUtils.isEmpty(imageUri)) {
			StaticConstant.getInstance(context).load(imageUri).into(ivImageProduct);
		}

		tvImagecount.setText(String.valueOf(imageUrls.size()));
		if (imageUrls.size() > 1) {
			llIndicator.setVisibility(View.VISIBLE);
		}

		CustomLogger.showLog("Beta", "Stat FAV : " + databaseHelper.getFav_stat(productCursor.getString(1)));
		// checking whether item is already in fav

		if (databaseHelper.getFav_stat(productCursor.getString(productCursor.getColumnIndex("product_id")))) {
			canAddFavourite = false;
			ibfav.setBackgroundResource(R.drawable.ic_fav_tab_);
			ibfav.getBackground().setColorFilter(Color.parseColor("#ffe74c3c"), PorterDuff.Mode.MULTIPLY);
			ibfavOutside.setBackgroundResource(R.drawable.ic_fav_tab_);
			ibfavOutside.getBackground().setColorFilter(Color.parseColor("#ffe74c3c"), PorterDuff.Mode.MULTIPLY);
		} else {
			canAddFavourite = true;
			ibfav.setBackgroundResource(R.drawable.ic_favourites_holo);
			ibfav.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
			ibfavOutside.setBackgroundResource(R.drawable.ic_favourites_holo);
			ibfavOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
		}

		// setting layout for dynamic options

		lvOptions = (LinearLayout) findViewById(R.id.option_parent_holder);
		lvOptions.setScrollContainer(false);

		// Setting of View elements
		ProductName.setText(productName);
		String productBrand = productCursor.getString(productCursor.getColumnIndex("brand"));
		// A null brand counts as empty; doubled quotes are collapsed and spaces trimmed, and an
		// empty brand hides the whole brand area.
		if (productBrand != null) {
			productBrand = productBrand.replace("''", "'").trim();
		} else {
			productBrand = "";
		}

		CustomLogger.showLog("india", "brand value : " + productBrand.length() + " " + productBrand);

		if (productBrand.length() != 0) {
			llbrandArea.setVisibility(View.VISIBLE);
			brand.setText(productBrand);
			brandname.setVisibility(View.VISIBLE);
		} else {
			llbrandArea.setVisibility(View.GONE);
			brandname.setVisibility(View.GONE);
			brand.setVisibility(View.GONE);
		}

		String productcoce = productCursor.getString(productCursor.getColumnIndex("product_code"));

		// Same rule as the brand: a null or blank product code hides its area.
		if (productcoce != null) {
			productcoce = productcoce.trim();
		} else {
			productcoce = "";
		}

		if (productcoce.length() != 0) {
			llproductCodeArea.setVisibility(View.VISIBLE);
			productCode.setText(productcoce);
			productCodeName.setVisibility(View.VISIBLE);
		} else {
			llproductCodeArea.setVisibility(View.GONE);
			productCodeName.setVisibility(View.GONE);
			productCode.setVisibility(View.GONE);
		}

		// setting layout for specification table
		List<String> lsKeys = new ArrayList<>();

		List<String> lsValues = new ArrayList<>();


		LinearLayout spec_area = (LinearLayout) findViewById(R.id.spec_area);

		TableLayout tlAttribute = (TableLayout) findViewById(R.id.tlspecficationdd);

		// filling up data attributes

		if (attributeGroup.length() != 0) {

			spec_area.setVisibility(View.VISIBLE);

			try {

				JSONObject json = (JSONObject) new JSONTokener(attributeGroup).nextValue();

				@SuppressWarnings("unchecked")
				Iterator<String> keys = json.keys();

				while (keys.hasNext()) {
					String groupName = keys.next();
					JSONObject groupAttributes = json.getJSONObject(groupName);
					// A "Description" attribute is dropped from every group so it does not appear
					// as a row.
					groupAttributes.remove("Description");
					CustomLogger.showLog("foxtrox", "data json :" + groupAttributes);

					// The group header row has 30 px margins above and below.
					TableRow rowAttributeHeader = new TableRow(context);
					TableRow.LayoutParams paramsRow = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
							TableRow.LayoutParams.WRAP_CONTENT);
					paramsRow.topMargin = 30;
					paramsRow.bottomMargin = 30;
					rowAttributeHeader.setLayoutParams(paramsRow);
					TextView tvrowAttributeHeader = new TextView(context);
					tvrowAttributeHeader.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
					tvrowAttributeHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					tvrowAttributeHeader.setTextColor(Color.parseColor("#4d4d4d"));
					tvrowAttributeHeader.setBackgroundColor(Color.parseColor("#ffffff"));
					tvrowAttributeHeader.setPadding(0, 10, 10, 15);
					tvrowAttributeHeader.setTypeface(FontStyle.regularFont);
					
					tvrowAttributeHeader.setText(groupName);
					rowAttributeHeader.addView(tvrowAttributeHeader);
					tlAttribute.addView(rowAttributeHeader);

					@SuppressWarnings("unchecked")
					Iterator<String> attributeKeys = groupAttributes.keys();

					lsKeys.clear();
					lsValues.clear();
					while (attributeKeys.hasNext()) {

						String attributeKey = attributeKeys.next();

						lsKeys.add(attributeKey);

						CustomLogger.showLog("foxtrox", "keys :" + attributeKey);

						String value = groupAttributes.getString(attributeKey);

						lsValues.add(value);
						CustomLogger.showLog("foxtrox", "values :" + value);

					}

					// each group's rows, newest first
					for (int z = lsKeys.size() - 1; z >= 0; z--) {
						// With three attributes the rows are added for z = 2, 1, 0, and dividers
						// follow the first two, so none follows the group's last row.
						LayoutInflater lInflater = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View row = lInflater.inflate(R.layout.crow_specification, null, false);
						TextView tvrowKey = (TextView) row.findViewById(R.id.tvrowKey);
						tvrowKey.setTypeface(FontStyle.lightFont);
						TextView tvrowValue = (TextView) row.findViewById(R.id.tvrowValue);
						tvrowValue.setTypeface(FontStyle.thinFont);

						tvrowKey.setText(lsKeys.get(z));
						tvrowValue.setText(lsValues.get(z));

						
						tlAttribute.addView(row);
						
						// one pixel divider between rows
						if (z>0) {
							View viewDevider = new View(context);
							viewDevider.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT));
							TableRow.LayoutParams params = (TableRow.LayoutParams)viewDevider.getLayoutParams();
							params.height = 1;
							viewDevider.setLayoutParams(params);						
							viewDevider.setBackgroundColor(Color.parseColor("#929292"));
							tlAttribute.addView(viewDevider);
						}

					}

				}
			}

			catch (JSONException e) {
				// On a parse error the whole specification area is hidden, including any rows
				// already added.
				spec_area.setVisibility(View.GONE);

				CustomLogger.showLog("foxtrox", "error :" + e.getMessage());
			}
		} else {
			spec_area.setVisibility(View.GONE);

		}
		// description area
		if (description.length() != 0 && !description.matches("\\s+")) {

			Log.d("empty", description);

			Description.setText(Html.fromHtml(description));

		} else if (description.length() != 0 && description.matches("\\s+")) {
			Description.setTextAppearance(this, R.style.italicText);
			Description.setText(getString(R.string.nodescription));
		} else if (description.length() == 0) {
			Description.setTextAppearance(this, R.style.italicText);
			Description.setText(getString(R.string.nodescription));
		}

		// The first variant is read before the counts are examined and is passed to setPrice and
		// dynamicOptions.
		String[][] dataVariant = getFirstVariantForProduct(productId);
		CustomLogger.showLog("hotel", "datavarient lenght: " + dataVariant.length);

		 // With 0 options and 0 variants, or 1 option and 0 variants, no options are shown; 0
		 // options with variants also hides them; any other mix shows them. setPrice below
		 // overwrites addToCartAvailable, so only showOptionsFlag keeps the value chosen here.
		 if (optionCount == 0 && variantCount == 0) {

			addToCartAvailable = false;
			showOptionsFlag = false;

		 } else if (optionCount == 0 && variantCount != 0) {

			addToCartAvailable = true;
			showOptionsFlag = false;

		 } else if (optionCount == 1 && variantCount == 0) {
		
			addToCartAvailable = false;
			showOptionsFlag = false;

		 } else {
			 addToCartAvailable = true;
			showOptionsFlag = true;

		 }

		// setPrice needs availability to be non-null, so it is read just before the call.
		availabilityProduct = productCursor.getString(productCursor.getColumnIndex("availability"));
		 setPrice(dataVariant);

		 if (showOptionsFlag) {
		
			 try {

				// Column 3 of the first variant is its option values string; any exception, such
				// as from an empty variant array, is logged and the option rows are skipped.
				dynamicOptions(dataVariant[0][3]);
			
			 } catch (Exception ex) {
				 CustomLogger.showLog("Beta","Error : "+ex.getMessage());
	
			 }
		
		 }

		// on Scroll
		svindi.post(new Runnable() {

			@Override
			public void run() {
				svindi.scrollTo(0, 0);

				int tabInsideLocation[] = new int[2];
				int tabOutsideLocation[] = new int[2];

				lltabbarinside.getLocationOnScreen(tabInsideLocation);
				lltabbaroutside.getLocationOnScreen(tabOutsideLocation);

				if (tabInsideLocation[1] <= tabOutsideLocation[1]) {
					lltabbaroutside.setVisibility(View.GONE);

				} else {
					lltabbaroutside.setVisibility(View.VISIBLE);
				}

				int indiDetailsLocation[] = new int[2];
				int tabDetailsLocation[] = new int[2];
				llIndicator.getLocationOnScreen(indiDetailsLocation);
				int indiViewHeight = llIndicator.getHeight();
				llViewDetails.getLocationOnScreen(tabDetailsLocation);

				// The badge's bottom edge is compared with the top of the details prompt; once the
				// badge reaches it, the prompt fades out.
				indiDetailsLocation[1] += indiViewHeight;

				if (indiDetailsLocation[1] <= tabDetailsLocation[1]) {

					if (llViewDetails.getVisibility() == View.VISIBLE) {
						fadeOutDetails();
						llViewDetails.setVisibility(View.GONE);

					}
				} else {
					if (llViewDetails.getVisibility() != View.VISIBLE) {
						llViewDetails.setVisibility(View.VISIBLE);

					}
				}
			}

		});

	}

	/**
	 * Option rows for the product: column 1 id, 2 product id, 3 position, 4 name, as read in
	 * dynamicOptions.
	 */
	public String[][] getOptionsEntryForProduct(String productIdvalue) {
		return databaseHelper.getOptionsEntryForProduct(productIdvalue);
	}

	/**
	 * Variant rows as read by setPrice: column 1 variant id, 2 price, 3 option values string, 4
	 * special price.
	 */
	public String[][] getFirstVariantForProduct(String productIdvalue) {
		return databaseHelper.getFirstVariantForProduct(productIdvalue);
	}

	/**
	 * Looks up the variant matching every chosen option value for the current productId.
	 */
	public String[][] getVariantForProductFromOptionParam(String productIdvalue, String[] optionReceivedvalue) {
		String[][] data = databaseHelper.getVariantForProductFromOptionParam(productId, optionReceivedvalue);
		return data;
	}

	/**
	 * Invoked when user clicks on product image
	 */

	public void imageClicked() {

		// Opens the image viewer over the whole content with all image urls and the current page;
		// added to the back stack, so Back closes it.
		Log.d("Alpha", "Image Clicked" + " " + currentPageNo);

		Bundle bundle = new Bundle();
		bundle.putInt("pageno", currentPageNo);

		ViewProductImageFragment vif = new ViewProductImageFragment();
		vif.setImageUrlList(imageUrls);
		vif.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, vif).addToBackStack(null).commit();

	}

	/**
	 * Builds a no-internet alert whose OK response does only the default handling.
	 */
	public void showOfflineDialog() {
		alertMessage = getResources().getString(R.string.noInternetIndiVisualProduct);
		String alertTitle = getResources().getString(R.string.nointernet);
		String okString = getResources().getString(R.string.okString);
		new ConfirmationWindow(this, alertTitle, alertMessage, okString, "") {
			@Override
			protected void setPositiveResponse() {
				super.setPositiveResponse();

			}
		};
		
	}

	/**
	 * Starts the Google Analytics and Flurry sessions and logs the screen event.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// report the activity start to the analytics services
		try {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
			FlurryAgent.onStartSession(this, appKeyFlurry);
			FlurryAgent.logEvent("Individual Product Screen");

		} catch (Exception e) {
			// analytics failures are ignored
		}
	}

	@Override
	public void onStop() {
		// Ends the analytics sessions opened in onStart; unlike onStart, failures here are not
		// caught.
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Rebuilds the option rows from the options string, which Utils.convertStringToArray splits
	 * into one value per option. Row i is labelled "name : value i", so the string needs at least
	 * as many values as there are options.
	 */
	public void dynamicOptions(String optionsValue) {

		String[][] dataOptions = getOptionsEntryForProduct(productId);

		List<String> options = new ArrayList<String>();

		String optionsvalues = optionsValue;
		CustomLogger.showLog("hotel", "sdkjghklsdhih " + optionsvalues);
		// Saved in the bundle so the current choice is available outside this call.
		productbundle.putString("optionsvalues", optionsvalues);

		String[] optionButtonValues = Utils.convertStringToArray(optionsvalues);

		int optionsLength = dataOptions.length;

		LayoutInflater lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Clearing first lets each call replace the rows rather than append to them.
		lvOptions.removeAllViews();

		for (int i = 0; i < optionsLength; i++) {
			vDynamicOption = lInflater.inflate(R.layout.crow_option_button, null, false);
			Option optionObject = new Option();
			optionObject.setId(dataOptions[i][1]);
			optionObject.setProductId(dataOptions[i][2]);
			optionObject.setPosition(Integer.parseInt(dataOptions[i][3]));
			optionObject.setName(dataOptions[i][4]);

			TextView tvOptionButtonName = (TextView) vDynamicOption.findViewById(R.id.tvOptionButtonName);
			tvOptionButtonName.setTypeface(FontStyle.regularFont);
			tvOptionButtonName.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
			TextView tvOptionButtonValue = (TextView) vDynamicOption.findViewById(R.id.tvProductOptionButtonValue);
			tvOptionButtonValue.setTypeface(FontStyle.regularFont);
			tvOptionButtonValue.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

			tvOptionButtonName.setText(optionObject.getName() + " : " + optionButtonValues[i]);
			tvOptionButtonValue.setVisibility(View.GONE);

			ImageView vLineOptions = (ImageView) vDynamicOption.findViewById(R.id.vLineOptions);
			// The separator line is hidden under the last row only.
			if (i == (optionsLength - 1)) {
				vLineOptions.setVisibility(View.GONE);
			}
			// click listener for the option row
			vDynamicOption.setOnClickListener(dynamicViewOnClickListener(vDynamicOption, optionObject, i, optionsvalues));
			lvOptions.addView(vDynamicOption);

		}

	}

	/**
	 * The listener captures the option and the options string as they were when the rows were
	 * built; a click opens the value dialog for that option's stored position.
	 */
	private OnClickListener dynamicViewOnClickListener(View view, final Option option, int Position, final String optionsvalues) {
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				String optionId = option.getId();
				String optionName = option.getName();
				int Position = option.getPosition();
				displayOptionLayout(optionName, Position, optionId, optionsvalues);
			}
		};

		return onClickListener;
	}

	/**
	 * Decides whether add to cart is offered and draws the price for the first variant row. Any
	 * non-empty variant array enables it, but availability other than "1" disables it; "0" then
	 * shows out of stock and any other value shows unavailable.
	 */
	public void setPrice(String[][] dataVariant) {

		CustomLogger.showLog("india", "datavariant" + (dataVariant == null));
		if (dataVariant == null) {
			addToCartAvailable = false;
		}
		else if(dataVariant.length == 0) {
			addToCartAvailable = false;
		}
		else {
			addToCartAvailable = true;
		}
		
		// Availability other than "1" disables add to cart whatever the variants say.
		if (!availabilityProduct.equals("1")) {
			addToCartAvailable = false;
		}

		TextView tvUnbavailable = (TextView) findViewById(R.id.tvUnavailable);
		tvUnbavailable.setTextColor(Color.parseColor("#e74c3c"));
		tvUnbavailable.setTypeface(FontStyle.lightFont);
		
		// The variant id goes into the bundle, where the favourite and add-to-cart handlers read
		// it.
		if (addToCartAvailable) {
			String variantId = dataVariant[0][1];
			productbundle.putString("variantId", variantId);
			tvUnbavailable.setVisibility(View.GONE);

			// With price "500" and no special price, 500 shows unstruck and becomes the actual
			// price; with special "450", 500 is struck through, 450 shows beside it and 450
			// becomes the actual price.
			if (dataVariant[0][4].length() == 0)// Special price being empty
			{

				ProductPrice.setText(dataVariant[0][2]);
				productActualPrice = dataVariant[0][2];
				ProductPrice.setPaintFlags(ProductPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
				SpecailPriceContainer.setVisibility(View.GONE);
				tvCurrencySymbol.setVisibility(View.VISIBLE);

			}

			else {
				ProductPrice.setText(dataVariant[0][2]);
				ProductPrice.setPaintFlags(ProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				SpecailPriceContainer.setVisibility(View.VISIBLE);
				productActualPrice = dataVariant[0][4];
				SpecailPrice.setText(dataVariant[0][4]);

			}

		} else {
			tvUnbavailable.setVisibility(View.VISIBLE);
			//default option don't have the inventory then need to display out of stock.
			if(availabilityProduct.equals("0")){
				tvUnbavailable.setText(R.string.out_of_stock);
			}else{
				tvUnbavailable.setText(R.string.unavailable);	
			}

		}

	}

	public void displayOptionLayout(String optionName, int optionPosition, String optionId, String optionsValues) {
		CustomLogger.showLog("hotel", "option optfragment : " + optionsValues);
		
		final String[] arrayOptionsvalues = Utils.convertStringToArray(optionsValues);

		CustomLogger.showLog("hotel", "option optfragment : " + arrayOptionsvalues.length);
		// Option positions start at 1, so position 2 reads element 1 of the values array.
		final String currentOption = arrayOptionsvalues[optionPosition - 1];

		CustomLogger.showLog("Options", " Options id : " + optionId);

		showOptionValueDialog(getOptionValueNames(optionId), currentOption, optionName, arrayOptionsvalues, optionPosition);

	}

	/**
	 * Returns one name per value row of the option, taken from column 4, in database order.
	 */
	public String[] getOptionValueNames(String optionIdvalue) {

		CustomLogger.showLog("Options", "in showOptionValues( ) : " + optionIdvalue);

		String[][] data = databaseHelper.getOptionValues(optionIdvalue);

		CustomLogger.showLog("Options", "in showOptionValues( ) : " + data.length);

		String[] optionValueNames = new String[data.length];

		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < 5; j++) {
				Log.d("optionvalue_name", data[i][4].toString());
				optionValueNames[i] = data[i][4].toString();
			}
		}
		return optionValueNames;
	}

	/**
	 * Finds the variant for the chosen values and redraws price and rows. When one matches, the
	 * rows use the variant's own values string; otherwise they keep the chosen string while
	 * setPrice marks the product unavailable.
	 */
	private void updateDataVariant(String optionsvalues) {

		String[] optionsValues = Utils.convertStringToArray(optionsvalues);
		CustomLogger.showLog("hotel", "optionvalues ld;shkshdkh : " + optionsValues);
		String[][] dataVariant = getVariantForProductFromOptionParam(productId, optionsValues);

	
		setPrice(dataVariant);

		if (dataVariant != null && dataVariant.length != 0) {
			dynamicOptions(dataVariant[0][3]);
		} else {
			dynamicOptions(optionsvalues);
		}
	}

	/**
	 * Shows the banner with the message and colour, fades it in over 500 ms and starts a 1000 ms
	 * fade out 2 seconds later.
	 */
	private void popMessageAnimate(String message, String color) {
		CustomLogger.showLog("steel", "reached popmessageAnimation");
		tvPopupMessage.setText(message);
		tvPopupMessage.setTypeface(FontStyle.regularFont);
		rlpopUp.setBackgroundColor(Color.parseColor(color));
		fadeIn();

		// new Handler() binds to the calling thread's looper, so this must be called on the UI
		// thread, as its click callers are.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				fadeOut();
			}
		}, 2000);
	}

	/**
	 * Fades the details prompt in over 1 second and sets it visible when the animation ends.
	 */
	public void fadeInDetails() {

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(1000);

		llViewDetails.startAnimation(fadeIn);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				llViewDetails.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * A quick 100 ms fade out; callers also set the prompt GONE right after starting it.
	 */
	public void fadeOutDetails() {
		Animation fadeout = new AlphaAnimation(1, 0);

		fadeout.setDuration(100);
		fadeout.setInterpolator(new AccelerateInterpolator());
		llViewDetails.startAnimation(fadeout);
		fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				llViewDetails.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * The banner becomes VISIBLE only when the 500 ms fade in ends.
	 */
	public void fadeIn() {
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(500);
		rlpopUp.startAnimation(fadeIn);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rlpopUp.setVisibility(View.VISIBLE);

			}
		});
	}

	/**
	 * Fades the banner out over 1 second and sets it GONE at the end.
	 */
	public void fadeOut() {

		Animation fadeout = new AlphaAnimation(1, 0);

		fadeout.setInterpolator(new AccelerateInterpolator());
		fadeout.setDuration(1000);
		rlpopUp.startAnimation(fadeout);
		fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rlpopUp.setVisibility(View.GONE);
			}
		});

	}

	public void SlideToAboveCart() {

		Animation slide = null;
		// Moves the view 10 px left and 270 px up in absolute pixels over 1 second, keeping the
		// end position through fill after.
		slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, -10, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, -270);

		slide.setDuration(1000);
		slide.setFillAfter(true);
		slide.setFillBefore(true);
		slide.setFillEnabled(true);
		btnUicart.startAnimation(slide);

		slide.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				btnUicart.setVisibility(View.VISIBLE);

				float x = btnUicart.getX();
				float y = btnUicart.getY();
				CustomLogger.showLog("micro", "X : " + x + "Y : " + y);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The animation is cleared and fixed margins of 398 top and 24 right are set, so
				// the view keeps its place once the animation transform is gone.
				btnUicart.clearAnimation();

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnUicart.getLayoutParams();
				lp.topMargin = 398;
				lp.rightMargin = 24;
				btnUicart.setLayoutParams(lp);

				btnUicart.setVisibility(View.VISIBLE);

				float x = btnUicart.getX();
				float y = btnUicart.getY();
				CustomLogger.showLog("micro", "after X : " + x + "Y : " + y);

			}

		});
	}
	/**
	 * On every scroll it shows the outside tab bar only while the inside one is lower on screen,
	 * and hides the details prompt once the badge's bottom edge reaches it.
	 */
	@Override
	public void onScrollChanged(int x, int y, int oldX, int oldY) {
		int tabInsideLocation[] = new int[2];
		int tabOutsideLocation[] = new int[2];

		lltabbarinside.getLocationOnScreen(tabInsideLocation);
		lltabbaroutside.getLocationOnScreen(tabOutsideLocation);

		if (tabInsideLocation[1] <= tabOutsideLocation[1]) {
			lltabbaroutside.setVisibility(View.GONE);

		} else {
			lltabbaroutside.setVisibility(View.VISIBLE);
		}

		int indiDetailsLocation[] = new int[2];
		int tabDetailsLocation[] = new int[2];
		llIndicator.getLocationOnScreen(indiDetailsLocation);
		int indiViewHeight = llIndicator.getHeight();
		llViewDetails.getLocationOnScreen(tabDetailsLocation);

		
		indiDetailsLocation[1] += indiViewHeight;

		if (indiDetailsLocation[1] <= tabDetailsLocation[1]) {

			if (llViewDetails.getVisibility() == View.VISIBLE) {
				fadeOutDetails();
				llViewDetails.setVisibility(View.GONE);

			}
		} else {
			if (llViewDetails.getVisibility() != View.VISIBLE) {
				llViewDetails.setVisibility(View.VISIBLE);

			}
		}

	}

	/**
	 * Shows a single-choice list of the option's values with the current one checked by
	 * case-insensitive match; with no match the index stays -1 and nothing is checked.
	 */
	private void showOptionValueDialog(final String[] optionValueNames, String currentValue, String optionName, final String[] arrayOptionsvalues, final int optionPosition) {
		AlertDialog.Builder builder = new AlertDialog.Builder(IndividualProductActivity.this);
		builder.setTitle(optionName);

		CustomLogger.showLog("hotel", "option optfragment : " + optionValueNames.length);
		int selectedIndex = -1;

		for (int x = 0; x < optionValueNames.length; x++) {
			if (currentValue.equalsIgnoreCase(optionValueNames[x])) {
				selectedIndex = x;
				break;
			}
		}

		CustomLogger.showLog("hotel", "option optfragment : " + selectedIndex);

		builder.setSingleChoiceItems(optionValueNames, selectedIndex, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				CustomLogger.showLog("home", " which count " + which);
				CustomLogger.showLog("Alpha", "Option value selected :" + optionValueNames[which]);
				// Writes the picked value into the option's slot: for position 1 and pick "Red",
				// ["S","Blue"] becomes ["Red","Blue"], which is joined back into a string and sent
				// to updateDataVariant.
				arrayOptionsvalues[optionPosition - 1] = optionValueNames[which];

				String optionsvaluesNew = Utils.convertArrayToString(arrayOptionsvalues);
				CustomLogger.showLog("hotel", "optionvalues after the btn clicked : " + optionsvaluesNew);

				updateDataVariant(optionsvaluesNew);
				dialog.dismiss();

			}
		});

		AlertDialog alert = builder.create();

		alert.show();

	}

}
