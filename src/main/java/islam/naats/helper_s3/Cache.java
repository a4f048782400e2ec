package islam.naats.helper_s3;

import android.content.Context;
import android.database.Cursor;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 *
 * This class loads pages, keeping their bodies in DBCache
 */
public class Cache {

    /**
     * This function loads a page
     *
     * @param url
     * @return the page's body, or null on failure
     */
    public String getPage(String url) {
        try {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(new HttpGet(url));
            // Any status other than 200 fails the same way as an exception, with null.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This function loads a page through DBCache: a body stored for the url less
     * than the given minutes ago is returned without a request, else the page is
     * loaded and stored with the current time in minutes
     *
     * @param url
     * @param context
     * @param minutes
     * @return the page's body, or null when it has to be loaded and that fails
     */
    public String getXmlFromUrl2(String url, Context context, int minutes) {
        // The time is counted in whole minutes since the epoch. With now at 1000 and minutes at
        // 30, the cutoff passed on is 970.
        int now = (int) (System.currentTimeMillis() / 60000);
        DBCache db = new DBCache(context);
        db.open();
        try {
            Cursor c = db.getRecordsByTime(url, now - minutes);
            if (c.moveToFirst()) {
                String result = c.getString(c.getColumnIndex(DBCache.KEY_RESULT));
                c.close();
                return result;
            }
            c.close();
            String result = getPage(url);
            if (result != null) {
                // Only a page that loaded replaces the url's stored rows, so a failed load leaves
                // them as they were.
                db.deleteRecordsByUrl(url);
                db.insertRecords(url, result, now);
            }
            return result;
        } finally {
            db.close();
        }
    }
}
