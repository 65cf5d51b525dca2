/*
 * Shows the shopping cart stored in the local database as a list, with a subtotal and a checkout
 * button, and reports the screen and the cart's products to Google Analytics and Flurry. onCreate
 * reads the analytics keys from preferences, and onStart uses them to get the tracker and start
 * the Flurry session. onCreateView loads the cart rows from DatabaseHelper and copies each one
 * into a list of strings, which both the inner adapter and setTracker read by column index: 1 is
 * the product id, 2 the name, 4 the image URI, 16 the quantity and 17 the variant id. Tapping
 * checkout hides the keyboard, checks connectivity, sends one analytics hit per cart line and
 * opens LoadActivity. Tapping a row opens LoadActivity for that row's product and variant.
 */
package com.solberix.apptuse.slide;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import java.util.ArrayList;

public class CheckoutFragmentSlide extends Fragment {

    ActionBar actionBar;

    ListView lscheckout;
    RelativeLayout btnCheckout;
    TextView tvemptyMessage,tvError,tvErrorOK;
    LinearLayout rlEmptyCart, llErrorlayout;
    Context context;
    RelativeLayout rlfilledCart;
    /**
     * Raw cart rows from getCart, one String array per line. A length of 0 selects the empty-cart
     * layout.
     */
    String[][] cartProducts;
    String cartLink;
    public TextView subtotal,subtotal_price;
    DatabaseHelper databaseHelper;
    CheckoutListViewAdapter clvAdapter;

    /**
     * Row-per-line copy of cartProducts holding the first 19 columns. It stays null when the cart
     * is empty, and the adapter's getCount treats null as zero rows.
     */
    private ArrayList<ArrayList<String>> biDemArrList;
    private PreferenceHelper preferenceHelper;
    /**
     * Google Analytics key read from preferences. An empty value makes the checkout click skip
     * setTracker.
     */
    private String appKeyGoogleAnalytics;
    private String appKeyFlurry = "";
    /**
     * Created in onStart and reused by setTracker, so checkout hits go through the tracker set up
     * when the screen started.
     */
    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        // Both keys are read here, before onStart, which needs them to get the tracker and start
        // the Flurry session.
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");


        // Without this call, onCreateOptionsMenu is not called for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);

