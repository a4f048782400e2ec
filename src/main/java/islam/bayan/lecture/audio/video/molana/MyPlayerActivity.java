/*
 * Plays one video, given by the "URL" intent extra, through EasyVideoPlayer and starts playback as
 * soon as the player reports it is prepared. If playback fails, it closes itself and hands the
 * same URL to WebViewActivity. Pausing the activity also pauses the video.
 */
package islam.bayan.lecture.audio.video.molana;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;

public class MyPlayerActivity extends AppCompatActivity implements EasyVideoCallback
{

    private EasyVideoPlayer player;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myplayer);

        player = findViewById(R.id.player);
        Intent i = getIntent();
        videoUrl = i.getStringExtra("URL");
        // Spaces are percent-encoded before parsing, so "my talk.mp4" becomes "my%20talk.mp4". The
        // caller must supply the "URL" extra for this step to work.
        videoUrl = videoUrl.replaceAll(" ", "%20");
        player.setCallback(this);
        player.setSource(Uri.parse(videoUrl));
    }

    @Override
    public void onPaused(EasyVideoPlayer player)
    {
    }

    @Override
    public void onPreparing(EasyVideoPlayer player)
    {
    }

    @Override
    public void onPrepared(EasyVideoPlayer player)
    {
        this.player.start();
    }

    @Override
    public void onBuffering(int percent)
    {
    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e)
    {
        // Passes on the already-encoded URL, so the web view gets the same address the player
        // tried. finish runs before the new activity starts, which keeps this player from staying
        // on the back stack.
        Intent in = new Intent(MyPlayerActivity.this, WebViewActivity.class);
        in.putExtra("URL", videoUrl);
        finish();
        startActivity(in);

    }

    @Override
    public void onCompletion(EasyVideoPlayer player)
    {
    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source)
    {
    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source)
    {
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
    }

    @Override
    public void onPause()
    {
        super.onPause();
        player.pause();
    }
}
