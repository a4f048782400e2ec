package islam.naats.favourites;

import android.app.Activity;

public class Favourites extends Activity {
}
