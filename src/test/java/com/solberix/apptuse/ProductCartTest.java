/*
 * Covers the product details screen, the image viewer, IndividualProductActivity, the cart tab and
 * checkout, against the guest shop served by the test server. Each test starts with sync, so the
 * shop data is in place and the server's request log is empty. It then opens screens with bundles
 * shaped like the ones the app's own senders build. Cart, favourites and product rows live in the
 * shared DatabaseHelper singleton, which tests write to set up states and read to check what the
 * screens stored. online switches network availability by setting or clearing the shadow
 * connectivity manager's active network.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.solberix.apptuse.backgroundtask.SendProducts;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Product;
import com.solberix.apptuse.slide.IndividualProductActivity;
import com.solberix.apptuse.slide.SlidingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URL;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Product details, image viewer, product activity, cart tab and checkout, on the guest shop. */
public class ProductCartTest extends AppTest {

    private static Context app() { return RuntimeEnvironment.getApplication(); }

    /**
     * The single shared instance; rows written through it are the ones the screens read, and they
     * persist between calls within a test.
     */
    private static DatabaseHelper db() { return DatabaseHelper.getInstance(app()); }

    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // false leaves no active network, which the screens treat as offline; true installs a
        // connected Wi-Fi network.
        Shadows.shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the splash for the guest shop and opens the store screen it starts. */
    private static SlidingActivity sync() throws Exception {
        SlidingActivity store = launch(SlidingActivity.class, syncedDrawerIntent());
        // Cleared so that fetched and requests() see only the calls made by the screen under test,
        // not the sync.
        server.clearRequests();
        return store;
    }

    /** LoadActivity with a bundle as the app's senders build it, sent through SlidingActivity.startNew. */
    private static LoadActivity load(Bundle b, int tab) {
        // The menu and tab indexes travel with the bundle as on a real start; the checkout test
        // passes tab 3, which it later expects to return to.
        return launch(LoadActivity.class, new Intent(app(), LoadActivity.class).putExtra("bundle", b)
                .putExtra("menu_active", 0).putExtra("tab_active", tab));
    }

    /** A product grid cell's bundle (code 3000); product() also waits until the details are drawn. */
    private static LoadActivity open(String id) {
        Bundle b = new Bundle();
        b.putInt("position", 0);
        b.putString("product_Id", id);
        b.putInt("fragmentToLoad", 3000);
        return load(b, 0);
    }

