/*
 * Activity that shows one reciter's header and a list of audio items fetched from the server in
 * pages. Each AsyncTask request appends parsed maps to the shared data list. The first successful
 * page creates the adapter over that list, and later pages only notify it. A scroll listener
 * starts the next request when the list end is visible. The page, paging and loading fields
 * coordinate this so that only one request runs at a time and requests stop after a failed or
 * empty reply. Tapping a row hands the whole list and the row position to AudioPlayer.
 */
package islam.naats.audiocategory;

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

import islam.bayan.lecture.audio.video.molana.MainActivity_N;
import islam.bayan.lecture.audio.video.molana.R;
import islam.naats.helper_s3.AdmobAds;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioCategory_Sel extends Activity implements View.OnClickListener {
    ListView AudioQariNaat_list;
    SharedPreferences pref;
    AudioCategorySel_Adpater adapter;
    String url,initial_url;
    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    Context mcontext;
    TextView AudioQ_Name;
    SmartImageView AudioQari_img;
    /**
     * Number of the next page to request; it advances only after a successful reply.
     */
    int page = 1;
    int lastItem,totalItems;
    /**
     * paging turns false once the server stops returning data, and loading is true while a request
     * is in flight.
     */
    boolean paging = true;
    boolean loading = false;
    String id,Qari_img,Qari_Name;
    ImageButton Home_btn;
    private AdmobAds ad;
    RelativeLayout Banner_Adview;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_category);
        get_values();
        try {
            // Shows the interstitial held by MainActivity_N and then replaces it with one built
            // for this activity; any exception is swallowed so ad setup cannot stop the screen
            // from loading.
            MainActivity_N.admobAds.Show();
            MainActivity_N.admobAds = new AdmobAds(this);
        }
        catch (Exception e){}
        mcontext = this;

        TextView tv_title = findViewById(R.id.tv_bayanat);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/title.otf");
        tv_title.setText("Audio");
        tv_title.setTypeface(typeface);
        try {
            Banner_Adview = findViewById(R.id.Banner_Ad);
            Banner_Adview.removeAllViews();
            ad = new AdmobAds(this,Banner_Adview);      // banner
        }
        catch (Exception e){}

        AudioQariNaat_list = findViewById(R.id.AudioQariNaat_list);
        AudioQ_Name = findViewById(R.id.AudioQ_Name);
        AudioQari_img = findViewById(R.id.AudioQari_img);
        Home_btn = findViewById(R.id.home_btn);
        Home_btn.setOnClickListener(this);
        Intent a = getIntent();

        // Any one of these five extras triggers the load, but only id, image and name are read.
        if(a.getStringExtra("id") !=null || a.getStringExtra("name") !=null || a.getStringExtra("image") !=null ||
                a.getStringExtra("detail") !=null || a.getStringExtra("total_naat") !=null){
            id = a.getStringExtra("id");
            Qari_img = a.getStringExtra("image");
            Qari_Name = a.getStringExtra("name");
            AudioQari_img.setImageUrl(Qari_img);
            AudioQ_Name.setText(Qari_Name);

             // get_values left url as the base ending in "id=", so the first request is base plus
             // id with no page parameter; once it succeeds, page becomes 2.
             url = url + id;
            new AudioCategory_SelTask().execute(url);

        }

        AudioQariNaat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mcontext,AudioPlayer.class);
                // The whole list goes to the player as a Serializable extra, so the player can
                // move between items starting from the tapped position.
                intent.putExtra("arraylist",data);
                intent.putExtra("position",position);
                intent.putExtra("Q_img",Qari_img);
                intent.putExtra("player","s");
                intent.putExtra("Q_name",Qari_Name);
                startActivity(intent);
            }
        });
        AudioQariNaat_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once the end of the list is reached
                if (lastItem == totalItems && paging && !loading) {
                    // The URL is rebuilt from initial_url because url already has the id appended;
                    // the loading flag set in onPreExecute blocks a second request while this one
                    // runs.
                    url = initial_url+ id+ "&page=" + page;
                    new AudioCategory_SelTask().execute(url);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItems) {
                // lastItem equals totalItems when the last row is on screen; for example, first 15
                // plus 5 visible equals a total of 20.
                lastItem = firstVisibleItem+visibleItemCount;
                AudioCategory_Sel.this.totalItems = totalItems;

            }
        });

    }

    private void get_values() {
        url = MainActivity_N.main_main+ "qari_list_audio_detail.php?id=";
        initial_url = MainActivity_N.main_main+"qari_list_audio_detail.php?id=";

    }

    private class AudioCategory_SelTask extends AsyncTask<String, Void, JSONObject> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // A modal progress dialog covers the screen during the fetch, and setting loading here
            // gates the scroll listener.
            dialog = ProgressDialog.show(mcontext, "Please wait", "Loading...");
            loading = true;
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser(mcontext);

            JSONObject json = jParser.getJSONFromUrl(args[0]);
            return json;
        }

        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            loading = false;
            // onPostExecute already runs on the UI thread, so this dismiss runs right away.
            runOnUiThread(new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            });

            try {
                // A null reply shows a toast but leaves paging on, so a later scroll to the end
                // retries the same page.
                if (json != null) {
                    // The expected shape is result.status equal to "true" and result.data holding
                    // objects with id, name and bayan_url; bayan_url is stored under the
                    // "naat_url" key.
                    JSONObject jsonObject = json.getJSONObject("result");
                    if (jsonObject.getString("status").equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject oj = jsonArray.getJSONObject(i);

                            map.put("id", oj.getString("id"));
                            map.put("name", oj.getString("name"));
                            map.put("naat_url", oj.getString("bayan_url"));
                            data.add(map);
                        }
                        // The adapter wraps the same data list, so after the first page the new
                        // maps only need notifyDataSetChanged.
                        if (page == 1) {
                            adapter = new AudioCategorySel_Adpater(mcontext, data);
                            AudioQariNaat_list.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        page = page + 1;
                    } else {
                        // Any status other than "true" is taken as the end of the list and stops
                        // further paging.
                        paging = false;
                    }
                } else {
                    Toast.makeText(mcontext, "Network Problem...", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                paging = false;
                Toast.makeText(mcontext, "Network Problem...", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The home button only closes this activity and returns to the one below it in the back
        // stack.
        if (i == R.id.home_btn) {
            finish();
        }

    }

}