        // The sort, display-type and search actions do not apply to the cart, so they are hidden
        // while it is shown.
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);

        String shopcartString = getString(R.string.shopping_cart);
        // The title is shown in SlidingActivity and is set through that class's static method.
        SlidingActivity.setTvAppName(shopcartString);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Any exception in analytics setup is swallowed, so a missing or bad key never stops the
        // screen from showing.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());

            tracker = ((UIApplication) getActivity().getApplication()).getTracker(UIApplication.TrackerName.APP_TRACKER, appKeyGoogleAnalytics);
            tracker.setScreenName("Checkout Screen");
            // In demo mode the currency comes from the "Dcurrency_code" preference instead of
            // "currency_code". "&cu" sets the currency for later hits on this tracker, including
            // the product prices sent by setTracker.
            if (StaticConstant.isDemoActive)
                tracker.set("&cu", preferenceHelper.getPreference("Dcurrency_code"));
            else
                tracker.set("&cu", preferenceHelper.getPreference("currency_code"));

            tracker.enableAdvertisingIdCollection(true);
            tracker.send(new HitBuilders.AppViewBuilder().build());

            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Checkout Screen");

        } catch (Exception e) {
            //ignore
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout, container, false);

        // Application context, used for the currency lookup, the network check and the adapter's
        // inflater. It must be set before the adapter is built, because the adapter's inflater
        // field reads it when the adapter is constructed.
        context = getActivity().getApplicationContext();
        databaseHelper = DatabaseHelper.getInstance(getActivity());

        rlEmptyCart = (LinearLayout) view.findViewById(R.id.rlemptyCartContainer);
        rlfilledCart = (RelativeLayout)view.findViewById(R.id.rlCartVisiblecontainer);
        tvemptyMessage=(TextView)view.findViewById(R.id.tvemptyMessage);
        tvemptyMessage.setTypeface(FontStyle.thinFont);

        llErrorlayout =(LinearLayout)view.findViewById(R.id.llErrorMessageContainer);
        llErrorlayout.setVisibility(View.GONE);
        tvError = (TextView)view.findViewById(R.id.tvErrorMessage);
        tvErrorOK =(TextView)view.findViewById(R.id.tvErrorOk);

        TextView tvrupeeSymbolcheckout = (TextView)view.findViewById(R.id.tvrupeeSymbolcheckout);
        String symbol = Utils.getCurrency(context);
        // For INR the layout's default symbol stays; any other currency value from
        // Utils.getCurrency replaces it.
        if (!symbol.equalsIgnoreCase("INR"))
            tvrupeeSymbolcheckout.setText(symbol);

        subtotal = (TextView)view.findViewById(R.id.subtotal);
        subtotal.setTypeface(FontStyle.lightFont);
        subtotal_price = (TextView)view.findViewById(R.id.subtotal_price);
        subtotal_price.setTypeface(FontStyle.mediumFont);
        btnCheckout = (RelativeLayout)view.findViewById(R.id.checkout_btn);
        // The preference must hold a string that Color.parseColor accepts, such as "#RRGGBB", or
        // building this view throws.
        btnCheckout.setBackgroundColor(Color.parseColor(preferenceHelper.getPreference(StaticConstant.ColorConfig.CheckoutColor)));

        TextView tvcheckout = (TextView)view.findViewById(R.id.tvcheckout);
        tvcheckout.setTypeface(FontStyle.lightFont);


        cartProducts = databaseHelper.getCart();

        // An empty cart shows only the empty-message container. Otherwise the list container is
        // shown and filled.
        if(cartProducts.length == 0){
            rlEmptyCart.setVisibility(View.VISIBLE);
            rlfilledCart.setVisibility(View.GONE);
        }else{
            rlEmptyCart.setVisibility(View.GONE);
            rlfilledCart.setVisibility(View.VISIBLE);

            String[] subtotStats = databaseHelper.getCartSubTotal();
            // The first element returned by getCartSubTotal is shown as the subtotal.
            subtotal_price.setText(subtotStats[0].toString());

            biDemArrList = new ArrayList<ArrayList<String>>();
            for (int i = 0; i < cartProducts.length; i++) {
                ArrayList<String> biDemArrListinner = new ArrayList<String>();
                // Copies columns 0 to 18 inclusive, so every cart row needs at least 19 columns or
                // this throws ArrayIndexOutOfBoundsException.
                for (int j = 0; j <= 18; j++) {

                    biDemArrListinner.add(j, cartProducts[i][j]);
                }
                biDemArrList.add(i,biDemArrListinner);
            }
        }

        lscheckout = (ListView)view.findViewById(R.id.lsCheckoutProduct);

        // The adapter is built even for an empty cart, with a null list; getCount then returns
        // zero.
        clvAdapter = new CheckoutListViewAdapter(biDemArrList);
        // onCreateView already runs on the main thread, so runOnUiThread runs this at once instead
        // of posting it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lscheckout.setAdapter(clvAdapter);
            }
        });

        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomLogger.showLog("Gama","Checkout clicked");

                //Hide the soft-keyboard
                final InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = getActivity().getCurrentFocus();
                // getCurrentFocus returns null when no view has focus. The check avoids calling
                // getWindowToken on null.
                if (currentFocus != null)
                    inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                Boolean isInternetPresent = Utils.isNetworkAvailable(context);

                if (isInternetPresent) {

                    // Hits are sent only when a GA key is configured; the tracker was created in
                    // onStart with the same key.
                    if (!appKeyGoogleAnalytics.equalsIgnoreCase(""))
                        setTracker("checkout");

                    Bundle b = new Bundle();
                    // LoadActivity reads "fragmentToLoad" from the "bundle" extra. This button
                    // passes 3007 and a tapped cart row passes 3006.
                    b.putInt("fragmentToLoad", 3007);
                    Intent intent = new Intent(getActivity(),
                            LoadActivity.class);
                    intent.putExtra("bundle",
                            b);
                    ((SlidingActivity) getActivity()).startNew(intent);
                } else {
                    // Without connectivity, a dialog the user cannot cancel asks them to turn on
                    // internet access. Its OK button only dismisses the dialog, and nothing is
                    // opened.
                    new MaterialDialog.Builder(getActivity())
                            .theme(Theme.LIGHT)
                            .content(R.string.switchonInternet)
                            .positiveColorRes(R.color.appaccentcolor)
                            .typeface(FontStyle.mediumFont, FontStyle.thinFont)
                            .positiveText(R.string.okString)
                            .cancelable(false)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }
            }
        });

        tvErrorOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llErrorlayout.setVisibility(View.GONE);
            }
        });

        return view;
    }
    /**
     * Sends one screen-view hit per cart line, each carrying a single product with the given
     * action and the line's cart quantity.
     */
    private  void setTracker(String action){

        // Loops over biDemArrList, so it sends one hit for each line loaded in onCreateView.
        int lengthOfCart = biDemArrList.size();
        for(int position = 0; position < lengthOfCart; position++)
        {
            String productname = biDemArrList.get(position).get(2);
            // Doubled apostrophes are collapsed, so "Kid''s Tee" becomes "Kid's Tee". The adapter
            // applies the same rule when it displays names.
            productname = productname.replace("''", "'").trim();
            String productId = biDemArrList.get(position).get(1);
            String quantity = biDemArrList.get(position).get(16);
            String  variantId = biDemArrList.get(position).get(17);
            // Only the first variant row is read. The price comes from column 4 when that column
            // is non-empty, otherwise from column 2, which matches the price getView shows. A
            // non-numeric value makes parseDouble throw.
            String[][] dataVariant = databaseHelper.getVariantForProduct(variantId);

            CustomLogger.showLog("Checkout","DataVariant Count : "+dataVariant.length);

            double price;
            if (dataVariant[0][4].length() != 0) {
                price = Double.parseDouble(dataVariant[0][4]);
            } else {
                price = Double.parseDouble(dataVariant[0][2]);

            }
            CustomLogger.showLog("india", "Product Name  : " + productname);
            String categoryPath;
            String categoryname ="";
            String variant ="";
            String brand;

            variant = databaseHelper.getVariantTitle(String.valueOf(variantId));

            categoryPath = databaseHelper.getCategory(productId);
            // The first and last characters of the category path are dropped and the rest is split
            // on ':'. For example, ":12:34:" gives ids "12" and "34", and their names are joined
            // with commas, as in "Shoes,Sale".
            String subString = categoryPath.substring(1, categoryPath.length() - 1);
            String[] categoryIds = subString.split(":");
            for (int i = 0; i < categoryIds.length; i++) {
                CustomLogger.showLog("india", "Category Name " + i + " : " + categoryIds[i]);
                String category = databaseHelper.getCategoryName(categoryIds[i]);
                CustomLogger.showLog("india", "Category Name   : " + category);
                if (categoryname.length() == 0)
                    categoryname = category;
                else
                    categoryname = categoryname + "," + category;

            }
            Cursor productCursor = databaseHelper.getProductData(productId);
            // Assumes the product row exists; if the cursor is empty, getString throws.
            productCursor.moveToPosition(0);
            brand = productCursor.getString(productCursor.getColumnIndex("brand"));
            productCursor.close();
            // A null brand becomes an empty string; otherwise doubled apostrophes are collapsed as
            // in the name.
            brand = (brand != null)?brand.replace("''", "'").trim():"";

            CustomLogger.showLog("india", "Category Name  : " + categoryname);

            // The action string comes from the caller; the checkout button passes "checkout".
            ProductAction productAction = new ProductAction(action);

            Product product = new Product()
                    .setId(productId)
                    .setName(productname)
                    .setCategory(categoryname)
                    .setVariant(variant)
                    .setBrand(brand)
                    .setPrice(price)
                    .setQuantity(Integer.parseInt(quantity));

            // Each hit carries exactly one product, so a cart with three lines sends three
            // screen-view hits.
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addProduct(product)
                    .setProductAction(productAction);
            tracker.send(builder.build());

        }
    }

    /**
     * Binds cart rows to the list. Each getView call looks up the row's price and option text in
     * the database, and a tapped row opens LoadActivity with that row's product and variant ids.
     */
    private class CheckoutListViewAdapter extends BaseAdapter {

        private ArrayList<ArrayList<String>> products;
        /**
         * One holder field is shared by the whole adapter. getView reassigns it for every row
         * before use, so at any moment it holds only the row being bound.
         */
        Holder holder;
        private String symbol = "";
        /**
         * Reads the fragment's context field, so the adapter must be created after onCreateView
         * has set it.
         */
        private LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public CheckoutListViewAdapter(ArrayList<ArrayList<String>> biDemArrList) {
            this.products = biDemArrList;
        }

        @Override
        public int getCount() {
            return products == null ? 0 : products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since the rows have no stable id of their own.
            return position;
        }

        private class Holder {
            TextView tvProductName;
            TextView tvPrice;
            TextView etProductQty;
            ImageView ivProductimage;
            String productId,variantId;
            String variant;
            TextView tvQuantity,tvrupeeSymbolCart,tvOrder,tvoptionsdetails;
            String optiondesccart="";
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // A new row is inflated and its views are cached in a Holder stored as the view's tag.
            // A recycled row reuses that Holder and skips findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.crow_list_checkout_single, parent, false);
                holder = new Holder();

                holder.tvProductName = (TextView) view.findViewById(R.id.tvProductNameSingleListCart);
                holder.tvProductName.setTypeface(FontStyle.lightFont);

                holder.ivProductimage = (ImageView) view.findViewById(R.id.ivcheckoutSingleListProduct);

                holder.tvOrder =(TextView)view.findViewById(R.id.tvOrder);
                holder.tvOrder.setTypeface(FontStyle.thinFont);
                holder.tvPrice = (TextView) view.findViewById(R.id.tvProductPriceCart);
                holder.tvPrice.setTypeface(FontStyle.lightFont);

                holder.tvrupeeSymbolCart=(TextView) view.findViewById(R.id.tvrupeeSymbolCart);
                holder.tvrupeeSymbolCart.setTypeface(FontStyle.lightFont);

                holder.tvQuantity=(TextView)view.findViewById(R.id.tvQuantityCart);
                holder.tvQuantity.setTypeface(FontStyle.thinFont);
                holder.etProductQty =  (TextView)view.findViewById(R.id.tvProductQty);
                holder.etProductQty.setTypeface(FontStyle.thinFont);

                holder.tvoptionsdetails=(TextView)view.findViewById(R.id.tvoptionsdetails);
                holder.tvoptionsdetails.setTypeface(FontStyle.thinItalicFont);

                view.setTag(holder);
            } else {
                holder = (Holder)view.getTag();
            }

            String symbol = Utils.getCurrency(context);

            // Uses the same currency rule as the header symbol in onCreateView.
            if (!symbol.equalsIgnoreCase("INR"))
                holder.tvrupeeSymbolCart.setText(symbol);

            String productname = products.get(position).get(2);
            productname = productname.replace("''", "'").trim();

            holder.tvProductName.setText(productname);

            holder.etProductQty.setText(products.get(position).get(16));
            holder.variantId = products.get(position).get(17);

            String[][] dataVariant = databaseHelper.getVariantForProduct(holder.variantId);
            CustomLogger.showLog("Checkout","DataVariant Count : "+dataVariant.length);

            if (dataVariant[0][4].length() != 0) {
                holder.tvPrice.setText(dataVariant[0][4]);
            } else {

                holder.tvPrice.setText(dataVariant[0][2]);

            }
            // Cleared because the Holder comes from a recycled row; without the reset, option text
            // would pile up from the rows bound earlier.
            holder.optiondesccart="";

            // Option entries for the product. Column 4 of each entry is an option name, matched by
            // index with the variant's option values below.
            String[][] data = databaseHelper.getOptionsEntryForProduct(products.get(position).get(1));

            String row[] = new String[dataVariant.length];

            // Each pass overwrites row, so it ends up holding the values of the last variant row,
            // split on ":;".
            for (int i = 0; i < dataVariant.length; i++) {
                row = dataVariant[i][3].split(":;");

            }
            // A product whose only option is "Title", with a single variant valued "Default
            // Title", shows the "none" string instead of option text.
            if (data.length == 1&&data[0][4].equals("Title")&&dataVariant.length==1&&row[0].equals("Default Title")) {
                holder.variant = getString(R.string.none);
            } else {
                String str="";
                // Pairs option name i with value i, and every pair except the last ends in " ,".
                // For options Size and Color with values "M:;Red", the trimmed text is "Size M ,
                // Color Red".
                for (int i = 0; i < row.length; i++) {
                    if (row.length == 1) {
                        str = data[i][4] + " " + row[i];

                        holder.optiondesccart =holder.optiondesccart+ " " + str;
                    }
                    else if(i==(row.length-1))
                    {
                        str = data[i][4] + " " + row[i];
                        holder.optiondesccart =holder.optiondesccart+" "+ str;

                    } else {
                        str = data[i][4] + " " + row[i] + " ,";
                        holder.optiondesccart =holder.optiondesccart + " "+str;
                    }
                }


                holder.variant = holder.optiondesccart;
                CustomLogger.showLog("bundlelog", "optionsdesccart : " + holder.optiondesccart);

            }
            holder.tvoptionsdetails.setText(holder.variant.trim());
            // Stored on the holder, but the click listener below reads the ids from products by
            // position.
            holder.productId = products.get(position).get(1);
            String imageUri=products.get(position).get(4);

            // An empty URI loads the placeholder, so a recycled view never keeps the previous
            // row's image.
            if(!TextUtils.isEmpty(imageUri))
                StaticConstant.getInstance(context).load(imageUri).into(holder.ivProductimage);
            else
                StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(holder.ivProductimage);

            // A new listener is set on every bind, so a recycled view always opens the row it
            // currently shows. position is final so that the listener can capture it.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Bundle b = new Bundle();
                    b.putString("cart", "cart");
                    b.putString("product_Id", products.get(position).get(1));
                    b.putString("variantId", products.get(position).get(17));
                    // LoadActivity receives the "cart" entry and both ids together with
                    // fragmentToLoad 3006.
                    b.putInt("fragmentToLoad", 3006);
                    Intent intent = new Intent(getActivity(),
                            LoadActivity.class);
                    intent.putExtra(
                            "bundle", b);
                    ((SlidingActivity) getActivity()).startNew(intent);

                }
            });
            return view;
        }
    }
}
