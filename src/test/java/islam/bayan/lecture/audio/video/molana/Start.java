package islam.bayan.lecture.audio.video.molana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bayanserver.BayanServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the host's part only. Starts the bayan server's stand-in, then the app as
 * Android's launcher does, under Robolectric: the manifest's launcher Activity, its looper and
 * background tasks run until the next screen is in front; prints that screen and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The server is up before the launcher Activity is set up, so the requests it starts
        // during setup can reach it.
        BayanServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = open(launch);
        // Peeking leaves the started intent queued, so getNextStartedActivity below can still take
        // it.
        Host.until(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Activity front = open(shadowOf(launcher).getNextStartedActivity());
        System.out.println("In front: " + front.getClass().getName());
        print(front.getWindow().getDecorView());
        BayanServer.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class name comes from the resolved component, and the cast is unchecked, hence the
        // SuppressWarnings.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs the lifecycle through resume and makes the window visible, so print finds
        // the views laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Walks the tree depth first. A view that isn't shown is skipped with its whole subtree, and
     * empty texts are left out.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
