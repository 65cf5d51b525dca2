/*
 * Shows one product's detail screen: name, prices, images, brand, product code, a specification
 * table built from JSON, a description and option pickers, plus favourite, share and add-to-cart
 * actions. Product rows come from DatabaseHelper. onCreateView first fills the name, price and
 * main image from the stored row. It then either renders the full details at once or starts
 * GetIndividualProduct with the shared handler and renders when that handler gets message 853.
 * Picking an option value rebuilds the value string, looks up the matching variant, reprices
 * through setPrice and redraws the option buttons, while scroll callbacks switch between the
 * inside and outside tab bars and hide the details arrow.
 */
package com.solberix.apptuse;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;
import com.solberix.apptuse.backgroundtask.GetIndividualProduct;
import com.solberix.apptuse.customcomponents.CustomScrollView;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Option;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.slide.TabsFragment;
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

/**
 * All clicks go through the single onClick switch by view id, so any new clickable view needs both
 * this listener and a case there; scrolling of the CustomScrollView is reported to
 * onScrollChanged.
 */
public class IndividualProductFragment extends Fragment implements View.OnClickListener, CustomScrollView.ScrollViewListener {

    /*
    * Views and Public Variables
    * */
    public String shareUrl = "";
    public Button optionvalue;
    public Button optionvalue_cancel;
    public String imageUri = "";
    /**
     * Static, so every instance shares it and it holds the last Activity set by onCreate or
     * onCreateView; dialogs, inflaters and image loading in this class read it instead of calling
     * getActivity().
     */
    public static Context context;
    public String description;

    private TextView Description;
    private TextView btnBack;

    private List<String> imageUrlList;
    private String productName;
    private TextView ProductName;
    /**
     * Row index used on the product cursor; it is never reassigned in this class, so every read
     * takes the first row returned for the product.
     */
    private int position = 0;
    private RelativeLayout rlpopUp;
    private TextView tvPopupMessage;
    private String productId = "";
    private String availabilityProduct;
    private TextView ProductPrice;
    private TextView SpecailPrice;
    private LinearLayout SpecailPriceContainer;
    private ImageView ivImageProduct;
    private TextView tvImagecount;
    private ImageButton ibfav;
    private ImageButton ibfavOutside;
    private ImageButton ibshare;
    private ImageButton ibshareOutside;
    private LinearLayout tvAddToCart;
    private LinearLayout tvAddToCartOutside;
    private TextView tvAddOutside;
    private TextView tvAddInside;
    private ImageView ivbtnUIMain;
    private RelativeLayout btnnUimain;
    private ImageView ivbtnUIcart;
    private RelativeLayout btnUicart;
    /**
     * True when the product is not stored as a favourite, so the next tap adds it; false when it
     * is stored and the next tap removes it. initProductAttributes sets it from the database and
     * onClick flips it.
     */
    private boolean canAddFavourite;

    String attributeGroup;
    private String productImage;
    private int categoryId = 0;
    private String category_name = "";
    /*
    * Normal Variables
    * */
    private int currentPageNo = 0;
    /**
     * Bundle taken from LoadActivity in onCreate. Besides supplying product_Id and category_id, it
     * receives variantIdF from setPrice and optionsvalues from dynamicOptions, which the
     * favourite, cart and tracking code read back later.
     */
    private Bundle productbundle;

    /*Custom Scrollview*/
    private CustomScrollView svindi;

    /*Layout Inside and Outside*/
    private LinearLayout lltabbarinside;
    private LinearLayout lltabbaroutside;

    private MaterialDialog progressDialog;
    private String alertMessage;
    private TextView productCode;
    private TextView brand;
    private TextView tvDetails;

    /*
    * Data Base Manipulation variables
    * */
    private DatabaseHelper databaseHelper;
    private PreferenceHelper preferenceHelper;
    /**
     * Cursor the click handlers read; only initProductAttributes assigns it, so favourite and cart
     * taps depend on that method having run.
     */
    private Cursor productCursor;

    /*Arrow Scroll*/
    private LinearLayout llViewDetails;
    TextView tvCartCount;

    /**
     * Recomputed by setPrice from the variant data and the stock value. It decides whether the
     * cart button adds to the cart or shows the unavailable dialog, and which id and price the
     * favourite button stores.
     */
    private Boolean addToCartAvailable = true;
    /**
     * Set from the option and variant counts in initProductAttributes; it gates the dynamicOptions
     * call there.
     */
    private Boolean showOptionsFlag = true;

    private View view;
    private LinearLayout lvOptions;
    View vDynamicOption;
    public View vSpecContainer;

    /*action bar*/
    private ActionBar actionBar;

    public static String variantID = "";

    /*Google Analytics*/
    private String appKeyGoogleAnalytics;
    private Tracker tracker;
    private String appKeyFlurry = "";
    private TextView tvCurrencySymbol;
    private TextView tvCurrencySymbol2;

    /*Call for Pricing Flag*/
    private String callForPriceFlag;
    private RelativeLayout llIndicator;

    /*Variant for  three options*/
    public String productPrice;
    /**
     * Price sent to the cart, the favourites table and analytics through Double.parseDouble, so it
     * must hold a plain number. setPrice replaces it with the first variant's special price when
     * one exists, otherwise with its regular price.
     */
    public String productActualPrice;
    public String productSpecialPrice;

    private String[][] products = null;
    private ImageView ivAddToCartLogoOutside;
    private ImageView ivAddToCartLogoInside;


