/*
 * Robolectric tests that open each screen through an intent and check what it starts, plays, loads
 * or shows. Shadows inspect the video views, media players, download manager, toasts and started
 * intents. The Host.Server rule stops the local bayan server after every test, but starts it only
 * when a test calls start, as the menu handler test does. Small helpers build the intents the
 * players are opened with, open activities fully set up, and make MediaPlayers that are already
 * prepared.
 */
package islam.bayan.lecture.audio.video.molana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import islam.naats.helper_s3.SharedPreference;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Built on MainActivity_N.main_main, so the test media sits on the same base address the app
     * requests from.
     */
    static final String VIDEO = MainActivity_N.main_main + "media/video1.mp4";
    Context app = RuntimeEnvironment.getApplication();

    /**
     * Created with false, so the server runs only after a test calls server.start(). It is stopped
     * after every test either way.
     */
    @Rule
    public Host.Server server = new Host.Server(false);

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views and listeners exist on return.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Player, MyPlayerActivity and WebViewActivity are opened with the address in their "URL"
     * extra.
     */
    Intent play(Class<?> type, String url) {
        return new Intent(app, type).putExtra("URL", url);
    }

    // the device's MediaPlayer, prepared with the URL, as a VideoView hands it to its listener
    static MediaPlayer prepared(String url) throws Exception {
        // Registering the media first lets prepare() succeed, with a duration of 60000 ms.
        Host.media(url);
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(url);
        // A synchronous prepare, so the player is ready before any listener receives it.
        mediaPlayer.prepare();
        return mediaPlayer;
    }

    @Test
    public void olderMainMenuOpensItsScreensRatesSharesAndCloses() {
        // commit() writes synchronously, so MainActivity can read these URLs during setup.
        app.getSharedPreferences(MainActivity.PREF_NAME, MainActivity.PRIVATE_MODE).edit()
                .putString(MainActivity.KEY_RATE_URL, "market://details?id=rate.me")
                .putString(MainActivity.KEY_SHARE_URL, "https://share.example/bayanat").commit();
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(menu);
        StartTest.assertButtonsOpenTheirScreens(menu);
        menu.findViewById(R.id.btn_back).performClick();
        // Clicking btn_back starts an activity whose data is the stored rate URL.
        assertEquals("market://details?id=rate.me", shadow.getNextStartedActivity().getDataString());
        menu.findViewById(R.id.btn_list).performClick();
        // btn_list starts a chooser, and the share intent wrapped inside it carries text ending
        // with the stored share URL.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://share.example/bayanat"));

        // a configuration that can't be loaded keeps the stored URLs
        MainActivity.MainTask task = menu.new MainTask();
        // Calls the task's steps directly on the test thread, skipping doInBackground. Passing
        // null to onPostExecute plays the part of a failed load.
        task.onPreExecute();
        task.onPostExecute(null);
        assertEquals("https://share.example/bayanat", menu.pref.getString(MainActivity.KEY_SHARE_URL, null));
        // with no rate URL stored, the rate image says so
        menu.pref.edit().remove(MainActivity.KEY_RATE_URL).commit();
        menu.findViewById(R.id.btn_back).performClick();
        assertEquals("No application can handle this request. Please install a webbrowser", ShadowToast.getTextOfLatestToast());

        // Pressing back finishes the old menu.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void playerPlaysTheUrlInItsVideoView() throws Exception {
        // The Player screen keeps a progress view visible until its video is prepared.
        Player player = open(Player.class, play(Player.class, VIDEO));
        VideoView video = player.findViewById(R.id.video_player_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(VIDEO, shadow.getVideoPath());
        assertEquals(View.VISIBLE, player.findViewById(R.id.progress).getVisibility());

        // The VideoView is not prepared on its own here, so the test hands its prepared listener a
        // ready MediaPlayer.
        shadow.getOnPreparedListener().onPrepared(prepared(VIDEO));
        assertEquals(View.GONE, player.findViewById(R.id.progress).getVisibility());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void myPlayerStartsWhenPreparedAndFallsBackToTheWebOnAnError() {
        // Registered before the player opens so its MediaPlayer can prepare. The missing.mp4 URL
        // below is never registered.
        Host.media(VIDEO);
        MyPlayerActivity player = open(MyPlayerActivity.class, play(MyPlayerActivity.class, VIDEO));
        // Reads the private mediaPlayer field of the player view by reflection.
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player.findViewById(R.id.player), "mediaPlayer");
        // Runs the main looper until playback begins, failing after 15 seconds.
        Host.until(mediaPlayer::isPlaying);
        assertTrue(Host.plays(mediaPlayer, VIDEO));

        String missing = MainActivity_N.main_main + "media/missing.mp4";
        // For this unregistered URL, the activity is expected to finish and open WebViewActivity
        // with the same URL.
        MyPlayerActivity failing = open(MyPlayerActivity.class, play(MyPlayerActivity.class, missing));
        assertTrue(failing.isFinishing());
        Intent web = shadowOf(failing).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(missing, web.getStringExtra("URL"));
    }

    Intent s3(String url, String source) {
        // Every S3VideoPlayer in these tests is opened with these extras. Only the URL and the
        // source kind change: mp4, wmv, local, youtube or vimeo.
        return new Intent(app, S3VideoPlayer.class).putExtra("VideoURL", url).putExtra("VideoSource", source)
                .putExtra("VideoTitle", "Akhlaq e Nabvi").putExtra("id", "16").putExtra("image", "").putExtra("date", "");
    }

    @Test
    public void s3PlayerPlaysAnMp4OrWmvSharesItAndDownloadsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        S3VideoPlayer player = open(S3VideoPlayer.class, s3(VIDEO, "mp4"));
        assertEquals("Akhlaq e Nabvi", ((TextView) player.findViewById(R.id.s3Player_videoTitle)).getText().toString());
        VideoView video = player.findViewById(R.id.s3Player_videoView);
        ShadowVideoView shadow = shadowOf(video);
        shadow.getOnPreparedListener().onPrepared(prepared(VIDEO));
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // The total time reads 01:00 because the registered media lasts 60000 ms.
        assertEquals("01:00", ((TextView) player.findViewById(R.id.s3Player_totalTime)).getText().toString());

        // Tapping play/pause on a started video pauses it.
        player.findViewById(R.id.s3Player_PlayPause).performClick();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());

        S3VideoPlayer wmv = open(S3VideoPlayer.class, s3(VIDEO, "wmv"));
        ShadowVideoView wmvShadow = shadowOf((VideoView) wmv.findViewById(R.id.s3Player_videoView));
        // For a wmv source, the URL reaches the VideoView as a URI.
        assertEquals(VIDEO, wmvShadow.getVideoURIString());
        wmvShadow.getOnPreparedListener().onPrepared(prepared(VIDEO));
        assertEquals(ShadowVideoView.START, wmvShadow.getCurrentVideoState());

        player.findViewById(R.id.s3Player_shareVideo).performClick();
        // Sharing goes through a chooser, and for a remote video the shared text is the URL
        // itself.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(VIDEO, share.getStringExtra(Intent.EXTRA_TEXT));
        S3VideoPlayer local = open(S3VideoPlayer.class, s3(Environment.getExternalStorageDirectory() + "/Movies/NaatAudioVideo/Akhlaq e Nabvi.mp4", "local"));
        local.findViewById(R.id.s3Player_shareVideo).performClick();
        assertEquals("video/*", shadowOf(local).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        // Download enqueues exactly one DownloadManager request for the video URL and shows the
        // downloading panel.
        player.findViewById(R.id.s3Player_downloader).performClick();
        DownloadManager manager = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(Uri.parse(VIDEO), shadowOf(shadowOf(manager).getRequest(0)).getUri());
        assertEquals(View.VISIBLE, player.findViewById(R.id.s3Player_downloadingDialog).getVisibility());
        // Once the request is marked successful and the main looper runs for one more second, the
        // panel is hidden.
        shadowOf(shadowOf(manager).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, player.findViewById(R.id.s3Player_downloadingDialog).getVisibility());
    }

    @Test
    public void s3PlayerFallsBackToTheWebWhenYouTubeOrTheRulesServiceFindNothing() {
        // Each pair holds a URL and its source kind. This test never starts the server.
        String[][] sources = {{"https://www.youtube.com/watch?v=abcdefghijk", "youtube"}, {"https://vimeo.com/76979871", "vimeo"}};
        for (String[] source : sources) {
            S3VideoPlayer player = open(S3VideoPlayer.class, s3(source[0], source[1]));
            // Waits, for up to 15 seconds, until the player finishes on its own.
            Host.until(player::isFinishing);
            Intent web = shadowOf(player).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(source[0], web.getStringExtra("URL"));
        }
    }

    @Test
    public void menuHandlersOpenThePagesAndTheFeedbackEmail() throws Exception {
        // the start loads the configuration, with its page URLs and feedback address, from the server
        server.start();
        SharedPreference.SaveString("CountryCode", "PK", app);
        MainActivity_N menu = open(MainActivity_N.class, StartTest.splashToNext());
        ShadowActivity shadow = shadowOf(menu);

        // Each handler is called directly with a null view.
        menu.Facebooklike(null);
        // Every page activity loads the URL saved from the configuration the start screen fetched
        // from the server.
        assertEquals("https://facebook.example/bayanat", page(shadow.getNextStartedActivity(), FacebookLike.class));
        menu.Twitterfollow(null);
        assertEquals("https://twitter.example/bayanat", page(shadow.getNextStartedActivity(), TwitterFollow.class));
        menu.OtherApps(null);
        assertEquals("https://apps.example/more", page(shadow.getNextStartedActivity(), Products.class));
        // A plain WebViewActivity loads whatever its "URL" extra holds.
        assertEquals(VIDEO, page(play(WebViewActivity.class, VIDEO), WebViewActivity.class));

        menu.Feedback(null);
        // Feedback is opened with the intent the menu started, so the email intent it sends can be
        // read.
        Feedback feedback = open(Feedback.class, shadow.getNextStartedActivity());
        Intent email = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:feedback@bayanat.example", email.getDataString());
        // Feedback finishes right after it starts the email app.
        assertTrue(feedback.isFinishing());
    }

    <T extends WebViewActivity> String page(Intent intent, Class<T> type) {
        // Checks that the intent targets the expected class before the activity is opened.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Reads the package-private webView field, since the test shares its package, and asks its
        // shadow for the last URL loaded.
        return shadowOf(open(type, intent).webView).getLastLoadedUrl();
    }
}
