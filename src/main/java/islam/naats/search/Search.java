/*
 * Shows a search screen with audio and video tabs, a suggestion text box and a paged result list
 * filled from a remote JSON search endpoint. Every search path (tab click, suggestion pick, the
 * search key or button, scrolling to the end) resets or advances the shared paging fields, writes
 * searchUrl, then starts a SearchTask. SearchTask appends each page of results to searchData,
 * which Search_Adapter displays. AutoTextTask runs beside it, fetching name suggestions for the
 * current tab into the text box. Tapping a result opens WatchDrama in video mode or AudioPlayer in
 * audio mode.
 */
package islam.naats.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import islam.bayan.lecture.audio.video.molana.MainActivity_N;
import islam.bayan.lecture.audio.video.molana.R;
import islam.bayan.lecture.audio.video.molana.WatchDrama;
import islam.naats.audiocategory.AudioPlayer;
import islam.naats.audiocategory.JSONParser;
import islam.naats.helper.AlertDialogManager;
import islam.naats.helper.AutoCompleteAdapter;
import islam.naats.helper_s3.AdmobAds;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Search extends Activity implements View.OnClickListener{

	Context mcontext;
	Button Home_btn, Search_txt,Audio_tab,Video_tab;
	ListView Search_list;
	AutoCompleteTextView Auto_textview;
	InputMethodManager imm ;
	AdView adView;
	private AdmobAds ad;
	boolean isPlayer = true;
	Search_Adapter adapter;
	/**
	 * Static so Search_Adapter can read it: true in audio mode, where the adapter hides the
	 * favourite button, and false in video mode.
	 */
	public static boolean flag;
	
	RelativeLayout Banner_Adview;

	/**
	 * SearchTask always requests this field, so every caller must write it before starting a task;
	 * the default lists audio results with no keyword.
	 */
	String searchUrl = MainActivity_N.main_main+"bayan_search.php?mode=audio";

	/**
	 * The same list object is handed to Search_Adapter, so clearing or appending here changes what
	 * the list shows once the adapter is notified.
	 */
	ArrayList<HashMap<String, String>> searchData = new ArrayList<HashMap<String,String>>();

	/**
	 * Number of the next page to request: it is 1 right after a reset and is incremented only
	 * after a page loads with status "true".
	 */
	int page = 1;
	int searchFlag = 0;
	String mode =  "audio";
	String keyword = "";
	/**
	 * paging turns false once the server reports no more data or a response fails to parse, which
	 * stops loads from scrolling; loading is true while a SearchTask is in flight so scrolling
	 * cannot start a second one.
	 */
	boolean paging = true;
	boolean loading = false;

	SharedPreferences pref;
	AutoCompleteAdapter AutoAdapter;
	CharSequence seq;
	private AutoTextTask mAsync;
	Button btn_search;

	/**
	 * Written by onScroll and compared in onScrollStateChanged to detect that the last row is
	 * visible.
	 */
	int lastItem;
	int totalItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		// Shows the ad held by MainActivity_N and swaps in a new instance tied to this screen; any
		// exception is ignored so the screen still opens.
		try {
			
			MainActivity_N.admobAds.Show();
			MainActivity_N.admobAds = new AdmobAds(Search.this);
			
		} catch (Exception e) {
		}
		
		mcontext = Search.this;
		
		TextView tv_title = findViewById(R.id.tv_bayanat);
		final Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/title.otf");
		
		tv_title.setText("Search");
		tv_title.setTypeface(typeface);
		
		flag=true;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);		
		Search_list = findViewById(R.id.search_list);

		Search_txt = findViewById(R.id.search_txt);   
		Auto_textview = findViewById(R.id.auto_textview);
		Auto_textview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView autocomplete_tv = view.findViewById(R.id.autocomplete_tv);
				// The keyword is the text of the tapped suggestion row, not what the user typed.
				keyword = autocomplete_tv.getText().toString();
				
				Auto_textview.setText(keyword);
				// Encoded after it is put back in the box, so the box shows plain text while the
				// URL carries the encoded form.
				keyword = Uri.encode(keyword);
				if(isPlayer){
					searchUrl = MainActivity_N.main_main+"bayan_search.php?keyword="+keyword+"&mode=audio";
				}else{
					searchUrl = MainActivity_N.main_main+"bayan_search.php?keyword="+keyword+"&mode=video";
				}
				// Resetting the list, page and paging first makes the response replace the old
				// results instead of appending to them.
				searchData.clear();
				searchFlag = 1;
				page = 1;
				paging = true;
				new SearchTask().execute(searchUrl);
			}
		});

		Home_btn = findViewById(R.id.home_btn);
		Audio_tab = findViewById(R.id.audio_tab);
		Video_tab = findViewById(R.id.video_tab);
		
		Search_txt.setOnClickListener(this);
		Home_btn.setOnClickListener(this);

		try {
			Banner_Adview = findViewById(R.id.Banner_Ad);
			Banner_Adview.removeAllViews();
			
			// Initialize admob
			ad = new AdmobAds(this, Banner_Adview);
		} catch (Exception e) {
		}

		// First load uses the default searchUrl, which has no keyword and asks for audio.
		new SearchTask().execute();

		Audio_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(Auto_textview.getWindowToken(), 0);
				isPlayer=true;
				searchUrl  = MainActivity_N.main_main+"bayan_search.php?mode=audio";
				page = 1;
				paging = true;
				keyword = "";
				mode = "audio";
				flag=true;
				
				Auto_textview.setText("");
				// Cancels any pending suggestion fetch so a late reply cannot refill the box after
				// it was cleared.
				if(mAsync!=null){
					mAsync.cancel(true);
				}
				
				Video_tab.setBackgroundResource(R.drawable.tab_unselected);
				Video_tab.setTextColor(Color.parseColor("#864a24"));
				Audio_tab.setBackgroundResource(R.drawable.tab_selected);
				Audio_tab.setTextColor(Color.parseColor("#e8ce93"));
				searchData.clear();
				new SearchTask().execute();
			}
		});
		
		Video_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(Auto_textview.getWindowToken(), 0);
				isPlayer=false;
				searchUrl  = MainActivity_N.main_main+"bayan_search.php?mode=video";
				page = 1;
				paging = true;
				keyword = "";
				mode = "video";
				flag=false;
				
				Auto_textview.setText("");
				if(mAsync!=null){
					mAsync.cancel(true);
				}
				
				Video_tab.setBackgroundResource(R.drawable.tab_selected);
				Video_tab.setTextColor(Color.parseColor("#e8ce93"));
				Audio_tab.setBackgroundResource(R.drawable.tab_unselected);
				Audio_tab.setTextColor(Color.parseColor("#864a24"));
				searchData.clear();
				
				// The argument is not read by SearchTask; the video URL set above is what gets
				// requested.
				new SearchTask().execute("video");
			}
		});
		
		Search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The position indexes searchData directly because the adapter shows that same
				// list.
				HashMap<String, String> hmap = searchData.get(position);
				
				if(!isPlayer){
					
					// Video rows open WatchDrama with the row's qari as the name and its URL.
					Intent intnt = new Intent(mcontext, WatchDrama.class);
					
					intnt.putExtra("name", hmap.get("qari"));
					intnt.putExtra("URL", hmap.get("naat_url"));
					
					startActivity(intnt);
					
				}else{
					// Audio rows hand AudioPlayer the whole result list plus the tapped position,
					// not just the one row.
					Intent player = new Intent(mcontext, AudioPlayer.class);
					player.putExtra("arraylist", searchData);
					player.putExtra("position", position);
					player.putExtra("Q_img", searchData.get(position).get("image"));
					player.putExtra("Q_name", searchData.get(position).get("name"));
					startActivity(player);
					
				}
				
			}
		});



		Search_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {

				// load the next page once the end of the list is reached
				if(lastItem == totalItems && paging && !loading) {

					if(isPlayer){
						// page was already advanced by the previous success, so after the first
						// page loads this asks for page=2.
						searchUrl = MainActivity_N.main_main+"bayan_search.php?keyword="+keyword+"&mode=audio&page="+page+"&keyword="+keyword;

					}else{
						searchUrl = MainActivity_N.main_main+"bayan_search.php?keyword="+keyword+"&mode=video&page="+page+"&keyword="+keyword;

					}

					new SearchTask().execute(searchUrl);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
				totalItems = totalItemCount;

			}
		});

		Auto_textview.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					PerformSearch();
					return true;
				} else
					return false;
			}
		});

		Auto_textview.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				// Kept so afterTextChanged and AutoTextTask can read the latest text.
				seq=s;
			}


			@Override
			public void afterTextChanged(final Editable s) {
				// Only the newest suggestion request is kept; the earlier one is cancelled on each
				// edit.
				if(mAsync!=null){
					mAsync.cancel(true);
				}
				if(!seq.toString().equals(""))
					mAsync = (AutoTextTask) new AutoTextTask().execute(seq.toString());

			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
		});
	}

	public void PerformSearch(){
		imm.hideSoftInputFromWindow(Auto_textview.getWindowToken(), 0);
		// Whitespace-only input is rejected with an alert and starts no request.
		if(Auto_textview.getText().toString().trim().length()>0){
			keyword = Auto_textview.getText().toString().trim();
			keyword = Uri.encode(keyword);
			if(isPlayer){
				searchUrl = MainActivity_N.main_main+"bayan_search.php?keyword="+keyword+"&mode=audio";
			}else{
				searchUrl = MainActivity_N.main_main+"bayan_search.php?keyword="+keyword+"&mode=video";
			}
			searchData.clear();
			searchFlag = 1;
			page = 1;
			paging = true;
			new SearchTask().execute(searchUrl);
		}else{
			AlertDialogManager alert = new AlertDialogManager();
			alert.showAlertDialog(mcontext, "Alert", "Enter some text to search...", false);
		}
	}



	/**
	 * Loads one page of results from searchUrl, showing a blocking progress dialog while it runs.
	 */
	private class SearchTask extends AsyncTask<String, Void, JSONObject>{

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(mcontext, "Please wait", "Loading...");
			loading = true;
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONParser jsonParser = new JSONParser(mcontext);

			// The execute arguments are ignored; the URL comes from the field as it stands when
			// the background work starts.
			return jsonParser.getJSONFromUrl(searchUrl);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			loading = false;
			runOnUiThread(new Runnable() {

				public void run() {

					dialog.dismiss();

				}
			});
			if(result != null){
				try {
					JSONObject resobj = result.getJSONObject("result");
					String status = resobj.getString("status");
					// The server reports success with the string "true", not a JSON boolean.
					if(status.equals("true")){

						JSONArray data = resobj.getJSONArray("data");
						for(int i = 0; i < data.length(); i++){
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject jsonObj = data.getJSONObject(i);
							map.put("id", jsonObj.getString("id"));
							map.put("name", jsonObj.getString("name"));
							map.put("naat_url", jsonObj.getString("url"));
							map.put("qari", jsonObj.getString("qari"));
							map.put("image", jsonObj.getString("image"));
							searchData.add(map);
						}
						// On the first page a new adapter is attached; later pages only notify,
						// which makes Search_Adapter resize its check array.
						if(page == 1){
							adapter = new Search_Adapter(mcontext, searchData);
							Search_list.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
						page++;
					}else{
						Toast.makeText(mcontext, "No data found...", Toast.LENGTH_SHORT).show();
						// Ends paging so scrolling makes no more requests; on the first page the
						// list is also emptied.
						paging = false;
						if(page == 1){
							searchData.clear();
							adapter = new Search_Adapter(mcontext, searchData);
							Search_list.setAdapter(adapter);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure also stops paging, unlike a null response below.
					paging = false;
					Toast.makeText(mcontext, "Network Problem...", Toast.LENGTH_SHORT).show();
				}
			}else{
				// A null response leaves paging on, so scrolling to the end again retries the same
				// page.
				Toast.makeText(mcontext, "Network Problem...", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_txt:
			PerformSearch();
			break;
		case R.id.home_btn:

			
				imm.hideSoftInputFromWindow(Auto_textview.getWindowToken(), 0);
				finish();
				
		

			break;
		default:
			break;
		}

	}

	
	/**
	 * Fetches suggestion names for the current tab and attaches them to the text box.
	 */
	private class AutoTextTask extends
	AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {


		}

		@Override
		protected JSONObject doInBackground(String... values) {
			JSONParser jsonParser = new JSONParser(mcontext);

			// The typed text is not sent; the full name list for the mode is fetched and filtered
			// locally.
			if(isPlayer){
				return jsonParser
						.getJSONFromUrl(MainActivity_N.main_main+"qari_auto_complete.php?mode=audio");
			}else{
				return jsonParser
						.getJSONFromUrl(MainActivity_N.main_main+"qari_auto_complete.php?mode=video");
			}
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);

			if (json != null) {
				try{
					JSONArray jsonArray = json.getJSONArray("result");

					ArrayList<String> values = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						values.add(jsonObject.getString("name"));

					}
					// The adapter gets the typed text so it can filter the fetched names against
					// it.
					AutoAdapter=new AutoCompleteAdapter(Search.this,values,seq.toString());
					Auto_textview.setDropDownBackgroundResource(R.drawable.background);
					// Threshold 1 lets the drop-down open after a single typed character.
					Auto_textview.setThreshold(1);
					Auto_textview.setAdapter(AutoAdapter);
					AutoAdapter.getFilter().filter(seq);

				}catch(Exception ex){

				}
			}




		}
	}
}
