/*
 * Loads in the inherited WebView the URL saved under MainActivity.KEY_FB_URL in the shared
 * preferences, or null when none is saved.
 */
package islam.bayan.lecture.audio.video.molana;

public class FacebookLike extends WebViewActivity {

    @Override
    protected String getUrl() {
        return getSharedPreferences(MainActivity.PREF_NAME, MainActivity.PRIVATE_MODE)
                .getString(MainActivity.KEY_FB_URL, null);
    }
}
