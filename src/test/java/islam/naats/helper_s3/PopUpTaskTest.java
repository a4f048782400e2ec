/*
 * Runs PopUpTask.onPostExecute directly on the server's configuration reply and checks what it
 * writes to the download_val preferences. The reply is fetched once with JsonClass.Getresponse
 * from the task's own url.
 */
package islam.naats.helper_s3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import islam.bayan.lecture.audio.video.molana.Host;
import islam.bayan.lecture.audio.video.molana.Splash_n;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopUpTaskTest {

    @Rule
    public Host.Server server = new Host.Server(true);

    @Test
    public void youTubeKeyIsDrawnFromAllKeysAndAShortReplyKeepsTheDownloadFlag() throws Exception {
        // The Activity is only built, not set up, so Splash_n's onCreate never runs; it serves
        // only as the Context.
        Activity splash = Robolectric.buildActivity(Splash_n.class).get();
        SharedPreferences saved = splash.getSharedPreferences("download_val", Context.MODE_PRIVATE);
        JSONObject reply = new JsonClass().Getresponse(new PopUpTask(splash).url);
        JSONObject config = reply.getJSONObject("result");

        HashSet<String> keys = new HashSet<>();
        // Each run stores one key. Over 40 runs every key in the comma-separated list is expected
        // to be picked, and the set of picks must equal that list, so no key outside it is ever
        // stored.
        for (int i = 0; i < 40; i++) {
            new PopUpTask(splash).onPostExecute(reply);
            keys.add(saved.getString("utube_keys", null));
        }
        assertEquals(new HashSet<>(Arrays.asList(config.getString("utube_keys").split(","))), keys);

        config.remove("utube_keys");
        config.put("download", "0");
        // A reply with no utube_keys still has its download value stored, so val becomes 0.
        new PopUpTask(splash).onPostExecute(reply);
        assertEquals("0", saved.getString("val", null));
    }
}
