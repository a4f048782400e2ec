/*
 * Opens the device's email app at a new message to PopUpTask.Email_id, with a fixed subject. The
 * activity sets no content view and finishes at once. When no app handles mailto, it shows a toast
 * instead.
 */
package islam.bayan.lecture.audio.video.molana;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import islam.naats.helper_s3.PopUpTask;

public class Feedback extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the address of the configuration that the start loads
        String email = PopUpTask.Email_id == null ? "" : PopUpTask.Email_id;
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        i.putExtra(Intent.EXTRA_SUBJECT, "Bayanat Feedback");
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not the start failed, so the user always returns to the screen that
        // opened Feedback.
        finish();
    }
}
