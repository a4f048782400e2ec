package islam.bayan.lecture.audio.video.molana;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import islam.naats.helper_s3.SharedPreference;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWithoutServerEndsOnMainMenu() {
        Splash_n splash = Robolectric.setupActivity(Splash_n.class);
        Wait.until(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_N.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("Result"));
        assertEquals("Couldn't connect to server...", ShadowToast.getTextOfLatestToast());
        assertEquals(Locale.getDefault().getCountry(), SharedPreference.getValue("CountryCode", splash));
    }
}