    private static LoadActivity product(String id) throws Exception {
        LoadActivity a = open(id);
        // The description is filled only after the product is loaded, so an empty desc means the
        // screen is not drawn yet.
        waitFor(() -> text(a, R.id.desc).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static String texts(Activity a, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // Each text is trimmed and ended with '|', so the name and price views of the T-shirt
            // give "Classic T-Shirt|20.00|".
            out.append(text(a, id).trim()).append('|');
        }
        return out.toString();
    }

    private static String unavailable(Activity a) {
        // Returns null while the label is hidden, so a null result means the chosen variant can be
        // bought.
        return a.findViewById(R.id.tvUnavailable).isShown() ? text(a, R.id.tvUnavailable) : null;
    }

    /**
     * Looks only at the latest product request, by its query ending in product_id=<id>; an earlier
     * fetch of a different id does not count.
     */
    private static boolean fetched(String id) { return server.last("/v4/shop/product").query.endsWith("product_id=" + id); }

    /** Every text under the view, in order, each followed by "|". */
    private static String all(View v) {
        if (v instanceof TextView) {
            // Texts are collected depth first in child order, so a cart row's "Qty:" and "2" come
            // out as "Qty:|2|".
            return ((TextView) v).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        // The ViewGroup check is part of the loop condition, so any other non-text view adds
        // nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(all(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Option buttons are the children of option_parent_holder in order; for the T-shirt, index 0
     * is color and index 1 is size.
     */
    private static View optionButton(Activity a, int i) { return ((ViewGroup) a.findViewById(R.id.option_parent_holder)).getChildAt(i); }

    private static String option(Activity a, int i) {
        return ((TextView) optionButton(a, i).findViewById(R.id.tvOptionButtonName)).getText().toString();
    }

    private static void pick(Activity a, int i, int value) {
        // Opens the option's dialog and taps the row at index value, idling after each step so the
        // dialog appears and the screen redraws.
        optionButton(a, i).performClick();
        idle();
        dialog().getRecyclerView().getChildAt(value).performClick();
        idle();
    }

    /**
     * Returns whichever dialog was shown last, so callers must read it right after the dialog they
     * mean.
     */
    private static MaterialDialog dialog() { return (MaterialDialog) ShadowDialog.getLatestDialog(); }

    private static String content() { return dialog().getContentView().getText().toString().trim(); }

    private static void positive() { dialog().getActionButton(DialogAction.POSITIVE).performClick(); idle(); }

    /** 2 x T-shirt Red / L, 1 x jacket S, as the product screen's add to cart stores them. */
    private static void fillCart() {
        // Two identical adds for 50012 become one line of quantity 2, as the cart tab check shows;
        // the total is 2 x 20.00 + 59.99 = 99.99.
        db().addToCart(app(), "1001", "50012", 20.0);
        db().addToCart(app(), "1001", "50012", 20.0);
        db().addToCart(app(), "1002", "50021", 59.99);
    }

    private static boolean struck(Activity a, int id) {
        // Masks the strike-through bit of the paint flags, which is set on the regular price when
        // a special price is shown.
        return (((TextView) a.findViewById(id)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    @Test
    public void productScreenFetchesShowsAndBuysTheChosenVariant() throws Exception {
        sync();
        LoadActivity a = product("1001");
        assertTrue(fetched("1001"));
        // A non-empty update status shows that the fetch stamped its time in the database.
        assertNotEquals("", db().getProductUpdateStatus("1001"));
        assertEquals("Classic T-Shirt|20.00|Acme|TS-1001|Soft cotton tee with a regular fit.|", texts(a,
                R.id.current_productname, R.id.current_productprice, R.id.tvbrandValue, R.id.tvProductCode, R.id.desc));
        String spec = all(a.findViewById(R.id.tlspecficationdd));
        // The specification must have the Material and Washing rows, no row containing "inside",
        // and Material only once.
        assertTrue(spec, spec.contains("Material|Cotton|") && spec.contains("Washing|30 degrees|") && !spec.contains("inside")
                && spec.indexOf("Material") == spec.lastIndexOf("Material"));
        assertEquals("Color : Red|Size : M", option(a, 0) + "|" + option(a, 1));

        // Picking the second color and the second size selects Blue / L. Its price 22.00 replaces
        // 20.00, and add to cart stores its variant id 50014.
        pick(a, 0, 1);
        assertEquals("Color : Blue", option(a, 0));
        pick(a, 1, 1);
        assertEquals("Size : L", option(a, 1));
        assertEquals("22.00", text(a, R.id.current_productprice));

        a.findViewById(R.id.tvAddToCart).performClick();
        assertEquals("50014", db().getCart()[0][17]);
        assertEquals("1", ((TextView) LoadActivity.actionbar.getCustomView().findViewById(R.id.tvCartCount)).getText());
        // Reads the hits recorded by the app tracker; the last one must be an add action carrying
        // the Blue / L variant name.
        var hits = ((UIApplication) app()).getTracker(UIApplication.TrackerName.APP_TRACKER,
                new PreferenceHelper(app()).getPreference("android_ga_code")).getHits();
        assertEquals("add", hits.get(hits.size() - 1).get("&pa"));
        assertEquals("Blue / L", hits.get(hits.size() - 1).get("&pr1va"));

        // The inner favourite button stores the chosen variant, and the outside one then clears
        // the product's favourite state.
        a.findViewById(R.id.ibfav).performClick();
        assertEquals("50014", db().getFavourite()[0][16]);
        a.findViewById(R.id.ibfavOutside).performClick();
        assertFalse(db().getFav_stat("1001"));

        a.findViewById(R.id.ibshare).performClick();
        // Share goes out wrapped in the started intent's EXTRA_INTENT, and its text is the
        // product's page URL on the server.
        Intent share = Shadows.shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.base() + "pages/product-1001.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pricesCallForPricingStockAndMissingVariants() throws Exception {
        sync();
        LoadActivity a = product("1002");
        // Product 1002 shows both prices, with the regular one struck through.
        assertEquals("80.00|59.99|", texts(a, R.id.current_productprice, R.id.current_productspecialprice));
        assertTrue(struck(a, R.id.current_productprice));

        a = product("1003");
        // For 1003 the buy label reads Call for Price, and tapping it asks to dial the shop number
        // before starting a tel: intent.
        assertEquals("Call for Price", text(a, R.id.tvAddInside));
        a.findViewById(R.id.tvAddToCart).performClick();
        assertEquals("Call +15550100 ?", content());
        positive();
        assertEquals("tel:+15550100", Shadows.shadowOf(a).getNextStartedActivity().getDataString());

        a = product("1004");
        // An out-of-stock product shows the label, and its add to cart leaves the cart empty.
        assertEquals("Out of stock", unavailable(a));
        a.findViewById(R.id.tvAddToCart).performClick();
        assertEquals(0, db().getCartCount());

        a = product("1005");
        // Product 1005 shows the placeholder description and hides both the brand area and the
        // specification area.
        assertEquals("No description available.", text(a, R.id.desc));
        assertFalse(a.findViewById(R.id.llbrandarea).isShown() || a.findViewById(R.id.spec_area).isShown());

        // Blue / M (stock 0, but availability is per product) can be bought; a missing variant cannot
        a = product("1001");
        pick(a, 0, 1);
        assertNull(unavailable(a));
        // Deleting the Blue / M row removes that combination. Picking Red and then Blue again
        // makes the screen look the variant up anew and find it missing.
        db().getWritableDatabase().delete("variants", "variant_id = ?", new String[]{"50013"});
        pick(a, 0, 0);
        pick(a, 0, 1);
        assertEquals("Color : Blue", option(a, 0));
        assertEquals("Unavailable", unavailable(a));
        a.findViewById(R.id.tvAddToCart).performClick();
        assertEquals("This product is currently unavailable.", content());
        assertEquals(0, db().getCartCount());
    }

    @Test
    public void refreshOnlyWhenNeverOrLongAgoFetchedAndOffline() throws Exception {
        sync();
        product("1002");
        server.clearRequests();
        product("1002");
        // A second open within the fresh period makes no request at all; the stored copy is shown.
        assertEquals(Collections.emptyList(), server.requests());
        // Back-dating updated_time by 7200000 ms, two hours, makes the copy stale, so the next
        // open fetches it again.
        db().getWritableDatabase().execSQL("UPDATE products SET updated_time = ? WHERE product_id = '1002'",
                new Object[]{String.valueOf(System.currentTimeMillis() - 7200000L)});
        product("1002");
        assertTrue(fetched("1002"));

        // unknown to the server: 853 all the same, the stored copy is shown, no time stamped
        db().addProducts(Collections.singletonList(new Gson().fromJson(
                "{product_id:'1999',name:'Old Hat',price:'5.00',special_price:'',best_price:'5.00'}", Product.class)));
        LoadActivity a = product("1999");
        assertTrue(fetched("1999"));
        assertEquals("Old Hat", text(a, R.id.current_productname));
        assertFalse(dialog().isShowing());
        assertEquals("", db().getProductUpdateStatus("1999"));

        online(false);
        // With updated_time '1' the copy of 1002 is stale, yet offline it is still shown from the
        // database.
        db().getWritableDatabase().execSQL("UPDATE products SET updated_time = '1' WHERE product_id = '1002'");
        a = product("1002");
        assertEquals("JK-1002", text(a, R.id.tvProductCode));
        // Opening 1001 offline instead shows the No Internet dialog, whose positive button returns
        // to SlidingActivity on menu 0.
        a = open("1001");
        idle();
        assertEquals("No Internet", ((TextView) dialog().findViewById(R.id.md_title)).getText());
        positive();
        assertEquals(0, started(a, SlidingActivity.class).getIntExtra("menu_active", -1));
    }

    @Test
    public void imageViewerPagesThroughTheImagesAndBackReturnsToTheProduct() throws Exception {
        sync();
        LoadActivity.flagToSearchClose = false;
        LoadActivity a = product("1001");
        a.findViewById(R.id.ivImageProduct).performClick();
        ViewPager pager = (ViewPager) a.findViewById(R.id.vpProductImages);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        // Back from the pager redraws the details, so the test waits for the description again
        // before checking the name.
        a.onBackPressed();
        idle();
        waitFor(() -> text(a, R.id.desc).length() > 0);
        assertEquals("Classic T-Shirt", text(a, R.id.current_productname));
    }

    @Test
    public void productActivityShowsFavouritesAndBuysTheChosenVariant() throws Exception {
        sync();
        Bundle b = new Bundle();
        b.putString("product_Id", "1002");
        // Only create runs here, so the click below lands before start and resume, while the
        // product is not shown yet.
        ActivityController<IndividualProductActivity> screen = Robolectric.buildActivity(IndividualProductActivity.class,
                new Intent(app(), IndividualProductActivity.class).putExtra("bundle", b)).create();
        // add to cart before the product is shown (its loading dialog cancelled) adds nothing
        screen.get().findViewById(R.id.tvAddToCart).performClick();
        assertEquals(0, db().getCartCount());
        // The remaining lifecycle steps run on the same controller, so the same activity instance
        // goes on to show the product.
        IndividualProductActivity a = screen.start().postCreate(null).resume().visible().get();
        waitFor(() -> text(a, R.id.desc).length() > 0);
        assertEquals("Men's Denim Jacket", text(a, R.id.current_productname));
        assertEquals("80.00|59.99|", texts(a, R.id.current_productprice, R.id.current_productspecialprice));
        assertTrue(struck(a, R.id.current_productprice));

        a.findViewById(R.id.ibfav).performClick();
        assertEquals("50021", db().getFavourite()[0][16]);
        optionButton(a, 0).performClick();
        // This screen lists option values in a platform AlertDialog, unlike the MaterialDialog of
        // LoadActivity, so the pick is an item click on its ListView at position 1.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("Size : M", option(a, 0));
        a.findViewById(R.id.tvAddToCartOutside).performClick();
        assertEquals("50022", db().getCart()[0][17]);
        assertEquals("1", ((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.tvCartCount)).getText());

        // a size with no variant left is unavailable and adds nothing
        db().getWritableDatabase().delete("variants", "variant_id = ?", new String[]{"50021"});
        optionButton(a, 0).performClick();
        // Position 0 picks size S, whose only variant 50021 was just deleted.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals("Unavailable", unavailable(a));
        a.findViewById(R.id.tvAddToCart).performClick();
        // The count stays at 1, the line added earlier for size M.
        assertEquals(1, db().getCartCount());

        a.findViewById(R.id.ivImageProduct).performClick();
        idle();
        // The jacket has one image; back removes the pager and leaves the details shown.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vpProductImages)).getAdapter().getCount());
        a.onBackPressed();
        idle();
        assertNull(a.findViewById(R.id.vpProductImages));
        assertEquals("Men's Denim Jacket", text(a, R.id.current_productname));
    }

    @Test
    public void cartTabListsTheLinesAndOpensProductAndCheckout() throws Exception {
        SlidingActivity store = sync();
        fillCart();
        // what a tap on the cart tab does (Robolectric's TabHost keeps no tab views to tap)
        ((TabHost) store.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        idle();
        ViewGroup list = (ViewGroup) store.findViewById(R.id.lsCheckoutProduct);
        // Lines appear in cart order with their options, price, currency and quantity.
        assertEquals("Classic T-Shirt|Color Red , Size L|Price:|USD|20.00|Qty:|2|", all(list.getChildAt(0)));
        assertEquals("Men's Denim Jacket|Size S|Price:|USD|59.99|Qty:|1|", all(list.getChildAt(1)));
        assertEquals("99.99", text(store, R.id.subtotal_price));

        list.getChildAt(0).performClick();
        Intent intent = started(store, LoadActivity.class);
        Bundle b = intent.getBundleExtra("bundle");
        // Tapping a line sends code 3006 together with the line's variant id; launching that
        // intent shows the details of that product.
        assertEquals("3006 50012", b.getInt("fragmentToLoad") + " " + b.getString("variantId"));
        LoadActivity details = launch(LoadActivity.class, intent);
        waitFor(() -> text(details, R.id.desc).length() > 0);
        assertEquals("Classic T-Shirt", text(details, R.id.current_productname));

        store.findViewById(R.id.checkout_btn).performClick();
        // Online, checkout starts LoadActivity with code 3007; offline it only shows a message and
        // starts nothing.
        assertEquals(3007, started(store, LoadActivity.class).getBundleExtra("bundle").getInt("fragmentToLoad"));
        online(false);
        store.findViewById(R.id.checkout_btn).performClick();
        idle();
        assertEquals("Please switch on the internet to checkout.", content());
        assertEquals(store, dialog().getBuilder().getContext()); // a dialog needs the activity's window
        assertNull(Shadows.shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void checkoutPostsTheCartOpensTheInvoiceOrListsShortStock() throws Exception {
        sync();
        fillCart();
        Bundle b = new Bundle();
        b.putInt("fragmentToLoad", 3007);
        online(false);
        // Opened offline first, so the No Internet dialog appears. Going online before pressing
        // its positive button lets the retry post the cart.
        LoadActivity a = load(b, 3);
        idle();
        assertEquals("No Internet", ((TextView) dialog().findViewById(R.id.md_title)).getText());
        online(true);
        positive();
        WebView web = (WebView) a.findViewById(R.id.wvCheckout);
        waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        String invoice = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(invoice, invoice.startsWith(server.base() + "store/checkout/invoice?session="));
        // rendered from the cart lines SendProducts posted
        String page = new String(new URL(invoice).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("Classic T-Shirt (Red / L)</td><td>2<") && page.contains("Total: USD 99.99"));

        // A third T-shirt asks for more than the 2 units available, so checkout reports short
        // stock, and its OK returns to SlidingActivity on tab 3.
        db().addToCart(app(), "1001", "50012", 20.0);
        LoadActivity shortStock = load(b, 3);
        waitFor(() -> dialog() != null && dialog().isShowing() && content().startsWith("Only"));
        assertEquals("Only 2 unit(s) of Classic T-Shirt are available.", content());
        positive();
        assertEquals(3, started(shortStock, SlidingActivity.class).getIntExtra("tab_active", -1));

        // a cart post that fails is an error, not the invoice
        new SendProducts(new JSONObject("{updated:true,data:{cart_details:[{url:'" + invoice
                + "'},{url:'http://127.0.0.1:1/',parameters:'{}'}]}}"), new Handler(), a).execute();
        // Waits for the checkout_failed text rather than an invoice, because the post of the
        // second cart entry fails.
        waitFor(() -> dialog().isShowing() && content().equals(a.getString(R.string.checkout_failed)));
    }
}
