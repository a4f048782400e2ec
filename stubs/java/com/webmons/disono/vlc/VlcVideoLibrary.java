// Stand-in for disono's VlcVideoLibrary, which no reachable registry serves; the VLC renderer
// is not rebuilt: this plays on android.media.MediaPlayer into the given SurfaceView and reports
// playing, pausing, stopping, the end and errors to its VlcListener.
package com.webmons.disono.vlc;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;

public class VlcVideoLibrary {

    private final VlcListener listener;
    private final SurfaceView surfaceView;
    private Player player;

    public VlcVideoLibrary(Context context, VlcListener listener, SurfaceView surfaceView) {
        this.listener = listener;
        this.surfaceView = surfaceView;
    }

    public void play(String path) {
        if (player != null) {
            player.play();
            return;
        }
        player = new Player();
        player.mediaPlayer.setOnPreparedListener(mp -> player.play());
        player.mediaPlayer.setOnCompletionListener(mp -> listener.onVideoEnd());
        player.mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            listener.onError();
            return true;
        });
        try {
            player.mediaPlayer.setDataSource(path);
            player.mediaPlayer.setDisplay(surfaceView.getHolder());
            player.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            listener.onError();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.mediaPlayer.stop();
            listener.onStopVlc();
        }
    }

    public boolean isPlaying() {
        return player != null && player.mediaPlayer.isPlaying();
    }

    public Player getPlayer() {
        return player;
    }

    /** The player under the library: times in milliseconds, positions from 0 to 1. */
    public class Player {

        final MediaPlayer mediaPlayer = new MediaPlayer();

        public long getTime() {
            return mediaPlayer.getCurrentPosition();
        }

        public float getPosition() {
            return (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
        }

        public void setPosition(float position) {
            mediaPlayer.seekTo((int) (position * mediaPlayer.getDuration()));
        }

        public void play() {
            mediaPlayer.start();
            listener.onPlayVlc();
        }

        public void pause() {
            mediaPlayer.pause();
            listener.onPauseVlc();
        }

        public void release() {
            mediaPlayer.release();
        }
    }
}
