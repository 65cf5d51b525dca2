/*
 * Drives the launcher screen built by DemoControllerActivity through its three choices and checks
 * where each tap leads. Each test builds a fresh activity, taps one control, then checks the next
 * started activity and the static fields of StaticConstant. The launcher sets those fields for the
 * splash screen, so the values checked here are global state that the splash reads next.
 */
package com.solberix.apptuse;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends AppTest {

    /**
     * Builds the activity through its full lifecycle up to resumed, so its views are laid out,
     * shown and clickable.
     */
    private DemoControllerActivity open() {
        return Robolectric.buildActivity(DemoControllerActivity.class).setup().get();
    }

    @Test
    public void showsThreeChoicesAndGuestOpensTheGuestSplash() {
        DemoControllerActivity activity = open();
        Button guest = (Button) activity.findViewById(R.id.btnViewGuest);
        Button app = (Button) activity.findViewById(R.id.btnViewApp);
        TextView signUp = (TextView) activity.findViewById(R.id.tvSignUp);
        assertTrue(guest.isShown() && app.isShown() && signUp.isShown());
        assertTrue(signUp.getText().toString().contains("Sign up"));

        // Set to true first, so the check below proves that the guest button clears the flag
        // rather than finding it already false.
        StaticConstant.isDemoActive = true;
        guest.performClick();
        started(activity, SplashActivity.class);
        assertEquals("YOUR_GUEST_APP_ID", StaticConstant.appId);
        assertFalse(StaticConstant.isDemoActive);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewMyAppAsksForAnIdWhenNoneIsStored() {
        DemoControllerActivity activity = open();
        activity.findViewById(R.id.btnViewApp).performClick();
        started(activity, BarcodeActivity.class);
    }

    @Test
    public void viewMyAppOpensTheStoredAppWithItsIcon() {
        // Stores an app id and an icon URL before the activity is built, so the stored-id path is
        // taken; without them the same click opens BarcodeActivity, as the previous test shows.
        PreferenceHelper preferences = new PreferenceHelper(org.robolectric.RuntimeEnvironment.getApplication());
        preferences.saveName("appidKey", "101");
        preferences.savePrefernce("imageUrlDemoURLICON", server.base() + "img/app101.png");
        DemoControllerActivity activity = open();
        activity.findViewById(R.id.btnViewApp).performClick();
        started(activity, SplashActivity.class);
        assertEquals("101", StaticConstant.appId);
        assertTrue(StaticConstant.isDemoActive);
        assertEquals(server.base() + "img/app101.png", StaticConstant.imageUrl);
    }

    @Test
    public void signUpOpensTheBrowser() {
        DemoControllerActivity activity = open();
        activity.findViewById(R.id.tvSignUp).performClick();
        // The sign-up link leaves the app, so the test reads the started intent's action and data
        // rather than a screen class.
        Intent intent = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getData().toString().endsWith("/signup"));
    }
}
