/*
 * Exercises each content module reachable from the SlidingActivity drawer after the guest shop has
 * been synced. Every test calls openDrawer first, because open, assertShown and the view lookups
 * all read the shared drawer field it sets. open finds a row by its Appcontent tab title and taps
 * it. The tests then check the module's views, its toolbar menu and title, and the intents it
 * starts. WebView, map and process state are read through Robolectric shadows instead of being
 * rendered.
 */
package com.solberix.apptuse;

import android.content.Intent;
import android.os.Process;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.jsonclass.DataContent;
import com.solberix.apptuse.slide.DemoFragmentSlide;
import com.solberix.apptuse.slide.RateFragmentSlide;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.StaticConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The content modules, each opened from its drawer row after the guest shop's sync. */
public class ModulesTest extends AppTest {

    /**
     * Null until openDrawer runs; every helper below reads it, so a test that skips openDrawer
     * fails on the first lookup.
     */
    private SlidingActivity drawer;

    /** Syncs the guest shop through the splash and opens the drawer screen it starts. */
    private void openDrawer() throws Exception {
        drawer = launch(SlidingActivity.class, syncedDrawerIntent());
    }

    /** Scrolls the drawer list to the row with the given title and taps it. */
    private void open(String tabTitle) {
        // The loop runs over the adapter, not the laid-out children, because rows scrolled off
        // screen have no child view yet; entries that are not Appcontent are skipped.
        ListView rows = (ListView) drawer.findViewById(R.id.lsMenu);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object entry = rows.getAdapter().getItem(i);
            if (entry instanceof Appcontent && tabTitle.equals(((Appcontent) entry).getTabTitle())) {
                // Scrolling to the row and idling makes the list lay out a child for it. The child
                // index is the adapter position minus the first visible position, so position 9
                // with first visible 6 is child 3.
                rows.setSelection(i);
                idle();
                rows.getChildAt(i - rows.getFirstVisiblePosition()).findViewById(R.id.rlayoutnav).performClick();
                idle();
                return;
            }
        }
        // Reached only when no entry's title matched, so a renamed or missing module fails with
        // the title it looked for.
        fail("no drawer row " + tabTitle);
    }

    private Menu menu() {
        // Read anew on each call, because modules change item visibility after their fragment
        // loads.
        return ((Toolbar) drawer.findViewById(R.id.tbApp)).getMenu();
    }

    /** The module hid sort, display and search and put its title in the bar. */
    private void assertShown(String title) {
        // Each module is expected to hide the list tools that the store screens use and to show
        // its own title in the app bar.
        assertFalse(menu().findItem(R.id.sortMenu).isVisible());
        assertFalse(menu().findItem(R.id.displaytypeMenu).isVisible());
        assertFalse(menu().findItem(R.id.SearchMenu).isVisible());
        assertEquals(title, ((TextView) drawer.findViewById(R.id.tvAppName)).getText().toString());
    }

    private ShadowWebView web(int id) {
        // The shadow records loaded URLs, loaded data and goBack calls, which the tests read
        // instead of rendering the page.
        return shadowOf((WebView) drawer.findViewById(id));
    }

    private static boolean killed() {
        // Robolectric records Process.killProcess for the current pid instead of ending the JVM,
        // so this reports whether a back press left the app that way.
        return ShadowProcess.wasKilled(Process.myPid());
    }

    private Intent nextStarted() {
        return shadowOf(drawer).getNextStartedActivity();
    }

    /** Back steps through the page's history and, without any, leaves as the markdown page does. */
    private void assertBackWalksHistory(ShadowWebView page) {
        // With history available, one back press must call goBack exactly once and must not kill
        // the process.
        page.setCanGoBack(true);
        drawer.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(killed());
        // Without history, the goBack count stays at 1 and the back press kills the process
        // instead.
        page.setCanGoBack(false);
        drawer.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(killed());
        // Clears the recorded kill, so a later history check in the same test, such as the Web
        // Store page, starts from not killed.
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void htmlShowsTheModulesHtmlOpensLinksInTheBrowserAndBackWalksHistory() throws Exception {
        openDrawer();
        open("About");
        ShadowWebView page = web(R.id.webHtml);
        assertEquals("<h1>About us</h1><p>Clothes &amp; accessories since <b>1999</b>.</p>",
                page.getLastLoadDataWithBaseURL().data);
        assertShown("About Us");
        WebView view = (WebView) drawer.findViewById(R.id.webHtml);
        // A true return means the WebView does not load the link itself; instead the next started
        // intent carries the URL.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/x"));
        assertEquals("http://127.0.0.1/x", nextStarted().getDataString());
        assertBackWalksHistory(page);
    }

    @Test
    public void markdownIsRenderedToHtml() throws Exception {
        openDrawer();
        open("Our Story");
        // Markdown is checked through fragments of the generated HTML, so the converter's exact
        // whitespace and wrapping are left unasserted.
        String html = web(R.id.webInfo).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>Our story</h1>"));
        assertTrue(html, html.contains("<strong>clothes</strong>"));
        assertTrue(html, html.contains("<li>Free shipping</li>"));
        assertShown("Our Story");
    }

    @Test
    public void webPageAndWebStoreLoadTheirUrlsAndBackWalksHistory() throws Exception {
        openDrawer();
        open("Website");
        assertEquals(server.base() + "pages/website.html", web(R.id.webPage).getLastLoadedUrl());
        assertShown("Website");
        assertBackWalksHistory(web(R.id.webPage));

        // Both rows use the webPage view id, and web() looks it up each time, so the second
        // history check runs on the page of the newly opened module.
        open("Web Store");
        assertEquals(server.base() + "pages/webstore.html", web(R.id.webPage).getLastLoadedUrl());
        assertShown("Web Store");
        assertBackWalksHistory(web(R.id.webPage));
    }

    @Test
    public void contactShowsTheDetailsActsOnThemAndTheMapExpandsUntilClosed() throws Exception {
        openDrawer();
        open("Contact");
        assertShown("Contact Us");
        assertEquals("12 Market Street, Springfield", ((TextView) drawer.findViewById(R.id.tvContactAddress)).getText().toString());
        assertEquals("+15550100", ((TextView) drawer.findViewById(R.id.tvContactPhone)).getText().toString());
        assertEquals("shop@example.com", ((TextView) drawer.findViewById(R.id.tvContactEmail)).getText().toString());

        // The call button asks for confirmation first, so only the dialog's positive action starts
        // the tel: intent.
        drawer.findViewById(R.id.btnContactCall).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("tel:+15550100", nextStarted().getDataString());
        drawer.findViewById(R.id.btnContactEmail).performClick();
        // The started intent wraps the mailto intent in its EXTRA_INTENT extra, as a chooser does,
        // so the address is read from the inner intent.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:shop@example.com", mail.getDataString());
        drawer.findViewById(R.id.btnContactMessage).performClick();
        // Only the scheme-specific part, the phone number, is checked; the message intent's scheme
        // is left unasserted.
        assertEquals("+15550100", nextStarted().getData().getSchemeSpecificPart());

        Marker marker = map(R.id.mapContact).getMarkers().get(0);
        assertEquals("Demo Fashion Store", marker.getTitle());
        assertEquals(12.9716, marker.getPosition().latitude, 1e-9);

        // Tapping the map hides the contact details and shows Close; Close restores both. Each
        // step needs idle() because the changes are posted to the main looper.
        View details = drawer.findViewById(R.id.llContactDetails);
        assertFalse(menu().findItem(R.id.CloseMenu).isVisible());
        drawer.findViewById(R.id.mapContact).performClick();
        idle();
        assertEquals(View.GONE, details.getVisibility());
        assertTrue(menu().findItem(R.id.CloseMenu).isVisible());
        menu().performIdentifierAction(R.id.CloseMenu, 0);
        idle();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertFalse(menu().findItem(R.id.CloseMenu).isVisible());
    }

    private GoogleMap map(int id) {
        // A one-element array lets the lambda store its result, since it can only capture
        // effectively final locals. It is read right after getMapAsync, so this needs the callback
        // to run synchronously under the test runtime; otherwise null comes back.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) drawer.findViewById(id)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    @Test
    public void mapShowsTheMarkerAtTheModulesPlace() throws Exception {
        openDrawer();
        open("Find Us");
        GoogleMap map = map(R.id.mapView);
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("Our store", marker.getTitle());
        assertEquals(12.9716, marker.getPosition().latitude, 1e-9);
        assertEquals(77.5946, marker.getPosition().longitude, 1e-9);
        // The camera target's latitude equals the marker's, showing that the map was centred on
        // the module's place.
        assertEquals(12.9716, map.getCameraPosition().target.latitude, 1e-9);
        assertShown("Find Us");
    }

    private TextView twitterMessage() {
        return (TextView) drawer.findViewById(R.id.tvTwitterMessage);
    }

    /**
     * Replaces the data of each twitter entry in the shared StaticConstant.lsNav list, so the next
     * time the module opens it reads the new secret and screen name. The single-quoted JSON parses
     * because Gson.fromJson reads strings leniently.
     */
    private void twitterData(String secret, String name) {
        for (Appcontent entry : StaticConstant.lsNav) {
            if ("twitter".equals(entry.getModuleType())) {
                entry.setData(new Gson().fromJson("{'consumer_key':'stubConsumerKey01','consumer_secret':'" + secret
                        + "','screen_name':'" + name + "'}", DataContent.class));
            }
        }
    }

    @Test
    public void twitterListsTheTimelineAndShowsAMessageForAWrongSecretOrUnknownName() throws Exception {
        openDrawer();
        // Cleared after the sync, so the log starts with the module's own calls: a token POST,
        // then a timeline GET for the stored screen name.
        server.clearRequests();
        open("Twitter");
        assertShown("Our Tweets");
        ListView tweets = (ListView) drawer.findViewById(R.id.lvTweets);
        // The timeline loads in the background, so the test waits for the adapter instead of
        // idling once.
        waitFor(() -> tweets.getAdapter() != null);
        String calls = server.requests().toString();
        assertTrue(calls, calls.startsWith("[POST /twitter/oauth2/token, GET /twitter/1.1/statuses/user_timeline.json?screen_name=demofashion&"));
        assertEquals(3, tweets.getAdapter().getCount());
        View first = tweets.getAdapter().getView(0, null, tweets);
        assertEquals("Summer sale: denim jackets at 59.99 this week!",
                ((TextView) first.findViewById(R.id.tvTweetText)).getText().toString());
        assertFalse(twitterMessage().isShown());

        String error = drawer.getString(R.string.twitter_error);
        twitterData("wrongSecret", "demofashion");
        // Another module is opened first, so that opening Twitter again builds it anew with the
        // changed data.
        open("About");
        open("Twitter");
        waitFor(() -> error.equals(twitterMessage().getText().toString()));
        assertTrue(twitterMessage().isShown());

        twitterData("stubConsumerSecret01", "nosuchshop");
        open("About");
        // Cleared just before reopening, so server.last finds the timeline request for the unknown
        // name rather than an earlier one.
        server.clearRequests();
        open("Twitter");
        waitFor(() -> error.equals(twitterMessage().getText().toString()));
        assertEquals("nosuchshop", server.last("/twitter/1.1/statuses/user_timeline.json").param("screen_name"));
    }

    @Test
    public void rateShowsTheAppNameAndOpensTheStoreDemoRestartsTheSplashInDemoMode() throws Exception {
        openDrawer();
        String appName = drawer.getString(R.string.app_name);
        // Rate and demo are shown by calling setFragment directly instead of through a drawer row.
        SlidingActivity.setFragment("rate", new RateFragmentSlide(), null);
        idle();
        assertShown("Rate The App");
        assertTrue(((TextView) drawer.findViewById(R.id.tvratemsg)).getText().toString().contains(appName));
        TextView rate = (TextView) drawer.findViewById(R.id.tvbar);
        assertEquals("Rate " + appName, rate.getText().toString());
        rate.performClick();
        // The rate link uses the market scheme with the app's own package name.
        assertEquals("market://details?id=" + drawer.getPackageName(), nextStarted().getDataString());

        SlidingActivity.setFragment("demo", new DemoFragmentSlide(), null);
        idle();
        assertShown("Enter the Demo AppId");
        ((EditText) drawer.findViewById(R.id.etAppid)).setText("101");
        // Launching sets StaticConstant.appId to the typed id and turns demo mode on, then starts
        // the splash and finishes the drawer.
        drawer.findViewById(R.id.btnlaunch).performClick();
        started(drawer, SplashActivity.class);
        assertEquals("101", StaticConstant.appId);
        assertTrue(StaticConstant.isDemoActive);
        assertTrue(drawer.isFinishing());
    }
}
