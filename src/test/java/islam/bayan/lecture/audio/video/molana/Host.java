package islam.bayan.lecture.audio.video.molana;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.AbsListView;

import bayanserver.BayanServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The host's part in the tests: what a device and its user would do. */
public final class Host {

    private Host() {
    }

    /** The bayan server's stand-in around a test: started first when asked, always stopped after. */
    public static class Server extends ExternalResource {

        /**
         * Whether the server starts before the test. Otherwise the test calls start itself, and
         * after stops it either way.
         */
        private final boolean first;

        public Server(boolean first) {
            this.first = first;
        }

        @Override
        protected void before() throws IOException {
            if (first) {
                start();
            }
        }

        public void start() throws IOException {
            BayanServer.start();
        }

        @Override
        protected void after() {
            BayanServer.stop();
        }
    }

    /** Lets the app's background tasks work and runs its main looper until the condition holds. */
    public static void until(BooleanSupplier condition) {
        // The condition gets 15 seconds before the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs the main looper's queued tasks, so results posted by background work get
            // delivered. The sleep gives that work time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The user flings the list to its last row, and waits for what that loads. */
    public static void scrollToEnd(AbsListView list) {
        // Read through reflection because AbsListView has no getter for its scroll listener.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        int count = list.getAdapter().getCount();
        // The first visible row is 0 and every row counts as visible, so the list reads as
        // scrolled to its end.
        listener.onScroll(list, 0, count, count);
        // Touch, fling and idle follow the order a real scroll reports.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waits until the latest dialog, the one the load shows, has closed.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Whether the player was given that URL. */
    public static boolean plays(MediaPlayer player, String url) {
        // Both sides go through DataSource, so the URL compares in the form the shadow stores.
        return DataSource.toDataSource(url).equals(shadowOf(player).getDataSource());
    }

    /** Media that the device's MediaPlayer can play: one minute long. */
    public static void media(String url) {
        // 60000 ms long, ready after a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }
}
