// Stand-in for ayz4sci's DownloadProgressView, which no reachable registry serves: a horizontal
// ProgressBar that follows one DownloadManager download, once a second, and tells its listener
// when that download succeeds, fails or is removed.
package com.ayz4sci.androidfactory;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DownloadProgressView extends ProgressBar {

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
    }

    public void show(final long reference, final DownloadStatusListener listener) {
        final DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        post(new Runnable() {
            @Override
            public void run() {
                Cursor c = manager.query(new DownloadManager.Query().setFilterById(reference));
                try {
                    if (!c.moveToFirst()) {
                        listener.downloadCancelled();
                        return;
                    }
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        listener.downloadSuccessful();
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        listener.downloadFailed(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)));
                    } else {
                        long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        long done = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        setProgress(total > 0 ? (int) (done * 100 / total) : 0);
                        postDelayed(this, 1000);
                    }
                } finally {
                    c.close();
                }
            }
        });
    }

    public interface DownloadStatusListener {

        void downloadFailed(int errorCode);

        void downloadSuccessful();

        void downloadCancelled();
    }
}
