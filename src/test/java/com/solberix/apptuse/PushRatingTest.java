/*
 * Drives the app under Robolectric through tapped pushes, the notification screen, the rating
 * prompt, usage counters and analytics trackers. A push is sent as the Parse open broadcast, the
 * activity it starts is captured, and that activity is built from the captured intent so its
 * dialog can be read. Parse's private static state is reached by reflection and torn down after
 * use. The rating test calls AppRater.init on one drawer again and again and rewrites its stored
 * counters to reach each threshold. Usage counters sit in their own preferences file, and a real
 * settings sync against the test server must send them and then clear them.
 */
package com.solberix.apptuse;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.notification.Notification;
import com.solberix.apptuse.rate.AppRater;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.StaticConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push, the notification screen, the rating prompt, usage counters and analytics wiring. */
public class PushRatingTest extends AppTest {

    /**
     * One day in milliseconds (86,400,000), used to backdate the stored first-launch time.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();

    /** The Parse "open" broadcast, as Parse sends it for a tapped push. */
    private Intent pushOpened(String alert) {
        // The package restriction keeps the broadcast inside this app; the alert text is spliced
        // into the JSON as it is, so callers pass plain words with no quotes or backslashes.
        return new Intent("com.parse.push.intent.OPEN").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", "{\"alert\":\"" + alert + "\",\"title\":\"Shop\"}");
    }

    /**
     * Sends the broadcast, runs the queued main-looper work so the receiver acts, then takes the
     * next started activity off the queue; it must be the drawer, and its intent is returned so
     * the caller can build that activity from it.
     */
    private Intent deliver(Intent broadcast) {
        app.sendBroadcast(broadcast);
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SlidingActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String shownMessage() {
        // The cast fails if the newest dialog is not a MaterialDialog, so this only reads a
        // message shown by one.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getContentView().getText().toString();
    }

    @Test
    public void openedPushShowsItsAlertInTheDrawerScreenAlsoWhenItIsUp() throws Exception {
        // The intent this returns is not used; the drawer below is built from the push's own
        // intent.
        syncedDrawerIntent();
        Intent first = deliver(pushOpened("Summer sale starts today"));
        ActivityController<SlidingActivity> drawer = Robolectric.buildActivity(SlidingActivity.class, first).setup();
        assertEquals("Summer sale starts today", shownMessage());

        // The manifest must declare singleTop, so a push that arrives while the drawer is up
        // reaches that instance through onNewIntent; drawer.newIntent simulates that delivery.
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, SlidingActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        drawer.newIntent(deliver(pushOpened("Second push")));
        idle();
        assertEquals("Second push", shownMessage());
    }

    @Test
    public void connectsToParseOnlyWhenBothPushKeysAreStored() throws Exception {
        // Both methods are private statics, so they are made accessible and invoked with a null
        // target.
        Method initialized = Parse.class.getDeclaredMethod("isInitialized");
        initialized.setAccessible(true);
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        UIApplication application = (UIApplication) app;
        PreferenceHelper preferences = new PreferenceHelper(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        try {
            // Checks that no earlier test left Parse initialized, since otherwise the first false
            // assertion would not hold.
            assertFalse((Boolean) initialized.invoke(null));
            // With only the application id stored, onCreate must still skip Parse; the second
            // call, after the client key is stored as well, must initialize it.
            preferences.savePrefernce("push_application_id", "stubParseApp");
            application.onCreate();
            assertFalse((Boolean) initialized.invoke(null));
            preferences.savePrefernce("push_client_key", "stubParseKey");
            application.onCreate();
            assertTrue((Boolean) initialized.invoke(null));
        } finally {
            // Parse builds its command queue in the background; let it finish before tearing down
            Field queue = Parse.class.getDeclaredField("eventuallyQueue");
            queue.setAccessible(true);
            // Stops waiting either when Parse never came up (an assertion above failed) or once
            // its queue exists; destroy then resets Parse so later tests start uninitialized.
            waitFor(() -> !(Boolean) initialized.invoke(null) || queue.get(null) != null);
            destroy.invoke(null);
        }
    }

    @Test
    public void notificationShowsTheMessageAndClosesOnOk() {
        Intent intent = new Intent(app, Notification.class).putExtra("message", "Your order shipped").putExtra("title", "Shop");
        Notification notification = launch(Notification.class, intent);
        // Notification shows its text in a plain AlertDialog whose custom view holds
        // tvMessagealert.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your order shipped", ((TextView) dialog.findViewById(R.id.tvMessagealert)).getText().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Pressing OK must both close the dialog and finish the activity, so no empty screen is
        // left behind.
        assertTrue(notification.isFinishing());
    }

    /**
     * Counts a dialog only if it is showing and holds the appirater message area, so other dialogs
     * such as a push message read as no prompt.
     */
    private static Dialog ratePrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.appirater_message_area) != null ? dialog : null;
    }

