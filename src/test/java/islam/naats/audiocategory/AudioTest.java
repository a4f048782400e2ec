/*
 * Exercises the audio screens under Robolectric, against the server run by the Host.Server rule.
 * It covers the AudioCategory grid of qaris (paging, autocomplete and search), the
 * AudioCategory_Sel list of one qari's bayans, and AudioPlayer (next, favourites and download).
 * Each check on a list first waits through Host.until, because the adapters appear or grow only
 * after the screens' loads finish. Host.scrollToEnd brings in the next page. bayan builds the rows
 * the player takes as its arraylist extra and hands each URL to Host.media.
 */
package islam.naats.audiocategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bayanserver.BayanServer;

import islam.bayan.lecture.audio.video.molana.Host;
import islam.bayan.lecture.audio.video.molana.MainActivity_N;
import islam.bayan.lecture.audio.video.molana.R;
import islam.naats.database.DBHandler;
import islam.naats.downloads.Downloads;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Every URL the tests build is resolved against the app's own root, MainActivity_N.main_main,
     * which is where the screens fetch from.
     */
    static final String BASE = MainActivity_N.main_main;

    @Rule
    public Host.Server server = new Host.Server(true);

    /**
     * Collects the adapter's items into a set; if its size is smaller than getCount, some row
     * appears twice.
     */
    static HashSet<Object> items(ListAdapter adapter) {
        HashSet<Object> items = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    @Test
    public void qariGridPagesSearchesAndOpensAQari() {
        AudioCategory screen = Robolectric.setupActivity(AudioCategory.class);
        GridView grid = screen.findViewById(R.id.audio_list);
        Host.until(() -> grid.getAdapter() != null);
        // The first page holds 4 qaris, and scrolling to the end loads the one left, giving 5.
        assertEquals(4, grid.getAdapter().getCount());
        Host.scrollToEnd(grid);
        Host.until(() -> grid.getAdapter().getCount() == 5);

        AutoCompleteTextView field = screen.findViewById(R.id.auto_textview);
        field.setText("mau");
        // Typing mau fills the autocomplete adapter with three suggestions, without any search
        // being run.
        Host.until(() -> field.getAdapter() != null && field.getAdapter().getCount() == 3);

        field.setText("");
        screen.findViewById(R.id.audio_search).performClick();
        // An empty field with the search button gives an alert and no request.
        assertEquals("Enter some text to search...",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        field.setText("maulana");
        // The keyboard's search action runs the same search as the button; maulana matches three
        // qaris.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.until(() -> grid.getAdapter().getCount() == 3);

        // all five qaris hold an "a": two pages, and the end of the list keeps them
        field.setText("a");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.until(() -> grid.getAdapter().getCount() == 4);
        Host.scrollToEnd(grid);
        Host.until(() -> grid.getAdapter().getCount() == 5);
        Host.scrollToEnd(grid);
        assertEquals(5, grid.getAdapter().getCount());

        ListAdapter searched = grid.getAdapter();
        screen.findViewById(R.id.home_btn).performClick();
        // home_btn reloads the unfiltered first page. Waiting for a different adapter object, then
        // checking both the count and the distinct items as 4, shows the search results were
        // replaced rather than appended to.
        Host.until(() -> grid.getAdapter() != searched);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(4, items(grid.getAdapter()).size());

        shadowOf(grid).performItemClick(0);
        Intent qari = shadowOf(screen).getNextStartedActivity();
        assertEquals(AudioCategory_Sel.class.getName(), qari.getComponent().getClassName());
        // Clicking the first qari starts AudioCategory_Sel with its id and name as string extras.
        assertEquals("1", qari.getStringExtra("id"));
        assertEquals("Maulana Tariq Jameel", qari.getStringExtra("name"));
    }

    @Test
    public void qariBayansPageAndOpenThePlayer() {
        // The extras match what a grid click sends, so the screen loads qari 1's bayans.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioCategory_Sel.class)
                .putExtra("id", "1").putExtra("name", "Maulana Tariq Jameel").putExtra("image", BASE + "media/qari.png");
        AudioCategory_Sel screen = Robolectric.buildActivity(AudioCategory_Sel.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.AudioQariNaat_list);
        Host.until(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so the title can be read without
        // laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Maut Ki Tayyari", ((TextView) row.findViewById(R.id.tv_qari)).getText().toString());
        Host.scrollToEnd(list);
        // The first page has 4 bayans, and the second page brings the list to 6.
        Host.until(() -> list.getAdapter().getCount() == 6);

        shadowOf(list).performItemClick(5);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(AudioPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(5, player.getIntExtra("position", -1));
        // Clicking the sixth row passes position 5 together with the whole loaded list of 6, so
        // the player can step through every loaded bayan.
        assertEquals(6, ((ArrayList<?>) player.getSerializableExtra("arraylist")).size());
        assertEquals("Maulana Tariq Jameel", player.getStringExtra("Q_name"));
    }

    /**
     * Builds one row in the map shape the player reads: id, name and naat_url, with the URL
     * resolved against BASE. The same URL is passed to Host.media before the player opens it.
     */
    static HashMap<String, String> bayan(String id, String name, String url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("naat_url", BASE + url);
        Host.media(BASE + url);
        return map;
    }

    @Test
    public void playerPlaysMovesOnKeepsFavouritesAndDownloads() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(bayan("1", "Maut Ki Tayyari (Part 1)", "media/bayan1.mp3"));
        list.add(bayan("2", "Maut Ki Tayyari (Part 2)", "media/bayan2.mp3"));
        // The third row points at a file the server lacks; it is used later for the 404 download.
        list.add(bayan("3", "Missing", "media/missing.mp3"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayer.class)
                .putExtra("arraylist", list).putExtra("position", 0)
                .putExtra("Q_name", "Maulana Tariq Jameel").putExtra("Q_img", BASE + "media/qari.png");
        AudioPlayer player = Robolectric.buildActivity(AudioPlayer.class, intent).setup().get();
        TextView name = player.findViewById(R.id.player_naatname);

        // prepared is the player's own flag; the title, play state and total time are read only
        // once it is true.
        Host.until(() -> player.prepared);
        assertEquals("Maut Ki Tayyari (Part 1)", name.getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        assertTrue(Host.plays(player.mediaPlayer, BASE + "media/bayan1.mp3"));
        assertEquals("01:00", ((TextView) player.findViewById(R.id.player_totaltime)).getText().toString());

        // next moves to the second row and prepares again, so the wait is repeated before its
        // title is checked.
        player.findViewById(R.id.player_next).performClick();
        Host.until(() -> player.prepared);
        assertEquals("Maut Ki Tayyari (Part 2)", name.getText().toString());
        assertTrue(Host.plays(player.mediaPlayer, BASE + "media/bayan2.mp3"));

        DBHandler db = new DBHandler(player).open();
        // The favourite button toggles. The first click stores id 2 as type Audio and shows a
        // toast, and the second click removes it.
        player.findViewById(R.id.player_favbtn).performClick();
        assertTrue(db.isFavAvalaible("2", "Audio"));
        assertEquals("Favourite added successfully...", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.player_favbtn).performClick();
        assertFalse(db.isFavAvalaible("2", "Audio"));

        // External storage is pointed at /sdcard so the download's target path is known. The file
        // is deleted first so the length check sees only this download, and again in finally so
        // the Downloads test does not find an extra file.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        // The saved name is the bayan's name, then By, then the qari name, inside AudioNaats.
        File file = new File("/sdcard/AudioNaats/Maut Ki Tayyari (Part 2) By Maulana Tariq Jameel.mp3");
        file.getParentFile().mkdirs();
        file.delete();
        try {
            player.findViewById(R.id.player_downloadbtn).performClick();
            Host.until(() -> "Maut Ki Tayyari (Part 2) is Downloaded".equals(ShadowToast.getTextOfLatestToast()));
            // The file must be exactly 1668 bytes long, so a short or partial write fails here.
            assertEquals(1668, file.length());

            Downloads downloads = Robolectric.setupActivity(Downloads.class);
            ListView rows = downloads.findViewById(R.id.download_list);
            // Downloads builds its list from the folder, so the new file must show up among its
            // rows.
            assertTrue(items(rows.getAdapter()).toString().contains(file.getName()));
        } finally {
            file.delete();
        }

        player.findViewById(R.id.player_next).performClick();
        player.findViewById(R.id.player_downloadbtn).performClick();
        // next reaches the Missing row; the server's 404 comes back as the toast text, and no file
        // is left behind.
        Host.until(() -> "Server returned HTTP 404 Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File("/sdcard/AudioNaats/Missing By Maulana Tariq Jameel.mp3").exists());

        BayanServer.stop();
        player.findViewById(R.id.player_downloadbtn).performClick();
        // With the server stopped, the same download fails to connect, and its toast starts with
        // Download failed.
        Host.until(() -> ShadowToast.getTextOfLatestToast().startsWith("Download failed"));
    }
}
