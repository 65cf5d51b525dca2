/*
 * Drives the app's browsing screens against the local shop server that AppTest starts. It covers
 * the drawer's modules and their actions, the drawer header and watermark, the store tabs and cart
 * badge, and sorting, display types and search on the home tab. It also covers category levels
 * inside LoadActivity and the favourites tab. Most tests begin with drawer(), which runs the
 * splash sync and launches the SlidingActivity it starts; every action is followed by idle(), so
 * main-looper work finishes before the asserts. Started activities are read back from their
 * shadows and launched by hand with open(), which passes the same intent on.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.adapter.ProductGridAdapter;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Category;
import com.solberix.apptuse.slide.HomeFragmentSlide;
import com.solberix.apptuse.slide.InfoFragmentSlide;
import com.solberix.apptuse.slide.ProductGridAdapterSlide;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.slide.TabsFragment;
import com.solberix.apptuse.staticconstant.FontStyle;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowsingTest extends AppTest {

    /** The home tab keeps its sort order while the app runs; the next test starts unsorted. */
    @After
    public void resetSort() throws Exception {
        // sortType is static, so it outlives one test's activities. setInt(null, ...) works only
        // because the field is static.
        Field sort = HomeFragmentSlide.class.getDeclaredField("sortType");
        sort.setAccessible(true);
        sort.setInt(null, 0);
    }

    /** Runs the guest shop's splash against the stand-in and opens the drawer it starts. */
    private static SlidingActivity drawer() throws Exception {
        // The intent comes from the splash, so the drawer gets the extras the splash put into it.
        SlidingActivity drawer = launch(SlidingActivity.class, syncedDrawerIntent());
        // Runs posted work, such as fragment transactions and adapter loads, before any view is
        // looked up.
        idle();
        return drawer;
    }

    /**
     * started() asserts that the last started activity is of this type. Launching that same intent
     * gives the new activity the extras the old one set.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        T activity = launch(type, started(from, type));
        idle();
        return activity;
    }

    private static TabHost tabs(Activity a) {
        // Null when the current content has no tab host; storeShowsFourTabs relies on this after
        // switching modules.
        return (TabHost) a.findViewById(android.R.id.tabhost);
    }

    private static void showTab(Activity a, int index) {
        // idle() lets the tab's fragment attach before its views are searched.
        tabs(a).setCurrentTab(index);
        idle();
    }

    /** Robolectric's TabHost keeps the tab specs, not TabWidget rows. */
    private static View indicator(Activity a, String tag) {
        return shadowOf(shadowOf(tabs(a)).getSpecByTag(tag)).getIndicatorAsView();
    }

    private static Fragment shown(LoadActivity load) {
        // LoadActivity swaps its screens in this container, so this is whichever fragment is
        // showing now.
        return load.getSupportFragmentManager().findFragmentById(R.id.fl_load_container);
    }

    private static int columns(GridView grid) {
        // A measure pass at exactly 320 px wide makes getNumColumns report the laid-out column
        // count. The height spec 0 is UNSPECIFIED with size 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        return grid.getNumColumns();
    }

    private static View row(AdapterView<?> list, int position) {
        // Builds a fresh row with no recycled view. For lists with headers, getAdapter returns the
        // wrapping adapter, so positions count header rows; in the drawer, position 0 is the
        // header and 1 is the first module.
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(AdapterView<?> list, int position) {
        // The clicked view is a freshly built row, not the one on screen; position doubles as the
        // id.
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    private static String text(Object in, int id) {
        // Activity and View share no type declaring findViewById, hence the two branches. The cast
        // fails if the id is not a TextView.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static String title(LoadActivity load) {
        // LoadActivity keeps its title in the action bar's custom view, not in its content layout.
        return text(load.getSupportActionBar().getCustomView(), R.id.tvAppName);
    }

    /** The texts of one view in each row, joined with "|". */
    private static String rows(AdapterView<?> list, int id) {
        String out = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // For three rows this yields "a|b|c"; an empty adapter yields "".
            out += (i == 0 ? "" : "|") + text(row(list, i), id);
        }
        return out;
    }

    /** Name, glyph, background and text colour of a drawer row. */
    private static String look(View row) {
        // toHexString of an opaque colour gives eight digits, for example ff333333 for #333333.
        // The background must be a ColorDrawable, or the cast throws.
        return text(row, R.id.tvItemName) + " " + text(row, R.id.ivLogoNav) + " "
                + Integer.toHexString(((ColorDrawable) row.getBackground()).getColor()) + " "
                + Integer.toHexString(((TextView) row.findViewById(R.id.tvItemName)).getCurrentTextColor());
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity consumes the intent, so each call after a click sees only that
        // click's intent.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Code, product or category and tab of the LoadActivity the activity started. */
    private static String load(Activity a) {
        Intent intent = started(a, LoadActivity.class);
        Bundle b = intent.getBundleExtra("bundle");
        // Uses product_Id when present, otherwise the int "load" as text; a missing extra reads
        // -1. A home-tab product tap gives "3000 1002 0 0", and a root category tap gives "3002 10
        // 0 1".
        return b.getInt("fragmentToLoad") + " " + b.getString("product_Id", "" + b.getInt("load"))
                + " " + intent.getIntExtra("menu_active", -1) + " " + intent.getIntExtra("tab_active", -1);
    }

    @Test
    public void drawerShowsModulesAndRowsStartTheirActions() throws Exception {
        SlidingActivity a = drawer();
        ListView list = (ListView) a.findViewById(R.id.lsMenu);
        // 15 modules, with header and footer rows left out.
        assertEquals(15, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Shop, the module shown at start, has the selected colours; Contact has the plain sidebar
        // colours.
        assertEquals("Shop \uf07a ff333333 ffffffff", look(row(list, 1)));
        assertEquals("Contact \uf05a ff222222 ffdddddd", look(row(list, 2)));
        assertEquals("Rate|Share", text(row(list, 14), R.id.tvItemName) + "|" + text(row(list, 15), R.id.tvItemName));
        // The glyph is text drawn in the FontAwesome typeface that FontStyle loads.
        assertEquals(FontStyle.faFont, ((TextView) row(list, 1).findViewById(R.id.ivLogoNav)).getTypeface());

        // Tapping Contact swaps the content fragment and moves the selected colours to its row.
        row(list, 2).performClick();
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof InfoFragmentSlide);
        assertEquals("Contact \uf05a ff333333 ffffffff", look(row(list, 2)));

        // The phone row asks first; only the dialog's positive button starts the dial intent.
        row(list, 9).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent call = next(a);
        assertEquals(Intent.ACTION_DIAL + " tel:+15550100", call.getAction() + " " + call.getData());
        row(list, 10).performClick();
        // The started intent carries the mail intent under EXTRA_INTENT, as a chooser does.
        Intent mail = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO + " mailto:shop@example.com", mail.getAction() + " " + mail.getData());
        row(list, 11).performClick();
        android.net.Uri sms = next(a).getData();
        assertEquals("sms +15550101", sms.getScheme() + " " + sms.getSchemeSpecificPart());
        row(list, 12).performClick();
        // The blog row opens a page served by the local server.
        assertEquals(server.base() + "pages/blog.html", next(a).getDataString());
        row(list, 14).performClick();
        assertEquals("market://details?id=com.solberix.apptuse", next(a).getDataString());
        row(list, 15).performClick();
        Intent share = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.solberix.apptuse"));
        assertEquals(1, SlidingActivity.Itemcounter);

        // The demo row starts DemoControllerActivity and finishes the drawer.
        row(list, 13).performClick();
        started(a, DemoControllerActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void drawerHeaderAndWatermarkFollowTheSettingsAndTheScreen() throws Exception {
        SlidingActivity a = drawer();
        ListView list = (ListView) a.findViewById(R.id.lsMenu);
        // Row 0 is the header with the logo bitmap; row 16 is the footer that follows the 15
        // modules.
        ImageView logo = (ImageView) row(list, 0).findViewById(R.id.ivbarlogo2);
        assertTrue(((BitmapDrawable) logo.getDrawable()).getBitmap() != null);
        ImageView footer = (ImageView) row(list, 16).findViewById(R.id.ivInfoSplashPoweredBy);
        // The synced settings pick the light watermark.
        assertEquals(R.drawable.light_watermark, shadowOf(footer.getDrawable()).getCreatedFromResId());
        // While the watermark sits in the list footer, the separate rloutpower view stays
        // invisible.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rloutpower).getVisibility());

        // On a screen this tall, the drawer drops the footer row and shows rloutpower instead.
        RuntimeEnvironment.setQualifiers("+h2000dp");
        SlidingActivity tall = launch(SlidingActivity.class, new Intent(a, SlidingActivity.class));
        assertEquals(0, ((ListView) tall.findViewById(R.id.lsMenu)).getFooterViewsCount());
        assertEquals(View.VISIBLE, tall.findViewById(R.id.rloutpower).getVisibility());

        PreferenceHelper prefs = new PreferenceHelper(a);
        // With these white-label and logo settings, the drawer shows neither header nor footer,
        // nor rloutpower.
        prefs.savePrefernce("iswhitelabel", "1");
        prefs.savePrefernce("sblogostatus", "0");
        SlidingActivity plain = launch(SlidingActivity.class, new Intent(a, SlidingActivity.class));
        list = (ListView) plain.findViewById(R.id.lsMenu);
        assertEquals("0 0", list.getHeaderViewsCount() + " " + list.getFooterViewsCount());
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.rloutpower).getVisibility());
    }

    @Test
    public void storeShowsFourTabsOpensTabActiveAndCountsTheCart() throws Exception {
        // A stored display type of 17 is set before the sync; the grid below still has two
        // columns.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).saveName("DisplayTypeValue", "17");
        SlidingActivity a = drawer();
        String titles = "";
        for (String tag : new String[] {"home", "category", "favourite", "cart"}) {
            titles += text(indicator(a, tag), R.id.tvTabTitle) + "|";
        }
        assertEquals("Home|Categories|Favourites|Shopping Cart|", titles);
        assertEquals(2, columns((GridView) a.findViewById(R.id.gvProducts)));
        TextView count = (TextView) indicator(a, "cart").findViewById(R.id.tvTabCount);
        // The badge stays hidden while the cart is empty.
        assertEquals(View.GONE, count.getVisibility());
        DatabaseHelper db = DatabaseHelper.getInstance(a);
        // Three addToCart calls, two of them for the same variant, make the badge read 3.
        db.addToCart(a, "1001", "50011", 20.0);
        db.addToCart(a, "1001", "50011", 20.0);
        db.addToCart(a, "1002", "50021", 59.99);
        // setTabView is static and refreshes the badge from the database.
        TabsFragment.setTabView();
        assertEquals(View.VISIBLE + " 3", count.getVisibility() + " " + count.getText());

        // menu_active 0 and tab_active 3 open the store module on the cart tab.
        SlidingActivity cart = launch(SlidingActivity.class,
                new Intent(a, SlidingActivity.class).putExtra("menu_active", 0).putExtra("tab_active", 3));
        idle();
        assertEquals("cart", tabs(cart).getCurrentTabTag());
        row((ListView) cart.findViewById(R.id.lsMenu), 2).performClick();
        idle();
        // Switching to Contact replaces the tabbed content, so no tab host remains.
        assertNull(tabs(cart));
        // setTabView is called again with no tab host shown; the test only requires that it does
        // not throw.
        TabsFragment.setTabView();
    }

    @Test
    public void homeTabSortsCyclesDisplaySearchesAndOpensAProduct() throws Exception {
        SlidingActivity a = drawer();
        GridView grid = (GridView) a.findViewById(R.id.gvProducts);
        assertEquals("Shop", text(a, R.id.tvAppName));
        // Before sorting, products appear in stored order.
        assertEquals("1001|1002|1003|1004|1005", rows(grid, R.id.tvProductId));
        shadowOf(a).clickMenuItem(R.id.sortMenu);
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(2).performClick();
        idle();
        assertEquals("1003|1002|1004|1005|1001", rows(grid, R.id.tvProductId));

        Object adapter = grid.getAdapter();
        shadowOf(a).clickMenuItem(R.id.displaytypeMenu);
        // Each display-type click installs a new adapter, and three clicks cycle back to two
        // columns. The first click gives one column without the inner layout; the second adds the
        // inner layout.
        assertTrue(adapter != grid.getAdapter());
        assertEquals(1, columns(grid));
        assertNull(row(grid, 0).findViewById(R.id.customrelativelayoutiner));
        shadowOf(a).clickMenuItem(R.id.displaytypeMenu);
        assertTrue(row(grid, 0).findViewById(R.id.customrelativelayoutiner) != null);
        shadowOf(a).clickMenuItem(R.id.displaytypeMenu);
        assertEquals(2, columns(grid));
        // After the cycle, the stored display type reads 15.
        assertEquals("15", new PreferenceHelper(a).getPreference("DisplayTypeValue"));

        // the adapter built without a cursor, given one later; an imageless product drops the old picture
        ProductGridAdapterSlide later = new ProductGridAdapterSlide(a, a);
        // Null arguments and 0 select every product.
        later.setCursorData(DatabaseHelper.getInstance(a).getProducts(null, null, 0));
        View cell = later.getView(0, null, grid);
        assertEquals("1001", text(cell, R.id.tvProductId));
        ImageView picture = (ImageView) cell.findViewById(R.id.ivProduct);
        picture.setImageResource(R.drawable.ic_launcher);
        Object old = picture.getDrawable();
        DatabaseHelper.getInstance(a).getWritableDatabase().execSQL("UPDATE products SET image = '' WHERE product_id = '1002'");
        later.setCursorData(DatabaseHelper.getInstance(a).getProducts(null, null, 0));
        // Reusing the same cell for position 1 exercises the recycled-view path, where the old
        // picture must be replaced.
        later.getView(1, cell, grid);
        assertTrue(old != picture.getDrawable());

        Toolbar toolbar = (Toolbar) a.findViewById(R.id.tbApp);
        ((SearchView) toolbar.getMenu().findItem(R.id.SearchMenu).getActionView()).setQuery("jacket", false);
        idle();
        assertEquals("1002", rows(grid, R.id.tvProductId));
        // A product tap starts LoadActivity with code 3000 and the product id, then finishes the
        // drawer.
        row(grid, 0).performClick();
        assertEquals("3000 1002 0 0", load(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void categoryTabOpensLeafProductsAndUpReturnsToTheTab() throws Exception {
        SlidingActivity a = drawer();
        showTab(a, 1);
        ListView roots = (ListView) a.findViewById(R.id.lvCategory);
        assertEquals("Categories", text(a, R.id.tvAppName));
        assertEquals("Clothing|Bags & Accessories|Gift Cards", rows(roots, R.id.tvCategoryName));
        tap(roots, 0);
        // Clothing has sub-categories; its id 10 travels as "load" on tab 1.
        assertEquals("3002 10 0 1", load(a));

        // Gift Cards, id 30, is a leaf, so LoadActivity opens straight onto its product grid.
        tap(roots, 2);
        LoadActivity load = open(a, LoadActivity.class);
        assertEquals(30, LoadActivity.getBundle().getInt("category_id"));
        assertEquals("Gift Cards", title(load));
        assertEquals("1005", rows((GridView) load.findViewById(R.id.gvProducts), R.id.tvProductId));
        // Up leaves LoadActivity for the drawer, reopened on the category tab.
        shadowOf(load).clickMenuItem(android.R.id.home);
        assertEquals("category", tabs(open(load, SlidingActivity.class)).getCurrentTabTag());
    }

    /** The drawer on the category tab and the LoadActivity a tap on a root category opens. */
    private static LoadActivity rootCategory(int position) throws Exception {
        SlidingActivity a = drawer();
        showTab(a, 1);
        tap((ListView) a.findViewById(R.id.lvCategory), position);
        return open(a, LoadActivity.class);
    }

    @Test
    public void categoryLevelsStepDownAndUpAndKeepTheirStack() throws Exception {
        LoadActivity load = rootCategory(0);
        ListView cats = (ListView) load.findViewById(R.id.lvCategory);
        assertEquals("Clothing", title(load));
        assertEquals("T-Shirts|Jackets", rows(cats, R.id.tvCategoryName));

        // A shop that shows empty categories, with Sale moved under T-Shirts for a third level.
        new PreferenceHelper(load).savePrefernce("no_products_hidden", "0");
        DatabaseHelper.getInstance(load).addCategory(Collections.singletonList(new Gson().fromJson(
                "{'category_id':'13','name':'Sale','parent_id':'11'}", Category.class)));
        tap(cats, 0);
        assertEquals("T-Shirts Sale", title(load) + " " + rows(cats, R.id.tvCategoryName));
        // Sale has no products, so HomeFragment shows an empty grid and the empty-products
        // message.
        tap(cats, 0);
        assertTrue(shown(load) instanceof HomeFragment);
        assertEquals("Sale", title(load));
        assertEquals(0, ((GridView) load.findViewById(R.id.gvProducts)).getCount());
        assertEquals(View.VISIBLE, load.findViewById(R.id.tvEmptyProducts).getVisibility());

        // Back pops LoadActivity's bundle stack to the T-Shirts level.
        load.onBackPressed();
        idle();
        cats = (ListView) load.findViewById(R.id.lvCategory);
        assertEquals("T-Shirts Sale", title(load) + " " + rows(cats, R.id.tvCategoryName));
        // Up steps one level up, to Clothing.
        shadowOf(load).clickMenuItem(android.R.id.home);
        assertEquals("Clothing T-Shirts|Jackets", title(load) + " " + rows(cats, R.id.tvCategoryName));
        // Back at the root level leaves for the drawer on the category tab.
        load.onBackPressed();
        assertEquals("category", tabs(open(load, SlidingActivity.class)).getCurrentTabTag());
    }

    @Test
    public void categoryProductsSearchClosesOnBackAndATapOpensTheProduct() throws Exception {
        LoadActivity load = rootCategory(0);
        // Jackets, id 12, is a leaf holding 1002.
        tap((ListView) load.findViewById(R.id.lvCategory), 1);
        GridView grid = (GridView) load.findViewById(R.id.gvProducts);
        assertEquals("Jackets 1002", title(load) + " " + rows(grid, R.id.tvProductId));
        // The adapter is built without a cursor and gets one afterwards; every product then shows,
        // starting at 1001.
        ProductGridAdapter later = new ProductGridAdapter(load, load);
        later.setCursorData(DatabaseHelper.getInstance(load).getProducts(null, null, 0));
        assertEquals("1001", text(later.getView(0, null, grid), R.id.tvProductId));
        SearchView search = (SearchView) load.getSupportActionBar().getCustomView().findViewById(R.id.srvSearchView);
        search.findViewById(R.id.search_button).performClick();
        // No Jackets product matches "shirt"; an open search sets flagToSearchClose.
        search.setQuery("shirt", false);
        idle();
        assertTrue(LoadActivity.flagToSearchClose);
        assertEquals(0, grid.getCount());

        // The first back closes the search instead of leaving the screen. The flag clears, the
        // view iconifies and the full grid returns.
        load.onBackPressed();
        idle();
        assertFalse(LoadActivity.flagToSearchClose);
        assertTrue(search.isIconified());
        assertTrue(shown(load) instanceof HomeFragment);
        assertEquals("1002", rows(grid, R.id.tvProductId));

        // The product opens inside the same LoadActivity, with product, category and name in its
        // bundle.
        row(grid, 0).performClick();
        assertTrue(shown(load) instanceof IndividualProductFragment);
        Bundle b = LoadActivity.getBundle();
        assertEquals("1002 12 Jackets", b.getString("product_Id") + " " + b.getInt("category_id") + " " + b.getString("name"));
    }

    @Test
    public void favouritesTabListsStoredFavouritesOrSaysThereAreNone() throws Exception {
        SlidingActivity a = drawer();
        showTab(a, 2);
        // With no favourites stored, only the empty layout shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlEmptyFavorite).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rlFilledFavorite).getVisibility());

        DatabaseHelper db = DatabaseHelper.getInstance(a);
        db.addFav("1002", "50021", 59.99);
        db.addFav("1001", "50011", 20.0);
        // Switching tabs away and back reloads the list from the database.
        showTab(a, 0);
        showTab(a, 2);
        ListView favs = (ListView) a.findViewById(R.id.lvfavorite);
        // Favourites are listed in the order they were added.
        assertEquals("Men's Denim Jacket|Classic T-Shirt", rows(favs, R.id.tvProductNameSingleListFav));
        assertEquals("80.00|20.00", rows(favs, R.id.tvProductPriceFavorite));
        View jacket = row(favs, 0);
        // Only the jacket has a special price; the T-shirt's special-price view is gone.
        assertEquals("59.99", text(jacket, R.id.tvProductSpecialPriceFavorite));
        assertEquals(View.GONE, row(favs, 1).findViewById(R.id.tvProductSpecialPriceFavorite).getVisibility());
        // a favourite without variant rows shows no price, also in the jacket's recycled row
        db.addFav("1005", "0", 25.0);
        showTab(a, 0);
        showTab(a, 2);
        favs = (ListView) a.findViewById(R.id.lvfavorite);
        // Position 2 is drawn into the jacket's row, so both price texts must come out empty.
        View card = favs.getAdapter().getView(2, row(favs, 0), favs);
        assertEquals("|", text(card, R.id.tvProductPriceFavorite) + "|" + text(card, R.id.tvProductSpecialPriceFavorite));

        // A favourite tap starts LoadActivity for the product on tab 2.
        jacket.performClick();
        assertEquals("3000 1002 0 2", load(a));
    }
}
