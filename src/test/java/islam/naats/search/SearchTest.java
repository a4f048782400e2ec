/*
 * Drives the Search screen against the server of the Host.Server rule. openSearch opens the screen
 * before each test and waits for the first audio list. The audio tab pages, autocompletes and
 * searches by keyword, and the video tab pages and toggles favourites. Row clicks start
 * AudioPlayer or WatchDrama. The search and row helpers work on the screen, list and field set in
 * openSearch.
 */
package islam.naats.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import islam.bayan.lecture.audio.video.molana.Host;
import islam.bayan.lecture.audio.video.molana.R;
import islam.bayan.lecture.audio.video.molana.WatchDrama;
import islam.naats.audiocategory.AudioPlayer;
import islam.naats.database.DBHandler;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    Search screen;
    ListView list;
    AutoCompleteTextView field;

    @Rule
    public Host.Server server = new Host.Server(true);

    @Before
    public void openSearch() {
        screen = Robolectric.setupActivity(Search.class);
        list = screen.findViewById(R.id.search_list);
        field = screen.findViewById(R.id.auto_textview);
        // Every test reads the list right away, so this waits for the audio tab's first load.
        Host.until(() -> list.getAdapter() != null);
    }


    void search(String keyword) {
        // Resetting first means a later wait on a toast text sees only a toast this search raised,
        // not one left from earlier.
        ShadowToast.reset();
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Each adapter item is a HashMap of strings; this reads one key from the item at position.
     */
    @SuppressWarnings("unchecked")
    String row(int position, String key) {
        return ((HashMap<String, String>) list.getAdapter().getItem(position)).get(key);
    }

    @Test
    public void audioTabPagesSearchesAndPlays() {
        assertEquals(4, list.getAdapter().getCount());
        Host.scrollToEnd(list);
        // Pages hold 4 rows, so scrolling once brings the audio list to 8.
        Host.until(() -> list.getAdapter().getCount() == 8);

        field.setText("mau");
        Host.until(() -> field.getAdapter() != null && field.getAdapter().getCount() == 3);

        search("namaz");
        Host.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("Namaz Ki Ahmiyat (Jumma)", row(0, "name"));
        // namaz matches two bayans, and each row keeps its name and qari keys.
        assertEquals("Mufti Taqi Usmani", row(1, "qari"));

        // Maulana Tariq Jameel's six bayans: two pages, and the end of the list keeps them
        search("jameel");
        Host.until(() -> list.getAdapter().getCount() == 4);
        Host.scrollToEnd(list);
        Host.until(() -> list.getAdapter().getCount() == 6);
        Host.scrollToEnd(list);
        assertEquals(6, list.getAdapter().getCount());

        // A lone space counts as empty text and raises the alert instead of a search.
        search(" ");
        assertEquals("Enter some text to search...",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        search("nothing like it");
        Host.until(() -> "No data found...".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no match shows a toast and empties the list instead of keeping the old
        // rows.
        assertEquals(0, list.getAdapter().getCount());

        screen.findViewById(R.id.video_tab).performClick();
        // The video tab loads its own first page of 4 and pages to 8 the same way.
        Host.until(() -> list.getAdapter().getCount() == 4);
        Host.scrollToEnd(list);
        Host.until(() -> list.getAdapter().getCount() == 8);

        screen.findViewById(R.id.audio_tab).performClick();
        // Going back to the audio tab reloads its first page of 4.
        Host.until(() -> list.getAdapter().getCount() == 4);
        shadowOf(list).performItemClick(1);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(AudioPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("position", -1));
        AudioPlayer playing = Robolectric.buildActivity(AudioPlayer.class, player).setup().get();
        // The player's qari line must show the qari of the clicked row.
        assertEquals(row(1, "qari"), ((TextView) playing.findViewById(R.id.player_qariname)).getText().toString());
    }

    @Test
    public void videoTabKeepsFavouritesAndPlays() {
        screen.findViewById(R.id.video_tab).performClick();
        Host.until(() -> list.getAdapter().getCount() == 4);
        DBHandler db = new DBHandler(screen).open();

        // getView builds a new row each time, so the second click runs on a fresh view; the
        // favourite state is read back through DBHandler.
        list.getAdapter().getView(0, null, list).findViewById(R.id.searchitem_favbtn).performClick();
        assertTrue(db.isFavAvalaible(row(0, "id"), "Video"));
        assertEquals("Favourite added successfully...", ShadowToast.getTextOfLatestToast());
        list.getAdapter().getView(0, null, list).findViewById(R.id.searchitem_favbtn).performClick();
        assertEquals(false, db.isFavAvalaible(row(0, "id"), "Video"));

        shadowOf(list).performItemClick(2);
        Intent watch = shadowOf(screen).getNextStartedActivity();
        assertEquals(WatchDrama.class.getName(), watch.getComponent().getClassName());
        // The third video row starts WatchDrama with that row's naat_url as URL and the qari name
        // as name.
        assertEquals(row(2, "naat_url"), watch.getStringExtra("URL"));
        assertEquals("Maulana Tariq Jameel", watch.getStringExtra("name"));
    }
}