    /**
     * Reads the product id and the optional category id from LoadActivity's shared bundle, loads
     * the Google Analytics and Flurry keys from preferences and requests the app tracker with the
     * stored key. setHasOptionsMenu is what lets onOptionsItemSelected receive the up button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Store the bundle containing the products information
        productbundle = LoadActivity.getBundle();
        CustomLogger.showLog("Alpha", "Product id at inprodfrag" + productbundle.getString("product_Id"));
        // category_id is optional; without it categoryId keeps 0.
        if (productbundle.containsKey("category_id")) {
            categoryId = productbundle.getInt("category_id");
        }
        productId = productbundle.getString("product_Id");

        databaseHelper = DatabaseHelper.getInstance(getActivity());
        context = getActivity();
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        UIApplication application = (UIApplication) getActivity().getApplication();
        application.getTracker(UIApplication.TrackerName.APP_TRACKER, appKeyGoogleAnalytics);
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
        setHasOptionsMenu(true);
    }

    /**
     * Builds the view, wires the listeners and decides where the product data comes from. An empty
     * stored update time means a fetch is needed, and a duration of 7200000 or more from
     * Utils.timeDuration counts as stale. Either case fetches when online. Offline with no stored
     * time shows the offline dialog, and offline with stale data renders the stored copy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must be set before setCustomActionBar, which loads the back arrow drawable through
        // context.
        context = getActivity();

        // Set the content of the header
        setCustomActionBar();

        // Inflated without a parent and returned for the fragment to attach; the field keeps it
        // because later methods look up their views from it.
        view = inflater.inflate(R.layout.fragment_individual_product, null, false);

        // Apply custom font to all textview
        svindi = (CustomScrollView) view.findViewById(R.id.svIndi);
        // Registers this fragment so onScrollChanged can toggle the outside tab bar and the
        // details arrow.
        svindi.setScrollViewListener(this);

        TextView tvdescTitle = (TextView) view.findViewById(R.id.tvdescTitle);
        tvdescTitle.setTypeface(FontStyle.regularFont);

        TextView SpecTitle = (TextView) view.findViewById(R.id.SpecTitle);
        SpecTitle.setTypeface(FontStyle.regularFont);

        ProductName = (TextView) view.findViewById(R.id.current_productname);
        ProductName.setTypeface(FontStyle.regularFont);

        //arrow Template
        llViewDetails = (LinearLayout) view.findViewById(R.id.llViewDetails);

        tvDetails = (TextView) view.findViewById(R.id.tvDetails);
        tvDetails.setTypeface(FontStyle.lightFont);
        tvDetails.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

        llViewDetails.setOnClickListener(this);

        lltabbarinside = (LinearLayout) view.findViewById(R.id.lltabbarinside);
        lltabbaroutside = (LinearLayout) view.findViewById(R.id.lltabbaroutside);

        ivAddToCartLogoOutside = (ImageView) view.findViewById(R.id.ivAddToCartLogoOutside);
        ivAddToCartLogoInside = (ImageView) view.findViewById(R.id.ivAddToCartLogoInside);

        tvAddInside = (TextView) view.findViewById(R.id.tvAddInside);
        tvAddInside.setTypeface(FontStyle.regularFont);

        tvAddOutside = (TextView) view.findViewById(R.id.tvAddOutside);
        tvAddOutside.setTypeface(FontStyle.regularFont);

        tvAddToCartOutside = (LinearLayout) view.findViewById(R.id.tvAddToCartOutside);
        tvAddToCart = (LinearLayout) view.findViewById(R.id.tvAddToCart);

        //check the color of the buynow
        StaticConstant.ColorConfig.buyColor = preferenceHelper.getPreference(StaticConstant.ColorConfig.BuyColor);
        // The buy colour from preferences is copied into the shared StaticConstant field and then
        // parsed four times below, so it must be a colour string that Color.parseColor accepts.
        CustomLogger.showLog("color", "checkout color : " + StaticConstant.ColorConfig.buyColor);

        //change the background color of the add to cart buttons
        tvAddToCart.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));
        tvAddToCartOutside.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));
        tvAddOutside.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));
        tvAddInside.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));

        // Inside TabBar Buttons and Fav and Share
        ibfav = (ImageButton) view.findViewById(R.id.ibfav);
        // The inside and outside favourite and share buttons all start with the #FF929292 multiply
        // tint; initProductAttributes replaces the favourite tint once the stored favourite status
        // is known.
        ibfav.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
        ibshare = (ImageButton) view.findViewById(R.id.ibshare);
        ibshare.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);

        // OutSide TabBar Buttons and Fav and Share
        ibfavOutside = (ImageButton) view.findViewById(R.id.ibfavOutside);
        ibfavOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
        ibshareOutside = (ImageButton) view.findViewById(R.id.ibshareOutside);
        ibshareOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);

        // Image Indicators
        ivImageProduct = (ImageView) view.findViewById(R.id.ivImageProduct);
        tvImagecount = (TextView) view.findViewById(R.id.tvImagecount);
        llIndicator = (RelativeLayout) view.findViewById(R.id.CenterIndicator);
        // Click Listener
        ivImageProduct.setOnClickListener(this);
        llIndicator.setOnClickListener(this);

        ibfav.setOnClickListener(this);
        ibshare.setOnClickListener(this);
        tvAddToCart.setOnClickListener(this);


        ibfavOutside.setOnClickListener(this);
        ibshareOutside.setOnClickListener(this);
        tvAddToCartOutside.setOnClickListener(this);
        // Popup message area
        rlpopUp = (RelativeLayout) view.findViewById(R.id.rlpopUp);
        // The popup overlay is raised above its siblings and starts invisible; popMessageAnimate
        // fades it in and out later.
        rlpopUp.bringToFront();
        tvPopupMessage = (TextView) view.findViewById(R.id.tvPopUpMessage);
        rlpopUp.setVisibility(View.INVISIBLE);
        // Check when the product data was last updated
        String updatedTime = databaseHelper.getProductUpdateStatus(productId);
        CustomLogger.showLog("india", "updated  time for " + productId + " is " + updatedTime);
        // -1 marks the case with no stored time so Utils.timeDuration is not called on an empty
        // string; the branches below test the string again rather than this value.
        long updateDuration = updatedTime.equals("") ? -1 : Utils.timeDuration(updatedTime);
        CustomLogger.showLog("Beta", "update time : " + updateDuration);
        // Fills the name, prices and main image from the stored row before any fetch, so the
        // screen is not blank under the progress dialog. It assumes getProductData returns at
        // least one row for this id.
        initInitial();
        // The handler gets the Activity before message 852 can be posted below.
        handler.setapplictaionContext(getActivity());
        if (updatedTime.equals("")) {
            CustomLogger.showLog("Beta", "getting product data from web");
            if (Utils.isNetworkAvailable(getActivity())) {
                handler.sendEmptyMessage(852);
            } else {
                showOfflineDialog(getActivity());
            }
        } else {
            // Stale data is refetched only when online; offline it falls back to the stored copy
            // instead of showing the offline dialog.
            if (updateDuration >= 7200000) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    handler.sendEmptyMessage(852);
                } else {
                    initProductAttributes();
                }
            } else {
                initProductAttributes();
            }
            CustomLogger.showLog("Beta", "product data localy exists");
        }
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Updates the action bar badge from the cart table, and zero hides the badge instead of
     * showing 0. tvCartCount is assigned in setCustomActionBar, which must run first.
     */
    private void setCartCount() {
        int cartCount = databaseHelper.getCartCount();
        if (cartCount == 0) {
            tvCartCount.setVisibility(View.GONE);
        } else {
            tvCartCount.setVisibility(View.VISIBLE);
            tvCartCount.setText(cartCount + "");
        }
    }

