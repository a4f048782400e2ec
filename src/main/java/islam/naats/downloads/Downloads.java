/*
 * Lists the .mp3 files in the AudioNaats folder of external storage and plays one when it is
 * tapped. onCreate fills Naatlist from the folder and then builds Download_Adapter on that same
 * list. A row tap starts AudioPlayer with the whole list, the tapped position and extras marking
 * it as coming from downloads. A banner ad is loaded into Banner_Ad, and any error there is
 * ignored so the list still works.
 */
package islam.naats.downloads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import islam.bayan.lecture.audio.video.molana.R;
import islam.naats.audiocategory.AudioPlayer;
import islam.naats.helper_s3.AdmobAds;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Downloads extends Activity implements View.OnClickListener{

	ListView down_list;
	Download_Adapter adapter;
	HashMap<String, String> Play_DownloadData;
	RelativeLayout Banner_Adview;
	AdView adView;
	ArrayList<HashMap<String, String>> Naatlist = new ArrayList<HashMap<String, String>>();
	Button Home_btn;
	SharedPreferences pref;
	private File myMp3Dir;
	 private AdmobAds ad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloads);
		TextView tv_bayanat=findViewById(R.id.tv_bayanat);
		 Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/title.otf");
		 
		tv_bayanat.setText("Downloads");
		tv_bayanat.setTypeface(typeface);
		down_list=findViewById(R.id.download_list);
		Home_btn=findViewById(R.id.home_btn);
		Home_btn.setOnClickListener(this);
		// Must run before the adapter is built, because the list is filled only here and the
		// adapter is never told of later changes.
		listAllSongsOnSdCard();
		adapter=new Download_Adapter(this, Naatlist);
		down_list.setAdapter(adapter);
		down_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position,
					long id) {
				
				Play_DownloadData=Naatlist.get(position);
				Intent i=new Intent(Downloads.this,AudioPlayer.class);
				// The list goes as a Serializable extra; ArrayList and HashMap both implement it,
				// so the player receives the maps with their "name" and "naat_url" keys.
				i.putExtra("arraylist",Naatlist);
				i.putExtra("position", position);
				i.putExtra("Q_img","");
				i.putExtra("FrmDown","down");
				i.putExtra("player","p");
				i.putExtra("Q_name",Naatlist.get(position).get("name"));
				
				startActivity(i);
			}
		});
		 try
		 {
				Banner_Adview=findViewById(R.id.Banner_Ad);
				Banner_Adview.removeAllViews();
				 ad=new AdmobAds(this,Banner_Adview);
		 }
		 catch(Exception e)
		 {
			 
		 }

	}
	@SuppressLint("DefaultLocale")
	public void listAllSongsOnSdCard() {
		// create a File object for the parent directory
		myMp3Dir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/AudioNaats/");
		File[] list = myMp3Dir.listFiles();
		// listFiles returns null when the folder is missing or unreadable, which leaves the list
		// empty.
		if (list == null)
			return;
		for (File file : list) {
			HashMap<String, String> naatitem=new HashMap<String, String>();
			if (!file.isDirectory()) {
				
				// The check ignores case and matches ".mp3" anywhere in the name, so "a.MP3"
				// counts and so would "a.mp3.tmp".
				if (file.getName().toLowerCase()
						.contains(".mp3")) {
					naatitem.put("name", file.getName());
					naatitem.put("naat_url", file.getPath());
					Naatlist.add(naatitem);
				}

			}

		}

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_btn:
			finish();
			break;
		}
	}

	


}
