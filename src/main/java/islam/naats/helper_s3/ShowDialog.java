package islam.naats.helper_s3;

import android.app.ProgressDialog;
import android.content.Context;

/**
 *
 * This class shows a loading dialog until Dismiss() is called
 */
public class ShowDialog {

    ProgressDialog pd;

    public ShowDialog(Context context) {
        pd = new ProgressDialog(context);
    }

    public void Loader(Context context) {
        pd.setMessage("Loading...");
        // The dialog can't be cancelled, so back doesn't close it; only Dismiss does.
        pd.setCancelable(false);
        pd.show();
    }

    public void Dismiss() {
        pd.dismiss();
    }
}
