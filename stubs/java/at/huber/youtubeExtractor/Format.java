// Stand-in for YouTubeExtractor's Format: a stream's container, audio bitrate and height.
package at.huber.youtubeExtractor;

public abstract class Format {

    public abstract String getExt();

    public abstract int getAudioBitrate();

    public abstract int getHeight();
}
