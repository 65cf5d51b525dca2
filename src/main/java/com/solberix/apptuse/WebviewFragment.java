/*
 * Drives checkout through its own handler. onCreateView queues START; the handler checks the
 * network and starts CheckoutTask. The task builds a JSON cart from the local cart rows, posts it,
 * and passes the parsed reply to SendProducts. The handler then loads the invoice (999) or returns
 * to the cart (815). A failed post or no network opens a retry dialog. Messages that arrive after
 * the fragment is detached are dropped.
 */
package com.solberix.apptuse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.solberix.apptuse.backgroundtask.SendProducts;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.AppSettings;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkout inside LoadActivity (code 3007, from the cart's checkout button). It posts the cart
 * to the checkout endpoint and gives the answer to SendProducts, which sends 999 with the invoice
 * URL, loaded here in the WebView, or shows the stock errors and sends 815, which returns to the
 * cart tab.
 */
public class WebviewFragment extends Fragment {

    /**
     * Message that checks the network and posts the cart.
     */
    private static final int START = 990;

    /**
     * The application context, used by the network check and by the task off the main thread.
     */
    private Context context;
    private WebView wvCheckout;
    private ProgressBar pbCheckout;

    /**
     * The same handler is given to SendProducts, which posts 999 or 815 to it.
     */
    UIHandler handler = new UIHandler() {
        @Override
        public void handleMessage(Message msg) {
            // After detaching, getActivity is null, so a late message must not touch the views or
            // the activity.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case START:
                    // The network is checked again on each START, including the one sent by a Yes
                    // in the dialog.
                    if (Utils.isNetworkAvailable(context)) {
                        new CheckoutTask().execute();
                    } else {
                        showOfflineDialog();
                    }
                    break;
                case 999:
                    // arg1 is only logged.
                    CustomLogger.showLog("Checkout", "invoice : " + msg.obj + " framework : " + msg.arg1);
                    // The spinner stays visible until the invoice URL arrives.
                    pbCheckout.setVisibility(View.GONE);
                    // msg.obj must be the invoice URL as a String.
                    wvCheckout.loadUrl((String) msg.obj);
                    break;
                case 815:
                    backToCart();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        context = getActivity().getApplicationContext();
        // The handler is given the activity, not the application context stored above.
        handler.setapplictaionContext(getActivity());
        setCustomActionBar();
        pbCheckout = (ProgressBar) view.findViewById(R.id.pbCheckout);
        wvCheckout = (WebView) view.findViewById(R.id.wvCheckout);
        // JavaScript is turned on for the checkout pages.
        wvCheckout.getSettings().setJavaScriptEnabled(true);
        // Links of the checkout pages open in this WebView, not in the browser.
        wvCheckout.setWebViewClient(new WebViewClient());
        // START is queued rather than called, so the request starts only after onCreateView has
        // returned.
        handler.sendEmptyMessage(START);
        return view;
    }

    private void setCustomActionBar() {
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        // A plain title bar with no search, unlike the product list.
        actionBar.setCustomView(R.layout.crow_actionbar_subcategory);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        actionBar.setHomeAsUpIndicator(drawable);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
        View crowActionBar = actionBar.getCustomView();
        crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
        TextView tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName);
        tvAppHeader.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        tvAppHeader.setTypeface(FontStyle.lightFont);
        tvAppHeader.setText(R.string.checkout_title);
        actionBar.setCustomView(crowActionBar);
        actionBar.show();
    }

    /**
     * The offline-dialog pattern of the app: Yes tries again, No leaves for the cart.
     */
    private void showOfflineDialog() {
        // The dialog is built on the activity, because a dialog needs an activity window rather
        // than the stored application context.
        new MaterialDialog.Builder(getActivity())
                .theme(Theme.LIGHT)
                .title(R.string.nointernet)
                .content(R.string.noInternetMessage)
                .positiveColorRes(R.color.appaccentcolor)
                .negativeColorRes(R.color.appaccentcolor)
                .typeface(FontStyle.mediumFont, FontStyle.thinFont)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Yes sends START again, so the network check and the post are repeated.
                        handler.sendEmptyMessage(START);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        ((LoadActivity) getActivity()).getBack();
                    }
                }).show();
    }

    /**
     * Back to SlidingActivity on the cart tab, with the drawer entry the checkout came from.
     */
    private void backToCart() {
        Intent intent = new Intent(getActivity(), SlidingActivity.class);
        // The value is -1 when LoadActivity's intent has no "menu_active"; the extra is then left
        // out.
        int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
        if (menu != -1) {
            intent.putExtra("menu_active", menu);
        }
        // 3 selects the cart tab.
        intent.putExtra("tab_active", 3);
        startActivity(intent);
        // LoadActivity finishes so it does not stay under the new drawer screen.
        getActivity().finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A count of 1 means checkout is the only page, so Up leaves LoadActivity.
            if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
                ((LoadActivity) getActivity()).getBack();
            } else {
                // setbundlepop runs before the pop, the same order as on the product list.
                LoadActivity.setbundlepop();
                LoadActivity.fragmentManager.popBackStack();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the cart as the form field "cart", a JSON array of product_id, variant_id and
     * quantity per line, and returns the parsed answer, or null when the request failed.
     */
    private class CheckoutTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                JSONArray cart = new JSONArray();
                // Each cart row is a String array in which index 1 is sent as product_id, 17 as
                // variant_id and 16 as quantity. For example, two rows give
                // [{"product_id":…,"variant_id":…,"quantity":…}, {…}].
                for (String[] row : DatabaseHelper.getInstance(context).getCart()) {
                    JSONObject line = new JSONObject();
                    line.put("product_id", row[1]);
                    line.put("variant_id", row[17]);
                    line.put("quantity", row[16]);
                    cart.put(line);
                }
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                // The whole cart goes as one form field holding the JSON text.
                pairs.add(new BasicNameValuePair("cart", cart.toString()));
                String url = Utils.buildUrl(URL.getCheckout(), "", context);
                CustomLogger.showLog("Checkout", "url : " + url + " cart : " + cart);
                // The post goes through the client from AppSettings.getClient.
                String response = Utils.sendDataToServer(pairs, url, AppSettings.getClient());
                // Any failure is caught below and turns into null: a thrown request, a reply that
                // is not a JSON object, or a JSON error while building the cart.
                return new JSONObject(response);
            } catch (Exception e) {
                CustomLogger.showLog("Checkout", "checkout request failed : " + e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            // The fragment may have left its activity while the post was running.
            if (!isAdded()) {
                return;
            }
            if (response == null) {
                // A null reply offers the same retry dialog as having no network.
                showOfflineDialog();
            } else {
                new SendProducts(response, handler, getActivity()).execute();
            }
        }
    }
}
