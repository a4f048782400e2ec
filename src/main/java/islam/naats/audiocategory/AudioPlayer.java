package islam.naats.audiocategory;

import android.app.Activity;

public class AudioPlayer extends Activity {
}
