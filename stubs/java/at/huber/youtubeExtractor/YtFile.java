// Stand-in for YouTubeExtractor's YtFile: one stream's URL and format. The extractor stand-in
// finds no streams, so nothing here makes one.
package at.huber.youtubeExtractor;

public abstract class YtFile {

    public abstract String getUrl();

    public abstract Format getFormat();
}
