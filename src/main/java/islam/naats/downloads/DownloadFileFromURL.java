/*
 * Downloads one audio file on a background thread into /sdcard/AudioNaats/ as "<name>
 * <reciter>.mp3" and shows a horizontal progress dialog while it runs. onPreExecute creates the
 * dialog, doInBackground streams the bytes and publishes percentages, and onProgressUpdate moves
 * the bar. onPostExecute then dismisses the dialog and shows a toast. doInBackground returns null
 * on success and an error message otherwise, and that choice picks the toast text.
 */
package islam.naats.downloads;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileFromURL extends AsyncTask<String, String, String> {

	ProgressDialog pDialog;
	Context mcontext;
	String URL;
	String NaatName;
	String QariName;
	public static final int progress_bar_type = 0; 

	public DownloadFileFromURL(){}

	public DownloadFileFromURL(Context mcontext,String URL,String NaatName, String QariName) {
		super();
		this.mcontext=mcontext ;
		this.URL=URL ;
		this.NaatName=NaatName ;
		this.QariName=QariName ;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		onCreateDialog(progress_bar_type );

	}

	@SuppressLint("SdCardPath")
	@Override
	protected String doInBackground(String... f_url) {
		int count;
		try {
			
			// Only spaces are escaped, so "my file.mp3" becomes "my%20file.mp3"; all other
			// characters pass through unchanged.
			URL=URL.replaceAll(" ","%20");
			URL url = new URL(URL);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
			// this will be useful so that you can show a tipical 0-100% progress bar
			int lengthOfFile = connection.getContentLength();
			// The directory is not created here, so opening the output stream throws if it does
			// not exist yet.
			File outputDir = new File("/sdcard/AudioNaats/");
			File outputFile = new File(outputDir, NaatName+" "+QariName+".mp3");
			// Rejects names that would resolve outside the download directory, for example one
			// containing "../", by comparing canonical paths.
			if (!outputFile.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator))
				throw new IOException("Invalid file name: " + outputFile.getName());
			// download the file
			InputStream input = new BufferedInputStream(url.openStream(), 8192);

			// Output stream
			OutputStream output = new FileOutputStream(outputFile);

			byte data[] = new byte[4096];

			long total = 0;

			try {
			// Progress uses long arithmetic: 512000 of 1024000 bytes gives 51200000/1024000 = 50.
			// When the server sends no length (-1), no progress is published and the bar stays at
			// zero.
			while ((count = input.read(data)) != -1) {
				total += count;
				// publishing the progress....
				// After this onProgressUpdate will be called
				if (lengthOfFile > 0)
					publishProgress(""+(int)((total*100)/lengthOfFile));

				// writing data to file
				output.write(data, 0, count);
			}

			// flushing output
			output.flush();
			} finally {
			// closing streams
			output.close();
			// The finally block closes both streams and the connection even if reading or writing
			// throws; the exception still reaches the outer catch.
			input.close();
			connection.disconnect();
			}
			}
			else
				return "Server returned HTTP " + connection.getResponseCode()+" "+connection.getResponseMessage();


		} catch (Exception e) {
			Log.e("Error: ", String.valueOf(e.getMessage()));
			return "Download failed: " + e.getMessage();
		}

		return null;
	}

	protected void onProgressUpdate(String... progress) {
		// setting progress percentage
		pDialog.setProgress(Integer.parseInt(progress[0]));
	}
	@Override
	protected void onPostExecute(String file_url) {
		pDialog.dismiss();

		Toast.makeText(mcontext,file_url != null ? file_url : NaatName+" is Downloaded", Toast.LENGTH_LONG).show();
	}
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(mcontext);
			pDialog.setMessage("Downloading file.. wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}
}
