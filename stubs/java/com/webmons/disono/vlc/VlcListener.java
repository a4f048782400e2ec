// Stand-in for disono's VlcListener, which no reachable registry serves: what the
// VlcVideoLibrary stand-in reports of its player.
package com.webmons.disono.vlc;

public interface VlcListener {

    void onPlayVlc();

    void onPauseVlc();

    void onStopVlc();

    void onVideoEnd();

    void onError();
}
