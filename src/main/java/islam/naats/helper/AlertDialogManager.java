package islam.naats.helper;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

    /**
     * This function shows an alert with an OK button
     *
     * @param context
     * @param title
     * @param message
     * @param status success or failure of what the alert tells of; null for neither
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        // A null listener makes OK only dismiss the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
