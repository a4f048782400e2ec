/*
 * Checks that Downloads lists the mp3 files in external storage's AudioNaats folder and splits
 * each name at By into a title and a qari line. Clicking a row starts AudioPlayer in its local
 * mode, marked by the FrmDown extra. No server rule is used; the file is written locally before
 * the screen opens.
 */
package islam.naats.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import islam.bayan.lecture.audio.video.molana.Host;
import islam.bayan.lecture.audio.video.molana.R;
import islam.naats.audiocategory.AudioPlayer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Test
    public void downloadsListsTheFilesAndPlaysOne() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "AudioNaats/Sabr Aur Shukr By Maulana Tariq Jameel.mp3");
        file.getParentFile().mkdirs();
        // Only the file's name is listed, so its 64 bytes of content just need to exist.
        Files.write(file.toPath(), new byte[64]);

        Downloads downloads = Robolectric.setupActivity(Downloads.class);
        ListView list = downloads.findViewById(R.id.download_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sabr Aur Shukr ", ((TextView) row.findViewById(R.id.download_naatname)).getText().toString());
        // The split keeps the spaces around By: the title ends with one, and the qari text starts
        // with one.
        assertEquals(" By Maulana Tariq Jameel", ((TextView) row.findViewById(R.id.download_qariname)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(downloads).getNextStartedActivity();
        // FrmDown set to down marks playback from a local file; in that mode the player hides its
        // download button.
        assertEquals("down", intent.getStringExtra("FrmDown"));
        Host.media(file.getPath());
        AudioPlayer player = Robolectric.buildActivity(AudioPlayer.class, intent).setup().get();
        // The wait checks that the total-time view exists before reading its text.
        Host.until(() -> player.findViewById(R.id.player_totaltime) != null
                && "01:00".equals(((TextView) player.findViewById(R.id.player_totaltime)).getText().toString()));
        assertEquals(View.GONE, player.findViewById(R.id.player_downloadbtn).getVisibility());

        // home_btn finishes Downloads instead of starting another screen.
        downloads.findViewById(R.id.home_btn).performClick();
        assertTrue(downloads.isFinishing());
    }
}
