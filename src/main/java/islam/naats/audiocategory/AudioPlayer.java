/*
 * Plays one naat from a list passed in the intent, and lets the user step through that list,
 * pause, seek, toggle a favourite, download or leave. onCreate reads the extras, wires the views
 * and calls playNaat. playNaat fills the labels for the naat at position, releases any earlier
 * player and prepares a new MediaPlayer asynchronously. When preparation ends, the seek bar gets
 * the duration, and the updateTime runnable refreshes the time and progress every second until
 * releasePlayer removes it. The prepared flag guards play, pause and seeking against a player that
 * is not ready yet.
 */
package islam.naats.audiocategory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;

import islam.bayan.lecture.audio.video.molana.R;
import islam.bayan.lecture.audio.video.molana.S3VideoPlayer;
import islam.naats.database.DBHandler;
import islam.naats.downloads.DownloadFileFromURL;
import islam.naats.helper_s3.AdmobAds;
import islam.naats.helper_s3.PopUpTask;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioPlayer extends Activity implements View.OnClickListener {

    /**
     * Each map is read by key: id, name, naat_url and, when present, qari.
     */
    ArrayList<HashMap<String, String>> data;
    /**
     * Index into data of the naat now shown. Prev and Next keep it between 0 and data.size() - 1.
     */
    int position;
    /**
     * Q_name is the qari name used for naats whose map has none. FrmDown equal to "down" marks
     * naats played from local files.
     */
    String Q_name, Q_img, FrmDown;
    Context mcontext;
    TextView Naat_name, Qari_name, Current_time, Total_time;
    SmartImageView Qari_img;
    ImageButton Play_btn, Download_btn, Home_btn;
    Button Prev_btn, Next_btn, Fav_btn;
    SeekBar Naat_seekbar;
    MediaPlayer mediaPlayer;
    /**
     * Set only in onPrepared and cleared in releasePlayer, so it is true only while the current
     * player is ready.
     */
    boolean prepared = false;
    DBHandler db;
    /**
     * Created on the main thread, so updateTime runs there and may touch the views.
     */
    Handler handler = new Handler();
    RelativeLayout Banner_Adview;
    private AdmobAds ad;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_player);
        mcontext = this;

        Intent i = getIntent();
        // Unchecked cast: the caller must put an ArrayList of HashMaps under "arraylist". Without
        // that extra, data is null and playNaat cannot read it.
        data = (ArrayList<HashMap<String, String>>) i.getSerializableExtra("arraylist");
        // Defaults to the first naat when no position is given.
        position = i.getIntExtra("position", 0);
        Q_name = i.getStringExtra("Q_name");
        Q_img = i.getStringExtra("Q_img");
        FrmDown = i.getStringExtra("FrmDown");

        Naat_name = findViewById(R.id.player_naatname);
        Qari_name = findViewById(R.id.player_qariname);
        Current_time = findViewById(R.id.player_currenttime);
        Total_time = findViewById(R.id.player_totaltime);
        Qari_img = findViewById(R.id.player_qariimg);
        Play_btn = findViewById(R.id.player_play);
        Prev_btn = findViewById(R.id.player_prev);
        Next_btn = findViewById(R.id.player_next);
        Fav_btn = findViewById(R.id.player_favbtn);
        Download_btn = findViewById(R.id.player_downloadbtn);
        Home_btn = findViewById(R.id.home_btn);
        Naat_seekbar = findViewById(R.id.player_seekbar);

        Qari_img.setImageUrl(Q_img, R.drawable.image_holder_category_new_default);
        // downloaded files play from the sdcard; the server may switch downloading off
        if ("down".equals(FrmDown) || !"1".equals(PopUpTask.is_download)) {
            Download_btn.setVisibility(View.GONE);
        }

        Play_btn.setOnClickListener(this);
        Prev_btn.setOnClickListener(this);
        Next_btn.setOnClickListener(this);
        Fav_btn.setOnClickListener(this);
        Download_btn.setOnClickListener(this);
        Home_btn.setOnClickListener(this);
        Naat_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user lets go, and only once the player is prepared. Progress
                // is in milliseconds, because setMax receives the duration.
                if (prepared) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });

        // Stays open for the activity's whole life and is closed in onDestroy.
        db = new DBHandler(mcontext);
        db.open();
        // Any failure while adding the banner is ignored, so the player still opens.
        try {
            Banner_Adview = findViewById(R.id.Banner_Ad);
            Banner_Adview.removeAllViews();
            ad = new AdmobAds(this, Banner_Adview);
        } catch (Exception e) {
        }

        playNaat();
    }

    // plays the naat at position, prepared off the UI thread
    private void playNaat() {
        HashMap<String, String> naat = data.get(position);
        Naat_name.setText(naat.get("name"));
        Qari_name.setText(naat.get("qari") != null ? naat.get("qari") : Q_name);
        // The button's image follows whether this id is stored as an Audio favourite. The
        // favourite case in onClick swaps it the same way.
        Fav_btn.setBackgroundResource(db.isFavAvalaible(naat.get("id"), "Audio") ? R.drawable.add_fvt : R.drawable.added_fvt);
        Play_btn.setImageResource(R.drawable.ic_play);
        Current_time.setText(S3VideoPlayer.Utilities.getDuration(0));
        Total_time.setText(S3VideoPlayer.Utilities.getDuration(0));
        Naat_seekbar.setProgress(0);
        // Releasing first stops the old player's sound and its updates before a new player is
        // made, so only one player exists at a time.
        releasePlayer();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The range is the duration in milliseconds. For a 60000 ms naat, progress 30000
                // sends seekTo to the halfway point.
                Naat_seekbar.setMax(mp.getDuration());
                Total_time.setText(S3VideoPlayer.Utilities.getDuration(mp.getDuration()));
                mp.start();
                Play_btn.setImageResource(R.drawable.ic_pause);
                // Starts the once-per-second refresh, which releasePlayer later removes.
                handler.post(updateTime);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(mcontext, "Network Problem...", Toast.LENGTH_SHORT).show();
                // Returning true tells MediaPlayer that the error has been handled.
                return true;
            }
        });
        try {
            // a downloaded naat plays from its file, whose path keeps its spaces
            mediaPlayer.setDataSource("down".equals(FrmDown) ? naat.get("naat_url") : naat.get("naat_url").replaceAll(" ", "%20"));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Toast.makeText(mcontext, "Network Problem...", Toast.LENGTH_SHORT).show();
        }
    }

    private Runnable updateTime = new Runnable() {
        public void run() {
            Current_time.setText(S3VideoPlayer.Utilities.getDuration(mediaPlayer.getCurrentPosition()));
            Naat_seekbar.setProgress(mediaPlayer.getCurrentPosition());
            // Reposts itself one second later, so it repeats until releasePlayer removes it.
            handler.postDelayed(this, 1000);
        }
    };

    private void releasePlayer() {
        // Removing the callback before release keeps updateTime from reading a released player.
        handler.removeCallbacks(updateTime);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so the favourite and download cases act on the naat now shown.
        HashMap<String, String> naat = data.get(position);
        String qari = naat.get("qari") != null ? naat.get("qari") : Q_name;
        switch (v.getId()) {
            case R.id.player_play:
                // Clicks that arrive before preparation finishes are ignored.
                if (!prepared) {
                    break;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    Play_btn.setImageResource(R.drawable.ic_play);
                } else {
                    mediaPlayer.start();
                    Play_btn.setImageResource(R.drawable.ic_pause);
                }
                break;
            case R.id.player_prev:
                // Stops at the first naat; it does not wrap around.
                if (position > 0) {
                    position--;
                    playNaat();
                }
                break;
            case R.id.player_next:
                // With 3 naats at position 2, Next is ignored. At position 1, it moves to 2 and
                // plays that naat.
                if (position < data.size() - 1) {
                    position++;
                    playNaat();
                }
                break;
            case R.id.player_favbtn:
                if (db.isFavAvalaible(naat.get("id"), "Audio")) {
                    db.deleteFavRecords(naat.get("id"), "Audio");
                    Fav_btn.setBackgroundResource(R.drawable.added_fvt);
                    Toast.makeText(mcontext, "Removed Successfully", Toast.LENGTH_LONG).show();
                } else {
                    // Stores the list's image Q_img and the resolved qari name along with the
                    // naat's own fields.
                    db.insertFavouriteRecords(naat.get("id"), naat.get("name"), naat.get("naat_url"), Q_img, "", qari, "Audio");
                    Fav_btn.setBackgroundResource(R.drawable.add_fvt);
                    Toast.makeText(mcontext, "Favourite added successfully...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.player_downloadbtn:
                // Downloads from the raw naat_url, labelled with the naat's name and "By "
                // followed by the qari.
                new DownloadFileFromURL(mcontext, naat.get("naat_url"), naat.get("name"), "By " + qari).execute();
                break;
            case R.id.home_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and the refresh before the database is closed.
        releasePlayer();
        db.close();
        super.onDestroy();
    }
}
