/*
 * Lists the stored audio and video favourites in one list and opens each row in a player.
 * loadFavourites runs on every onResume and after each removal. It refills data with the audio
 * rows and then the video rows, and records audioCount, the index where the video rows begin. A
 * click below audioCount opens AudioPlayer with only the audio rows, so the clicked position still
 * matches. Any other click opens WatchDrama with the row's URL. The adapter reuses
 * Search_Adapter's rows and turns their favourite button into a remove button.
 */
package islam.naats.favourites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import islam.bayan.lecture.audio.video.molana.R;
import islam.bayan.lecture.audio.video.molana.WatchDrama;
import islam.naats.audiocategory.AudioPlayer;
import islam.naats.database.DBHandler;
import islam.naats.helper_s3.AdmobAds;
import islam.naats.search.Search_Adapter;

import java.util.ArrayList;
import java.util.HashMap;

public class Favourites extends Activity implements View.OnClickListener {

	ListView Fav_list;
	Button Home_btn;
	Search_Adapter adapter;
	// the audio favourites first, then the video ones
	ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	/**
	 * Number of audio rows at the front of data. With 3 audio and 2 video favourites it is 3, so
	 * rows 3 and 4 open WatchDrama.
	 */
	int audioCount;
	DBHandler db;
	Context mcontext;
	RelativeLayout Banner_Adview;
	private AdmobAds ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourites);
		mcontext = this;

		TextView tv_bayanat = findViewById(R.id.tv_bayanat);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/title.otf");
		tv_bayanat.setText("Favourites");
		tv_bayanat.setTypeface(tf);

		// Opened here and closed in onDestroy. Every load in loadFavourites reads from it.
		db = new DBHandler(mcontext);
		db.open();
		Fav_list = findViewById(R.id.favourite_list);
		Home_btn = findViewById(R.id.home_btn);
		Home_btn.setOnClickListener(this);

		// Search_Adapter's rows, whose button removes the favourite
		adapter = new Search_Adapter(mcontext, data) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				Button remove = row.findViewById(R.id.searchitem_favbtn);
				remove.setVisibility(View.VISIBLE);
				remove.setBackgroundResource(R.drawable.add_fvt);
				remove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes using the row's id and stored category, then reloads, so data
						// and audioCount match the database again.
						db.deleteFavRecords(data.get(position).get("id"), data.get(position).get("cat"));
						Toast.makeText(mcontext, "Removed Successfully", Toast.LENGTH_LONG).show();
						loadFavourites();
					}
				});
				return row;
			}
		};
		Fav_list.setAdapter(adapter);

		Fav_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> map = data.get(position);
				if (position < audioCount) {
					Intent player = new Intent(mcontext, AudioPlayer.class);
					// A copy is passed because subList only gives a view of data. The extra must
					// be an ArrayList that AudioPlayer can read back.
					player.putExtra("arraylist", new ArrayList<HashMap<String, String>>(data.subList(0, audioCount)));
					player.putExtra("position", position);
					player.putExtra("Q_img", map.get("image"));
					player.putExtra("Q_name", map.get("qari"));
					startActivity(player);
				} else {
					Intent i = new Intent(mcontext, WatchDrama.class);
					// WatchDrama receives the stored qari name as "name" and the stored URL as
					// "URL".
					i.putExtra("name", map.get("qari"));
					i.putExtra("URL", map.get("naat_url"));
					startActivity(i);
				}
			}
		});

		try {
			Banner_Adview = findViewById(R.id.Banner_Ad);
			Banner_Adview.removeAllViews();
			ad = new AdmobAds(this, Banner_Adview);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadFavourites();
	}

	private void loadFavourites() {
		// Cleared first, because this runs on every resume and would otherwise add the same rows
		// again.
		data.clear();
		addRecords(db.getFavoruritesRecordsAudio());
		// Read between the two loads, so it counts only the audio rows.
		audioCount = data.size();
		addRecords(db.getFavoruritesRecordsVideo());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Copies each cursor row into a map with the keys the adapter and the players read, then
	 * closes the cursor.
	 */
	private void addRecords(Cursor c) {
		while (c.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", c.getString(c.getColumnIndex(DBHandler.KEY_ID_FAV)));
			map.put("name", c.getString(c.getColumnIndex(DBHandler.KEY_NAME_FAV)));
			map.put("naat_url", c.getString(c.getColumnIndex(DBHandler.KEY_URL_FAV)));
			map.put("image", c.getString(c.getColumnIndex(DBHandler.KEY_IMAGE_FAV)));
			map.put("qari", c.getString(c.getColumnIndex(DBHandler.KEY_QARINAME_FAV)));
			map.put("cat", c.getString(c.getColumnIndex(DBHandler.KEY_CAT_FAV)));
			data.add(map);
		}
		c.close();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
}
