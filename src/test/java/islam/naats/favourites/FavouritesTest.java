/*
 * Adds one video favourite through Search's video tab and one audio favourite through AudioPlayer.
 * It then checks that Favourites lists both, with the audio row at position 0 and the video row at
 * 1. A row click starts AudioPlayer or WatchDrama according to the row's kind. Clicking a row's
 * favourite button again removes it from both the list and the database.
 */
package islam.naats.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import islam.bayan.lecture.audio.video.molana.Host;
import islam.bayan.lecture.audio.video.molana.MainActivity_N;
import islam.bayan.lecture.audio.video.molana.R;
import islam.bayan.lecture.audio.video.molana.WatchDrama;
import islam.naats.audiocategory.AudioPlayer;
import islam.naats.database.DBHandler;
import islam.naats.search.Search;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Rule
    public Host.Server server = new Host.Server(true);

    /**
     * Builds the row at position with a null convertView and returns the text of the TextView with
     * the given id.
     */
    static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void favouritesOfSearchAndThePlayerAreListedPlayedAndRemoved() throws Exception {
        Search search = Robolectric.setupActivity(Search.class);
        ListView found = search.findViewById(R.id.search_list);
        search.findViewById(R.id.video_tab).performClick();
        Host.until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 4);
        // The first video result becomes a favourite; its title, Hazrat Umar Ka Adal (Part 1), and
        // its id 13 are checked later.
        found.getAdapter().getView(0, null, found).findViewById(R.id.searchitem_favbtn).performClick();

        HashMap<String, String> bayan = new HashMap<>();
        bayan.put("id", "4");
        bayan.put("name", "Sabr Aur Shukr");
        bayan.put("naat_url", MainActivity_N.main_main + "media/bayan1.mp3");
        // The player needs the URL passed to Host.media before it opens.
        Host.media(bayan.get("naat_url"));
        ArrayList<HashMap<String, String>> one = new ArrayList<>();
        one.add(bayan);
        AudioPlayer player = Robolectric.buildActivity(AudioPlayer.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioPlayer.class)
                        .putExtra("arraylist", one).putExtra("Q_name", "Maulana Tariq Jameel")).setup().get();
        // This stores bayan id 4 as an Audio favourite, which later appears as the first row.
        player.findViewById(R.id.player_favbtn).performClick();

        Favourites favourites = Robolectric.setupActivity(Favourites.class);
        assertEquals("Favourites", ((TextView) favourites.findViewById(R.id.tv_bayanat)).getText().toString());
        ListView list = favourites.findViewById(R.id.favourite_list);
        // Both favourites are listed, one audio and one video, in one list.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Sabr Aur Shukr", text(list, 0, R.id.srchitem_title));
        assertEquals("Hazrat Umar Ka Adal (Part 1)", text(list, 1, R.id.srchitem_title));
        assertEquals("By Maulana Tariq Jameel", text(list, 1, R.id.srchitem_details));

        shadowOf(list).performItemClick(0);
        Intent audio = shadowOf(favourites).getNextStartedActivity();
        assertEquals(AudioPlayer.class.getName(), audio.getComponent().getClassName());
        // An audio row opens the player with a one-item list and the qari name stored with the
        // favourite.
        assertEquals(1, ((ArrayList<?>) audio.getSerializableExtra("arraylist")).size());
        assertEquals("Maulana Tariq Jameel", audio.getStringExtra("Q_name"));
        shadowOf(list).performItemClick(1);
        Intent video = shadowOf(favourites).getNextStartedActivity();
        assertEquals(WatchDrama.class.getName(), video.getComponent().getClassName());
        // A video row starts WatchDrama with the video's URL under the URL extra.
        assertEquals(MainActivity_N.main_main + "media/video2.mp4", video.getStringExtra("URL"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.searchitem_favbtn).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // The favourite button on the video row removes it at once: the adapter drops to 1 row,
        // and id 13 is no longer a Video favourite.
        assertFalse(new DBHandler(favourites).open().isFavAvalaible("13", "Video"));
    }
}
