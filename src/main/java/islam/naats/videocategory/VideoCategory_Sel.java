/*
 * Shows a video list for the id passed in the launching intent and fetches its entries page by
 * page from a JSON endpoint. Tapping a row opens WatchDrama with the row's URL. onCreate starts
 * the first fetch, and the scroll listener starts later fetches when the list's end is reached.
 * The background task shares the data list, the page counter and the paging and loading flags with
 * the activity: loading blocks overlapping requests, and paging stops further ones.
 */
package islam.naats.videocategory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.loopj.android.image.SmartImageView;

import islam.bayan.lecture.audio.video.molana.MainActivity;
import islam.bayan.lecture.audio.video.molana.MainActivity_N;
import islam.bayan.lecture.audio.video.molana.R;
import islam.bayan.lecture.audio.video.molana.WatchDrama;
import islam.naats.audiocategory.JSONParser;
import islam.naats.helper_s3.AdmobAds;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCategory_Sel extends Activity implements View.OnClickListener {

	/**
	 * url is extended with the id for the first load, while initial_url stays unchanged so that
	 * later page URLs are rebuilt from the base instead of being appended to the already extended
	 * url.
	 */
	String url = MainActivity_N.main_main + "qari_list_video_detail.php?id=";
	String initial_url = MainActivity_N.main_main
			+ "qari_list_video_detail.php?id=";
	ListView VideoQariNaat_list;
	SmartImageView VideoQari_img;
	TextView VideoQ_Name;
	ImageButton Home_btn;
	ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	VideoCategorySel_Adpater adapter;
	Context mcontext;
	String Qari_Name, id;
	/**
	 * onScroll writes these and onScrollStateChanged compares them.
	 */
	int lastItem, totalItems;
	private AdmobAds ad;
	RelativeLayout Banner_Adview;
	/**
	 * This is the next page number to request; each successful response increments it, so the
	 * first scroll fetch asks for page 2.
	 */
	int page = 1;
	boolean paging = true;
	boolean loading = false;
	SharedPreferences pref;
	AdView adView;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_category);
		try {
			// Shows the interstitial held by MainActivity_N, then replaces it with a new instance
			// for this activity; any exception here is ignored so the screen still loads.
			MainActivity_N.admobAds.Show();
			MainActivity_N.admobAds = new AdmobAds(this);
		} catch (Exception e) {
		}
		mcontext = this;
		try {
			Banner_Adview = findViewById(R.id.Banner_Ad);
			Banner_Adview.removeAllViews();
			ad = new AdmobAds(this, Banner_Adview);
		} catch (Exception e) {
		}
		TextView tv_bayanat = findViewById(R.id.tv_bayanat);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/title.otf");
		tv_bayanat.setText("Videos");
		tv_bayanat.setTypeface(typeface);
		
		 pref = getSharedPreferences("Admob_ids", MainActivity.PRIVATE_MODE);

		VideoQariNaat_list = findViewById(R.id.AudioQariNaat_list);
		VideoQ_Name = findViewById(R.id.AudioQ_Name);
		VideoQari_img = findViewById(R.id.AudioQari_img);
		Home_btn = findViewById(R.id.home_btn);
		Home_btn.setOnClickListener(this);

		Intent i = getIntent();

		// Any one of the four extras is enough to enter this branch, and total_naat is only
		// checked here, never read.
		if (i.getStringExtra("id") != null || i.getStringExtra("name") != null
				|| i.getStringExtra("image") != null
				|| i.getStringExtra("total_naat") != null) {
			id = i.getStringExtra("id");
			Qari_Name = i.getStringExtra("name");
			String imgUrl = i.getStringExtra("image");

			VideoQari_img.setImageUrl(imgUrl);
			VideoQ_Name.setText(i.getStringExtra("name"));
			
			// The first request carries no page parameter, yet its response is treated as page 1.
			url = url+ id;
			   new VideoCategory_SelTask().execute(url);
		}

		VideoQariNaat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long rowId) {
				// pos indexes data directly, which lines up because the adapter is built over this
				// same list.
				HashMap<String, String> map = data.get(pos);
				Intent i = new Intent(mcontext, WatchDrama.class);
				i.putExtra("name", Qari_Name);
				i.putExtra("URL", map.get("naat_url"));
				startActivity(i);

			}
		});

		VideoQariNaat_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				// load the next page once the end of the list is reached
				if (lastItem == totalItems) {
					// Without the loading check, repeated scroll-state changes at the bottom would
					// start duplicate requests for the same page before page is incremented.
					if (paging && !loading) {
						url = initial_url + id + "&page=" + page;
						new VideoCategory_SelTask().execute(url);
					}

				}

			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
				totalItems = totalItemCount;

			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.home_btn:
			finish();

			break;
		}
	}

	private class VideoCategory_SelTask extends
			AsyncTask<String, Void, JSONObject> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

			dialog = ProgressDialog.show(mcontext, "Please wait", "Loading...");
			// onPreExecute runs on the UI thread before doInBackground, so the flag is already set
			// when the next scroll event checks it.
			loading = true;
		}

		@Override
		protected JSONObject doInBackground(String... url) {

			JSONParser sh = new JSONParser(mcontext);
			JSONObject jstr = sh.getJSONFromUrl(url[0]);

			return jstr;

		}

		@Override
		protected void onPostExecute(final JSONObject jstr) {
			super.onPostExecute(jstr);
			loading = false;
			runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();

				}
			});

			if (jstr != null) {
				try {
					JSONObject json_string = jstr.getJSONObject("result");

					if (json_string.getString("status").equals("true")) {

						JSONArray category = json_string.getJSONArray("data");

						// Each entry's bayan_url is stored under naat_url, the key the item click
						// reads.
						for (int i = 0; i < category.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject json_data = category.getJSONObject(i);
							map.put("id", json_data.getString("id"));
							map.put("name", json_data.getString("name"));
							map.put("naat_url",
									json_data.getString("bayan_url"));
							data.add(map);
						
						}

						// The adapter is created once over data, and later pages only notify it
						// because they appended to the same list.
						if (page == 1) {
							adapter = new VideoCategorySel_Adpater(mcontext,
									data, Qari_Name);
							VideoQariNaat_list.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						page++;
					} else {
						// A status other than "true" marks the end of the list, so no further
						// pages are requested.
						paging = false;
					}

				} catch (Exception e) {
					e.printStackTrace();
					paging = false;
					Toast.makeText(mcontext, "Network Problem...",Toast.LENGTH_SHORT).show();
				}
			} else {

				// paging stays true here, so a later scroll to the end retries the same page.
				Toast.makeText(mcontext, "Network Problem...",Toast.LENGTH_SHORT).show();
			}

		}

	}
}
