package islam.bayan.lecture.audio.video.molana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import bayanserver.BayanServer;

import islam.naats.audiocategory.AudioCategory;
import islam.naats.downloads.Downloads;
import islam.naats.favourites.Favourites;
import islam.naats.helper_s3.PopUpTask;
import islam.naats.helper_s3.SharedPreference;
import islam.naats.search.Search;
import islam.naats.videocategory.VideoCategory;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void stopServer() {
        BayanServer.stop();
    }

    private static Intent splashToNext() {
        Splash_n splash = Robolectric.setupActivity(Splash_n.class);
        Host.until(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_N.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void splashWithoutServerEndsOnMainMenu() {
        Intent next = splashToNext();

        assertEquals("", next.getStringExtra("Result"));
        assertEquals("Couldn't connect to server...", ShadowToast.getTextOfLatestToast());
        assertEquals(Locale.getDefault().getCountry(), Splash_n.CountryCode);
        assertEquals(Locale.getDefault().getCountry(), SharedPreference.getValue("CountryCode", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void splashWithStoredCountryLoadsTheConfiguration() throws Exception {
        BayanServer.start();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreference.SaveString("CountryCode", "PK", app);

        Intent next = splashToNext();

        assertEquals("PK", Splash_n.CountryCode);
        JSONObject config = new JSONObject(next.getStringExtra("Result")).getJSONObject("result");
        assertEquals("feedback@bayanat.example", config.getString("email"));
        assertEquals("ca-app-pub-banner", PopUpTask.Admob_banner);
        assertEquals(config.getString("rate_url"), PopUpTask.Rate_url);
        assertEquals("feedback@bayanat.example", PopUpTask.Email_id);
        assertEquals("1", app.getSharedPreferences("download_val", Context.MODE_PRIVATE).getString("val", null));
        assertTrue(config.getString("utube_keys").contains(
                app.getSharedPreferences("download_val", Context.MODE_PRIVATE).getString("utube_keys", "none")));
    }

    @Test
    public void mainMenuOpensItsScreens() {
        MainActivity_N menu = Robolectric.setupActivity(MainActivity_N.class);
        ShadowActivity shadow = shadowOf(menu);
        assertEquals("BAYANAT", ((TextView) menu.findViewById(R.id.tv_bayanat)).getText().toString());

        int[] buttons = {R.id.btnAudio, R.id.btnVideo, R.id.btnFavourites, R.id.btnDownloads, R.id.btnSearch};
        Class<?>[] screens = {AudioCategory.class, VideoCategory.class, Favourites.class, Downloads.class, Search.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        menu.findViewById(R.id.btn_back).performClick();
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + menu.getPackageName(), rate.getDataString());

        menu.findViewById(R.id.btn_list).performClick();
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + menu.getPackageName()));
    }
}