    @Test
    public void ratingPromptFromTheSeventhLaunchOrThirdDay() throws Exception {
        // Launching the drawer counts launch one and stores the first-launch time.
        SlidingActivity drawer = launch(SlidingActivity.class, syncedDrawerIntent());
        PreferenceHelper preferences = new PreferenceHelper(app);
        long firstLaunch = preferences.getLongPref("date_firstlaunch");
        assertEquals(1, preferences.getLongPref("launch_count"));
        assertTrue(firstLaunch > 0 && firstLaunch <= System.currentTimeMillis());
        // Each init counts one launch; launches two to six give no prompt, and the init after the
        // loop is launch seven, which prompts.
        for (int launch = 2; launch <= 6; launch++) {
            AppRater.init(drawer);
            assertNull("prompt at launch " + launch, ratePrompt());
        }
        AppRater.init(drawer);
        Dialog prompt = ratePrompt();
        String appName = app.getString(R.string.app_name);
        assertTrue(((TextView) prompt.findViewById(R.id.appirater_message_area)).getText().toString().contains(appName));
        assertTrue(((Button) prompt.findViewById(R.id.appirater_rate_button)).getText().toString().contains(appName));
        // Rate later only closes the prompt; it sets nothing, so the next init, launch eight,
        // prompts again.
        prompt.findViewById(R.id.appirater_rate_later_button).performClick();
        assertNull(ratePrompt());

        AppRater.init(drawer);
        ratePrompt().findViewById(R.id.appirater_rate_button).performClick();
        Intent store = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertNull(ratePrompt());
        // Rating opens the store page and sets dontshowagain; it is reset so the day threshold can
        // be checked next.
        assertTrue(preferences.getPrefernceBoolean("dontshowagain"));
        preferences.savePrefernceBoolean("dontshowagain", false);

        // The next init makes this two launches, two days after the first, which is under both
        // thresholds, so there is no prompt.
        preferences.savePrefLong("launch_count", 1);
        preferences.savePrefLong("date_firstlaunch", System.currentTimeMillis() - 2 * DAY);
        AppRater.init(drawer);
        assertNull(ratePrompt());
        // Three days plus one minute, so elapsed time is past the three-day threshold however long
        // the test takes.
        preferences.savePrefLong("date_firstlaunch", System.currentTimeMillis() - 3 * DAY - 60000);
        AppRater.init(drawer);
        ratePrompt().findViewById(R.id.appirater_cancel_button).performClick();
        // After cancel, even twenty launches bring no prompt.
        preferences.savePrefLong("launch_count", 20);
        AppRater.init(drawer);
        assertNull(ratePrompt());
    }

