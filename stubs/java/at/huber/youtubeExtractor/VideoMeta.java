// Stand-in for YouTubeExtractor's VideoMeta: nothing of it is read by the app.
package at.huber.youtubeExtractor;

public class VideoMeta {
}
