/*
 * Covers the app's way in: the launcher, the app-id screen, the splash that syncs shop settings
 * and catalogue, and the demo gallery, all against the test server from AppTest. Helpers open each
 * screen the way the launcher does, fill the login form, switch the shadow network on or off and
 * wait for the next dialog, whose visible texts are gathered by walking its view tree. For failure
 * cases the API base is pointed through the apptuse.api.base system property at a loopback server
 * that answers every request with one fixed body and counts the requests. Static StaticConstant
 * fields and stored preferences carry results between screens and are checked after each flow.
 */
package com.solberix.apptuse;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.SocialDataResponse;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The way in: app-id screen, splash sync, demo gallery. */
public class WayInTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceHelper prefs = new PreferenceHelper(app);

    private static String password(String appId) {
        // The password the app-id screen accepts for an id: the MD5 of the id plus a fixed suffix,
        // upper-cased and cut to its first eight characters.
        return Utils.md5Java(appId + "SALT_PLACEHOLDER").toUpperCase().substring(0, 8);
    }

    /** The app-id screen as the launcher opens it when no app id is stored. */
    private BarcodeActivity openAppIdScreen() {
        // With no app id stored, the View App button opens the app-id screen; that screen is built
        // from the intent the launcher started.
        DemoControllerActivity launcher = Robolectric.buildActivity(DemoControllerActivity.class).setup().get();
        launcher.findViewById(R.id.btnViewApp).performClick();
        return launch(BarcodeActivity.class, started(launcher, BarcodeActivity.class));
    }

    /** The splash as the launcher opens it: the guest shop, or the stored app id in demo mode. */
    private SplashActivity openSplash(String storedAppId) {
        DemoControllerActivity launcher = Robolectric.buildActivity(DemoControllerActivity.class).setup().get();
        if (storedAppId == null) {
            launcher.findViewById(R.id.btnViewGuest).performClick();
        } else {
            // With an app id stored, the same View App button goes straight to the splash.
            prefs.saveName("appidKey", storedAppId);
            launcher.findViewById(R.id.btnViewApp).performClick();
        }
        return launch(SplashActivity.class, started(launcher, SplashActivity.class));
    }

    private SplashActivity syncUntilDrawer(String storedAppId) throws Exception {
        SplashActivity splash = openSplash(storedAppId);
        // The splash finishes only after the sync, and it must then have started the drawer.
        waitFor(splash::isFinishing);
        started(splash, SlidingActivity.class);
        return splash;
    }

    private static void login(BarcodeActivity screen, String appId, String password) {
        ((EditText) screen.findViewById(R.id.etAppid)).setText(appId);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        screen.findViewById(R.id.btnlaunch).performClick();
    }

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is modelled as no active network at all, not as a disconnected one.
        Shadows.shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Waits for a dialog other than the previous one and returns its visible texts. */
    private static Dialog nextDialog(Dialog previous) throws Exception {
        // Compares by identity, so only a different dialog instance that is showing counts; with
        // null as previous, any shown dialog does.
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String texts(View view) {
        // A shown TextView, which includes buttons, adds its text and a newline; hidden ones add
        // nothing. For example, a grid whose two cells read Fashion Demo and Grocery Demo gives
        // "Fashion Demo\nGrocery Demo\n".
        if (view instanceof TextView && view.isShown()) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        // Groups add their children's texts in child order, depth first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static void press(Dialog dialog, DialogAction action) {
        ((MaterialDialog) dialog).getActionButton(action).performClick();
    }

    /**
     * Written from the loopback server's handler thread and read from the test thread, hence
     * atomic.
     */
    private final AtomicInteger answered = new AtomicInteger();

    /** Points the API at a loopback server that answers every request with the body. */
    private HttpServer answering(String body) throws Exception {
        answered.set(0);
        // Port 0 lets the system pick a free port, read back below when building the base URL.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            answered.incrementAndGet();
            // The length is in characters, which equals the byte count only for the ASCII bodies
            // used here.
            ex.sendResponseHeaders(200, body.length());
            ex.getResponseBody().write(body.getBytes());
            ex.close();
        });
        other.start();
        // Every API request now reaches this server until the property is set again.
        System.setProperty("apptuse.api.base", "http://127.0.0.1:" + other.getAddress().getPort() + "/");
        return other;
    }

    private void retryDialog(SplashActivity splash, HttpServer other, int requests) throws Exception {
        // Any shown dialog counts, so this must run before another dialog appears.
        Dialog dialog = nextDialog(null);
        assertTrue(texts(dialog).contains(splash.getString(R.string.splash_error_message)));
        assertEquals(requests, answered.get());
        press(dialog, DialogAction.NEGATIVE);
        // Stops the server at once; the property still points at it, so the next flow must set its
        // own base.
        other.stop(0);
    }

    private long count(String path) {
        // Counts only requests whose path matches exactly, without query parameters.
        return server.received().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void appIdScreenStoresAGoodIdAndOpensTheSplashInDemoMode() throws Exception {
        BarcodeActivity screen = openAppIdScreen();
        login(screen, "101", password("101"));
        waitFor(screen::isFinishing);
        started(screen, SplashActivity.class);
        assertEquals("101", server.last("/v4/authenticate/app-id").param("app_id"));
        assertEquals("101", prefs.getPreference("appidKey"));
        assertEquals("101", StaticConstant.appId);
        assertTrue(StaticConstant.isDemoActive);
        assertEquals(server.base() + "img/app101.png", prefs.getPreference("imageUrlDemoURLICON"));
    }

    @Test
    public void appIdScreenRefusesEmptyFieldsBadPasswordsUnknownOrInactiveAppsAndRetriesOffline() throws Exception {
        BarcodeActivity screen = openAppIdScreen();
        // Both an empty form and a missing password are refused without a dialog or a request.
        login(screen, "", "");
        login(screen, "101", "");
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        login(screen, "101", "XYZ");
        Dialog dialog = nextDialog(null);
        assertTrue(texts(dialog).contains(screen.getString(R.string.error_cred)));
        // A wrong password is rejected on the device, so no request reaches the server.
        assertTrue(server.requests().isEmpty());

        // An unknown id and app 102 each reach the server and each get their own error; app 102
        // stores nothing and leaves the screen open.
        login(screen, "999", password("999"));
        dialog = nextDialog(dialog);
        assertTrue(texts(dialog).contains(screen.getString(R.string.error_invalid_appid)));

        login(screen, "102", password("102"));
        dialog = nextDialog(dialog);
        assertTrue(texts(dialog).contains(screen.getString(R.string.error_data)));
        assertFalse(screen.isFinishing());
        assertEquals("", prefs.getPreference("appidKey"));

        // a request that fails gives the form back
        System.setProperty("apptuse.api.base", "http://127.0.0.1:1/");
        login(screen, "101", password("101"));
        waitFor(() -> screen.findViewById(R.id.btnlaunch).isShown());
        System.setProperty("apptuse.api.base", server.apiBase());

        network(false);
        login(screen, "101", password("101"));
        dialog = nextDialog(dialog);
        assertTrue(texts(dialog).contains(screen.getString(R.string.nointernet)));
        assertTrue(texts(dialog).contains(screen.getString(R.string.noInternetMessage)));
        // Only the requests for 999 and 102 reached the server; the refused connection went
        // elsewhere and the offline attempt sent nothing.
        assertEquals(2, count("/v4/authenticate/app-id"));
        network(true);
        // Retrying once the network is back completes the login and opens the splash.
        press(dialog, DialogAction.POSITIVE);
        waitFor(screen::isFinishing);
        started(screen, SplashActivity.class);
    }

    @Test
    public void splashStoresSettingsThenCatalogueSavesTheDrawerLogoAndOpensTheDrawer() throws Exception {
        SplashActivity splash = syncUntilDrawer(null);
        assertEquals(1, count("/v4/shop/meta"));
        // Settings are fetched first, then the catalogue, then the sidebar image.
        assertTrue(server.requests().toString().matches(".*/v4/shop/meta.*/v4/shop/products.*/img/sidebar_fashion.png.*"));
        assertEquals(13, prefs.getPreferenceList("listkey").size());
        assertEquals("0", prefs.getPreference("itemCounter"));
        assertEquals("Guest Shop", prefs.getPreference(StaticConstant.Hash.Appname));
        // The catalogue hash is stored so the next sync can send it back.
        assertEquals(server.catalogueHash("YOUR_GUEST_APP_ID"), prefs.getPreference("hash_key"));
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        assertEquals(5, db.getProducts(null, null, 0).getCount());
        assertEquals("T-Shirts", db.getCategoryName("11"));
        // The sidebar image is written to the files directory for the drawer.
        assertTrue(new File(app.getFilesDir(), "sideimage").length() > 0);
        // splash type 2: the shop's logo, with the watermark
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivSplashLogo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.tvSplashAppName).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivSplashWatermark).getVisibility());
    }

    @Test
    public void splashShowsTheAppNameOrFullImageWithTheShopsColoursInDemoMode() throws Exception {
        SplashActivity splash = syncUntilDrawer("102");
        TextView name = (TextView) splash.findViewById(R.id.tvSplashAppName);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Grocery Demo", name.getText().toString());
        // Opaque dark green from the shop's settings fills the splash background.
        assertEquals(0xFF2E7D32, ((ColorDrawable) splash.findViewById(R.id.rlSplash).getBackground()).getColor());
        assertEquals(View.GONE, splash.findViewById(R.id.ivSplashWatermark).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.ivSplashLogo).getVisibility());

        splash = syncUntilDrawer("101");
        // Demo settings are stored under D-prefixed keys, and the plain splashtype key stays
        // empty.
        assertEquals("3", prefs.getPreference("Dsplashtype"));
        assertTrue(prefs.getPreference("Dsplashlogourl").startsWith(server.base() + "img/splash/s_"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivSplashImage).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.tvSplashAppName).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivSplashWatermark).getVisibility());
        assertEquals("", prefs.getPreference("splashtype"));
    }

    @Test
    public void splashGivesARetryDialogOfflineAndOnServerFailure() throws Exception {
        network(false);
        // Offline, the splash shows the no-internet dialog before sending any request.
        SplashActivity splash = openSplash("999");
        Dialog dialog = nextDialog(null);
        assertTrue(texts(dialog).contains(splash.getString(R.string.nointernet)));
        assertEquals(0, count("/v4/shop/meta"));

        network(true);
        press(dialog, DialogAction.POSITIVE);
        dialog = nextDialog(dialog);
        assertTrue(texts(dialog).contains(splash.getString(R.string.splash_error_message)));
        // An unknown app's settings are tried three times per attempt: three requests, then six
        // after a second retry, and the catalogue is never asked for.
        assertEquals(3, count("/v4/shop/meta"));
        press(dialog, DialogAction.POSITIVE);
        dialog = nextDialog(dialog);
        assertEquals(6, count("/v4/shop/meta"));
        assertEquals(0, count("/v4/shop/products"));
        press(dialog, DialogAction.NEGATIVE);
        // Giving up finishes the splash without starting the drawer.
        assertTrue(splash.isFinishing());
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());

        // settings that parse to nothing are tried three times, unreadable ones fail at once
        HttpServer other = answering("null");
        // The body null parses to no settings, so all three tries are made; an unreadable body
        // stops after one.
        retryDialog(openSplash(null), other, 3);
        other = answering("[");
        retryDialog(openSplash(null), other, 1);
        // a catalogue that parses to nothing is tried three times too
        System.setProperty("apptuse.api.base", server.apiBase());
        splash = openSplash(null);
        // Polls until the real server has answered the settings, so that only the catalogue
        // requests go to the null server.
        while (count("/v4/shop/meta") == 0) {
            Thread.sleep(10);
        }
        retryDialog(splash, answering("null"), 3);
    }

    @Test
    public void secondSyncKeepsTheCurrentListAndCatalogueAndTheHomeIndexCountsShownEntries() throws Exception {
        syncUntilDrawer(null);
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // Marks product 1001 directly in the database; the second sync must leave that mark in
        // place.
        db.getWritableDatabase().execSQL("UPDATE products SET updated_time = '1' WHERE product_id = '1001'");
        server.clearRequests();

        syncUntilDrawer(null);
        // The second sync sends the stored content key and catalogue hash back to the server.
        assertEquals(prefs.getPreference("appcontentkey"), server.last("/v4/shop/meta").param("appcontentkey"));
        assertEquals(server.catalogueHash("YOUR_GUEST_APP_ID"), server.last("/v4/shop/products").param("hash_key"));
        assertEquals(13, prefs.getPreferenceList("listkey").size());
        assertEquals("0", prefs.getPreference("itemCounter"));
        assertEquals("1", db.getProductUpdateStatus("1001"));
        assertEquals(5, db.getProducts(null, null, 0).getCount());

        // an entry without data before the home entry: SlidingActivity drops it, so the index skips it
        String meta = "{'success':true,'updated':true,'storemeta':{'appcontents':["
                + "{'tab_title':'Blog','is_home':'0','status':'1','content_type':'externallink','module_type':'externallink'},"
                + "{'tab_title':'About','is_home':'0','status':'1','content_type':'html','module_type':'html','page_title':'About','data':{'about':'<p>Hi</p>'}},"
                + "{'tab_title':'Shop','is_home':'1','status':'1','content_type':'store','module_type':'store','page_title':'Shop',"
                + "'data':{'enable_call_for_pricing':'0','home_layout':{'display_type':'15'},'hidden_categories':'0','sort_cat_alpha':'0'}}]}}";
        new SplashShopMetaTask(app, new Handler());
        SplashShopMetaTask.handleShopMeta(new Gson().fromJson(meta, SocialDataResponse.class));
        // The home entry is at index 1: Blog has no data and is dropped, About is 0, Shop is 1.
        assertEquals("1", prefs.getPreference("itemCounter"));
        Robolectric.buildActivity(SlidingActivity.class).setup();
        // The drawer, built from the stored list, must find the home entry at that index.
        assertEquals("Shop", StaticConstant.lsNav.get(SlidingActivity.Itemcounter).getTabTitle());
    }

    @Test
    public void galleryListsTheServersAppsFiltersRefreshesAndOpensOne() throws Exception {
        DemoActivity gallery = Robolectric.buildActivity(DemoActivity.class).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gvAppList);
        View empty = gallery.findViewById(R.id.rlEmptyStore);
        // Waits for both apps to load and be laid out before reading their names.
        waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() == 2);
        assertEquals("Fashion Demo\nGrocery Demo\n", texts(grid));

        SearchView search = (SearchView) gallery.findViewById(R.id.srvSearchView);
        search.setQuery("Groc", false);
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals("Grocery Demo\n", texts(grid));
        search.setQuery("Nothing", false);
        // A query that matches nothing hides the grid and shows the empty view.
        waitFor(() -> empty.isShown());
        assertFalse(grid.isShown());
        search.setQuery("", false);
        waitFor(() -> grid.getChildCount() == 2);

        server.clearRequests();
        gallery.findViewById(R.id.ivrefresh).performClick();
        // Refresh hides the grid at once; it must come back after exactly one apps request.
        assertFalse(grid.isShown());
        waitFor(() -> grid.isShown() && count("/v4/apps") == 1);

        // The second cell is app 102; opening it sets the static app id and icon URL before the
        // splash starts.
        grid.getChildAt(1).performClick();
        started(gallery, SplashActivity.class);
        assertEquals("102", StaticConstant.appId);
        assertEquals(server.base() + "img/app102.png", StaticConstant.imageUrl);
    }
}
