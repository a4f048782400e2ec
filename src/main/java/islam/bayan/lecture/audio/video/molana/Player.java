/*
 * Plays a video from the "URL" intent extra in a VideoView with standard media controls and shows
 * a progress bar until the media is prepared. onCreate reads and encodes the URL, getInit sets up
 * the view, and the prepared listener hides the bar and starts playback. Pressing back stops
 * playback.
 */
package islam.bayan.lecture.audio.video.molana;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Player extends Activity
{

    VideoView video_player_view;
    MediaController media_Controller;
    String URL;
    DisplayMetrics dm;
    ProgressBar bar;
    Context mcontext;
    AdView adView;
    RelativeLayout Banner_Adview;
    SharedPreferences pref;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.player);

        mcontext = this;

        bar = findViewById(R.id.progress);
        bar.setVisibility(View.VISIBLE);

        URL = getIntent().getExtras().getString("URL");
        // Uses the same space encoding as elsewhere, so "a b.mp4" becomes "a%20b.mp4". getExtras
        // must be non-null, meaning the starting intent has to carry extras.
        URL = URL.replaceAll(" ", "%20");

        getInit(URL);

        video_player_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                bar.setVisibility(View.GONE);
                video_player_view.start();
            }
        });
    }

    /**
     * Sets the view's minimum size to the display's pixel width and height, keeps the screen on,
     * and attaches the controller. It plays the URL field, so onCreate must assign that field
     * before calling this method.
     */
    public void getInit(String Link)
    {

        video_player_view = findViewById(R.id.video_player_view);
        media_Controller = new MediaController(Player.this);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        video_player_view.setMinimumWidth(width);
        video_player_view.setMinimumHeight(height);
        video_player_view.setKeepScreenOn(true);
        video_player_view.setMediaController(media_Controller);
        video_player_view.requestFocus();

        video_player_view.setVideoPath(URL);

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Stops playback after the default back handling has started finishing the activity.
        video_player_view.stopPlayback();

    }

}
