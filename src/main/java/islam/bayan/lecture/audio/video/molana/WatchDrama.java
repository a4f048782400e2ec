/*
 * Plays a video URL from the launching intent full screen in landscape through a VLC-based player.
 * It offers a play/pause button, a seek bar refreshed every second, and a control overlay that
 * hides itself after three seconds. A loader dialog covers the screen from creation until the
 * player reports playback, and it returns on pauses the user did not ask for. When the player
 * stops or reports an error, a YouTube Data API search on the intent's "name" extra picks a random
 * result. YouTubeExtractor turns that result into a direct stream URL, and a new player replaces
 * the old one to play it.
 */
package islam.bayan.lecture.audio.video.molana;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.webmons.disono.vlc.VlcListener;
import com.webmons.disono.vlc.VlcVideoLibrary;

import islam.naats.helper_s3.ShowDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchDrama extends AppCompatActivity implements VlcListener, View.OnClickListener {
    // player services
    private VlcVideoLibrary vlcVideoLibrary;

    // player views
    private TextView videoCurrentLoc;
    private TextView videoDuration;
    private ImageView bStartStop;
    LinearLayout mediaPlayerView, mediaPlayerControls;

    // seek bar
    SeekBar mSeekBar;
    SurfaceView surfaceView;

    // handlers and received
    private Handler handlerSeekBar;
    private Runnable runnableSeekBar;
    private Handler handlerOverlay;
    private Runnable runnableOverlay;
    /**
     * Last value reported by the seek bar; read when the finger lifts to work out the new playback
     * position.
     */
    int mProgress = 0;
    /**
     * True while the user drags the seek bar, so the once-a-second refresh does not pull the thumb
     * back to the playing position.
     */
    boolean isSeeking = false;
    /**
     * Stream being played; it starts as the intent URL and is replaced by the extracted YouTube
     * URL after a fallback.
     */
    String path = "";
    /**
     * Set to 1 just before a button pause so onPauseVlc can tell it apart from pauses raised by
     * the player itself; onPauseVlc resets it to 0.
     */
    int pausecheck=0;
    /**
     * Loader dialog; a new instance replaces it each time a player-raised pause shows the loader
     * again.
     */
    ShowDialog showDialog;
    @Override
    public void onBackPressed() {
        // Stops and releases before leaving; an IllegalStateException from a player already
        // stopped or released is ignored, so back navigation still completes.
        try {
            vlcVideoLibrary.stop();
            vlcVideoLibrary.getPlayer().release();
        } catch (IllegalStateException e) {
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Remove notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // hide action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        setContentView(R.layout.watch_drama);


        // The "URL" extra must be present; spaces are percent-encoded for the player, e.g. "a
        // b.mp4" becomes "a%20b.mp4".
        path = getIntent().getStringExtra("URL").replaceAll(" ","%20").trim();


        showDialog=new ShowDialog(WatchDrama.this);
        // The loader stays up until onPlayVlc dismisses it or the fallback search fails.
        showDialog.Loader(WatchDrama.this);
        Log.d("path",path);
        mSeekBar = findViewById(R.id.videoSeekBar);
        surfaceView = findViewById(R.id.surfaceView);
        bStartStop = findViewById(R.id.b_start_stop);
        videoCurrentLoc = findViewById(R.id.videoCurrentLoc);
        videoDuration = findViewById(R.id.videoDuration);
        mediaPlayerView = findViewById(R.id.mediaPlayerView);
        mediaPlayerControls = findViewById(R.id.mediaPlayerControls);
        // Raised above the SurfaceView so the controls stay drawn over the video.
        mediaPlayerControls.bringToFront();



        bStartStop.setOnClickListener(this);


        // initialize
        vlcVideoLibrary = new VlcVideoLibrary(this, this, surfaceView);

        // handlers
        _handlerSeekBar();
        _handlerMediaControl();

        // Starts playback once, three seconds after creation, unless the player is already
        // playing; the button shows the play icon until onPlayVlc switches it.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if(!vlcVideoLibrary.isPlaying()){
                    vlcVideoLibrary.play(path);
                }
            }
        }, 3000);

        bStartStop.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
    }

    @Override
    public void onClick(View v) {
        // Toggles on the player's own playing state; play uses the current path, so a fallback URL
        // is reused here.
        if (!vlcVideoLibrary.isPlaying()) {
            vlcVideoLibrary.play(path);
            bStartStop.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        } else {
            // Marks this pause as user-initiated before the player's pause callback arrives.
            pausecheck=1;
            vlcVideoLibrary.pause();
            bStartStop.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        }
    }

    @Override
    public void onPlayVlc() {
        if(showDialog!=null) {
            // Playback has begun, so the loader opened in onCreate or onPauseVlc is closed.
            showDialog.Dismiss();
        }

        bStartStop.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
    }

    @Override
    public void onPauseVlc() {
        // A pause without the flag shows the loader again; a flagged pause only clears the flag,
        // so the next player-raised pause shows the loader.
        if(pausecheck==0) {
            showDialog = new ShowDialog(WatchDrama.this);
            showDialog.Loader(WatchDrama.this);
        }else {
            pausecheck=0;
        }
        bStartStop.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
    }

    @Override
    public void onStopVlc() {
        bStartStop.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        // A stop hands over to the YouTube search fallback, which ends with a new player playing
        // an extracted stream.
        getData("");
        Log.d("chechconnect","aaa");
    }

    @Override
    public void onVideoEnd() {
        bStartStop.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
    }

    @Override
    public void onError() {
        bStartStop.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        // Errors take the same fallback path as a stop.
        getData("");
    }

    private void _handlerSeekBar() {
        handlerSeekBar = new Handler();
        // Updates the time labels and seek bar while playing, then reposts itself every 1000 ms on
        // the main thread until onDestroy removes it; an IllegalStateException skips the repost
        // and ends the loop.
        runnableSeekBar = () -> {
            try {
                if (vlcVideoLibrary != null && vlcVideoLibrary.getPlayer() != null) {
                    if (vlcVideoLibrary.isPlaying()) {
                        long cur = vlcVideoLibrary.getPlayer().getTime();
                        // Total length is estimated from elapsed time and the 0..1 position: 30000
                        // ms at position 0.25 gives 120000 ms, shown as 02:00.
                        long dur = (long) (cur / vlcVideoLibrary.getPlayer().getPosition());

                        int cur_min = (int) (cur / 60000);
                        int cur_secs = (int) ((cur / 1000) % 60);

                        int dur_min = (int) (dur / 60000);
                        int dur_secs = (int) ((dur / 1000) % 60);

                        String video_cur = String.format(Locale.US, "%02d:%02d", cur_min, cur_secs);
                        String video_dur = String.format(Locale.US, "%02d:%02d", dur_min, dur_secs);

                        // set to view.........................................................................
                        videoCurrentLoc.setText(video_cur);
                        videoDuration.setText(video_dur);
                        // .........................................................................

                        if (!isSeeking) {
                            // set progress
                            int progress = (int) (vlcVideoLibrary.getPlayer().getPosition() * 100f);
                            // Position maps onto a 0-100 scale, e.g. 0.25 becomes progress 25.
                            mSeekBar.setProgress(progress);
                        }
                    }
                }

                // refresh the layout
                handlerSeekBar.postDelayed(runnableSeekBar, 1000);
            } catch (IllegalStateException e) {

            }
        };
        // Runs once now to start the loop.
        runnableSeekBar.run();

        // seek listener
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking in place needs a live player that has already advanced and a nonzero
                // target; otherwise the player is torn down and rebuilt.
                if (vlcVideoLibrary.getPlayer() != null && vlcVideoLibrary.getPlayer().getTime() > 0
                        && mProgress > 0 && isSeeking) {
                    // Pauses, jumps to mProgress as a fraction (40 becomes position 0.4), then
                    // resumes after 600 ms from a Timer thread.
                    vlcVideoLibrary.getPlayer().pause();
                    // calculation
                    vlcVideoLibrary.getPlayer().setPosition(mProgress / 100f);
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            vlcVideoLibrary.getPlayer().play();
                        }
                    }, 600);
                } else {
                    // Dragging to 0, or seeking before playback has advanced, restarts path from
                    // the beginning on a new player.
                    vlcVideoLibrary.stop();
                    if (vlcVideoLibrary.getPlayer() != null)
                        vlcVideoLibrary.getPlayer().release();
                    _reInit();
                }
                // Cleared in both branches so the refresh loop drives the thumb again.
                isSeeking = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the seek-bar loop so it does not keep reposting after the activity is gone.
        handlerSeekBar.removeCallbacks(runnableSeekBar);
        super.onDestroy();
    }

    private void _reInit() {
        // Builds a new player on the same surface; the caller stops and releases the old one
        // first.
        vlcVideoLibrary = new VlcVideoLibrary(this, this, surfaceView);
        vlcVideoLibrary.play(path);
    }

    private void _handlerMediaControl() {
        handlerOverlay = new Handler();
        runnableOverlay = () -> {
            mediaPlayerControls.setVisibility(View.GONE);
        };
        // Controls hide three seconds after creation.
        handlerOverlay.postDelayed(runnableOverlay, 3000);

        // view click
        mediaPlayerView.setOnClickListener(view -> {
            // show media control
            mediaPlayerControls.setVisibility(View.VISIBLE);
            // handler
            handlerOverlay.removeCallbacks(runnableOverlay);
            // Each tap shows the controls and restarts the three-second countdown, so repeated
            // taps keep them visible.
            handlerOverlay.postDelayed(runnableOverlay, 3000);
        });
    }

    private void getData(String auth){
        // Search URL built from the API key stored under "utube_keys" in the "download_val"
        // preferences, plus the intent's "name" extra with " islamic bayan" appended and
        // URL-encoded.
        String url = "https://www.googleapis.com/youtube/v3/search?type=video&features=hd&key=" + getSharedPreferences("download_val",Context.MODE_PRIVATE).getString("utube_keys","") + "&part=snippet,id&q=" + Uri.encode(getIntent().getStringExtra("name") + " islamic bayan");
        ArrayList<String>ids_add=new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray items=obj.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject value=items.getJSONObject(i);
                                String videoId=value.getJSONObject("id").getString("videoId");
                                ids_add.add(videoId);
                                // Once the last item is read, one collected id is picked at
                                // random; an empty items array picks nothing and starts no
                                // extraction.
                                if(i==items.length()-1){
                                    Random rand = new Random();
                                    getYoutubeDownloadUrl(ids_add.get(rand.nextInt(ids_add.size())));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("jsonerror",e.getMessage());
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(showDialog!=null)
                    showDialog.Dismiss();
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                // A failed search shows the error message and closes the screen.
                finish();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @SuppressLint("StaticFieldLeak")
    private void getYoutubeDownloadUrl(String youtubeLink) {
        new YouTubeExtractor(this) {
            @Override
            public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                // A null map means extraction failed; a toast is shown and the current player is
                // left as it is.
                if (ytFiles == null) {
                    Toast.makeText(WatchDrama.this, "Video Not Found", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Walks the formats in the SparseArray's ascending itag order and stops at the
                // first match.
                for (int i = 0, itag = 0; i < ytFiles.size(); i++) {
                    itag = ytFiles.keyAt(i);
                    // ytFile represents one file with its url and meta data
                    YtFile ytFile = ytFiles.get(itag);

                    // Play the first mp4 or 3gp file that has audio and a height of at least 240
                    if ((ytFile.getFormat().getExt().equals("mp4") || ytFile.getFormat().getExt().equals("3gp")) && ytFile.getFormat().getAudioBitrate() > 1 && ytFile.getFormat().getHeight() >= 240) {
                        // A match needs an mp4 or 3gp container, an audio bitrate above 1 and a
                        // height of at least 240; its URL becomes the new path.
                        path=ytFile.getUrl();
                        try {
                            // The old player is stopped and released first; an
                            // IllegalStateException is ignored if it was already released.
                            vlcVideoLibrary.stop();
                            vlcVideoLibrary.getPlayer().release();
                        } catch (IllegalStateException e) {
                        }
                        Log.d("pos", i + "\n");
                        // A new player on the same surface plays the extracted stream; if no
                        // format matches, nothing is replaced.
                        vlcVideoLibrary = new VlcVideoLibrary(WatchDrama.this,WatchDrama.this,surfaceView);
                        vlcVideoLibrary.play(path);
                        break;
                    }
                }
            }
        }.extract(youtubeLink, true, false);
    }

}
