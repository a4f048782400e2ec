/*
 * Drives the video screens end to end under Robolectric: the category grid with its name
 * autocomplete, a qari's paged video list, and WatchDrama's player. Each activity is built by hand
 * from the Intent that the previous screen started. Assertions that need data arriving later wait
 * with Host.until, and time-driven UI is moved on by idling the main looper. A second test starts
 * WatchDrama alone with a media URL and expects the activity to finish with no dialog left
 * showing.
 */
package islam.naats.videocategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import islam.bayan.lecture.audio.video.molana.Host;
import islam.bayan.lecture.audio.video.molana.MainActivity_N;
import islam.bayan.lecture.audio.video.molana.R;
import islam.bayan.lecture.audio.video.molana.WatchDrama;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * A JUnit rule, so the server is applied around each test method.
     */
    @Rule
    public Host.Server server = new Host.Server(true);

    /**
     * Reads back the drawable resource the button was last given, through Robolectric's
     * ShadowDrawable, so it can be compared with R.drawable ids; the view must be an ImageView or
     * the cast throws.
     */
    static int icon(View button) {
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videoQarisToTheirVideosToWatchDrama() {
        VideoCategory screen = Robolectric.setupActivity(VideoCategory.class);
        assertEquals("Videos", ((TextView) screen.findViewById(R.id.tv_bayanat)).getText().toString());
        GridView grid = screen.findViewById(R.id.audio_list);
        // The grid is not counted until it has an adapter, since the adapter is not necessarily
        // set when setupActivity returns.
        Host.until(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        AutoCompleteTextView field = screen.findViewById(R.id.auto_textview);
        field.setText("muf");
        // Typing "muf" is expected to narrow the suggestions to two; the wait covers both the
        // adapter being attached and its count settling.
        Host.until(() -> field.getAdapter() != null && field.getAdapter().getCount() == 2);

        // Robolectric records the started Intent instead of launching it, so the next activity is
        // built from that Intent, extras included.
        shadowOf(grid).performItemClick(0);
        Intent qari = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoCategory_Sel.class.getName(), qari.getComponent().getClassName());
        VideoCategory_Sel videos = Robolectric.buildActivity(VideoCategory_Sel.class, qari).setup().get();
        ListView list = videos.findViewById(R.id.AudioQariNaat_list);
        Host.until(() -> list.getAdapter() != null);
        // Four items on the first load and five after scrolling to the end fit a first page of
        // BayanServer's PAGE_SIZE of 4 plus one item from page 2.
        assertEquals(4, list.getAdapter().getCount());
        Host.scrollToEnd(list);
        Host.until(() -> list.getAdapter().getCount() == 5);

        // Position 4 is the fifth item, present only after the second load, so the click also
        // covers an item that came in by paging.
        shadowOf(list).performItemClick(4);
        Intent watch = shadowOf(videos).getNextStartedActivity();
        assertEquals(WatchDrama.class.getName(), watch.getComponent().getClassName());
        assertEquals("Maulana Tariq Jameel", watch.getStringExtra("name"));
        Host.media(watch.getStringExtra("URL"));

        WatchDrama drama = Robolectric.buildActivity(WatchDrama.class, watch).setup().get();
        View play = drama.findViewById(R.id.b_start_stop);
        // A dialog is showing right after setup; the first click must switch the icon to ic_pause
        // and leave the dialog dismissed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        play.performClick();
        Host.until(() -> icon(play) == R.drawable.ic_pause);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Advances the main looper's clock by one second, running what was posted for that time,
        // before the duration label is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("01:00", ((TextView) drama.findViewById(R.id.videoDuration)).getText().toString());

        // The second click is checked without waiting: the icon must already be back to ic_play.
        play.performClick();
        assertEquals(R.drawable.ic_play, icon(play));

        View controls = drama.findViewById(R.id.mediaPlayerControls);
        // After two more idle seconds the controls are expected to be GONE, and a tap on the
        // player view must make them VISIBLE again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, controls.getVisibility());
        drama.findViewById(R.id.mediaPlayerView).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void watchDramaWithAnUnplayableVideoGivesUp() {
        // Starts WatchDrama directly, skipping the category screens, with the same two extras the
        // list screen passed above.
        Intent watch = new Intent(RuntimeEnvironment.getApplication(), WatchDrama.class)
                .putExtra("name", "Mufti Taqi Usmani").putExtra("URL", MainActivity_N.main_main + "media/missing.mp4");
        WatchDrama drama = Robolectric.buildActivity(WatchDrama.class, watch).setup().get();
        drama.findViewById(R.id.b_start_stop).performClick();
        // Passes once the activity is finishing, and the latest dialog must not be left showing
        // behind it.
        Host.until(drama::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
