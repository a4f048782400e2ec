package islam.bayan.lecture.audio.video.molana;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

public class Feedback extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = getSharedPreferences(MainActivity.PREF_NAME, MainActivity.PRIVATE_MODE)
                .getString(MainActivity.KEY_EMAIL_ID, "");
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        i.putExtra(Intent.EXTRA_SUBJECT, "Bayanat Feedback");
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
