/*
 * Drives the app's entry screens under Robolectric. The manifest's launcher Activity, Splash_n, is
 * run until it finishes and hands an Intent to MainActivity_N: once with no server reachable, and
 * once after server.start() with a stored country code. The rule is built with false, and only the
 * second test calls start itself. The main menu's buttons are then clicked, and each is checked
 * against the Activity or Intent it starts. splashToNext and assertButtonsOpenTheirScreens are
 * package-private static helpers.
 */
package islam.bayan.lecture.audio.video.molana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import islam.naats.audiocategory.AudioCategory;
import islam.naats.downloads.Downloads;
import islam.naats.favourites.Favourites;
import islam.naats.helper_s3.PopUpTask;
import islam.naats.helper_s3.SharedPreference;
import islam.naats.search.Search;
import islam.naats.videocategory.VideoCategory;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public Host.Server server = new Host.Server(false);

    /**
     * Resolves the launch Intent from the package manager and asserts that it names Splash_n. It
     * runs that Activity through setup and waits until the splash is finishing. The first Activity
     * the splash starts must be MainActivity_N, and its Intent is returned so the caller can read
     * the extras.
     */
    static Intent splashToNext() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash_n.class.getName(), launch.getComponent().getClassName());
        Splash_n splash = Robolectric.buildActivity(Splash_n.class, launch).setup().get();
        // The next Activity is read only once isFinishing is true; read earlier,
        // getNextStartedActivity can still be null and the class check below would fail.
        Host.until(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_N.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void splashWithoutServerEndsOnMainMenu() {
        Intent next = splashToNext();

        // With no server, the Result extra is the empty string, not null, and a toast reports the
        // failed connection.
        assertEquals("", next.getStringExtra("Result"));
        assertEquals("Couldn't connect to server...", ShadowToast.getTextOfLatestToast());
        // With no stored code, the country falls back to the default Locale's country. It is kept
        // both in the static Splash_n.CountryCode and in the CountryCode preference.
        assertEquals(Locale.getDefault().getCountry(), Splash_n.CountryCode);
        assertEquals(Locale.getDefault().getCountry(), SharedPreference.getValue("CountryCode", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void splashWithStoredCountryLoadsTheConfiguration() throws Exception {
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        // Saving PK before the splash runs makes it use the stored code instead of the locale's.
        SharedPreference.SaveString("CountryCode", "PK", app);

        Intent next = splashToNext();

        assertEquals("PK", Splash_n.CountryCode);
        // The Result extra carries the server's JSON reply; its result object holds the
        // configuration that ends up in PopUpTask's static fields and in the download_val
        // preferences.
        JSONObject config = new JSONObject(next.getStringExtra("Result")).getJSONObject("result");
        assertEquals("feedback@bayanat.example", config.getString("email"));
        assertEquals("ca-app-pub-banner", PopUpTask.Admob_banner);
        assertEquals(config.getString("rate_url"), PopUpTask.Rate_url);
        assertEquals("feedback@bayanat.example", PopUpTask.Email_id);
        assertEquals("1", app.getSharedPreferences("download_val", Context.MODE_PRIVATE).getString("val", null));
        // Only one key is stored under utube_keys, and it must occur within the comma-separated
        // list the server sent.
        assertTrue(config.getString("utube_keys").contains(
                app.getSharedPreferences("download_val", Context.MODE_PRIVATE).getString("utube_keys", "none")));
    }

    // the buttons Audio, Video, Favourites, Downloads and Search of both main menus
    static void assertButtonsOpenTheirScreens(Activity menu) {
        // buttons and screens are parallel arrays: the button at index i must start the Activity
        // at index i, so a new button needs its screen at the same index.
        int[] buttons = {R.id.btnAudio, R.id.btnVideo, R.id.btnFavourites, R.id.btnDownloads, R.id.btnSearch};
        Class<?>[] screens = {AudioCategory.class, VideoCategory.class, Favourites.class, Downloads.class, Search.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the Intent it returns, so each click is compared only
            // with the Intent that click started.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void mainMenuOpensItsScreens() {
        MainActivity_N menu = Robolectric.setupActivity(MainActivity_N.class);
        ShadowActivity shadow = shadowOf(menu);
        assertEquals("BAYANAT", ((TextView) menu.findViewById(R.id.tv_bayanat)).getText().toString());

        assertButtonsOpenTheirScreens(menu);

        // btn_back opens the store page, an ACTION_VIEW Intent on the market URI for this package.
        menu.findViewById(R.id.btn_back).performClick();
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + menu.getPackageName(), rate.getDataString());

        menu.findViewById(R.id.btn_list).performClick();
        // The started Intent wraps the share Intent under EXTRA_INTENT, as a chooser does, so the
        // ACTION_SEND Intent is unpacked before it is checked.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + menu.getPackageName()));
    }
}
