/*
 * The start command of README.md (mvn -B -q test -Dtest=StartTour -Dsurefire.failIfNoSpecifiedTests=false):
 * not a test of the app but a run of it under Robolectric. It starts the stand-in shop server,
 * points the app's settings at it, opens the launcher, taps "view as guest" as a user would and
 * follows the app into the drawer screen, printing each screen's visible texts and saving a PNG of
 * each under target/screens/. It only plays the host: it starts the activity the app asks for and
 * runs the main looper while the app's background tasks work. Its name keeps it out of `mvn test`.
 */
package stubserver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberix.apptuse.DemoControllerActivity;
import com.solberix.apptuse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

    private static final File SCREENS = new File("target/screens");
    private int shot;

    @Test
    public void tour() throws Exception {
        ShopServer server = ShopServer.start();
        System.setProperty("apptuse.api.base", server.apiBase());
        System.setProperty("apptuse.twitter.base", server.twitterBase());
        System.out.println("stand-in shop server: " + server.base());
        try {
            Activity launcher = Robolectric.buildActivity(DemoControllerActivity.class).setup().get();
            show(launcher, "launcher");
            System.out.println("> tap \"view as guest\"");
            launcher.findViewById(R.id.btnViewGuest).performClick();

            Activity splash = open(next(launcher));
            Intent drawer = next(splash);
            run(1500);
            show(splash, "splash");
            Activity sliding = open(drawer);
            run(3000);
            show(sliding, "drawer");
        } finally {
            server.stop();
        }
    }

    /** Starts the activity the intent names, as the system would. */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the activity asks for another one; fails on a dialog or after 30 s. */
    private Intent next(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            tick();
            Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:\n" + texts(dialog.getWindow().getDecorView(), "  "));
                throw new AssertionError(from.getClass().getSimpleName() + " stopped at a dialog");
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " opened no other screen in 30 s");
    }

    private static void run(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            tick();
        }
    }

    /** Lets 20 ms pass, on the wall clock and on the app's clock, running what falls due. */
    private static void tick() throws Exception {
        Thread.sleep(20);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Prints the screen's visible texts and saves it as target/screens/N-name.png. */
    private void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + texts(decor, "  "));
        SCREENS.mkdirs();
        File file = new File(SCREENS, (++shot) + "-" + name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (saved " + file + ")");
    }

    private static String texts(View view, String indent) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            return text.isEmpty() ? "" : indent + text.replace("\n", "\n" + indent) + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i), indent));
            }
        }
        return sb.toString();
    }
}
