// Stand-in for afollestad's EasyVideoPlayer view, which no reachable registry serves: it plays
// its source on android.media.MediaPlayer and tells its callback when the source is preparing,
// prepared, started, paused, buffering, complete or failed.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EasyVideoPlayer extends FrameLayout {

    /**
     * This player gets no surface, so no picture is drawn, unlike EasyVideoPlayer's own texture
     * view.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private EasyVideoCallback callback;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        mediaPlayer.setOnPreparedListener(mp -> callback.onPrepared(this));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> callback.onBuffering(percent));
        mediaPlayer.setOnCompletionListener(mp -> callback.onCompletion(this));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            callback.onError(this, new Exception("MediaPlayer error " + what + ", " + extra));
            return true;
        });
        try {
            mediaPlayer.setDataSource(getContext(), source);
            callback.onPreparing(this);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            callback.onError(this, e);
        }
    }

    public void start() {
        mediaPlayer.start();
        callback.onStarted(this);
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            callback.onPaused(this);
        }
    }
}
