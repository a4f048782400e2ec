/*
 * Reuses AudioCategory's qari list screen for videos. The instance initializer replaces its list
 * and autocomplete URLs, its title and its detail screen.
 */
package islam.naats.videocategory;

import islam.bayan.lecture.audio.video.molana.MainActivity_N;
import islam.naats.audiocategory.AudioCategory;

// AudioCategory's screen for the qaris of videos
public class VideoCategory extends AudioCategory {
    {
        // The list URL and its starting value begin with the same video qari list address.
        url = initial_url = MainActivity_N.main_main + "qari_list_video.php?";
        Autotext_url = MainActivity_N.main_main + "qari_auto_complete.php?mode=video";
        title = "Videos";
        detail = VideoCategory_Sel.class;
    }
}
