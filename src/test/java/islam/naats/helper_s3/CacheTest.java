/*
 * Checks Cache's time-limited store of response bodies. getXmlFromUrl2 returns a stored body
 * younger than the given number of minutes without a request. Otherwise it fetches through getPage
 * and stores the result. When that fetch fails, it gives null.
 */
package islam.naats.helper_s3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import bayanserver.BayanServer;

import islam.bayan.lecture.audio.video.molana.Host;
import islam.bayan.lecture.audio.video.molana.MainActivity_N;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    Context context = RuntimeEnvironment.getApplication();
    String url = MainActivity_N.main_main + "qari_auto_complete.php?mode=video";

    @Rule
    public Host.Server server = new Host.Server(true);

    @Test
    public void freshBodyComesFromTheStoreWithoutARequest() {
        String body = new Cache().getXmlFromUrl2(url, context, 15);
        assertEquals(new Cache().getPage(url), body);

        BayanServer.stop();
        // The server is stopped, so this call can only be answered from the store.
        assertEquals(body, new Cache().getXmlFromUrl2(url, context, 15));
        assertNull("0 minutes always fetches", new Cache().getXmlFromUrl2(url, context, 0));
    }

    @Test
    public void oldBodyIsFetchedAgain() {
        DBCache db = new DBCache(context).open();
        // insertRecords takes the time as whole minutes since the epoch. Subtracting 20 makes the
        // row older than the 15-minute limit, so the next call must fetch again and replace stale.
        db.insertRecords(url, "stale", (int) (System.currentTimeMillis() / 60000) - 20);
        db.close();

        String body = new Cache().getXmlFromUrl2(url, context, 15);
        assertEquals(new Cache().getPage(url), body);
        assertEquals(body, new Cache().getXmlFromUrl2(url, context, 15));
    }

    @Test
    public void failedFetchGivesNull() {
        // A URL that answers 404 gives null, not the error body.
        assertNull(new Cache().getXmlFromUrl2(MainActivity_N.main_main + "media/missing.mp3", context, 15));
        BayanServer.stop();
        assertNull(new Cache().getPage(url));
        // With the server down and nothing stored, both the plain fetch and the cached path give
        // null.
        assertNull(new Cache().getXmlFromUrl2(url, context, 15));
    }
}