    /**
     * Replaces the action bar content with the custom cart layout. The back arrow and cart icon
     * get the top text colour, the background gets the top colour, and the cart area is routed to
     * onClick as rlTabCount.
     */
    private void setCustomActionBar() {

        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Reads the drawable through the static context, which onCreateView sets just before this
        // call.
        Drawable drawable = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        actionBar.setHomeAsUpIndicator(drawable);


        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
        actionBar.setCustomView(R.layout.crow_actionbar_individual);
        // The inflated custom layout is taken back so its badge and icon can be looked up and
        // styled before it is set again.
        View crowActionBar = actionBar.getCustomView();
        crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));

        RelativeLayout rlTabCount = (RelativeLayout) crowActionBar.findViewById(R.id.rlTabCount);
        rlTabCount.setOnClickListener(this);

        tvCartCount = (TextView) crowActionBar.findViewById(R.id.tvCartCount);
        tvCartCount.setTypeface(FontStyle.lightFont);

        ImageView ivCartimg = (ImageView) crowActionBar.findViewById(R.id.ivCartimg);
        ivCartimg.setBackgroundResource(R.drawable.ic_cart_action);
        ivCartimg.getBackground().setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);

        setCartCount();

        actionBar.setCustomView(crowActionBar);

    }

    /**
     * Handles only the up button. With a single back-stack entry there is nothing to pop, so it
     * restarts SlidingActivity and finishes, forwarding menu_active and tab_active when the
     * current intent has them (-1 means absent). Otherwise it pops one entry. It always returns
     * true, so every item counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
                    Intent intent = new Intent(getActivity(), SlidingActivity.class);
                    int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                    if (menu != -1) {
                        intent.putExtra("menu_active", menu);
                    }

                    int tabValue = getActivity().getIntent().getExtras().getInt("tab_active", -1);

                    if (tabValue != -1) {
                        intent.putExtra("tab_active", tabValue);
                    }
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    CustomLogger.showLog("product", "back pressed back else part");
                    // LoadActivity.setbundlepop runs before the pop, the same pairing used in
                    // showOfflineDialog.
                    LoadActivity.setbundlepop();
                    LoadActivity.fragmentManager.popBackStack();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * One dispatcher for the action bar cart, the product image and its indicator, the paired
     * inside and outside favourite, share and cart buttons, and the details arrow; each
     * inside/outside pair shares a case so both bars behave the same.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Cart badge tap: opens SlidingActivity and finishes this activity, forwarding
            // menu_active from the current intent.
            case R.id.rlTabCount: {
                Intent intent = new Intent(getActivity(), SlidingActivity.class);
                int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                if (menu != -1) {
                    intent.putExtra("menu_active", menu);
                }

                int tabValue = getActivity().getIntent().getExtras().getInt("tab_active", -1);

                if (tabValue != -1) {
                    intent.putExtra("tab_active", 3);
                }
                startActivity(intent);
                getActivity().finish();
                break;
            }

            case R.id.ivImageProduct:
            case R.id.CenterIndicator:
                // Start the Image Fragment
                imageClicked();
                break;

            case R.id.ibfav:
            case R.id.ibfavOutside: {
                String message;
                // When canAddFavourite is true the product is added. With a purchasable variant
                // the entry uses the id in cursor column 1, the bundle's variantIdF and
                // productActualPrice; otherwise it uses productId, variant "0" and productPrice.
                // Both buttons are retinted together so the two tab bars stay in sync.
                if (canAddFavourite) {
                    if (addToCartAvailable) {
                        databaseHelper.addFav(productCursor.getString(1), productbundle.getString("variantIdF"), Double.parseDouble(productActualPrice));
                    } else {
                        databaseHelper.addFav(productId, "0", Double.parseDouble(productPrice));
                    }
                    message = getString(R.string.prodaddedtofav);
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
                    // Removal is keyed by productId alone, whichever variant was stored.
                    databaseHelper.removeFav(productId);
                }
                CustomLogger.showLog("steel", "clicked fav");
                // The popup uses the same #ffe74c3c colour for both the add and the remove
                // message.
                popMessageAnimate(message, "#ffe74c3c");
                break;
            }
            case R.id.ibshare:
            case R.id.ibshareOutside: {

                // Sends the stored shareurl as plain text with the product name as subject;
                // shareUrl stays empty until initProductAttributes has read it.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, productName);
                startActivity(Intent.createChooser(shareIntent, "Choose an Email client :"));

                break;
            }
            case R.id.tvAddToCart:
            case R.id.tvAddToCartOutside: {

                // Call-for-pricing applies only when the global preference is "true" and this
                // product's callflag is "1". In that case the button offers to dial the configured
                // number instead of adding to the cart. callForPriceFlag is set in
                // initProductAttributes.
                if (preferenceHelper.getPreference("callforPricing").equals("true") && callForPriceFlag.equals("1")) {
                    final String contactNo = preferenceHelper.getPreference("phoneforPricing");

                    // With no configured number the tap does nothing.
                    if (contactNo.length() == 0 || contactNo == null || contactNo.equals("")) {

                    } else {
                        new MaterialDialog.Builder(context).theme(Theme.LIGHT).content("Call " + contactNo + " ?").positiveColorRes(R.color.appaccentcolor).negativeColorRes(R.color.appaccentcolor).typeface(FontStyle.mediumFont, FontStyle.thinFont).positiveText(R.string.yes).negativeText(R.string.no).cancelable(false).callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still places the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactNo));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                dialog.dismiss();
                            }

                        }).show();
                    }
                } else {
                    // addToCartAvailable was last set by setPrice; it is false when variant data
                    // is missing or availability is "0".
                    if (addToCartAvailable) {
                        productCursor.moveToPosition(position);
                        // Adding to Cart
                        databaseHelper.addToCart(getActivity(), productCursor.getString(1), productbundle.getString("variantIdF"), Double.parseDouble(productActualPrice));
                        // Both refreshes run after the insert, so the count read by setCartCount
                        // already includes the new item.
                        TabsFragment.setTabView();
                        setCartCount();
                        String message = getString(R.string.addedtocart);
                        CustomLogger.showLog("steel", "clicked cart");
                        popMessageAnimate(message, StaticConstant.ColorConfig.tintedColor);
                        // The add hit is sent only when a Google Analytics key is configured; an
                        // empty key skips it.
                        if (!appKeyGoogleAnalytics.equalsIgnoreCase("")) {
                            setTracker(productCursor.getString(1), "add");
                        }
                    } else {
                        // When nothing can be bought only an informational dialog is shown, and
                        // its OK button just closes it.
                        final String alertTitle, okString;
                        alertMessage = getResources().getString(R.string.errorAddtoCart);
                        alertTitle = getResources().getString(R.string.unavailable);
                        okString = getResources().getString(R.string.okString);
                        new MaterialDialog.Builder(context)
                                .title(alertTitle)
                                .content(alertMessage)
                                .positiveText(okString)
                                .positiveColorRes(R.color.appaccentcolor)
                                .theme(Theme.LIGHT)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                    }


                                })
                                .show();
                    }

                }
                break;
            }
            case R.id.llViewDetails: {

                // Scrolls down by half the image height and hides the arrow; for an 800 px image
                // both the animator and the scrollTo call end at 400.
                int height = ivImageProduct.getHeight();
                int halfImageHeight = height / 2;
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(svindi, "scrollY", 0, halfImageHeight).setDuration(500);
                objectAnimator.start();
                llViewDetails.setVisibility(View.GONE);
                svindi.scrollTo(0, halfImageHeight);
                break;
            }
        }
    }

    /**
     * Builds a Google Analytics enhanced-ecommerce hit for the product. Category names come from
     * DatabaseHelper.getCategory, read as a bracketed, colon-separated id list: "[4:9]" loses its
     * first and last character, "4:9" splits into 4 and 9, and each id's name is joined with
     * commas. A "click" sends an event with a promotion, while "add" and "detail" send a screen
     * view carrying the product and its action.
     */
    private void setTracker(String productID, String action) {
        CustomLogger.showLog("india", "Product Name  : " + productName);
        Product product;
        String variant = databaseHelper.getVariantTitle(productbundle.getString("variantIdF"));
        String categoryPath = databaseHelper.getCategory(productID);
        CustomLogger.showLog("india", "Category Name  : " + categoryPath);

        String substring = categoryPath.substring(1, categoryPath.length() - 1);
        CustomLogger.showLog("india", "Category SUBSTRING Name  : " + substring);

        String[] categoryIds = substring.split(":");
        String category = "";
        String categoryname = "";
        CustomLogger.showLog("india", "Category Name length: " + categoryIds.length);

        for (int i = 0; i < categoryIds.length; i++) {
            CustomLogger.showLog("india", "Category Name " + i + " : " + categoryIds[i]);
            category = databaseHelper.getCategoryName(categoryIds[i]);

            CustomLogger.showLog("india", "Category Name dsfsdfg  : " + category);
            if (categoryname.length() == 0) {
                categoryname = category;
            } else {
                categoryname = categoryname + "," + category;
            }
        }

        CustomLogger.showLog("india", "Category Name  : " + categoryname);

        // The brand is attached only while its view is shown; initProductAttributes hides that
        // view when the stored brand is empty.
        if (brand.isShown()) {
            product = new Product().setId(productCursor.getString(1)).setName(productName).setCategory(categoryname).setVariant(variant).setPrice(Double.parseDouble(productActualPrice)).setQuantity(1).setBrand((String) brand.getText());
        } else {
            product = new Product().setId(productCursor.getString(1)).setName(productName).setCategory(categoryname).setVariant(variant).setPrice(Double.parseDouble(productActualPrice)).setQuantity(1);
        }


        ProductAction productAction = null;
        Promotion promotion = null;

        if (action == "add") {
            productAction = new ProductAction(action);
        } else if (action == "detail") {
            productAction = new ProductAction(action).setProductListSource(getString(R.string.app_name));
        } else if (action == "click") {
            promotion = new Promotion().setId(productCursor.getString(1)).setName(productName);
            productAction = new ProductAction(ProductAction.ACTION_CLICK);
        }
        if (action == "click") {
            //Creating an Event when the product is get clicked.
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                    .addPromotion(promotion)
                    .setProductAction(productAction)
                    .setCategory(categoryname)
                    .setAction("click")
                    .setLabel("Product Viewed " + productName);

            tracker.send(builder.build());
            CustomLogger.showLog("india", "tracker send click");
        } else {
            //Creating a Event when the product is get added or viewed
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder().addProduct(product).setProductAction(productAction);
            // Sent through the tracker set up in initInitial, so initInitial must have run before
            // any call here.
            tracker.send(builder.build());
            CustomLogger.showLog("india", "tracker send details , add ");
        }
    }


    /**
     * Quick first pass from the stored row: sets the name, configures the tracker's screen name
     * and currency, sends an app view, and shows prices and the main image. It uses a local cursor
     * that shadows the field, closed at the end, so the field stays unset until
     * initProductAttributes. The image indicator is hidden here, and initProductAttributes shows
     * it when there is more than one image.
     */
    private void initInitial() {
        Cursor productCursor = databaseHelper.getProductData(productId);
        productCursor.moveToPosition(position);
        productName = productCursor.getString(productCursor.getColumnIndex("name"));
        // Names are trimmed and doubled single quotes are collapsed, so "Men''s shirt " becomes
        // "Men's shirt"; initProductAttributes repeats the same cleanup.
        productName = productName.trim();
        productName = productName.replace("''", "'");
        ProductName.setText(productName);

        /*Google Analytics Tracking*/
        tracker = ((UIApplication) getActivity().getApplication()).getTracker(UIApplication.TrackerName.APP_TRACKER, appKeyGoogleAnalytics);
        // The &cu field sets the currency code on this tracker for every hit sent after it,
        // including those from setTracker.
        tracker.setScreenName("Product Screen");
        tracker.set("&cu", preferenceHelper.getPreference("currency_code"));

        tracker.enableAdvertisingIdCollection(true);
        tracker.send(new HitBuilders.AppViewBuilder().build());

        productImage = productCursor.getString(productCursor.getColumnIndex("image"));
        // Prices come from the fixed column positions 6, 8 and 7 here. initProductAttributes reads
        // them again by column name, and setPrice then overrides them with variant prices.
        productPrice = productCursor.getString(6);
        productActualPrice = productCursor.getString(8);
        productSpecialPrice = productCursor.getString(7);
        String imageUri = productImage;

        tvCurrencySymbol = (TextView) view.findViewById(R.id.tvCurrencySymbol);
        tvCurrencySymbol.setTypeface(FontStyle.lightFont);
        tvCurrencySymbol2 = (TextView) view.findViewById(R.id.tvCurrencySymbol2);
        tvCurrencySymbol2.setTypeface(FontStyle.regularFont);
        tvCurrencySymbol2.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
        SpecailPriceContainer =(LinearLayout) view.findViewById(R.id.special_price_container);


        // Both currency labels get the symbol unless Utils.getCurrency returns "INR" (any case),
        // in which case they keep their layout text.
        String symbol = Utils.getCurrency(context);
        if (!symbol.equalsIgnoreCase("INR")) {
            tvCurrencySymbol.setText(symbol);
            tvCurrencySymbol2.setText(symbol);
        }

        ProductPrice = (TextView) view.findViewById(R.id.current_productprice);
        ProductPrice.setTypeface(FontStyle.lightFont);
        SpecailPrice = (TextView) view.findViewById(R.id.current_productspecialprice);
        SpecailPrice.setTypeface(FontStyle.regularFont);
        SpecailPrice.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
        String callFlag = productCursor.getString(productCursor.getColumnIndex("callflag"));
        // The same call-for-pricing condition as the cart button, using this row's callflag;
        // prices, the special price container and both currency labels are hidden.
        if (preferenceHelper.getPreference("callforPricing").equals("true") && callFlag.equals("1")) {
            ProductPrice.setText("");
            ProductPrice.setPaintFlags(ProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            SpecailPriceContainer.setVisibility(View.GONE);
            SpecailPrice.setVisibility(View.GONE);
            tvCurrencySymbol.setVisibility(View.GONE);
            tvCurrencySymbol2.setVisibility(View.GONE);
        } else {
            // Otherwise a non-empty special price switches to the struck-through layout with the
            // special container visible. An empty one shows productPrice unstruck with only the
            // first currency label.
            SpecailPriceContainer.setVisibility(View.VISIBLE);
            SpecailPrice.setVisibility(View.VISIBLE);
            tvCurrencySymbol.setVisibility(View.VISIBLE);
            tvCurrencySymbol2.setVisibility(View.VISIBLE);
            if (productSpecialPrice.length() != 0 && productSpecialPrice != null) {
                ProductPrice.setText(productPrice);
                ProductPrice.setPaintFlags(ProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                SpecailPriceContainer.setVisibility(View.VISIBLE);
                SpecailPrice.setText(productSpecialPrice);
            } else {
                ProductPrice.setText(productPrice);
                ProductPrice.setPaintFlags(ProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                SpecailPriceContainer.setVisibility(View.GONE);
                tvCurrencySymbol2.setVisibility(View.GONE);
                tvCurrencySymbol.setVisibility(View.VISIBLE);
            }
        }
        // An empty image path loads the bundled placeholder instead; the same choice is repeated
        // in initProductAttributes.
        if (!TextUtils.isEmpty(imageUri)) {
            StaticConstant.getInstance(context)
                    .load(imageUri)
                    .into(ivImageProduct);
        } else {
            StaticConstant.getInstance(context)
                    .load(R.drawable.ic_placeholder)
                    .into(ivImageProduct);
        }

        llIndicator.setVisibility(View.INVISIBLE);
        productCursor.close();
    }


    /**
     * Runs the web fetch. Message 852 shows a non-cancelable loading dialog, builds the product-id
     * payload and URL, and starts GetIndividualProduct with this handler. Message 853 closes that
     * dialog and renders from the database. Any exception in either case is only logged.
     */
    UIHandler handler = new UIHandler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Fetch the product data from the web
                    case 852:
                        progressDialog = new MaterialDialog.Builder(context)
                                .content(R.string.loadingmsg)
                                .progress(true, 0)
                                .theme(Theme.LIGHT)
                                .cancelable(false)
                                .show();
                        String payload = Utils.genrateProductIdPayload(getActivity(), productId);
                        String url = Utils.buildUrl(URL.getIndividualProduct(), payload, getActivity());
                        new GetIndividualProduct(getActivity(), url, handler).execute();
                        break;
                    // Product data fetched
                    case 853:
                        // progressDialog is created only in case 852, so this case relies on 852
                        // having run first.
                        progressDialog.dismiss();
                        initProductAttributes();
                        break;
                }
            } catch (Exception ex) {
                CustomLogger.showLog("Error", "Error \n " + ex.getMessage());
            }
        }
    };

    /**
     * Full render from the stored row. It reads every product field, fills the brand, code,
     * specification table, description, images and favourite state, and decides from the option
     * and variant counts whether option buttons are shown. Then it prices the first variant, draws
     * the option buttons, lays out the tab bars and sends the detail and click hits. It also
     * reassigns productId from the row and sets the productCursor field the click handlers use.
     */
    @SuppressLint("NewApi")
    private void initProductAttributes() {
        CustomLogger.showLog("Beta", "Inside initProductAttributes");
        if (productCursor != null) {
            productCursor.close();
        }
        productCursor = databaseHelper.getProductData(productId);
        productCursor.moveToPosition(position);


        productId = productCursor.getString(productCursor.getColumnIndex("product_id"));
        productName = productCursor.getString(productCursor.getColumnIndex("name"));
        productName = productName.trim();
        productName = productName.replace("''", "'");

        shareUrl = productCursor.getString(productCursor.getColumnIndex("shareurl"));

        // Both price fields start from best_price; setPrice may later replace productActualPrice
        // with a variant price.
        productPrice = productCursor.getString(productCursor.getColumnIndex("best_price"));
        productActualPrice = productCursor.getString(productCursor.getColumnIndex("best_price"));
        productSpecialPrice = productCursor.getString(productCursor.getColumnIndex("special_price"));

        description = productCursor.getString(productCursor.getColumnIndex("description"));
        description =
                description.replace("''", "'");

        String imageUrls = productCursor.getString(productCursor.getColumnIndex("other_images"));

        productImage = productCursor.getString(productCursor.getColumnIndex("image"));

        // A null attribute_group becomes an empty string, so the specification section is simply
        // hidden below.
        attributeGroup = productCursor.getString(productCursor.getColumnIndex("attribute_group")) == null ? "" : (productCursor.getString(productCursor.getColumnIndex("attribute_group"))).replace("''", "'");

        callForPriceFlag = productCursor.getString(productCursor.getColumnIndex("callflag"));
        CustomLogger.showLog("india", "images url : " + imageUrls);
        CustomLogger.showLog("foxtrox", attributeGroup);


        // get no of options and no of variants for the product
        int optionCount = productCursor.getString(10).equalsIgnoreCase("") ? 0 : Integer.parseInt(productCursor.getString(productCursor.getColumnIndex("optionscount")));
        // An empty count string counts as 0; any other value must parse as an integer.
        int variantCount = productCursor.getString(productCursor.getColumnIndex("variantscount")).equalsIgnoreCase("") ? 0 : Integer.parseInt(productCursor.getString(productCursor.getColumnIndex("variantscount")));

        // other_images is stored like a bracketed list: "[a.jpg, b.jpg]" loses its brackets and
        // splits on commas with surrounding spaces into a.jpg and b.jpg. An empty string still
        // gives a list with one empty entry, so the counter shows 1.
        imageUrls = imageUrls.replaceAll("\\[", "");
        imageUrls = imageUrls.replaceAll("\\]", "");
        imageUrlList = Arrays.asList(imageUrls.split("\\s*,\\s*"));

        //Components for the Description
        Description = (TextView) view.findViewById(R.id.desc);
        Description.setTypeface(FontStyle.lightFont);

        LinearLayout llbrandArea = (LinearLayout) view.findViewById(R.id.llbrandarea);
        TextView brandname = (TextView) view.findViewById(R.id.tvbrandTitle);
        brandname.setTypeface(FontStyle.regularFont);
        brand = (TextView) view.findViewById(R.id.tvbrandValue);
        brand.setTypeface(FontStyle.thinFont);

        LinearLayout llproductCodeArea = (LinearLayout) view.findViewById(R.id.llproductCodeArea);
        TextView productCodeName = (TextView) view.findViewById(R.id.tvproductCodetitle);
        productCodeName.setTypeface(FontStyle.regularFont);
        productCode = (TextView) view.findViewById(R.id.tvProductCode);
        productCode.setTypeface(FontStyle.thinFont);

        String imageUri = productImage;
        if (!TextUtils.isEmpty(imageUri)) {
            StaticConstant.getInstance(context)
                    .load(imageUri)
                    .into(ivImageProduct);
        } else {
            StaticConstant.getInstance(context)
                    .load(R.drawable.ic_placeholder)
                    .into(ivImageProduct);
        }
        // The counter shows the list size, and the indicator that initInitial hid appears only for
        // more than one image.
        tvImagecount.setText(String.valueOf(imageUrlList.size()));
        if (imageUrlList.size() > 1) {
            llIndicator.setVisibility(View.VISIBLE);
        }

        // Favourite status is looked up by the id in cursor column 1. The icon, the tint and
        // canAddFavourite must all match this state, or the next tap toggles the wrong way.
        boolean favStatus = databaseHelper.getFav_stat(productCursor.getString(1));
        if (favStatus) {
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

        lvOptions = (LinearLayout) view.findViewById(R.id.option_parent_holder);
        lvOptions.setScrollContainer(false);
        ProductName.setText(productName);

        String brandValue = productCursor.getString(productCursor.getColumnIndex("brand"));
        // A null brand becomes empty; doubled quotes are collapsed and whitespace trimmed before
        // deciding whether the brand row shows.
        brandValue = brandValue != null ? brandValue.replace("''", "'").trim() : "";
        CustomLogger.showLog("india", "brand value : " + brandValue.length() + " " + brandValue);
        if (brandValue.length() != 0) {
            llbrandArea.setVisibility(View.VISIBLE);
            brand.setText(brandValue);
            brandname.setVisibility(View.VISIBLE);
        } else {
            llbrandArea.setVisibility(View.GONE);
            brandname.setVisibility(View.GONE);
            brand.setVisibility(View.GONE);
        }

        String productCodeValue = productCursor.getString(productCursor.getColumnIndex("product_code"));
        productCodeValue = productCodeValue != null ? productCodeValue.trim() : "";
        if (productCodeValue.length() != 0) {
            llproductCodeArea.setVisibility(View.VISIBLE);
            productCode.setText(productCodeValue);
            productCodeName.setVisibility(View.VISIBLE);
        } else {
            llproductCodeArea.setVisibility(View.GONE);
            productCodeName.setVisibility(View.GONE);
            productCode.setVisibility(View.GONE);
        }
        /*
        update the specification code here
         */

        List<String> lsKeys = new ArrayList<>();
        // Keys and values are collected into parallel lists, so index z in one matches index z in
        // the other.
        List<String> lsValues = new ArrayList<>();
        LinearLayout specArea = (LinearLayout) view.findViewById(R.id.spec_area);
        TableLayout tlAttribute = (TableLayout) view.findViewById(R.id.tlspecficationdd);

        // attribute_group is parsed as a JSON object of groups, each an object of name/value
        // pairs: every top-level key becomes a header row and its inner pairs become key/value
        // rows. A JSONException hides the whole section, but rows already added stay in the table.
        if (attributeGroup.length() != 0) {
            specArea.setVisibility(View.VISIBLE);
            try {
                JSONObject json = (JSONObject) new JSONTokener(attributeGroup).nextValue();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    final String groupName = keys.next();
                    JSONObject groupAttributes = json.getJSONObject(groupName);
                    // A Description entry inside a group is dropped so it never appears as a
                    // specification row.
                    groupAttributes.remove("Description");
                    CustomLogger.showLog("foxtrox", "data json :" + groupAttributes);
                    TableRow rowAttributeHeader = new TableRow(context);
                    TableRow.LayoutParams paramsRow = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    // The header row margins here and the text padding below are set in pixels,
                    // not dp.
                    paramsRow.topMargin = 30;
                    paramsRow.bottomMargin = 30;

                    rowAttributeHeader.setLayoutParams(paramsRow);

                    TextView tvrowAttributeHeader = new TextView(context);
                    tvrowAttributeHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tvrowAttributeHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                    tvrowAttributeHeader.setTextColor(Color.parseColor("#4d4d4d"));
                    tvrowAttributeHeader.setBackgroundColor(Color.parseColor("#ffffff"));
                    tvrowAttributeHeader.setPadding(0, 10, 10, 15);
                    tvrowAttributeHeader.setTypeface(FontStyle.regularFont);
                    tvrowAttributeHeader.setText(groupName);

                    rowAttributeHeader.addView(tvrowAttributeHeader);
                    tlAttribute.addView(rowAttributeHeader);

                    lsKeys.clear();
                    lsValues.clear();
                    Iterator<String> attributeKeys = groupAttributes.keys();
                    while (attributeKeys.hasNext()) {
                        String attributeKey = attributeKeys.next();
                        lsKeys.add(attributeKey);
                        CustomLogger.showLog("foxtrox", "keys :" + attributeKey);
                        String value = groupAttributes.getString(attributeKey);
                        lsValues.add(value);
                        CustomLogger.showLog("foxtrox", "values :" + value);
                    }

                    int lastIndex = lsKeys.size() - 1;
                    // Rows are added from the last collected pair back to the first. A 1 px
                    // #929292 divider follows every row except the one at index 0, which is added
                    // last.
                    for (int z = lastIndex; z >= 0; z--) {

                        LayoutInflater specInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View row = specInflater.inflate(R.layout.crow_specification, null, false);

                        TextView tvrowKey = (TextView) row.findViewById(R.id.tvrowKey);
                        tvrowKey.setTypeface(FontStyle.lightFont);
                        TextView tvrowValue = (TextView) row.findViewById(R.id.tvrowValue);
                        tvrowValue.setTypeface(FontStyle.thinFont);

                        tvrowKey.setText(lsKeys.get(z));
                        tvrowValue.setText(lsValues.get(z));
                        tlAttribute.addView(row);
                        if (z > 0) {
                            View divider = new View(context);
                            divider.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                            TableRow.LayoutParams params = (TableRow.LayoutParams) divider.getLayoutParams();
                            params.height = 1;
                            divider.setLayoutParams(params);
                            divider.setBackgroundColor(Color.parseColor("#929292"));
                            tlAttribute.addView(divider);
                        }

                    }
                }
            } catch (JSONException e) {
                specArea.setVisibility(View.GONE);
                CustomLogger.showLog("foxtrox", "error :" + e.getMessage());
            }
        } else {
            specArea.setVisibility(View.GONE);
        }

        // Text with any non-whitespace is rendered as HTML. An all-whitespace or empty description
        // gets the italic style and the no-description string; for example "  " matches \s+ and
        // takes the placeholder.
        if (description.length() != 0 && !description.matches("\\s+")) {
            Log.d("empty", description);
            Description.setText(Html.fromHtml(description));
        } else if (description.length() != 0 && description.matches("\\s+")) {
            Description.setTextAppearance(getActivity(), R.style.italicText);
            Description.setText(getString(R.string.nodescription));
        } else if (description.length() == 0) {
            Description.setTextAppearance(getActivity(), R.style.italicText);
            Description.setText(getString(R.string.nodescription));
        }
        // The first stored variant supplies the starting price and the option-value string for the
        // buttons; setPrice treats a null or empty result as not purchasable.
        String[][] dataVariant = getFirstVariantForProduct(productId);
        // To update the price of the product
        // need to get first varinat of product and update the price

        CustomLogger.showLog("hotel", "datavarient lenght: " + dataVariant.length);
        // No options and no variants, or exactly one option and no variants, mean no cart and no
        // buttons. Variants without options allow the cart but no buttons, and anything else, such
        // as 2 options and 6 variants, enables both. setPrice runs afterwards and recomputes
        // addToCartAvailable, so only showOptionsFlag from here lasts.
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

        // Read before setPrice, which treats availability "0" as out of stock.
        availabilityProduct = productCursor.getString(productCursor.getColumnIndex("availability"));
        CustomLogger.showLog("Products", "Availability of th eproduct : " + availabilityProduct);


        setPrice(dataVariant);

        if (showOptionsFlag) {
            try {
                // dataVariant[0][3] holds the first variant's option values. A null or empty
                // variant result throws here and is only logged, which leaves no option buttons.
                dynamicOptions(dataVariant[0][3]);
            } catch (Exception ex) {
                CustomLogger.showLog("Beta", "Error : " + ex.getMessage());
            }
        }

        // Posted to the view's queue so the checks run after the content just added has been laid
        // out. It resets the scroll to the top and applies the same tab bar and details-arrow
        // rules as onScrollChanged.
        svindi.post(new Runnable() {
            @Override
            public void run() {
                svindi.scrollTo(0, 0);
                int[] locInside = new int[2];
                int[] locOutside = new int[2];
                lltabbarinside.getLocationOnScreen(locInside);
                lltabbaroutside.getLocationOnScreen(locOutside);
                if (locInside[1] <= locOutside[1]) {
                    lltabbaroutside.setVisibility(View.GONE);
                } else {
                    lltabbaroutside.setVisibility(View.VISIBLE);
                }
                int[] locIndicator = new int[2];
                int[] locDetails = new int[2];
                llIndicator.getLocationOnScreen(locIndicator);
                int height = llIndicator.getHeight();
                llViewDetails.getLocationOnScreen(locDetails);
                int indicatorBottom = locIndicator[1] + height;
                if (indicatorBottom <= locDetails[1]) {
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
        //for Google Analytics settings
        if (!appKeyGoogleAnalytics.equalsIgnoreCase("")) {
            // Sent each time initProductAttributes renders, only when a Google Analytics key is
            // configured.
            setTracker(productCursor.getString(1), "detail");
            setTracker(productCursor.getString(1), "click");
        }
    }

    /*
     * This function is used to get the option entries
     * of a product. */

    public String[][] getOptionsEntryForProduct(String productIdvalue) {
        // Returns option rows as String arrays; dynamicOptions reads columns 1 to 4 of each row.
        return databaseHelper.getOptionsEntryForProduct(productIdvalue);
    }

    public String[][] getFirstVariantForProduct(String productIdvalue) {
        // setPrice and updateDataVariant use columns 1 to 4 of the first row: the id saved as
        // variantIdF, the shown price, the option-value string and the special price.
        return databaseHelper.getFirstVariantForProduct(productIdvalue);
    }


    public String[][] getVariantForProductFromOptionParam(String productIdvalue, String[] optionReceivedvalue) {
        return databaseHelper.getVariantForProductFromOptionParam(productId, optionReceivedvalue);
    }



    /**
     * Opens the image fragment through LoadActivity with the whole image list and a start page.
     * currentPageNo is never changed in this class, so the page passed is always 0. imageUrlList
     * is assigned only in initProductAttributes and is null before that.
     */
    public void imageClicked() {
        Log.d("Alpha", "Image Clicked " + currentPageNo);
        Bundle bundle = new Bundle();
        bundle.putInt("pageno", currentPageNo);

        ViewProductImageFragment fragment = new ViewProductImageFragment();
        fragment.setImageUrlList(imageUrlList);
        LoadActivity.viewProductImageFragment(fragment, bundle);
    }

    /**
     * Non-cancelable dialog shown when no stored product exists and there is no network. Its OK
     * button leaves the screen the same way as the up button: with one back-stack entry it
     * restarts SlidingActivity, forwarding menu_active and tab_active, and finishes; otherwise it
     * pops the stack.
     */
    public void showOfflineDialog(Context mcontext) {
        final String alertTitle, okString;
        alertMessage = getResources().getString(R.string.noInternetIndiVisualProduct);
        alertTitle = getResources().getString(R.string.nointernet);
        okString = getResources().getString(R.string.okString);

        CustomLogger.showLog("india", "inside the showoffline dialog ");
        new MaterialDialog.Builder(mcontext)
                .theme(Theme.LIGHT)
                .title(alertTitle)
                .content(alertMessage)
                .positiveColorRes(R.color.appaccentcolor)
                .typeface(FontStyle.mediumFont, FontStyle.thinFont)
                .positiveText(okString)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                        if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
                            Intent intent = new Intent(getActivity(), SlidingActivity.class);
                            int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                            if (menu != -1) {
                                intent.putExtra("menu_active", menu);
                            }

                            int tabValue = getActivity().getIntent().getExtras().getInt("tab_active", -1);

                            if (tabValue != -1) {
                                intent.putExtra("tab_active", tabValue);
                            }
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            LoadActivity.setbundlepop();
                            LoadActivity.fragmentManager.popBackStack();
                        }

                    }
                }).show();
    }

    /**
     * Starts the Google Analytics and Flurry sessions and logs a Flurry screen event; any
     * exception here is swallowed, so analytics cannot stop the screen from starting.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Individual Product Screen");
        } catch (Exception e) {
        }

    }

    /**
     * Closes the two sessions opened in onStart, keeping them tied to the fragment's started
     * lifetime.
     */
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }


    /**
     * Rebuilds the option buttons from the product's option rows and a value string split by
     * Utils.convertStringToArray. Button i shows option i's name with value i, so the value array
     * needs at least as many entries as there are option rows. The value string is also saved in
     * productbundle as optionsvalues, and each button's listener captures it for the selection
     * dialog.
     */
    public void dynamicOptions(String optionsValue) {
        String[][] dataOptions = getOptionsEntryForProduct(productId);

        ArrayList<Option> optionList = new ArrayList<Option>();
        String optionsvalues = optionsValue;
        CustomLogger.showLog("hotel", "sdkjghklsdhih " + optionsvalues);
        productbundle.putString("optionsvalues", optionsvalues);
        String[] optionButtonValues = Utils.convertStringToArray(optionsvalues);

        int optionsLength = dataOptions.length;

        LayoutInflater optionInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Old buttons are cleared first because this runs again after every option change.
        lvOptions.removeAllViews();
        for (int i = 0; i < optionsLength; i++) {
            // Reinitialize the view of the options

            vDynamicOption = optionInflater.inflate(R.layout.crow_option_button, null, false);
            Option optionObject = new Option();

            optionObject.setId(dataOptions[i][1]);
            optionObject.setProductId(dataOptions[i][2]);
            // The option's position comes from column 3 and must parse as an integer;
            // displayOptionLayout later uses it as a 1-based index into the value array.
            optionObject.setPosition(Integer.parseInt(dataOptions[i][3]));
            optionObject.setName(dataOptions[i][4]);

            ImageView ivDropDown = (ImageView) vDynamicOption.findViewById(R.id.sizeSignNext);
            ivDropDown.getDrawable().setColorFilter(Color.parseColor(StaticConstant.ColorConfig.tintedColor), PorterDuff.Mode.MULTIPLY);

            TextView tvOptionButtonName = (TextView) vDynamicOption.findViewById(R.id.tvOptionButtonName);
            tvOptionButtonName.setTypeface(FontStyle.regularFont);
            tvOptionButtonName.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
            TextView tvOptionButtonValue = (TextView) vDynamicOption.findViewById(R.id.tvProductOptionButtonValue);
            tvOptionButtonValue.setTypeface(FontStyle.regularFont);
            tvOptionButtonValue.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

            tvOptionButtonName.setText(optionObject.getName() + " : " + optionButtonValues[i]);
            tvOptionButtonValue.setVisibility(View.GONE);
            ImageView vLineOptions = (ImageView) vDynamicOption.findViewById(R.id.vLineOptions);
            // The divider under the last button is hidden.
            if (i == (optionsLength - 1)) {
                vLineOptions.setVisibility(View.GONE);
            }
            vDynamicOption.setOnClickListener(dynamicViewOnClickListener(vDynamicOption, optionObject, i, optionsvalues));

            lvOptions.addView(vDynamicOption);

        }
    }

    /**
     * Returns a listener bound to one option. It passes the option's stored position rather than
     * the loop index, along with the value string the buttons were built from.
     */
    private View.OnClickListener dynamicViewOnClickListener(final View view, final Option option, final int Position, final String optionsvalues) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String optionId = option.getId();
                String optionName = option.getName();
                int Position = option.getPosition();

                displayOptionLayout(optionName, Position, optionId, optionsvalues);

            }
        };
    }

    /**
     * Decides whether the chosen variant can be bought and shows its prices. Null or empty variant
     * data, or availability "0", make addToCartAvailable false. In call-for-pricing mode the price
     * becomes "-" and both cart buttons turn into call buttons. Otherwise a purchasable variant
     * stores its id in productbundle as variantIdF and shows its price, and a non-purchasable one
     * shows an out-of-stock or unavailable label.
     */
    public void setPrice(final String dataVariant[][]) {
        CustomLogger.showLog("india", "datavariant" + (dataVariant == null));
        if (dataVariant == null) {
            addToCartAvailable = false;
        } else if (dataVariant.length == 0) {
            addToCartAvailable = false;
        } else {
            addToCartAvailable = true;
        }
        // Stock overrides variant data: even a found variant cannot be bought when availability is
        // "0".
        if (availabilityProduct.equals("0")) {
            addToCartAvailable = false;
        }


        CustomLogger.showLog("individual", "Value for the callforprice" + (preferenceHelper.getPreference("callforPricing").equals("true")) + " : " + (callForPriceFlag.equals("1")) + " : " + (preferenceHelper.getPreference("callforPricing").equals("true") && callForPriceFlag.equals("1")));


        if (preferenceHelper.getPreference("callforPricing").equals("true") && callForPriceFlag.equals("1")) {
            CustomLogger.showLog("individual", "Value for the callforprice");
            ProductPrice.setText("-");
            ProductPrice.setPaintFlags(ProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            SpecailPriceContainer.setVisibility(View.GONE);
            SpecailPrice.setVisibility(View.GONE);
            tvCurrencySymbol.setVisibility(View.GONE);
            tvCurrencySymbol2.setVisibility(View.GONE);
            // Both button labels and icons change together so the inside and outside bars match.
            tvAddInside.setText(R.string.callforpricing);
            tvAddOutside.setText(R.string.callforpricing);
            ivAddToCartLogoOutside.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_call));
            ivAddToCartLogoInside.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_call));
        } else {
            CustomLogger.showLog("individual", "Value for the Not ");
            tvAddInside.setText(R.string.addToCart);
            tvAddOutside.setText(R.string.addToCart);
            ivAddToCartLogoOutside.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_shopping_cart));
            ivAddToCartLogoInside.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_shopping_cart));
            final TextView tvUnbavailable = (TextView) view.findViewById(R.id.tvUnavailable);
            tvUnbavailable.setTextColor(Color.parseColor("#e74c3c"));
            tvUnbavailable.setTypeface(FontStyle.lightFont);
            if (addToCartAvailable) {
                SpecailPriceContainer.setVisibility(View.VISIBLE);
                SpecailPrice.setVisibility(View.VISIBLE);
                // Only the first row is used, and its id is what the cart and the favourites later
                // store.
                String variantId = dataVariant[0][1];
                productbundle.putString("variantIdF", variantId);
                tvUnbavailable.setVisibility(View.GONE);
                CustomLogger.showLog("individual", "Value for the Not " + dataVariant[0][4].length() + " value : " + dataVariant[0][4] + dataVariant[0][2]);
                // A non-empty special price at [0][4] shows [0][2] struck through with the special
                // price beside it and makes the special price productActualPrice. For example,
                // [0][2]="50" and [0][4]="40" show 50 struck through next to 40, and the cart gets
                // 40. Otherwise [0][2] is shown unstruck and used.
                if (dataVariant[0][4].length() != 0) {
                    ProductPrice.setText(dataVariant[0][2]);
                    ProductPrice.setPaintFlags(ProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    SpecailPriceContainer.setVisibility(View.VISIBLE);
                    productActualPrice = dataVariant[0][4];
                    SpecailPrice.setText(dataVariant[0][4]);
                } else {
                    ProductPrice.setText(dataVariant[0][2]);
                    ProductPrice.setVisibility(View.VISIBLE);
                    productActualPrice = dataVariant[0][2];
                    ProductPrice.setPaintFlags(ProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    SpecailPriceContainer.setVisibility(View.GONE);
                    tvCurrencySymbol.setVisibility(View.VISIBLE);
                }
            } else {
                // Availability "0" shows the out-of-stock text, and a missing variant shows the
                // generic unavailable text.
                if (availabilityProduct.equals("0")) {
                    tvUnbavailable.setText(R.string.out_of_stock);
                } else {
                    tvUnbavailable.setText(R.string.unavailable);
                }
                tvUnbavailable.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the value picker for one option. It splits the current value string and takes the
     * entry at the option's 1-based position as the current choice, so position 2 reads index 1.
     * Then it loads the option's possible values and hands everything to showOptionValueDialog.
     */
    public void displayOptionLayout(String optionName, int optionPosition, final String optionId, String optionsValues) {
        CustomLogger.showLog("hotel", "option optfragment : " + optionsValues);
        String[] arrayOptionsvalues = Utils.convertStringToArray(optionsValues);
        CustomLogger.showLog("hotel", "option optfragment : " + arrayOptionsvalues.length);
        final String currentOption = arrayOptionsvalues[optionPosition - 1];
        CustomLogger.showLog("Options", " Options id : " + optionId);

        showOptionValueDialog(getOptionValueNames(optionId), currentOption, optionName, arrayOptionsvalues, optionPosition);
    }

    /**
     * Returns the display names of an option's values, taken from column 4 of each row that
     * DatabaseHelper.getOptionValues returns; an option with no rows gives an empty array.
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
     * Runs after a value is picked. It finds the variant matching the full set of chosen values,
     * reprices through setPrice and rebuilds the option buttons. A found variant supplies its own
     * option string; a null or empty lookup rebuilds from the chosen values, and setPrice has
     * already marked the product unavailable.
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
     * Shows a short banner. It sets the text and background colour and fades in over 500 ms. Then,
     * 2000 ms after the call, it fades out over 1000 ms and ends GONE.
     */
    private void popMessageAnimate(String message, String color) {
        CustomLogger.showLog("steel", "reached popmessageAnimation");
        tvPopupMessage.setText(message);
        tvPopupMessage.setTypeface(FontStyle.regularFont);
        rlpopUp.setBackgroundColor(Color.parseColor(color));
        fadeIn();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOut();
            }
        }, 2000);

    }

    /**
     * Fades the details arrow in over 1000 ms and marks it VISIBLE when the animation ends.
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
     * Fades the details arrow out over 100 ms; callers also set it GONE at once, so the GONE in
     * the listener only repeats that.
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
     * Popup fade-in over 500 ms; the view becomes VISIBLE only in onAnimationEnd.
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
     * Popup fade-out over 1000 ms; GONE is set at the end so the hidden popup takes no space.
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
        TranslateAnimation slide = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0.0f,
                TranslateAnimation.ABSOLUTE,
                -10.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f,
                TranslateAnimation.ABSOLUTE,
                -270.0f);
        slide.setDuration(1000);
        slide.setFillAfter(true);
        slide.setFillBefore(true);
        slide.setFillEnabled(true);
        btnUicart.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                btnUicart.setVisibility(View.VISIBLE);
                float x = btnUicart.getX();
                float y = btnUicart.getY();
                CustomLogger.showLog("micro", "X : " + x + "Y : " + y);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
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
     * Runs on every scroll. The outside tab bar shows only while the inside bar sits lower on
     * screen. With the inside bar at y=2100 and the outside one at y=1700 the outside bar shows,
     * and after a 500 px scroll the inside bar at 1600 hides it. The details arrow is hidden once
     * the image indicator's bottom reaches or passes the arrow's top, and shown again otherwise.
     */
    @Override
    public void onScrollChanged(int horizantal, int vertical, int oldHorizantal, int oldVertical) {

        int[] locInside = new int[2];
        int[] locOutside = new int[2];
        lltabbarinside.getLocationOnScreen(locInside);
        lltabbaroutside.getLocationOnScreen(locOutside);

        if (locInside[1] <= locOutside[1]) {
            lltabbaroutside.setVisibility(View.GONE);
        } else {
            lltabbaroutside.setVisibility(View.VISIBLE);
        }

        int[] locIndicator = new int[2];
        int[] locDetails = new int[2];
        llIndicator.getLocationOnScreen(locIndicator);
        int height = llIndicator.getHeight();

        llViewDetails.getLocationOnScreen(locDetails);
        int indicatorBottom = locIndicator[1] + height;
        if (indicatorBottom <= locDetails[1]) {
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
     * Single-choice dialog over the option's values with the current value preselected. Matching
     * ignores case and the first match wins, and selectedIndex stays -1 when the current value is
     * not in the list. A choice overwrites slot optionPosition-1, so picking "L" at position 2 of
     * [Red, M] gives [Red, L], which is joined into a string and passed to updateDataVariant.
     */
    private void showOptionValueDialog(final String[] optionValueNames, final String currentValue, final String optionName, final String[] arrayOptionsvalues, final int optionPosition) {
        int selectedIndex = -1;
        for (int x = 0; x < optionValueNames.length; x++) {

            if (currentValue.equalsIgnoreCase(optionValueNames[x])) {
                selectedIndex = x;
                break;
            }
        }


        new MaterialDialog.Builder(getActivity())
                .title(optionName)
                .items(optionValueNames)
                .theme(Theme.LIGHT)
                .typeface(FontStyle.mediumFont, FontStyle.regularFont)
                .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        CustomLogger.showLog("home", " which count " + which);

                        CustomLogger.showLog("Alpha", "Option value selected :" + optionValueNames[which]);
                        arrayOptionsvalues[optionPosition - 1] = optionValueNames[which];

                        // The array is turned back into one string because dynamicOptions, the
                        // bundle and the listeners all carry the values in string form.
                        String optionsvaluesNew = Utils.convertArrayToString(arrayOptionsvalues);
                        CustomLogger.showLog("hotel", "optionvalues after the btn clicked : " + optionsvaluesNew);
                        updateDataVariant(optionsvaluesNew);
                        dialog.dismiss();
                        return true;
                    }
                })
                .show();
    }
}