    /** Runs the settings sync as the splash does; returns the message it answered with. */
    private int sync() throws Exception {
        final List<Integer> answers = new ArrayList<Integer>();
        // Collects each message's what on the main looper; the first one is the task's answer.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what);
            }
        };
        new SplashShopMetaTask(app, handler).execute();
        waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /** A usage counter as IAnalyticsMain keeps it, in its own preferences file. */
    private long counter(String key) {
        // Mode 0 is MODE_PRIVATE; a missing key reads as 0.
        return app.getSharedPreferences("apptuse_analytics", 0).getLong(key, 0);
    }

    @Test
    public void usageCountersApartFromSettingsAndClearedBySuccessfulSync() throws Exception {
        ActivityController<SlidingActivity> drawer = Robolectric.buildActivity(SlidingActivity.class, syncedDrawerIntent()).setup();
        assertEquals(1, counter("launch_count"));
        ListView menu = (ListView) drawer.get().findViewById(R.id.lsMenu);
        // Clicks the fourth menu row after the list headers, which must count one page view.
        menu.getChildAt(menu.getHeaderViewsCount() + 3).findViewById(R.id.rlayoutnav).performClick();
        idle();
        assertEquals(1, counter("page_count"));
        // Keeps the session in the foreground for at least 50 ms, so the foreground time recorded
        // at destroy is measurable.
        Thread.sleep(50);
        drawer.pause().stop().destroy();
        long foreground = counter("foreground_ms");
        assertTrue(foreground >= 50);
        String logged = ShadowLog.getLogsForTag("IAnalyticsMain").get(0).msg;
        assertTrue(logged, logged.startsWith("launches 1, pages 1, sessions 1"));
        // the rating prompt counts its launches under the same name in the main preferences
        assertEquals(1, new PreferenceHelper(app).getLongPref("launch_count"));

        // StaticConstant.appId is a shared static; an unknown id makes the sync answer 777 and
        // must leave the counters as they are.
        StaticConstant.appId = "NO_SUCH_APP";
        assertEquals(777, sync());
        assertEquals(1, counter("launch_count"));
        StaticConstant.appId = "YOUR_GUEST_APP_ID";
        // The guest id syncs successfully, answering 50.
        assertEquals(50, sync());
        // the sync that clears the counters has sent them
        stubserver.ShopServer.Request meta = server.last("/v4/shop/meta");
        // The sent values must equal the stored ones, including the exact foreground time read
        // before the sync.
        assertEquals("1 1 1 " + foreground, meta.param("launch_count") + " " + meta.param("page_count") + " "
                + meta.param("session_count") + " " + meta.param("foreground_ms"));
        assertEquals(0, counter("launch_count") + counter("page_count") + counter("foreground_ms"));
        // The rating prompt's launch count in the main preferences survives the clearing, and
        // stored settings such as tintColor show the sync applied them.
        assertEquals(1, new PreferenceHelper(app).getLongPref("launch_count"));
        assertFalse(new PreferenceHelper(app).getPreference("tintColor").isEmpty());
    }

    @Test
    public void screensSendTheirHitsToTheTrackerOfTheStoredPropertyId() throws Exception {
        SlidingActivity drawer = launch(SlidingActivity.class, syncedDrawerIntent());
        android.widget.TabHost tabs = (android.widget.TabHost) drawer.findViewById(android.R.id.tabhost);
        // Robolectric's TabHost keeps no clickable indicators; selecting the tab is what a tap does
        tabs.setCurrentTab(1);
        idle();

        String propertyId = new PreferenceHelper(app).getPreference("android_ga_code");
        assertEquals("UA-00000000-1", propertyId);
        // The tracker is looked up by the property id stored in the preferences, and &tid must
        // carry that same id.
        Tracker tracker = ((UIApplication) app).getTracker(UIApplication.TrackerName.APP_TRACKER, propertyId);
        assertEquals(propertyId, tracker.get("&tid"));
        boolean categoryView = false;
        for (Map<String, String> hit : tracker.getHits()) {
            // Stays true once any hit names the category screen.
            categoryView |= "Category Screen".equals(hit.get("&cd"));
        }
        // The hits list is the failure message, so a failed run shows what was actually sent.
        assertTrue(tracker.getHits().toString(), categoryView);
        // A different property id must give a separate tracker carrying its own id.
        Tracker other = ((UIApplication) app).getTracker(UIApplication.TrackerName.APP_TRACKER, "UA-00000000-2");
        assertNotSame(tracker, other);
        assertEquals("UA-00000000-2", other.get("&tid"));
    }
}
